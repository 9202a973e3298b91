/*
 * Runs a withdrawal screen: the user types an IBAN, a 24-character entry is passed to
 * WithdrawLogic for lookup, and the account holder's name then enables the submit button.
 * showUserInfo, showError and showSubmitDialog update the views from a lookup or submit result.
 * Submitting shows the hosting activity's loading view, which showSubmitDialog or showError hides
 * again. Keyboard events slide the header and body up and back, and keyboardShown keeps those
 * slides paired.
 */
package ir.u10q.app.app.scenarios.withdraw

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.MyCompat
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JWithdraw
import ir.u10q.app.models.jModels.response.JResponse
import java.lang.ref.WeakReference
import java.util.Collections

class WithdrawFragment : MyFragment() {

    /**
     * The fragment is passed through a WeakReference, so the logic object does not keep this
     * fragment reachable by itself.
     */
    private val logic = WithdrawLogic(WeakReference(this))
    /**
     * Returned by isDarkStatusBar. It starts false.
     */
    var ready = false
    /**
     * Tracks whether the slide-up has run. Repeated positive heights then don't animate again, and
     * a zero height only slides back after a slide-up.
     */
    var keyboardShown = false

    override fun isDarkStatusBar(): Boolean {
        return ready
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_withdraw_, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set title
        requireView().findViewById<MyRegularTextView>(R.id.tvTitle).text = getString(R.string.txtWithdraw)
        // Set close btn
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            // Close uses the activity's back handling rather than removing the fragment here.
            activity?.onBackPressed()
        }

        // Set total value
        requireView().findViewById<MyRegularTextView>(R.id.userWithdraw).text =
            globals.currentUser?.trivia?.let { it.income.persianDigits }

        // IBAN field text-changed listener
        requireView().findViewById<MyRegularEditText>(R.id.edtIBAN).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only a text of exactly 24 characters starts a lookup. Any other length, such as 23
            // after deleting one character, disables submit and hides the user container. If a
            // name is already shown, for example when a new 24-character IBAN is pasted over an
            // old one, the old name is cleared and the spinner shown until the new result arrives.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text is ignored and leaves the current state unchanged.
                s ?: return
                if (s.length == 24) {
                    logic.lookupIban(s.toString())
                    if (requireView().findViewById<RelativeLayout>(R.id.userContainer).visibility == View.VISIBLE) {
                        requireView().findViewById<MyRegularTextView>(R.id.usernameIBAN).text = ""
                        val progress = requireView().findViewById<ProgressBar>(R.id.userIBAN_progress)
                        if (progress.visibility != View.VISIBLE) progress.visibility = View.VISIBLE
                    }
                } else disableSubmit()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // submit-btn click
        requireView().findViewById<MyRegularButton>(R.id.btnSubmit).setOnClickListener {
            // The loading view belongs to MainActivity's layout, not this fragment's. It stays
            // visible until showSubmitDialog or showError hides it.
            val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (loading.visibility != View.VISIBLE) loading.visibility = View.VISIBLE
            // The button is enabled only after showUserInfo, and an edit to another length disables
            // it again, so this submits text that passed a lookup.
            logic.submitWithdraw(requireView().findViewById<MyRegularEditText>(R.id.edtIBAN).text.toString())
        }
    }

    /**
     * Hides the loading view, shows the success dialog, then resets the form and the locally
     * cached income.
     */
    fun showSubmitDialog() {
        val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loading.visibility != View.GONE) loading.visibility = View.GONE
        val builder = AlertDialog.Builder(activity)
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_withdraw_success, null)
        builder.setView(dialogLayout)

        val dialog = builder.create()
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()

        dialogLayout.findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }

        // Clearing the text fires onTextChanged with length 0, which already calls disableSubmit.
        // The explicit call below keeps the button off either way.
        requireView().findViewById<MyRegularEditText>(R.id.edtIBAN).setText("")
        disableSubmit()
        // The cached income is zeroed so the total matches what is shown. The label is set to "0"
        // directly, not through persianDigits.
        globals.currentUser?.trivia?.income = 0
        requireView().findViewById<MyRegularTextView>(R.id.userWithdraw).text = "0"
        // The event is logged with an empty withdraw_price value.
        AnalyticHelper(requireContext()).logFirebaseEvent("sheba_withdraw", Collections.singletonMap("withdraw_price", ""))
    }

    /**
     * This is the only method in this file that enables submit, at full alpha. It also swaps the
     * spinner for the holder's name.
     */
    fun showUserInfo(withdraw: JWithdraw) {
        val progress = requireView().findViewById<ProgressBar>(R.id.userIBAN_progress)
        if (progress.visibility != View.GONE) progress.visibility = View.GONE

        // show user container
        val userContainer = requireView().findViewById<RelativeLayout>(R.id.userContainer)
        if (userContainer.visibility != View.VISIBLE) userContainer.visibility = View.VISIBLE

        // set user name
        requireView().findViewById<MyRegularTextView>(R.id.usernameIBAN).text = withdraw.name

        // enable submit btn
        requireView().findViewById<MyRegularButton>(R.id.btnSubmit).apply {
            alpha = 1f
            isEnabled = true
        }
    }

    /**
     * Dims the button to alpha 0.6 and disables it. It also hides the user container so no stale
     * name sits beside a disabled button.
     */
    fun disableSubmit() {
        requireView().findViewById<MyRegularButton>(R.id.btnSubmit).apply {
            alpha = 0.6f
            isEnabled = false
        }

        val userContainer = requireView().findViewById<RelativeLayout>(R.id.userContainer)
        if (userContainer.visibility != View.GONE) userContainer.visibility = View.GONE
    }

    /**
     * Clears the name and hides the user container, and the disableSubmit call at the end dims the
     * button. Submit then stays off until another 24-character entry gets a successful lookup.
     */
    fun showError(errorMessage: JResponse<*>) {
        val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loading.visibility != View.GONE) loading.visibility = View.GONE

        // The message text comes from the error response.
        activity?.let { it.showMessage(errorMessage.message) }
        val progress = requireView().findViewById<ProgressBar>(R.id.userIBAN_progress)
        if (progress.visibility != View.VISIBLE) progress.visibility = View.VISIBLE
        requireView().findViewById<MyRegularTextView>(R.id.usernameIBAN).text = ""
        val userContainer = requireView().findViewById<RelativeLayout>(R.id.userContainer)
        if (userContainer.visibility != View.GONE) userContainer.visibility = View.GONE
        disableSubmit()
    }

    override fun onMessageEvent(message: MessageEvent) {
        super.onMessageEvent(message)
        when (message.type) {
            MessageEventType.KEYBOARD_CHANGED -> {
                // The input is read as the keyboard height. A value above 0 means it is open.
                val height = message.input as Int
                // With heights 300 then 320, the first event slides up, and the second is skipped
                // because keyboardShown is already true.
                if (height > 0 && !keyboardShown) {
                    keyboardShown = true

                    // Body and header both move by 38dp plus the header's current height, with a
                    // duration argument of 500. If 38.dp gives 114 and the header is 200 tall,
                    // both go from 0 to -314.
                    MyCompat.translateY(
                        requireView().findViewById<ConstraintLayout>(R.id.bodyWithdraw),
                        0,
                        -(38.dp(requireContext()) + requireView().findViewById<ImageView>(R.id.imageHeader).height),
                        500
                    )
                    MyCompat.translateY(
                        requireView().findViewById<ImageView>(R.id.imageHeader),
                        0,
                        -(38.dp(requireContext()) + requireView().findViewById<ImageView>(R.id.imageHeader).height),
                        500
                    )
                } else if (height == 0 && keyboardShown) {
                    keyboardShown = false

                    // This reverses the slide-up, from the same offset back to 0. The header
                    // height is read again here, so if it changed in between, the start offset
                    // differs from the one used going up.
                    MyCompat.translateY(
                        requireView().findViewById<ConstraintLayout>(R.id.bodyWithdraw),
                        -(38.dp(requireContext()) + requireView().findViewById<ImageView>(R.id.imageHeader).height),
                        0,
                        500
                    )
                    MyCompat.translateY(
                        requireView().findViewById<ImageView>(R.id.imageHeader),
                        -(38.dp(requireContext()) + requireView().findViewById<ImageView>(R.id.imageHeader).height),
                        0,
                        500
                    )
                }
            }
            else -> {}
        }
    }
}
