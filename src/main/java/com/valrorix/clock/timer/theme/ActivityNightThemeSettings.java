/*
 * Lets the user pick a night-clock theme and tune its accent colour, font, digital or analog style
 * and text size, showing the result live in two preview cards: a portrait set of views and a
 * horizontal set whose names end in H. onCreate copies the saved choice from AlarmSlots static
 * fields into accentIndex, fontIndex, sizeIndex, styleIndex and themeIndex. The tabs, dialogs and
 * callbacks change those fields, and each change ends in updatePreview(themeIndex), which redraws
 * both cards from the per-theme tables in AlarmSlots. saveSelection writes the fields back to
 * AlarmSlots, persists them with SettingsStore.saveDream and closes the screen. Billing results
 * arrive through onPurchasesUpdated, which passes successful lists to applyPurchases to check
 * signatures and unlock themes by product id.
 */
package com.valrorix.clock.timer.theme;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.ads.PreferenceStore;
import app.ads.reward.RewardAdManager;
import app.clock.ui.AccentPickerDialog;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.ClockBitmapFactory;
import app.clock.ui.FontSelectorDialog;
import app.clock.ui.NightThemeDialogClickListener;
import app.clock.ui.NightThemeRewardListener;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;
import app.clock.ui.ThemeBoxAdapter2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityNightThemeSettings extends AppCompatActivity implements AccentPickerDialog.AccentSelectionListener, ThemeBoxAdapter2.ThemeSelectListener, FontSelectorDialog.FontSelectListener, PurchasesUpdatedListener {

	/**
	 * Tab shown in the theme list: 0 Popular, 1 Free, 2 Digital, 3 Analog, matching the click
	 * handlers and setupThemeList. It is static, so it outlives this instance, but onCreate resets
	 * it to 0.
	 */
	public static int selectedTab;
	/**
	 * Index into AlarmSlots.colorPalette for the preview text and accent circle, so it must stay
	 * within that array's bounds. Static, and reloaded from AlarmSlots.nightAccentIndex in
	 * onCreate.
	 */
	public static int accentIndex;
	/**
	 * Chooses fonts/<fontIndex>.ttf in applyFonts; 0 to 9 map to a file, and any other value falls
	 * back to the default typeface.
	 */
	public static int fontIndex;

	/**
	 * Rebuilt with a new adapter and layout manager on every setupThemeList call.
	 */
	public RecyclerView rvThemes;
	public ThemeBoxAdapter2 themeAdapter;

	public LinearLayout allThemesPackBox;

	/**
	 * Portrait preview card; each of these views is updated together with its H twin below.
	 */
	public ImageView boxBackground;
	public ImageView boxClockFace;
	public ImageView boxHourHand;
	public ImageView boxMinuteHand;
	public ImageView boxSecondHand;
	public TextView boxTime;
	public TextView boxAmPmText;
	public TextView boxDate;

	/**
	 * Horizontal preview card, kept in step with the portrait card by every drawing method here.
	 */
	public ImageView boxBackgroundH;
	public ImageView boxClockFaceH;
	public ImageView boxHourHandH;
	public ImageView boxMinuteHandH;
	public ImageView boxSecondHandH;
	public TextView boxTimeH;
	public TextView boxAmPmTextH;
	public TextView boxDateH;

	public TextView textPopular;
	public TextView textFree;
	public TextView textDigital;
	public TextView textAnalog;

	/**
	 * themeIndex is the theme being previewed and indexes every per-theme AlarmSlots array;
	 * styleIndex is 0 digital or 1 analog; sizeIndex is 0 small, 1 medium or 2 large.
	 */
	public int themeIndex;
	public int styleIndex;
	public int sizeIndex;

	/**
	 * Hold the choice checked in an open style or size dialog until OK copies it into styleIndex
	 * or sizeIndex.
	 */
	public int pendingStyleIndex;
	public int pendingSizeIndex;

	public ConstraintLayout premiumBox;
	public TextView premiumText;

	public ConstraintLayout digitalStyleBox;
	public TextView textDigitalStyle;

	public ConstraintLayout accentCircleBox, fontSelectorBox;

	public ImageView accentCircle;
	public TextView textValueFontSelector;

	public ConstraintLayout fontSizeBox;
	public TextView textValueFontSize;

	public TextView buyButton;
	public TextView allThemesText3;

	/**
	 * Only when the response code is 0 is the theme at themeIndex unlocked and the selection saved.
	 */
	public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			if (billingResult.getResponseCode() == 0) {
				Log.d("purchase", "PURCHASED 1");
				// The theme unlocked is the one currently previewed, themeIndex, and is not read
				// from the billing result.
				AlarmSlots.itemVisibleFlags[themeIndex] = true;
				if (AlarmSlots.isRatingShown) {
					allThemesPackBox.setVisibility(View.GONE);
					premiumBox.setVisibility(View.VISIBLE);
					premiumText.setText(R.string.all_night_themes);
				}
				// Purchases are saved before saveSelection, because saveSelection calls finish();
				// the toast uses the application context, so it still shows once the activity is
				// closing.
				SettingsStore.saveInAppPurchases(getApplicationContext());
				saveSelection(getApplicationContext(), themeIndex);
				Toast.makeText(getApplicationContext(), R.string.thanks_for_purchase, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both calls run before setContentView below, so the layout is inflated after whatever
		// they apply.
		AppState.applyAppTheme(this);
		AppState.applyAccentStyle(this);

		// A white app theme gets dark status bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; in
		// both branches LAYOUT_FULLSCREEN lets the content draw under the transparent status bar
		// set just after.
		if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		getWindow().setStatusBarColor(Color.TRANSPARENT);

		setContentView(R.layout.activity_night_theme_settings);

		Toolbar toolbar = findViewById(R.id.bar_alarm);

		setSupportActionBar(toolbar);
		// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
		// here.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.select_theme);
		// Title colour is the inverse of the theme: white text on dark themes, black text on white
		// ones.
		if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
			toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
		} else {
			toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
		}
		// Non-premium users get a reward ad loaded here, before any tap on the buy button.
		boolean isPremium = PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);
		if (!isPremium) {
			RewardAdManager.getInstance(MyApplication.appContext).loadAd();
		}

		ImageView myImageView = (ImageView) findViewById(R.id.headerImage);

		AppState.setThemeIcon(myImageView);

		rvThemes = (RecyclerView) findViewById(R.id.rvThemes);

		ConstraintLayout topBar = (ConstraintLayout) findViewById(R.id.topBar);

		CardView themeCard = (CardView) findViewById(R.id.theme_card);
		boxBackground = (ImageView) findViewById(R.id.boxBackground);
		boxClockFace = (ImageView) findViewById(R.id.boxClockFace);
		boxHourHand = (ImageView) findViewById(R.id.boxHourHand);
		boxMinuteHand = (ImageView) findViewById(R.id.boxMinuteHand);
		boxSecondHand = (ImageView) findViewById(R.id.boxSecondHand);
		boxTime = (TextView) findViewById(R.id.boxTime);
		boxAmPmText = (TextView) findViewById(R.id.boxAMPM);
		boxDate = (TextView) findViewById(R.id.boxDate);

		CardView themeCardHorizontal = (CardView) findViewById(R.id.theme_card_horizontal);
		boxBackgroundH = (ImageView) findViewById(R.id.boxBackgroundH);
		boxClockFaceH = (ImageView) findViewById(R.id.boxClockFaceH);
		boxHourHandH = (ImageView) findViewById(R.id.boxHourHandH);
		boxMinuteHandH = (ImageView) findViewById(R.id.boxMinuteHandH);
		boxSecondHandH = (ImageView) findViewById(R.id.boxSecondHandH);
		boxTimeH = (TextView) findViewById(R.id.boxTimeH);
		boxAmPmTextH = (TextView) findViewById(R.id.boxAMPMH);
		boxDateH = (TextView) findViewById(R.id.boxDateH);

		allThemesPackBox = (LinearLayout) findViewById(R.id.allThemesPackBox);
		TextView allThemesText = (TextView) findViewById(R.id.allThemesText);
		TextView allThemesText2 = (TextView) findViewById(R.id.allThemesText2);
		allThemesText3 = (TextView) findViewById(R.id.allThemesText3);

		digitalStyleBox = (ConstraintLayout) findViewById(R.id.themeDigitalStyleBox);
		textDigitalStyle =  (TextView) findViewById(R.id.textDigitalStyle);
		ImageView imageDigitalStyle = (ImageView) findViewById(R.id.imageDigitalStyle);

		accentCircleBox = (ConstraintLayout) findViewById(R.id.previewAccentCircleBox);
		accentCircle = (ImageView) findViewById(R.id.previewThemeAccentCircle);

		fontSelectorBox = (ConstraintLayout) findViewById(R.id.previewFontSelectorBox);
		textValueFontSelector = (TextView) findViewById(R.id.textValueFontSelector);

		fontSizeBox = (ConstraintLayout) findViewById(R.id.previewFontSizeBox);
		textValueFontSize = (TextView) findViewById(R.id.textValueFontSize);

		buyButton = (TextView) findViewById(R.id.previewBuyButton);

		textPopular = (TextView) findViewById(R.id.textPopular);
		textFree = (TextView) findViewById(R.id.textFree);
		textDigital = (TextView) findViewById(R.id.textDigital);
		textAnalog = (TextView) findViewById(R.id.textAnalog);

		premiumBox = (ConstraintLayout) findViewById(R.id.premiumBox);
		premiumText = (TextView) findViewById(R.id.premiumText);

		// Each tab sets selectedTab first because highlightSelectedTab reads it, then rebuilds the
		// list for that tab.
		textPopular.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedTab = 0;
				highlightSelectedTab();
				setupThemeList(0);
			}
		});

		textFree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedTab = 1;
				highlightSelectedTab();
				setupThemeList(1);
			}
		});

		textDigital.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedTab = 2;
				highlightSelectedTab();
				setupThemeList(2);
			}
		});

		textAnalog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedTab = 3;
				highlightSelectedTab();
				setupThemeList(3);
			}
		});

		// The accent picker and the buy button are handled by listener objects that receive this
		// activity.
		accentCircleBox.setOnClickListener(new NightThemeDialogClickListener(this));

		buyButton.setOnClickListener(new NightThemeRewardListener(this));

		// The premium box stays hidden unless one of the two flags below is set. The rating flag
		// is checked second, so when both are true the box shows the all-night-themes text rather
		// than the premium-gold text.
		premiumBox.setVisibility(View.GONE);

		allThemesText3.setText(AlarmSlots.cacheRoot);

		if (AlarmSlots.isTutorialShown) {
			allThemesPackBox.setVisibility(View.GONE);
			premiumBox.setVisibility(View.VISIBLE);
			premiumText.setText(R.string.premium_gold);
		}

		if (AlarmSlots.isRatingShown) {
			allThemesPackBox.setVisibility(View.GONE);
			premiumBox.setVisibility(View.VISIBLE);
			premiumText.setText(R.string.all_night_themes);
		}

		// Loads the saved selection. nightStartHour feeds fontIndex, nightEndHour feeds sizeIndex,
		// direction feeds styleIndex and accentColorIndex feeds themeIndex; saveSelection writes
		// them back in the same pairing, so the two places must change together.
		accentIndex = AlarmSlots.nightAccentIndex;
		fontIndex = AlarmSlots.nightStartHour;
		sizeIndex = AlarmSlots.nightEndHour;
		styleIndex = AlarmSlots.direction;
		themeIndex = AlarmSlots.accentColorIndex;
		selectedTab = 0;

		getApplicationContext();
		updatePreview(themeIndex);

		applyAccentColors();

		// highlight that we have selected "Popular" tab at start-up.
		clearTabHighlights();
		highlightSelectedTab();

		// Builds the Popular list, since selectedTab was just set to 0.
		setupThemeList(selectedTab);

		digitalStyleBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder clockTypeBuilder = new AlertDialog.Builder(v.getContext());
				final CharSequence[] clockStyleNames = {getString(R.string.digital), getString(R.string.analog)};
				// Seeding with styleIndex means OK pressed without a tap keeps the current style
				// instead of a value left over from an earlier, cancelled dialog.
				pendingStyleIndex = styleIndex;
				// Item 0 is digital and item 1 analog, the same numbering updatePreview uses for
				// styleIndex.
				clockTypeBuilder.setSingleChoiceItems(clockStyleNames, styleIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// pendingStyleIndex starts at styleIndex when the dialog opens and
						// changes only when an item is tapped.
						pendingStyleIndex = which;
					}
				});
				clockTypeBuilder.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						styleIndex = pendingStyleIndex;
						v.getContext();
						updatePreview(themeIndex);
					}
				});
				// Cancel has no listener, so styleIndex and the preview stay unchanged.
				clockTypeBuilder.setNegativeButton(getString(R.string.strCancel), null);
				clockTypeBuilder.setTitle(R.string.select_style);
				clockTypeBuilder.show();
			}
		});

		fontSizeBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder clockTypeBuilder = new AlertDialog.Builder(v.getContext());
				final CharSequence[] clockStyleNames = {getString(R.string.strSmall), getString(R.string.strMediumSize), getString(R.string.strLarge)};
				// Seeded for the same reason as pendingStyleIndex; items 0, 1 and 2 are small,
				// medium and large, as updatePreview reads sizeIndex.
				pendingSizeIndex = sizeIndex;
				clockTypeBuilder.setSingleChoiceItems(clockStyleNames, sizeIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// user checked an item
						pendingSizeIndex = which;
					}
				});
				clockTypeBuilder.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// As with the style dialog, OK copies the checked size and Cancel
						// leaves sizeIndex as it was.
						sizeIndex = pendingSizeIndex;
						v.getContext();
						updatePreview(themeIndex);
					}
				});
				clockTypeBuilder.setNegativeButton(getString(R.string.strCancel), null);
				clockTypeBuilder.setTitle(R.string.font_size);
				clockTypeBuilder.show();
			}
		});

		fontSelectorBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any fragment already tagged "dialog" is removed first, so only one font selector
				// is shown. The back-stack entry lets Back dismiss it. This activity implements
				// FontSelectorDialog.FontSelectListener, whose onFontSelected redraws the preview.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);

				FontSelectorDialog dialogFrag = new FontSelectorDialog();
				dialogFrag.show(ft, "dialog");
			}
		});

		// without a purchased pack, preview theme 3 in analog style
		if (AlarmSlots.gridFocusIndex > 1 && !AlarmSlots.isTutorialShown && !AlarmSlots.isRatingShown) {
			// Overrides the loaded theme, style and accent after the first preview has been drawn,
			// while keeping fontIndex and sizeIndex. For example, gridFocusIndex 2 with neither
			// flag set redraws theme 3 in analog style with accent 0.
			accentIndex = 0;
			themeIndex = 3;
			styleIndex = 1;
			getApplicationContext();
			updatePreview(themeIndex);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// finish() does not return early, so the buy button label below is still set on a closing
		// activity.
		if (AlarmSlots.gridHeaderTitle == null)
			finish();

		boolean isPremium = PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);
		// Matches the premium label that updatePreview sets, so a premium flag changed while
		// paused shows on return.
		if (isPremium)
			buyButton.setText(R.string.strApply);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Home leaves without saving. action_save goes through saveTimerPrefs and
			// saveClockFormat, not the saveDream call used by saveSelection.
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_save:
				SettingsStore.saveTimerPrefs(getApplicationContext());
				SettingsStore.saveClockFormat(getApplicationContext());
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * A colour of 0 is fully transparent, and SRC_IN keeps the source colour only where the
	 * drawable is opaque, so each tab background is drawn invisible until it is tinted again.
	 */
	public final void clearTabHighlights() {
		textPopular.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_IN);
		textFree.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_IN);
		textDigital.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_IN);
		textAnalog.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Clears all four tabs, then tints only the one for selectedTab; a value outside 0 to 3 leaves
	 * every tab cleared.
	 */
	public final void highlightSelectedTab() {

		clearTabHighlights();

		switch (selectedTab) {
			case 0:
				textPopular.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
				break;
			case 1:
				textFree.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
				break;
			case 2:
				textDigital.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
				break;
			case 3:
				textAnalog.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
				break;
		}
	}

	@Override
	//event received from accent picker dialog
	public void onAccentSelected(int accent) {
		getApplicationContext();
		updatePreview(themeIndex);
		applyAccentColors();
	}

	@Override
	//event received from font selector dialog
	public void onFontSelected(int font) {
		// applyFonts runs here and again inside updatePreview, so both cards end up with the font
		// for the current fontIndex.
		Log.d("clicks", "font changed");
		applyFonts();
		getApplicationContext();
		updatePreview(themeIndex);
	}

	/**
	 * Redraws both preview cards for theme arg from the AlarmSlots tables, then layers style,
	 * accent, font and size on top. Every call in this class passes themeIndex, and arg must be a
	 * valid index into every per-theme array.
	 */
	public final void updatePreview(int arg) {

		// styleIndex 0 hides the clock face and hands and 1 shows them; any other value leaves
		// visibility as it was and only the label text is skipped.
		if (styleIndex == 0) {
			boxClockFace.setVisibility(View.GONE);
			boxClockFaceH.setVisibility(View.GONE);
			boxHourHand.setVisibility(View.GONE);
			boxMinuteHand.setVisibility(View.GONE);
			boxSecondHand.setVisibility(View.GONE);
			boxHourHandH.setVisibility(View.GONE);
			boxMinuteHandH.setVisibility(View.GONE);
			boxSecondHandH.setVisibility(View.GONE);
			textDigitalStyle.setText(getResources().getString(R.string.digital));
		} else if (styleIndex == 1) {
			boxClockFace.setVisibility(View.VISIBLE);
			boxClockFaceH.setVisibility(View.VISIBLE);
			boxHourHand.setVisibility(View.VISIBLE);
			boxMinuteHand.setVisibility(View.VISIBLE);
			boxSecondHand.setVisibility(View.VISIBLE);
			boxHourHandH.setVisibility(View.VISIBLE);
			boxMinuteHandH.setVisibility(View.VISIBLE);
			boxSecondHandH.setVisibility(View.VISIBLE);
			textDigitalStyle.setText(getResources().getString(R.string.analog));
		}

		// The AM/PM views are shown only when AlarmSlots.showAmPm is set; the text is still filled
		// in below either way.
		if (AlarmSlots.showAmPm) {
			boxAmPmText.setVisibility(View.VISIBLE);
			boxAmPmTextH.setVisibility(View.VISIBLE);
		} else {
			boxAmPmText.setVisibility(View.GONE);
			boxAmPmTextH.setVisibility(View.GONE);
		}

		// current time for the preview texts
		Calendar calendar = Calendar.getInstance();

		String showDate = AppState.getLocalizedDate();

		// create formats for time text
		SimpleDateFormat showTime = new SimpleDateFormat("h:mm");
		SimpleDateFormat showTime24 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat AM_PM = new SimpleDateFormat("a");
		SimpleDateFormat last2digitsFormatter = new SimpleDateFormat("ss");

		// Pattern "a" gives the AM/PM marker, for example "PM" at 14:05 in an English locale.
		String last2digits = AM_PM.format(calendar.getTime());
		String last2digits2 = last2digitsFormatter.format(calendar.getTime());
		String last3digits2 = showTime.format(calendar.getTime());
		String last3digits3 = showTime24.format(calendar.getTime());

		// set am-pm label
		boxAmPmText.setText(last2digits);
		boxAmPmTextH.setText(last2digits);

		// set date
		boxDate.setText(showDate);
		boxDateH.setText(showDate);

		// reset color filters on each clock element
		boxClockFace.clearColorFilter();
		boxClockFaceH.clearColorFilter();
		boxHourHand.clearColorFilter();
		boxHourHandH.clearColorFilter();
		boxMinuteHand.clearColorFilter();
		boxMinuteHandH.clearColorFilter();
		boxSecondHand.clearColorFilter();
		boxSecondHandH.clearColorFilter();

		// Locked themes hide all hands, even in analog style, and show a face drawn by
		// ClockBitmapFactory with the current accent colour. The theme-specific argument is arg +
		// 15, so theme 4 passes 19.
		if (AlarmSlots.gridCellLocked[arg]) {

			boxHourHand.setVisibility(View.GONE);
			boxMinuteHand.setVisibility(View.GONE);
			boxSecondHand.setVisibility(View.GONE);
			boxHourHandH.setVisibility(View.GONE);
			boxMinuteHandH.setVisibility(View.GONE);
			boxSecondHandH.setVisibility(View.GONE);

			boxClockFace.setImageBitmap(ClockBitmapFactory.createClockFace(10, 10, 110, 110, 2.8f, arg + 15, true, 5, 15, true, false, 0, AlarmSlots.colorPalette[accentIndex], getApplicationContext()));
			boxClockFaceH.setImageBitmap(ClockBitmapFactory.createClockFace(10, 10, 110, 110, 2.8f, arg + 15, true, 5, 15, true, false, 0, AlarmSlots.colorPalette[accentIndex], getApplicationContext()));

		} else {
			// set clock images
			boxClockFace.setImageResource(AlarmSlots.gridCellHeights[AlarmSlots.gridCellWidths[arg]]);
			boxHourHand.setImageResource(AlarmSlots.gridCellStates[AlarmSlots.gridCellTypes[arg]]);
			boxMinuteHand.setImageResource(AlarmSlots.gridCellSpans[AlarmSlots.gridCellTypes[arg]]);
			boxSecondHand.setImageResource(AlarmSlots.gridCellStyles[AlarmSlots.gridCellTypes[arg]]);

			boxClockFaceH.setImageResource(AlarmSlots.gridCellHeights[AlarmSlots.gridCellWidths[arg]]);
			boxHourHandH.setImageResource(AlarmSlots.gridCellStates[AlarmSlots.gridCellTypes[arg]]);
			boxMinuteHandH.setImageResource(AlarmSlots.gridCellSpans[AlarmSlots.gridCellTypes[arg]]);
			boxSecondHandH.setImageResource(AlarmSlots.gridCellStyles[AlarmSlots.gridCellTypes[arg]]);
		}

		// The per-theme text colours set here on both cards are replaced by the accent colour when
		// applyAccentColors runs near the end of this method.
		boxBackground.setImageResource(AlarmSlots.gridRowOffsets[AlarmSlots.gridColumnHeights[arg]]);
		boxTime.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);
		boxAmPmText.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);
		boxDate.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);

		boxBackgroundH.setImageResource(AlarmSlots.gridRowOffsets[AlarmSlots.gridColumnHeights[arg]]);
		boxTimeH.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);
		boxAmPmTextH.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);
		boxDateH.setTextColor(AlarmSlots.colorPalette[AlarmSlots.gridCellColors[arg]]);

		// In this table and the three after it, 0 means no tint; a non-zero value is passed with
		// accentIndex to the colour resolver.
		if (AlarmSlots.gridColumnOffsets[arg] != 0) {
			boxClockFace.setBackgroundResource(R.drawable.clockbackground);
			boxClockFace.getBackground().setColorFilter(AlarmSlots.pickColor(getApplicationContext(), AlarmSlots.gridColumnOffsets[arg], accentIndex), PorterDuff.Mode.SRC_IN);

			boxClockFaceH.setBackgroundResource(R.drawable.clockbackground);
			boxClockFaceH.getBackground().setColorFilter(AlarmSlots.pickColor(getApplicationContext(), AlarmSlots.gridColumnOffsets[arg], accentIndex), PorterDuff.Mode.SRC_IN);
		}

		// Hour and minute hands share one tint; the second hand has its own tint from gridCellY,
		// resolved without the accent.
		if (AlarmSlots.gridCellX[arg] != 0) {
			boxHourHand.setColorFilter(AppState.resolveColor(getApplicationContext(), AlarmSlots.gridCellX[arg], accentIndex), PorterDuff.Mode.SRC_IN);
			boxMinuteHand.setColorFilter(AppState.resolveColor(getApplicationContext(), AlarmSlots.gridCellX[arg], accentIndex), PorterDuff.Mode.SRC_IN);

			boxHourHandH.setColorFilter(AppState.resolveColor(getApplicationContext(), AlarmSlots.gridCellX[arg], accentIndex), PorterDuff.Mode.SRC_IN);
			boxMinuteHandH.setColorFilter(AppState.resolveColor(getApplicationContext(), AlarmSlots.gridCellX[arg], accentIndex), PorterDuff.Mode.SRC_IN);
		}

		if (AlarmSlots.gridCellY[arg] != 0) {
			boxSecondHand.setColorFilter(AppState.resolveTypeColor(getApplicationContext(), AlarmSlots.gridCellY[arg]), PorterDuff.Mode.SRC_IN);

			boxSecondHandH.setColorFilter(AppState.resolveTypeColor(getApplicationContext(), AlarmSlots.gridCellY[arg]), PorterDuff.Mode.SRC_IN);
		}

		if (AlarmSlots.gridCellPadding[arg] != 0) {
			boxClockFace.setColorFilter(AlarmSlots.pickTextColor(getApplicationContext(), AlarmSlots.gridCellPadding[arg], accentIndex), PorterDuff.Mode.SRC_IN);

			boxClockFaceH.setColorFilter(AlarmSlots.pickTextColor(getApplicationContext(), AlarmSlots.gridCellPadding[arg], accentIndex), PorterDuff.Mode.SRC_IN);
		}

		// Label rule: premium users always see Apply. Otherwise themeIndex 0 to 4 can be applied
		// with an ad and 5 or higher asks for premium; for example, 4 gives strApplyWithAd and 5
		// gives upgrade_premium_to_apply.
		buyButton.setBackgroundResource(R.drawable.free_button);

		boolean isPremium = PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class);
		if (isPremium) {
			buyButton.setText(R.string.strApply);
		} else {
			boolean isFree = themeIndex < 5;
			buyButton.setText(isFree ? R.string.strApplyWithAd : R.string.upgrade_premium_to_apply);
		}

		// apply accent colors
		applyAccentColors();

		// apply fonts
		applyFonts();

		// Refreshes the AM/PM marker from a new Calendar when the marker is shown.
		if (AlarmSlots.showAmPm) {
			// set am-pm label
			Calendar calendar2 = Calendar.getInstance();
			SimpleDateFormat AM_PM2 = new SimpleDateFormat("a");
			String last2digits2c = AM_PM2.format(calendar2.getTime());
			boxAmPmText.setText(last2digits2c);
			boxAmPmTextH.setText(last2digits2c);
		}

		// In digital style the horizontal card uses larger text than the portrait card, for
		// example 22 dp against 40 dp for the medium time. In analog style both cards share the
		// same sizes, and large AM/PM is 12 dp instead of 10.
		if (styleIndex == 0) {
			// digital
			if (sizeIndex == 0) {
				//small
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			} else if (sizeIndex == 1) {
				//medium
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			} else if (sizeIndex == 2) {
				//large
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
		} else if (styleIndex == 1) {
			// analog
			if (sizeIndex == 0) {
				//small
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			} else if (sizeIndex == 1) {
				//medium
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			} else if (sizeIndex == 2) {
				//large
				boxTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
				boxTimeH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

				boxAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				boxAmPmTextH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

				boxDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				boxDateH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			}
		}

		// Medium shows the strDefault label, not a label named for medium; a sizeIndex outside 0
		// to 2 leaves the label unchanged.
		if (sizeIndex == 0) {
			textValueFontSize.setText(R.string.strSmall);
		} else if (sizeIndex == 1) {
			textValueFontSize.setText(R.string.strDefault);
		} else if (sizeIndex == 2) {
			textValueFontSize.setText(R.string.strLarge);
		}
	}

	/**
	 * Colours the time, AM/PM and date on both cards and tints the accent circle, all from
	 * AlarmSlots.colorPalette[accentIndex].
	 */
	public final void applyAccentColors() {

		boxTime.setTextColor(AlarmSlots.colorPalette[accentIndex]);
		boxAmPmText.setTextColor(AlarmSlots.colorPalette[accentIndex]);
		boxDate.setTextColor(AlarmSlots.colorPalette[accentIndex]);

		boxTimeH.setTextColor(AlarmSlots.colorPalette[accentIndex]);
		boxAmPmTextH.setTextColor(AlarmSlots.colorPalette[accentIndex]);
		boxDateH.setTextColor(AlarmSlots.colorPalette[accentIndex]);

		accentCircle.getBackground().setColorFilter(AlarmSlots.colorPalette[accentIndex], PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Every call loads all ten font assets, whatever fontIndex is, so each of fonts/0.ttf to
	 * fonts/9.ttf must be present. The switch then applies one of them to the time, AM/PM and date
	 * on both cards; for example, fontIndex 3 uses fonts/3.ttf.
	 */
	public final void applyFonts() {
		Typeface custom_font_0 = Typeface.createFromAsset(getAssets(), "fonts/0.ttf");
		Typeface custom_font_1 = Typeface.createFromAsset(getAssets(), "fonts/1.ttf");
		Typeface custom_font_2 = Typeface.createFromAsset(getAssets(), "fonts/2.ttf");
		Typeface custom_font_3 = Typeface.createFromAsset(getAssets(), "fonts/3.ttf");
		Typeface custom_font_4 = Typeface.createFromAsset(getAssets(), "fonts/4.ttf");
		Typeface custom_font_5 = Typeface.createFromAsset(getAssets(), "fonts/5.ttf");
		Typeface custom_font_6 = Typeface.createFromAsset(getAssets(), "fonts/6.ttf");
		Typeface custom_font_7 = Typeface.createFromAsset(getAssets(), "fonts/7.ttf");
		Typeface custom_font_8 = Typeface.createFromAsset(getAssets(), "fonts/8.ttf");
		Typeface custom_font_9 = Typeface.createFromAsset(getAssets(), "fonts/9.ttf");

		switch (fontIndex) {
			case 0:
				boxTime.setTypeface(custom_font_0);
				boxTimeH.setTypeface(custom_font_0);

				boxAmPmText.setTypeface(custom_font_0);
				boxAmPmTextH.setTypeface(custom_font_0);

				boxDate.setTypeface(custom_font_0);
				boxDateH.setTypeface(custom_font_0);
				break;

			case 1:
				boxTime.setTypeface(custom_font_1);

				boxTimeH.setTypeface(custom_font_1);

				boxAmPmText.setTypeface(custom_font_1);
				boxAmPmTextH.setTypeface(custom_font_1);

				boxDate.setTypeface(custom_font_1);
				boxDateH.setTypeface(custom_font_1);
				break;

			case 2:
				boxTime.setTypeface(custom_font_2);
				boxTimeH.setTypeface(custom_font_2);

				boxAmPmText.setTypeface(custom_font_2);
				boxAmPmTextH.setTypeface(custom_font_2);

				boxDate.setTypeface(custom_font_2);
				boxDateH.setTypeface(custom_font_2);
				break;

			case 3:
				boxTime.setTypeface(custom_font_3);
				boxTimeH.setTypeface(custom_font_3);

				boxAmPmText.setTypeface(custom_font_3);
				boxAmPmTextH.setTypeface(custom_font_3);

				boxDate.setTypeface(custom_font_3);
				boxDateH.setTypeface(custom_font_3);
				break;

			case 4:
				boxTime.setTypeface(custom_font_4);
				boxTimeH.setTypeface(custom_font_4);

				boxAmPmText.setTypeface(custom_font_4);
				boxAmPmTextH.setTypeface(custom_font_4);

				boxDate.setTypeface(custom_font_4);
				boxDateH.setTypeface(custom_font_4);
				break;

			case 5:
				boxTime.setTypeface(custom_font_5);
				boxTimeH.setTypeface(custom_font_5);

				boxAmPmText.setTypeface(custom_font_5);
				boxAmPmTextH.setTypeface(custom_font_5);

				boxDate.setTypeface(custom_font_5);
				boxDateH.setTypeface(custom_font_5);
				break;

			case 6:
				boxTime.setTypeface(custom_font_6);
				boxTimeH.setTypeface(custom_font_6);

				boxAmPmText.setTypeface(custom_font_6);
				boxAmPmTextH.setTypeface(custom_font_6);

				boxDate.setTypeface(custom_font_6);
				boxDateH.setTypeface(custom_font_6);
				break;

			case 7:
				boxTime.setTypeface(custom_font_7);
				boxTimeH.setTypeface(custom_font_7);

				boxAmPmText.setTypeface(custom_font_7);
				boxAmPmTextH.setTypeface(custom_font_7);

				boxDate.setTypeface(custom_font_7);
				boxDateH.setTypeface(custom_font_7);
				break;

			case 8:
				boxTime.setTypeface(custom_font_8);
				boxTimeH.setTypeface(custom_font_8);

				boxAmPmText.setTypeface(custom_font_8);
				boxAmPmTextH.setTypeface(custom_font_8);

				boxDate.setTypeface(custom_font_8);
				boxDateH.setTypeface(custom_font_8);
				break;

			case 9:
				boxTime.setTypeface(custom_font_9);
				boxTimeH.setTypeface(custom_font_9);

				boxAmPmText.setTypeface(custom_font_9);
				boxAmPmTextH.setTypeface(custom_font_9);

				boxDate.setTypeface(custom_font_9);
				boxDateH.setTypeface(custom_font_9);
				break;

			default:
				// unknown font index: fall back to the default typeface
				boxTime.setTypeface(null);
				boxTimeH.setTypeface(null);

				boxAmPmText.setTypeface(null);
				boxAmPmTextH.setTypeface(null);

				boxDate.setTypeface(null);
				boxDateH.setTypeface(null);
				break;
		}
		// The label is the font string, a space and the raw index, so it shows the index even when
		// the default branch was taken.
		textValueFontSelector.setText(getResources().getString(R.string.font) + " " + String.valueOf(fontIndex));
	}

	/**
	 * Builds the list of theme indices for a tab and hands it to a new ThemeBoxAdapter2 in a
	 * horizontal list. Order matters: Popular is not sorted, and Analog ends with 1 after 2 to 19.
	 * The Free tab lists 0 to 4, the same range updatePreview labels as applicable with an ad. A
	 * tab outside 0 to 3 gives an empty list.
	 */
	public final void setupThemeList(int selectedTabx) {

		ArrayList<Integer> arrayList = new ArrayList<>();
		if (selectedTabx == 0) {
			arrayList.add(3);
			arrayList.add(6);
			arrayList.add(11);
			arrayList.add(21);
			arrayList.add(12);
			arrayList.add(14);
			arrayList.add(15);
			arrayList.add(23);

			arrayList.add(16);
			arrayList.add(17);
			arrayList.add(28);
			arrayList.add(18);
			arrayList.add(19);
			arrayList.add(26);
		} else if (selectedTabx == 1) {
			arrayList.add(0);
			arrayList.add(1);
			arrayList.add(2);
			arrayList.add(3);
			arrayList.add(4);
		} else if (selectedTabx == 2) {
			arrayList.add(0);
			arrayList.add(20);
			arrayList.add(21);
			arrayList.add(22);
			arrayList.add(23);
			arrayList.add(24);
			arrayList.add(25);
			arrayList.add(26);
			arrayList.add(27);
			arrayList.add(28);
			arrayList.add(29);
			arrayList.add(30);
			arrayList.add(31);
		} else if (selectedTabx == 3) {
			arrayList.add(2);
			arrayList.add(3);
			arrayList.add(4);
			arrayList.add(5);
			arrayList.add(6);
			arrayList.add(7);
			arrayList.add(8);
			arrayList.add(9);
			arrayList.add(10);
			arrayList.add(11);
			arrayList.add(12);
			arrayList.add(13);
			arrayList.add(14);
			arrayList.add(15);
			arrayList.add(16);
			arrayList.add(17);
			arrayList.add(18);
			arrayList.add(19);
			arrayList.add(1);
		}

		rvThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		themeAdapter = new ThemeBoxAdapter2(this, arrayList);
		// The adapter reports selections back through this activity as its ThemeSelectListener.
		themeAdapter.listener = this;
		rvThemes.setAdapter(themeAdapter);
	}

	/**
	 * Writes the edited fields into AlarmSlots using the pairing read in onCreate, persists them
	 * with saveDream and then closes the screen. The context is passed in, so callers supply the
	 * application context.
	 */
	public void saveSelection(Context context, int selTheme) {

		AlarmSlots.accentColorIndex = selTheme;
		AlarmSlots.nightAccentIndex = accentIndex;
		AlarmSlots.direction = styleIndex;
		AlarmSlots.nightStartHour = fontIndex;
		AlarmSlots.nightEndHour = sizeIndex;

		SettingsStore.saveDream(context);

		finish();
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
		// Billing library response codes: 0 is OK, 1 is user cancelled and 7 is item already
		// owned. A 0 with a null list falls through to the generic error toast.
		if (billingResult.getResponseCode() == 0 && list != null) {
			applyPurchases(list);
		} else if (billingResult.getResponseCode() == 7) {
			// an already owned item is not handled and ends in a NullPointerException
			throw null;
		} else if (billingResult.getResponseCode() == 1) {
			Toast.makeText(getApplicationContext(), R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void applyPurchases(List<Purchase> purchases) {
		// Only entries whose purchase state is 1 reach the signature check; 2 is logged as pending, and every
		// other value is skipped, with a log line only for 0.
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == 2) {
				Log.d("purchase", "Purchase is Pending. Please complete Transaction");
				continue;
			} else if (purchase.getPurchaseState() != 1) {
				if (purchase.getPurchaseState() == 0) {
					Log.d("purchase", "PURCHASE STATUS UNKNOWN");
				}
				continue;
			}
			// verified starts false, and an IOException leaves it false. A purchase that fails the
			// check returns from the whole method, so later purchases in the same list are not
			// processed; with three entries where the second fails, only the first is applied.
			boolean verified = false;
			String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			String skuDetails = purchase.getOriginalJson();
			String signature = purchase.getSignature();
			try {
				verified = AppUtils.verifyPurchase(base64Key, skuDetails, signature);
			} catch (IOException e) {}
			if (!verified) {
				Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each product id ending in N sets itemVisibleFlags[N], for N from 2 to 31. A single
			// purchase can carry several product ids, so every id is checked rather than stopping
			// at the first match.
			if (purchase.getProducts().contains("product_night_theme_2")) {
				AlarmSlots.itemVisibleFlags[2] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_3")) {
				AlarmSlots.itemVisibleFlags[3] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_4")) {
				AlarmSlots.itemVisibleFlags[4] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_5")) {
				AlarmSlots.itemVisibleFlags[5] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_6")) {
				AlarmSlots.itemVisibleFlags[6] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_7")) {
				AlarmSlots.itemVisibleFlags[7] = true;
			}

			if (purchase.getProducts().contains("product_night_theme_8")) {
				AlarmSlots.itemVisibleFlags[8] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_9")) {
				AlarmSlots.itemVisibleFlags[9] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_10")) {
				AlarmSlots.itemVisibleFlags[10] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_11")) {
				AlarmSlots.itemVisibleFlags[11] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_12")) {
				AlarmSlots.itemVisibleFlags[12] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_13")) {
				AlarmSlots.itemVisibleFlags[13] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_14")) {
				AlarmSlots.itemVisibleFlags[14] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_15")) {
				AlarmSlots.itemVisibleFlags[15] = true;
			}

			if (purchase.getProducts().contains("product_night_theme_16")) {
				AlarmSlots.itemVisibleFlags[16] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_17")) {
				AlarmSlots.itemVisibleFlags[17] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_18")) {
				AlarmSlots.itemVisibleFlags[18] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_19")) {
				AlarmSlots.itemVisibleFlags[19] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_20")) {
				AlarmSlots.itemVisibleFlags[20] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_21")) {
				AlarmSlots.itemVisibleFlags[21] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_22")) {
				AlarmSlots.itemVisibleFlags[22] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_23")) {
				AlarmSlots.itemVisibleFlags[23] = true;
			}

			if (purchase.getProducts().contains("product_night_theme_24")) {
				AlarmSlots.itemVisibleFlags[24] = true;
			}

			if (purchase.getProducts().contains("product_night_theme_25")) {
				AlarmSlots.itemVisibleFlags[25] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_26")) {
				AlarmSlots.itemVisibleFlags[26] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_27")) {
				AlarmSlots.itemVisibleFlags[27] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_28")) {
				AlarmSlots.itemVisibleFlags[28] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_29")) {
				AlarmSlots.itemVisibleFlags[29] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_30")) {
				AlarmSlots.itemVisibleFlags[30] = true;
			}
			if (purchase.getProducts().contains("product_night_theme_31")) {
				AlarmSlots.itemVisibleFlags[31] = true;
			}
			// The pack flag is the one onCreate and acknowledgeListener check to swap the pack box
			// for the premium box.
			if (purchase.getProducts().contains("product_all_night_themes_pack")) {
				AlarmSlots.isRatingShown = true;
			}
			// Only purchases not yet acknowledged go this way; a null token ends in the
			// IllegalArgumentException below.
			if (!purchase.isAcknowledged()) {
				String purchaseToken = purchase.getPurchaseToken();
				if (purchaseToken != null) {
					AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
					// no billing client is available here, so acknowledging ends in a NullPointerException
					throw null;
				}
				throw new IllegalArgumentException("Purchase token must be set");
			}
			// This line is reached only when isAcknowledged() returns true.
			Log.d("purchase", "PURCHASE COMPLETE");
		}
	}
}
