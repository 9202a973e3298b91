/*
 * Wraps EventBus.getDefault().post so callers name an event instead of building a MessageEvent.
 * Delivery follows EventBus rules: only subscribers registered at posting time receive an event.
 * Each subscriber receives it in its own thread mode, which is the main thread for
 * BaseAppActivity.
 */
package ir.u10q.app.helpers

import ir.u10q.app.models.jModels.JComment
import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JPromotion
import ir.u10q.app.models.jModels.JQuestion
import ir.u10q.app.models.jModels.JUser
import org.greenrobot.eventbus.EventBus

/**
 * Posts the app-wide events on the default EventBus, each as a MessageEvent of its type.
 */
object EventsHelper {

    /**
     * Public and unwrapped: the object is posted as it is, not inside a MessageEvent.
     */
    fun post(event: Any) = EventBus.getDefault().post(event)

    /**
     * The payload's class varies by type, so a subscriber must know it from the type. For example,
     * DIALOG_FRIENDSHIP_ACCEPT carries a JUser, QUIZ_NUMBER_OF_USERS an Int and QUIZ_COMMENT a
     * Boolean.
     */
    private fun post(type: MessageEventType, input: Any? = null) = post(MessageEvent(type, input))

    fun postDialogMessage(dialog: JDialog) = post(MessageEventType.DIALOG_MESSAGE_RECEIVE, dialog)

    fun postDailyQuestionAdded(question: JDailyQuestion) = post(MessageEventType.DAILY_QUESTION_STARTED, question)

    fun postDailyQuestionFinished(question: JDailyQuestion) = post(MessageEventType.DAILY_QUESTION_FINISH, question)

    fun postPnShown(promotion: JPromotion) = post(MessageEventType.PROMOTION_RECEIVED, promotion)

    fun postQuestion(question: JQuestion) = post(MessageEventType.QUIZ_ASK_QUESTION, question)

    fun postQuestionAnswer(data: JNotData) = post(MessageEventType.QUIZ_SHOW_ANSWER, data)

    fun postQuizStarted(id: String) = post(MessageEventType.QUIZ_STARTED, id)

    /**
     * quizId may be null, so QUIZ_ENDED subscribers must allow a null payload.
     */
    fun postQuizEnded(quizId: String?) = post(MessageEventType.QUIZ_ENDED, quizId)

    fun postQuizCommentsVisible(visible: Boolean) = post(MessageEventType.QUIZ_COMMENT, visible)

    fun postQuizNumber(number: Int) = post(MessageEventType.QUIZ_NUMBER_OF_USERS, number)

    fun postQuizWinners(data: JNotData) = post(MessageEventType.QUIZ_SHOW_WINNERS, data)

    fun postFriendshipAccepted(user: JUser) = post(MessageEventType.DIALOG_FRIENDSHIP_ACCEPT, user)

    fun postFriendshipRejected(user: JUser) = post(MessageEventType.DIALOG_FRIENDSHIP_REJECT, user)

    fun postFriendshipRequest(data: JNotData) = post(MessageEventType.DIALOG_FRIENDSHIP_REQUEST, data)

    fun postUserAmount(amount: Int) = post(MessageEventType.USER_REWARD, amount)

    fun postNews(data: JNotData) = post(MessageEventType.NEWS_RECEIVED, data)

    fun postNewComment(comment: JComment) = post(MessageEventType.COMMENT_RECEIVED, comment)

    fun publishKeyboardHeight(height: Int) = post(MessageEventType.KEYBOARD_CHANGED, height)

    /**
     * Asks the open screens to reload the user and scroll back to the top.
     */
    fun loadUser() = post(MessageEventType.RESET)
}
