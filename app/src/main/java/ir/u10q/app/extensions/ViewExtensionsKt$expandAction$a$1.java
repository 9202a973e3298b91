package ir.u10q.app.extensions;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewExtensionsKt$expandAction$a$1 extends Animation {
    public final View $this_expandAction;
    public final int $targetHeight;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.$this_expandAction.getLayoutParams().height = interpolatedTime == 1.0f ? -2 : (int) (((float) this.$targetHeight) * interpolatedTime);
        this.$this_expandAction.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public ViewExtensionsKt$expandAction$a$1(View $receiver, int $targetHeight) {
        this.$this_expandAction = $receiver;
        this.$targetHeight = $targetHeight;
    }
}
