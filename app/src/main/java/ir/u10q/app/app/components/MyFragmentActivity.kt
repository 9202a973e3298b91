/*
 * Shows a single fragment handed over through globals.currentFragment, which MyFragment.push fills
 * in before it launches this activity.
 */
package ir.u10q.app.app.components

import android.os.Bundle
import ir.u10q.app.R

open class MyFragmentActivity : MyActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // If no fragment is waiting, the transaction is never committed and the activity closes at
        // once.
        supportFragmentManager.beginTransaction().let {
            if (globals.currentFragment != null) {
                it.add(R.id.frameLayout, globals.currentFragment!!)
                    .commit()
            } else {
                finish()
            }
        }
    }

}
