package ir.u10q.app.extensions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.iid.zzb;

public final class ViewExtensionsKt$errSnack$2 extends AnimatorListenerAdapter {
    public final ConstraintLayout $layout;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.$layout.removeView(zzb.a_3);
    }

    public ViewExtensionsKt$errSnack$2(ConstraintLayout $receiver) {
        this.$layout = $receiver;
    }
}
