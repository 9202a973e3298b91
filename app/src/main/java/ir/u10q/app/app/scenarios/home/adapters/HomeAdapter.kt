/*
 * Builds the home screen as one RecyclerView list: a header row, an optional slider row, up to two
 * banner rows, then one row per quiz. getItemCount and getItemViewType fix that layout from three
 * flags: slides present, daily banner and video banner. onBindViewHolder works out the same
 * offsets again to decide which banner a row shows and which quiz it maps to, so all three must
 * change together. onCreateViewHolder wires click handling once per holder and sends taps back to
 * the hosting HomeFragment for navigation, quiz selection, the premium dialog or sharing.
 */
package ir.u10q.app.app.scenarios.home.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rd.PageIndicatorView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.MyRoundedImageView
import ir.u10q.app.app.components.widgets.MySliderView
import ir.u10q.app.app.scenarios.home.HomeFragment
import ir.u10q.app.app.scenarios.home.views.HomeBannerViewHolder
import ir.u10q.app.app.scenarios.home.views.HomeHeaderViewHolder
import ir.u10q.app.app.scenarios.home.views.HomeQuizViewHolder
import ir.u10q.app.app.scenarios.home.views.PageIndicatorListener
import ir.u10q.app.app.scenarios.home.views.HomeSliderViewHolder
import ir.u10q.app.app.scenarios.home.views.QuizPreDrawRunnable
import ir.u10q.app.app.scenarios.news.NewsFragment
import ir.u10q.app.app.scenarios.refer.ReferFragment
import ir.u10q.app.app.scenarios.withdraw.WithdrawFragment
import ir.u10q.app.extensions.daysLeft
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.models.jModels.JQuiz
import ir.u10q.app.models.jModels.JTheme
import unnamed.HeaderClickListener
import unnamed.HomeBannerClickListener
import unnamed.HomeQuizClickListener

class HomeAdapter(
    val context: Context,
    val quizzes: List<JQuiz>,
    val hasDailyBanner: Boolean,
    val hasVideoBanner: Boolean,
    val theme: JTheme,
    val fragment: HomeFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; both banner
     * kinds share HOME_VIDEO_BANNER and are told apart at bind time by position.
     */
    companion object {
        const val HOME_HEADER = 0x0000
        const val HOME_SLIDER = 0x0001
        const val HOME_VIDEO_BANNER = 0x0002
        const val HOME_QUIZ_ITEM = 0x0003
    }

    /**
     * One Handler shared by the QuizPreDrawRunnable of every quiz row bound by this adapter.
     */
    var handler = Handler()

    /**
     * The header row is always counted; e.g. slides, only a daily banner and 5 quizzes give 1 + 1
     * + 1 + 0 + 5 = 8 rows.
     */
    override fun getItemCount(): Int =
        1 +
                (if (fragment.globals.sliders.isNullOrEmpty()) 0 else 1) +
                (if (hasDailyBanner) 1 else 0) +
                (if (hasVideoBanner) 1 else 0) +
                quizzes.size

    // Header first, then the slider (if any slides), then up to two banners, then the quizzes
    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> HOME_HEADER
            // Position 1 is the slider if there are slides, else the first banner, else already
            // the first quiz.
            1 -> when {
                !fragment.globals.sliders.isNullOrEmpty() -> HOME_SLIDER
                hasDailyBanner || hasVideoBanner -> HOME_VIDEO_BANNER
                else -> HOME_QUIZ_ITEM
            }
            // Position 2 is a banner either when a slider took position 1 and at least one banner
            // exists, or when there is no slider and both banners exist (header, banner, banner).
            2 -> when {
                !fragment.globals.sliders.isNullOrEmpty() && (hasDailyBanner || hasVideoBanner) -> HOME_VIDEO_BANNER
                fragment.globals.sliders.isNullOrEmpty() && hasDailyBanner && hasVideoBanner -> HOME_VIDEO_BANNER
                else -> HOME_QUIZ_ITEM
            }
            3 -> when {
                // Position 3 is a banner only in the fullest layout of header, slider, video
                // banner and daily banner; past that every row is a quiz.
                !fragment.globals.sliders.isNullOrEmpty() && hasDailyBanner && hasVideoBanner -> HOME_VIDEO_BANNER
                else -> HOME_QUIZ_ITEM
            }
            else -> HOME_QUIZ_ITEM
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeHeaderViewHolder -> {
                // Binding the header asserts globals.currentUser is non-null and throws otherwise.
                holder.bindNotificationCount(fragment.globals.currentUser!!.news)
            }
            is HomeSliderViewHolder -> {
                // A slider row only exists when sliders is non-empty, so this assertion holds for
                // rows laid out by getItemViewType.
                val sliders = fragment.globals.sliders!!
                // Each bind builds a fresh HomeSliderAdapter over the current sliders list.
                holder.itemView
                    .findViewById<MySliderView>(R.id.vp_slider)
                    .setAdapter(HomeSliderAdapter(holder.itemView.context, sliders))
                holder.itemView
                    .findViewById<MySliderView>(R.id.vp_slider)
                    .setScrollDurationFactor(8.0)

                // The indicator takes its dot count from the slider's indicatorCount, so this must
                // come after setAdapter above.
                holder.itemView
                    .findViewById<PageIndicatorView>(R.id.pageIndicatorView)
                    .count = holder.itemView
                    .findViewById<MySliderView>(R.id.vp_slider)
                    .indicatorCount

                holder.itemView
                    .findViewById<MySliderView>(R.id.vp_slider)
                    .setIndicatorPageChangeListener(PageIndicatorListener(holder))
            }
            is HomeBannerViewHolder -> {
                // The video banner is the first banner row, right after the slider (or the header when there are no slides)
                val hasSlide = !fragment.globals.sliders.isNullOrEmpty()
                // E.g. with slides and both banners, position 2 shows video and position 3 daily;
                // with only a daily banner, isVideo is false and the first banner row is daily.
                val isVideo = hasVideoBanner
                        && ((hasSlide && position == 2) || (!hasSlide && position == 1))
                if (isVideo) {
                    Glide.with(holder.rootView.context)
                        .load(theme.video?.withBaseUrl())
                        .placeholder(R.drawable.daily_default_bg)
                        .centerCrop()
                        .into(holder.rootView.findViewById<MyRoundedImageView>(R.id.ivBack))
                    holder.rootView.findViewById<MyLightTextView>(R.id.tvTitle)
                        .setText(R.string.home_item_video_desc)

                    // The first argument tells HomeBannerClickListener the banner kind: 0 for
                    // video here, 1 for daily below.
                    holder.rootView.setOnClickListener(HomeBannerClickListener(0, holder))
                } else {
                    Glide.with(holder.rootView.context)
                        .load(theme.daily?.withBaseUrl())
                        .placeholder(R.drawable.daily_default_bg)
                        .centerCrop()
                        .into(holder.rootView.findViewById<MyRoundedImageView>(R.id.ivBack))

                    holder.rootView.findViewById<MyLightTextView>(R.id.tvTitle)
                        .setText(R.string.home_item_daily_desc)

                    holder.rootView.setOnClickListener(HomeBannerClickListener(1, holder))
                }
            }
            is HomeQuizViewHolder -> {
                val hasSlide = !fragment.globals.sliders.isNullOrEmpty()
                // Subtracts the header and every row shown above the quizzes; e.g. with slides and
                // both banners, position 4 maps to quizzes[0].
                val quiz = quizzes[position - 1 - (if (hasSlide) 1 else 0) - (if (hasDailyBanner) 1 else 0) - (if (hasVideoBanner) 1 else 0)]

                // Hands the quiz row's binding to QuizPreDrawRunnable, which runs once just before
                // the row's next draw and then detaches, so it sees the row after layout.
                OneShotPreDrawListener.add(
                    holder.rootView,
                    QuizPreDrawRunnable(holder.rootView, holder, quiz, handler)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HOME_HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false)
            val holderRes = HomeHeaderViewHolder(view)

            // Shared by all three header targets; it acts on the view id it receives and ignores
            // any other id.
            val clickListener: (Int) -> Unit = { cId ->
                when (cId) {
                    R.id.ivNotification -> {
                        fragment.push(NewsFragment(), id = FragmentName.NEWS_FRAGMENT.name)
                        // Clears the stored unread count after opening news; the header shows the
                        // new value only on its next bind.
                        fragment.globals.currentUser?.news = 0
                    }
                    R.id.ivReferer -> fragment.push(ReferFragment(), id = FragmentName.REFER_FRAGMENT.name)
                    R.id.lblIncome -> fragment.push(WithdrawFragment(), id = FragmentName.WITHDRAW_FRAGMENT.name)
                }
            }

            holderRes.rootView.findViewById<MyRegularTextView>(R.id.lblIncome).setOnClickListener(HeaderClickListener(0, clickListener))
            holderRes.rootView.findViewById<AppCompatImageView>(R.id.ivNotification).setOnClickListener(HeaderClickListener(1, clickListener))
            holderRes.rootView.findViewById<AppCompatImageView>(R.id.ivReferer).setOnClickListener(HeaderClickListener(2, clickListener))

            return holderRes
        } else if (viewType == HOME_SLIDER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false)
            return HomeSliderViewHolder(view)
        } else if (viewType == HOME_VIDEO_BANNER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_banner_item, parent, false)
            val holderRes = HomeBannerViewHolder(view, fragment)
            // Banner and quiz cards get a 2dp elevation on their vwContainer, converted to pixels
            // by the dp extension.
            ViewCompat.setElevation(
                holderRes.rootView.findViewById<ConstraintLayout>(R.id.vwContainer),
                2.dp(holderRes.rootView.context).toFloat()
            )
            return holderRes
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_quiz_item, parent, false)
            val holderRes = HomeQuizViewHolder(view)

            // A null quiz does nothing and an unavailable quiz is shared. An available quiz with
            // no participateConditions is selected, and so is one with premium == false. premium
            // == true is selected only with a premium subscription that has not expired. Otherwise
            // the premium dialog opens, including when conditions exist but have no premium entry.
            val clickListener: (JQuiz?, Boolean) -> Unit = { quiz, isAvailable ->
                if (quiz != null && isAvailable) {
                    // With premium == true and a premium map present, an absent expiresAt entry
                    // makes the !! assertion throw.
                    if (quiz.participateConditions != null) {
                        // Premium quizzes need a premium subscription that has not expired yet
                        if (quiz.participateConditions?.get("premium") == true
                            && fragment.globals.currentUser?.premium != null
                            && fragment.globals.currentUser?.premium!!["expiresAt"]!!.daysLeft() > 0
                        ) {
                            fragment.onQuizSelected(quiz)
                        } else if (quiz.participateConditions?.get("premium") == false) {
                            fragment.onQuizSelected(quiz)
                        } else {
                            fragment.showPremiumDialog()
                        }
                    }

                    // Checked apart from the branch above; the two conditions exclude each other,
                    // so a tap selects the quiz at most once.
                    if (quiz.participateConditions == null) fragment.onQuizSelected(quiz)
                } else if (quiz != null && !isAvailable)
                    fragment.shareQuiz()
            }

            ViewCompat.setElevation(
                holderRes.rootView.findViewById<ConstraintLayout>(R.id.vwContainer),
                2.dp(holderRes.rootView.context).toFloat()
            )

            // The whole card and its action button go through the same lambda, tagged 0 and 1 for
            // HomeQuizClickListener.
            holderRes.rootView.setOnClickListener(HomeQuizClickListener(0, holderRes, clickListener))
            holderRes.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .setOnClickListener(HomeQuizClickListener(1, holderRes, clickListener))
            return holderRes
        }
    }
}
