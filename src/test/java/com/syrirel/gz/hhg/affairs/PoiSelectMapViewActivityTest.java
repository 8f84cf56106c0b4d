/*
 * Tests the map point picker with the PlacesGeocoder shadow, which answers any point with the
 * places set here. The device position and places are set before the activity is built, since the
 * picker lists them as it starts. One test picks the second place and reads the result back; the
 * other sets no places and cancels.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import cn.welnevan.hussars.map.PoiSelectMapViewActivity;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J64: pick a point on the map from the places near the device (the screen is built, though nothing opens it). */
@Config(shadows = PlacesGeocoder.class)
public class PoiSelectMapViewActivityTest extends AppTestBase {

    @Test
    public void picksANearbyPlace() {
        FreePhotoMainActivityTest.deviceAt(27.6866, 106.9271);
        // Two places; the one picked comes back with its address line and coordinates.
        PlacesGeocoder.set(new Object[]{"丁字口", "中华北路1号", 27.6866, 106.9271},
                new Object[]{"凤凰山公园", "凤凰南路", 27.6840, 106.9290});
        PoiSelectMapViewActivity a = Robolectric.buildActivity(PoiSelectMapViewActivity.class).setup().get();
        View list = a.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("凤凰山公园"));
        ScreenViews.click(list, "凤凰山公园");
        a.findViewById(R.id.selectBtn).performClick();
        assertTrue(a.isFinishing());
        // The picker finishes with result code 200 and the chosen place in the address, latitude
        // and longitude extras; doubles are compared within 1e-9.
        assertEquals(200, shadowOf(a).getResultCode());
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals("凤凰南路", picked.getStringExtra("address"));
        assertEquals(27.6840, picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(106.9290, picked.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void noPlacesNearbyAndCancel() {
        FreePhotoMainActivityTest.deviceAt(27.6866, 106.9271);
        PlacesGeocoder.set();
        PoiSelectMapViewActivity a = Robolectric.buildActivity(PoiSelectMapViewActivity.class).setup().get();
        // With no places the picker toasts 没有更多数据了 rather than listing anything.
        waitForToast("没有更多数据了");
        a.findViewById(R.id.cancelBtn).performClick();
        assertTrue(a.isFinishing());
    }
}
