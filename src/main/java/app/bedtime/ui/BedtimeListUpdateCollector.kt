/*
 * Forwards each list the view model's items flow emits to the fragment's sounds adapter through
 * submitList.
 */
package app.bedtime.ui

import kotlinx.coroutines.flow.FlowCollector

class BedtimeListUpdateCollector(private val fragment: BedtimeListTabFragment) :
    FlowCollector<List<BedtimeListTabViewModel.ListItem>> {
    override suspend fun emit(value: List<BedtimeListTabViewModel.ListItem>) {
        fragment.soundsAdapter.value.submitList(value)
    }
}
