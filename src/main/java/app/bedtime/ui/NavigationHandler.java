/*
 * Turns list click events into fragment navigation inside the hosting activity's container.
 * Category events for sleep therapy and meditation replace the container with a new
 * BedtimeListFragment that is told its section and category, and push it on the back stack as
 * "list". Events for sleep stories, meditation sounds, sleep therapy sounds and relax sounds add a
 * SoundFragment over the current content with the sound list and the tapped position, pushed as
 * "sound". Nothing happens when the fragment has no activity or the event matches none of these
 * types.
 */
package app.bedtime.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrorix.clock.timer.theme.model.Sound;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A one-argument Kotlin function object, so it can be passed wherever a Function1<ClickEvent,
 * Unit> callback is expected.
 */
public final class NavigationHandler extends Lambda<Unit> implements Function1<ClickEvent, Unit> {
    public final BedtimeListFragment fragment;

    public NavigationHandler(BedtimeListFragment fragment) {
        // 1 is the arity reported to Kotlin.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ClickEvent it) {
        FragmentActivity activity;
        if (it instanceof ClickEvent.SleepTherapyClickEvent) {
            Fragment owner = this.fragment;
            // The category id may be null, in which case no category is passed on.
            Integer id = ((ClickEvent.SleepTherapyClickEvent) it).id;
            int bedtimeKey = BedtimeListFragment.NO_CATEGORY;
            activity = owner.getActivity();
            // A fragment not attached to an activity has none, so the click is dropped instead of
            // navigating.
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    // This branch sends 5 as the section value; the meditation branch below sends
                    // 4.
                    bundle.putInt("BEDTIME_KEY", 5);
                    // Without an id the CATEGORY_ID key is left out, so the new fragment finds the
                    // key absent rather than holding a default.
                    if (id != null) {
                        bundle.putInt("CATEGORY_ID", id);
                    }

                    Fragment listFragment = new BedtimeListFragment();
                    listFragment.setArguments(bundle);
                    // replace removes the fragment now in the container, so the back stack entry
                    // is what brings it back.
                    transaction.replace(com.google.android.material.R.id.container, listFragment);
                    // Adding to the back stack lets Back undo this replace and restore the
                    // previous fragment.
                    transaction.addToBackStack("list");
                    transaction.commit();
                }
            }
        } else {
            Integer categoryId;
            if (it instanceof ClickEvent.SleepStoryClickEvent) {
                Fragment owner = this.fragment;
                // The event's list must actually be an ArrayList, since putParcelableArrayList
                // needs one; any other List type makes this cast throw.
                ArrayList<Sound> sleepStorySounds = (ArrayList<Sound>) ((ClickEvent.SleepStoryClickEvent) it).sounds;
                categoryId = ((ClickEvent.SleepStoryClickEvent) it).position;
                int noCategory = BedtimeListFragment.NO_CATEGORY;
                activity = owner.getActivity();
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The position is unboxed here, so it must not be null.
                        int soundPosition = categoryId;
                        Bundle bundle = new Bundle();
                        // The whole list and the tapped index travel together; the index points
                        // into that same list.
                        bundle.putParcelableArrayList("LIST_SOUND_KEY", sleepStorySounds);
                        bundle.putInt("POSITION_SOUND_KEY", soundPosition);
                        Fragment soundFragment = new SoundFragment();
                        soundFragment.setArguments(bundle);
                        // add keeps the current fragment underneath instead of replacing it, so
                        // popping "sound" removes only the SoundFragment.
                        transaction.add(com.google.android.material.R.id.container, soundFragment);
                        transaction.addToBackStack("sound");
                        transaction.commit();
                    }
                }
            } else {
                // Same flow as the sleep therapy branch, but with section value 4.
                if (it instanceof ClickEvent.MeditationClickEvent) {
                    Fragment owner = this.fragment;
                    categoryId = ((ClickEvent.MeditationClickEvent) it).id;
                    int noCategory = BedtimeListFragment.NO_CATEGORY;
                    activity = owner.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Integer id = categoryId;
                            Bundle bundle = new Bundle();
                            bundle.putInt("BEDTIME_KEY", 4);
                            if (id != null) {
                                bundle.putInt("CATEGORY_ID", id);
                            }

                            Fragment listFragment = new BedtimeListFragment();
                            listFragment.setArguments(bundle);
                            transaction.replace(com.google.android.material.R.id.container, listFragment);
                            transaction.addToBackStack("list");
                            transaction.commit();
                        }
                    }
                } else if (it instanceof ClickEvent.SoundsInMeditationClickEvent) {
                    Fragment owner = this.fragment;
                    ArrayList<Sound> meditationSounds = (ArrayList<Sound>) ((ClickEvent.SoundsInMeditationClickEvent) it).sounds;
                    categoryId = ((ClickEvent.SoundsInMeditationClickEvent) it).position;
                    int noCategory = BedtimeListFragment.NO_CATEGORY;
                    activity = owner.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            int soundPosition = categoryId;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("LIST_SOUND_KEY", meditationSounds);
                            bundle.putInt("POSITION_SOUND_KEY", soundPosition);
                            Fragment meditationSoundFragment = new SoundFragment();
                            meditationSoundFragment.setArguments(bundle);
                            transaction.add(com.google.android.material.R.id.container, meditationSoundFragment);
                            transaction.addToBackStack("sound");
                            transaction.commit();
                        }
                    }
                } else if (it instanceof ClickEvent.SoundsInSleepTherapyClickEvent) {
                    Fragment owner = this.fragment;
                    ArrayList<Sound> sleepTherapySounds = (ArrayList<Sound>) ((ClickEvent.SoundsInSleepTherapyClickEvent) it).sounds;
                    categoryId = ((ClickEvent.SoundsInSleepTherapyClickEvent) it).position;
                    int noCategory = BedtimeListFragment.NO_CATEGORY;
                    activity = owner.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            int soundPosition = categoryId;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("LIST_SOUND_KEY", sleepTherapySounds);
                            bundle.putInt("POSITION_SOUND_KEY", soundPosition);
                            Fragment sleepTherapySoundFragment = new SoundFragment();
                            sleepTherapySoundFragment.setArguments(bundle);
                            transaction.add(com.google.android.material.R.id.container, sleepTherapySoundFragment);
                            transaction.addToBackStack("sound");
                            transaction.commit();
                        }
                    }
                } else if (it instanceof ClickEvent.RelaxClickEvent) {
                    Fragment owner = this.fragment;
                    ArrayList<Sound> relaxSounds = (ArrayList<Sound>) ((ClickEvent.RelaxClickEvent) it).sounds;
                    categoryId = ((ClickEvent.RelaxClickEvent) it).position;
                    int noCategory = BedtimeListFragment.NO_CATEGORY;
                    activity = owner.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction relaxSoundTransaction = fragmentManager.beginTransaction();
                            int soundPosition = categoryId;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("LIST_SOUND_KEY", relaxSounds);
                            bundle.putInt("POSITION_SOUND_KEY", soundPosition);
                            Fragment relaxSoundFragment = new SoundFragment();
                            relaxSoundFragment.setArguments(bundle);
                            relaxSoundTransaction.add(com.google.android.material.R.id.container, relaxSoundFragment);
                            relaxSoundTransaction.addToBackStack("sound");
                            relaxSoundTransaction.commit();
                        }
                    }
                }
            }
        }

        // Unit is returned for every event, including unmatched ones.
        return Unit.INSTANCE;
    }
}
