package ir.u10q.app.app.winners;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

  private int scrollSpeed;

  /**
   * Smooth scroll for some advanced velocity.
   */
  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                     int position) {
    // Assumes at least one child is attached. The first child's height is taken as the height of
    // every row.
    View firstItem = recyclerView.getChildAt(0);
    int itemHeight = firstItem.getHeight();

    int firstItemPosition = recyclerView.getChildLayoutPosition(firstItem);

    // For example, first visible 3, target 10 and height 120 give |(3 - 10) * 120| = 840 px.
    int distance = Math.abs((firstItemPosition - position) * itemHeight);
    // When the target is already the first child, only its offset from the top remains. For
    // example, y = -45 gives 45.
    if (distance == 0) {
      distance = (int) Math.abs(firstItem.getY());
    }

    PositionScroller positionScroller = new PositionScroller(recyclerView.getContext(), distance,
        scrollSpeed);

    positionScroller.setTargetPosition(position);

    startSmoothScroll(positionScroller);
  }

  /**
   * @param scrollSpeed time in milliseconds that a smooth scroll over the whole distance takes
   */
  protected ScrollingLinearLayoutManager(int scrollSpeed) {
    super(null);
    this.scrollSpeed = scrollSpeed;
  }

  private class PositionScroller extends LinearSmoothScroller {

    // Vertical distance pixels which needs to be scrolled from top to bottom item.
    private final float distance;
    private final float speed;

    public PositionScroller(Context context, int distance, int scrollSpeed) {
      super(context);
      this.distance = distance;
      this.speed = scrollSpeed;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
    }

    /**
     * This method will return the time required to scroll from one item to target.
     *
     * @param dx distance to scroll in pixels
     * @return time to scroll in milliseconds
     */
    @Override
    protected int calculateTimeForScrolling(int dx) {
      // Duration grows with the share of distance covered, so the full distance always takes speed
      // ms. For example, speed 500, distance 840 and dx 420 give 250 ms.
      float proportion = (float) dx / distance;
      return (int) (speed * proportion);
    }

  }

}
