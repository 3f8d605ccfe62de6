/*
 * Gives each sound category a fixed code from 1 to 12. The code is kept in value, apart from
 * ordinal(), which runs from 0 to 11.
 */
package app.bedtime.ui;

public enum SoundCategory {
    BABY_SLEEP(1),
    BRAIN_WAVE(2),
    HEALING_CHANTS(3),
    YOGA_INSTRUMENTS(4),
    SLEEP_STRESS(5),
    SEVEN_DAYS_DEEP_SLEEP(6),
    HEALING_INSOMNIA(7),
    MAGICAL_MUSIC(8),
    SOLFEGGIO_FREQUENCE(9),
    NATURE(10),
    RELAX(11),
    STORIES(12);
    
    /**
     * Example: NATURE.value is 10, while its ordinal() is 9.
     */
    public final int value;

    SoundCategory(int value) {
        this.value = value;
    }
}
