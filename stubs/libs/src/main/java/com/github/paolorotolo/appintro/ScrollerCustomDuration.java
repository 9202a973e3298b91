// Stand-in for AppIntro 4.x's ScrollerCustomDuration (the served AppIntro 4.1.0 is an
// android.support build that this androidx app can't load): a Scroller whose scroll durations are
// multiplied by a factor.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {
    private double scrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
