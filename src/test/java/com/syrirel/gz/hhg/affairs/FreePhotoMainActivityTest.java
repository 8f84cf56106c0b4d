/*
 * Drives the 随手拍 screen under Robolectric, with the PlacesGeocoder shadow installed so address
 * lookups answer from the places a test sets. deviceAt plants a last known GPS position in the
 * shadowed LocationManager, and PlacesGeocoder.set decides what address that position turns into.
 * Both are set before the activity is built, or before a locRefresh click, because the screen
 * fills addressEt from them. The first test submits a report and then follows it onto the exposure
 * board and into its photo preview. The second walks the submit checks and the address texts shown
 * when place data is missing.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.FreePhotoMainActivity;
import com.welnevan.image.selector.PhotoPreviewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J60: snap and report (随手拍) with a camera photo and the device's place; the report then shows on the exposure board. */
@Config(shadows = PlacesGeocoder.class)
public class FreePhotoMainActivityTest extends AppTestBase {

    /** The device's last known position (what the AMap stand-in answers with). */
    static void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void reportsWithAPhotoAndThePlace() throws Exception {
        login();
        deviceAt(27.6866, 106.9271);
        // One place at the very point the device reports; its address line is what addressEt must
        // come to show.
        PlacesGeocoder.set(new Object[]{"丁字口", "贵州省遵义市红花岗区中华北路1号", 27.6866, 106.9271});
        FreePhotoMainActivity a = Robolectric.buildActivity(FreePhotoMainActivity.class).setup().get();
        EditText address = a.findViewById(R.id.addressEt);
        // The address is not there right after setup, so the test waits for it before typing and
        // submitting.
        waitFor(() -> "贵州省遵义市红花岗区中华北路1号".contentEquals(address.getText()));
        ((EditText) a.findViewById(R.id.contentEt)).setText("丁字口路口红绿灯不亮。");
        // Submit refuses a report without a photo (see needsAPhotoAndAPlace), so one is added
        // through the photo grid and camera.
        HelpMeMainActivityTest.addPhoto(a);
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());

        // A freshly built main screen's board must list the report just sent, together with the
        // address line the geocoder gave.
        FreePhotosListFragmentTest.Board board = FreePhotosListFragmentTest.openBoard();
        waitFor(() -> texts(board.view).contains("丁字口路口红绿灯不亮。"));
        assertTrue(texts(board.view).contains("贵州省遵义市红花岗区中华北路1号"));
        RecyclerView rows = board.view.findViewById(R.id.loadingRecyclerView);
        // Only the row holding this report is opened: its photo list has one item, the camera
        // photo, and clicking that one child queues the preview on the board's activity.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!texts(rows.getChildAt(i)).contains("丁字口路口红绿灯不亮。")) continue;
            RecyclerView photos = rows.getChildAt(i).findViewById(R.id.imageRecyclerView);
            assertEquals(1, photos.getAdapter().getItemCount());
            waitFor(() -> photos.getChildCount() == 1);
            photos.getChildAt(0).performClick();
        }
        // If no matching row was found, nothing was clicked, getNextStartedActivity returns null
        // and this line throws, so the test cannot pass silently.
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(board.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void needsAPhotoAndAPlace() throws Exception {
        login();
        // No places and no planted position, so the lookup fails and addressEt ends on 获取失败.
        PlacesGeocoder.set();
        FreePhotoMainActivity a = Robolectric.buildActivity(FreePhotoMainActivity.class).setup().get();
        EditText address = a.findViewById(R.id.addressEt);
        waitFor(() -> "获取失败".contentEquals(address.getText()));      // no position known
        ((EditText) a.findViewById(R.id.contentEt)).setText("内容");
        // Traced order of the checks: without a photo the toast is 请先拍照; with a photo but no
        // position it is 位置信息不可用, so the photo is checked before the place.
        a.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        HelpMeMainActivityTest.addPhoto(a);
        a.findViewById(R.id.submitBtn).performClick();
        assertEquals("位置信息不可用", ShadowToast.getTextOfLatestToast());

        // A position with the geocoder still empty gives a point with no address; locRefresh
        // reruns the lookup on the same screen without rebuilding it.
        deviceAt(27.7, 106.9);
        a.findViewById(R.id.locRefresh).performClick();
        waitFor(() -> "无位置信息".contentEquals(address.getText()));     // a position without an address
    }
}
