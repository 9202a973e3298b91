/*
 * Base activity that the app's screens extend. It sends the user to the splash screen when no auth
 * token is loaded, and otherwise sets the layout, the status bar style and a keyboard height
 * provider. Between onStart and onStop it is registered on the default EventBus. A promotion event
 * builds either an inline timed dialog or a PromotionDialog fragment, and a friend-request event
 * raises a notification. launchActivity handles navigation with extras, flags, result codes and
 * transition animations, and handleResponse and showError turn failed responses into messages or
 * the no-connection screen.
 */
package ir.u10q.app.app.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumptech.glide.Glide
import com.sdsmdg.tastytoast.TastyToast
import ir.u10q.app.MyApplication
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.MyRoundedImageView
import ir.u10q.app.app.components.widgets.ProgressBarAnimation
import ir.u10q.app.app.scenarios.main.PromotionDialog
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.app.scenarios.splash.SplashActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.NotificationHelper
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.helpers.keyboard.KeyboardHeightObserver
import ir.u10q.app.helpers.keyboard.KeyboardHeightProvider
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JPromotion
import ir.u10q.app.models.jModels.response.JResponse
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("Registered")
open class MyActivity : AppCompatActivity(), KeyboardHeightObserver {

    /**
     * Each access casts application to MyApplication, so the cast fails if the app runs with
     * another Application class.
     */
    val globals: Globals
        get() = (application as MyApplication).globals

    /**
     * Subclasses override this. On API 23 and above, true clears every system UI flag and false
     * sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    open val isLightStatusBar = true
    /**
     * When null, onCreate sets no content view and the subclass must set one itself.
     */
    open val layoutId: Int? = null

    /**
     * Stays null when onCreate redirects to the splash screen, which is why every use goes through
     * ?.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * True until finish() has been called on this activity.
     */
    fun isAlive() = !isFinishing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a loaded token every screen goes back through the splash screen
        if (this !is SplashActivity && this !is NoConnectionActivity && globals.authToken == null) {
            // Finishes this activity with CLEAR_TOP. The return skips the layout, window and
            // keyboard setup below.
            launchActivity(SplashActivity::class.java, true, true)
            return
        }
        if (layoutId != null) setContentView(layoutId!!)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightStatusBar) window.decorView.systemUiVisibility = 0
            else window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // Start is posted so it runs once the container is attached. A layout without
        // R.id.container never starts the provider.
        findViewById<View>(R.id.container)?.post { keyboardHeightProvider?.start() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is cleared before dismiss so no height callback reaches a destroyed
        // activity.
        keyboardHeightProvider?.observer = null
        keyboardHeightProvider?.dismiss()
    }

    /**
     * Runs on the main thread and only while registered, that is between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageEventType.PROMOTION_RECEIVED -> {
                // Throws ClassCastException if the event carries anything other than a JPromotion.
                val promo = event.input as JPromotion
                // A tp of 0 builds the dialog inline. Any other value passes the raw input to
                // PromotionDialog under the "promotion" key.
                if (promo.tp == 0) {
                    val view = LayoutInflater.from(this).inflate(R.layout.dialog_promotion, null)
                    val title = view.findViewById<MyRegularTextView>(R.id.tvTitle)
                    title.text = promo.tl
                    val description = view.findViewById<MyLightTextView>(R.id.tvDescription)
                    description.text = promo.dc
                    val container = view.findViewById<CardView>(R.id.container)
                    // An unparseable colour string in bg throws here, before the dialog is shown.
                    container.setCardBackgroundColor(Color.parseColor(promo.bg))
                    Glide.with(this)
                        .load(promo.av?.withBaseUrl())
                        .centerCrop()
                        .into(view.findViewById<AppCompatImageView>(R.id.ivAvatar))
                    Glide.with(this)
                        .load(promo.ma?.withBaseUrl())
                        .centerCrop()
                        .into(view.findViewById<MyRoundedImageView>(R.id.ivPromotion))
                    val btn = view.findViewById<MyRegularButton>(R.id.btnPromotion)
                    btn.text = promo.bn
                    // Without a link the button is hidden, so its click listener below cannot
                    // fire.
                    if (promo.lk == null && btn.visibility != View.GONE) btn.visibility = View.GONE
                    val builder =
                            AlertDialog.Builder(this)
                                    .setView(view)
                                    .create()
                    builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    builder.show()
                    // tf is in seconds. For example, tf = 5 drains the bar from 100 to 0 over 5000
                    // ms and keeps the dialog non-cancelable until the timer finishes. A null tf
                    // leaves the bar still and the dialog cancelable.
                    val remainTime = promo.tf
                    remainTime?.let {
                        val anim = ProgressBarAnimation(view.findViewById(R.id.progressBar), 100F, 0F)
                        anim.duration = (remainTime * 1000).toLong()
                        view.findViewById<ProgressBar>(R.id.progressBar).startAnimation(anim)
                        builder.setCancelable(false)
                    }
                    // Counts the remaining seconds down, then lets the user close the dialog
                    val timer = object : CountDownTimer(TimeUnit.SECONDS.toMillis((remainTime ?: 0).toLong()), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val lblTimeFinished = view.findViewById<MyRegularTextView>(R.id.lblTimeFinished)
                            // toSeconds truncates, so 4300 ms left shows "4".
                            lblTimeFinished.text = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toString()
                        }

                        override fun onFinish() {
                            val btnClose = view.findViewById<AppCompatImageButton>(R.id.btnClose)
                            if (btnClose.visibility != View.VISIBLE) btnClose.visibility = View.VISIBLE
                            val txtTimeFinished = view.findViewById<MyRegularTextView>(R.id.lblTimeFinished)
                            if (txtTimeFinished.visibility != View.GONE) txtTimeFinished.visibility = View.GONE
                            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
                            if (progressBar.visibility != View.GONE) progressBar.visibility = View.GONE
                            // Lets back-press and outside touches close the dialog again.
                            builder.setCancelable(true)
                        }
                    }.start()
                    view.findViewById<MyRegularButton>(R.id.btnPromotion).setOnClickListener {
                        // Opens lk with whatever app handles ACTION_VIEW, then records the click
                        // in three analytics channels.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(promo.lk)))
                        val helper = AnalyticHelper(this)
                        helper.trackMetrixEvent("stoje")
                        helper.trackAdTraceEvent("vjk0so")
                        helper.logFirebaseEvent("ads_click", emptyMap())
                    }
                    view.findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener { builder.dismiss() }
                    // Handler() binds to the looper of the current thread, which is the main
                    // thread here.
                    val handler = Handler()
                    promo.tm?.let {
                        // tm is in seconds. For example, tm = 10 closes the dialog after 10000 ms
                        // whether or not the countdown has finished.
                        handler.postDelayed({ builder.dismiss() }, TimeUnit.SECONDS.toMillis(it.toLong()))
                    }
                    // The countdown, the delayed close and the dialog end with the screen.
                    lifecycle.addObserver(LifecycleEventObserver { _, e ->
                        if (e == Lifecycle.Event.ON_DESTROY) {
                            timer.cancel()
                            handler.removeCallbacksAndMessages(null)
                            builder.dismiss()
                        }
                    })
                } else PromotionDialog().apply { arguments = bundleOf("promotion" to event.input) }.show(supportFragmentManager.beginTransaction(), PromotionDialog::class.java.simpleName)
            }
            MessageEventType.DIALOG_FRIENDSHIP_REQUEST -> {
                // Throws if the input is not a JNotData or its user is null.
                NotificationHelper.showFriendRequestNotification(this, (event.input as JNotData).user!!, true)
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // While paused, keyboard height changes reach no observer.
        keyboardHeightProvider?.observer = null
    }

    override fun onResume() {
        super.onResume()
        // The observer is reattached on every resume, pairing with onPause.
        keyboardHeightProvider?.observer = this
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unregister in onStop. A second register without unregister would make
        // EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * No-op by default. Subclasses override it to react to keyboard height.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {}

    fun launchActivity(
        clazz: Class<out Activity>,
        finishCurrent: Boolean = false,
        clearTop: Boolean = false,
        extras: HashMap<String, Serializable?>? = null,
        forward: Boolean = true,
        fragment: Fragment? = null,
        requestCode: Int? = null
    ) {
        // When a fragment is given, its context builds the intent.
        val intent: Intent = when (fragment) {
            null -> Intent(this, clazz)
            else -> Intent(fragment.context, clazz)
        }
        // Each entry is put as a Serializable extra, null values included.
        if (extras != null) extras.forEach { (key, value) -> intent.putExtra(key, value) }
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        when {
            // The result goes to this activity's or the fragment's onActivityResult, depending on
            // which one started it.
            requestCode != null && fragment == null -> startActivityForResult(intent, requestCode)
            requestCode != null && fragment != null -> fragment.startActivityForResult(intent, requestCode)
            else -> startActivity(intent)
        }
        // Forward navigation slides in from the right. Otherwise it uses left_in. The transition
        // applies even when the current screen also finishes.
        if (forward) overridePendingTransition(R.anim.right_in, R.anim.stable)
        else overridePendingTransition(R.anim.left_in, 2130771985)
        // finish comes after the start call, so the new screen is launched before this one closes.
        if (finishCurrent) finish()
    }

    open fun handleResponse(res: JResponse<*>) {
        // A 404 opens NoConnectionActivity for result with request code 404, so this activity's
        // onActivityResult sees its return. Any other code only shows the message.
        if (res.code == 404) {
            launchActivity(NoConnectionActivity::class.java, requestCode = 404)
        } else showMessage(res.message)
    }

    fun toggleKeyboard(showKeyboard: Boolean): Boolean {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When the input method is not accepting text, nothing is done and false is returned.
        if (imm.isAcceptingText) {
            var view = currentFocus
            // A detached View is used when nothing has focus. Its window token is null.
            if (view == null) view = View(this)
            when {
                !showKeyboard -> imm.hideSoftInputFromWindow(view.windowToken, 0)
                else -> imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
            return true
        } else return false
    }

    open fun showError(response: JResponse<*>) {
        showMessage(response.message)
    }

    fun showToast(message: String) {
        // Uses the application context, so the toast is not tied to this activity, and always uses
        // the ERROR style whatever the message.
        TastyToast.makeText(applicationContext, message, TastyToast.LENGTH_LONG, TastyToast.ERROR)
    }
}
