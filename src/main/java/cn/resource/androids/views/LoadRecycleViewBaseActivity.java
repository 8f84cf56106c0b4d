package cn.resource.androids.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnevan.hussars.views.TitleBaseActivity;

import com.welnevan.rxretrofit.bean.PageVo;
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView;

/**
 * Base of the paged list screens. initRecycleLinearView / initRecycleGridView set up the list;
 * refreshData asks loadData for page 1, pulling the list down refreshes, scrolling to its end asks
 * for the next page. loadType says which of the two the current request is; the subclass ends
 * the list's indicator with stopLoading when the answer arrives.
 */
public abstract class LoadRecycleViewBaseActivity<T> extends TitleBaseActivity {

    public enum LoadType {
        REFRESH, LOAD_MORE
    }

    private static final int PAGE_SIZE = 10;

    protected LoadType loadType = LoadType.REFRESH;

    private final PageVo<T> pageVo = new PageVo<>(1, PAGE_SIZE);

    /**
     * Asks for the page pageVo names; the answer comes back to the subclass, not here.
     */
    protected abstract void loadData(PageVo<T> pageVo);

    /**
     * The drawable drawn between the rows of a linear list.
     */
    protected abstract int getLineDrawable();

    protected void initRecycleLinearView(LoadingRecyclerView loadingRecyclerView) {
        loadingRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadingRecyclerView.addItemDecoration(loadingRecyclerView.getListViewLine(this, getLineDrawable()));
        loadingRecyclerView.setLoadingListener(loadingListener);
    }

    /**
     * A grid of spanCount columns (rows when horizontal) with space pixels between the items.
     */
    protected void initRecycleGridView(LoadingRecyclerView loadingRecyclerView, int space, int spanCount, int orientation) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, orientation, false);
        loadingRecyclerView.setLayoutManager(layoutManager);
        loadingRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // headers and the footer take the whole width and get no space
                if (position != RecyclerView.NO_POSITION
                        && layoutManager.getSpanSizeLookup().getSpanSize(position) < spanCount) {
                    outRect.set(space / 2, space / 2, space / 2, space / 2);
                }
            }
        });
        loadingRecyclerView.setLoadingListener(loadingListener);
    }

    private final LoadingRecyclerView.LoadingListener loadingListener = new LoadingRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
            loadType = LoadType.LOAD_MORE;
            pageVo.setPageNum(pageVo.getPageNum() + 1);
            loadData(pageVo);
        }
    };

    public void refreshData() {
        loadType = LoadType.REFRESH;
        pageVo.setPageNum(1);
        loadData(pageVo);
    }

    /**
     * Ends the pull-down indicator after a refresh, the footer's after a next page.
     */
    public void stopLoading(LoadingRecyclerView loadingRecyclerView, LoadType loadType) {
        if (loadType == LoadType.REFRESH) {
            loadingRecyclerView.refreshComplete();
        } else {
            loadingRecyclerView.loadMoreComplete();
        }
    }
}
