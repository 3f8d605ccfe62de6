/*
 * Dialog prompting the user to get premium, drawn on a transparent window with a card colored
 * through AppState.setCardColor. A caller may set message before the view is built to replace the
 * text of the textAmp view. The get button closes the dialog and opens PremiumActivity from the
 * host; the maybe-later button is handed to a DismissDialogListener built with this fragment.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

public class PremiumDialogFragment extends DialogFragment {
    public TextView getPremiumButton;
    public TextView maybeLaterButton;
    /**
     * Optional text for ampText; it must be set before onCreateView runs, and when null the
     * layout's own text stays.
     */
    public String message;
    public TextView ampText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_get_premium, container, false);

        // The transparent background leaves only the card visible instead of the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        getPremiumButton = (TextView) rootView.findViewById(R.id.getButton);
        maybeLaterButton = (TextView) rootView.findViewById(R.id.maybeLaterButton);
        ampText = (TextView) rootView.findViewById(R.id.textAmp);

        CardView cardView = (CardView) rootView.findViewById(R.id.congratulation_card);
        AppState.setCardColor(getActivity().getApplicationContext(), cardView);

        if (message != null) {
            ampText.setText(message);
        }

        getPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then PremiumActivity is started from the host
                // activity, so the prompt is closed when the new screen opens.
                getDialog().dismiss();
                int whichMenu = AppState.spinnerPosition;

                getActivity().startActivity(new Intent(getActivity(), PremiumActivity.class));
            }
        });

        maybeLaterButton.setOnClickListener(new DismissDialogListener(this));

        return rootView;
    }
}
