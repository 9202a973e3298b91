package ir.u10q.app.app.scenarios.quiz.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class QuizCommentViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public QuizCommentViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
