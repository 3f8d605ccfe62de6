/*
 * Shows one category of bedtime sounds in a two-column grid and opens SwipeController at a picked
 * position. onCreateView binds the layout. onViewCreated reads the category and the stored remote
 * version, wires the adapter, starts three collectors on the view model and then asks it to fetch.
 * Taps go from BedtimeListAdapter2 to AdThenOpenHandler, which writes selectedIndex and
 * bedtimeItems before onConfirm can run. The list view model is scoped to this fragment, while the
 * shared state view model lives in the activity's store.
 */
package app.bedtime.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ui.bedtime.CustomGridLayoutManager;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.ads.PreferenceStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppUtils;
import app.ui.binding.ProgressListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid tab of bedtime sounds for one category. A confirmed pick opens SwipeController at the
 * chosen position.
 */
public final class BedtimeListTabFragment extends Fragment implements OnConfirmListener {

    /**
     * Static builder whose newInstance puts the category into the arguments that onViewCreated
     * reads.
     */
    public static final BedtimeListTabFragment.Factory factory = new BedtimeListTabFragment.Factory(null);

    /**
     * Null until the first pick, and onConfirm does nothing while it is null.
     */
    public Integer selectedIndex;

    /**
     * Starts at 1 and is overwritten from the arguments in onViewCreated.
     */
    public int categoryId = 1;

    /**
     * Filled by AdThenOpenHandler and passed to SwipeController. selectedIndex is a position in
     * this list.
     */
    public List<BedtimeListTabViewModel.ListItem> bedtimeItems;

    /**
     * Set in onCreateView. onViewCreated throws an uninitialized-property exception if it is still
     * null.
     */
    public ProgressListBinding binding;
    public final Lazy viewModel;
    public final Lazy sharedViewModel;
    /**
     * Built on first use in onViewCreated and then kept for the fragment's life, so a recreated
     * view gets the same adapter and the same AdThenOpenHandler.
     */
    public final Lazy<BedtimeListAdapter2> soundsAdapter;

    final class SoundsAdapterInitializer extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // The handler holds this fragment so that a pick can write selectedIndex and
            // bedtimeItems and call onConfirm.
            return new BedtimeListAdapter2(new AdThenOpenHandler(BedtimeListTabFragment.this));
        }

        public SoundsAdapterInitializer() {
            super(0);
        }
    }

    public BedtimeListTabFragment() {
        final Function0 fragmentProvider = new Function0() {

            @Override
            public Object invoke() {
                return BedtimeListTabFragment.this;
            }
        };

        // The owner producer returns this fragment, so the list view model lives in the fragment's
        // own ViewModelStore. Passing null as the factory producer leaves the fragment's default
        // factory in place.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(BedtimeListTabViewModel.class),
                new Function0() {

                    @Override
                    public Object invoke() {
                        ViewModelStoreOwner ownerProducer = (ViewModelStoreOwner) fragmentProvider.invoke();
                        ViewModelStore viewModelStore = ownerProducer.getViewModelStore();
                        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
                        return viewModelStore;
                    }


                },
                null
        );

        // Both the store and the factory come from requireActivity, so every fragment of the same
        // activity gets the same BedtimeStateViewModel. Resolving it before the fragment is
        // attached throws IllegalStateException.
        this.sharedViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(BedtimeStateViewModel.class),
                new Function0() {

                    @Override
                    public Object invoke() {
                        ComponentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        ViewModelStore viewModelStore = activity.getViewModelStore();
                        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");

                        return viewModelStore;
                    }


                },
                new Function0() {

                    @Override
                    public Object invoke() {
                        ComponentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        return activity.getDefaultViewModelProviderFactory();
                    }


                }
        );

        BedtimeListTabFragment.SoundsAdapterInitializer initializer = new BedtimeListTabFragment.SoundsAdapterInitializer();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.soundsAdapter = LazyKt.lazy(initializer);

        // Created empty once; AdThenOpenHandler refills this same object.
        this.bedtimeItems = new ArrayList<>();
    }

    @Override
    public void onConfirm() {
        Number index = this.selectedIndex;
        if (index != null) {
            int position = index.intValue();
            // AdThenOpenHandler writes the stored index and this list together, so the index
            // points into this list.
            SwipeController soundPlayerSheet = new SwipeController(position, this.bedtimeItems, false, 0L);
            soundPlayerSheet.show(BedtimeListTabFragment.this.getParentFragmentManager(), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without a parent and not attached; the fragment attaches the returned root
        // itself.
        View view = inflater.inflate(com.valrorix.clock.timer.theme.R.layout.bedtime_list_tab_fragment, (ViewGroup) null, false);

        // id of the view that is checked next, reported if it is missing
        int missingId = com.valrorix.clock.timer.theme.R.id.errorImageView;
        ImageView errorImageView = (ImageView) view.findViewById(com.valrorix.clock.timer.theme.R.id.errorImageView);
        if (errorImageView != null) {
            missingId = com.valrorix.clock.timer.theme.R.id.loadingBar;
            CircularProgressIndicator loadingBar = (CircularProgressIndicator) view.findViewById(com.valrorix.clock.timer.theme.R.id.loadingBar);
            if (loadingBar != null) {
                missingId = com.valrorix.clock.timer.theme.R.id.soundsRecyclerView;
                RecyclerView soundsRecyclerView = (RecyclerView) view.findViewById(com.valrorix.clock.timer.theme.R.id.soundsRecyclerView);
                if (soundsRecyclerView != null) {

                    // The root of the layout must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    ConstraintLayout rootView = (ConstraintLayout) view;
                    this.binding = new ProgressListBinding(rootView, errorImageView, loadingBar, soundsRecyclerView);
                    return rootView;
                }
            }
        }

        // missingId is moved on before each lookup, so it names the first view not found. For
        // example, a layout without loadingBar throws with loadingBar's resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final BedtimeListTabViewModel getViewModel() {
        return (BedtimeListTabViewModel) this.viewModel.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Premium users only, and only while AlarmSlots.isMenuItemAltTickStale is set. Republishes
        // the items whose type.code is 0. For example, codes [0, 1, 0] keep the first and
        // third items.
        if (AppUtils.isPremium()) {
            if (AlarmSlots.isMenuItemAltTickStale) {
                BedtimeListTabViewModel viewModel = this.getViewModel();

                Iterable items = viewModel.itemList;

                ArrayList filtered = new ArrayList();

                for (Object element : items) {
                    int status = ((BedtimeListTabViewModel.ListItem) element).type.code;
                    boolean matches = status == 0;
                    if (matches) {
                        filtered.add(element);
                    }
                }

                // Filtering always starts from viewModel.itemList and not from the published list,
                // so repeated resumes publish the same result.
                viewModel.itemsState.setValue(filtered);

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");


        super.onViewCreated(view, savedInstanceState);

        int category;
        Bundle arguments = this.getArguments();
        // Without arguments the category is 1. With arguments but no CATEGORY_ID key,
        // Bundle.getInt returns 0.
        category = 1;
        if (arguments != null) {
            category = arguments.getInt("CATEGORY_ID");
        }

        this.categoryId = category;

        Integer configVersion = PreferenceStore.getInstance().get(
                "CONFIG_BEDTIME_SOUND_VERSION",
                Integer.class
        );

        int soundRemoteVersion;
        // A missing CONFIG_BEDTIME_SOUND_VERSION preference counts as version 0.
        if (configVersion == null) {
            soundRemoteVersion = 0;
        } else {
            soundRemoteVersion = configVersion;
        }

        ProgressListBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Two spans per row. ListSpanSizeLookup, given this fragment, sets how many spans each
        // position uses.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this.requireContext(), 2);

        layoutManager.setSpanSizeLookup(new ListSpanSizeLookup(this));

        RecyclerView recyclerView = currentBinding.recyclerView;
        int spacing = recyclerView.getResources().getDimensionPixelSize(com.valrorix.clock.timer.theme.R.dimen.grid_spacing);

        recyclerView.setAdapter((BedtimeListAdapter2) this.soundsAdapter.getValue());
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is the grid_spacing dimension in pixels. Each onViewCreated gets a freshly
        // inflated RecyclerView, so decorations do not pile up across view recreations.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));

        BedtimeListTabViewModel viewModel = this.getViewModel();
        // The scope belongs to the view's lifecycle, so these jobs are cancelled when the view is
        // destroyed, while the fragment and its view model may live on.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner());
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // Collectors for list contents, loading state and the error view. They run on the main
        // dispatcher in the view's lifecycle scope and start before fetchSounds is called.
        BuildersKt.launch(scope, mainDispatcher, CoroutineStart.DEFAULT, (s, c) -> BedtimeListUpdateJobKt.BedtimeListUpdateJob(viewModel, this, c));

        BuildersKt.launch(scope, mainDispatcher, CoroutineStart.DEFAULT, (s, c) -> LoadingBarCollectJobKt.LoadingBarCollectJob(viewModel, this, c));

        BuildersKt.launch(scope, mainDispatcher, CoroutineStart.DEFAULT, (s, c) -> ErrorViewCollectJobKt.ErrorViewCollectJob(viewModel, this, c));


        // Read again after the launches, with the same null check.
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        ImageView errorImageView = currentBinding.imageView;
        // A tap on the error image goes to TrackItemClickListener, which gets this fragment and
        // the version read above.
        errorImageView.setOnClickListener(new TrackItemClickListener(this, soundRemoteVersion));

        StringBuilder message = new StringBuilder();
        message.append("START fetchSounds for catg id ");
        message.append(this.categoryId);
        message.append(" of version ");
        message.append(soundRemoteVersion);
        Log.i("onViewCreated", message.toString());

        // Fetches by the category from the arguments and by the stored version. For example,
        // category 3 fetches at version 0 when the preference is unset.
        this.getViewModel().fetchSounds(this.categoryId, soundRemoteVersion);
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker constructorMarker) {
        }

        public final BedtimeListTabFragment newInstance(int categoryId) {
            Bundle args = new Bundle();
            args.putInt("CATEGORY_ID", categoryId);
            BedtimeListTabFragment fragment = new BedtimeListTabFragment();
            fragment.setArguments(args);

            return fragment;
        }


    }
}
