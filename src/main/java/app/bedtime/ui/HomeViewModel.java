/*
 * Holds the home screen's state model: a ViewState with one optional slot per home section plus an
 * error message, and the HomeItem row types that fill those slots. The view model itself only
 * creates a RetrofitClients for the given application. The mapper classes in this package build
 * ViewState values from fetched Categories or Sounds, or from a Throwable. Each mapper passes a
 * bitmask that nulls every slot it does not fill. Every HomeItem subclass is a value type whose
 * equality and hash come from its data, so two states built from equal data compare equal.
 */
package app.bedtime.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.valrorix.clock.timer.theme.model.Category;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.model.Stories;

import app.clock.ui.RetrofitClients;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HomeViewModel extends AndroidViewModel {

   /**
    * Created once per view model in the constructor and never replaced, since the field is final.
    */
   @NonNull
   public final RetrofitClients repository;

   public HomeViewModel(@NonNull Application context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.repository = new RetrofitClients(context);
   }

   /**
    * Immutable snapshot of the home sections; a null slot means that section has no data in this
    * state.
    */
   public static final class ViewState {
      @Nullable
      public final HomeItem.MeditationItem meditation;
      @Nullable
      public final HomeItem.SleepStoryItem sleepStory;
      @Nullable
      public final HomeItem.RelaxItem relax;
      @Nullable
      public final HomeItem.SleepTherapyItem sleepTherapy;
      @Nullable
      public final HomeItem.SoundsInMeditationItem soundsInMeditation;
      @Nullable
      public final HomeItem.SoundsInSleepTherapyItem soundInSleepTherapy;
      @Nullable
      public final String errorMessage;

      /**
       * Each mask bit forces one argument to null, whatever is passed: 1 meditation, 2 sleepStory,
       * 4 relax, 8 sleepTherapy, 16 soundsInMeditation, 32 soundInSleepTherapy, 64 errorMessage.
       * For example, 119 is 1+2+4+16+32+64, so only sleepTherapy survives; 63 keeps only
       * errorMessage; 0 keeps every argument as given.
       */
      public ViewState(HomeItem.MeditationItem meditation, HomeItem.SleepStoryItem sleepStory, HomeItem.RelaxItem relax, HomeItem.SleepTherapyItem sleepTherapy, HomeItem.SoundsInMeditationItem soundsInMeditation, HomeItem.SoundsInSleepTherapyItem soundInSleepTherapy, String errorMessage, int mask) {
         if ((mask & 1) != 0) {
            meditation = null;
         }

         if ((mask & 2) != 0) {
            sleepStory = null;
         }

         if ((mask & 4) != 0) {
            relax = null;
         }

         if ((mask & 8) != 0) {
            sleepTherapy = null;
         }

         if ((mask & 16) != 0) {
            soundsInMeditation = null;
         }

         if ((mask & 32) != 0) {
            soundInSleepTherapy = null;
         }

         if ((mask & 64) != 0) {
            errorMessage = null;
         }

         this.meditation = meditation;
         this.sleepStory = sleepStory;
         this.relax = relax;
         this.sleepTherapy = sleepTherapy;
         this.soundsInMeditation = soundsInMeditation;
         this.soundInSleepTherapy = soundInSleepTherapy;
         this.errorMessage = errorMessage;
      }

      /**
       * Gives observers a non-null message; an absent error reads as an empty string.
       */
      @NonNull
      public final String getErrorMessageOrEmpty() {
         String message = this.errorMessage;
         if (message == null) {
            message = "";
         }

         return message;
      }

      /**
       * Only null counts as no error, so an empty message still counts as an error. A Throwable
       * whose message is null, once passed through the error mappers, produces a state for which
       * this returns false.
       */
      public final boolean hasError() {
         return this.errorMessage != null;
      }

      @NonNull
      public String toString() {
         return "ViewState(meditation=" + this.meditation + ", sleepStory=" + this.sleepStory + ", relax=" + this.relax + ", sleepTherapy=" + this.sleepTherapy + ", soundsInMeditation=" + this.soundsInMeditation + ", soundInSleepTherapy=" + this.soundInSleepTherapy + ", errorMessage=" + this.errorMessage + ')';
      }

      /**
       * Folds the seven slot hashes in declaration order with multiplier 31 and treats null as 0,
       * so it covers the same fields that equals compares.
       */
      public int hashCode() {
         int result = this.meditation == null ? 0 : this.meditation.hashCode();
         result = result * 31 + (this.sleepStory == null ? 0 : this.sleepStory.hashCode());
         result = result * 31 + (this.relax == null ? 0 : this.relax.hashCode());
         result = result * 31 + (this.sleepTherapy == null ? 0 : this.sleepTherapy.hashCode());
         result = result * 31 + (this.soundsInMeditation == null ? 0 : this.soundsInMeditation.hashCode());
         result = result * 31 + (this.soundInSleepTherapy == null ? 0 : this.soundInSleepTherapy.hashCode());
         result = result * 31 + (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
         return result;
      }

      /**
       * Equal only when all seven slots are equal, with two nulls counting as equal.
       */
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ViewState)) {
            return false;
         } else {
            ViewState that = (ViewState)other;
            if (!Intrinsics.areEqual(this.meditation, that.meditation)) {
               return false;
            } else if (!Intrinsics.areEqual(this.sleepStory, that.sleepStory)) {
               return false;
            } else if (!Intrinsics.areEqual(this.relax, that.relax)) {
               return false;
            } else if (!Intrinsics.areEqual(this.sleepTherapy, that.sleepTherapy)) {
               return false;
            } else if (!Intrinsics.areEqual(this.soundsInMeditation, that.soundsInMeditation)) {
               return false;
            } else if (!Intrinsics.areEqual(this.soundInSleepTherapy, that.soundInSleepTherapy)) {
               return false;
            } else if (!Intrinsics.areEqual(this.errorMessage, that.errorMessage)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   /**
    * Base of the home section rows; type tells which section a row belongs to, and each subclass
    * constructor fixes it.
    */
   public abstract static class HomeItem {
      @NonNull
      public final HomeItemType type;

      public HomeItem(HomeItemType type) {
         this.type = type;
      }

      /**
       * Sounds listed under sleep therapy; equality and hash come from the list content.
       */
      public static final class SoundsInSleepTherapyItem extends HomeItem {
         @NonNull
         public final List<Sound> sounds;

         public SoundsInSleepTherapyItem(@NonNull List<Sound> sounds) {
            super(HomeItemType.SoundsInSleepTherapyItem);
            Intrinsics.checkNotNullParameter(sounds, "sounds");
            this.sounds = sounds;
         }

         @NonNull
         public String toString() {
            return "SoundsInSleepTherapy(sounds=" + this.sounds + ')';
         }

         @Override
         public int hashCode() {
            return this.sounds.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof SoundsInSleepTherapyItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.sounds, ((SoundsInSleepTherapyItem)other).sounds)) {
                  return false;
               }
               return true;
            }
         }
      }

      /**
       * Sounds listed under meditation, compared by list content.
       */
      public static final class SoundsInMeditationItem extends HomeItem {
         @NonNull
         public final List<Sound> sounds;

         public SoundsInMeditationItem(@NonNull List<Sound> sounds) {
            super(HomeItemType.SoundsInMeditationItem);
            Intrinsics.checkNotNullParameter(sounds, "sounds");
            this.sounds = sounds;
         }

         @NonNull
         public String toString() {
            return "SoundsInMeditation(sounds=" + this.sounds + ')';
         }

         @Override
         public int hashCode() {
            return this.sounds.hashCode();
         }

         @Override
         public boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof SoundsInMeditationItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.sounds, ((SoundsInMeditationItem)other).sounds)) {
                  return false;
                  }
                return true;
            }
         }
      }

      /**
       * Sleep therapy categories; CategoriesToStateMapper builds this from a copy of the fetched
       * list.
       */
      public static final class SleepTherapyItem extends HomeItem {
         @NonNull
         public final List<Category> categories;

         public SleepTherapyItem(@NonNull List<Category> categories) {
            super(HomeItemType.SleepTherapyItem);
            Intrinsics.checkNotNullParameter(categories, "categories");
            this.categories = categories;
         }

         @NonNull
         public String toString() {
            return "SleepTherapy(categories=" + this.categories + ')';
         }

         @Override
         public int hashCode() {
            return this.categories.hashCode();
         }

         @Override
         public boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof HomeViewModel.HomeItem.SleepTherapyItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.categories, ((HomeViewModel.HomeItem.SleepTherapyItem)other).categories)) {
                  return false;
               }
               return true;
            }
         }
      }

      /**
       * Relax section sounds, compared by list content.
       */
      public static final class RelaxItem extends HomeItem {
         @NonNull
         public final List<Sound> sounds;

         public RelaxItem(@NonNull List<Sound> sounds) {
            super(HomeItemType.RelaxItem);
            Intrinsics.checkNotNullParameter(sounds, "sounds");
            this.sounds = sounds;
         }

         @NonNull
         public String toString() {
            return "Relax(sounds=" + this.sounds + ')';
         }

         @Override
         public int hashCode() {
            return this.sounds.hashCode();
         }

         @Override
         public boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof RelaxItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.sounds, ((RelaxItem)other).sounds)) {
                  return false;
               }
               return true;
            }
         }
      }

      /**
       * Sleep story section: optional stories plus a sound list.
       */
      public static final class SleepStoryItem extends HomeItem {
         /**
          * Unlike the other fields this one is mutable, so changing it after the item is placed in
          * a hashed collection changes its hash.
          */
         @Nullable
         public Stories stories;
         @NonNull
         public final List<Sound> sounds;

         public SleepStoryItem(@Nullable Stories stories, @NonNull List<Sound> sounds) {
            super(HomeItemType.SleepStoryItem);
            Intrinsics.checkNotNullParameter(sounds, "sounds");
            this.stories = stories;
            this.sounds = sounds;
         }

         @NonNull
         public String toString() {
            return "SleepStory(stories=" + this.stories + ", sounds=" + this.sounds + ')';
         }

         /**
          * Null stories hash as 0, so an item with no stories hashes to exactly the sound list's
          * hash.
          */
         @Override
         public int hashCode() {
            int storiesHash;
            if (this.stories == null) {
               storiesHash = 0;
            } else {
               storiesHash = this.stories.hashCode();
            }
            return storiesHash * 31 + this.sounds.hashCode();
         }

         public boolean equals(@Nullable Object other) {
               if (this == other) {
                  return true;
               } else if (!(other instanceof SleepStoryItem)) {
                  return false;
               } else {
                  SleepStoryItem that = (SleepStoryItem)other;
                  if (!Intrinsics.areEqual(this.stories, that.stories)) {
                     return false;
                  } else if (!Intrinsics.areEqual(this.sounds, that.sounds)) {
                     return false;
                  } else {
                     return true;
                  }
               }
         }
      }

      /**
       * Meditation categories, compared by list content.
       */
      public static final class MeditationItem extends HomeItem {
         @NonNull
         public final List<Category> categories;

         public MeditationItem(@NonNull List<Category> categories) {
            super(HomeItemType.MeditationItem);
            Intrinsics.checkNotNullParameter(categories, "categories");
            this.categories = categories;
         }

         @NonNull
         public String toString() {
            return "Meditation(categories=" + this.categories + ')';
         }

         @Override
         public int hashCode() {
            return this.categories.hashCode();
         }

         @Override
         public boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof HomeViewModel.HomeItem.MeditationItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.categories, ((HomeViewModel.HomeItem.MeditationItem)other).categories)) {
                  return false;
               }
               return true;
            }
         }
      }
   }

   /**
    * Section kinds with codes 0 to 6, in declaration order.
    */
   public static enum HomeItemType {
      MeditationItem(0),
      SleepStoryItem(1),
      RelaxItem(2),
      SleepTherapyItem(3),
      SoundsInMeditationItem(4),
      SoundsInSleepTherapyItem(5),
      NativeAdsItem(6);

      public final int code;

      private HomeItemType(int code) {
         this.code = code;
      }
   }
}
