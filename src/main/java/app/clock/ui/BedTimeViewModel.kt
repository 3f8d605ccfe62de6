/*
 * Holds bed time state for the UI. On creation it checks once for a network that has internet
 * capability. Only when online does it start an IO coroutine that collects the remote version
 * through BedTimeConfigCollector. That collector calls downloadSoundsForVersion, which compares
 * the remote version with the stored one and, when newer, collects every sound category through
 * BedTimeSoundCollector. writeSoundFile stores one category's list as JSON under a versioned file
 * name, and saveTimer keeps a timer as JSON in preferences.
 */
package app.clock.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ads.PreferenceStore
import app.ads.StorageHelper
import app.bedtime.ui.SoundCategory
import app.bedtime.ui.Timer2
import app.result.Result
import com.valrorix.clock.timer.theme.model.BedTimeVersion
import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BedTimeViewModel(application: Application) : AndroidViewModel(application) {
    val app: Application = application
    @JvmField
    val requestedSoundIds: MutableSet<Int> = mutableSetOf()
    @JvmField
    val preferences: SharedPreferences = application.getSharedPreferences("PREFERENCES_TIMER", 0)
    @JvmField
    var isOnline: Boolean = false

    init {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and above the active network's capabilities decide. No active network, or no
        // capabilities, gives false; older releases use the deprecated NetworkInfo.
        isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        }

        if(isOnline)
        {
            val userRepository = RetrofitClients(application)
            // The job runs in viewModelScope, so the fetch is cancelled when the view model is
            // cleared.
            viewModelScope.launch(Dispatchers.IO) {
                userRepository.fetchBedTimeVersion().collect(BedTimeConfigCollector(this@BedTimeViewModel, userRepository))
            }
        }
    }

    fun writeSoundFile(type : SoundCategory,
                       sounds : Result.Success<List<Any>>,
                       version: Int){

        val soundTile = type.value
        val listSounds = sounds.value

        val fileName = StorageHelper.bedTimeSoundFileName(soundTile, version)
        val existingFile = app.getFileStreamPath(fileName)
        // A previous file with the same name is removed first, and the result of delete is not
        // checked.
        if (existingFile != null && existingFile.exists()) {
            Log.w("StorageHelper", "file $fileName already exist, delete it")
            existingFile.delete()
        }

        // The sound list is stored as JSON in the app's files directory
        val soundsInJson = Gson().toJson(listSounds)
        // writer stays null if FileWriter cannot open the file, so finally closes only an opened
        // writer while the exception still reaches the caller.
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(File(app.filesDir, fileName)))
            writer.write(soundsInJson)
        } finally {
            writer?.close()
        }
        Log.i("StorageHelper", "file $fileName is written successfully")
    }

    suspend fun downloadSoundsForVersion(bedTimeVersionResult: Result.Success<BedTimeVersion>,
                                                  userRepository: RetrofitClients){
        val latestVersion = bedTimeVersionResult.value.version
        // A missing stored version counts as 0. For example, stored 3 and remote 5 starts a
        // download, while stored 5 and remote 5 only logs that sounds are up to date.
        val assetsSoundVersion = PreferenceStore.getInstance()
            .get("CONFIG_BEDTIME_SOUND_VERSION", Int::class.javaObjectType) ?: 0

        if(assetsSoundVersion >= latestVersion)
        {
            Log.i("fetchBedTimeConfig", "FEtched bed time version config, current version $assetsSoundVersion, remote version: $latestVersion. " +
                    "Sounds are up to date")
        }
        else {
            Log.i("fetchBedTimeConfig", "FEtched bed time version config, current version $assetsSoundVersion, remote version: $latestVersion " +
                    "-> There are new sounds, fetching sounds ...")
            val soundCategories = SoundCategory.values()
            // Categories are fetched in order, and each collect suspends until that category's
            // flow completes before the next one starts.
            for (type in soundCategories.indices) {
                userRepository.fetchSounds(
                    soundCategories[type].value)
                    .collect(BedTimeSoundCollector(this, soundCategories[type], latestVersion, bedTimeVersionResult))
            }
        }
    }

    fun saveTimer(timer: Timer2){
        timer.let {
            val gson = Gson()
            // The timer is stored under TIMER_KEY, replacing any earlier one, and apply() writes
            // it asynchronously.
            preferences.edit().putString("TIMER_KEY", gson.toJson(it)).apply()
        }
    }
}
