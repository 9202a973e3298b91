/*
 * Drives the profile screen. On view creation it wires the buttons, shows the loading view and
 * loads the user through logic. The public methods below each apply one kind of result. updateUser
 * fills the fields, onCitiesLoaded opens the city picker, saveProfile clears the edits and
 * reloads, refreshAvatar restores the avatar, onLoggedOut ends the session, and the two response
 * handlers show messages. Edits collect in pendingChanges as key-to-value strings. The avatar goes
 * from pick or capture to crop to upload, with onActivityResult routing each step by request code.
 */
package ir.u10q.app.app.scenarios.profile

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.content.edit
import com.yalantis.ucrop.UCrop
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.components.widgets.MySectionButton
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.main.MainLogic
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.models.jModels.JCitiy
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResponse
import unnamed.GroupSwitchAction
import unnamed.ProfileClickListener
import unnamed.ProfileAvatarClickListener
import java.lang.ref.WeakReference

/**
 * Profile tab: shows the user, sends the edited fields gathered in pendingChanges, picks a city and
 * replaces the avatar (pick or capture, square crop, upload).
 */
class ProfileFragment : MyFragment() {

    @JvmField
    val logic = ProfileLogic(WeakReference(this))
    /**
     * Empty until onCitiesLoaded. showCityDialog lists whatever is here, so an empty list gives an
     * empty dialog.
     */
    var cities: List<JCitiy> = listOf()
    /**
     * Keyed by request field. This class adds only the city entry and clears the map only in
     * saveProfile, so entries build up across edits until a save succeeds.
     */
    val pendingChanges = hashMapOf<String, String>()
    /**
     * The city currently chosen, starting as the loaded user's. The city dialog uses it to
     * pre-check a row.
     */
    private var city: JCitiy? = null
    /**
     * The last loaded user, kept so refreshAvatar can restore its avatar.
     */
    private var user: JUser? = null
    // Built on first use; its close button only hides it, so it is shown again as it is.
    var avatarDialog: Dialog? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each ProfileClickListener is told apart by its index; these three views use 0, 1 and 2.
        view.findViewById<View>(R.id.edtCity).setOnClickListener(ProfileClickListener(0, this))
        view.findViewById<View>(R.id.btnSubmit).setOnClickListener(ProfileClickListener(1, this))
        view.findViewById<View>(R.id.ivBack).setOnClickListener(ProfileClickListener(2, this))
        // The avatar and its edit view open the same dialog.
        view.findViewById<View>(R.id.userAvatar).setOnClickListener { showAvatarDialog() }
        view.findViewById<View>(R.id.edtAvatar).setOnClickListener { showAvatarDialog() }
        // Each section gets its own GroupSwitchAction, told apart by 0 and 1.
        view.findViewById<MySectionButton>(R.id.genderSection)
            .setClickListeners(GroupSwitchAction(0, this), GroupSwitchAction(1, this))
        view.findViewById<View>(R.id.btnLogout).setOnClickListener { logic.logout() }

        // The loading view goes up before the request; updateUser and the response handlers hide
        // it again.
        showLoading(true)
        logic.loadUser()
    }

    fun updateUser(user: JUser) {
        showLoading(false)
        // Also stored in globals.currentUser, which onLoggedOut later clears.
        this.user = user
        globals.currentUser = user
        // Resets the chosen city to the loaded user's, so the city dialog checks the saved one.
        city = user.city
        requireView().findViewById<MyRegularEditText>(R.id.edtFirstName).setText(user.name_first)
        requireView().findViewById<MyRegularEditText>(R.id.edtLastName).setText(user.name_last)
        requireView().findViewById<MyRegularEditText>(R.id.edtEmail).setText(user.email)
        requireView().findViewById<MyRegularEditText>(R.id.edtCity).setText(user.city?.name)
        // Gender 0 is the first section and 1 the second, as GroupSwitchAction stores them.
        when (user.gender) {
            // Any other gender value leaves the section as it was.
            0 -> requireView().findViewById<MySectionButton>(R.id.genderSection).setSelection(1)
            1 -> requireView().findViewById<MySectionButton>(R.id.genderSection).setSelection(2)
        }
        requireView().findViewById<MyAvatarView>(R.id.userAvatar).set(user)
    }

    /**
     * Each arrival replaces cities and opens the dialog at once.
     */
    fun onCitiesLoaded(list: List<JCitiy>) {
        showLoading(false)
        cities = list
        showCityDialog()
    }

    fun showCityDialog() {
        // A new dialog is built on every call, unlike the avatar dialog, so it always lists the
        // current cities and checks the current city.
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_profile_city)
        val listView = dialog.findViewById<ListView>(R.id.lv_city)
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, cities.map { it.name })
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        // Pre-checks the row whose id matches the current city. If none matches, for example when
        // city is null, indexOfFirst gives -1 and no row is checked.
        cities.indexOfFirst { it.id == city?.id }.takeIf { it >= 0 }?.let { listView.setItemChecked(it, true) }
        // position indexes cities directly because the adapter was built from cities in the same
        // order. A city with a null id still changes the shown name and city but adds nothing to
        // pendingChanges.
        listView.setOnItemClickListener { _, _, position, _ ->
            city = cities[position]
            // Sent with the next save under "ci", the key the profile edit reads for the city.
            cities[position].id?.let { pendingChanges["ci"] = it }
            requireView().findViewById<MyRegularEditText>(R.id.edtCity).setText(cities[position].name)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showAvatarDialog() {
        // Built once and reused. Its buttons get this fragment, not the dialog, as the listeners'
        // target.
        if (avatarDialog == null)
            avatarDialog = Dialog(requireContext()).apply {
                setContentView(R.layout.dialog_profile_avatar)
                findViewById<View>(R.id.gallery_btn).setOnClickListener(ProfileAvatarClickListener(0, this@ProfileFragment))
                findViewById<View>(R.id.takePic_btn).setOnClickListener(ProfileAvatarClickListener(1, this@ProfileFragment))
                findViewById<View>(R.id.btnClose).setOnClickListener(ProfileAvatarClickListener(2, this@ProfileFragment))
            }
        avatarDialog?.show()
    }

    /**
     * The edit went through: the fields sent are dropped from pendingChanges and the user is loaded
     * again to show what the server keeps.
     */
    fun saveProfile() {
        pendingChanges.clear()
        activity?.showMessage(getString(R.string.profile_saved))
        logic.loadUser()
    }

    /**
     * The upload failed: the avatar goes back to the one of the last loaded user.
     */
    fun refreshAvatar() {
        // Also hides the loading view that was shown for the upload.
        showLoading(false)
        // If no user has loaded yet, the cropped image stays in the avatar view.
        user?.let { requireView().findViewById<MyAvatarView>(R.id.userAvatar).set(it) }
    }

    /**
     * The server ended the session: the stored token and user are dropped, so Main's no-user rule
     * opens Splash, which starts a new session and goes on to Knock.
     */
    fun onLoggedOut() {
        // Nothing happens unless the fragment is attached to a MainActivity.
        val mainActivity = activity as? MainActivity ?: return
        // Only the token key is removed from the u10q preferences file.
        mainActivity.getSharedPreferences("u10q", Context.MODE_PRIVATE).edit { remove("token") }
        globals.authToken = null
        globals.currentUser = null
        // A new MainLogic is made just to call redirectToSplash for the activity.
        MainLogic(WeakReference(mainActivity)).redirectToSplash()
    }

    /**
     * Hides loading, then shows the response message through the activity's showMessage; when
     * detached, only the hiding is tried.
     */
    fun showResponseMessage(response: JResponse<*>) {
        showLoading(false)
        activity?.showMessage(response.message)
    }

    /**
     * Hides loading and lets a MyActivity host handle the response; any other host only loses the
     * loading view.
     */
    fun handleResponseError(response: JResponse<*>) {
        showLoading(false)
        (activity as? MyActivity)?.handleResponse(response)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the avatar dialog stays as it is and nothing
        // uploads.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // 205 is a gallery pick and 300 a camera capture, as ProfileLogic starts them.
            205 -> {
                avatarDialog?.hide()
                // The gallery path passes true with the picked uri, which is null if data is null.
                // The camera path passes false with no uri.
                logic.cropImage(true, data?.data)
            }
            300 -> {
                avatarDialog?.hide()
                logic.cropImage(false, null)
            }
            UCrop.REQUEST_CROP -> {
                // The cropped file is shown right away, before the upload ends, and loading stays
                // up until a reply.
                requireView().findViewById<MyAvatarView>(R.id.userAvatar).set(Uri.fromFile(logic.croppedFile))
                showLoading(true)
                logic.uploadImage(logic.croppedFile)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        // The loading view is looked up in the activity, not in this fragment's layout. If it is
        // absent, nothing happens.
        activity?.findViewById<View>(R.id.lv)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The avatar dialog is dismissed and dropped, so it does not outlive this view, and
     * showAvatarDialog builds a new one next time.
     */
    override fun onDestroyView() {
        avatarDialog?.dismiss()
        avatarDialog = null
        super.onDestroyView()
    }
}
