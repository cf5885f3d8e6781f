/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * cross the right padding edge. onMeasure counts rows with the same rule and derives the height
 * from them; onLayout then positions each child. Row offsets use the current child's height times
 * its row number, so rows line up only when all children share one height. Gaps come from the
 * WordWrapView styleable attributes and default to 20 px.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.gzyytbx.R;

public class WordWrapView extends ViewGroup {
    public float verticalSpacing;
    public float horizontalSpacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        verticalSpacing = 20;
        horizontalSpacing = 20;
        // Index 0 of the styleable array is read as the horizontal gap and index 1 as the vertical
        // gap; the assignments of 20 above are replaced by these values or the same default.
        TypedArray thisAttrs = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView);
        horizontalSpacing = thisAttrs.getDimension(0, 20);
        verticalSpacing = thisAttrs.getDimension(1, 20);
        thisAttrs.recycle();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Right limit in local coordinates; a child whose right edge would pass it starts a new
        // row at the left padding.
        int wordsLineButt = r - l - getPaddingRight();
        int childLeft = getPaddingLeft();
        int lineCurr = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childRight = childLeft + childWidth;
            if (childRight > wordsLineButt) {
                lineCurr++;
                childLeft = getPaddingLeft();
                childRight = childLeft + childWidth;
            }
            // Row n's bottom is n child heights plus n - 1 gaps below the top padding: with 40 px
            // children and 20 px spacing, the second row spans 60 to 100 plus padding.
            int childBottom = lineCurr * childHeight + (lineCurr - 1) * (int) verticalSpacing + getPaddingTop();
            child.layout(childLeft, childBottom - childHeight, childRight, childBottom);
            childLeft = (int) (childRight + horizontalSpacing);
        }
    }

    @Override
    public final void onMeasure(int measureWidth, int measureHeight) {
        int viewWidth = MeasureSpec.getSize(measureWidth);
        int wordsWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        int lineCurr = 1;
        int lineWidth = 0;
        int wordsHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size
            // regardless of this view's width.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This matches onLayout's test: the widths and gaps so far plus this child must fit
            // the content width, otherwise the child opens a new row and lineWidth restarts at its
            // own width.
            lineWidth += childWidth;
            if (lineWidth > wordsWidth) {
                lineWidth = childWidth;
                lineCurr++;
            }
            lineWidth = (int) (lineWidth + horizontalSpacing);
            wordsHeight = lineCurr * childHeight + (lineCurr - 1) * (int) verticalSpacing + getPaddingTop() + getPaddingBottom();
        }
        // Width is always the spec size, whatever the mode; with no children the height stays 0
        // and padding is not added.
        setMeasuredDimension(viewWidth, wordsHeight);
    }
}
