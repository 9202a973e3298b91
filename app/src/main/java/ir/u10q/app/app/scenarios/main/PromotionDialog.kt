/*
 * Shows a full-screen promotion dialog built from a JPromotion passed under the "promotion"
 * argument. onViewCreated fills the texts and two Glide images and hides the link button when lk
 * is null. When tf is set, it runs a progress animation and blocks cancelling until a
 * CountDownTimer of tf seconds finishes and reveals the close button. A tm value schedules an
 * automatic dismiss. The timer is kept in a field so that onDestroyView can cancel it before its
 * callbacks read a view that no longer exists.
 */
package ir.u10q.app.app.scenarios.main

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.ProgressBarAnimation
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JPromotion
import java.util.concurrent.TimeUnit

class PromotionDialog : DialogFragment() {

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogTheme is applied in onCreate because setStyle only takes effect before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_promotion, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // The size is set in onStart, once the dialog and its window exist, so the promotion
            // covers the whole screen.
            dialog.window!!.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is required: a missing "promotion" entry throws here, before any view is
        // filled.
        val promotion = arguments?.getParcelable<JPromotion>("promotion")!!

        requireView().findViewById<MyRegularTextView>(R.id.tvTitle).text = promotion.tl
        requireView().findViewById<MyLightTextView>(R.id.tvDescription).text = promotion.dc

        Glide.with(context!!)
            .load(promotion.av?.withBaseUrl())
            .centerCrop()
            .into(requireView().findViewById<AppCompatImageView>(R.id.ivAvatar))

        Glide.with(context!!)
            .load(promotion.ma?.withBaseUrl())
            .centerCrop()
            .into( requireView().findViewById<ImageView>(R.id.ivPromotion))

        requireView().findViewById<MyRegularButton>(R.id.btnPromotion).text = promotion.bn

        // With lk null the button is hidden, so the click listener below, which parses lk, can
        // only be reached when a link exists.
        if(promotion.lk == null) {
            val btnPromotion = requireView().findViewById<MyRegularButton>(R.id.btnPromotion)
            if (btnPromotion.visibility != View.GONE) btnPromotion.visibility = View.GONE
        }

        // Example: tf 5 gives an animation built with 300 and 0 that lasts 5000 ms. The dialog
        // also refuses back and outside-touch dismissal until the timer below finishes.
        if (promotion.tf != null) {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
            val anim = ProgressBarAnimation(progressBar, 300f, 0f)
            anim.duration = (promotion.tf!! * 1000).toLong()
            requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(anim)
            isCancelable = false
        }

        // The countdown runs even when tf is null; its duration is then 0 ms and it finishes at
        // once, so the close button appears straight away. Each tick shows the whole seconds left,
        // truncated, so 4990 ms shows 4.
        countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis((promotion.tf ?: 0).toLong()), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<MyRegularTextView>(R.id.lblTimeFinished).text =
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toString()
            }

            // When time is up, the close button is shown, the counter and the bar are hidden, and
            // the dialog becomes cancelable again, which lifts the block set when tf is present.
            override fun onFinish() {
                val btnClose = requireView().findViewById<AppCompatImageButton>(R.id.btnClose)
                if (btnClose.visibility != View.VISIBLE) btnClose.visibility = View.VISIBLE
                val lblTimeFinished = requireView().findViewById<MyRegularTextView>(R.id.lblTimeFinished)
                if (lblTimeFinished.visibility != View.GONE) lblTimeFinished.visibility = View.GONE
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                if (progressBar.visibility != View.GONE) progressBar.visibility = View.GONE
                dialog!!.setCancelable(true)
            }
        }.start()

        // Opens lk through an ACTION_VIEW intent, then records the click with three analytics
        // calls.
        requireView().findViewById<MyRegularButton>(R.id.btnPromotion).setOnClickListener {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(promotion.lk)
            )
            startActivity(browserIntent)

            // Analytics
            val analyticHelper = AnalyticHelper(context!!)
            analyticHelper.trackMetrixEvent("stoje")
            analyticHelper.trackAdTraceEvent("vjk0so")
            analyticHelper.logFirebaseEvent("ads_click", emptyMap())
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        // Example: tm 10 dismisses the dialog 10 s after the view is created, independently of tf
        // and the countdown.
        if (promotion.tm != null) {
            // The dialog may already be gone when the delay ends
            Handler().postDelayed(
                {
                    dialog?.dismiss()
                },
                TimeUnit.SECONDS.toMillis(promotion.tm!!.toLong())
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown reads the view, so it ends with it.
        countDownTimer?.cancel()
    }
}
