/*
 * Shows a dialog for picking one of seven accent colors and reports the choice to the host
 * activity. The starting choice comes from ActivityBackgroundSelect.selectedColorIndex. Each
 * button tap sets selectedIndex, then clearSelection wipes every button background and
 * highlightSelected circles the chosen one, so the two calls must run in that order. Only OK
 * writes selectedIndex back to the shared static field and calls the listener obtained in
 * onAttach; Cancel just closes the dialog and leaves the shared value as it was.
 */
package app.clock.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;
import com.valrorix.clock.timer.theme.R;

public class AccentColorFragment extends DialogFragment {

    /**
     * Seven buttons, one per accent index 0 to 6, filled in onCreateView; clearSelection and
     * highlightSelected dereference all of them, so neither may run before the view is inflated.
     */
    public ImageView accentButton0;
    public ImageView accentButton1;
    public ImageView accentButton2;
    public ImageView accentButton3;
    public ImageView accentButton4;
    public ImageView accentButton5;
    public ImageView accentButton6;

    public interface OnAccentSelectedListener {
        void onAccentSelected(int selectedIndex);
    }

    /**
     * Set from the host activity in onAttach and cleared in onDetach; the OK handler calls it, so
     * it is only usable between those two callbacks.
     */
    public OnAccentSelectedListener listener;

    /**
     * Pending choice shown in the dialog, which reaches
     * ActivityBackgroundSelect.selectedColorIndex only when OK is pressed.
     */
    public int selectedIndex;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails if the host activity does not implement OnAccentSelectedListener; the
            // exception is rethrown with a message, so attaching fails at once instead of at the
            // first OK press.
            listener = (OnAccentSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement Fragment Two.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bg_textcolor_selector,
                container, false);

        // A transparent window background lets the card's own shape and color show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CardView congratulationCard = root.findViewById(R.id.congratulation_card);
        AppState.setCardColor(getActivity().getApplicationContext(), congratulationCard);

        accentButton0 = root.findViewById(R.id.accentButton0);
        accentButton1 = root.findViewById(R.id.accentButton1);
        accentButton2 = root.findViewById(R.id.accentButton2);
        accentButton3 = root.findViewById(R.id.accentButton3);
        accentButton4 = root.findViewById(R.id.accentButton4);
        accentButton5 = root.findViewById(R.id.accentButton5);
        accentButton6 = root.findViewById(R.id.accentButton6);

        // Seed the pending choice from the shared index, then clear before highlighting so only
        // that one button ends up circled.
        selectedIndex = ActivityBackgroundSelect.selectedColorIndex;
        clearSelection();
        highlightSelected();

        // The seven listeners differ only in the index they assign; tapping button 3 sets
        // selectedIndex to 3, resets all seven backgrounds, then circles button 3.
        accentButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                clearSelection();
                highlightSelected();
            }
        });

        accentButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                clearSelection();
                highlightSelected();
            }
        });

        accentButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                clearSelection();
                highlightSelected();
            }
        });

        accentButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                clearSelection();
                highlightSelected();
            }
        });
        accentButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 4;
                clearSelection();
                highlightSelected();
            }
        });
        accentButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 5;
                clearSelection();
                highlightSelected();
            }
        });
        accentButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 6;
                clearSelection();
                highlightSelected();
            }
        });

        TextView dismissButton = root.findViewById(R.id.textOK);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared field is written before the callback runs, so a listener reading the
                // field sees the new value as well as the argument.
                ActivityBackgroundSelect.selectedColorIndex = selectedIndex;
                listener.onAccentSelected(ActivityBackgroundSelect.selectedColorIndex);
                getDialog().dismiss();
            }
        });

        TextView cancelButton = root.findViewById(R.id.textCANCEL);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the pending selectedIndex; the shared index keeps its earlier value
                // and the listener is not called.
                getDialog().dismiss();
            }
        });

        return root;
    }

    // Draws a yellow circle behind the currently selected accent button.
    public final void highlightSelected() {
        // An index outside 0 to 6 matches no case, so every button is left without a highlight.
        switch (selectedIndex){
            case 0:
                accentButton0.setBackgroundResource(R.drawable.circle);
                // SRC_IN recolors only the drawable's opaque pixels, so the circle's shape is kept
                // while its color becomes the filter color.
                accentButton0.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                accentButton1.setBackgroundResource(R.drawable.circle);
                accentButton1.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                accentButton2.setBackgroundResource(R.drawable.circle);
                accentButton2.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                accentButton3.setBackgroundResource(R.drawable.circle);
                accentButton3.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                accentButton4.setBackgroundResource(R.drawable.circle);
                accentButton4.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 5:
                accentButton5.setBackgroundResource(R.drawable.circle);
                accentButton5.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
            case 6:
                accentButton6.setBackgroundResource(R.drawable.circle);
                accentButton6.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /**
     * Sets all seven backgrounds to transparent, which removes any circle and color filter left by
     * highlightSelected.
     */
    public final void clearSelection(){
        accentButton0.setBackgroundResource(android.R.color.transparent);
        accentButton1.setBackgroundResource(android.R.color.transparent);
        accentButton2.setBackgroundResource(android.R.color.transparent);
        accentButton3.setBackgroundResource(android.R.color.transparent);
        accentButton4.setBackgroundResource(android.R.color.transparent);
        accentButton5.setBackgroundResource(android.R.color.transparent);
        accentButton6.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding or calling the activity after it
        // is detached.
        listener = null;
    }
}
