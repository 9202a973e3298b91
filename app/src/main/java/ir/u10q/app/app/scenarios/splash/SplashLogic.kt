/*
 * Makes the splash screen's two server calls through a weak reference to SplashActivity.
 * startSession sends device details, stores the session token and theme, fills Globals, connects
 * the socket and then shows the update dialog or calls fetchPushToken. registerPushToken sends a
 * token and opens the next screen on success. Both handle failure the same way: code 404 shows the
 * retry dialog and anything else goes to showError. Each callback is dropped when the activity is
 * gone or not alive.
 */
package ir.u10q.app.app.scenarios.splash

import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.core.content.edit

import ir.u10q.app.MyApplication
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResSessionStart
import ir.u10q.app.services.webservise.WebService

import java.lang.ref.WeakReference

class SplashLogic(val activityRef: WeakReference<SplashActivity>) : MyLogic() {

    fun startSession() {
        // The activity may already be null here; its context is read back from webService to look
        // up android_id.
        val webService = WebService(activityRef.get())
        // Brand, product and model are joined with asterisks, so X, Y and Z give "X*Y*Z".
        val params = hashMapOf(
                "pl" to "2",
                "bl" to 220.toString(),
                "di" to Settings.Secure.getString(webService.context?.contentResolver, "android_id"),
                "dn" to String.format("%s*%s*%s", Build.BRAND, Build.PRODUCT, Build.MODEL),
                "os" to Build.VERSION.SDK_INT.toString(),
                "tm" to "-",
                "mk" to "22")
        webService.request(URLs.sessionStart, params, JResSessionStart::class.java, { response ->
            activityRef.get()?.run {
                if (isAlive()) {
                    val result = (response.result as JResSessionStart)
                    // The token and the theme, as JSON, go into the same "u10q" preferences file
                    // that openNextScreen reads.
                    getSharedPreferences("u10q", Context.MODE_PRIVATE).edit {
                        putString("token", result.session.token)
                    }
                    getSharedPreferences("u10q", Context.MODE_PRIVATE).edit {
                        putString("theme", MyGson.gson.toJson(result.theme))
                    }
                    // Globals must be filled before navigating, because openNextScreen reads
                    // currentUser and fetchPushToken reads sessionId.
                    Globals.from(this).run {
                        currentUser = result.session.user
                        quizzes = result.quizzes.toMutableList()
                        sliders = result.sliders?.toList()
                        authToken = result.session.token
                        dailyQuestion = result.dailyQuestion
                        videos = result.videos
                        soloQuiz = result.soloQuiz
                        sessionId = result.session.push_token
                    }
                    (this.application as? MyApplication)?.connectSocket()

                    // showUpdateDialog returns Unit, so the elvis branch runs only when update is
                    // null.
                    result.update?.let {
                        showUpdateDialog(it)
                    } ?: fetchPushToken()

                }
            }
        }, { response ->
            activityRef.get()?.run {
                if (isAlive()) {
                    // Only 404 gets the retry dialog; every other code shows the server message
                    // through showError.
                    if (response.code == 404) {
                        showRetryDialog()
                    } else
                        showError(response)
                }
            }
        })
    }

    /**
     * The response has no result class and its body is ignored; success only moves on to the next
     * screen.
     */
    fun registerPushToken(token:String){
        val webService = WebService(activityRef.get())
        webService.request<Any>(URLs.sessionSetPushToken, hashMapOf("pt" to token), null, { response ->
            activityRef.get()?.run {
                if (isAlive()) {
                    openNextScreen()
                }
            }
        }, { response ->
            activityRef.get()?.run {
                if (isAlive()) {
                    if (response.code == 404) {
                        showRetryDialog()
                    } else
                        showError(response)
                }
            }
        })
    }
}
