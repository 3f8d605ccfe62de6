/*
 * Lets the user pick one of seven accent colors in a dialog and commits the pick only when OK is
 * pressed. When the view is created, selectedIndex is seeded from
 * ActivityThemeSettings.accentColorIndex. Each color tap then changes selectedIndex and redraws
 * the highlight, clearing all seven buttons before circling the chosen one. OK writes the index
 * back to ActivityThemeSettings and reports it to the host activity through
 * AccentSelectionListener; Cancel only dismisses. The host must implement that interface: onAttach
 * checks this and onDetach clears the reference.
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

import com.valrorix.clock.timer.theme.ActivityThemeSettings;
import com.valrorix.clock.timer.theme.R;

/**
 * Dialog for picking the accent color.
 */
public class AccentColorDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and null again after onDetach; the OK handler calls it directly, so OK only
     * works while the fragment is attached.
     */
    public AccentSelectionListener listener;

    /**
     * Receives the committed index, which comes from selectedIndex and so is 0 to 6 when it is set
     * by the color buttons.
     */
    public interface AccentSelectionListener {
        void onAccentSelected(int newAccent);
    }

    /**
     * Pending choice that is not saved anywhere until OK. A value outside 0 to 6 matches no case
     * in highlightSelected, so no button is circled.
     */
    public int selectedIndex;

    public AccentColorDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in onCreateView. clearHighlights and highlightSelected dereference all seven, so
     * they may only run after the view has been created.
     */
    public ImageView colorButton0, colorButton1, colorButton2, colorButton3,
            colorButton4, colorButton5, colorButton6;

    /**
     * Resets every button's background so that, after highlightSelected, at most one circle is
     * visible. Skipping this would leave the previous choice circled too.
     */
    public final void clearHighlights() {
        colorButton0.setBackgroundResource(android.R.color.transparent);
        colorButton1.setBackgroundResource(android.R.color.transparent);
        colorButton2.setBackgroundResource(android.R.color.transparent);
        colorButton3.setBackgroundResource(android.R.color.transparent);
        colorButton4.setBackgroundResource(android.R.color.transparent);
        colorButton5.setBackgroundResource(android.R.color.transparent);
        colorButton6.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Puts the circle drawable behind the button matching selectedIndex and tints it yellow with
     * SRC_IN, which keeps the circle's shape and replaces its color. For example, selectedIndex 3
     * circles colorButton3 and leaves the others as clearHighlights left them.
     */
    public final void highlightSelected() {
        switch (selectedIndex) {
            case 0:
                colorButton0.setBackgroundResource(R.drawable.circle);
                colorButton0.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                colorButton1.setBackgroundResource(R.drawable.circle);
                colorButton1.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                colorButton2.setBackgroundResource(R.drawable.circle);
                colorButton2.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                colorButton3.setBackgroundResource(R.drawable.circle);
                colorButton3.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                colorButton4.setBackgroundResource(R.drawable.circle);
                colorButton4.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 5:
                colorButton5.setBackgroundResource(R.drawable.circle);
                colorButton5.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
            case 6:
                colorButton6.setBackgroundResource(R.drawable.circle);
                colorButton6.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /**
     * Order matters: all buttons are bound before the highlight methods touch them, and the
     * initial highlight is drawn before any click listener can change selectedIndex.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_accent_selector, container, false);

        // A transparent window background stops the default dialog frame from showing around the
        // card.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CardView convicard = (CardView) view.findViewById(R.id.congratulation_card);

        AppState.setCardColor(getActivity().getApplicationContext(),convicard);

        colorButton0 = (ImageView) view.findViewById(R.id.accentButton0);
        colorButton1 = (ImageView) view.findViewById(R.id.accentButton1);
        colorButton2 = (ImageView) view.findViewById(R.id.accentButton2);
        colorButton3 = (ImageView) view.findViewById(R.id.accentButton3);
        colorButton4 = (ImageView) view.findViewById(R.id.accentButton4);
        colorButton5 = (ImageView) view.findViewById(R.id.accentButton5);
        colorButton6 = (ImageView) view.findViewById(R.id.accentButton6);
        // Seeding from the stored index makes a reopened dialog show the accent currently in use.
        selectedIndex = ActivityThemeSettings.accentColorIndex;
        clearHighlights();
        highlightSelected();

        // Each color button only changes the pending choice and redraws; nothing is stored or
        // reported until OK.
        colorButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 4;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 5;
                clearHighlights();
                highlightSelected();
            }
        });

        colorButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 6;
                clearHighlights();
                highlightSelected();
            }
        });

        TextView ok = (TextView) view.findViewById(R.id.textOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static index is written before the callback, so a host that reads
                // ActivityThemeSettings.accentColorIndex inside onAccentSelected already sees the
                // new value.
                ActivityThemeSettings.accentColorIndex = selectedIndex;
                listener.onAccentSelected(selectedIndex);
                getDialog().dismiss();
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.textCANCEL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops selectedIndex, and the stored accent index stays as it was.
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails if the activity lacks the interface, and that failure is rethrown as
            // a ClassCastException with a message.
            listener = (AccentSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement Fragment Two." );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference so the fragment does not keep it after detaching.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
