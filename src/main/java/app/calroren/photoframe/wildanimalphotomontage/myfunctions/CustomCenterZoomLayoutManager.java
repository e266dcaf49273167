/*
 * Keeps RecyclerView's normal horizontal layout and scrolling. After each layout pass and each
 * scroll step it rescales every attached child by the distance of the child's centre from the
 * list's centre.
 */
package app.calroren.photoframe.wildanimalphotomontage.myfunctions;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list whose items shrink with their distance from its centre, down to 85% at the
 * edges.
 */
public class CustomCenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK_AMOUNT = 0.15f;

    public CustomCenterZoomLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling after the superclass has moved the views uses their new positions; scaling
        // changes only drawing, so the layout bounds stay as they are.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(middle, Math.abs(middle - childMiddle));
            // For example, at width 320 the middle is 160, and a child centred at 80 is 80 away,
            // giving 1 - 0.15 * 80 / 160 = 0.925; a child centred at or beyond an edge is capped
            // at 0.85. A zero width gives 1 instead of dividing by zero.
            float scale = middle > 0 ? 1 - SHRINK_AMOUNT * distance / middle : 1;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
