/*
 * Retrofit description of the sound backend, where each method maps to one endpoint under /api/v1
 * and Retrofit builds the implementation from the annotations. Six methods return RxJava
 * Observables emitting the parsed body; getAlarmCategory instead takes a Kotlin Continuation,
 * making it a suspending call that yields the full Response.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.model.Categories;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Sounds;
import com.valrorix.clock.timer.theme.model.Stories;

import kotlin.coroutines.Continuation;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SoundApi {
    @GET("/api/v1/guest/category/{id}/sleep-therapy-sounds")
    Observable<Sounds> getSleepTherapySounds(@Path("id") int i);

    @GET("/api/v1/guest/category/{id}/sounds")
    Observable<Sounds> getCategorySounds(@Path("id") int i);

    @GET("/api/v1/guest/sound-categories")
    Observable<Categories> getSoundCategories();

    @GET("/api/v1/guest/category/1002/relax-sounds")
    Observable<Sounds> getRelaxSounds();

    @GET("/api/v1/guest/sleep-therapy-categories")
    Observable<Categories> getSleepTherapyCategories();

    /**
     * Sent as a POST with no body; the page number goes in the query string as page.
     */
    @POST("/api/v1/guest/stories-pagination?")
    Observable<Stories> getStories(@Query("page") int i);

    @GET("/api/v1/alarme/category/{id}")
    Object getAlarmCategory(@Path("id") int i, Continuation<? super Response<List<Sound>>> continuation);
}
