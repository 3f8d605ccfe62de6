/*
 * An RxJava Function that turns a Categories response into a HomeViewModel.ViewState holding only
 * a MeditationItem; one shared stateless INSTANCE serves every call.
 */
package app.bedtime.ui;

import kotlin.collections.CollectionsKt;
import com.valrorix.clock.timer.theme.model.Categories;

import io.reactivex.rxjava3.functions.Function;

public final class CategoriesToStateMapper2 implements Function {
    public static final CategoriesToStateMapper2 INSTANCE;

    static {
        INSTANCE = new CategoriesToStateMapper2();
    }

    @Override
    public final Object apply(final Object o) {
        final Categories categories = (Categories) o;
        // The categories are copied into a new mutable list, so later edits to the item's list
        // leave the response's list untouched.
        return new HomeViewModel.ViewState(
                new HomeViewModel.HomeItem.MeditationItem(CollectionsKt.toMutableList(categories.getCategories())),
                null, null, null, null, null, null, 126);
    }
}
