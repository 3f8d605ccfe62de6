/*
 * Maps fetched Categories to a home ViewState that holds only the sleep therapy section, built
 * from a copy of the category list.
 */
package app.bedtime.ui;

import com.valrorix.clock.timer.theme.model.Categories;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CategoriesToStateMapper implements Function {
   public static final CategoriesToStateMapper INSTANCE;

   @Override
   public Object apply(Object t) {
      Categories obj = (Categories)t;
      Intrinsics.checkNotNullParameter(obj, "data");
      // Mask 119 is 1+2+4+16+32+64, so every slot except sleepTherapy (bit 8) is null.
      return new HomeViewModel.ViewState(null, null, null, new HomeViewModel.HomeItem.SleepTherapyItem(CollectionsKt.toList(obj.getCategories())), null, null, null, 119);
   }

   static {
      INSTANCE = new CategoriesToStateMapper();
   }
}
