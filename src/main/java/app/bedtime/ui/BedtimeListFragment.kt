/*
 * Shows one list of bedtime content chosen by an integer type passed in the fragment arguments.
 * newInstance stores that type and an optional category id. onCreateView builds the binding, and
 * onViewCreated then maps the type to a SoundType, a matching HomeItem, a toolbar title and an
 * adapter before starting that type's loader. Each loader shows the progress bar, fetches off the
 * main thread and hands a state to a consumer on the main thread. The running request is kept in
 * loadSubscription, which onViewCreated and onDestroy dispose; only the story type pages, through
 * a scroll listener.
 */
package app.bedtime.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.sound.SoundType
import app.ui.binding.ListScreenBinding
import com.valrorix.clock.timer.theme.R
import com.valrorix.clock.timer.theme.model.Stories
import com.valrorix.clock.timer.theme.model.Story
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BedtimeListFragment : Fragment() {

  companion object {
    private const val BEDTIME_KEY = "BEDTIME_KEY"
    private const val CATEGORY_KEY = "CATEGORY_ID"
    /**
     * categoryId keeps this value when no category was supplied; a missing category argument also
     * reads as 0, since Bundle.getInt returns 0 for an absent key.
     */
    const val NO_CATEGORY = 0

    /**
     * The category is written only when non-null, so a call without it leaves the key absent and
     * the fragment falls back to NO_CATEGORY.
     */
    fun newInstance(contentType: Int, categoryId: Int? = null): BedtimeListFragment {
      val args = Bundle().also {
        it.putInt(BEDTIME_KEY, contentType)
        if (categoryId != null) {
          it.putInt(CATEGORY_KEY, categoryId)
        }
      }
      return BedtimeListFragment().also {
        it.arguments = args
      }
    }
  }

  @JvmField
  var adapter: BedtimeListAdapter? = null

  /**
   * Set in onViewCreated according to the content type and handed to the adapter; loadStories
   * casts it to SleepStoryItem, so it must be assigned before any load runs.
   */
  lateinit var listItem: HomeViewModel.HomeItem

  val viewModel: HomeViewModel by activityViewModels()

  /**
   * Stays Meditation until onViewCreated maps the argument; both the up-arrow handling and the
   * loader choice read it.
   */
  var contentType: SoundType = SoundType.Meditation

  @JvmField
  var loaded = false

  lateinit var binding: ListScreenBinding

  var loadSubscription: Disposable? = null

  /**
   * Read by loadMeditationSounds and loadSleepTherapySounds, so onViewCreated sets it for types 4
   * and 5 before either runs.
   */
  var categoryId = NO_CATEGORY

  /**
   * All loaders share this shape: the request is subscribed on the io scheduler, the result is
   * mapped to a state, and onErrorReturn turns any error into a state too, so the main-thread
   * consumer receives a value rather than an error signal.
   */
  fun loadMeditationCategories() {
    setLoading(true)
    loadSubscription = viewModel.repository.api.getSoundCategories()
      .map(CategoriesToStateMapper2.INSTANCE).onErrorReturn(ErrorStateMapper.INSTANCE)
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(MeditationDataConsumer(this))
  }

  fun loadSleepTherapyCategories() {
    setLoading(true)
    loadSubscription = viewModel.repository.api.getSleepTherapyCategories()
      .map(CategoriesToStateMapper.INSTANCE)
      .onErrorReturn(ErrorToStateMapper2.INSTANCE)
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(SleepTherapyConsumer(this))
  }

  fun loadRelaxSounds() {
    setLoading(true)
    loadSubscription = viewModel.repository.api.getRelaxSounds()
      .map(SoundsToStateMapper2.INSTANCE).onErrorReturn(ExceptionStateMapper.INSTANCE)
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(RelaxConsumer(this))
  }

  fun loadSleepTherapySounds() {
    setLoading(true)
    loadSubscription =
      viewModel.repository.api.getSleepTherapySounds(categoryId).map(SoundsToStateMapper.INSTANCE)
        .onErrorReturn(ErrorToViewStateMapper.INSTANCE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(SleepTherapyLoadObserver(this))
  }

  /**
   * Initial always requests page 1. Additional requests currentPage + 1, e.g. page 4 after page 3.
   * An empty or null nextPageUrl means no further page, so only the loader is hidden. listItem
   * must be a SleepStoryItem, which holds only for the story type.
   */
  fun loadStories(loadMode: LoadMode) {
    // Stays 1 for an initial load, and also for an additional load when the item holds no stories
    // value, because the let block below is then skipped.
    var page = 1
    setLoading(true)
    if (loadMode == LoadMode.Additional) {
      (listItem as HomeViewModel.HomeItem.SleepStoryItem).stories?.stories
        ?.let { stories ->
          if (stories.nextPageUrl


              .isNullOrEmpty()) {
            setLoading(false)
            return
          } else {
            page = stories.currentPage + 1
          }
        }
    }
    // Replaces the stored subscription; the observer receives loadMode along with the fragment.
    loadSubscription =
      viewModel.repository.api.getStories(page)
        .map(StoriesToStateMapper.INSTANCE)
        .onErrorReturn(ErrorToStateMapper.INSTANCE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          SleepStoryLoadObserver(this, loadMode)
        )
  }

  fun loadMeditationSounds() {
    setLoading(true)
    loadSubscription =
      viewModel.repository.api.getCategorySounds(categoryId)
        .map(SoundsToSleepTherapyMapper.INSTANCE)
        .onErrorReturn(ThrowableStateMapper.INSTANCE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(SoundsResponseConsumer(this))
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.bedtime_fragment, container, false)
    // Look up every view of the layout; the first missing one is reported.
    var missingId = R.id.app_bar
    val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
    if (appBar != null) {
      missingId = R.id.contentLoadingBar
      val progressBar = view.findViewById<ProgressBar>(R.id.contentLoadingBar)
      if (progressBar != null) {
        missingId = R.id.errorLayout
        val errorLayout = view.findViewById<ConstraintLayout>(R.id.errorLayout)
        if (errorLayout != null) {
          missingId = R.id.rvBedtime
          val recyclerView = view.findViewById<RecyclerView>(R.id.rvBedtime)
          if (recyclerView != null) {
            missingId = R.id.toolbar
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            if (toolbar != null) {
              missingId = R.id.tvError
              val errorText = view.findViewById<TextView>(R.id.tvError)
              if (errorText != null) {
                // The layout root itself must be a ConstraintLayout, otherwise this cast throws.
                val root = view as ConstraintLayout
                // binding is lateinit and is set only here, so onViewCreated and every later
                // method depend on onCreateView having returned normally.
                binding = ListScreenBinding(root, appBar, progressBar, errorLayout, recyclerView, toolbar, errorText)
                return root
              }
            }
          }
        }
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // For the two category-sound types, up pops the fragment back stack; every other type
      // delegates to the activity's back handling.
      if (contentType == SoundType.SoundsInSleepTherapy || contentType ==
        SoundType.SoundsInMeditation
      ) {
        activity?.supportFragmentManager?.popBackStack()
      } else {
        requireActivity().onBackPressed()
      }
    }
    // Fragment's default returns false, so the up event is still reported as unhandled after
    // acting on it.
    return super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // A view recreated while the fragment survives, for example on return from the back stack,
    // would otherwise leave the earlier request running beside the new one.
    loadSubscription?.dispose()

    // Needed for onOptionsItemSelected to receive the up arrow; the following lines make the
    // toolbar the activity's action bar with that arrow and no title, and throw if the host is not
    // an AppCompatActivity.
    setHasOptionsMenu(true)

    (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
    (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

    // With no arguments at all, the type reads as 0, so the fragment falls back to the meditation
    // category list.
    val contentType = arguments?.getInt(BEDTIME_KEY) ?: 0
    val category = arguments?.getInt(CATEGORY_KEY)

    // Only values 0 to 5 are mapped; 4 and 5 are the only types that use the category argument.
    when (contentType) {
      0 -> {
        this.contentType = SoundType.Meditation
        listItem = HomeViewModel.HomeItem.MeditationItem(arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.meditation_category)
      }
      1 -> {
        this.contentType = SoundType.Story
        // The story item starts from a placeholder Stories value, so the SleepStoryItem cast in
        // loadStories has an object to read before the first page arrives.
        listItem = HomeViewModel.HomeItem.SleepStoryItem(Stories(Story(1, arrayListOf(), "", 1)), arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.sleep_story)
      }
      2 -> {
        this.contentType = SoundType.Relax
        listItem = HomeViewModel.HomeItem.RelaxItem(arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.relax)
      }
      3 -> {
        this.contentType = SoundType.SleepTherapy
        listItem = HomeViewModel.HomeItem.SleepTherapyItem(arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.sleep_therapy_category)
      }
      4 -> {
        this.contentType = SoundType.SoundsInMeditation
        listItem = HomeViewModel.HomeItem.SoundsInMeditationItem(arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.meditation)
        categoryId = category ?: 0
      }
      5 -> {
        this.contentType = SoundType.SoundsInSleepTherapy
        listItem = HomeViewModel.HomeItem.SoundsInSleepTherapyItem(arrayListOf())
        binding.toolbar.title =
          requireContext().resources.getString(R.string.sleep_therapy)
        categoryId = category ?: 0
      }
    }

    adapter = BedtimeListAdapter(listItem, requireContext(), NavigationHandler(this))

    binding.recyclerView.adapter = adapter

    // Runs after the adapter is attached, and after categoryId is set for types 4 and 5.
    when (this.contentType) {
      SoundType.Meditation -> loadMeditationCategories()
      SoundType.SleepTherapy -> loadSleepTherapyCategories()
      SoundType.Story -> loadStories(LoadMode.Initial)
      SoundType.Relax -> loadRelaxSounds()
      SoundType.SoundsInMeditation -> loadMeditationSounds()
      SoundType.SoundsInSleepTherapy -> loadSleepTherapySounds()
    }

    // Only stories are paged, so only that list gets a scroll listener.
    if (this.contentType == SoundType.Story)
      binding.recyclerView.addOnScrollListener(BedtimeScrollListener(this))
  }

  fun showError() {
    // Shows the error container and makes a tap on it run ErrorRetryClickListener, which receives
    // this fragment and its binding.
    binding.emptyContainer.visibility = View.VISIBLE
    binding.emptyContainer.setOnClickListener(ErrorRetryClickListener(this, binding))
  }

  fun setLoading(isLoading: Boolean) {
    binding.progressBar.visibility =
      if (isLoading) View.VISIBLE else View.GONE
  }

  override fun onDestroy() {
    // Disposing stops the stored request, so its consumer, which holds this fragment, is not
    // called after destruction.
    loadSubscription?.dispose()
    super.onDestroy()
  }

  enum class LoadMode(value: Int) {
    Initial(1), Additional(2)
  }

}
