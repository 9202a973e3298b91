/*
 * Base fragment that sets the status bar icon style on create, links a keyboard height provider to
 * the view and the resume/pause cycle, and keeps an event bus subscription between start and stop.
 * Keyboard height changes are passed on through EventsHelper.publishKeyboardHeight. Subclasses get
 * bus messages by overriding onMessageEvent. push either gives a fragment to MainActivity or
 * stores it in globals.currentFragment and opens MyFragmentActivity, which reads that field back.
 */
package ir.u10q.app.app.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ir.u10q.app.R
import ir.u10q.app.MyApplication
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.EventsHelper
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.keyboard.KeyboardHeightObserver
import ir.u10q.app.helpers.keyboard.KeyboardHeightProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("Registered", "ValidFragment")
open class MyFragment : Fragment(),
    KeyboardHeightObserver,
    ResourceComponent {


    private var darkStatusBar = true
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Emptied by clearViewCache when the view is destroyed, so no entries outlive the fragment's
     * view.
     */
    var viewCache: HashMap<*, *>? = null

    open val globals: Globals
        get() = (activity?.application as MyApplication).globals

    open fun isDarkStatusBar(): Boolean = darkStatusBar

    /**
     * All five checks must pass, so this is true only while the fragment is added, attached, not
     * being removed and still holds a view.
     */
    fun isActive(): Boolean {
        return !isRemoving && activity != null && !isDetached && isAdded && view != null
    }

    override fun resourceContext() = context!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning replaces every other flag on the decor view. A value of 0 keeps light status
        // bar icons, while the LIGHT_STATUS_BAR flag asks for dark ones. Below API 23 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDarkStatusBar()) {
                activity!!.window.decorView.systemUiVisibility = 0
            } else {
                activity!!.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    open fun getDrawable(@DrawableRes id: Int): Drawable? =
        ContextCompat.getDrawable(resourceContext(), id)

    /**
     * The observer is dropped before dismiss so no height callback reaches a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.run {
            observer = null
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // The provider keeps measuring while paused, but only a resumed fragment receives heights.
        keyboardHeightProvider?.run {
            observer = null
        }
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider?.run {
            observer = this@MyFragment
        }

    }

    override fun onStart() {
        super.onStart()
        // This subscribes only between start and stop. EventBus rejects registering a class with
        // no @Subscribe method, so the base onMessageEvent keeps registration working for
        // subclasses that don't override it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keyboardHeightProvider = KeyboardHeightProvider(activity)
        // start is posted to the container's queue so it runs after the view is attached to a
        // window. If the layout has no R.id.container, the provider is created but never started.
        view.findViewById<View?>(R.id.container)?.post {
            keyboardHeightProvider?.start()
        }
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        EventsHelper.publishKeyboardHeight(height)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
    }

    open fun isRetainingState(): Boolean {
        return false
    }


    /**
     * Example: with a MainActivity host and newActivity false, the fragment goes to pushFragment
     * with id. Otherwise it is stored in globals and MyFragmentActivity is launched, with id
     * unused, and the host must be a MyActivity for the cast.
     */
    fun push(fragment: MyFragment, newActivity: Boolean = false, id: String) {
        if (activity is MainActivity && !newActivity) {
            (activity as MainActivity).pushFragment(fragment, id)
        } else {
            globals.currentFragment = fragment
            (activity as MyActivity).launchActivity(MyFragmentActivity::class.java)
        }


    }

    fun hideKeyboard(view: View) {
        context
            ?.getSystemService(Context.INPUT_METHOD_SERVICE)
            .run {
                (this as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            }

    }

    /**
     * Open so that subclasses can also clear their own caches when the view is torn down.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
