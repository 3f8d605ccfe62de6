/*
 * Runs a clock-face picker: a horizontal list of faces, a preview of the chosen face, and a button
 * whose label depends on the face and on the stored premium flag. onCreate loads settings,
 * purchases and theme tables into the shared AppState statics before it builds the views, and
 * updatePreview and loadClockFaces then read those statics. Applying a face goes through
 * saveClockFaceStyle, which stores the index, refreshes the small analog widgets and closes the
 * screen. Billing results arrive in onPurchasesUpdated, which hands them to processPurchases; it
 * sets per-face and all-faces flags in AppState and shows the premium box when the pack is owned.
 */
package com.valrorix.clock.timer.theme;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.ads.PreferenceStore;
import app.ads.reward.RewardAdManager;
import app.clock.ui.AppState;
import app.clock.ui.AppUtils;
import app.clock.ui.ClockFaceAdapter;
import app.clock.ui.RewardedAdClickListener;
import app.clock.ui.SettingsStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the adapter's ClockFaceListener, since loadClockFaces assigns this to
 * adapter.listener, and as the billing PurchasesUpdatedListener.
 */
public class ActivityClockFaceSettings extends AppCompatActivity implements ClockFaceAdapter.ClockFaceListener, PurchasesUpdatedListener {
	public Toolbar toolbar;
	public ClockFaceAdapter adapter;
	public RecyclerView clockFaceList;
	public ImageView clockPreview;
	public ImageView hourHandPreview;
	public ImageView minuteHandPreview;
	/**
	 * Index of the face in the preview; it starts from AppState.dateIndex, drives the face-27 and
	 * label checks in updatePreview, and is the face that billingListener marks as owned and
	 * saves.
	 */
	public int selectedFace;
	public TextView allThemesText;
	public ConstraintLayout allThemesPackBox;
	public Button previewBuyButton;
	public ConstraintLayout premiumBox;
	public TextView premiumText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stores are read before any AppState field is used below, and the same loads are
		// repeated in onResume.
		SettingsStore.loadTimerPrefs(getApplicationContext());
		SettingsStore.loadAlarms(getApplicationContext());
		SettingsStore.loadInAppPurchases(getApplicationContext());

		AppState.resetFlags();
		AppState.applyAppTheme(this);

		AppState.applyAccentStyle(this);

		// Light themes add LIGHT_STATUS_BAR so the status-bar icons turn dark; both branches lay
		// out fullscreen behind the status bar, which is made transparent next.
		if (AppState.whiteThemeFlags[AppState.selectedTheme])
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		else
			getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.TRANSPARENT);

		setContentView(R.layout.activity_clockface_settings);

		toolbar = findViewById(R.id.bar_alarm);

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.select_theme);

		// A rewarded ad is loaded only when the stored premium flag is false.
		Boolean isPremium =  PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);

		if(!isPremium) {
			RewardAdManager.getInstance(MyApplication.appContext).loadAd();
		}
		
		if (AppState.whiteThemeFlags[AppState.selectedTheme])
			toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
		else
			toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));

		// These loads run before updatePreview and loadClockFaces at the end of onCreate, which
		// index AppState tables.
		AppState.loadThemeTables(getApplicationContext());
		AppState.loadNightThemes(getApplicationContext());

		AppState.resetFlags();
		AppState.fillStoreLabels(getApplicationContext());
		ImageView hImg = (ImageView)findViewById(R.id.headerImage);
		AppState.setThemeIcon(hImg);

		clockFaceList = (RecyclerView) findViewById(R.id.rvClockFaces);

		clockPreview = (ImageView) findViewById(R.id.clockPreview);
		hourHandPreview = (ImageView) findViewById(R.id.hourHandPreview);
		minuteHandPreview = (ImageView) findViewById(R.id.minuteHandPreview);

		allThemesPackBox = (ConstraintLayout) findViewById(R.id.allThemesPackBox);
		ImageView crownImage = (ImageView)findViewById(R.id.crownImage);
		TextView allThemesText1 = (TextView) findViewById(R.id.allThemesText);
		TextView allThemesText2 = (TextView) findViewById(R.id.allThemesText2);
		allThemesText = (TextView) findViewById(R.id.allThemesText3);
		previewBuyButton = (Button) findViewById(R.id.previewBuyButton);

		premiumBox = (ConstraintLayout) findViewById(R.id.premiumBox);
		premiumText = (TextView)findViewById(R.id.premiumText);

		// The premium box starts hidden, and each check below can show it and hide the pack offer.
		// If both flags are true, the purchase check runs second, so its all_clock_faces text
		// replaces premium_gold.
		premiumBox.setVisibility(View.GONE);

		if (AppState.isTutorialShown) {
			premiumBox.setVisibility(View.VISIBLE);
			allThemesPackBox.setVisibility(View.GONE);
			premiumText.setText(getString(R.string.premium_gold));
		}


		if (AppState.isPurchaseVerified) {
			premiumBox.setVisibility(View.VISIBLE);
			allThemesPackBox.setVisibility(View.GONE);
			premiumText.setText(getString(R.string.all_clock_faces));
		}

		allThemesText.setText(AppState.bagSymbol);

		previewBuyButton.setOnClickListener(new RewardedAdClickListener(this));

		// updatePreview must run after the preview ImageViews and previewBuyButton are found,
		// because it sets all of them.
		selectedFace = AppState.dateIndex;

		updatePreview(selectedFace);
		loadClockFaces();
	}

	/**
	 * Fills the list of clock faces
	 */
	public final void loadClockFaces() {
		// List positions 0 to 18 are passed through AppState.mapThemeIndex, so the adapter
		// receives the 19 mapped face ids in position order; a new face needs another position
		// here.
		ArrayList<Integer> faces = new ArrayList<Integer>();

		faces.add(AppState.mapThemeIndex(0));
		faces.add(AppState.mapThemeIndex(1));
		faces.add(AppState.mapThemeIndex(2));
		faces.add(AppState.mapThemeIndex(3));
		faces.add(AppState.mapThemeIndex(4));
		faces.add(AppState.mapThemeIndex(5));
		faces.add(AppState.mapThemeIndex(6));
		faces.add(AppState.mapThemeIndex(7));
		faces.add(AppState.mapThemeIndex(8));
		faces.add(AppState.mapThemeIndex(9));
		faces.add(AppState.mapThemeIndex(10));
		faces.add(AppState.mapThemeIndex(11));
		faces.add(AppState.mapThemeIndex(12));
		faces.add(AppState.mapThemeIndex(13));
		faces.add(AppState.mapThemeIndex(14));
		faces.add(AppState.mapThemeIndex(15));
		faces.add(AppState.mapThemeIndex(16));
		faces.add(AppState.mapThemeIndex(17));
		faces.add(AppState.mapThemeIndex(18));

		// Horizontal, not reversed; face clicks reach this activity through the listener assigned
		// below.
		clockFaceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		adapter = new ClockFaceAdapter(this, faces);
		adapter.listener = this;
		clockFaceList.setAdapter(adapter);
	}

	/**
	 * Writes the style to AppState.dateIndex and under "ClockFaceStyle" in the "TimerPrefs"
	 * preferences, updates every placed small analog widget, then finishes the activity, so every
	 * caller leaves this screen.
	 */
	public void saveClockFaceStyle(Context context, int style) {
		AppState.dateIndex = style;

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences("TimerPrefs", MODE_PRIVATE);
		editor = settings.edit();

		editor.putInt("ClockFaceStyle", AppState.dateIndex);

		editor.apply();
		editor.commit();

		// Refresh all small analog clock widgets
		WidgetAnalogClockSmall widgetAnalogClockSmall = new WidgetAnalogClockSmall();
		// Widget ids are looked up for the WidgetAnalogClockSmall component only, so other widget
		// classes are not refreshed; with none placed the id array is empty.
		widgetAnalogClockSmall.onUpdate(context, AppWidgetManager.getInstance(context), AppWidgetManager.getInstance(context.getApplicationContext()).
				getAppWidgetIds(
						new ComponentName(context.getApplicationContext(), WidgetAnalogClockSmall.class))
		);

		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Face 27 uses a single drawable and hides both hand views. Any other face takes its dial from
	 * gridCellHeights[index] and its hands from gridCellStates and gridCellSpans at
	 * mapDayCode(index). The branch tests the field selectedFace while the images use the
	 * argument, and onCreate passes selectedFace.
	 */
	public final void updatePreview(int index) {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR);
		int minute = cal.get(Calendar.MINUTE);
		String dateDayPart1;
		dateDayPart1 = AppState.getLocalizedDate();
		final SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
		final SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat sdfAmPm = new SimpleDateFormat("a");
		final SimpleDateFormat sdfSecNo = new SimpleDateFormat("ss");
		String dtAmPm = sdfAmPm.format(cal.getTime());
		String tAmPmNo = sdfSecNo.format(cal.getTime());
		String timeDayPart1 = sdf.format(cal.getTime());
		String timeDayPart2 = sdf1.format(cal.getTime());

		if (selectedFace == 27) {
			hourHandPreview.setVisibility(View.GONE);
			minuteHandPreview.setVisibility(View.GONE);
			clockPreview.setImageResource(R.drawable.clock27);
		} else {
			hourHandPreview.setVisibility(View.VISIBLE);
			minuteHandPreview.setVisibility(View.VISIBLE);
			clockPreview.setImageResource(AppState.gridCellHeights[index]);
			hourHandPreview.setImageResource(AppState.gridCellStates[AppState.mapDayCode(index)]);
			minuteHandPreview.setImageResource(AppState.gridCellSpans[AppState.mapDayCode(index)]);
		}

		previewBuyButton.setBackgroundResource(R.drawable.free_button);

		// Faces 0 and 27 get strApplyWithAd, and face 5, for example, gets
		// upgrade_premium_to_apply; a true premium flag replaces either label with strApply.
		int buttonName = ((selectedFace == 0) || (selectedFace == 27)) ? R.string.strApplyWithAd : R.string.upgrade_premium_to_apply;
		Boolean isPremium =  PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);
		previewBuyButton.setText(isPremium ? R.string.strApply : buttonName);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up/home closes without saving, while action_save writes the timer prefs and clock format
		// before it closes.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		if (id == R.id.action_save) {
			SettingsStore.saveTimerPrefs(getApplicationContext());
			SettingsStore.saveClockFormat(getApplicationContext());
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the same stores and tables as onCreate. Only the toolbar colour and the button
		// label are refreshed here, not the preview or the premium box.
		SettingsStore.loadTimerPrefs(getApplicationContext());
		SettingsStore.loadInAppPurchases(getApplicationContext());

		AppState.loadThemeTables(getApplicationContext());
		AppState.loadNightThemes(getApplicationContext());
		AppState.resetFlags();
		AppState.fillStoreLabels(getApplicationContext());

		if (AppState.whiteThemeFlags[AppState.selectedTheme])
			toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
		else
			toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));

		Boolean isPremium =  PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);

		// The label changes only for premium users; otherwise the label set by updatePreview
		// stays.
		if (isPremium) {
			previewBuyButton.setText(R.string.strApply);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Purchase flags are written back after super.onDestroy, which covers flags that
		// processPurchases set without reaching a save.
		SettingsStore.saveInAppPurchases(getApplicationContext());
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}

	/**
	 * On response code 0 it marks the selected face as owned in alarmExpandedFlags and refreshes
	 * the premium box if the pack is owned. It then saves purchases and applies the face through
	 * saveClockFaceStyle, which finishes the activity; the thank-you toast uses the application
	 * context, so it still shows afterwards.
	 */
	public AcknowledgePurchaseResponseListener billingListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			if (billingResult.getResponseCode() == 0) {
				Log.d("purchase", "PURCHASED 1");
				AppState.alarmExpandedFlags[selectedFace] = true;
				if (AppState.isPurchaseVerified) {
					premiumBox.setVisibility(View.VISIBLE);
					allThemesPackBox.setVisibility(View.GONE);
					premiumText.setText(getString(R.string.all_clock_faces));
				}
				SettingsStore.saveInAppPurchases(getApplicationContext());

				saveClockFaceStyle(getApplicationContext(), selectedFace);

				Toast.makeText(getApplicationContext(), R.string.thanks_for_purchase, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Code 0 with a null list does not match here and falls through to the last branch, which
		// shows "Error " plus the debug message.
		if (billingResult.getResponseCode() == 0
				&& purchases != null) {
			processPurchases(purchases);

		} else if (billingResult.getResponseCode() == 7) {
			// Item already owned
			throw new NullPointerException();
		} else if (billingResult.getResponseCode() == 1) {
			// Code 1 is the cancelled case, with a toast only; no flags change.
			Toast.makeText(getApplicationContext(), R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
		} else {
			// Handle any other error codes.
			Toast.makeText(getApplicationContext(), new StringBuilder("Error ").append(billingResult.getDebugMessage()).toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each purchase's product ids are matched against fixed names, and each match sets the
	 * alarmExpandedFlags slot with the same number, so product_clock_face_5 sets slot 5; the pack
	 * product sets isPurchaseVerified. These flags are set before the purchase state and signature
	 * are checked.
	 */
	public void processPurchases(List<Purchase> allPurchases) {
		for (Purchase purchase : allPurchases) {
			if (purchase.getProducts().contains("product_clock_face_1"))
				AppState.alarmExpandedFlags[1] = true;
			if (purchase.getProducts().contains("product_clock_face_2"))
				AppState.alarmExpandedFlags[2] = true;
			if (purchase.getProducts().contains("product_clock_face_4"))
				AppState.alarmExpandedFlags[4] = true;
			if (purchase.getProducts().contains("product_clock_face_5"))
				AppState.alarmExpandedFlags[5] = true;
			if (purchase.getProducts().contains("product_clock_face_7"))
				AppState.alarmExpandedFlags[7] = true;
			if (purchase.getProducts().contains("product_clock_face_13"))
				AppState.alarmExpandedFlags[13] = true;
			if (purchase.getProducts().contains("product_clock_face_14"))
				AppState.alarmExpandedFlags[14] = true;
			if (purchase.getProducts().contains("product_clock_face_15"))
				AppState.alarmExpandedFlags[15] = true;
			if (purchase.getProducts().contains("product_clock_face_16"))
				AppState.alarmExpandedFlags[16] = true;
			if (purchase.getProducts().contains("product_clock_face_17"))
				AppState.alarmExpandedFlags[17] = true;
			if (purchase.getProducts().contains("product_clock_face_18"))
				AppState.alarmExpandedFlags[18] = true;
			if (purchase.getProducts().contains("product_clock_face_19"))
				AppState.alarmExpandedFlags[19] = true;
			if (purchase.getProducts().contains("product_clock_face_20"))
				AppState.alarmExpandedFlags[20] = true;
			if (purchase.getProducts().contains("product_clock_face_21"))
				AppState.alarmExpandedFlags[21] = true;
			if (purchase.getProducts().contains("product_clock_face_24"))
				AppState.alarmExpandedFlags[24] = true;
			if (purchase.getProducts().contains("product_clock_face_25"))
				AppState.alarmExpandedFlags[25] = true;
			if (purchase.getProducts().contains("product_clock_face_26"))
				AppState.alarmExpandedFlags[26] = true;

			if (purchase.getProducts().contains("product_all_clock_faces_pack"))
				AppState.isPurchaseVerified = true;

			// KOD GLOBAL VALIDACIQ ZA HACK
			if (purchase.getPurchaseState() == 1) {
				// For state 1 the signature is checked with AppUtils.verifyPurchase, and an
				// IOException leaves verified false. A failed check shows a toast and returns, so
				// the rest of the list is skipped and the premium-box update after the loop does
				// not run.
				boolean verified = false;
				try {
					verified = AppUtils.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase.getOriginalJson(), purchase.getSignature());
				} catch (IOException e) {}
				
				if (!verified) {
					Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!purchase.isAcknowledged()) {
					String token = purchase.getPurchaseToken();

					if(token != null) {
						AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
						// The acknowledgement request is built but never sent
						throw new NullPointerException();
					} else {
						throw new IllegalArgumentException("Purchase token must be set");
					}

				} else {
					// An already-acknowledged purchase is saved at once, and the loop moves on to
					// the next purchase.
					Log.d("purchase", "PURCHASE COMPLETE");
					SettingsStore.saveInAppPurchases(getApplicationContext());
				}
			}
			else if (purchase.getPurchaseState() == 2) {
				// Pending (2) and unknown (0) states are only logged; flags set above for these
				// purchases stay set.
				Log.d("purchase", "Purchase is Pending. Please complete Transaction");
			} else if (purchase.getPurchaseState() == 0) {
				Log.d("purchase", "PURCHASE STATUS UNKNOWN");
			}
		}
		// Runs once after the loop. It shows the premium box whenever the pack flag is true,
		// whether this call set it or an earlier load did.
		if (AppState.isPurchaseVerified) {
			premiumBox.setVisibility(View.VISIBLE);
			allThemesPackBox.setVisibility(View.GONE);
			premiumText.setText(getString(R.string.all_clock_faces));
		}
	}
}
