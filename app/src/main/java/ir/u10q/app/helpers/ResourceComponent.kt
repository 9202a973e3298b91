/*
 * An interface whose colorOf default resolves a color resource against the Context the implementer
 * supplies; ResourceComponentImpl supplies the one it was built with.
 */
package ir.u10q.app.helpers

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

interface ResourceComponent {
    fun resourceContext(): Context

    fun colorOf(@ColorRes id: Int) = ContextCompat.getColor(resourceContext(), id)
}

class ResourceComponentImpl(val context: Context) : ResourceComponent {
    override fun resourceContext() = context
}
