/*
 * Runs the phone-number step of sign-in: a country spinner filled from KnockLogic, a mobile field
 * checked against the selected country's pattern, and a hand-off to the login screen. nextPressed
 * builds the full number and asks KnockLogic to send it. goToLogin saves the number with a
 * timestamp in shared preferences and opens LoginActivity. Keyboard height callbacks drive a
 * paired show/hide animation, and onStart wires the field's listeners, the terms link and the
 * one-time intro.
 */
package ir.u10q.app.app.scenarios.auth.knock

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyContainerView
import ir.u10q.app.app.components.widgets.MyLightEditText
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyNavigationBar
import ir.u10q.app.app.scenarios.auth.knock.adapters.KnockCountryAdapter
import ir.u10q.app.app.scenarios.auth.login.LoginActivity
import ir.u10q.app.app.scenarios.intro.IntroActivity
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.normalizeDigits
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MyCompat
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JCountry
import ir.u10q.app.models.mModels.MLoginProcess
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date

class KnockActivity : MyActivity() {

    override val layoutId: Int? =  R.layout.activity_knock

    private var logic: KnockLogic =
        KnockLogic(
            WeakReference(this)
        )

    /**
     * Remembers the last keyboard state, so each show or hide transition runs once even when the
     * same height is reported repeatedly.
     */
    private var keyboardVisible = false

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // On show, the animation plays forward, the underline turns gold, the nav bar fades in and
        // the container shrinks to fit the nav bar plus a margin. The hide branch below reverses
        // each step: it plays at speed -1, returns the container to 0.5 and drops the field's
        // focus.
        if (height > 0 && !keyboardVisible) {
            keyboardVisible = true
            val lav =  findViewById<LottieAnimationView>(R.id.lav)
            lav.speed = 1f
            lav.playAnimation()
            val vwUnderField =  findViewById<View>(R.id.vwUnderField)
            vwUnderField.setBackgroundColor(ContextCompat.getColor(this, R.color.color_secondary_gold))
            val navBar =  findViewById<MyNavigationBar>(R.id.navBar)
            navBar.animate().alpha(1.0f).duration = 400
            val container =  findViewById<MyContainerView>(R.id.container)
            // Scale target example: a nav bar of 150 px, 32.dp(this) giving 96 and a container
            // of 1230 px yield (150 + 96) / 1230 = 0.2.
            val ratio = (navBar.height.toFloat() + 32.dp(this)) / container.height
            animateContainer(ratio)
        } else if (height == 0 && keyboardVisible) {
            keyboardVisible = false
            val lav =  findViewById<LottieAnimationView>(R.id.lav)
            lav.speed = -1f
            lav.playAnimation()
            val vwUnderField =  findViewById<View>(R.id.vwUnderField)
            vwUnderField.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            val navBar =  findViewById<MyNavigationBar>(R.id.navBar)
            navBar.animate().alpha(0.0f).duration = 400
            animateContainer(0.5f)
            val edtMobile =  findViewById<MyLightEditText>(R.id.edtMobile)
            edtMobile.clearFocus()
        }
    }

    fun setupCountrySpinner() {
        val spinnerCountry =  findViewById<Spinner>(R.id.spinnerCountry)
        // Builds the adapter over logic.countries as it stands at call time; onCreate calls this
        // before loadCountries. The null check skips layouts that have no spinner.
        if (spinnerCountry != null) {
            val adapter = KnockCountryAdapter(
                this,
                R.layout.item_spinner_country,
                logic.countries
            )
            spinnerCountry.adapter = adapter
        }
    }

    fun goToLogin(mobile: String) {
        // Stores the number and the current time in milliseconds as JSON under "loginProcess".
        // apply writes in the background, so launching the next screen does not wait for the disk.
        val sharedPref = getSharedPreferences("u10q", Context.MODE_PRIVATE)
        val loginProcessModel = MLoginProcess(mobile, Date().time)
        with(sharedPref.edit()) {
            putString("loginProcess", MyGson.gson.toJson(loginProcessModel))
            apply()
        }
        launchActivity(LoginActivity::class.java, true)
        val analyticInstance = AnalyticHelper(this)
        analyticInstance.trackMetrixEvent("ybifb")
        analyticInstance.trackAdTraceEvent("ped0mp")
        val eventParams: Map<String, String> = Collections.singletonMap("user_mobile", mobile)
        analyticInstance.logFirebaseEvent("auth_login", eventParams)
    }

    fun nextPressed(view: View) {
        toggleKeyboard(false)
        // The cast needs a selected country; an empty spinner gives null, and the cast then
        // throws.
        val country = findViewById<Spinner>(R.id.spinnerCountry).selectedItem as JCountry
        val edtMobile =  findViewById<MyLightEditText>(R.id.edtMobile)
        // Example: country code 44 and "07700900123" become "447700900123". Only the first zero is
        // dropped, so "00..." keeps one zero.
        val mobile = edtMobile.text.toString().let {
            if (it.indexOf("0") == 0) {
                it.substring(1)
            } else {
                it
            }
        }
        val fullMobile = (country.code.toString() + mobile).normalizeDigits()
        // matches tests the whole string, so the country's pattern must cover the code and the
        // number together.
        if (fullMobile.matches(Regex(country.validation.orEmpty()))) {
            edtMobile.clearFocus()
            val lv =  findViewById<View>(R.id.lv)
            // Shows the loading view before the request goes out.
            if (lv.visibility != View.VISIBLE) {
                lv.visibility = View.VISIBLE
            }
            logic.sendKnock(fullMobile)
        } else {
            val message = getString(R.string.auth_err_mobile)
            showMessage(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCountrySpinner()
        logic.loadCountries()
    }

    override fun onStart() {
        super.onStart()
        val edtMobile =  findViewById<MyLightEditText>(R.id.edtMobile)
        edtMobile.setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    var handled = false
                    // Only the Next action submits and consumes the event; other actions return
                    // false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        nextPressed(v)
                        handled = true
                    }
                    return handled
                }
            }
        )
        edtMobile.addTextChangedListener(
            object : TextWatcher {
                @SuppressLint("RtlHardcoded")
                override fun onTextChanged(numbers: CharSequence?, start: Int, before: Int, count: Int) {
                    // An empty field aligns right, and any typed character switches it to left.
                    val gravity: Int = when {
                        !numbers.isNullOrEmpty() -> Gravity.LEFT
                        else -> Gravity.RIGHT
                    }
                    val edtText = findViewById<EditText>(R.id.edtMobile)
                    edtText.gravity = gravity
                }
                override fun beforeTextChanged(numbers: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(numbers: Editable?) {}
            }
        )
        edtMobile.clearFocus()
        if (intent?.extras != null) {
            edtMobile.setText(intent.extras?.getString("mb", ""))
        }
        val tvTerms =  findViewById<MyLightTextView>(R.id.tvTerms)
        val spannable = SpannableString(tvTerms.text)
        val color = ContextCompat.getColor(this, R.color.color_secondary_gold)
        // Colors characters 26 to 41 of the terms text; the text must be at least 42 characters
        // long, or setSpan throws.
        spannable.setSpan(ForegroundColorSpan(color), 26, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTerms.setText(spannable, TextView.BufferType.SPANNABLE)
        tvTerms.setOnClickListener {
            val url = "https://quizapp.example/app/rules"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        val sharedPref = getSharedPreferences("u10q", Context.MODE_PRIVATE)
        // The flag is written right after the intro is launched, so the intro opens only on the
        // first onStart that finds the flag unset.
        if (!sharedPref.getBoolean("introShown", false)) {
            launchActivity(IntroActivity::class.java)
            with(sharedPref.edit()) {
                putBoolean("introShown", true)
                apply()
            }
        }
    }

    /**
     * Scales the container to the given fraction through the shared scale animator, passing the
     * same 400 used for the nav bar fade.
     */
    fun animateContainer(ratio: Float) {
        val container =  findViewById<MyContainerView>(R.id.container)
        MyCompat.animateView(
            container,
            R.animator.scale_up_down,
            ratio,
            400
        )
    }

    fun reset() {}
}
