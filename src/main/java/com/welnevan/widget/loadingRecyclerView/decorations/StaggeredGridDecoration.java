/*
 * Item decoration that spaces the items of a staggered grid. Header positions get no offsets, and
 * items after the first row get a top gap. Left and right gaps depend on the item's span column:
 * edge columns get the full space on their outer side and half on the inner side. It casts layout
 * params, so it works only with a StaggeredGridLayoutManager.
 */
package com.welnevan.widget.loadingRecyclerView.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流分隔
 */
public class StaggeredGridDecoration extends RecyclerView.ItemDecoration {
    private final static String TAG = StaggeredGridDecoration.class.getName();

    //每一项之间的间隔
    private int space ;
    private int columnCount ;

    //这里还可以对GridLayout添加底部或头部，如果需要可添加
    //如果有头部的话，那么。底部或头部所占Item数
    private int headerCount;

    /**
     *
     * @param space 每一项之间的间隔
     * @param columnCount 分列数
     * @param headerCount 如果有头部的话，那么。底部或头部所占Item数
     */
    public StaggeredGridDecoration(int space, int columnCount, int headerCount) {
        this.space = space;
        this.columnCount = columnCount;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // After the default offsets, any adapter position below headerCount returns with no
        // spacing at all.
        super.getItemOffsets(outRect, view, parent, state);
        // 如果是顶部或者底部View直接不进行分隔
        if (parent.getChildAdapterPosition(view) < headerCount) return;

        //设置排除第一行不垂直间隔
        if (parent.getChildAdapterPosition(view) - headerCount >= columnCount) {
            // Example with headerCount 1 and columnCount 2: positions 1 and 2 form the first row
            // and get no top gap, while position 3 gets space on top.
            outRect.top = space;
        }

        //获取当前条目的索引值
        //如果索引是第一列的条目
        if((((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex()) % columnCount == 0)
        {
            //设置左右的间隔
            outRect.left = space;
            // Example with space 20 and 2 columns: span 0 gets left 20 and right 10, so the gap
            // between the columns is 10 plus 10. An odd space such as 15 gives 7 on each inner
            // side. With columnCount 1 every item takes this branch, and a columnCount of 0 throws
            // an ArithmeticException.
            outRect.right = space/2;
        }
        //如果索引是最后一列
        else if((((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex()) % columnCount == columnCount-1)
        {
            // With space 20 and 2 columns, span 1 gets left 10 and right 20, mirroring the first
            // column.
            outRect.left = space/2;
            outRect.right = space;
        }
        //不是第一列也不是最后一列
        else {
            outRect.left = space / 2;
            outRect.right = space / 2;
        }

    }
}
