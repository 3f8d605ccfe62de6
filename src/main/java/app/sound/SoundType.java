/*
 * Six content categories; each constant's ordinal follows the declared order.
 */
package app.sound;

public enum SoundType {
    Meditation,
    Story,
    Relax,
    SleepTherapy,
    SoundsInMeditation,
    SoundsInSleepTherapy;
}
