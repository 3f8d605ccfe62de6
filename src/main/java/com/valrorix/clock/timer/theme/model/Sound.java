/*
 * Value object for one bedtime sound. Gson fills it through the SerializedName keys, and it moves
 * between components as a Parcelable. There are no setters, so an instance only changes through
 * reflection. Equality covers all ten fields, and hashCode hashes the same ten, so instances
 * behave consistently as map keys or in list lookups. writeToParcel, the constructor and CREATOR
 * all use one fixed field order, so a new field must go at the same position in all three places.
 */
package com.valrorix.clock.timer.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One bedtime sound as the bedtime API sends it. The same JSON form is kept in filesDir and in the
 * timer preferences; a list of them travels in fragment arguments as Parcelables.
 */
@Keep
public final class Sound implements Parcelable {
    private int id;
    private String title;
    /**
     * Gson reads this from "category_id"; the id ties the sound back to a Category.
     */
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("file_path")
    private String filePath;
    /** For example "60 min 17 sec". */
    @SerializedName("audio_duration")
    private String audioDuration;
    /** For example "64 kb/s". */
    @SerializedName("bit_rate")
    private String bitRate;
    /** Size in bytes, as text. */
    @SerializedName("file_size")
    private String fileSize;
    /** For example "27.47 MB". */
    @SerializedName("readable_size")
    private String readableSize;
    @SerializedName("image_path")
    private String imagePath;
    /**
     * Read from the plain "premium" key, so it needs no SerializedName.
     */
    private boolean premium;

    /**
     * The CREATOR depends on this parameter order; reordering the parameters would silently shift
     * values read back from a Parcel.
     */
    public Sound(int id, String title, int categoryId, String filePath, String audioDuration, String bitRate,
                 String fileSize, String readableSize, String imagePath, boolean premium) {
        this.id = id;
        this.title = title;
        this.categoryId = categoryId;
        this.filePath = filePath;
        this.audioDuration = audioDuration;
        this.bitRate = bitRate;
        this.fileSize = fileSize;
        this.readableSize = readableSize;
        this.imagePath = imagePath;
        this.premium = premium;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public String getBitRate() {
        return bitRate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getReadableSize() {
        return readableSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Named getPremium rather than isPremium; callers use this exact name.
     */
    public boolean getPremium() {
        return premium;
    }

    /**
     * Two sounds are equal only when every field matches, null strings included through
     * Objects.equals. So the same id with a different title counts as a different sound.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Sound)) return false;
        Sound sound = (Sound) other;
        return id == sound.id && categoryId == sound.categoryId && premium == sound.premium
                && Objects.equals(title, sound.title) && Objects.equals(filePath, sound.filePath)
                && Objects.equals(audioDuration, sound.audioDuration) && Objects.equals(bitRate, sound.bitRate)
                && Objects.equals(fileSize, sound.fileSize) && Objects.equals(readableSize, sound.readableSize)
                && Objects.equals(imagePath, sound.imagePath);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, which keeps equal sounds in the same hash
        // bucket.
        return Objects.hash(id, title, categoryId, filePath, audioDuration, bitRate, fileSize, readableSize, imagePath, premium);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, title, categoryId, then six strings, then premium. createFromParcel
     * must read the values back in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeInt(categoryId);
        out.writeString(filePath);
        out.writeString(audioDuration);
        out.writeString(bitRate);
        out.writeString(fileSize);
        out.writeString(readableSize);
        out.writeString(imagePath);
        // Parcel here has no boolean writer, so premium is stored as 1 or 0.
        out.writeInt(premium ? 1 : 0);
    }

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override
        public Sound createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read lines up with the write at the
            // same position; any nonzero final int reads back as premium true.
            return new Sound(in.readInt(), in.readString(), in.readInt(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public Sound[] newArray(int size) {
            // Gives Android an empty typed array when it unparcels a list or array of sounds.
            return new Sound[size];
        }
    };
}
