/*
 * Dialog with two actions: emailing a bug report and opening the app's store page. onCreateView
 * inflates the card layout, makes the window background transparent and colours the card through
 * AppState. It wires the report button to an email intent that carries device details. It wires
 * the rate button to save a flag in preferences and then open the store listing.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

import java.util.Locale;
import java.util.Objects;

public class FeedbackDialogFragment extends DialogFragment {
    public Button rateButton;

    @Override // android.app.DialogFragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // android.app.DialogFragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.feedback_fragment_new, viewGroup, false);
        // A transparent window background leaves only the inflated card visible, without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        AppState.setCardColor(getActivity().getApplicationContext(), (CardView) inflate.findViewById(R.id.congratulation_card));
        rateButton = (Button) inflate.findViewById(R.id.buttonRateFiveStars);
        ((Button) inflate.findViewById(R.id.buttonReportBugs)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@clockapp.example"));
                Objects.requireNonNull(FeedbackDialogFragment.this);
                StringBuilder sb = new StringBuilder();
                String str = Build.MANUFACTURER;
                String str2 = Build.MODEL;
                // The manufacturer is prefixed only when the model name does not already start
                // with it, so the name is never repeated. For example, manufacturer "Acme" with
                // model "X1" gives "Acme X1".
                if (!str2.startsWith(str)) {
                    str2 = StringHelper.concat(str, " ", str2);
                }
                String str3 = Build.VERSION.RELEASE;
                Locale locale = Resources.getSystem().getConfiguration().locale;
                intent.putExtra("android.intent.extra.SUBJECT", "Bug Report");
                // The body starts with two empty lines, so the user's text goes above the device,
                // Android version, app version and locale lines.
                sb.append("\r\n\r\nDevice: ");
                sb.append(str2);
                sb.append("\r\nAndroid Version: ");
                sb.append(str3);
                sb.append("\r\nApp Version: ");
                sb.append("2.39");
                sb.append("\r\nLanguage: ");
                sb.append(locale);
                sb.append("\r\n\r\n");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // createChooser wraps the intent so the user picks the mail app, and the activity
                // only starts when a chooser was returned.
                Intent createChooser = Intent.createChooser(intent, "");
                if (createChooser != null) {
                    FeedbackDialogFragment.this.startActivity(createChooser);
                }
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // AppState.isBordered is set and saved through AppActions.savePreferences before
                // leaving for the store, so the choice persists even if the app is closed there.
                AppState.isBordered = true;
                AppActions.savePreferences(view.getContext());
                String packageName = view.getContext().getPackageName();
                // The store URL is built from this app's own package name, taken from the clicked
                // view's context.
                FeedbackDialogFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        new ActivityTimerSettings();
        return inflate;
    }
}
