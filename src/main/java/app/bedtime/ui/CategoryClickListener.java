/*
 * Turns a click on a category row into a MeditationClickEvent carrying that category's id, and
 * passes it to the view holder's clickEvent callback. The category is captured when the listener
 * is built, so a rebound holder needs a new listener.
 */
package app.bedtime.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.model.Category;

public final class CategoryClickListener implements View.OnClickListener {
    
    public final BedtimeListAdapter.CategoryViewHolder host;
    public final Category category;

    public CategoryClickListener(BedtimeListAdapter.CategoryViewHolder host, Category category) {
        this.host = host;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        host.clickEvent.invoke(new ClickEvent.MeditationClickEvent(category.getId()));
    }
}
