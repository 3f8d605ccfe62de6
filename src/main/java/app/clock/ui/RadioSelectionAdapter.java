/*
 * RecyclerView adapter for RadioItem rows, each showing a title, a url, a play or pause icon and a
 * radio button. Binding reads shared static state in AlarmSlots. gridScrollPosition together with
 * isDragging picks the row that shows pause, menuPaddingRight picks the checked row, and
 * darkThemeFlags[selectedTheme] picks the color set. Rows only reflect changes to that state when
 * they are rebound. Clicks on the icon, the row and the radio button go to separate listener
 * classes built for each holder.
 */
package app.clock.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.util.Collections;
import java.util.List;

public class RadioSelectionAdapter extends RecyclerView.Adapter<RadioSelectionAdapter.RadioViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before data arrives. The constructor stores the
     * caller's list reference, so later changes to that list appear once the adapter is notified.
     */
    public List<RadioItem> items = Collections.emptyList();
    public LayoutInflater inflater;
    public Context context;
    public static MediaPlayer mediaPlayer;

    public class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Lets the listener classes that receive this holder reach the enclosing adapter.
         */
        public final RadioSelectionAdapter adapter = RadioSelectionAdapter.this;
        public static final int defaultValue = 0;
        public TextView titleText;
        public TextView urlText;
        public ImageView iconView;
        public RadioButton radioButton;
        public ConstraintLayout rowLayout;

        public RadioViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvRadioTitle);
            iconView = view.findViewById(R.id.radioIcon);
            urlText = view.findViewById(R.id.tvRadioURL);
            radioButton = view.findViewById(R.id.radioSelectionButton);
            rowLayout = view.findViewById(R.id.rvSelectionRowLayout);
            // The row's long-press context menu is built by ContextMenuCreator using this holder.
            rowLayout.setOnCreateContextMenuListener(new ContextMenuCreator(this));

            // A tap on the icon goes to RadioPreviewListener, separately from the row and radio
            // button taps.
            iconView.setOnClickListener(new RadioPreviewListener(this));
            // onClick Listener for the whole row
            rowLayout.setOnClickListener(new ItemClickListener(this));
            // onClick Listener for radioButton
            radioButton.setOnClickListener(new ItemSelectClickListener(this));
        }

        @Override
        public void onClick(View view) {
        }
    }

    // Constructor
    public RadioSelectionAdapter(Context context, List<RadioItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        // Passing false with the parent gives the row proper layout params while leaving
        // RecyclerView to add the view itself.
        View view = inflater.inflate(R.layout.radio_selection_row, pParent, false);
        RadioViewHolder holder = new RadioViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RadioViewHolder pHolder, final int pPosition) {

        RadioItem now = items.get(pPosition);

        pHolder.titleText.setText(now.title);

        // Only the row at gridScrollPosition shows pause, and only while isDragging is true. For
        // example, position 2 with isDragging true gives row 2 a pause icon and every other row a
        // play icon.
        if (AlarmSlots.gridScrollPosition == pPosition && AlarmSlots.isDragging) {
            pHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pause_icon_white));
        } else {
            pHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon_white));
        }

        pHolder.urlText.setText(now.url);

        // Both branches set the state explicitly because a recycled holder keeps the checked state
        // of its previous row. Exactly the row equal to menuPaddingRight is checked; a value
        // matching no position leaves every row unchecked.
        if (AlarmSlots.menuPaddingRight == pPosition)
            pHolder.radioButton.setChecked(true);
        else
            pHolder.radioButton.setChecked(false);

        // selectedTheme must be a valid index into darkThemeFlags; that entry picks between the two
        // color sets below.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {

            // The dark theme uses light text and tints the icon with the same color as the url.
            pHolder.titleText.setTextColor(context.getResources().getColor(R.color.acikgri));
            pHolder.urlText.setTextColor(context.getResources().getColor(R.color.kremRengi));
            pHolder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.kremRengi), PorterDuff.Mode.SRC_IN);

        }
        else {

            // The light theme uses black titles, and the url and icon share the standard text
            // color.
            pHolder.titleText.setTextColor(context.getResources().getColor(R.color.textFullBlack));
            pHolder.urlText.setTextColor(context.getResources().getColor(R.color.StandardTextColor));
            pHolder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
