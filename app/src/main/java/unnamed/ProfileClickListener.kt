/*
 * Acts on the ProfileFragment passed as t. Before any request, each path first makes the
 * activity's lv view visible. Saving collects non-blank fields into the fragment's pendingChanges
 * map under the keys nf, nl and em, then hands the whole map to logic.updateProfile.
 */
package unnamed

import android.view.View
import android.widget.Toast
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.profile.ProfileFragment
import android.util.Patterns

/**
 * kind 0 opens the city picker, 1 saves the profile, 2 goes back; t must be a ProfileFragment.
 */
class ProfileClickListener(val kind: Int, val t: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = t as ProfileFragment
                // Cities are loaded through logic while the list is empty; once it is filled, the
                // same click shows the dialog instead.
                if (fragment.cities.isEmpty())
                    run {
                        val mainActivity = fragment.activity as MainActivity
                        val lv = mainActivity.findViewById<View>(R.id.lv)
                        if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                        fragment.logic.loadCities()
                    }
                else
                    fragment.showCityDialog()
            }
            1 -> {
                val fragment = t as ProfileFragment
                // Blank fields are skipped rather than written, so a field left empty keeps
                // whatever value pendingChanges already holds for its key.
                if (!fragment.requireView().findViewById<MyRegularEditText>(R.id.edtFirstName).text!!.isBlank())
                    fragment.pendingChanges["nf"] =
                        fragment.requireView().findViewById<MyRegularEditText>(R.id.edtFirstName).text.toString()

                if (!fragment.requireView().findViewById<MyRegularEditText>(R.id.edtLastName).text!!.isBlank())
                    fragment.pendingChanges["nl"] =
                        fragment.requireView().findViewById<MyRegularEditText>(R.id.edtLastName).text.toString()

                if (!fragment.requireView().findViewById<MyRegularEditText>(R.id.edtEmail).text!!.isBlank())
                    // A non-blank email that fails Patterns.EMAIL_ADDRESS shows a long toast and
                    // returns before updateProfile. Names stored above remain in pendingChanges.
                    if (!Patterns.EMAIL_ADDRESS.matcher(fragment.requireView().findViewById<MyRegularEditText>(R.id.edtEmail).text).matches()) {
                        Toast.makeText(fragment.context, "فرمت ایمیل اشتباه است", Toast.LENGTH_LONG)
                            .show()
                        return
                    } else
                        fragment.pendingChanges["em"] =
                            fragment.requireView().findViewById<MyRegularEditText>(R.id.edtEmail).text.toString()

                val mainActivity = fragment.activity as MainActivity
                val lv = mainActivity.findViewById<View>(R.id.lv)
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                fragment.logic.updateProfile(fragment.pendingChanges)
            }
            2 -> {
                val fragment = t as ProfileFragment
                // activity is nullable here, so the call is skipped when the fragment has no
                // activity.
                fragment.activity?.onBackPressed()
            }
            else -> { }
        }

    }
}
