package ir.u10q.app.extensions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ViewExtensionsKt$errSnack$1 extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
