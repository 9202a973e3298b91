/*
 * Collects the user's last name and an optional referrer username, checks their lengths, and
 * passes them to FillLogic, which sends the profile edit and then calls onRegisterSuccess or
 * showError. onCreate prefills both fields from the globally held current user. onRegisterSuccess
 * copies the accepted name back onto that user before logging the analytics events.
 */
package ir.u10q.app.app.scenarios.auth.fill

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.analytics.AnalyticHelper
import java.lang.ref.WeakReference
import java.util.Collections

class FillActivity: MyActivity() {

    override val layoutId: Int? =  R.layout.activity_fill

    /**
     * Holds the activity only weakly, so a pending web request does not keep a closed screen in
     * memory.
     */
    private var logic: FillLogic =
        FillLogic(
            WeakReference(this)
        )

    fun onRegisterSuccess(completeName: String) {
        launchActivity(MainActivity::class.java, true)
        val user = globals.currentUser
        user?.username = completeName

        val analyticInstance = AnalyticHelper(this)
        analyticInstance.trackMetrixEvent("padva")
        analyticInstance.trackAdTraceEvent("at5krf")
        val eventParams: Map<String, String> = Collections.singletonMap("user_name", completeName)
        analyticInstance.logFirebaseEvent("user_register", eventParams)
    }

    fun nextPressed(view: View) {
        val edtLName = findViewById<MyRegularEditText>(R.id.edtLastName)
        val lastName = edtLName.text.toString()
        // Accepts 3 to 14 characters; for example, "Al" shows the last-name toast and sends
        // nothing.
        if (lastName.length in 3..14) {
            val edtReferrer = findViewById<MyRegularEditText>(R.id.edtReferrer)
            val referrer = edtReferrer.text.toString()
            // The referrer passes when it is empty or 3 to 14 characters long: "" and "bob" pass,
            // while "ab" (length 2) and a 15-character name fail.
            if (!(1..2).contains(referrer.length) && !(referrer.length > 14)) {
                logic.requestEditProfile(lastName, referrer)
            } else {
                Toast.makeText(this, R.string.msg_snackbar_edt_referrer_char_count, Toast.LENGTH_LONG).show()
                return
            }
        } else {
            Toast.makeText(this, R.string.msg_snackbar_edt_lname_char_count, Toast.LENGTH_LONG).show()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = Globals.from(this).currentUser
        val edtLastName = findViewById<MyRegularEditText>(R.id.edtLastName)
        edtLastName.setText(user?.username)
        // A name already on record locks the field against keyboard input, and the referrer field
        // below follows the same rule.
        if (user?.username?.isNotEmpty() == true) {
            edtLastName.inputType = InputType.TYPE_NULL
        }
        val edtReferrer = findViewById<MyRegularEditText>(R.id.edtReferrer)
        edtReferrer.setText(user?.referrer?.username)
        if (user?.referrer?.username?.isNotEmpty() == true) {
            edtReferrer.inputType = InputType.TYPE_NULL
        }
    }
}
