/*
 * A GridView that keeps the cells of each visual row at matching height. After every layout, and
 * when scrolling changes the first visible position, refreshRowHeights walks the children in
 * groups of numColumns and raises the minimum height of the shorter cells. numColumns comes from
 * the XML attribute and stays in sync through setNumColumns, which also restores the tracked first
 * visible position.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

public class AutoRowHeightGridView extends GridView {
   public int firstVisibleIndex;
   public int numColumns = 1;

   public AutoRowHeightGridView(Context paramContext)
   {
      super(paramContext);
   }

   public AutoRowHeightGridView(Context paramContext, AttributeSet paramAttributeSet)
   {
      super(paramContext, paramAttributeSet);
      // Reads android:numColumns from XML and falls back to 2; the one-argument constructor keeps
      // the field default of 1.
      this.numColumns = paramAttributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
   }

   public AutoRowHeightGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
   {
      super(paramContext, paramAttributeSet, paramInt);
      this.numColumns = paramAttributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
   }

   public final void onConfigurationChanged(Configuration paramConfiguration)
   {
      // Reapplies the stored count, so the grid lays out again and reselects firstVisibleIndex.
      setNumColumns(this.numColumns);
   }

   public final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
   {
      super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
      refreshRowHeights();
   }

   public final void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
   {
      int i = getFirstVisiblePosition();
      // Refreshes only when a new item reaches the top, not on every pixel of scroll.
      if (this.firstVisibleIndex != i)
      {
         this.firstVisibleIndex = i;
         refreshRowHeights();
      }
      super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
   }

   public void setNumColumns(int paramInt)
   {
      this.numColumns = paramInt;
      super.setNumColumns(paramInt);
      Log.d("AutoRowHeightGridView", "setSelection --> " + this.firstVisibleIndex);
      setSelection(this.firstVisibleIndex);
   }

   // Gives every cell in a row the height of the row's tallest cell
   public final void refreshRowHeights()
   {
      if (getAdapter() != null)
        for (int i = 0; i < getChildCount(); i += this.numColumns)
        {
           int j = 0;
           for (int k = i; k < i + this.numColumns; k++)
           {
              View localView1 = getChildAt(k);
              if ((localView1 != null) && (localView1.getHeight() > j))
                 j = localView1.getHeight();
           }
           if (j > 0)
              for (int m = i; m < i + this.numColumns; m++)
              {
                 View localView2 = getChildAt(m);
                 // A minimum height takes effect on a later measure, not at once.
                 if ((localView2 != null) && (localView2.getHeight() != j))
                    localView2.setMinimumHeight(j);
              }
        }
   }
}
