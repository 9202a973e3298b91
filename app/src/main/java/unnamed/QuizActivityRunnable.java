/*
 * Runs winner-list work for a QuizActivity: kind 0 refreshes the winners adapter, and kind 1 hides
 * the winners, passing the activity to itself.
 */
package unnamed;

import ir.u10q.app.app.scenarios.quiz.QuizActivity;

public final class QuizActivityRunnable implements Runnable {
    // Selects which action this runnable performs
    public final int kind;
    public final Object target;

    public QuizActivityRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ((QuizActivity) this.target).getWinnersAdapter().notifyDataSetChanged();
        } else if (i == 1) {
            ((QuizActivity) this.target).hideWinners((QuizActivity) this.target);
        } else {
            // Other kinds throw NullPointerException.
            throw null;
        }
    }
}
