/*
 * Declares a Retrofit GET endpoint as a suspending call (the Continuation parameter) that fetches
 * a bedtime-version JSON file into BedTimeVersion.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.model.BedTimeVersion;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.GET;

  public interface  BedTimeVersionApi{
        @GET("/v1/AUTH_YOUR_ACCOUNT_ID/017-alarme/bedtime_version.json")
        Object  fetchBedTimeVersion(Continuation<? super Response<BedTimeVersion>> continuation);
    }
