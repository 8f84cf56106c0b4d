package cn.welnevan.hussars.views;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.welnevan.hussars.R;

import com.welnevan.android.utils.XUtils;
import com.welnevan.android.views.TitleBarView;
import com.welnevan.dialog.loading.LoadingDialog;

/**
 * Base of the screens with a title bar. The subclass sets its own layout; the bar is the view
 * R.id.titleBarView in it and is looked up by setViewTitle. Also a loading dialog and a short tip.
 */
public abstract class TitleBaseActivity extends AppCompatActivity {

    protected TitleBarView titleBarView;

    private LoadingDialog loadingDialog;

    /**
     * Title in the centre; the left button closes the screen.
     */
    public void setViewTitle(String name) {
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftViewClickListener(v -> finish());
        titleBarView.setCenterTxt(name);
    }

    public void setViewTitle(String name, String rightName, View.OnClickListener rightClick) {
        setViewTitle(name);
        titleBarView.setRight1Txt(rightName, rightClick);
    }

    public void setViewTitle(String name, int rightIcon, View.OnClickListener rightClick) {
        setViewTitle(name);
        titleBarView.setRight1Icon(rightIcon, rightClick);
    }

    public <T extends View> T fb(int id) {
        return findViewById(id);
    }

    public void showLoadingDialog(String msg) {
        hideLoadingDialog();
        loadingDialog = new LoadingDialog(this);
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
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
