/*
 * Lets the user pick a 12-hour time with an AM or PM marker in a bottom sheet. The starting Timer2
 * fills hours, minutes and typeTime, which onViewCreated copies into three NumberPickers. Value
 * listeners, a cancel listener and a save listener each receive this sheet, while the
 * onTimeSelected callback is kept as a public field beside them. onCreateView builds the binding
 * that onViewCreated needs, and onStart sizes the sheet to open at half the screen once the dialog
 * exists.
 */
package app.bedtime.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.clock.ui.AlarmSlots
import app.ui.binding.TimeRangePickerBinding
import com.valrorix.clock.timer.theme.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TimePickerBottomSheet(@JvmField val onTimeSelected: (Timer2) -> Unit, val time: Timer2) :
    BottomSheetDialogFragment() {

    lateinit var binding: TimeRangePickerBinding

    /**
     * Public fields, starting from the passed time, that the listener objects receiving this sheet
     * can reach; the pickers are set from them, so hours must lie in 1 to 12 and minutes in 0 to
     * 59.
     */
    @JvmField
    var hours: Int = time.hour
    @JvmField
    var minutes: Int = time.minute
    @JvmField
    var typeTime: MeridiemPeriod = time.midday

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent through the fragment's own layoutInflater; the root found below
        // is what the sheet displays.
        val view = layoutInflater.inflate(
            R.layout.time_picker_bottom_sheet,
            null,
            false
        )
        // Look up every view of the layout; the first missing one is reported.
        var missingId = R.id.cancelImageView
        val cancelImageView = view.findViewById<ImageView>(R.id.cancelImageView)
        if (cancelImageView != null) {
            missingId = R.id.colon1
            val colon1 = view.findViewById<TextView>(R.id.colon1)
            if (colon1 != null) {
                missingId = R.id.colon2
                val colon2 = view.findViewById<TextView>(R.id.colon2)
                if (colon2 != null) {
                    missingId = R.id.numberPickerAMPM
                    val numberPickerAMPM = view.findViewById<NumberPicker>(R.id.numberPickerAMPM)
                    if (numberPickerAMPM != null) {
                        missingId = R.id.numberPickerHour
                        val numberPickerHour = view.findViewById<NumberPicker>(R.id.numberPickerHour)
                        if (numberPickerHour != null) {
                            missingId = R.id.numberPickerMinute
                            val numberPickerMinute = view.findViewById<NumberPicker>(R.id.numberPickerMinute)
                            if (numberPickerMinute != null) {
                                // The root is cast before the remaining lookups, so a root that is
                                // not a ConstraintLayout throws here rather than producing the
                                // missing-view exception.
                                val rootLayout = view as ConstraintLayout
                                missingId = R.id.saveButton
                                val saveButton = view.findViewById<Button>(R.id.saveButton)
                                if (saveButton != null) {
                                    missingId = R.id.textPickerHour
                                    val textPickerHour = view.findViewById<TextView>(R.id.textPickerHour)
                                    if (textPickerHour != null) {
                                        missingId = R.id.textPickerMinute
                                        val textPickerMinute = view.findViewById<TextView>(R.id.textPickerMinute)
                                        if (textPickerMinute != null) {
                                            missingId = R.id.titleTextView
                                            val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
                                            if (titleTextView != null) {
                                                // binding is lateinit and is assigned only on this
                                                // path; onViewCreated reads it, so every other path
                                                // ends in the exception below.
                                                binding = TimeRangePickerBinding(
                                                    rootLayout, cancelImageView, colon1, colon2,
                                                    numberPickerAMPM, numberPickerHour, numberPickerMinute,
                                                    rootLayout, saveButton, textPickerHour, textPickerMinute,
                                                    titleTextView
                                                )
                                                return binding.rootView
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
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog and its Material bottom-sheet container exist;
        // the container is expected to be a FrameLayout.
        val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

        val layoutParams = bottomSheet.layoutParams
        // The container is made full height, so the sheet can rise to the whole screen while
        // opening at half.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        // Half the display height in pixels, for example 1000 on a screen 2000 pixels tall.
        behavior.peekHeight = resources.displayMetrics.heightPixels / 2
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        // With fit-to-contents off, the sheet has a separate half-expanded position between
        // collapsed and expanded.
        behavior.isFitToContents = false

        behavior.addBottomSheetCallback(TimePickerSheetCallback())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hours run 1 to 12, matching the AM/PM picker rather than a 24-hour clock.
        binding.numberPickerHour.maxValue = 12
        binding.numberPickerHour.minValue = 1
        binding.numberPickerHour.value = hours

        binding.numberPickerMinute.maxValue = 59
        binding.numberPickerMinute.minValue = 0
        binding.numberPickerMinute.value = minutes

        binding.numberPickerAMPM.maxValue = 1
        binding.numberPickerAMPM.minValue = 0
        // Index 0 shows AM and index 1 shows PM, so typeTime.value must be 0 or 1.
        binding.numberPickerAMPM.displayedValues = arrayOf("AM", "PM")
        binding.numberPickerAMPM.value = typeTime.value

        // Every control reports to a listener object constructed with this sheet; the save button
        // goes to DismissClickListener.
        binding.cancelImageView.setOnClickListener(DialogCancelClickListener(this))
        binding.numberPickerHour.setOnValueChangedListener(MinutePickerListener(this))
        binding.numberPickerMinute.setOnValueChangedListener(PickerValueListener(this))
        binding.numberPickerAMPM.setOnValueChangedListener(AmPmPickerListener(this))
        binding.saveButton.setOnClickListener(DismissClickListener(this))

        // Accent indexes 1 to 6 select their own colours; any other value, 0 included, uses
        // accentColor0.
        val ci: Int = when (AlarmSlots.accentIndex) {
            1 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor1)
            }
            2 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor2)
            }
            3 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor3)
            }
            4 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor4)
            }
            5 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor5)
            }
            6 -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor6)
            }
            else -> {
                ContextCompat.getColor(requireContext(), R.color.accentColor0)
            }
        }
        // Drawable.setTint exists only from API 21, so older devices keep the button's untinted
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            binding.saveButton.background.setTint(ci)
    }

    /**
     * Both callbacks are empty, so the one registered in onStart runs no code on drags or state
     * changes.
     */
    class TimePickerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

}
