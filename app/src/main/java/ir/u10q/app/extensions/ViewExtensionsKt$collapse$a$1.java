package ir.u10q.app.extensions;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewExtensionsKt$collapse$a$1 extends Animation {
    public final View $this_collapse;
    public final int $initialHeight;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            this.$this_collapse.setVisibility(8);
            return;
        }
        View view = this.$this_collapse;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = this.$initialHeight - ((int) (this.$initialHeight * interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public ViewExtensionsKt$collapse$a$1(View $receiver, int $initialHeight) {
        this.$this_collapse = $receiver;
        this.$initialHeight = $initialHeight;
    }
}
