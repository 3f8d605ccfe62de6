package app.bedtime.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BedtimeScrollListener(private val viewModel: BedtimeFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Loads the additional part once the last item of the list becomes visible
        if (!viewModel.loaded) {

            val layoutManager = (viewModel.binding.recyclerView.layoutManager as LinearLayoutManager)
            val position = layoutManager.findLastVisibleItemPosition()

            val listItem = viewModel.bedtimeListItem
            // Throws ClassCastException unless the current item is ItemGroupThree.
            listItem as BedtimeListModel.BedtimeListItem.ItemGroupThree

            if (position == listItem.items.size - 1) {
                // Set before loading so scroll callbacks that arrive during the load skip this
                // block and start no second request.
                viewModel.loaded = true
                viewModel.loadStories(BedtimeFragment.LoadMode.Additional)
            }
        }
    }
}
