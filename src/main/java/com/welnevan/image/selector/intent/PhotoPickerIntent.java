package com.welnevan.image.selector.intent;

import android.content.Context;
import android.content.Intent;

import com.welnevan.image.selector.PhotoPickerActivity;
import com.welnevan.image.selector.SelectModel;

/**
 * Starts the image picker. The picker answers RESULT_OK with the chosen paths as a string list
 * under {@link PhotoPickerActivity#EXTRA_RESULT} ("select_result").
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    /**
     * With showCamera the first cell takes a photo; the photo file is shared with the camera
     * through the FileProvider "packageName.fileProvider".
     */
    public void setShowCamera(boolean showCamera, String packageName) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        putExtra(PhotoPickerActivity.EXTRA_PACKAGE_NAME, packageName);
    }
}
