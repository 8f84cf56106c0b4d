/*
 * Shows the device's images in a three-column grid built in code, with the paths loaded from
 * MediaStore into images during onCreate. When showCamera is set, grid position 0 is a camera cell
 * and every image sits one position later, which imageAt corrects for. Tapping an image returns it
 * through returnResult. Tapping the camera cell captures into a temporary file shared through
 * FileProvider, and onActivityResult then either returns that file or deletes it. The result is a
 * list with one path.
 */
package com.welnevan.image.selector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the device's images (MediaStore, newest first) in a grid, optionally behind a camera
 * cell. A tap returns RESULT_OK with the chosen path in a string list under "select_result"
 * (SINGLE is the only select mode).
 */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * EXTRA_RESULT holds an ArrayList of strings. EXTRA_PACKAGE_NAME, when set, replaces the app's
     * own package name as the prefix of the FileProvider authority.
     */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> images = new ArrayList<>();
    private boolean showCamera;
    /**
     * This stays null until the camera is opened, and onActivityResult ignores camera results
     * while it is null.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        // Paths are loaded before the adapter is created, so the grid's count is fixed from the
        // start.
        loadImages();

        // Cells are square with a side of one third of the screen width. On a 1080 pixel wide
        // screen each cell is 360 pixels.
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The camera cell adds one to the count. With no images and the camera shown, the
                // count is 1, so the empty view stays hidden.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = new ImageView(PhotoPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                // The camera cell shows the platform camera icon unscaled, while image cells are
                // center-cropped to fill the square.
                if (showCamera && position == 0) {
                    cell.setScaleType(ImageView.ScaleType.CENTER);
                    cell.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(PhotoPickerActivity.this).load(new File(imageAt(position))).into(cell);
                }
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // This uses the same position rule as getView: position 0 is the camera only when
            // showCamera is set.
            if (showCamera && position == 0) {
                openCamera();
            } else {
                returnResult(imageAt(position));
            }
        });

        FrameLayout root = new FrameLayout(this);
        root.addView(grid, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TextView emptyTv = new TextView(this);
        emptyTv.setText("没有图片");
        emptyTv.setGravity(android.view.Gravity.CENTER);
        root.addView(emptyTv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The grid shows the text view only when the adapter count is 0, which means no images and
        // no camera cell.
        grid.setEmptyView(emptyTv);
        setContentView(root);
    }

    private String imageAt(int position) {
        // With the camera shown, grid position 1 maps to images index 0. Without it, the positions
        // map straight through.
        return images.get(showCamera ? position - 1 : position);
    }

    private void loadImages() {
        // Only the file path column is requested, newest first by date added. A null cursor leaves
        // the list empty, and rows with a null path are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    images.add(path);
                }
            }
        } finally {
            // The cursor is closed in finally so that it is released even if reading a row throws.
            cursor.close();
        }
    }

    private void openCamera() {
        try {
            // The photo file is created in the app's external pictures folder. If creation fails,
            // a toast is shown and the camera is not launched.
            cameraFile = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            Toast.makeText(this, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        // The authority is the package name followed by ".fileProvider", and it must match a
        // provider the host app declares.
        Uri uri = FileProvider.getUriForFile(this,
                (packageName != null ? packageName : getPackageName()) + ".fileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // This grants the camera app permission to write its photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or arriving before any camera file exists, are ignored.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // The file is returned only if the camera reported success and wrote data into it.
        // Otherwise the temporary file is deleted so no empty file is left behind.
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            returnResult(cameraFile.getAbsolutePath());
        } else {
            cameraFile.delete();
        }
    }

    /**
     * This wraps the single path in a list under EXTRA_RESULT, sets RESULT_OK and finishes back to
     * the caller.
     */
    private void returnResult(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
