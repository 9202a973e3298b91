/*
 * Creates notification channels, posts friend-request notifications that open the splash screen
 * with an IS_CHAT extra, and cancels them by id. Channel ids join the package name and a channel
 * name with a hyphen. Friend requests post on the channel named by the app_name string, so on
 * Android O and later createChannel must already have been called with that name for them to
 * appear. The id of each posted notification is stored under the sender's user id in a shared map,
 * which callers read to pass to cancelNotification.
 */
package ir.u10q.app.helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.splash.SplashActivity
import ir.u10q.app.models.jModels.JUser
import kotlin.random.Random

object NotificationHelper {

    /**
     * A repeated request from the same user overwrites that user's entry, so only the latest
     * notification id can be looked up.
     */
    private val notificationIds: HashMap<String, Int> = HashMap()

    /**
     * Returns the live map rather than a copy, so callers' changes affect later lookups.
     */
    fun getNotificationIds(): HashMap<String, Int> {
        return notificationIds
    }

    fun createChannel(
        context: Context,
        importance: Int,
        showBadge: Boolean,
        name: String,
        description: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, package "a.b" and name "Chat" give "a.b-Chat".
            val channelId = "${context.packageName}-${name}"
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            channel.setShowBadge(showBadge)

            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showFriendRequestNotification(context: Context, user: JUser, clearOnDismiss: Boolean) {
        val channelId = "${context.packageName}-${context.getString(R.string.app_name)}"

        val mBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(user.username)
            .setContentText("شما از طرف ${user.username} درخواست دوستی دریافت کرده اید")
            .setAutoCancel(clearOnDismiss)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(clearOnDismiss)

        val intent = Intent(context, SplashActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("IS_CHAT", true)
        // Uses request code 0 for every notification, so equal intents resolve to the same
        // PendingIntent.
        val pending = PendingIntent.getActivity(context, 0, intent, 0)
        mBuilder.setContentIntent(pending)

        with(NotificationManagerCompat.from(context)) {
            // A non-negative id, the only kind cancelNotification cancels.
            val tag = Random.nextInt(Int.MAX_VALUE)

            // Throws if the user has no id.
            notificationIds[user.id!!] = tag

            notify(tag, mBuilder.build())
        }
    }

    fun cancelNotification(context: Context, tag: Int?) {
        with(NotificationManagerCompat.from(context)) {
            // Does nothing for a null or negative id.
            if (tag != null && tag >= 0)
                cancel(tag)
        }
    }
}
