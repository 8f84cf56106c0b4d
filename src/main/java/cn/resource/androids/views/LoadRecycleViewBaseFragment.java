package cn.resource.androids.views;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.welnevan.dialog.loading.LoadingDialog;
import com.welnevan.rxretrofit.bean.PageVo;
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView;

/**
 * Base of the paged list fragments. initRecycleLinearView sets up the list; refreshData asks
 * loadData for page 1, pulling the list down refreshes, scrolling to its end asks for the next
 * page. loadType says which of the two the current request is; the subclass ends the list's
 * indicator with stopLoading when the answer arrives.
 */
public abstract class LoadRecycleViewBaseFragment<T> extends Fragment {

    public enum LoadType {
        REFRESH, LOAD_MORE
    }

    private static final int PAGE_SIZE = 10;

    protected LoadType loadType = LoadType.REFRESH;

    private final PageVo<T> pageVo = new PageVo<>(1, PAGE_SIZE);

    private LoadingDialog loadingDialog;

    /**
     * Asks for the page pageVo names; the answer comes back to the subclass, not here.
     */
    protected abstract void loadData(PageVo<T> pageVo);

    /**
     * The drawable drawn between the rows of the list.
     */
    protected abstract int getLineDrawable();

    protected void initRecycleLinearView(LoadingRecyclerView loadingRecyclerView) {
        loadingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        loadingRecyclerView.addItemDecoration(loadingRecyclerView.getListViewLine(requireContext(), getLineDrawable()));
        loadingRecyclerView.setLoadingListener(new LoadingRecyclerView.LoadingListener() {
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
        });
    }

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

    public void showLoadingDialog(String msg) {
        hideLoadingDialog();
        loadingDialog = new LoadingDialog(requireActivity());
        loadingDialog.show(false, msg);
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void tip(String msg) {
        XUtils.toast().show(msg);
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
