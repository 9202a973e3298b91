/*
 * Opens a server session at launch and then routes the user to the right screen. onCreate starts a
 * service and asks SplashLogic to start the session. On success the logic either shows the update
 * dialog or calls fetchPushToken, which registers a new push token through the logic or goes
 * straight on. Apart from a forced update, the paths lead to openNextScreen, which picks the
 * login, knock, fill or main screen from the stored user and a saved login-process record.
 * Failures show a retry or error dialog that restarts the session from the beginning.
 */
package ir.u10q.app.app.scenarios.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.google.firebase.iid.FirebaseInstanceId

import io.adtrace.sdk.AdTrace

import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.MyRoundedImageView
import ir.u10q.app.app.scenarios.auth.fill.FillActivity
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity
import ir.u10q.app.app.scenarios.auth.login.LoginActivity
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.extensions.dp
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.helpers.OrganizationalDialog
import ir.u10q.app.models.jModels.JUpdate
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.mModels.MLoginProcess
import ir.u10q.app.services.OnClearFromRecentService

import java.lang.ref.WeakReference
import java.util.Date

class SplashActivity : MyActivity() {
    /**
     * The logic keeps only a weak reference, so its callbacks do nothing once the activity has
     * been collected.
     */
    var logic = SplashLogic(WeakReference(this))
    override val layoutId: Int? = R.layout.activity_splash

    /**
     * The dialog can't be cancelled, so the user leaves it only through its buttons; with a forced
     * update the later button is hidden and no path leads on.
     */
    fun showUpdateDialog(update: JUpdate) {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.delayed_update_dialog, null)

        dialogView.findViewById<MyRoundedImageView>(R.id.imgTop)
                .setRadius(25.dp(this), true, false)

        dialogView.findViewById<MyRegularTextView>(R.id.title).text = update.title

        dialogView.findViewById<MyRegularTextView>(R.id.description).text = update.description

        // The dialog stays open after the link opens, so it is still shown when the user comes
        // back.
        dialogView.findViewById<MyRegularButton>(R.id.updateButton).setOnClickListener {
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.link)))
        }

        val dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(dialogView)
                .create()

        if (update.isForce) {
            dialogView.findViewById<MyRegularButton>(R.id.laterUpdateButton).visibility = View.GONE
        }

        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()

        // The later button goes to the next screen without registering a push token, because
        // fetchPushToken is skipped whenever an update is shown.
        dialogView.findViewById<MyRegularButton>(R.id.laterUpdateButton).setOnClickListener {
            openNextScreen()
            dialog.dismiss()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(baseContext, OnClearFromRecentService::class.java))
        logic.startSession()
    }

    /**
     * Compares the device token with sessionId, which startSession set from the server's push
     * token. If both are a non-blank "abc", registration is skipped; a blank or differing value
     * sends the token to the server. A failed token fetch still moves on.
     */
    fun fetchPushToken(){
        FirebaseInstanceId.getInstance()
                .instanceId
                .addOnCompleteListener { result ->
                    if (result.isSuccessful) {
                        val token = result.result?.token
                        // The token is passed to AdTrace before the comparison, whether or not it
                        // is registered.
                        AdTrace.setPushToken(token,applicationContext)
                        val pt = globals.sessionId
                        if (!pt.isNullOrBlank() && pt == token)
                            openNextScreen()
                        else
                            logic.registerPushToken(token!!)
                    } else
                        openNextScreen()
                }
    }
    /**
     * Retry dismisses this dialog and reruns the whole session flow, so another failure builds a
     * new dialog.
     */
    fun showRetryDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.retry_dialog, null)
        val dialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()
        dialogView.findViewById<MyRegularButton>(R.id.retryButton).setOnClickListener {
            dialog.dismiss()
            logic.startSession()
        }
    }

    /**
     * Replaces the base error display with a blocking dialog whose only action restarts the
     * session.
     */
    override fun showError(response: JResponse<*>) {
        val dialog = OrganizationalDialog.newInstance(this)

        dialog.setAvatarResource(R.drawable.ic_stuck)

        dialog.setCancelable(false)

        dialog.title = getString(R.string.app_name)
        dialog.description = response.message

        dialog.actionText = getString(R.string.try_again)
        dialog.onPrimaryAction = {
            logic.startSession()
            dialog.dismiss()
        }
        dialog.showDialog()
    }


    /**
     * A missing preference gives null from Gson, and a null record counts as dt 0, which leads to
     * KnockActivity. With now = 1,000,000 ms and dt = 800,000, the test 800,000 > 760,000 passes
     * and LoginActivity opens.
     */
    fun openNextScreen() {
        val currentUser = Globals.from(this).currentUser
        if (currentUser == null) {
            val sp = getSharedPreferences("u10q", Context.MODE_PRIVATE)
            val mLoginProcess = MyGson.gson.fromJson(sp.getString("loginProcess", null), MLoginProcess::class.java)

            // a login started within the last four minutes is resumed
            if ((mLoginProcess?.dt ?: 0L) > Date().time - 4 * 60 * 1000)
                launchActivity(LoginActivity::class.java, true)
            else
                launchActivity(KnockActivity::class.java, true)
        } else if (currentUser.username.isNullOrEmpty())
            launchActivity(FillActivity::class.java, true)
        else if (intent.getBooleanExtra("IS_CHAT", false) || intent.hasExtra("tp"))
            launchActivity(MainActivity::class.java, true, extras = hashMapOf("IS_CHAT" to true))
        else
            launchActivity(MainActivity::class.java, true)
    }

}
