/*
 * Shows a share prompt as a dialog, with one button per supported social app plus Share Now and
 * Maybe Later. onCreateView inflates the layout and hides each app button whose package
 * isAppInstalled cannot find. It wires each app button to send a plain-text ACTION_SEND, carrying
 * the sharing text and a Play Store link for this app, limited to that app's package. Share Now
 * offers every app through the system chooser and sets AppState.isShadowed before dismissing. The
 * view code calls getDialog(), so the fragment must be shown as a dialog.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.R;

public class ShareDialogFragment extends DialogFragment {
    public Button maybeLaterButton;
    public Button shareNowButton;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView twitterButton;
    public ImageView linkedinButton;
    public ImageView whatsappButton;
    /**
     * True only when the full Facebook package is installed; it is set in onCreateView and read by
     * the Facebook button to pick its target package.
     */
    public boolean facebookInstalled;
    /**
     * Looks the package up by name with flags 0, and NameNotFoundException means not installed.
     * Where package visibility rules apply, a package hidden from this app also reports false.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.share_dialog, container, false);

        // Makes the dialog window transparent so only the inflated layout is drawn; getDialog() is
        // null unless the fragment is shown as a dialog, and this line would then throw.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The card's color comes from AppState.setCardColor, which gets the application context.
        AppState.setCardColor(getActivity().getApplicationContext(), (CardView) v.findViewById(R.id.congratulation_card));

        TextView textAmp;
        TextView textTitle;
        textAmp = (TextView) v.findViewById(R.id.textAmp);
        textTitle = (TextView) v.findViewById(R.id.textTitle);
        facebookButton = (ImageView) v.findViewById(R.id.shareButton1);
        instagramButton = (ImageView) v.findViewById(R.id.shareButton2);
        twitterButton = (ImageView) v.findViewById(R.id.shareButton3);
        linkedinButton = (ImageView) v.findViewById(R.id.shareButton4);
        whatsappButton = (ImageView) v.findViewById(R.id.shareButton5);
        maybeLaterButton = (Button) v.findViewById(R.id.buttonMaybeLater);
        shareNowButton = (Button) v.findViewById(R.id.buttonShareNow);

        // Reset each time the view is created so the check below decides it afresh.
        facebookInstalled = false;

        // The button shows if either the full or the lite Facebook package is present.
        if (isAppInstalled(getActivity(), "com.facebook.katana") || isAppInstalled(getActivity(), "com.facebook.lite")) {
            facebookButton.setVisibility(View.VISIBLE);
        } else {
            facebookButton.setVisibility(View.GONE);
        }

        // Only the full package sets the flag; with just the lite app installed, the button is
        // visible and shares to the lite package.
        if (isAppInstalled(getActivity(), "com.facebook.katana")) {
            facebookInstalled = true;
        }

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is the localized sharing_text, a space, then the Play Store details URL
                // ending in this app's own package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);

                // Prefers the full Facebook app when both packages are installed.
                if (facebookInstalled) {
                    shareIntent.setPackage("com.facebook.katana");
                } else {
                    shareIntent.setPackage("com.facebook.lite");
                }

                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                // The chooser wraps the targeted intent and shows the strShare title.
                if (chooserIntent != null) startActivity(chooserIntent);

            }
        });

        // Each remaining app button follows the same pattern: it is visible only when its package
        // is installed, and its intent is pinned to that package.
        if (isAppInstalled(getActivity(), "com.instagram.android")) {
            instagramButton.setVisibility(View.VISIBLE);
        } else {
            instagramButton.setVisibility(View.GONE);
        }

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                // setPackage limits delivery to the Instagram package, so no other app receives
                // this intent.
                shareIntent.setPackage("com.instagram.android");

                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                if (chooserIntent != null) startActivity(chooserIntent);

            }
        });

        if (isAppInstalled(getActivity(), "com.twitter.android")) {
            twitterButton.setVisibility(View.VISIBLE);
        } else {
            twitterButton.setVisibility(View.GONE);
        }

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                // Pinned to the Twitter package in the same way.
                shareIntent.setPackage("com.twitter.android");

                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                if (chooserIntent != null) startActivity(chooserIntent);

            }
        });

        if (isAppInstalled(getActivity(), "com.linkedin.android")) {
            linkedinButton.setVisibility(View.VISIBLE);
        } else {
            linkedinButton.setVisibility(View.GONE);
        }

        linkedinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                // Pinned to the LinkedIn package.
                shareIntent.setPackage("com.linkedin.android");

                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                if (chooserIntent != null) startActivity(chooserIntent);

            }
        });

        if (isAppInstalled(getActivity(), "com.whatsapp")) {
            whatsappButton.setVisibility(View.VISIBLE);
        } else {
            whatsappButton.setVisibility(View.GONE);
        }

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                // Pinned to the WhatsApp package.
                shareIntent.setPackage("com.whatsapp");

                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                if (chooserIntent != null) startActivity(chooserIntent);

            }
        });

        shareNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // labelRes is the manifest label's resource id; it is nonzero only when the label
                // is a string resource, which the getString call below needs.
                int stringId = view.getContext().getApplicationInfo().labelRes;
                // Share Now uses this fixed English text instead of sharing_text and appends the
                // package name to the link.
                String strText = "This is an awesome Alarm Clock for Android! https://play.google.com/store/apps/details?id=";
                String appPackageName = view.getContext().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The app's name goes in EXTRA_SUBJECT for receivers that use a subject line.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, view.getContext().getResources().getString(stringId));
                shareIntent.putExtra(Intent.EXTRA_TEXT, strText + appPackageName);

                // With no setPackage here, the chooser lists every app that accepts plain text.
                Intent chooserIntent = Intent.createChooser(shareIntent,
                        view.getContext().getResources().getString(R.string.strShare));

                if (chooserIntent != null) startActivity(chooserIntent);

                // Set only after the chooser starts; Maybe Later never sets it.
                AppState.isShadowed = true;

                // Closes the fragment once the chooser has been launched.
                getDialog().dismiss();

            }
        });

        maybeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the dialog without sharing or changing AppState.
                getDialog().dismiss();

            }
        });

        return v;
    }
}
