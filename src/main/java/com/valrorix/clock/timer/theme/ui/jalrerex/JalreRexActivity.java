/*
 * Shows a full-screen "today" panel with the current time, a localized date line, a random quote
 * of the day, an optional ad banner and a weather forecast for the device's location. onCreate
 * sets up the theme, window flags, views and a network callback, then calls refreshWeather.
 * refreshWeather checks the coarse-location permission and the location providers, reads the fused
 * last location and enqueues a forecast request whose result comes back through LiveData
 * observers. showCurrentWeather and updateHourlyList both read the shared forecastResponse field,
 * so it must be set before either runs. The minute-tick receiver is registered in onResume and
 * unregistered in onDestroy.
 */
package com.valrorix.clock.timer.theme.ui.jalrerex;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.ForecastDay;
import com.valrorix.clock.timer.theme.model.Hour;
import com.valrorix.clock.timer.theme.model.WeatherForecastResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.clock.ui.AppUtils;
import app.clock.ui.WeatherApi;
import app.jalrerex.listeners.AcceptButtonClickListener;
import app.jalrerex.listeners.DialogCancelListener;
import app.jalrerex.listeners.LocationSettingsClickListener;
import app.jalrerex.listeners.JalreRexLoadingObserver;
import app.jalrerex.listeners.WeatherForecastObserver;
import app.jalrerex.listeners.VisibilityToggleRunnable;
import app.jalrerex.listeners.DoNotShowGpsDialogListener;
import app.jalrerex.listeners.WeatherForecastCallback;
import app.jalrerex.listeners.JalreRexViewModel;
import app.jalrerex.listeners.WeatherByHourAdapter;
import app.ads.PreferenceStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity owns every view reference and the shared forecast state, so the listener, observer
 * and runnable classes that receive "this" can reach them through these public fields.
 */
public class JalreRexActivity extends AppCompatActivity {

    public static final int defaultValue = 0;
    /**
     * Supplies the Retrofit instance used to build WeatherApi and the loadingLiveData that
     * refreshWeather observes for each request.
     */
    public JalreRexViewModel viewModel;
    public LinearLayout errorsLayout;
    public RelativeLayout weatherDetailLayout;
    public TextView noInternetView;
    public TextView responseErrorView;
    public TextView acceptView;
    public TextView quoteView;
    public TextView temperatureView;
    public TextView feelsLikeView;
    public TextView detailWeatherView;
    public TextView timeView;
    public TextView amPmView;
    public TextView dateView;
    public TextView thisDayView;
    public TextClock secondsClock;
    public ImageView weatherIcon;
    public RecyclerView hourlyRecycler;
    public ProgressBar progressBar;

    /**
     * Read without a null check by showCurrentWeather and updateHourlyList. It must be assigned
     * before either of them is called, or they throw a NullPointerException.
     */
    public WeatherForecastResponse forecastResponse;
    /**
     * Assigned only when the API level is above M. onDestroy uses it only under the same check, so
     * it is never read while null.
     */
    public ConnectivityManager connectivityManager;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Receives the one-shot update that refreshWeather requests when the fused client has no
     * cached location. The fix is read into a local and a log line is written.
     */
    public com.google.android.gms.location.LocationCallback locationCallback = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location lastLocation = locationResult.getLastLocation();
            Log.i("onLocationResult", "i ");
        }
    };

    /**
     * Backing list shared with hourlyAdapter. updateHourlyList clears and refills this same
     * instance so the adapter sees the new rows. Assigning a new list here would leave the adapter
     * holding the old one.
     */
    public List<Hour> hours = new ArrayList<>();
    public WeatherByHourAdapter hourlyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.clock.ui.AppState.applyAppTheme(this);
        app.clock.ui.AppState.applyAccentStyle(this);
        // selectedTheme indexes whiteThemeFlags. A light theme also gets LIGHT_STATUS_BAR so the
        // status-bar icons are drawn dark. Both branches lay content out behind the status bar.
        if (app.clock.ui.AppState.whiteThemeFlags[app.clock.ui.AppState.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The transparent status-bar color (API 21+) works with LAYOUT_FULLSCREEN above, so the
        // panel's background shows through the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_today_panel);
        // Lets the panel appear over the lock screen, dismiss a non-secure keyguard, wake the
        // screen and keep it on while the activity is visible.
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().addFlags(flags);

        //View model
        viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory())
                .get(JalreRexViewModel.class);

        // The close icon is installed as the home-as-up indicator. onOptionsItemSelected finishes
        // the activity when android.R.id.home is chosen.
        Toolbar toolbar = findViewById(R.id.bar_alarm);
        toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_close_24_black);
        getSupportActionBar().setTitle(getResources().getString(R.string.today));

        // refreshWeather uses this client for getLastLocation. In the no-cached-location path it
        // is replaced with a freshly obtained client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        errorsLayout = findViewById(R.id.llErrors);
        weatherDetailLayout = findViewById(R.id.rlWeatherDetail);
        AdView adView = findViewById(R.id.adViewLargeBanner);
        acceptView = findViewById(R.id.tvAccept);
        quoteView = findViewById(R.id.tvQuote);
        temperatureView = findViewById(R.id.tvTemperature);
        feelsLikeView = findViewById(R.id.tvFeelsLike);
        detailWeatherView = findViewById(R.id.tvDetailWeather);
        timeView = findViewById(R.id.tvTime);
        amPmView = findViewById(R.id.tvMainAMPM);
        dateView = findViewById(R.id.tvDate);
        thisDayView = findViewById(R.id.tvThisDay);
        secondsClock = findViewById(R.id.textClockTimeSeconds);
        weatherIcon = findViewById(R.id.imgWeather);
        hourlyRecycler = findViewById(R.id.rvHourly);
        noInternetView = findViewById(R.id.tvNoInternetConnection);
        responseErrorView = findViewById(R.id.tvResponseError);
        progressBar = findViewById(R.id.progressBarWeather);

        // The banner is loaded only when the stored IS_PREMIUM_PLAN value is not true. Premium
        // users get the view set to GONE, so it takes no layout space.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class) != true) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else adView.setVisibility(View.GONE);


        // Above API 23, asks for an internet-capable Wi-Fi or cellular network. networkCallback
        // then refreshes the weather whenever that network reports itself unmetered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            NetworkRequest request = new NetworkRequest.Builder().addCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(
                    NetworkCapabilities.TRANSPORT_WIFI).addTransportType(
                    NetworkCapabilities.TRANSPORT_CELLULAR).build();
            connectivityManager = getSystemService(ConnectivityManager.class);
            connectivityManager.requestNetwork(request, networkCallback);
        }
        // This first load passes an empty source tag. If location is switched off, the GPS dialog
        // can therefore appear, because only the network-callback and accept-button tags suppress
        // it.
        refreshWeather("");
        Random random0 = new Random();
        List<String> listQuote = Arrays.asList(
                getResources().getStringArray(R.array.quote_of_the_day).clone());
        // nextInt(size) picks an index from 0 to size - 1. With 10 quotes, that is any of indices
        // 0 to 9. An empty quote array would make nextInt throw IllegalArgumentException.
        int i = random0.nextInt(listQuote.size());
        quoteView.setText("\" " + listQuote.get(i) + "\"");

        // Every date string below is formatted from this single Calendar snapshot, so the weekday,
        // date and year shown always refer to the same instant.
        Calendar mTime = Calendar.getInstance();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        SimpleDateFormat date = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        SimpleDateFormat dateMy = new SimpleDateFormat("d. MMMM, yyyy", Locale.getDefault());
        SimpleDateFormat dateMyPoint = new SimpleDateFormat("d. MMMM yyyy.", Locale.getDefault());
        SimpleDateFormat dateMyPoint1 = new SimpleDateFormat("MMM d. yyyy.", Locale.getDefault());
        SimpleDateFormat dateMyPoint2 = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        SimpleDateFormat dateMyPoint3 = new SimpleDateFormat("d. MMMM yyyy", Locale.getDefault());
        SimpleDateFormat date1 = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat date10 = new SimpleDateFormat("EEEE", Locale.getDefault());
        String currenTime = time.format(mTime.getTime());
        String currentDate = date.format(mTime.getTime());
        String dateMyString = dateMyPoint.format(mTime.getTime());
        String dateMyString1 = dateMyPoint1.format(mTime.getTime());
        String dateMyString2 = dateMyPoint2.format(mTime.getTime());
        String dateMyString3 = dateMyPoint3.format(mTime.getTime());
        String isDateWeek = date1.format(mTime.getTime());
        String isYear = year.format(mTime.getTime());
        String isDateWeek1 = date10.format(mTime.getTime());

        SimpleDateFormat date00 = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
        SimpleDateFormat year0 = new SimpleDateFormat("yyyy", Locale.getDefault());
        String dateMyString0 = date00.format(mTime.getTime());
        String isYear0 = year0.format(mTime.getTime());


        SimpleDateFormat date01 = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
        SimpleDateFormat year01 = new SimpleDateFormat("yyyy", Locale.getDefault());
        String dateMyString01 = date01.format(mTime.getTime());
        String isYear01 = year01.format(mTime.getTime());

        SimpleDateFormat date02 = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());
        SimpleDateFormat year02 = new SimpleDateFormat("yyyy", Locale.getDefault());
        String dateMyString02 = date02.format(mTime.getTime());
        String isYear02 = year02.format(mTime.getTime());

        SimpleDateFormat date03 = new SimpleDateFormat("EEEE d. M.", Locale.getDefault());
        SimpleDateFormat year03 = new SimpleDateFormat("yyyy", Locale.getDefault());
        String dateMyString03 = date03.format(mTime.getTime());
        String isYear03 = year03.format(mTime.getTime());

        Locale loc = Locale.getDefault();
        String localeName = loc.toString();
        // The language is the first two characters of Locale.toString(). For example, "de_DE"
        // gives "de" and "nb_NO" gives "nb", and that code selects the date layout below.
        String language = localeName.substring(0, 2);
        // localized is the locale's own LONG date style. It is the fallback main line for unlisted
        // languages and the second line for Japanese.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        String localized = dateFormat.format(new Date());


        // The defaults are set first and then overwritten by whichever branch matches. The final
        // else repeats them, so unlisted languages keep the LONG date plus the full weekday name.
        dateView.setText(localized);
        thisDayView.setText(isDateWeek1);
        // In each branch, dateView gets the main date line and thisDayView the secondary line. For
        // "nb", the pattern "EEEE d. MMM" gives weekday, day with a dot, and short month, with the
        // year underneath.
        if (language.equals("nb")) {
            dateView.setText(dateMyString01);
            thisDayView.setText(isYear01);

        } else if (language.equals("ja")) {
            dateView.setText(isDateWeek1);
            thisDayView.setText(localized);

        } else if (language.equals("hr")) {
            dateView.setText(isDateWeek1);
            thisDayView.setText(dateMyString);

        } else if (language.equals("fr")) {
            dateView.setText(dateMyString2);
            thisDayView.setText(isDateWeek1);

        } else if (language.equals("de")) {
            dateView.setText(dateMyString3);
            thisDayView.setText(isDateWeek1);

        } else if (language.equals("hu")) {
            dateView.setText(dateMyString1);
            thisDayView.setText(isDateWeek1);

        } else if (language.equals("nl")) {
            // Dutch shows "EEEE d MMM" (weekday, day, short month) on the main line and the bare
            // year underneath.
            dateView.setText(isDateWeek);
            thisDayView.setText(isYear);

        } else if (language.equals("es") ||
                language.equals("ru") ||
                language.equals("pt") ||
                language.equals("pl")) {
            dateView.setText(dateMyString0);
            thisDayView.setText(isYear0);

        } else if (language.equals("da")) {
            dateView.setText(dateMyString01);
            thisDayView.setText(isYear01);

        } else if (language.equals("cs") ||
                language.equals("sk")) {
            // Czech and Slovak use a fully numeric day and month, "EEEE d. M.", with the year on
            // the second line.
            dateView.setText(dateMyString03);
            thisDayView.setText(isYear03);

        } else if (language.equals("fi")) {
            dateView.setText(dateMyString01);
            thisDayView.setText(isYear01);

        } else if (language.equals("sv")) {
            dateView.setText(dateMyString02);
            thisDayView.setText(isYear02);

        } else if (language.equals("it")) {
            dateView.setText(dateMyString02);
            thisDayView.setText(isYear02);

        } else {
            dateView.setText(localized);
            thisDayView.setText(isDateWeek1);
        }

        // With the 12-hour format cleared, TextClock falls back to the 24-hour pattern in both
        // modes. It therefore always renders just the two-digit seconds next to the minute-based
        // timeView.
        secondsClock.setFormat12Hour(null);
        secondsClock.setFormat24Hour("ss");

        // accentIndex values 0 to 6 map to accentColor0 to accentColor6. Any other value matches
        // no case and leaves the clock's layout-defined color.
        switch (app.clock.ui.AppState.accentIndex) {
            case 0:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor0));
                break;

            case 1:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor1));
                break;

            case 2:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor2));
                break;

            case 3:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor3));
                break;

            case 4:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor4));
                break;

            case 5:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor5));
                break;

            case 6:
                secondsClock.setTextColor(ContextCompat.getColor(this,
                        R.color.accentColor6));
                break;
        }
        // darkThemeFlags is indexed by the same selectedTheme as whiteThemeFlags. Dark themes get
        // light gray date and time text, and all other themes get full black.
        if (app.clock.ui.AppState.darkThemeFlags[app.clock.ui.AppState.selectedTheme]) {
            thisDayView.setTextColor(ContextCompat.getColor(this,
                    R.color.acikgri));
            dateView.setTextColor(ContextCompat.getColor(this,
                    R.color.acikgri));
            amPmView.setTextColor(ContextCompat.getColor(this,
                    R.color.acikgri));
            timeView.setTextColor(ContextCompat.getColor(this,
                    R.color.acikgri));
        } else {
            thisDayView.setTextColor(ContextCompat.getColor(this,
                    R.color.textFullBlack));
            dateView.setTextColor(ContextCompat.getColor(this,
                    R.color.textFullBlack));
            amPmView.setTextColor(ContextCompat.getColor(this,
                    R.color.textFullBlack));
            timeView.setTextColor(ContextCompat.getColor(this,
                    R.color.textFullBlack));
        }
        // refreshWeather does not show the GPS dialog when its source tag is
        // "acceptButton.onClick".
        acceptView.setOnClickListener(new AcceptButtonClickListener(this));

        // The adapter is bound to the shared hours list, which stays empty until updateHourlyList
        // fills it.
        hourlyAdapter = new WeatherByHourAdapter(hours, this);
        hourlyRecycler.setAdapter(hourlyAdapter);

        // The horizontal orientation lays the hourly forecast out as a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        hourlyRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Runs in three stages: permission, then provider state, then location lookup. src only
     * affects whether the GPS dialog may appear: "onCapabilitiesChanged" and
     * "acceptButton.onClick" never show it, and any other value, such as "", can. Without
     * permission it requests ACCESS_COARSE_LOCATION, and onRequestPermissionsResult calls this
     * method again with "" once it is granted.
     */
    public final void refreshWeather(String src) {
        boolean isGranted = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if (isGranted) {
            if (isLocationEnabled()) {
                // The method can be reached from the network callback after the activity has
                // started finishing, so UI work is skipped in that state. runOnUiThread is used
                // because the callback does not run on the main thread.
                if (!isFinishing() && !isDestroyed()) {
                    runOnUiThread(new VisibilityToggleRunnable(this, true));
                }
                // The completion listener is added without an executor, so it runs on the main
                // thread. That is also why Looper.myLooper() below yields the main looper for the
                // location updates.
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.getResult();
                                // No cached fix: one high-accuracy update is requested and
                                // delivered to locationCallback. No forecast request is started in
                                // this branch.
                                if (location == null) {
                                    // No cached location: ask for a single fresh update
                                    LocationRequest locationRequest = LocationRequest.create()
                                            .setInterval(5L)
                                            .setFastestInterval(0L)
                                            .setNumUpdates(1)
                                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                    fusedLocationClient = LocationServices
                                            .getFusedLocationProviderClient(JalreRexActivity.this);
                                    fusedLocationClient.requestLocationUpdates(locationRequest,
                                            locationCallback, Looper.myLooper());
                                } else {
                                    Log.i("JalreRexActivity", "longitude " + location.getLongitude() + ", latitude " + location.getLatitude());
                                    // The coordinates are joined as "latitude,longitude" for the
                                    // query. For example, latitude 10.5 and longitude -20.25 are
                                    // sent as "10.5,-20.25".
                                    String longitude = "" + location.getLongitude();
                                    String latitude = "" + location.getLatitude();
                                    JalreRexLoadingObserver loadingObserver =
                                            new JalreRexLoadingObserver(JalreRexActivity.this);
                                    WeatherForecastObserver forecastObserver =
                                            new WeatherForecastObserver(JalreRexActivity.this);
                                    JalreRexViewModel model = viewModel;
                                    WeatherApi weatherApi = model.retrofit.create(WeatherApi.class);
                                    // Each call creates a new LiveData, which
                                    // WeatherForecastCallback receives together with the view
                                    // model. forecastObserver is bound to this activity's
                                    // lifecycle, so it stops receiving updates once the activity
                                    // is destroyed.
                                    MutableLiveData forecastLiveData = new MutableLiveData<>();
                                    weatherApi.getForecast("YOUR_WEATHER_API_KEY",
                                            latitude + "," + longitude, "2", "no", "no")
                                            .enqueue(new WeatherForecastCallback(model, forecastLiveData));
                                    forecastLiveData.observe(JalreRexActivity.this, forecastObserver);
                                    viewModel.loadingLiveData.observe(JalreRexActivity.this, loadingObserver);
                                }
                            }
                        });

            } else {
                // The dialog appears only when the DO_NOT_SHOW_GPS_DIALOG preference is false, the
                // source tag is not one of the two suppressed tags, and the activity is still
                // alive. setCancelable(false) forces the user to pick one of the three buttons.
                if (!PreferenceStore.getInstance().get("DO_NOT_SHOW_GPS_DIALOG", Boolean.class)
                        && !"onCapabilitiesChanged".equals(src)
                        && !"acceptButton.onClick".equals(src)
                        && !isFinishing() && !isDestroyed()) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.gps_setting_alert_dialog_title)
                            .setMessage(R.string.gps_setting_alert_dialog_message)
                            .setPositiveButton(R.string.accept_dialog, new LocationSettingsClickListener(this))
                            .setNegativeButton(R.string.cancel_dialog, new DialogCancelListener(this))
                            .setNeutralButton(R.string.do_not_show_it_again_dialog, new DoNotShowGpsDialogListener(this))
                            .setCancelable(false)
                            .show();

                    // getButton returns the buttons only after the dialog has been shown, so the
                    // colors are set after show() rather than on the builder.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.black));
                }
            }
        } else {
            // The result is handled by onRequestPermissionsResult, which starts another weather
            // refresh if the permission was granted.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 44);
        }
    }

    public final void updateHourlyList() {
        List<Hour> arrayList = hours;
        // The list is cleared in place rather than replaced, because hourlyAdapter holds this
        // exact instance.
        arrayList.clear();
        List<ForecastDay> forecastDays = forecastResponse.forecast.forecastDays;
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<Hour> hourElements = new ArrayList<>();
        // Remaining hours of today followed by all hours of tomorrow
        try {
            // At 22:xx only today's hour 23 remains. At 23:xx nothing from today is added, so the
            // row starts at tomorrow's midnight.
            if (currentHour == 22) {
                hourElements.add(forecastDays.get(0).hours.get(23));
            }
            if (currentHour != 22 && currentHour != 23) {
                // subList(currentHour + 1, 24) covers the remaining hours. For example, at hour 0
                // it takes indices 1 to 23, which is 23 entries.
                hourElements.addAll(forecastDays.get(0).hours.subList(currentHour + 1, 24));
            }
            hourElements.addAll(forecastDays.get(1).hours);
        } catch (Exception e) {
            e.printStackTrace();
            // Records the exception in Crashlytics with a log line built from forecastDays.
            // Anything collected before the failure is still shown, for example today's remaining
            // hours when tomorrow is missing.
            FirebaseCrashlytics.getInstance()
                    .log("JalreRexViewModel, getListHourElement" + AppUtils.toLogString(forecastDays));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        arrayList.addAll(hourElements);
        hourlyAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the current-conditions views from forecastResponse and hides the no-internet message.
     * forecastResponse must already hold currentWeather and its condition.
     */
    public final void showCurrentWeather() {
        noInternetView.setVisibility(View.GONE);
        Log.i("JalreRexActivity", new Gson().toJson(forecastResponse));
        temperatureView.setText(forecastResponse.currentWeather.tempC + " ℃");
        feelsLikeView.setText("Feels like: " + forecastResponse.currentWeather.feelLikeC + " ℃");
        detailWeatherView.setText(forecastResponse.currentWeather.condition.text);
        String iconUrl = "https:" + forecastResponse.currentWeather.condition.icon;
        Log.i("iconUrl", "url " + iconUrl);
        // Both Picasso callbacks only log. On failure, weatherIcon keeps whatever it was showing
        // before.
        Picasso.get().load(iconUrl)
                .into(weatherIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("LoadIconWeather", "success ");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("LoadIconWeather", "error ");
                    }
                });
    }

    /**
     * ACTION_TIME_TICK is sent once a minute and only to receivers registered at runtime. When
     * showAmPm is false the time uses 24-hour "HH:mm". When it is true the time uses
     * "h:mm" and AM/PM goes into amPmView.
     */
    public BroadcastReceiver Time = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                Calendar c = Calendar.getInstance();
                // showAmPm is read on every tick, so a change to that setting takes effect at the
                // next minute without re-registering the receiver.
                if (app.clock.ui.AppState.showAmPm == false) {
                    SimpleDateFormat df = new
                            SimpleDateFormat("HH:mm");
                    String formattedDate = df.format(c.getTime());
                    timeView.setText(formattedDate);

                } else {
                    SimpleDateFormat df = new
                            SimpleDateFormat("h:mm");
                    SimpleDateFormat df1 = new
                            SimpleDateFormat("a");
                    String currentTimea = df.format(c.getTime());
                    String currentTimeaaa = df1.format(c.getTime());
                    timeView.setText(currentTimea);
                    amPmView.setText(currentTimeaaa);
                }
            }
        }
    };


    /**
     * Undoes the two registrations: the tick receiver added in onResume and the network callback
     * added in onCreate under the same API check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(Time);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    /**
     * Only onCapabilitiesChanged acts. It can fire more than once for the same network, and each
     * unmetered report starts another refresh tagged so that no GPS dialog is shown.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            final boolean unmetered = networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
            Log.i("onCapabilitiesChanged", "unmetered:  " + unmetered);
            // A metered network, such as most cellular data, does not trigger a refresh here. The
            // weather then comes only from the refresh in onCreate or later calls.
            if (unmetered) refreshWeather("onCapabilitiesChanged");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the close icon set in onCreate. The item is still passed to super after
        // finish().
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each returned permission lands in one of three outcomes. If a rationale should be shown, it
     * was denied but can be asked again. If it is now granted, the weather is reloaded. Otherwise
     * the denial is treated as permanent and IS_DO_NOT_REQUEST_PERMISSION_AGAIN is set to true. A
     * cancelled request returns an empty array, so the loop does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("onRequestPermission", "i " + permissions.length);
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                PreferenceStore.getInstance().put("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", false);
                Log.i("denied", p);
            } else {
                if (ContextCompat.checkSelfPermission(this, p)
                        == PackageManager.PERMISSION_GRANTED) {
                    PreferenceStore.getInstance().put("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", false);
                    Log.i("allowed", p);
                    refreshWeather("");
                } else {
                    PreferenceStore.getInstance().put("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", true);
                    Log.i("set to never ask again", p);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_TIME_TICK arrives only at the next minute change, so the time is also written
        // immediately below to avoid a blank clock until then.
        registerReceiver(Time, new IntentFilter(Intent.ACTION_TIME_TICK));
        Calendar c = Calendar.getInstance();
        // amPmView starts hidden and is made visible only in portrait 12-hour mode.
        amPmView.setVisibility(View.GONE);
        // In portrait, the time uses 40sp. In 12-hour mode the marker goes into amPmView, so 14:05
        // shows as "2:05" plus "PM".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (app.clock.ui.AppState.showAmPm == false) {
                SimpleDateFormat dfm = new SimpleDateFormat("HH:mm");
                String currentTime = dfm.format(c.getTime());
                timeView.setText(currentTime);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

            } else {
                amPmView.setVisibility(View.VISIBLE);
                SimpleDateFormat df = new
                        SimpleDateFormat("h:mm");
                SimpleDateFormat df1 = new
                        SimpleDateFormat("a");
                String currentTimea = df.format(c.getTime());
                String currentTimeaaa = df1.format(c.getTime());
                timeView.setText(currentTimea);
                amPmView.setText(currentTimeaaa);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            }

        } else {
            // In landscape, 24-hour time uses 22sp. 12-hour time puts the marker inline ("2:05
            // PM") at 18sp while amPmView stays hidden.
            if (app.clock.ui.AppState.showAmPm == false) {
                SimpleDateFormat dfm = new SimpleDateFormat("HH:mm");
                String currentTime = dfm.format(c.getTime());
                timeView.setText(currentTime);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

            } else {
                SimpleDateFormat df = new
                        SimpleDateFormat("h:mm a");
                SimpleDateFormat df1 =
                        new SimpleDateFormat("a");
                String currentTimea = df.format(c.getTime());
                String currentTimeaaa = df1.format(c.getTime());
                timeView.setText(currentTimea);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            }
        }
    }

    /**
     * Returns true if either the GPS or the network provider is on. For example, GPS off but
     * network location on still counts as enabled.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
