/*
 * Dialog that lets the user pick one of ten clock fonts, each shown as a table row with a radio
 * button, a label and a preview drawn in that font. onCreateView looks up all forty views plus OK
 * and cancel, loads the fonts from assets, and wires every view so a tap calls selectFont with its
 * row's index. selectFont is the single place that changes the check marks and the pending choice.
 * The choice is seeded from ActivityNightThemeSettings.fontIndex and written back there only on
 * OK, after which the attached host, a FontSelectListener, is notified.
 */
package app.clock.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;
import com.valrorix.clock.timer.theme.R;

public class FontSelectorDialog extends DialogFragment {

    /**
     * Callback the host activity must implement; onAttach enforces it by casting, and the OK
     * handler calls it after storing the new font index.
     */
    public interface FontSelectListener {
        void onFontSelected(int index);
    }

    /**
     * OK and cancel are plain TextViews used as buttons; only OK writes the pending choice back to
     * the shared static.
     */
    public TextView okButton;
    public TextView cancelButton;
    /**
     * One preview per font; previewTextN gets the typeface loaded from fonts/N.ttf, so index N
     * always pairs a preview with the same asset file.
     */
    public TextView previewText0;
    public TextView previewText1;
    public TextView previewText2;
    public TextView previewText3;
    public TextView previewText4;
    public TextView previewText5;
    public TextView previewText6;
    public TextView previewText7;
    public TextView previewText8;
    public TextView previewText9;

    /**
     * Labels naming each font: index 0 shows the default string, indexes 1 to 9 the font string
     * followed by a number from AppState.formatNumber.
     */
    public TextView fontLabel0;
    public TextView fontLabel1;
    public TextView fontLabel2;
    public TextView fontLabel3;
    public TextView fontLabel4;
    public TextView fontLabel5;
    public TextView fontLabel6;
    public TextView fontLabel7;
    public TextView fontLabel8;
    public TextView fontLabel9;

    /**
     * One radio per font; selectFont alone decides which is checked, so at most one is on after
     * any call.
     */
    public RadioButton fontRadio0;
    public RadioButton fontRadio1;
    public RadioButton fontRadio2;
    public RadioButton fontRadio3;
    public RadioButton fontRadio4;
    public RadioButton fontRadio5;
    public RadioButton fontRadio6;
    public RadioButton fontRadio7;
    public RadioButton fontRadio8;
    public RadioButton fontRadio9;

    /**
     * Whole table rows are made tappable too, so a hit anywhere on a row picks its font.
     */
    public TableRow fontRow0;
    public TableRow fontRow1;
    public TableRow fontRow2;
    public TableRow fontRow3;
    public TableRow fontRow4;
    public TableRow fontRow5;
    public TableRow fontRow6;
    public TableRow fontRow7;
    public TableRow fontRow8;
    public TableRow fontRow9;

    /**
     * Host activity cast in onAttach and set to null in onDetach, so it holds a value only while
     * the fragment is attached.
     */
    public FontSelectListener listener;
    /**
     * Pending choice; it starts from ActivityNightThemeSettings.fontIndex and reaches that field
     * only when OK is tapped, so cancel discards it.
     */
    public int selectedFont;

    /**
     * Clears all ten radios, then checks only the one whose number equals index and records index
     * as the pending choice. Clearing first matters because any radio may still be checked from an
     * earlier call; without it two could show at once. For index 3 the chain checks fontRadio3 and
     * sets selectedFont to 3. An index outside 0 to 9 leaves every radio unchecked yet is still
     * stored, and OK would write it to fontIndex.
     */
    public void selectFont(int index) {
        fontRadio0.setChecked(false);
        fontRadio1.setChecked(false);
        fontRadio2.setChecked(false);
        fontRadio3.setChecked(false);
        fontRadio4.setChecked(false);
        fontRadio5.setChecked(false);
        fontRadio6.setChecked(false);
        fontRadio7.setChecked(false);
        fontRadio8.setChecked(false);
        fontRadio9.setChecked(false);

        // The tests are separate ifs rather than else-if, but since index can equal only one
        // value, one radio at most is checked.
        if (index == 0) {
            fontRadio0.setChecked(true);
        }
        if (index == 1) {
            fontRadio1.setChecked(true);
        }
        if (index == 2) {
            fontRadio2.setChecked(true);
        }
        if (index == 3) {
            fontRadio3.setChecked(true);
        }
        if (index == 4) {
            fontRadio4.setChecked(true);
        }
        if (index == 5) {
            fontRadio5.setChecked(true);
        }
        if (index == 6) {
            fontRadio6.setChecked(true);
        }
        if (index == 7) {
            fontRadio7.setChecked(true);
        }
        if (index == 8) {
            fontRadio8.setChecked(true);
        }
        if (index == 9) {
            fontRadio9.setChecked(true);
        }

        selectedFont = index;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Binds the host as the listener; a host that does not implement FontSelectListener fails
        // here with a ClassCastException carrying a fixed message, before any view is built.
        try {
            listener = (FontSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement Fragment Two.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, since the dialog window adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_font_selector, container, false);
        // A transparent window background leaves only the inflated card visible, so the card color
        // set below is not framed by the default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CardView cardView = (CardView) rootView.findViewById(R.id.congratulation_card);
        // The card is colored from the application context rather than the activity.
        AppState.setCardColor(getActivity().getApplicationContext(), cardView);

        // Seeds the pending choice from the shared static so the dialog opens with the current
        // font checked.
        selectedFont = ActivityNightThemeSettings.fontIndex;

        // The four views of each row share the row's index: tableRowN, radioN, fontIndexN and
        // textClockN all stand for font N.
        fontRow0 = (TableRow) rootView.findViewById(R.id.tableRow0);
        fontRow1 = (TableRow) rootView.findViewById(R.id.tableRow1);
        fontRow2 = (TableRow) rootView.findViewById(R.id.tableRow2);
        fontRow3 = (TableRow) rootView.findViewById(R.id.tableRow3);
        fontRow4 = (TableRow) rootView.findViewById(R.id.tableRow4);
        fontRow5 = (TableRow) rootView.findViewById(R.id.tableRow5);
        fontRow6 = (TableRow) rootView.findViewById(R.id.tableRow6);
        fontRow7 = (TableRow) rootView.findViewById(R.id.tableRow7);
        fontRow8 = (TableRow) rootView.findViewById(R.id.tableRow8);
        fontRow9 = (TableRow) rootView.findViewById(R.id.tableRow9);

        fontRadio0 = (RadioButton) rootView.findViewById(R.id.radio0);
        fontRadio1 = (RadioButton) rootView.findViewById(R.id.radio1);
        fontRadio2 = (RadioButton) rootView.findViewById(R.id.radio2);
        fontRadio3 = (RadioButton) rootView.findViewById(R.id.radio3);
        fontRadio4 = (RadioButton) rootView.findViewById(R.id.radio4);
        fontRadio5 = (RadioButton) rootView.findViewById(R.id.radio5);
        fontRadio6 = (RadioButton) rootView.findViewById(R.id.radio6);
        fontRadio7 = (RadioButton) rootView.findViewById(R.id.radio7);
        fontRadio8 = (RadioButton) rootView.findViewById(R.id.radio8);
        fontRadio9 = (RadioButton) rootView.findViewById(R.id.radio9);

        fontLabel0 = (TextView) rootView.findViewById(R.id.fontIndex0);
        fontLabel1 = (TextView) rootView.findViewById(R.id.fontIndex1);
        fontLabel2 = (TextView) rootView.findViewById(R.id.fontIndex2);
        fontLabel3 = (TextView) rootView.findViewById(R.id.fontIndex3);
        fontLabel4 = (TextView) rootView.findViewById(R.id.fontIndex4);
        fontLabel5 = (TextView) rootView.findViewById(R.id.fontIndex5);
        fontLabel6 = (TextView) rootView.findViewById(R.id.fontIndex6);
        fontLabel7 = (TextView) rootView.findViewById(R.id.fontIndex7);
        fontLabel8 = (TextView) rootView.findViewById(R.id.fontIndex8);
        fontLabel9 = (TextView) rootView.findViewById(R.id.fontIndex9);

        previewText0 = (TextView) rootView.findViewById(R.id.textClock0);
        previewText1 = (TextView) rootView.findViewById(R.id.textClock1);
        previewText2 = (TextView) rootView.findViewById(R.id.textClock2);
        previewText3 = (TextView) rootView.findViewById(R.id.textClock3);
        previewText4 = (TextView) rootView.findViewById(R.id.textClock4);
        previewText5 = (TextView) rootView.findViewById(R.id.textClock5);
        previewText6 = (TextView) rootView.findViewById(R.id.textClock6);
        previewText7 = (TextView) rootView.findViewById(R.id.textClock7);
        previewText8 = (TextView) rootView.findViewById(R.id.textClock8);
        previewText9 = (TextView) rootView.findViewById(R.id.textClock9);
        okButton = (TextView) rootView.findViewById(R.id.textOK);
        cancelButton = (TextView) rootView.findViewById(R.id.textCANCEL);

        // Only the first label uses the default string; for index 3 the label becomes the font
        // string, a space, and AppState.formatNumber(3).
        fontLabel0.setText(getString(R.string.strDefault));
        fontLabel1.setText(getString(R.string.strFont) + " " + AppState.formatNumber(1));
        fontLabel2.setText(getString(R.string.strFont) + " " + AppState.formatNumber(2));
        fontLabel3.setText(getString(R.string.strFont) + " " + AppState.formatNumber(3));
        fontLabel4.setText(getString(R.string.strFont) + " " + AppState.formatNumber(4));
        fontLabel5.setText(getString(R.string.strFont) + " " + AppState.formatNumber(5));
        fontLabel6.setText(getString(R.string.strFont) + " " + AppState.formatNumber(6));
        fontLabel7.setText(getString(R.string.strFont) + " " + AppState.formatNumber(7));
        fontLabel8.setText(getString(R.string.strFont) + " " + AppState.formatNumber(8));
        fontLabel9.setText(getString(R.string.strFont) + " " + AppState.formatNumber(9));

        // The ten typefaces are loaded from the app assets each time the view is created; the file
        // fonts/N.ttf is the font that index N selects.
        Typeface f0 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/0.ttf");
        Typeface f1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/1.ttf");
        Typeface f2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/2.ttf");
        Typeface f3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/3.ttf");
        Typeface f4 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/4.ttf");
        Typeface f5 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/5.ttf");
        Typeface f6 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/6.ttf");
        Typeface f7 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/7.ttf");
        Typeface f8 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/8.ttf");
        Typeface f9 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/9.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/1.ttf");

        // Each preview is drawn in its own font so the user sees the face before choosing it.
        previewText0.setTypeface(f0);
        previewText1.setTypeface(f1);
        previewText2.setTypeface(f2);
        previewText3.setTypeface(f3);
        previewText4.setTypeface(f4);
        previewText5.setTypeface(f5);
        previewText6.setTypeface(f6);
        previewText7.setTypeface(f7);
        previewText8.setTypeface(f8);
        previewText9.setTypeface(f9);

        // Must run after the radios are looked up, since selectFont touches all ten of them; it
        // checks the radio of the seeded index.
        selectFont(selectedFont);

        // Each radio, preview, row and label calls selectFont with its own index, so forty views
        // feed one method; tapping radio 4 or row 4's label has the same effect.
        fontRadio0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(0);
            }
        });

        fontRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(1);
            }
        });

        fontRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(2);
            }
        });

        fontRadio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(3);
            }
        });

        fontRadio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(4);
            }
        });

        fontRadio5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(5);
            }
        });

        fontRadio6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(6);
            }
        });

        fontRadio7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(7);
            }
        });

        fontRadio8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(8);
            }
        });

        fontRadio9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(9);
            }
        });

        // Preview texts select the font they display, matching the radio of the same index.
        previewText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(0);
            }
        });

        previewText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(1);
            }
        });

        previewText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(2);
            }
        });

        previewText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(3);
            }
        });

        previewText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(4);
            }
        });

        previewText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(5);
            }
        });

        previewText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(6);
            }
        });

        previewText7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(7);
            }
        });

        previewText8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(8);
            }
        });

        previewText9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(9);
            }
        });

        // Row handlers cover taps that land between the row's child views.
        fontRow0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(0);
            }
        });

        fontRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(1);
            }
        });

        fontRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(2);
            }
        });

        fontRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(3);
            }
        });

        fontRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(4);
            }
        });

        fontRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(5);
            }
        });

        fontRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(6);
            }
        });

        fontRow7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(7);
            }
        });

        fontRow8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(8);
            }
        });

        fontRow9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(9);
            }
        });

        // Label handlers use the same index as the preview and radio in their row.
        fontLabel0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(0);
            }
        });

        fontLabel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(1);
            }
        });

        fontLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(2);
            }
        });

        fontLabel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(3);
            }
        });

        fontLabel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(4);
            }
        });

        fontLabel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(5);
            }
        });

        fontLabel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(6);
            }
        });

        fontLabel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(7);
            }
        });

        fontLabel8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(8);
            }
        });

        fontLabel9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFont(9);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pending choice is written to the shared static before the listener runs,
                // because the callback's argument is the constant 0 and the new index reaches the
                // host only through fontIndex; the dialog closes afterwards.
                ActivityNightThemeSettings.fontIndex = selectedFont;
                listener.onFontSelected(0);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; fontIndex keeps its earlier value and the pending
                // selectedFont goes with the fragment.
                dismiss();
            }
        });

        // The title is set after the content view is built; with the transparent background it
        // shows only if the dialog style draws one.
        getDialog().setTitle(R.string.font);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference on detach; the OK handler calls through it, so that path works
        // only while the fragment is attached.
        listener = null;
    }
}
