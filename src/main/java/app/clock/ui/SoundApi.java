package app.clock.ui;

import com.valrorix.clock.timer.theme.model.Categories;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Sounds;
import com.valrorix.clock.timer.theme.model.Stories;

import h.n.Continuation;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import n.Response;
import n.j0.GET;
import n.j0.POST;
import n.j0.Path;
import n.j0.Query;

/**
 * Paths are relative to the base URL the client is built with.
 */
public interface SoundApi {
    @GET("/api/v1/guest/category/{id}/sleep-therapy-sounds")
    Observable<Sounds> getSleepTherapySounds(@Path("id") int i);

    @GET("/api/v1/guest/category/{id}/sounds")
    Observable<Sounds> getCategorySounds(@Path("id") int i);

    @GET("/api/v1/guest/sound-categories")
    Observable<Categories> getSoundCategories();

    /**
     * Category 1002 is fixed in the path, unlike the {id} endpoints.
     */
    @GET("/api/v1/guest/category/1002/relax-sounds")
    Observable<Sounds> getRelaxSounds();

    @GET("/api/v1/guest/sleep-therapy-categories")
    Observable<Categories> getSleepTherapyCategories();

    /**
     * The page is sent as a query parameter on a POST with no body.
     */
    @POST("/api/v1/guest/stories-pagination?")
    Observable<Stories> getStories(@Query("page") int i);

    /**
     * Unlike the others, this result comes through the continuation rather than an Observable.
     */
    @GET("/api/v1/alarme/category/{id}")
    Object getAlarmCategory(@Path("id") int i, Continuation<? super Response<List<Sound>>> continuation);
}
