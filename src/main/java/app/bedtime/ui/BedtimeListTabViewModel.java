/*
 * Loads the bedtime sounds for one category and subcategory off the main thread and publishes them
 * as list rows. fetchSounds clears the error text and launches FetchSoundsTask on the IO
 * dispatcher. The task reads the sounds from internal storage and, if that read throws, falls back
 * to a JSON asset named for subcategory 0. It then wraps each sound in a SoundItem, puts the
 * nativeAds placeholder after every fourth row when one is set, and stores and emits the list.
 * loadingState, errorState and itemsState hold the state, and each is exposed read-only through
 * loading, error and items.
 */
package app.bedtime.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ads.StorageHelper;

import com.valrorix.clock.timer.theme.model.Sound;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BedtimeListTabViewModel extends AndroidViewModel {
   @NonNull
   public final Application app;

   /**
    * Single ad row reused at every insertion point; when it is null at fetch time, the list holds
    * sounds only. The fetch reads it while holding this view model's monitor.
    */
   @Nullable
   public ListItem.NativeAdsItem nativeAds;

   /**
    * Set true when the task starts reading, and false once a sound source has been read or the
    * read has fallen back to an empty list, before the rows are built.
    */
   @NonNull
   public final MutableStateFlow<Boolean> loadingState;

   @NonNull
   public final StateFlow<Boolean> loading;

   /**
    * Starts as null; this class only ever writes an empty string to it, at the start of each
    * fetch.
    */
   @NonNull
   public final MutableStateFlow<String> errorState;

   @NonNull
   public final StateFlow<String> error;

   /**
    * Starts as an empty list and receives the newly built list at the end of each fetch.
    */
   @NonNull
   public final MutableStateFlow<List<ListItem>> itemsState;

   @NonNull
   public final StateFlow<List<ListItem>> items;

   /**
    * The list built by the latest fetch. Each load builds a new list, and that list is what
    * itemsState publishes.
    */
   @NonNull
   public List<ListItem> itemList;

   /**
    * Returns at once. Because the work runs in viewModelScope, it is cancelled when the view model
    * is cleared, and results reach observers only through loading and items.
    */
   public final void fetchSounds(final int categoryId, final int subCategoryId) {
      this.errorState.setValue("");
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchSoundsTask(categoryId, subCategoryId, null));
   }

   /**
    * Coroutine body that carries the two ids, so each launch reads the file that they name.
    */
   private final class FetchSoundsTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
      private final int categoryId;
      private final int subCategoryId;

      FetchSoundsTask(int categoryId, int subCategoryId, @Nullable Continuation<?> completion) {
         super(2, (Continuation) completion);
         this.categoryId = categoryId;
         this.subCategoryId = subCategoryId;
      }

      @NonNull
      @Override
      public Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> completion) {
         // Each start of the coroutine gets a fresh task that carries the same ids and the given
         // completion.
         return (Continuation) new FetchSoundsTask(categoryId, subCategoryId, completion);
      }

      @Override
      public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
         // Runs the body directly on a new task; the body never suspends, so it finishes before
         // this returns Unit.
         new FetchSoundsTask(categoryId, subCategoryId, completion).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      }

      @Override
      public final Object invokeSuspend(@NonNull Object result) {
         // Rethrows if the coroutine was resumed with a failure.
         ResultKt.throwOnFailure(result);
         loadingState.setValue(Boolean.TRUE);
         String fileName = StorageHelper.bedTimeSoundFileName(categoryId, subCategoryId);
         Iterable<Sound> sounds;
         try {
            sounds = StorageHelper.readSoundsFromFile(app, fileName);
         } catch (Exception e) {
            e.printStackTrace();
            // A failed read for any subcategory falls back to the asset for subcategory 0 of the
            // same category.
            String fallbackFileName = StorageHelper.bedTimeSoundFileName(categoryId, 0);
            Log.w("BedtimeListTabViewModel",
                    "Could not load sounds from Internal storage for file " + fileName
                    + ", now load from Assets folder as fallback");
            Context context = app;
            // An empty fallback name skips the asset read and leaves the sound list empty.
            if (fallbackFileName.length() != 0) {
               Gson gson = new Gson();
               String assetPath = "sounds/" + fallbackFileName;
               String json;
               try {
                  InputStream stream = context.getAssets().open(assetPath);
                  // Lines are joined without separators, which keeps the JSON intact because line
                  // breaks in it can only sit between tokens. try-with-resources closes the reader
                  // and, through it, the stream.
                  try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                     StringBuilder builder = new StringBuilder();
                     String line;
                     while ((line = reader.readLine()) != null) {
                        builder.append(line);
                     }
                     json = builder.toString();
                  }
               } catch (Exception e2) {
                  e2.printStackTrace();
                  json = "";
               }
               if (!json.equals("")) {
                  Sound[] parsed = gson.fromJson(json, Sound[].class);
                  sounds = ArraysKt.toList(parsed);
               } else {
                  sounds = CollectionsKt.emptyList();
               }
            } else {
               sounds = CollectionsKt.emptyList();
            }
         }
         loadingState.setValue(Boolean.FALSE);
         // Each fetch builds a new list, so it replaces the old items instead of appending to them.
         List<ListItem> itemList = new ArrayList<>();
         Log.i("BedtimeListTabViewModel", "Start adding loaded sounds into list");
         // Keeps the source order, with one SoundItem per sound.
         for (Sound sound : sounds) {
            itemList.add(new ListItem.SoundItem(sound));
         }
         ListItem.NativeAdsItem ads = nativeAds;
         if (ads != null) {
            synchronized (BedtimeListTabViewModel.this) {
               nativeAds = ads;
               // An empty list gets no ad at all, so a category with no sounds never shows a lone
               // ad row.
               if (!itemList.isEmpty()) {
                  // Insert the native ad after every fourth item.
                  ArrayList<ListItem> merged = new ArrayList<>();
                  int index = 0;
                  // next is the 1-based count of rows copied so far. For example, with 9 sounds an
                  // ad follows rows 4 and 8, giving 11 rows; with 3 sounds no ad is added.
                  for (ListItem item : itemList) {
                     int next = index + 1;
                     merged.add(item);
                     if (next % 4 == 0) {
                        ListItem.NativeAdsItem current = nativeAds;
                        if (current != null) {
                           merged.add(current);
                        }
                     }
                     index = next;
                  }
                  // The merged rows replace the contents of the same list object, so the field and
                  // the final emission below both see the list with ads.
                  itemList.clear();
                  itemList.addAll(merged);
                  itemsState.setValue(itemList);
               }
            }
         }
         Log.i("BedtimeListTabViewModel", "END adding loaded sounds into list");
         BedtimeListTabViewModel.this.itemList = itemList;
         itemsState.setValue(itemList);
         return Unit.INSTANCE;
      }
   }

   /**
    * Initial state: not loading, error null, no items, and an empty itemList.
    */
   public BedtimeListTabViewModel(@NonNull Application context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.app = context;
      this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
      this.loading = this.loadingState;
      this.errorState = StateFlowKt.MutableStateFlow((String) null);
      this.error = this.errorState;
      this.itemsState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
      this.items = this.itemsState;
      this.itemList = new ArrayList<>();
   }

   /**
    * Base of the rows; type tags the row kind and is null for the ad placeholder.
    */
   public abstract static class ListItem {
      @Nullable
      public final ItemType type;

      public ListItem(ItemType type) {
         this.type = type;
      }

      public static final class NativeAdsItem extends ListItem {
         // The ad placeholder carries no item type.
         protected NativeAdsItem() {
            super(null);
         }

         @NonNull
         public String toString() {
            return "NativeAdsItem(nativeAds=null)";
         }

         @Override
         public int hashCode() {
            // Every NativeAdsItem equals every other one, so a constant hash of 0 stays consistent
            // with equals.
            return 0;
         }

         public boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof NativeAdsItem)) {
               return false;
            } else {
               return true;
            }
         }
      }

      /**
       * Row for one sound. Two rows are equal exactly when their sounds are equal, and the row's
       * hash is the sound's hash.
       */
      public static final class SoundItem extends ListItem {
         @NonNull
         public final Sound sound;

         public SoundItem(@NonNull Sound sound) {
            super(ItemType.SoundType);
            Intrinsics.checkNotNullParameter(sound, "sound");
            this.sound = sound;
         }

         @NonNull
         public final String toString() {
            return "SoundItem(sound=" + this.sound + ')';
         }

         public final int hashCode() {
            return this.sound.hashCode();
         }

         public final boolean equals(@Nullable Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof SoundItem)) {
               return false;
            } else {
               if (!Intrinsics.areEqual(this.sound, ((SoundItem)other).sound)) {
                  return false;
               }

               return true;
            }
         }
      }
   }

   /**
    * Row kinds with fixed codes: 0 for sounds and 1 for native ads.
    */
   public static enum ItemType {
      SoundType(0),
      NativeAdsType(1);

      public final int code;

      private ItemType(int code) {
         this.code = code;
      }
   }
}
