/*
 * Changes the comment views of the QuizActivity passed as t directly, and also through
 * setCommentsVisible, setNewCommentCount and getLogic. Any kind other than 0 or 1 does nothing.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.scenarios.quiz.QuizActivity

/**
 * kind 0 opens the comment box, kind 1 scrolls to the last comment; t must be a QuizActivity.
 */
class QuizCommentClickListener(val kind: Int, val t: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                t as QuizActivity
                t.findViewById<RelativeLayout>(R.id.vwComment).visibility = View.VISIBLE
                t.findViewById<MyRegularEditText>(R.id.edtComment).requestFocus()
                t.setCommentsVisible(true)
            }
            1->{
                t as QuizActivity
                t.setNewCommentCount(0)
                // The target is comments.size - 1, the last item, so with 5 comments it scrolls to
                // position 4.
                t.findViewById<MyRecyclerView>(R.id.rvComments).smoothScrollToPosition(t.getLogic().comments.size-1)
            }
        }
    }
}
