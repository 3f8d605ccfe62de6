/*
 * Receives one fetch result for a bedtime sound category. On success it stores the sound through
 * the view model and records the category's value in requestedSoundIds; once that collection holds
 * 12 entries, it saves the version under CONFIG_BEDTIME_SOUND_VERSION and calls
 * StorageHelper.deleteBedTimeSoundFiles with it. Failures are logged, and emit returns Unit in
 * every case.
 */
package app.clock.ui;

import android.util.Log;

import app.ads.PreferenceStore;
import app.ads.StorageHelper;
import app.bedtime.ui.SoundCategory;
import app.result.Result;
import app.util.StringHelper;
import com.valrorix.clock.timer.theme.model.BedTimeVersion;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

/** BedTimeSoundCollector – Flow collector for one fetched bedtime sound: writes it via writeSoundFile
 *  and records its category; once 12 categories are in, saves the sound version and passes it
 *  to StorageHelper. */
public final class BedTimeSoundCollector implements FlowCollector {
    public final BedTimeViewModel viewModel;
    public final SoundCategory soundType;
    public final int version;
    public final Result.Success<BedTimeVersion> result;

    public BedTimeSoundCollector(BedTimeViewModel viewModel, SoundCategory soundType, int version, Result.Success<BedTimeVersion> result) {
        this.viewModel = viewModel;
        this.soundType = soundType;
        this.version = version;
        this.result = result;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Result result1 = (Result) value;
        if(result1 instanceof Result.Success){
            try {
                viewModel.writeSoundFile(soundType, (Result.Success) result1, version);
                // The category is added only after writeSoundFile returns, so a category whose
                // write throws is not counted.
                viewModel.requestedSoundIds.add(soundType.value);
                int size = viewModel.requestedSoundIds.size();
                SoundCategory.values();
                // The save runs only when the size equals exactly 12; a size of 11 or 13 skips it.
                if(size == 12){
                    PreferenceStore.getInstance().put("CONFIG_BEDTIME_SOUND_VERSION", version);
                    StorageHelper.deleteBedTimeSoundFiles(viewModel.getApplication(), version);
                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("BedTimeViewModel", Intrinsics.stringPlus("Could not load sounds due to the reason ", e.getMessage()), e);
            }
        }else if(result1 instanceof Result.Error){
            // The message appends result.value from the constructor's result, not the error that
            // arrived in value.
            Log.e("fetchBedTimeConfig", StringHelper.newBuilder("Could not get fetch sounds of version ").append(version).append(" due to the error ").append(result.value).toString());
        }
        return Unit.INSTANCE;
    }
}
