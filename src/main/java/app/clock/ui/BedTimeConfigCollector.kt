/*
 * Handles each result from the bed time version fetch. A success goes to the view model, with the
 * same repository, to check for newer sounds; an error is only logged.
 */
package app.clock.ui

import android.util.Log
import app.result.Result
import com.valrorix.clock.timer.theme.model.BedTimeVersion
import kotlinx.coroutines.flow.FlowCollector

class BedTimeConfigCollector(
    private val viewModel: BedTimeViewModel,
    private val userRepository: RetrofitClients
) : FlowCollector<Result<BedTimeVersion>> {
    override suspend fun emit(bedTimeVersion: Result<BedTimeVersion>) {
        when (bedTimeVersion) {
            is Result.Success -> {
                // emit suspends until every sound category has been collected, so the next
                // emission waits.
                viewModel.downloadSoundsForVersion(bedTimeVersion, userRepository)
            }
            is Result.Error -> {
                Log.e("fetchBedTimeConfig", "Could not get fetch latest version of BedTime Sounds due to the error ${bedTimeVersion.message}")
            }
            else -> {}
        }
    }
}
