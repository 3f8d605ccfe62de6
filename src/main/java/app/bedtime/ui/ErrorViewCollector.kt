/*
 * Maps each emitted error message onto the visibility of the fragment's image view.
 */
package app.bedtime.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ErrorViewCollector(private val fragment: BedtimeListTabFragment) :
    FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null and empty strings both count as no error and hide the image with GONE.
        fragment.binding.imageView.visibility = if (value.isNullOrEmpty().not()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
