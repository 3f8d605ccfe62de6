/*
 * Manages bed-time sound lists saved as JSON files in the app's internal files directory.
 * bedTimeSoundFileName builds names like bedTime_sound_v_<version>_cat_<category>.json.
 * deleteBedTimeSoundFiles removes such files whose version prefix differs from the given one.
 * readSoundsFromFile parses one file into a list of Sound, and read or parse failures surface as
 * WrappedException.
 */
package app.ads;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import android.content.Context;
import android.util.Log;

import com.valrorix.clock.timer.theme.model.Sound;
import com.google.gson.Gson;

import app.error.WrappedException;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public final class StorageHelper {
    public static final void deleteBedTimeSoundFiles(Context context, int bedTimeSoundVersion) {
        // listFiles can return null; that case and an empty directory both skip to the final log
        // with a count of 0.
        File[] filesList = context.getFilesDir().listFiles();
        int count = 0;
        if (filesList != null && (!(filesList.length == 0))) {
            ArrayList<File> newList = new ArrayList<>();
            int length = filesList.length;
            int index = 0;

            // collect bed time sound files that belong to another version
            while (index < length) {
                File it = filesList[index];
                String name = it.getName();

                // For version 3, bedTime_sound_v_2_cat_0.json is collected and
                // bedTime_sound_v_3_cat_0.json is kept; files without the prefix are never
                // touched.
                boolean isDifferentVersionOfSoundFile = StringsKt.startsWith(name, "bedTime_sound_v_", false) && !StringsKt.startsWith(name, Intrinsics.stringPlus("bedTime_sound_v_", bedTimeSoundVersion), false);

                if (isDifferentVersionOfSoundFile) {
                    newList.add(it);
                }
                ++index;
            }

            // Deletion happens only after the whole listing is scanned, and count records
            // attempted deletions.
            for (File it : newList) {
                ++count;
                Log.i("StorageHelper", Intrinsics.stringPlus("deleting sound with file name ", it.getName()));
                it.delete();
            }
        }
        Log.i("StorageHelper", "deleted " + count + " bed time sound files");
    }

    public static final String bedTimeSoundFileName(int categoryIndex, int version) {

        return "bedTime_sound_v_" + version + "_cat_" + categoryIndex + ".json";
    }

    public static final List<Sound> readSoundsFromFile(Context context, String fileName) {
        try {
            FileReader inputStream = null;
            BufferedReader reader = null;

            try {
                final File file = new File(context.getFilesDir(), fileName);
                inputStream = new FileReader(file);
                reader = new BufferedReader(inputStream);

                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                // readLine strips line endings, so a "\n" is appended again after each line.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }

                // The file content must be a JSON array of Sound objects.
                Sound[] soundArray = new Gson().fromJson(stringBuilder.toString(), Sound[].class);
                return ArraysKt.toList(soundArray);

            } catch (Exception e) {
                e.printStackTrace();
                // Any read or parse failure leaves as a WrappedException wrapping the cause.
                throw new WrappedException(e);
            } finally {
                // Closing the BufferedReader also closes the FileReader it wraps; reader stays
                // null if opening the file failed.
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Throwable thrown) {
            // rethrow unchanged, including checked failures from close()
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown without a
     * throws clause; the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
