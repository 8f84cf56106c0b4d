package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.syrirel.gz.hhg.view.wmzyz.ZyzMainActivity;
import com.syrirel.gz.hhg.R;
import com.welnevan.tab.weiXin.AlphaTabsIndicator;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J47: the 志愿服务 tab lists the volunteer news under its shortcuts. */
public class VolunteerHomeTest extends VolunteerTestBase {
    @Test
    public void tabListsVolunteerNews() {
        Activity main = Robolectric.buildActivity(ZyzMainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "志愿者走进敬老院送温暖"));
        System.out.println(texts(root));
    }
}
