package app.clock.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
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

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;
import com.valrorix.clock.timer.theme.R;

/**
 * A dialog fragment that allows the user to select an accent color from a set of predefined colors.
 * The index of the selected color is passed back to the listener, which is the hosting activity.
 */
public class AccentPickerDialog extends DialogFragment {
    // Listener for handling the color selection
    public AccentSelectionListener listener;

    // UI elements for the accent color buttons
    public ImageView accentButton0;
    /**
     * Each button's suffix is its index into AppState.colorPalette and the value stored in
     * selectedIndex.
     */
    public ImageView accentButton1;
    public ImageView accentButton2;
    public ImageView accentButton3;
    public ImageView accentButton4;
    public ImageView accentButton5;
    public ImageView accentButton6;

    // Index of the currently selected accent color
    public int selectedIndex;

    // Listener interface for communicating the selected color index back to the activity
    public interface AccentSelectionListener {
        /**
         * Receives the selected index 0–6 into AppState.colorPalette, not a color value.
         */
        void onAccentSelected(int color);
    }

    // Called when the fragment is attached to an activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting in onAttach fails fast, so a host without the interface is rejected before any
        // button can be pressed. The rethrow replaces the exception message.
        try {
            // Ensure that the activity implements the listener interface
            listener = (AccentSelectionListener) activity;
        } catch (ClassCastException e) {
            // If the activity doesn't implement the interface, throw an exception
            throw new ClassCastException("Activity must implement Fragment Two.");
        }
    }

    // Called when the fragment is created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Called when the fragment's view is created
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the dialog
        View la = inflater.inflate(R.layout.fragment_night_accent_selector, container, false);
        // getActivity() is non-null here because onCreateView runs between onAttach and onDetach.
        Context context = getActivity().getApplicationContext();
        // The window background is cleared so that only the card's own background shows.
        // getDialog() is null if the fragment is used without being shown as a dialog, and the
        // next line would then throw.
        View view = la;

        // Make the dialog window transparent and style the card
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppState.setCardColor(context, (CardView) view.findViewById(R.id.congratulation_card));

        // Initialize the accent color buttons
        accentButton0 = view.findViewById(R.id.accentButton0);
        accentButton1 = view.findViewById(R.id.accentButton1);
        accentButton2 = view.findViewById(R.id.accentButton2);
        accentButton3 = view.findViewById(R.id.accentButton3);
        accentButton4 = view.findViewById(R.id.accentButton4);
        accentButton5 = view.findViewById(R.id.accentButton5);
        accentButton6 = view.findViewById(R.id.accentButton6);

        // Get the index of the currently selected accent color from the night theme settings
        selectedIndex = ActivityNightThemeSettings.accentIndex;
        // clearSelection and updateSelection need all seven buttons bound, so they run only after
        // the lookups above. A stored accentIndex outside 0–6 leaves every button unhighlighted.
        clearSelection();
        updateSelection();

        // Set the color filters for the accent buttons based on the predefined color palette
        accentButton0.setColorFilter(AppState.colorPalette[0], PorterDuff.Mode.SRC_IN);
        // AppState.colorPalette must hold at least seven entries. SRC_IN replaces each button's
        // color with its palette color while keeping the button's own alpha.
        accentButton1.setColorFilter(AppState.colorPalette[1], PorterDuff.Mode.SRC_IN);
        accentButton2.setColorFilter(AppState.colorPalette[2], PorterDuff.Mode.SRC_IN);
        accentButton3.setColorFilter(AppState.colorPalette[3], PorterDuff.Mode.SRC_IN);
        accentButton4.setColorFilter(AppState.colorPalette[4], PorterDuff.Mode.SRC_IN);
        accentButton5.setColorFilter(AppState.colorPalette[5], PorterDuff.Mode.SRC_IN);
        accentButton6.setColorFilter(AppState.colorPalette[6], PorterDuff.Mode.SRC_IN);

        // Set click listeners for each accent button to handle selection
        accentButton0.setOnClickListener(new View.OnClickListener() {
            // Each button clears every highlight and then marks only itself, so exactly one button
            // is highlighted at a time. The choice stays local to the dialog until OK is pressed.
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                clearSelection();
                updateSelection();
            }
        });

        accentButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                clearSelection();
                updateSelection();
            }
        });

        accentButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                clearSelection();
                updateSelection();
            }
        });

        accentButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                clearSelection();
                updateSelection();
            }
        });

        accentButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 4;
                clearSelection();
                updateSelection();
            }
        });

        accentButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 5;
                clearSelection();
                updateSelection();
            }
        });

        accentButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 6;
                clearSelection();
                updateSelection();
            }
        });

        // Set click listener for the "OK" button
        TextView saveBtn = view.findViewById(R.id.textOK);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The static accentIndex is written before the listener runs, so a host reading
                // the field during the callback sees the new value. Cancel leaves it untouched.
                ActivityNightThemeSettings.accentIndex = selectedIndex;
                // listener is non-null only while the fragment is attached, which covers any time
                // the OK button can be clicked.
                listener.onAccentSelected(selectedIndex);
                getDialog().dismiss();
            }
        });

        // Set click listener for the "Cancel" button
        TextView cancelBtn = view.findViewById(R.id.textCANCEL);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    // Called when the fragment is detached from the activity
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the detached activity.
        listener = null;
    }

    // Clears the background of all accent buttons, resetting them to transparent
    public final void clearSelection() {
        // Resets all seven buttons, so a previously highlighted one does not stay marked after the
        // selection moves.
        accentButton0.setBackgroundResource(android.R.color.transparent);
        accentButton1.setBackgroundResource(android.R.color.transparent);
        accentButton2.setBackgroundResource(android.R.color.transparent);
        accentButton3.setBackgroundResource(android.R.color.transparent);
        accentButton4.setBackgroundResource(android.R.color.transparent);
        accentButton5.setBackgroundResource(android.R.color.transparent);
        accentButton6.setBackgroundResource(android.R.color.transparent);
    }

    // Updates the background of the currently selected accent button
    public final void updateSelection() {
        // Sets the circle background on the selected button and then tints it opaque yellow. Any
        // index outside 0–6 returns before tinting, leaving no highlight.
        ImageView selectedButton;
        if (selectedIndex == 0) {
            accentButton0.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton0;
        } else if (selectedIndex == 1) {
            accentButton1.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton1;
        } else if (selectedIndex == 2) {
            accentButton2.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton2;
        } else if (selectedIndex == 3) {
            accentButton3.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton3;
        } else if (selectedIndex == 4) {
            accentButton4.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton4;
        } else if (selectedIndex == 5) {
            accentButton5.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton5;
        } else if (selectedIndex == 6) {
            accentButton6.setBackgroundResource(R.drawable.circle);
            selectedButton = accentButton6;
        } else {
            return;  // If no valid index, return
        }

        // Set the background color of the selected button to yellow
        selectedButton.getBackground().setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN);
    }
}
