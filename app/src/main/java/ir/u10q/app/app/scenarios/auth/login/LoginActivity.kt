/*
 * Screen where the user enters a five-digit code sent to the mobile number saved under
 * "loginProcess" in shared preferences. onCreate reads that record, starts a once-per-second
 * countdown on handler, and submits the code through LoginLogic as soon as five digits are typed.
 * When the countdown reaches zero it asks LoginLogic for the code status. Back navigation returns
 * to KnockActivity, and routeAfterLogin picks the next screen from the current user.
 */
package ir.u10q.app.app.scenarios.auth.login

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chaos.view.PinView
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.scenarios.auth.fill.FillActivity
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.Globals
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.mModels.MLoginProcess
import java.lang.ref.WeakReference
import java.util.Date

class LoginActivity : MyActivity() {
    override val layoutId: Int? = R.layout.activity_login

    /**
     * Cleared in onDestroy so the countdown cannot post itself again; a callback already queued
     * still runs once.
     */
    var handler: Handler? = null
        private set
    private val loginLogic = LoginLogic(WeakReference(this))
    private var mobile = ""
    /**
     * Trace: the first run drops 61 to 60 and shows it, so the screen counts 60 down to 0, and one
     * second later the status request fires. A value of -1 leaves the label empty.
     */
    private var remainingSeconds = 61

    override fun onBackPressed() {
        prevPressed(findViewById<MyRegularButton>(R.id.btnPrev))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // If nothing is stored, Gson returns null. dt then counts as 0, which skips the countdown,
        // and mobile becomes "".
        val loginProcess: MLoginProcess? = MyGson.gson.fromJson(
            getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("loginProcess", null),
            MLoginProcess::class.java
        )

        // the countdown is skipped when the code was requested more than a minute ago
        if ((loginProcess?.dt ?: 0L) < Date().time - 60000) remainingSeconds = -1

        mobile = loginProcess?.mobile ?: ""

        findViewById<MyLightTextView>(R.id.tvMobile).apply {
            text = getString(R.string.sent_to_number, mobile)

        }

        findViewById<PinView>(R.id.pinView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reaching five characters submits at once; nextPressed's loading check stops
                // repeated triggers from sending the code twice.
                if (s.toString().length == 5) {
                    nextPressed(findViewById<PinView>(R.id.pinView))

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        handler = Handler()

        // Placeholder so that the object assigned below can name runnable and reschedule itself.
        var runnable = Runnable { }

        // counts down once a second; at zero the status of the code is requested
        runnable = object : Runnable {
            override fun run() {
                when {
                    remainingSeconds >= 1 -> {
                        remainingSeconds--

                        findViewById<MyLightTextView>(R.id.tvSayCode).apply {
                            text = getString(R.string.remaining_seconds, remainingSeconds)

                        }

                        handler?.postDelayed(runnable, 1000)
                    }

                    remainingSeconds == 0 -> {
                        findViewById<MyLightTextView>(R.id.tvSayCode).apply {
                            text = getString(R.string.resend_code)

                        }

                        loginLogic.requestStatus(mobile)

                    }

                    else -> {
                        findViewById<MyLightTextView>(R.id.tvSayCode).apply {
                            text = ""

                        }

                    }
                }

            }
        }

        handler?.post(runnable)

    }

    override fun onDestroy() {
        super.onDestroy()
        handler = null

    }

    fun prevPressed(view: View) {
        // the first two characters are dropped before the number goes back to the knock screen
        mobile = mobile.drop(2)
        launchActivity(
            KnockActivity::class.java,

            true,

            extras = hashMapOf("mb" to mobile)


        )

    }

    fun routeAfterLogin() {
        // A null or empty username sends the user to FillActivity, and the return skips the
        // analytics below.
        if ((Globals.from(this).currentUser?.username ?: "").isEmpty()) {
            launchActivity(FillActivity::class.java, true)
            return
        }

        launchActivity(MainActivity::class.java, true)

        AnalyticHelper(this).apply {
            trackMetrixEvent("nvsoo")

            trackAdTraceEvent("ba8yk8")

            logFirebaseEvent("auth_verify", mapOf("user_mobile" to mobile))

        }

    }

    fun nextPressed(view: View) {
        // takeUnless yields null for any length other than five, which falls through to the
        // message.
        findViewById<PinView>(R.id.pinView).text.toString().takeUnless { it.length != 5 }?.apply {
            val lv = findViewById<View>(R.id.lv)
            // The loading view doubles as a guard: while it is visible, another press sends
            // nothing.
            if (lv.visibility != View.VISIBLE) {
                lv.visibility = View.VISIBLE

                // Inside apply, this is the five-digit code string.
                loginLogic.sendCode(this)
            }

        } ?: showMessage(getString(R.string.auth_login_enter_code))

    }

}
