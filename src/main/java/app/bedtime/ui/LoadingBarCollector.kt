/*
 * Mirrors the loading flag on the fragment's progress indicator: true shows it, and false removes
 * it from layout with GONE.
 */
package app.bedtime.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class LoadingBarCollector(private val fragment: BedtimeListTabFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.progressIndicator.visibility = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
