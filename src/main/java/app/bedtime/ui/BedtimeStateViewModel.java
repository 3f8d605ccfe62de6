/*
 * Owns one public MutableLiveData of HomeViewModel.ViewState that lasts as long as the view model,
 * which outlives configuration changes.
 */
package app.bedtime.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class BedtimeStateViewModel extends AndroidViewModel {
    /**
     * Created without an initial value, so observers get nothing until a state is set.
     */
    public final MutableLiveData<HomeViewModel.ViewState> result = new MutableLiveData<>();
    
    public BedtimeStateViewModel(final Application application) {
        super(application);
    }
}
