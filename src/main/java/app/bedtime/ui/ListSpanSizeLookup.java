/*
 * Sizes cells for a grid: positions whose adapter view type is 0 take one span, and every other
 * type takes two. While the fragment's soundsAdapter holds no adapter, every position takes two
 * spans.
 */
package app.bedtime.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public final BedtimeListTabFragment viewModel;

   @Override
   public int getSpanSize(int position) {
      BedtimeListAdapter2 adapter = (BedtimeListAdapter2) viewModel.soundsAdapter.getValue();
      Integer type = null;
      if (adapter == null) type = null;
      else {
        type = adapter.getItemViewType(position);
      }
      if (type == null || type != 0) {
         // The weighted size(1, 2 or more..) of the span that position item should occupy
         return 2;
      } else {
         return 1;
      }
   }

   public ListSpanSizeLookup(BedtimeListTabFragment v) {
      super();
      this.viewModel = v;
   }
}
