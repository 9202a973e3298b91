/*
 * Runs the profile screen's server calls and its avatar image flow, holding the fragment only
 * through a weak reference. Callbacks reach the fragment through fragmentRef.get(), so a collected
 * fragment just drops the result, and most callbacks also check isActive. User data, cities and
 * profile edits go through WebService using lambdas or mode-based handler objects. captureImage
 * writes the camera photo to a new file in the app's pictures directory and keeps its URI.
 * cropImage turns a given URI, or that photo, into croppedFile. uploadImage posts a file, and on
 * success the user is reloaded.
 */
package ir.u10q.app.app.scenarios.profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.yalantis.ucrop.UCrop

import ir.u10q.app.R
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.response.JResCityList
import ir.u10q.app.models.jModels.response.JResUser
import ir.u10q.app.services.webservise.WebService

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileLogic(val fragmentRef: WeakReference<ProfileFragment>) : MyLogic() {

    /**
     * The success path also calls the fragment without an isActive check and skips the call only
     * once the weak reference is cleared.
     */
    fun logout() {
        // Errors reach the fragment without an isActive check.
        WebService(fragmentRef.get()?.context).request<Any>(URLs.authLogout, null, null, {
            fragmentRef.get()?.onLoggedOut()
        }, {
            fragmentRef.get()?.handleResponseError(it)
        })
    }

    fun loadUser() =
        WebService(fragmentRef.get()?.context).request(URLs.profileGet, null, JResUser::class.java, { response ->
            fragmentRef.get()?.run {
                if (isActive())
                    updateUser((response.result as JResUser).user)
            }
        }, { error ->
            fragmentRef.get()?.run {
                if (isActive())
                    showResponseMessage(error)
            }
        })

    fun pickImage(): Unit = Intent().run {
        type = "image/*"
        action = Intent.ACTION_GET_CONTENT
        // Request code 205 marks the gallery result, apart from the camera's 300. If the fragment
        // was collected, no chooser starts.
        fragmentRef.get()?.startActivityForResult(Intent.createChooser(this, "Select Picture"), 205)
    }

    lateinit var croppedFile: File

    fun captureImage(): Unit = Intent(MediaStore.ACTION_IMAGE_CAPTURE).run {
        fragmentRef.get()?.activity?.let { activity ->
            if (resolveActivity(activity.packageManager) != null) {
                val photoFile: File? = try {
                    // Passing true empties the pictures directory before the camera's target file
                    // is made, so earlier captures and crops are deleted.
                    val dirCleared = true
                    createImageFile(dirCleared)
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.let {
                    val photoURI = FileProvider.getUriForFile(activity, "ir.u10q.app.provider", it)
                    putExtra(MediaStore.EXTRA_OUTPUT, photoURI.also { uri -> originalPhotoUri = uri })
                    fragmentRef.get()?.startActivityForResult(this, 300)
                }
            }
        }
    }

    /**
     * Only captureImage sets this. Calling cropImage with dirCleared false before any capture
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var originalPhotoUri: Uri

    fun cropImage(dirCleared: Boolean, sourceUri: Uri?) {
        // Without clearing, the source is the photo taken by captureImage
        val source = if (dirCleared) sourceUri else originalPhotoUri
        fragmentRef.get()?.activity?.let { activity ->
            croppedFile = createImageFile(dirCleared)
            val destinationUri = Uri.fromFile(croppedFile)
            val options = UCrop.Options()
            options.setToolbarColor(activity.resources.getColor(R.color.white))
            options.setStatusBarColor(activity.resources.getColor(R.color.blue_light))
            options.setToolbarWidgetColor(Color.WHITE)
            fragmentRef.get()?.let { fragment ->
                UCrop.of(source!!, destinationUri).run {
                    withAspectRatio(1f, 1f)
                    withMaxResultSize(500, 500)
                    withOptions(options)
                    start(fragment.context!!, fragment)
                }
            }
        }
    }

    fun createImageFile(dirCleared: Boolean): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_${timeStamp}_"
        val pictureDir = fragmentRef.get()?.activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // pictureDir!! throws if the fragment or activity is gone or no external files directory
        // exists. Only direct children are deleted, and failed deletes are ignored.
        if (pictureDir!!.isDirectory && dirCleared)
            for (child in pictureDir.list())
                File(pictureDir, child).delete()
        return File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    pictureDir        /* directory */
            )
    }

    fun uploadImage(compressedFile: File) {

        val handler = ReloadHandler(0, this)
        val errorHandler = ReloadHandler(1, this)

        val params = hashMapOf<String, String>()
        params["ft"] = "0"

        WebService(fragmentRef.get()?.context).multipartRequest<Any>(URLs.mediaUpload, params, compressedFile, null, handler, errorHandler)
    }

    fun loadCities() {
        val handler = CityListHandler(0, this)
        val errorHandler = CityListHandler(1, this)

        WebService(fragmentRef.get()?.context).request(URLs.countryCities, null, JResCityList::class.java, handler, errorHandler)
    }

    fun updateProfile(params: HashMap<String, String>) {
        val handler = RefreshHandler(0, this)
        val errorHandler = RefreshHandler(1, this)

        WebService(fragmentRef.get()?.context).request<Any>(URLs.profileEdit, params, null, handler, errorHandler)
    }

}
