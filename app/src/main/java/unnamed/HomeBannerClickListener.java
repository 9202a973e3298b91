/*
 * Handles taps on a home banner row. Each instance holds an integer kind and a target view holder,
 * and onClick casts the target and calls that holder's fragment: kind 0 pushes a new gallery list
 * fragment under the gallery fragment name, and kind 1 opens the daily quizzes.
 */
package unnamed;

import android.view.View;

import ir.u10q.app.app.scenarios.gallery.GalleryListFragment;
import ir.u10q.app.app.scenarios.home.views.HomeBannerViewHolder;
import ir.u10q.app.helpers.FragmentName;

public final class HomeBannerClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    /**
     * Must be a HomeBannerViewHolder for both kinds, or onClick fails with ClassCastException.
     */
    public final Object target;

    public HomeBannerClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final HomeBannerViewHolder homeBannerViewHolder = (HomeBannerViewHolder) this.target;
                homeBannerViewHolder.fragment.push(new GalleryListFragment(), false, FragmentName.GALLERY_FRAGMENT.name());
                return;
            case 1:
                HomeBannerViewHolder homeBannerViewHolder2 = (HomeBannerViewHolder) this.target;
                homeBannerViewHolder2.fragment.openDailyQuizzes();
                return;
            default:
                // Any kind other than 0 or 1 throws NullPointerException, because throwing null
                // does so.
                throw null;
        }
    }
}
