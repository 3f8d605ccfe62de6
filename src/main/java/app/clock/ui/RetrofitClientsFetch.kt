/*
 * Both fetches wrap a Retrofit call in a cold flow that emits exactly one Result and completes, so
 * every collect sends the request again. resultOf turns any outcome into a value, so failures
 * never reach the collector as exceptions.
 */
package app.clock.ui

import app.result.Result
import com.valrorix.clock.timer.theme.model.BedTimeVersion
import com.valrorix.clock.timer.theme.model.Sound
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * The bedtime version file as a flow of one Result: Success with the body, or Error with the HTTP
 * status or the failure's message.
 */
fun RetrofitClients.fetchBedTimeVersion(): Flow<Result<BedTimeVersion>> = flow {
    emit(resultOf { bedtimeConfigApi.fetchBedTimeVersion() })
}

/** The sound list of one category (SoundCategory.value), as a flow of one Result. */
fun RetrofitClients.fetchSounds(categoryId: Int): Flow<Result<List<Sound>>> = flow {
    emit(resultOf<List<Sound>> { api.getAlarmCategory(categoryId) })
}

private suspend fun <T> resultOf(call: suspend () -> Response<T>): Result<T> =
    try {
        val response = call()
        val body = response.body()
        // A successful response with no body also fails: a 204 gives Error("HTTP 204"), and a 404
        // gives Error("HTTP 404").
        if (response.isSuccessful && body != null) Result.Success(body) else Result.Error("HTTP ${response.code()}")
    } catch (e: Exception) {
        Result.Error(e.message ?: e.toString())
    }
