/*
 * Hosts the player screen for a list of sounds. onCreateView inflates the layout and wraps its
 * required views in a MediaPlayerBinding. onViewCreated then reads the sound list and start index
 * from the arguments, creates the MediaPlayer, sets up the toolbar and background image, attaches
 * click listeners that receive this fragment, and loads a banner ad for users who are not premium.
 * The listeners, showPlaying and onError share player, position and sounds, so position must stay
 * a valid index into sounds.
 */
package app.bedtime.ui

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.valrorix.clock.timer.theme.R
import com.valrorix.clock.timer.theme.model.Sound
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import app.ui.binding.MediaPlayerBinding

/**
 * Tìm view con theo id, ném lỗi nếu layout thiếu view đó.
 */
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * Implements MediaPlayer.OnErrorListener so that onError can reset the shared player and change
 * how taps on the controls container are handled.
 */
class SoundFragment : Fragment(), MediaPlayer.OnErrorListener {
    /*----------------------------------------------*
      Các biến thành viên
     *----------------------------------------------*/
    lateinit var binding: MediaPlayerBinding
    // Created in onViewCreated, stopped in onDestroyView, then released and set to null in
    // onDestroy.
    @JvmField
    var player: MediaPlayer? = null
    // Stays -1 until onViewCreated reads it from the arguments; every sounds[position] read
    // expects it to be in range.
    @JvmField
    var position = -1
    lateinit var sounds: ArrayList<Sound>
    // Set to true in onDestroyView and never reset in this class.
    @JvmField
    var destroyed: Boolean = false
    @JvmField
    var wasPlaying: Boolean = false

    /*================================================*
      vòng đời Fragment
     *================================================*/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws NullPointerException naming the id if any listed view is missing; the root must
        // be a ConstraintLayout or the cast fails.
        binding = inflater.inflate(R.layout.sound_fragment, container, false).let {
            MediaPlayerBinding(
                it as ConstraintLayout,
                it.findRequiredView(R.id.adView),
                it.findRequiredView(R.id.app_bar),
                it.findRequiredView(R.id.contentLoadingBar),
                it.findRequiredView(R.id.errorLayout),
                it.findRequiredView(R.id.imgBackground),
                it.findRequiredView(R.id.imgNext),
                it.findRequiredView(R.id.imgPlay),
                it.findRequiredView(R.id.imgPrevious),
                it.findRequiredView(R.id.playLayout),
                it.findRequiredView(R.id.seekBar),
                it.findRequiredView(R.id.toolbar),
                it.findRequiredView(R.id.tvCurrentTime),
                it.findRequiredView(R.id.tvDurationTime),
                it.findRequiredView(R.id.tvError),
                it.findRequiredView(R.id.tvTitle)
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing list makes the cast fail, getInt gives 0 when the key is absent, and !! throws
        // only when there are no arguments at all.
        sounds = arguments?.get("LIST_SOUND_KEY") as ArrayList<Sound>
        position = arguments?.getInt("POSITION_SOUND_KEY")!!

        // Marks the stream as music; below API 21 the player keeps its default attributes.
        player = MediaPlayer().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
            }
        }

        // Without this the home arrow never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

        activity.apply {
            (this as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (this as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
            (this as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        binding.toolbar.title = sounds[position].title
        Glide.with(requireContext()).load(sounds[position].imagePath).centerCrop().into(binding.backgroundImage)

        // Each listener gets this fragment, and the first also gets the binding, so it can reach
        // player, position and sounds.
        binding.nextButton.setOnClickListener(MediaPlayerClickListener(this, binding))
        binding.playButton.setOnClickListener(NextSoundListener(this))
        binding.repeatButton.setOnClickListener(PreviousSoundListener(this))

        val sharedPreferences =
            context?.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // A missing preference counts as not premium, so ads load by default.
        val isPremiumAccount = sharedPreferences?.getBoolean("IS_PREMIUM_PLAN", false) ?: false

        if (!isPremiumAccount) {
            context?.let {
                MobileAds.initialize(it)
                val adRequest = AdRequest.Builder().build()
                binding.adView.loadAd(adRequest)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home pops every back stack entry down to and including the one named "sound", then still
        // returns the superclass result.
        if (item.itemId == android.R.id.home) {
            (activity)?.let {
                it.supportFragmentManager.let { fm ->
                    fm.popBackStack("sound", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // Only stops here; the player object survives until onDestroy releases it.
        player?.stop()
        destroyed = true
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Release frees the native player, and nulling the field turns later player?. calls into
        // no-ops.
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * Xử lý lỗi phát nhạc: đặt lại trình phát và gán xử lý khi chạm vào vùng báo lỗi.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        binding.controlsContainer.isVisible
        // Resets this fragment's player rather than the one passed in; returning true marks the
        // error handled, so MediaPlayer does not go on to call a completion listener.
        this.player?.reset()
        binding.controlsContainer.setOnClickListener(PreviewPlayClickListener(binding, this))

        return true
    }

    /**
     * Cập nhật giao diện cho âm thanh đang phát.
     */
    fun showPlaying() {
        // Reads sounds[position] at call time, so position must already point at the sound being
        // shown.
        binding.nextButton.setImageResource(R.drawable.ic_pause)
        binding.toolbar.title = sounds[position].title
        Glide.with(requireContext()).load(sounds[position].imagePath).centerCrop().into(binding.backgroundImage)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
