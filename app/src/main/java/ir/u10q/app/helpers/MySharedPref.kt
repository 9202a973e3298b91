/*
 * Wraps a private preferences file that stores a few string settings. Getters return "" when a key
 * is absent. Setters write through apply(), which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a write already sees the new value.
 */
package ir.u10q.app.helpers

import android.content.Context
import android.content.SharedPreferences

class MySharedPref(context: Context) {

    private val prefsName = "u10q"
    private val tokenKey = "token"
    private val loginProcessKey = "loginProcess"
    private val themeKey = "theme"
    private val introShownKey = "introShown"
    private val parchesTokenKey = "parchesToken"
    private val packageTypeKey = "packageType"
    private val callBackKey = "callBack"
    private val activeChatIdKey = "activeChatId"

    private val parchesPriseKey = "parchesPrise"


    /**
     * Opened once per instance. Instances that use the same file name share the same underlying
     * preferences.
     */
    var prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun getParchesToken(): String {
        // The default "" is returned for a missing key; the elvis only handles the nullable
        // platform return type.
        return prefs.getString(parchesTokenKey, "") ?: ""
    }

    fun getCallBack(): String {
        return prefs.getString(callBackKey, "") ?: ""
    }

    /**
     * Overwrites any earlier value; passing "" makes getCallBack behave as if nothing had been
     * stored.
     */
    fun setCallBack(callBack: String) {
        val editor = prefs.edit()
        editor.putString(callBackKey, callBack)
        editor.apply()
    }

    fun setParchesToken(token: String) {
        val editor = prefs.edit()
        editor.putString(parchesTokenKey, token)
        editor.apply()
    }

    /**
     * The id of the chat on screen, or "" while none is.
     */
    fun setActiveChatId(chatId: String) {
        val editor = prefs.edit()
        editor.putString(activeChatIdKey, chatId)
        editor.apply()
    }

}
