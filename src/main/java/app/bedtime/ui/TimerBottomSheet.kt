/*
 * Shows a bottom sheet where the user picks a sleep-timer length from five presets. onCreate
 * applies the sheet theme, and onCreateView wraps the inflated views in a TimePickerBinding.
 * onViewCreated fills the picker, tints the save button with the current accent color and attaches
 * listeners that receive this sheet. onStart opens the sheet half expanded. timerMillis holds the
 * chosen length and starts at 15 minutes, while listener is the callback supplied by the caller.
 */
package app.bedtime.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.clock.ui.AlarmSlots
import com.valrorix.clock.timer.theme.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.TimePickerBinding

/**
 * Tìm view con theo id, ném lỗi nếu layout thiếu view đó.
 */
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * `BottomSheetDialogFragment` để chọn thời gian hẹn giờ.
 */
class TimerBottomSheet(@JvmField val listener: (timeInMillis: Long) -> Unit) :
    BottomSheetDialogFragment() {

    // Starts at 15 * 60 * 1000 = 900,000 ms, which matches picker index 0, labelled "15".
    @JvmField
    var timerMillis: Long = DEFAULT_TIMER_MILLIS

    lateinit var binding: TimePickerBinding

    /*================================================*
      Vòng đời Fragment
     *================================================*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent so the dialog supplies the container; the same root view is
        // passed both as the root and as the binding's third view.
        binding = inflater.inflate(R.layout.sound_timer_bottom_sheet, null, false).let {
            TimePickerBinding(
                it as ConstraintLayout,
                it.findRequiredView(R.id.cancelImageView),
                it,
                it.findRequiredView(R.id.saveButton),
                it.findRequiredView(R.id.timerPicker),
                it.findRequiredView(R.id.titleTextView),
                it.findRequiredView(R.id.tvMinute)
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The picker value is an index, not minutes: 0 to 4 display 15, 30, 45, 60 and 120, so
        // value 4 stands for 120.
        binding.numberPicker.run {
            minValue = 0
            maxValue = 4
            displayedValues = arrayOf("15", "30", "45", "60", "120")
        }
        var color: Int
        // Accent indices 0 through 6 pick the matching color, and any other value, such as 7 or
        // -1, falls back to accentColor0.
        when (AlarmSlots.accentIndex) {
            0 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor0)
            }

            1 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor1)
            }

            2 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor2)
            }

            3 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor3)
            }

            4 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor4)
            }

            5 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor5)
            }

            6 -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor6)
            }

            else -> {
                color = ContextCompat.getColor(requireContext(), R.color.accentColor0)
            }
        }
        // Tinting a background drawable needs API 21; older devices keep the default button color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.confirmButton.background.setTint(color)
        }

        // Each listener is given this sheet so it can read timerMillis, call listener and dismiss.
        binding.iconImage.setOnClickListener(CloseDialogClickListener(this))
        binding.confirmButton.setOnClickListener(SelectAndDismissClickListener(this))
        binding.numberPicker.setOnValueChangedListener(SleepDurationPickerListener(this))
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the sheet's container inside the dialog; the !! below throws if
        // the dialog or that view is absent.
        val layout = dialog
            ?.findViewById<FrameLayout>(com.valrorix.clock.timer.theme.R.id.design_bottom_sheet)
        layout!!.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        BottomSheetBehavior.from(layout).apply {
            // Peek height is half the screen, so a 1920 px tall display gives 960; turning off
            // isFitToContents lets the sheet rest at the half-expanded state instead of sizing to
            // its content.
            peekHeight = resources.displayMetrics.heightPixels.div(2)
            this.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            this.isFitToContents = false
            addBottomSheetCallback(SheetCallback())
        }
    }

    companion object {
        const val DEFAULT_TIMER_MILLIS: Long = 15 * 60 * 1000L
    }
}
