/*
 * Defines the click events that list rows send upward. Four of them carry a list of sounds plus
 * the index that was tapped, and two carry only a numeric id. Each subclass gives value equality,
 * a matching hash and a readable string built from its fields. The base class holds no data, so
 * the subclass that arrives is what tells the receiver which kind of item was tapped.
 */
package app.bedtime.ui;

import com.valrorix.clock.timer.theme.model.Sound;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ClickEvent {
    
    
    /**
     * Holds a sound list and the index of the tapped item within it.
     */
    public static final class SoundsInSleepTherapyClickEvent extends ClickEvent {
        
        public final List<Sound> sounds;
        public final int position;

        public SoundsInSleepTherapyClickEvent(List<Sound> sounds, int position) {
            // Goes through the marker constructor with null; that constructor ignores its
            // argument.
            super(null);
            this.sounds = sounds;
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SoundsInSleepTherapyClickEvent)) {
                return false;
            }
            SoundsInSleepTherapyClickEvent soundsInSleepTherapyClickEvent = (SoundsInSleepTherapyClickEvent) obj;
            // Intrinsics.areEqual is null-safe and otherwise uses List.equals. Two events built
            // with different list objects are therefore equal when their elements match in the
            // same order and their positions match.
            return Intrinsics.areEqual(this.sounds, soundsInSleepTherapyClickEvent.sounds) && this.position == soundsInSleepTherapyClickEvent.position;
        }

        public int hashCode() {
            // Calls hashCode on the list directly, so a null sounds list throws
            // NullPointerException here. Example: a list hashing to 10 at position 2 gives 10*31+2
            // = 312.
            return (this.sounds.hashCode() * 31) + this.position;
        }

        public String toString() {
            // Prints as SoundsInSleepTherapyClickEvent(sounds=..., position=n), with the list's
            // own toString in the middle.
            StringBuilder sb = new StringBuilder("SoundsInSleepTherapyClickEvent(sounds=");
            sb.append(this.sounds);
            sb.append(", position=");
            sb.append(this.position);
            sb.append(')');
            return sb.toString();
        }
    }

    
    /**
     * Same fields and equality rules as SoundsInSleepTherapyClickEvent, but equals checks for this
     * exact type. A meditation event is therefore never equal to a sleep-therapy event, even with
     * the same list and index.
     */
    public static final class SoundsInMeditationClickEvent extends ClickEvent {
        
        public final List<Sound> sounds;
        public final int position;

        public SoundsInMeditationClickEvent(List<Sound> sounds, int position) {
            super(null);
            this.sounds = sounds;
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SoundsInMeditationClickEvent)) {
                return false;
            }
            SoundsInMeditationClickEvent soundsInMeditationClickEvent = (SoundsInMeditationClickEvent) obj;
            return Intrinsics.areEqual(this.sounds, soundsInMeditationClickEvent.sounds) && this.position == soundsInMeditationClickEvent.position;
        }

        public int hashCode() {
            return (this.sounds.hashCode() * 31) + this.position;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("SoundsInMeditationClickEvent(sounds=");
            sb.append(this.sounds);
            sb.append(", position=");
            sb.append(this.position);
            sb.append(')');
            return sb.toString();
        }
    }

    
    /**
     * Built by SleepStoryClickListener from a FirstSoundViewHolder click, and follows the same
     * list-plus-index rules.
     */
    public static final class SleepStoryClickEvent extends ClickEvent {
        
        public final List<Sound> sounds;
        public final int position;

        public SleepStoryClickEvent(List<Sound> sounds, int position) {
            super(null);
            this.sounds = sounds;
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SleepStoryClickEvent)) {
                return false;
            }
            SleepStoryClickEvent sleepStoryClickEvent = (SleepStoryClickEvent) obj;
            return Intrinsics.areEqual(this.sounds, sleepStoryClickEvent.sounds) && this.position == sleepStoryClickEvent.position;
        }

        public int hashCode() {
            return (this.sounds.hashCode() * 31) + this.position;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("SleepStoryClickEvent(sounds=");
            sb.append(this.sounds);
            sb.append(", position=");
            sb.append(this.position);
            sb.append(')');
            return sb.toString();
        }
    }

    
    /**
     * Built by SoundsClickListener from a SecondSoundViewHolder click, and follows the same
     * list-plus-index rules.
     */
    public static final class RelaxClickEvent extends ClickEvent {
        
        public final List<Sound> sounds;
        public final int position;

        public RelaxClickEvent(List<Sound> sounds, int position) {
            super(null);
            this.sounds = sounds;
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RelaxClickEvent)) {
                return false;
            }
            RelaxClickEvent relaxClickEvent = (RelaxClickEvent) obj;
            return Intrinsics.areEqual(this.sounds, relaxClickEvent.sounds) && this.position == relaxClickEvent.position;
        }

        public int hashCode() {
            return (this.sounds.hashCode() * 31) + this.position;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("RelaxClickEvent(sounds=");
            sb.append(this.sounds);
            sb.append(", position=");
            sb.append(this.position);
            sb.append(')');
            return sb.toString();
        }
    }

    
    /**
     * Carries only an id; CategoryClickListener fills it with the clicked category's id.
     */
    public static final class MeditationClickEvent extends ClickEvent {
        
        public final int id;

        public MeditationClickEvent(int id) {
            super(null);
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MeditationClickEvent)) {
                return false;
            }
            // Two events are equal exactly when their ids match. The hash below is the id itself,
            // so equal events always hash alike.
            return this.id == ((MeditationClickEvent) obj).id;
        }

        public int hashCode() {
            return this.id;
        }

        public String toString() {
            return "MeditationClickEvent(id=" + this.id + ')';
        }
    }

    
    /**
     * Follows the same single-id rules as MeditationClickEvent. Because it is a separate type,
     * SleepTherapyClickEvent(3) is not equal to MeditationClickEvent(3), even though both hash to
     * 3.
     */
    public static final class SleepTherapyClickEvent extends ClickEvent {
        
        public final int id;

        public SleepTherapyClickEvent(int id) {
            super(null);
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SleepTherapyClickEvent)) {
                return false;
            }
            return this.id == ((SleepTherapyClickEvent) obj).id;
        }

        public int hashCode() {
            return this.id;
        }

        public String toString() {
            return "SleepTherapyClickEvent(id=" + this.id + ')';
        }
    }

    /**
     * Ignores its argument; every subclass here passes null.
     */
    public ClickEvent(DefaultConstructorMarker marker) {
    }

    public ClickEvent() {
    }
}
