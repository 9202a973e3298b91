/*
 * Shows a four-slide onboarding carousel built on the AppIntro library, in the app's theme color.
 * onCreate first lets the window draw past the screen bounds and pads the content by the system
 * bar heights. It then builds each SliderPage with text, image, background and font file names,
 * wraps each page in an AppIntroFragment, and adds them in the order they are shown. The last
 * calls set up the done button, the progress buttons and vibration. Pressing done runs the library
 * handler and then finishes the activity.
 */
package ir.u10q.app.app.scenarios.intro

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.paolorotolo.appintro.AppIntro
import com.github.paolorotolo.appintro.AppIntroFragment
import com.github.paolorotolo.appintro.model.SliderPage
import ir.u10q.app.R
import ir.u10q.app.extensions.navigationBarHeight
import ir.u10q.app.extensions.statusBarHeight

class IntroActivity : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //let the window extend past the screen bounds
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // On API 23 and above, setting the flags to 0 clears every system UI visibility flag, so
        // neither bar is hidden and both use their default appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = 0
        }

        // The window can draw past the screen bounds, so the content's top and bottom padding come
        // from the system bar heights. Left and right padding keep their current values.
        val viewContent = findViewById<ContentFrameLayout>(android.R.id.content)
        // The content is padded down to the bar heights, so the strips under the status and
        // navigation bars show this color, which matches each slide's bgColor.
        viewContent.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))

        // setPadding takes pixels, so the helper results are used as pixel sizes.
        val paddingTop = statusBarHeight()
        val paddingBottom = navigationBarHeight()
        viewContent.setPadding(
            viewContent.paddingLeft,
            paddingTop,
            viewContent.paddingRight,
            paddingBottom
        )

        //slide1
        val slidePage1 = SliderPage().apply {
            // All four slides follow this pattern: title, description, drawable and theme
            // background are set inside apply, and the typefaces are set afterwards.
            title = "مسابقه آنلاین کوییزو"
            description = "در مسابقات کوییزو شرکت کن، به سوالات پاسخ بده، و برنده جوایز میلیونی شو"
            imageDrawable = R.drawable.intro_slide_1
            bgColor = ContextCompat.getColor(this@IntroActivity, R.color.theme)
        }
        // The typefaces are given as font file names in strings, not as Typeface objects; every
        // slide and the done button use the same files.
        slidePage1.titleTypeface = "IRANYekanLightFaNum.ttf"
        slidePage1.descTypeface = "IRANYekanMediumFaNum.ttf"

        //slide2
        val slidePage2 = SliderPage().apply {
            title = "جون اضافه"
            description = "اگر به سوالی اشتباه پاسخ بدی، از مسابقه حذف میشی، ولی میتونی با جون اضافه به بازی برگردی"
            imageDrawable = R.drawable.intro_slide_2
            bgColor = ContextCompat.getColor(this@IntroActivity, R.color.theme)
        }
        slidePage2.titleTypeface = "IRANYekanLightFaNum.ttf"
        slidePage2.descTypeface = "IRANYekanMediumFaNum.ttf"

        //slide3
        val slidePage3 = SliderPage().apply {
            title = "برداشت"
            description = "هروقت که درآمدت به حداقل ۲۰ هزارتومان برسه، میتونی با وارد کردن کد شبای خودت در قسمت درآمد، جایزت رو برداشت کنی"
            imageDrawable = R.drawable.intro_slide_3
            bgColor = ContextCompat.getColor(this@IntroActivity, R.color.theme)
        }
        slidePage3.titleTypeface = "IRANYekanLightFaNum.ttf"
        slidePage3.descTypeface = "IRANYekanMediumFaNum.ttf"

        //slide4
        val slidePage4 = SliderPage().apply {
            title = "دعوت دوستان"
            description = "نام کاربریت رو به عنوان کد معرف به دوستات بده تا به بازی بیان و از کلی امتیاز برخوردار شی"
            imageDrawable = R.drawable.intro_slide_4
            bgColor = ContextCompat.getColor(this@IntroActivity, R.color.theme)
        }
        slidePage4.titleTypeface = "IRANYekanLightFaNum.ttf"
        slidePage4.descTypeface = "IRANYekanMediumFaNum.ttf"

        // Slides appear in the order they are added here.
        addSlide(AppIntroFragment.newInstance(slidePage1))
        addSlide(AppIntroFragment.newInstance(slidePage2))
        addSlide(AppIntroFragment.newInstance(slidePage3))
        addSlide(AppIntroFragment.newInstance(slidePage4))

        //hide SKIP button
        showSkipButton(false)
        // Sets the done button's label and its font file.
        setDoneText("برو بریم!")
        setDoneTextTypeface("IRANYekanLightFaNum.ttf")

        // Enables the progress button, which advances through the slides and becomes done on the
        // last one.
        setProgressButtonEnabled(true)
        setVibrate(true)
        // Button presses vibrate, with 30 passed as the library's intensity value.
        setVibrateIntensity(30)
    }

    /**
     * Adds nothing to the base behaviour; the skip button is hidden in onCreate anyway.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
    }

    /**
     * finish runs after the library handler, so the intro closes once done is pressed.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        finish()
    }

    /**
     * Adds nothing to the base slide-change behaviour.
     */
    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }
}
