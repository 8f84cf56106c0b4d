/*
 * Base for the main tabbed screen. It inflates a fixed layout, sets the status bar, and registers
 * the activity with a page list and with EventBus. It then lets the subclass build its tabs and,
 * when online, checks for a newer app version and loads dictionary groups on a background thread.
 * The version result comes back as an EventBus ResultInfo tagged with this class's simple name.
 * receiveEventBus ignores other tags, shows an upgrade dialog when the server version is newer,
 * and caches the version info. Registering in onCreate is matched by unregistering in onDestroy.
 */
package com.syrirel.gz.comm.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.comm.plugin.version.AppVersionEntity;
import com.syrirel.gz.comm.viewModel.SystemViewModel;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.api.ResultInfo;
import com.syrirel.gz.hhg.viewModel.CommBaseVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainBaseActivity extends AppCompatActivity {
    protected abstract void initTab();

    private CommBaseVM commBaseVM = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_base_main);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        XUtils.page().addActivity(this);

        // Registration must come before initNetData starts the version check, or the result event
        // could arrive before this activity is registered.
        EventBus.getDefault().register(this);

        // Created before initNetData, which uses it in checkNewVersion.
        commBaseVM = new CommBaseVM();

        initTab();

        // 检查版本、数据字典
        initNetData();
    }

    private void initNetData() {

        // When offline, neither the version check nor the dictionary load runs, and nothing in
        // this class retries them later.
        if (!XUtils.net().isConnected()) {
            return;
        }

        // -------------------------- 检查最新版本 -------------------------------------
        checkNewVersion();

        // The dictionary request runs on its own thread and its result is not used here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 获取数据字典
                String[] keys = {
                        "TZLX",
                        "EDUCATION",
                        "NATION",
                        "HELP_TYPE",
                        "SEEK_HELP",
                        "SUGGEST",

                        "SUGGESTIONS",
                        "WANT_TO_MAKE_COMPLAINTS"
                };
                SystemViewModel systemViewModel = new SystemViewModel();
                systemViewModel.dictionaryMap(keys);
            }
        }).start();

    }

    private void checkNewVersion() {
        // The tag always comes from the MainBaseActivity class literal, so subclasses share the
        // same "MainBaseActivity" tag that receiveEventBus filters on.
        commBaseVM.checkNewVersion(MainBaseActivity.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ResultInfo<AppVersionEntity> resultInfo) {
        // Results tagged for other callers are ignored. A null event type also returns here,
        // because equals(null) is false.
        if (!MainBaseActivity.class.getSimpleName().equals(resultInfo.getEventType())) {
            return;
        }
        if (resultInfo.getCode() == ResultInfo.SUCCESS) {
            AppVersionEntity appVersionEntity = resultInfo.getData();
            if (appVersionEntity == null) {
                return;
            }

            // 升级的版本显示提示 - 本地不是最新的版本
            if (appVersionEntity.getVerNumber() > XUtils.app().getAppVersionCode()) {

                // Reached only when the server version number is strictly greater. For example,
                // server 12 against installed 10 shows the dialog, while 10 against 10 does not.
                AppDialogConfig config = new AppDialogConfig(MainBaseActivity.this);
                config.setTitle("新版本升级").setOk("升级").setContent(XUtils.string().getNotNullValue(appVersionEntity.getUpdateContent()));
                config.setOnClickOk(v -> {
                    // getAttachmentDTO() must be non-null when OK is pressed, or this throws a
                    // NullPointerException.
                    String downloadUrl = appVersionEntity.getAttachmentDTO().getUrl();
                    new AppUpdater.Builder().setUrl(downloadUrl).build(MainBaseActivity.this).start();

                    LocalCache.setAutoLogin(false); // 下载的时要清除配置的免登录

                    AppDialog.INSTANCE.dismissDialog();
                });
                AppDialog.INSTANCE.showDialog(MainBaseActivity.this, config);
            }

            // 本地存储的最新版信息更新
            LocalCache.setAppVersion(appVersionEntity);
        } else if (resultInfo.getCode() == ResultInfo.TOKEN_OVERDUE) {
        }
    }
}
