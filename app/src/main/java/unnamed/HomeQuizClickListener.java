/*
 * Reports a tap on a home quiz row to a two-argument callback. onClick reads the holder's current
 * quiz and passes it along with an availability flag, which is true only when the quiz status is
 * exactly 1. Kinds 0 and 1 run the same steps.
 */
package unnamed;

import android.view.View;

import ir.u10q.app.app.scenarios.home.views.HomeQuizViewHolder;
import ir.u10q.app.models.jModels.JQuiz;

import kotlin.jvm.functions.Function2;

public final class HomeQuizClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    public final Object target;
    /**
     * Invoked as (quiz, isAvailable) and must be a Function2 for either kind.
     */
    public final Object callback;

    public HomeQuizClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.callback = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Starts true and is cleared below unless the status equals 1. For example, status 2, a
        // null status or a null quiz all give false.
        boolean isAvailable = true;
        switch (this.kind) {
            case 0:
                Function2 function2 = (Function2) this.callback;
                JQuiz jQuiz = ((HomeQuizViewHolder) this.target).getQuiz();
                // A null quiz gives a null status instead of a dereference, and the callback still
                // receives the null quiz.
                Integer status = jQuiz != null ? jQuiz.getStatus() : null;
                if (status == null || status.intValue() != 1) {
                    isAvailable = false;
                }
                function2.invoke(jQuiz, Boolean.valueOf(isAvailable));
                return;
            case 1:
                Function2 function22 = (Function2) this.callback;
                JQuiz jQuiz2 = ((HomeQuizViewHolder) this.target).getQuiz();
                Integer status2 = jQuiz2 != null ? jQuiz2.getStatus() : null;
                if (status2 == null || status2.intValue() != 1) {
                    isAvailable = false;
                }
                function22.invoke(jQuiz2, Boolean.valueOf(isAvailable));
                return;
            default:
                // Other kinds throw NullPointerException.
                throw null;
        }
    }
}
