/*
 * Tests two picture steps on a generated 2600×1800 JPEG in a temporary folder. First,
 * ImageCompress.execute must call back with a new, non-empty file path. Second,
 * CropImageMainActivity must return RESULT_OK with a cropped file's path on confirm, and its own
 * cancel code on back. compress turns the callback into a blocking call by running the main looper
 * until an answer or a deadline.
 */
package com.welnevan.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.welnevan.helper.image.compress.ImageCompress;
import com.welnevan.view.image.crop.CropImageMainActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture steps before an upload: compress hands back a new written file; crop answers a file or -100. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropCompressTest {
    /**
     * TemporaryFolder.newFile throws if the name already exists, so photo() can be called only
     * once per test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private String photo() throws Exception {
        File f = folder.newFile("photo.jpg");
        // A large blank image is enough; only its size and format matter to the steps tested.
        ImageIO.write(new BufferedImage(2600, 1800, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    private static String compress(String path) {
        // The placeholder string means no answer yet; the callback replaces it with whatever it is
        // given.
        AtomicReference<Object> result = new AtomicReference<>("pending");
        ImageCompress.execute(path, result::set);
        // Ten-second deadline: if it passes, the placeholder is returned, and the caller's check
        // fails because no file has that name.
        long end = System.currentTimeMillis() + 10000;
        while ("pending".equals(result.get()) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        return (String) result.get();
    }

    @Test
    public void compressWritesANewFile() throws Exception {
        String photo = photo();
        String out = compress(photo);
        // The output must be non-empty and at a different path, so the input file is not
        // overwritten.
        assertTrue(new File(out).length() > 0 && !out.equals(photo));
    }

    @Test
    public void cropAnswersTheCroppedFile_orCancel() throws Exception {
        // The same intent serves both launches; it names the one photo, since photo() cannot be
        // called twice.
        Intent intent = new Intent().putExtra(CropImageMainActivity.EXTRA_IMAGE_PATH, photo());
        ActivityController<CropImageMainActivity> crop = Robolectric.buildActivity(CropImageMainActivity.class, intent).setup();
        // The confirm button is found by position: the second child of the second child of the
        // layout root. Any layout reordering breaks this.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // 确定
        // Confirming answers RESULT_OK, with the cropped file's path under EXTRA_RESULT.
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        assertTrue(new File(shadowOf(crop.get()).getResultIntent().getStringExtra(CropImageMainActivity.EXTRA_RESULT)).exists());

        CropImageMainActivity again = Robolectric.buildActivity(CropImageMainActivity.class, intent).setup().get();
        // Back press answers the page's own RESULT_CROP_CANCEL rather than a platform result code.
        again.onBackPressed();
        assertEquals(CropImageMainActivity.RESULT_CROP_CANCEL, shadowOf(again).getResultCode());
    }
}
