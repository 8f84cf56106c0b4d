/*
 * Tests the feedback form with pictures. loadDictionary fills the cache of complaint types that
 * the type selector reads. pick taps the add cell and hands back a picker result holding one file
 * path, and the form then uploads the picture and records its url and id. Removing a picture asks
 * for confirmation and deletes the file on the server; requesting both urls directly checks this,
 * with the removed one answering 404 and the kept one 200. The second test empties the dictionary
 * cache and checks that submit asks first for content, then for a type.
 */
package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.comm.viewModel.SystemViewModel;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.mine.activity.FeedbackAddActivity;
import com.welnevan.image.selector.PhotoPickerActivity;
import com.welnevan.image.selector.PhotoPreviewActivity;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: feedback with pictures — upload through the picker, preview, remove one, submit. */
public class FeedbackAddActivityTest extends MineTestBase {
    /**
     * Decoded once with the default flags; these bytes are written into each picked file so the
     * upload carries image data.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** The app's start loads the dictionaries (MainBaseActivity); the type spinner reads them. */
    private static void loadDictionary() {
        // Requests the single dictionary key and waits until LocalCache holds it, since the load
        // finishes asynchronously.
        new SystemViewModel().dictionaryMap(new String[]{"WANT_TO_MAKE_COMPLAINTS"});
        waitFor(() -> LocalCache.getDictionaryData("WANT_TO_MAKE_COMPLAINTS") != null);
    }

    private static RecyclerView images(Activity a) {
        return a.findViewById(R.id.imageRecyclerView);
    }

    /** Taps the add cell and answers the picker with a picture file, as the picker does. */
    private static void pick(FeedbackAddActivity a, String name) throws Exception {
        // The add cell sits after the selected pictures in the recycler, so its child index equals
        // the current count: 0 for the first pick, 1 for the second.
        int before = a.getImgSelectList().size();
        images(a).getChildAt(before).performClick();
        // The intent is read with getNextStartedActivityForResult so it can be passed back to
        // receiveResult as the request.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File f = new File(a.getCacheDir(), name);
        // The file is written to the app's cache dir before its path is returned, so the form can
        // read it when it uploads.
        Files.write(f.toPath(), PNG);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getPath());
        // The picker's result extra holds a list of paths; one path adds one picture.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT, paths));
        // Waiting for the list to grow by one covers the asynchronous handling of the result,
        // including the upload.
        waitFor(() -> a.getImgSelectList().size() == before + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int status(String url) throws Exception {
        // Opens a plain HTTP connection to the url and returns only its status code.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void feedbackWithPictures_uploadsRemovesAndSubmits() throws Exception {
        login();
        loadDictionary();
        FeedbackAddActivity a = open(FeedbackAddActivity.class);
        ((EditText) a.findViewById(R.id.contentEt)).setText("小区门口路灯不亮");
        pick(a, "one.png");
        pick(a, "two.png");
        // Uploaded entries carry a server url under /files/ and a non-empty id.
        assertEquals(a.getImgSelectList().get(0).getUrl().contains("/files/"), true);
        assertEquals(a.getImgSelectList().get(0).getId().isEmpty(), false);
        String removed = a.getImgSelectList().get(0).getUrl(), kept = a.getImgSelectList().get(1).getUrl();

        // Index 1 is the second picture; clicking a picture cell opens the preview, not the
        // picker.
        images(a).getChildAt(1).performClick();                     // preview
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Deleting the first picture goes through a confirmation dialog, and its positive button
        // sends the deletion.
        images(a).getChildAt(0).findViewById(R.id.delImgBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("文件删除成功");
        assertEquals(1, a.getImgSelectList().size());
        // The removed file no longer answers on the server, while the kept one still does.
        assertEquals(404, status(removed));
        assertEquals(200, status(kept));

        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void submitAsksForContent_thenForAType() throws Exception {
        login();
        // An empty dictionary map leaves the type selector with no choice, so the second submit
        // fails on the type.
        LocalCache.saveDictionaryMap(new HashMap<>());              // no type dictionary loaded
        FeedbackAddActivity a = open(FeedbackAddActivity.class);
        a.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.contentEt)).setText("小区门口路灯不亮");
        a.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
    }
}
