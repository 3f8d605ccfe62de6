/*
 * Shows a bedtime tab. It binds the tab's views, restores a saved Timer2 and a Sound, paints the
 * views for the current theme and accent, and can set or clear a weekly reminder broadcast through
 * AlarmManager. The Fragment lifecycle fills the shared fields in order: onCreateView sets
 * binding, onViewCreated sets alarmManager and timer and attaches the listeners, and onResume
 * chooses sound before repainting. updateViews and updateTimerLabel throw when binding or timer is
 * still unset, so they depend on that order. Saved data lives in the preferences of a
 * BedTimeViewModel held by the host activity, as JSON under "TIMER_KEY" and "SOUND".
 * scheduleBedtimeAlarm and cancelBedtimeAlarm stay paired by building PendingIntents with the same
 * receiver and request codes.
 */
package app.clock.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeReminderReceiver;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;

import app.bedtime.ui.MeridiemPeriod;
import app.bedtime.ui.Timer2;
import app.ui.binding.ProfileSettingsBinding;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import androidx.fragment.app.FragmentViewModelLazyKt;

import java.util.Calendar;
import java.util.Objects;

    public final class BedtimeFragment extends Fragment {
      public static final int INITIAL_INDEX = 0;

      /**
       * Resolves BedTimeViewModel lazily from the host activity's ViewModelStore with the
       * activity's default factory, so the fragment and its activity share one instance. The first
       * getValue creates or fetches it, and later calls return the same object.
       */
      public final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BedTimeViewModel.class), new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this));

      /**
       * Loaded in onViewCreated from the "TIMER_KEY" JSON or a default. The label, the switch and
       * the alarm time all read it and throw if it is still null.
       */
      public Timer2 timer;

      /**
       * Picked in onResume just before updateViews. Until then it is null, and updateViews passes
       * a null title and a null image to the views.
       */
      public Sound sound;

      public boolean hasPendingChange;

      /**
       * Assigned in onCreateView. Each read is null-checked and throws
       * UninitializedPropertyAccessException naming "binding" if the view has not been created.
       */
      public ProfileSettingsBinding binding;

      public AlarmManager alarmManager;

      public final BedTimeViewModel getViewModel() {
        return (BedTimeViewModel) viewModel$delegate.getValue();
      }

      /**
       * Writes hour, ':', minute, a space and the enum name of midday into captionText. A timer
       * with hour 11, minute 30 and midday PM gives "11:30 PM".
       */
      public final void updateTimerLabel() {
        ProfileSettingsBinding profileSettingsBinding = binding;
        Timer2 timer2 = null;
        if (profileSettingsBinding == null) {
          // The Intrinsics call always throws, so the throw null after it is never reached; the
          // same guard protects every read of binding and timer in this class.
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        } else {
          StringBuilder sb = new StringBuilder();
          Timer2 timer3 = timer;
          if (timer3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
          } else {
            sb.append(timer3.hour);
            sb.append(':');
            Timer2 timer4 = timer;
            if (timer4 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("timer");
              throw null;
            } else {
              sb.append(timer4.minute);
              sb.append(' ');
              Timer2 timer5 = timer;
              if (timer5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("timer");
                throw null;
              } else {
                timer2 = timer5;
              }
              sb.append(timer2.midday.name());
              profileSettingsBinding.captionText.setText(sb.toString());
            }
          }
        }
      }

      /**
       * Schedules the reminder for the timer's time on the next Sunday that is still ahead. Does
       * nothing to AlarmManager when alarmManager is null, which happens if there was no context
       * in onViewCreated.
       */
      public final void scheduleBedtimeAlarm() {
        PendingIntent pendingIntent;
        // Receiver, request codes 111 and 112 and flags must stay equal to those in
        // cancelBedtimeAlarm, or the cancel will not match these PendingIntents.
        Intent intent = new Intent(getContext(), BedtimeReminderReceiver.class);
        // Holds the API level for both the flag choice here and the exact-alarm branch further
        // down.
        int i = Build.VERSION.SDK_INT;
        // FLAG_IMMUTABLE from API 23 on, FLAG_UPDATE_CURRENT before
        if (i >= 23) {
          pendingIntent = PendingIntent.getBroadcast(getContext(), 111, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
          pendingIntent = PendingIntent.getBroadcast(getContext(), 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Starts from the current moment in the default time zone and locale. Hour, minute, second
        // and day of week are overwritten below, and the current week is kept.
        Calendar instance = Calendar.getInstance();
        int pmOffset = 12;
        int hourOfDay;
        Timer2 timer2 = timer;
        if (timer2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("timer");
          throw null;
        }
        // 12-hour to 24-hour: hour 12 counts as 0, then a PM hour gets 12 added, e.g. 11 PM gives
        // 23.
        if (timer2.midday == MeridiemPeriod.AM) {
          Timer2 timer3 = timer;
          if (timer3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
          } else {
            hourOfDay = timer3.hour % 12;
          }
        } else {
          Timer2 timer4 = timer;
          if (timer4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
          } else {
            // So 12 PM stays 12 + 0 = 12 and 1 PM becomes 13, while 12 AM in the branch above
            // becomes 0.
            hourOfDay = pmOffset + timer4.hour % 12;
          }
        }
        // Calendar field 11 is HOUR_OF_DAY, so the 24-hour value goes in directly. Below, 12 is
        // MINUTE, 13 is SECOND and 7 is DAY_OF_WEEK, where value 1 means SUNDAY.
        instance.set(11, hourOfDay);
        Timer2 timer5 = timer;
        if (timer5 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("timer");
          throw null;
        } else {
          instance.set(12, timer5.minute);
          instance.set(13, 0);
          // repeat weekly, starting on Sunday
          instance.set(7, 1);
          // When that Sunday time is now or already past, seven days are added. For example, if
          // 23:30 on this week's Sunday has gone by, the first trigger becomes the following
          // Sunday at 23:30.
          if (instance.getTimeInMillis() <= System.currentTimeMillis()) {
            instance.add(Calendar.DATE, 7);
          }
          AlarmManager alarmManager = this.alarmManager;
          if (alarmManager != null) {
            // Type 0 is RTC_WAKEUP, a wall-clock time that wakes the device; 604800000 ms is 7 ×
            // 24 × 60 × 60 × 1000, one week between repeats.
            alarmManager.setRepeating(0, instance.getTimeInMillis(), 604800000, pendingIntent);
          }
          // On API 23 and up an exact, idle-allowed alarm is set only when
          // AppUtils.canScheduleExactAlarms agrees; otherwise the method returns after the
          // repeating call. The exact alarm has its own request code, 112, so it does not replace
          // the weekly one.
          if (i >= 23) {
            if (!AppUtils.canScheduleExactAlarms(getContext())) {
              return;
            }
            AlarmManager alarmManager2 = this.alarmManager;
            if (alarmManager2 != null) {
              alarmManager2.setExactAndAllowWhileIdle(0, instance.getTimeInMillis(), PendingIntent.getBroadcast(getContext(), 112, intent, PendingIntent.FLAG_IMMUTABLE));
              return;
            }
            return;
          }
          AlarmManager alarmManager3 = this.alarmManager;
          if (alarmManager3 != null) {
            // Below API 23 the one-shot alarm is set with setExact under request code 112 and
            // FLAG_UPDATE_CURRENT, next to the weekly alarm under 111.
            alarmManager3.setExact(0, instance.getTimeInMillis(), PendingIntent.getBroadcast(getContext(), 112, intent, PendingIntent.FLAG_UPDATE_CURRENT));
          }
        }
      }

      /**
       * Rebuilds the same PendingIntents as scheduleBedtimeAlarm so AlarmManager can match and
       * remove them. No-op when alarmManager is null.
       */
      public final void cancelBedtimeAlarm() {
        PendingIntent pendingIntent;
        // AlarmManager finds the alarm by an equal PendingIntent: the same request code and an
        // Intent equal in action, data, type, component and categories. Extras are not compared.
        Intent intent = new Intent(getContext(), BedtimeReminderReceiver.class);
        if (Build.VERSION.SDK_INT >= 23) {
          pendingIntent = PendingIntent.getBroadcast(getContext(), 111, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
          pendingIntent = PendingIntent.getBroadcast(getContext(), 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager2 = this.alarmManager;
        if (alarmManager2 != null) {
            alarmManager2.cancel(pendingIntent);
            // Also removes the one-shot exact alarm kept under request code 112.
            alarmManager2.cancel(PendingIntent.getBroadcast(getContext(), 112, intent, PendingIntent.FLAG_IMMUTABLE));
        }
      }

      /**
       * Restyles the tab: white icons and text when
       * AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme] is true, black otherwise. Both branches
       * then set the sound title and image, the accent tint, the switch and the time label. Throws
       * if binding or timer is unset.
       */
      public final void updateViews() {
        ProfileSettingsBinding profileSettingsBinding = binding;
        if (profileSettingsBinding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        } else if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
          profileSettingsBinding.avatarImage.setImageResource(R.drawable.ic_tab0_white_svg);
          profileSettingsBinding.nameText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
          profileSettingsBinding.statusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
          profileSettingsBinding.footerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab0_white_svg, 0, 0, 0);
          profileSettingsBinding.captionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
          profileSettingsBinding.emailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
          profileSettingsBinding.arrowIcon.setImageResource(R.drawable.next_light);
          // sound is null until onResume has run, so the first call from onViewCreated sets a null
          // title and hands Glide a null model.
          profileSettingsBinding.emailText.setText(sound == null ? null : sound.getTitle());
          Context context = getContext();
          // Image loading is skipped when the fragment has no context, and the header image then
          // keeps what it showed before.
          if (context != null) {
            Glide.with(context).load(sound == null ? null : sound.getImagePath()).centerCrop().placeholder(R.drawable.bedtime_header).into(profileSettingsBinding.avatarShape);
          }
          int i = AlarmSlots.accentIndex;
          // Starts from accentColor0. accentIndex 1 to 6 replaces it with accentColor1 to
          // accentColor6, and 0 or any other value keeps accentColor0; for example, accentIndex 4
          // tints the button with accentColor4.
          int color = ContextCompat.getColor(requireContext(), R.color.accentColor0);
          if (i != 1) {
            if (i != 2) {
              if (i != 3) {
                if (i != 4) {
                  if (i != 5) {
                    if (i == 6) {
                      color = ContextCompat.getColor(requireContext(), R.color.accentColor6);
                    }
                  } else {
                    color = ContextCompat.getColor(requireContext(), R.color.accentColor5);
                  }
                } else {
                  color = ContextCompat.getColor(requireContext(), R.color.accentColor4);
                }
              } else {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor3);
              }
            } else {
              color = ContextCompat.getColor(requireContext(), R.color.accentColor2);
            }
          } else {
            color = ContextCompat.getColor(requireContext(), R.color.accentColor1);
          }
          // Drawable.setTint exists from API 21 on, so older releases keep the button's untinted
          // background.
          if (Build.VERSION.SDK_INT >= 21) {
            ProfileSettingsBinding profileSettingsBinding2 = binding;
            if (profileSettingsBinding2 != null) {
              profileSettingsBinding2.actionButton.getBackground().setTint(color);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
          SwitchCompat switchCompat = profileSettingsBinding.enableSwitch;
          Timer2 timer2 = timer;
          if (timer2 != null) {
            // setChecked notifies the checked-change listener only when the state actually
            // changes. When this runs from onResume, TimerCheckedListener is already attached, so
            // a changed isSet reaches it.
            switchCompat.setChecked(timer2.isSet);
            updateTimerLabel();
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("timer");
          throw null;
        } else {
          // Light theme: the same steps as the dark branch, with black text, the black alarm icon
          // and the next_black arrow.
          profileSettingsBinding.avatarImage.setImageResource(R.drawable.ic_tab_alarm_black);
          profileSettingsBinding.nameText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
          profileSettingsBinding.statusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
          profileSettingsBinding.footerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_alarm_black, 0, 0, 0);
          profileSettingsBinding.captionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
          profileSettingsBinding.emailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
          profileSettingsBinding.arrowIcon.setImageResource(R.drawable.next_black);
          profileSettingsBinding.emailText.setText(sound == null ? null : sound.getTitle());
          Context context2 = getContext();
          if (context2 != null) {
              Glide.with(context2).load(sound == null ? null : sound.getImagePath()).centerCrop().placeholder(R.drawable.bedtime_header).into(profileSettingsBinding.avatarShape);
          }
          int i2 = AlarmSlots.accentIndex;
          // Same accent mapping as in the dark branch.
          int color2 = ContextCompat.getColor(requireContext(), R.color.accentColor0);
          if (i2 != 1) {
            if (i2 != 2) {
              if (i2 != 3) {
                if (i2 != 4) {
                  if (i2 != 5) {
                    if (i2 == 6) {
                      color2 = ContextCompat.getColor(requireContext(), R.color.accentColor6);
                    }
                  } else {
                    color2 = ContextCompat.getColor(requireContext(), R.color.accentColor5);
                  }
                } else {
                  color2 = ContextCompat.getColor(requireContext(), R.color.accentColor4);
                }
              } else {
                color2 = ContextCompat.getColor(requireContext(), R.color.accentColor3);
              }
            } else {
              color2 = ContextCompat.getColor(requireContext(), R.color.accentColor2);
            }
          } else {
            color2 = ContextCompat.getColor(requireContext(), R.color.accentColor1);
          }
          if (Build.VERSION.SDK_INT >= 21) {
            ProfileSettingsBinding profileSettingsBinding3 = binding;
            if (profileSettingsBinding3 != null) {
              profileSettingsBinding3.actionButton.getBackground().setTint(color2);
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
          SwitchCompat switchCompat2 = profileSettingsBinding.enableSwitch;
          Timer2 timer3 = timer;
          if (timer3 != null) {
            switchCompat2.setChecked(timer3.isSet);
            updateTimerLabel();
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("timer");
          throw null;
        }
      }

      @Override
      public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to viewGroup
        // itself.
        inflate = layoutInflater.inflate(R.layout.bedtime_tab, viewGroup, false);
        // On any failed lookup, i ends up holding the id of the missing view so the exception at
        // the end can name it. For the title view that id is set in the else branch instead.
        int i = R.id.bedtimeRemainderContainer;
        ConstraintLayout constraintLayout = inflate.findViewById(R.id.bedtimeRemainderContainer);
        if (constraintLayout != null) {
          TextView textView = inflate.findViewById(R.id.bedtimeReminderTitleTextView);
          if (textView != null) {
            i = R.id.iconImage;
            ImageView imageView = inflate.findViewById(R.id.iconImage);
            if (imageView != null) {
              i = R.id.landscapeImageView;
              ShapeableImageView shapeableImageView = inflate.findViewById(R.id.landscapeImageView);
              if (shapeableImageView != null) {
                i = R.id.nameSoundTextView;
                TextView textView2 = inflate.findViewById(R.id.nameSoundTextView);
                if (textView2 != null) {
                  i = R.id.nextImageView;
                  ImageView imageView2 = inflate.findViewById(R.id.nextImageView);
                  if (imageView2 != null) {
                    i = R.id.rvBedtime;
                    RecyclerView recyclerView = inflate.findViewById(R.id.rvBedtime);
                    if (recyclerView != null) {
                      i = R.id.setAlarmSwitch;
                      SwitchMaterial switchMaterial = inflate.findViewById(R.id.setAlarmSwitch);
                      if (switchMaterial != null) {
                        i = R.id.sleepSoundsContainer;
                        ConstraintLayout constraintLayout2 = inflate.findViewById(R.id.sleepSoundsContainer);
                        if (constraintLayout2 != null) {
                          i = R.id.sleepSoundsTitle;
                          TextView textView3 = inflate.findViewById(R.id.sleepSoundsTitle);
                          if (textView3 != null) {
                            i = R.id.startButton;
                            Button button = inflate.findViewById(R.id.startButton);
                            if (button != null) {
                              i = R.id.timeTextView;
                              TextView textView4 = inflate.findViewById(R.id.timeTextView);
                              if (textView4 != null) {
                                i = R.id.timerTextView;
                                TextView textView5 = inflate.findViewById(R.id.timerTextView);
                                if (textView5 != null) {
                                  // The layout's root must be a ConstraintLayout; any other root
                                  // makes this cast throw ClassCastException.
                                  ConstraintLayout constraintLayout4 = (ConstraintLayout) inflate;
                                  // Takes the root and the thirteen views found above. The
                                  // constructor's parameter order decides which binding field,
                                  // such as captionText or enableSwitch, receives which view.
                                  ProfileSettingsBinding profileSettingsBinding = new ProfileSettingsBinding(constraintLayout4, constraintLayout, textView, imageView, shapeableImageView, textView2, imageView2, recyclerView, switchMaterial, constraintLayout2, textView3, button, textView4, textView5);
                                  Intrinsics.checkNotNullExpressionValue(profileSettingsBinding, "inflate(inflater, container, false)");
                                  binding = profileSettingsBinding;
                                  if (profileSettingsBinding != null) {
                                    Intrinsics.checkNotNullExpressionValue(constraintLayout4, "binding.root");
                                    return constraintLayout4;
                                  }
                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                  throw null;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          } else {
            i = R.id.bedtimeReminderTitleTextView;
          }
        }
        // Reached only when a lookup returned null. For example, a layout without setAlarmSwitch
        // leaves i at R.id.setAlarmSwitch, and the message ends with that id's resource name.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      @Override
      public void onResume() {
        Sound sound2;
        super.onResume();
        // A sound chosen elsewhere and left in AlarmSlots.alarmSound is saved as JSON under
        // "SOUND". apply changes the in-memory preferences at once, so the read below already sees
        // it.
        Sound alarmSound = AlarmSlots.alarmSound;
        if (alarmSound != null) {
            BedTimeViewModel viewModel = getViewModel();
            Objects.requireNonNull(viewModel);
            viewModel.preferences.edit().putString("SOUND", new Gson().toJson(alarmSound)).apply();
        }
        BedTimeViewModel viewModel2 = getViewModel();
        // Offline, the bundled sleep_sound_relax raw resource is always used and "SOUND" is
        // ignored. Online, the saved sound is used, or a default rain sound streamed from remote
        // storage when nothing is saved. The remote addresses here start with the system property
        // "clock.url.storage" or its built-in fallback.
        if (!viewModel2.isOnline) {
          sound = new Sound(56, "Sleep Sound Relax", 4, "android.resource://com.valrorix.clock.timer.theme/" + R.raw.sleep_sound_relax, "60 min 17 sec", "64 kb/s", "28800521", "27.47 MB", System.getProperty("clock.url.storage", "https://storage.uk.cloud.ovh.net") + "/v1/AUTH_PROJECT_ID/017-alarme/bedtime/sleep-therapy/images/5S7NgTzTcd4GA2B1PEZ2DahjJzFOEVP8iI2axtNz.jpeg", false);
        } else {
            String string = viewModel2.preferences.getString("SOUND", null);
            if (string == null) {
              sound2 = new Sound(6055, "Rain Sounds", 5009, System.getProperty("clock.url.storage", "https://storage.uk.cloud.ovh.net") + "/v1/AUTH_PROJECT_ID/017-alarme/bedtime/sleep-therapy/audio/FIPjNS5ljYTwoqkFMQXH6CRBqUB302up0ynqrtY8.mp3", "60 min 17 sec", "64 kb/s", "28800521", "27.47 MB", System.getProperty("clock.url.storage", "https://storage.uk.cloud.ovh.net") + "/v1/AUTH_PROJECT_ID/017-alarme/bedtime/sleep-therapy/images/5S7NgTzTcd4GA2B1PEZ2DahjJzFOEVP8iI2axtNz.jpeg", false);
            } else {
              // Gson throws JsonSyntaxException if the stored text is not valid JSON for a Sound.
              Object fromJson = new Gson().fromJson(string, Sound.class);
              Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(sound, Sound::class.java)");
                sound2 = (Sound) fromJson;
            }
          sound=sound2;
        }
        // sound must already be chosen here, because updateViews reads its title and image path.
        updateViews();
        ProfileSettingsBinding profileSettingsBinding = binding;
        if (profileSettingsBinding != null) {
            // TIMER_SOUND_KEY holds a length in milliseconds. When it is absent, 1800000 ms, which
            // is 30 minutes, is formatted into footerText.
            profileSettingsBinding.footerText.setText(AppUtils.formatDuration(getViewModel().preferences.getLong("TIMER_SOUND_KEY", 1800000L)));
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
      }

      @Override
      public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Context context = getContext();
        // "alarm" is the value of Context.ALARM_SERVICE. Without a context, alarmManager stays
        // null and the schedule and cancel methods leave the system alarms alone.
        alarmManager = (AlarmManager) (context == null ? null : context.getSystemService("alarm"));
        String string = getViewModel().preferences.getString("TIMER_KEY", null);
        // No saved timer: the default is 11:30 PM with isSet false, so the switch starts off.
        if (string == null) {
          timer = new Timer2(11, 30, MeridiemPeriod.PM, false, 8);
        } else {
            Object fromJson = new Gson().fromJson(string, Timer2.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(data, Timer::class.java)");
            timer = (Timer2) fromJson;
        }
        // Called before the listeners below are attached, so the first setChecked on enableSwitch
        // does not reach TimerCheckedListener.
        updateViews();
        final ProfileSettingsBinding profileSettingsBinding = binding;
        if (profileSettingsBinding != null) {
          // Each listener holds this fragment and calls back into it when its view is touched.
          profileSettingsBinding.headerContainer.setOnClickListener(new TimePickerClickListener2(this));
          profileSettingsBinding.enableSwitch.setOnCheckedChangeListener(new TimerCheckedListener(this));
          profileSettingsBinding.switchContainer.setOnClickListener(new OpenBedtimeListener(this));
          profileSettingsBinding.actionButton.setOnClickListener(new TimerSoundClickListener(this));
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
      }
    }
