/*
 * Gathers stateless helpers that build strings, inflate a layout, set a username and write a debug
 * log. Most string helpers either create a StringBuilder presized by the capacity argument or
 * append to a builder the caller passes in. The capacity only sizes the buffer and never changes
 * the resulting text. Helpers that take the caller's builder change that builder in place as well
 * as returning its text.
 */
package app.util

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.models.jModels.JUser

object Helpers {
    /**
     * Subtracts scale from value, multiplies by offset and adds base: value 5, scale 2, offset 3
     * and base 1 give (5 - 2) * 3 + 1 = 10.
     */
    fun scaleOffset(value: Float, scale: Float, offset: Float, base: Float) =
        (value - scale) * offset + base

    /**
     * A null value becomes the text "null", so addStringLength(null, 2) returns 4 + 2 = 6.
     */
    fun addStringLength(value: String?, offset: Int) = value.toString().length + offset

    /**
     * Inflates with the parent's context; checkNotNull throws IllegalStateException, with a
     * message starting with tag, if the inflater returns null.
     */
    fun inflateLayout(parent: ViewGroup, resId: Int, root: ViewGroup?, attach: Boolean, tag: String): View {
        val view = LayoutInflater.from(parent.context).inflate(resId, root, attach)
        checkNotNull(view) { "$tag must not be null" }
        return view
    }

    fun concatWithInt(capacity: Int, value: String, index: Int) =
        StringBuilder(capacity).append(value).append(index).toString()

    fun concatFiveParts(capacity: Int, a: String, b: Int, c: String, d: Int) =
        StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()

    fun concatWithCapacity(capacity: Int, a: String, b: String) =
        StringBuilder(capacity).append(a).append(b).toString()

    fun concatThreeWithCapacity(capacity: Int, a: String, b: String, c: String) =
        StringBuilder(capacity).append(a).append(b).append(c).toString()

    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder) =
        builder.append(view.exceptionLabel()).toString()

    /**
     * Writes the simple name twice, with separator between and tail after, so for String with ", "
     * and "." the builder gains "String, String.".
     */
    fun appendClassNames(clazz: Class<*>, builder: StringBuilder, separator: String, tail: String) =
        builder.append(clazz.simpleName).append(separator).append(clazz.simpleName).append(tail).toString()

    fun concatUri(value: String, uri: Uri) = value + uri

    fun concatFragment(value: String, fragment: Fragment, suffix: String) =
        value + fragment + suffix

    fun concatStrings(value: String, next: String) = value + next

    fun concatThreeStrings(a: String, b: String, c: String) = a + b + c

    fun appendIntAndText(builder: StringBuilder, prefix: Int, suffix: String) =
        builder.append(prefix).append(suffix).toString()

    fun appendTwoTexts(builder: StringBuilder, first: String, second: String) =
        builder.append(first).append(second).toString()

    /**
     * Returns the builder itself rather than a String, so the caller can keep appending before
     * calling toString.
     */
    fun builderWithCapacity(capacity: Int, a: String, b: String, c: String, d: String) =
        StringBuilder(capacity).append(a).append(b).append(c).append(d)

    fun startBuilder(value: String) = StringBuilder().append(value)

    fun buildWithInt(value: String, index: Int, suffix: String) =
        StringBuilder().append(value).append(index).append(suffix)

    fun buildWithTwoInts(a: String, b: Int, c: String, d: Int, e: String) =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    /**
     * Throws IllegalStateException naming label when view is null; otherwise shows user.username.
     */
    fun setUsernameText(view: MyRegularTextView?, label: String, user: JUser) {
        checkNotNull(view) { "$label must not be null" }
        view.text = user.username
    }

    fun concatFourWithCapacity(capacity: Int, a: String, b: String, c: String, d: String) =
        StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()

    fun concatStringInt(value: String, index: Int) = value + index

    fun startBuilderWith(value: String, next: String) =
        StringBuilder().append(value).append(next)

    /**
     * The tag is the last argument and the message is value followed by index, so ("page ", 3,
     * tag) logs "page 3".
     */
    fun logDebugWithInt(value: String, index: Int, tag: String) {
        Log.d(tag, value + index)
    }
}
