/*
 * Holds state for the whole process: login flags and credentials, the loaded quizzes, sliders,
 * daily question, videos and solo games, and the fragment on screen. Callers reach the instance
 * held by MyApplication through from(context). Fields start empty or null, and callers set and
 * read them directly, with no locking.
 */
package ir.u10q.app.helpers

import android.content.Context
import ir.u10q.app.MyApplication
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JQuiz
import ir.u10q.app.models.jModels.JSlider
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.JVideo
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

/**
 * This is process-wide state owned by MyApplication. from() only works when the application class
 * is MyApplication.
 */
class Globals {

    var currentUser: JUser? = null

    var loggedIn = false

    var authToken: String? = null

    var sessionId: String? = null

    /**
     * Empty until assigned; never null.
     */
    var deviceId: String = ""

    var quizzes: MutableList<JQuiz>? = null

    var sliders: List<JSlider>? = null

    var dailyQuestion:JDailyQuestion? = null

    var videos: Array<JVideo>? = null

    var soloQuiz: Array<JMiscellaneousGame>? = null

    var currentFragment: MyFragment? = null

    fun applyParams(params: Map<String, String>) {

    }

    companion object {

        fun from(context: Context): Globals {
            return (context.applicationContext as MyApplication).globals
        }
    }
}
