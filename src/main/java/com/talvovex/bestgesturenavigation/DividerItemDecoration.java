/*
 * Draws a divider drawable between the items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic size before every item except adapter position 0
 * and stores the layout orientation in a field. onDraw reads that field: drawVertical paints bars
 * to the right of each item for horizontal lists, and drawHorizontal paints bars below each item
 * for vertical lists. Because of that shared field, onDraw relies on getItemOffsets having run
 * during layout.
 */
package com.talvovex.bestgesturenavigation;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    private android.graphics.drawable.Drawable divider;
    /**
     * Starts at 0, which equals RecyclerView.HORIZONTAL. getItemOffsets overwrites it for each
     * item past position 0.
     */
    private int orientation;

    public DividerItemDecoration(android.graphics.drawable.Drawable drawable) {
        this.divider = drawable;
    }

    private void drawVertical(android.graphics.Canvas canvas, androidx.recyclerview.widget.RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        // The loop stops before the last child, so nothing is drawn after the final one; five
        // children, for example, draw at most four dividers.
        for (int i = 0; i < childCount - 1; i++) {
            android.view.View childAt = recyclerView.getChildAt(i);
            // Hidden and gone children get no divider.
            if (childAt.getVisibility() == android.view.View.VISIBLE) {
                android.view.ViewGroup.MarginLayoutParams marginLayoutParams =
                        (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // Each bar starts just past the child's right margin and is as wide as the
                // drawable's intrinsic width. It spans the list's height between the top and
                // bottom padding.
                int dividerLeft = childAt.getRight() + marginLayoutParams.rightMargin;
                int dividerRight = this.divider.getIntrinsicWidth() + dividerLeft;
                this.divider.setBounds(dividerLeft, paddingTop, dividerRight, height);
                this.divider.draw(canvas);
            }
        }
    }

    private void drawHorizontal(android.graphics.Canvas canvas, androidx.recyclerview.widget.RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            android.view.View childAt = recyclerView.getChildAt(i);
            if (childAt.getVisibility() == android.view.View.VISIBLE) {
                android.view.ViewGroup.MarginLayoutParams marginLayoutParams = 
                        (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // Each bar starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. It spans the width between the left and right
                // padding.
                int bottom = childAt.getBottom() + marginLayoutParams.bottomMargin;
                this.divider.setBounds(paddingLeft, bottom, width, this.divider.getIntrinsicHeight() + bottom);
                this.divider.draw(canvas);
            }
        }
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.State state) {
        if (this.orientation == RecyclerView.HORIZONTAL) {
            drawVertical(canvas, recyclerView);
        } else if (this.orientation == RecyclerView.VERTICAL) {
            drawHorizontal(canvas, recyclerView);
        }
    }

    @Override
    public void getItemOffsets(android.graphics.Rect rect, android.view.View view, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Returning early leaves the first item with no leading offset, so space is reserved only
        // between items, where the dividers are drawn.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            return;
        }
        this.orientation = ((androidx.recyclerview.widget.LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        if (this.orientation == RecyclerView.HORIZONTAL) {
            rect.left = this.divider.getIntrinsicWidth();
        } else if (this.orientation == RecyclerView.VERTICAL) {
            rect.top = this.divider.getIntrinsicHeight();
        }
    }
}
