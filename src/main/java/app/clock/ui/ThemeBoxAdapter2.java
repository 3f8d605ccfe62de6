/*
 * Fills the night-theme picker grid. Each entry of items is a preset index that picks per-preset
 * values from parallel AppState arrays: background, clock-face and hand drawables or a generated
 * face bitmap, tints, text colour, visibility and font. onBindViewHolder first clears what a
 * recycled card may still carry, then reapplies the preset's look. A tap goes through
 * ThemeViewHolder.onClick, which writes the chosen preset's values into ActivityNightThemeSettings
 * and redraws its preview; this only happens once listener has been assigned from outside.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;
import com.valrorix.clock.timer.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * RecyclerView adapter for the night-theme picker grid.
 * <p>
 * Renders preset themes as preview cards. Each card shows a clock
 * (clock face + hour/minute/second hands + time text) and responds to taps
 * by setting fontIndex/themeIndex/accentIndex/styleIndex and updating the preview.
 */

public class ThemeBoxAdapter2 extends RecyclerView.Adapter {

    /**
     * Sets the item count, and for each position gives the preset index that onBindViewHolder
     * uses.
     */
    public List<Integer> items;                          // list of mapped preset indices
    public LayoutInflater inflater;
    public Context context;
    /**
     * Null until assigned, and taps are ignored while it is null. The holder's onClick casts it to
     * ActivityNightThemeSettings, so any other implementer fails with ClassCastException.
     */
    public ThemeBoxAdapter2.ThemeSelectListener listener;

    public ThemeBoxAdapter2(Context context, List<Integer> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from items, so a null list throws here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeBoxAdapter2.ThemeViewHolder vh = (ThemeBoxAdapter2.ThemeViewHolder) holder;
        // Every AppState grid array below is indexed by this preset index, not by position, so the
        // index must lie within their bounds.
        int presetIndex = items.get(position).intValue();

        // ---- Reset appearance ----
        vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.fullBlackZero));
        // The date is refreshed on every bind, so cards that scroll into view show the current
        // date.
        vh.dateText.setText(AppState.getLocalizedDate());
        // Holders are recycled, so colour filters, the face background and priceTag visibility
        // left by the previous preset are cleared here. The steps below set them again only when
        // the preset asks for it.
        vh.clockFace.clearColorFilter();
        vh.hourHand.clearColorFilter();
        vh.minuteHand.clearColorFilter();
        vh.secondHand.clearColorFilter();
        vh.clockFace.setBackgroundResource(0);
        vh.priceTag.setVisibility(View.GONE);

        // ---- 12/24h toggle ----
        if (AppState.showAmPm.booleanValue()) {
            // Visibility depends only on showAmPm; the label's text is filled in further down.
            vh.ampmText.setVisibility(View.VISIBLE);
        } else {
            vh.ampmText.setVisibility(View.GONE);
        }

        // ---- Background ----
        vh.background.setImageResource(AppState.gridRowOffsets[AppState.gridColumnHeights[presetIndex]]);
        Log.d("night", "com.example.clock.timer.theme:" + presetIndex);

        // ---- Clock face / hands — either bitmap-generated or drawable-based ----
        if (AppState.gridCellLocked[presetIndex]) {
            // Generated bitmap clock face, no hands
            vh.hourHand.setVisibility(View.GONE);
            vh.minuteHand.setVisibility(View.GONE);
            vh.secondHand.setVisibility(View.GONE);
            // Only the palette colour argument differs between presets; every other argument is a
            // constant.
            vh.clockFace.setImageBitmap(
                    ClockBitmapFactory.createClockFace(
                            10, 10, 110, 110, 2.8F, 16, true,
                            5,
                            15, true, false, 0,
                            AppState.colorPalette[AppState.gridCellColors[presetIndex]],
                            context));
        } else {
            // Static drawable-based clock face
            vh.clockFace.setImageResource(AppState.gridCellHeights[AppState.gridCellWidths[presetIndex]]);
            // All three hand tables are read at the same index, gridCellTypes[presetIndex], so one
            // type value picks the hour, minute and second hands together.
            vh.hourHand.setImageResource(AppState.gridCellStates[AppState.gridCellTypes[presetIndex]]);
            vh.minuteHand.setImageResource(AppState.gridCellSpans[AppState.gridCellTypes[presetIndex]]);
            vh.secondHand.setImageResource(AppState.gridCellStyles[AppState.gridCellTypes[presetIndex]]);
        }

        // ---- Text color ----
        vh.timeText.setTextColor(AppState.colorPalette[AppState.gridCellColors[presetIndex]]);
        // Time, AM/PM and date text all use the preset's palette colour, the same one given to the
        // generated clock face.
        vh.ampmText.setTextColor(AppState.colorPalette[AppState.gridCellColors[presetIndex]]);
        vh.dateText.setTextColor(AppState.colorPalette[AppState.gridCellColors[presetIndex]]);

        // ---- Clock face background ----
        if (AppState.gridCellPadding[presetIndex] != 0) {
            // Only presets with a nonzero gridCellPadding get the round background. It is tinted
            // with SRC_IN, which keeps the drawable's shape and replaces its colours; a zero
            // leaves the resource cleared by the reset above.
            vh.clockFace.setBackgroundResource(R.drawable.clockbackground);
            vh.clockFace.getBackground().setColorFilter(
                    AppState.pickColor(context, AppState.gridCellPadding[presetIndex],
                            AppState.gridCellColors[presetIndex]),
                    PorterDuff.Mode.SRC_IN);
        }

        // ---- Hour / minute hand tint ----
        if (AppState.gridCellX[presetIndex] != 0) {
            // The hour and minute hands share one tint from gridCellX; the second hand is tinted
            // separately below from gridCellY, so it can differ.
            vh.hourHand.setColorFilter(
                    AppState.resolveColor(context, AppState.gridCellX[presetIndex],
                            AppState.gridCellColors[presetIndex]),
                    PorterDuff.Mode.SRC_IN);
            vh.minuteHand.setColorFilter(
                    AppState.resolveColor(context, AppState.gridCellX[presetIndex],
                            AppState.gridCellColors[presetIndex]),
                    PorterDuff.Mode.SRC_IN);
        }

        // ---- Second hand tint ----
        if (AppState.gridCellY[presetIndex] != 0) {
            vh.secondHand.setColorFilter(
                    AppState.resolveTypeColor(context, AppState.gridCellY[presetIndex]),
                    PorterDuff.Mode.SRC_IN);
        }

        // ---- Clock face tint ----
        if (AppState.gridColumnOffsets[presetIndex] != 0) {
            // This runs after the reset, so a zero in gridColumnOffsets leaves the face in the
            // drawable's or bitmap's own colours.
            vh.clockFace.setColorFilter(
                    AppState.pickTextColor(context, AppState.gridColumnOffsets[presetIndex],
                            AppState.gridCellColors[presetIndex]),
                    PorterDuff.Mode.SRC_IN);
        }

        // ---- AM/PM text (12h mode) ----
        if (AppState.showAmPm.booleanValue()) {
            // Pattern "a" gives the AM/PM marker for the current time in the default locale. In
            // 24h mode the label stays hidden and its text is not updated.
            vh.ampmText.setText(new SimpleDateFormat("a").format(Calendar.getInstance().getTime()));
        }

        // ---- Visibility of clock face and hands ----
        if (AppState.gridCellIcons[presetIndex] == 0) {
            // Hide clock face and all hands
            vh.clockFace.setVisibility(View.GONE);
            vh.hourHand.setVisibility(View.GONE);
            vh.minuteHand.setVisibility(View.GONE);
            vh.secondHand.setVisibility(View.GONE);
        } else {
            // Visibility is decided last. gridCellIcons 0 hides the face and all hands whatever
            // was set above; otherwise the face shows, and the hands show only for drawable
            // presets, because bitmap presets hid them earlier.
            vh.clockFace.setVisibility(View.VISIBLE);
            if (!AppState.gridCellLocked[presetIndex]) {
                // Static hands visible; in bitmap mode they stay hidden
                vh.hourHand.setVisibility(View.VISIBLE);
                vh.minuteHand.setVisibility(View.VISIBLE);
                vh.secondHand.setVisibility(View.VISIBLE);
            }
        }

        // ---- Typography ----
        Typeface font0 = Typeface.createFromAsset(context.getAssets(), "fonts/0.ttf");
        // fonts/0.ttf to fonts/9.ttf line up with gridCellBadges values 0 to 9 in the switch
        // below.
        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/2.ttf");
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "fonts/3.ttf");
        Typeface font4 = Typeface.createFromAsset(context.getAssets(), "fonts/4.ttf");
        Typeface font5 = Typeface.createFromAsset(context.getAssets(), "fonts/5.ttf");
        Typeface font6 = Typeface.createFromAsset(context.getAssets(), "fonts/6.ttf");
        Typeface font7 = Typeface.createFromAsset(context.getAssets(), "fonts/7.ttf");
        Typeface font8 = Typeface.createFromAsset(context.getAssets(), "fonts/8.ttf");
        Typeface font9 = Typeface.createFromAsset(context.getAssets(), "fonts/9.ttf");

        // A value outside 0 to 9 matches no case, so the three text views keep the typeface from
        // the card's previous binding.
        switch (AppState.gridCellBadges[presetIndex]) {
            case 0:
                vh.timeText.setTypeface(font0);
                vh.ampmText.setTypeface(font0);
                vh.dateText.setTypeface(font0);
                break;
            case 1:
                vh.timeText.setTypeface(font1);
                vh.ampmText.setTypeface(font1);
                vh.dateText.setTypeface(font1);
                break;
            case 2:
                vh.timeText.setTypeface(font2);
                vh.ampmText.setTypeface(font2);
                vh.dateText.setTypeface(font2);
                break;
            case 3:
                vh.timeText.setTypeface(font3);
                vh.ampmText.setTypeface(font3);
                vh.dateText.setTypeface(font3);
                break;
            case 4:
                vh.timeText.setTypeface(font4);
                vh.ampmText.setTypeface(font4);
                vh.dateText.setTypeface(font4);
                break;
            case 5:
                vh.timeText.setTypeface(font5);
                vh.ampmText.setTypeface(font5);
                vh.dateText.setTypeface(font5);
                break;
            case 6:
                vh.timeText.setTypeface(font6);
                vh.ampmText.setTypeface(font6);
                vh.dateText.setTypeface(font6);
                break;
            case 7:
                vh.timeText.setTypeface(font7);
                vh.ampmText.setTypeface(font7);
                vh.dateText.setTypeface(font7);
                break;
            case 8:
                vh.timeText.setTypeface(font8);
                vh.ampmText.setTypeface(font8);
                vh.dateText.setTypeface(font8);
                break;
            case 9:
                vh.timeText.setTypeface(font9);
                vh.ampmText.setTypeface(font9);
                vh.dateText.setTypeface(font9);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent for its layout params but with attachToRoot false, because
        // RecyclerView attaches item views itself.
        return new ThemeBoxAdapter2.ThemeViewHolder(
                inflater.inflate(R.layout.night_themebox_column, parent, false));
    }

    /**
     * ViewHolder for a single theme-preview card.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;
        public ImageView background;
        public ImageView clockFace;
        public ImageView hourHand;
        public ImageView minuteHand;
        public ImageView secondHand;
        public TextView timeText;
        public TextView ampmText;
        public TextView dateText;
        public TextView priceTag;

        /**
         * Looks up each child of night_themebox_column once so binding needs no findViewById, and
         * routes taps on the whole card to this holder.
         */
        public ThemeViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.themeBox);
            background = (ImageView) itemView.findViewById(R.id.boxBackground);
            clockFace = (ImageView) itemView.findViewById(R.id.boxClockFace);
            hourHand = (ImageView) itemView.findViewById(R.id.boxHourHand);
            minuteHand = (ImageView) itemView.findViewById(R.id.boxMinuteHand);
            secondHand = (ImageView) itemView.findViewById(R.id.boxSecondHand);
            timeText = (TextView) itemView.findViewById(R.id.boxTime);
            ampmText = (TextView) itemView.findViewById(R.id.boxAMPM);
            dateText = (TextView) itemView.findViewById(R.id.boxDate);
            priceTag = (TextView) itemView.findViewById(R.id.priceTag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one assigned after the card was bound still
            // takes effect.
            ThemeSelectListener cb = listener;
            if (cb != null) {
                // Map this card's position to the actual preset index, then set all
                // the theme state fields from the per-preset values in AppState.
                int pos = getAdapterPosition();
                // The position is mapped through AppState.mapPreset with the activity's
                // selectedTab rather than through items, and the same mapped preset then feeds all
                // four fields below.
                ActivityNightThemeSettings activity = (ActivityNightThemeSettings) cb;

                // fontIndex: the badge-to-font-table index
                ActivityNightThemeSettings.fontIndex = AppState.gridCellBadges[
                        AppState.mapPreset(ActivityNightThemeSettings.selectedTab, pos)];
                // themeIndex: the preset index
                activity.themeIndex = AppState.mapPreset(
                        ActivityNightThemeSettings.selectedTab, pos);
                // accentIndex: the color-palette index
                ActivityNightThemeSettings.accentIndex = AppState.gridCellColors[
                        AppState.mapPreset(ActivityNightThemeSettings.selectedTab, pos)];
                // styleIndex: 0 digital (no face or hands), 1 analog
                activity.styleIndex = AppState.gridCellIcons[
                        AppState.mapPreset(ActivityNightThemeSettings.selectedTab, pos)];

                activity.getApplicationContext();

                // themeIndex has just been assigned, so the preview redraws the tapped preset;
                // applyAccentColors runs after the static accentIndex has been updated.
                activity.updatePreview(activity.themeIndex);
                activity.applyAccentColors();
            }
        }
    }

    /**
     * Callback for theme selection, implemented by ActivityNightThemeSettings.
     */
    public interface ThemeSelectListener {
    }
}
