/*
 * Handles clicks on one sound row. A premium sound tapped by a user without premium opens
 * PremiumActivity. Every other click passes this row's position and the full item list to the view
 * holder's onItemClick callback.
 */
package app.bedtime.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import app.clock.ui.AppUtils
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity

class DeleteClickListener(
    private val item: BedtimeListTabViewModel.ListItem.SoundItem,
    private val adapter: BedtimeListAdapter2.BedtimeViewHolder,
    private val position: Int,
    private val items: List<BedtimeListTabViewModel.ListItem>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Premium sounds open the premium screen for users without premium
        if (item.sound.premium && !AppUtils.isPremiumUser()) {
            // The view's context is cast to Activity, so this throws unless the view lives in an
            // activity context.
            Intent(view.context, PremiumActivity::class.java).also {
                (view.context as Activity).startActivity(it)
            }
        } else {
            adapter.onItemClick.invoke(position, items)
        }
    }
}
