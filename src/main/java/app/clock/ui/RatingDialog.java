/*
 * Shows a two-step rating prompt as a DialogFragment. Two flags, awaitingFeedback and
 * showingFollowUp, record which second screen is showing. From the first screen, the rate button
 * switches to a rating follow-up and the bug-report button switches to a feedback question. On the
 * follow-up, rate saves a flag and opens the store page. On the feedback screen, rate opens a mail
 * chooser with device details. On either second screen, the other button only dismisses the
 * dialog.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.R;

import java.util.Locale;

public class RatingDialog extends DialogFragment {

    public boolean awaitingFeedback;
    public ImageView fiveStarsImage;
    public boolean showingFollowUp;
    public TextView titleText;
    public Button bugReportButton;
    public Button rateButton;
    public TextView messageText;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        final View dialogView = layoutInflater.inflate(R.layout.evaluation_dialog_new, viewGroup, false);

        // A transparent window background leaves only the inflated card visible instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rateButton = (Button) dialogView.findViewById(R.id.buttonRateFiveStars);
        bugReportButton = (Button) dialogView.findViewById(R.id.buttonReportBugs);
        messageText = (TextView) dialogView.findViewById(R.id.textAmp);
        titleText = (TextView) dialogView.findViewById(R.id.textTitle);
        fiveStarsImage = (ImageView) dialogView.findViewById(R.id.imageFiveStars);
        // The stars stay hidden until the rating follow-up is shown.
        fiveStarsImage.setVisibility(View.GONE);

        // Both flags start false on every view creation; at most one of them is ever set, because
        // each button sets its flag only from the first screen.
        awaitingFeedback = false;
        showingFollowUp = false;
        CardView card = (CardView) dialogView.findViewById(R.id.congratulation_card);
        AppState.setCardColor(getActivity().getApplicationContext(), card);


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback screen: opens a mail chooser addressed to the support address with
                // device details in the body, then closes the dialog.
                if (awaitingFeedback) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "support@app.example"));
                    String str = Build.MANUFACTURER;
                    String str2 = Build.MODEL;
                    // Avoids repeating the maker: e.g. maker "Acme" with model "X1" gives "Acme
                    // X1", while model "Acme X1" stays as it is.
                    if (!str2.startsWith(str)) {
                        str2 = str + " " + str2;
                    }
                    String str3 = Build.VERSION.RELEASE;
                    // Country comes from the app's resources while language comes from the system
                    // configuration, so the two may reflect different settings.
                    String country = view.getContext().getResources().getConfiguration().locale.getCountry();
                    Locale locale = Resources.getSystem().getConfiguration().locale;
                    i.putExtra("android.intent.extra.SUBJECT", "First Evaluation");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("\r\n\r\nDevice: ");
                    stringBuilder.append(str2);
                    stringBuilder.append("\r\nAndroid Version: ");
                    stringBuilder.append(str3);
                    stringBuilder.append("\r\nApp Version: ");
                    stringBuilder.append("2.39");
                    stringBuilder.append("\r\nCountry: ");
                    stringBuilder.append(country);
                    stringBuilder.append("\r\nLanguage: ");
                    stringBuilder.append(locale);
                    stringBuilder.append("\r\n\r\n");
                    i.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                    Intent createChooser = Intent.createChooser(i, "");
                    if (createChooser != null) {
                        startActivity(createChooser);
                    }
                    getDialog().dismiss();
                }
                if (showingFollowUp) {
                    // isBordered is set before saveUsageAndBuy, so the saved state includes it.
                    AppState.isBordered = true;
                    AppActions.saveUsageAndBuy(view.getContext());
                    String packageName = view.getContext().getPackageName();
                    // The store page is opened by this app's own package name.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    getDialog().dismiss();
                }
                // Runs only on the first screen, because both flags must be false before this
                // click; the branches above dismiss without changing them.
                if (!(awaitingFeedback || showingFollowUp)) {
                    showingFollowUp = true;
                    fiveStarsImage.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.would_you_like_to_rate);
                    messageText.setText(R.string.comments_improve);
                    rateButton.setText(R.string.strOK);
                    bugReportButton.setText(R.string.maybe_later);
                }
            }
        });

        bugReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On either second screen this button only closes the dialog.
                if (awaitingFeedback || showingFollowUp) {
                    getDialog().dismiss();
                    return;
                }
                titleText.setText(R.string.please_share_opinions);
                messageText.setText(R.string.evaluationQuestion2);
                rateButton.setText(R.string.strYES);
                bugReportButton.setText(R.string.maybe_later);
                // Setting this flag makes the next rate click take the mail branch.
                awaitingFeedback = true;
            }
        });

        return dialogView;
    }

}
