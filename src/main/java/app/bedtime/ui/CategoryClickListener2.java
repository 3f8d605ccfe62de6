/*
 * Turns a tap on a sleep therapy category row into a SleepTherapyClickEvent carrying that
 * category's id, then hands it to the holder's click callback.
 */
package app.bedtime.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.model.Category;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener2 implements View.OnClickListener {

        public final BedtimeListAdapter.ThirdCategoryViewHolder holder;
        public final Category category;

        public CategoryClickListener2(
                BedtimeListAdapter.ThirdCategoryViewHolder holder,
                Category category
        ) {
            this.holder = holder;
            this.category = category;
        }

    @Override
    public final void onClick(View view) {
        BedtimeListAdapter.ThirdCategoryViewHolder holder = this.holder;
        final Category category = this.category;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(category, "$item");
        // Uses the category captured at bind time, so the event names the category that was shown
        // when the listener was set.
        holder.clickEvent.invoke(
                new ClickEvent.SleepTherapyClickEvent(category.getId())
        );
    }
}
