/*
 * Maps a fetched Sounds response to a home ViewState whose only section is the sleep therapy sound
 * list, copied into a new list.
 */
package app.bedtime.ui;

import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Sounds;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SoundsToStateMapper implements Function {
   public static final SoundsToStateMapper INSTANCE;

   @Override
   public Object apply(Object t) {
      Sounds obj = (Sounds)t;
      List<Sound> data = obj.getSounds();
      Intrinsics.checkNotNullParameter(data, "data");
      // Mask 95 is 1+2+4+8+16+64, which nulls every slot except soundInSleepTherapy (bit 32).
      return new HomeViewModel.ViewState(null, null, null, null, null, new HomeViewModel.HomeItem.SoundsInSleepTherapyItem(CollectionsKt.toList(data)), null, 95);
   }

   static {
      INSTANCE = new SoundsToStateMapper();
   }
}
