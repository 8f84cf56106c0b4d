/*
 * Fills the title bar inside a fragment's root view with a centred title; the back icon is set but
 * hidden with GONE, so no back action shows.
 */
package com.syrirel.gz.comm.base;

import android.view.View;

import com.welnevan.android.views.TitleBarView;
import com.syrirel.gz.hhg.R;

public class AppTitleBaseFragment extends BaseFragment {

    public void setViewTitle(View root, String name) {
        TitleBarView titleBarView = root.findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.GONE);

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);
    }

}
