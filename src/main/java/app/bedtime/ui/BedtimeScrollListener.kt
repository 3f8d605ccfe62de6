package app.bedtime.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BedtimeScrollListener(private val viewModel: BedtimeListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Loads the additional part once the last item of the list becomes visible
        if (!viewModel.loaded) {

            val layoutManager = (viewModel.binding.recyclerView.layoutManager as LinearLayoutManager)
            val position = layoutManager.findLastVisibleItemPosition()

            val listItem = viewModel.listItem
            // Throws ClassCastException unless the current item is SleepStoryItem.
            listItem as HomeViewModel.HomeItem.SleepStoryItem

            if (position == listItem.sounds.size - 1) {
                // Set before loading so scroll callbacks that arrive during the load skip this
                // block and start no second request.
                viewModel.loaded = true
                viewModel.loadStories(BedtimeListFragment.LoadMode.Additional)
            }
        }
    }
}
