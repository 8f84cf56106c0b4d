/*
 * A full-screen editor for one text value, driven by a KeyValueEntity passed in as a serializable
 * extra. start launches it for a result under the entity's requestCode. onCreate reads the entity
 * once, keeps it in a field and fills the title bar, the field and the tip from it. save is wired
 * to the title bar's right-hand button; it checks the trimmed length against the same entity's
 * limits and hands the value back.
 */
package com.syrirel.gz.comm.plugin.infoEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.base.AppTitleBaseActivity;
import com.syrirel.gz.hhg.R;

/**
 * Edits one text value: the title, the current content, a hint and a tip under the field come
 * from the KeyValueEntity. "保存" accepts a value of minSize to maxSize characters and returns it
 * to the caller as the "value" extra under the entity's requestCode; back returns nothing.
 */
public class InfoEditActivity extends AppTitleBaseActivity {

    /**
     * The caller reads the text in onActivityResult under the entity's requestCode, with RESULT_OK
     * and a "value" string extra. Leaving without saving gives RESULT_CANCELED and no data.
     */
    public static void start(Activity activity, KeyValueEntity keyValueEntity) {
        Intent intent = new Intent(activity, InfoEditActivity.class);
        intent.putExtra("keyValueEntity", keyValueEntity);
        activity.startActivityForResult(intent, keyValueEntity.getRequestCode());
    }

    private KeyValueEntity keyValueEntity;

    @Override
    protected int getLayoutResId() {
        return R.layout.fw_activity_info_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyValueEntity = (KeyValueEntity) getIntent().getSerializableExtra("keyValueEntity");
        setViewTitle(XUtils.string().getNotNullValue(keyValueEntity.getTitle()), "保存", v -> save());

        EditText contentEt = findViewById(R.id.contentEt);
        // The filter stops typing beyond maxSize characters, spaces included. A maxSize left at 0,
        // the entity's default, blocks all input.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(keyValueEntity.getMaxSize())});
        contentEt.setHint(XUtils.string().getNotNullValue(keyValueEntity.getInputHint()));
        contentEt.setText(XUtils.string().getNotNullValue(keyValueEntity.getContent()));
        XUtils.view().focusMoveToEnd(contentEt);

        TextView inputTipTv = findViewById(R.id.inputTipTv);
        // Without a tip the TextView is GONE, so it takes no space.
        if (XUtils.string().isNotEmpty(keyValueEntity.getInputTip())) {
            inputTipTv.setText(keyValueEntity.getInputTip());
            inputTipTv.setVisibility(View.VISIBLE);
        } else {
            inputTipTv.setVisibility(View.GONE);
        }
    }

    private void save() {
        // The value is trimmed before the check, so leading or trailing spaces neither count
        // toward the length nor reach the caller.
        String value = ((EditText) findViewById(R.id.contentEt)).getText().toString().trim();
        int minSize = keyValueEntity.getMinSize();
        int maxSize = keyValueEntity.getMaxSize();
        // An out-of-range value keeps the page open. With minSize 2 and maxSize 10, the input "a"
        // shows "请输入2至10个字符".
        if (value.length() < minSize || value.length() > maxSize) {
            // Equal bounds mean a fixed length; 6 and 6 give "请输入6个字符".
            if (minSize == maxSize) {
                tip("请输入" + maxSize + "个字符");
            } else {
                tip("请输入" + minSize + "至" + maxSize + "个字符");
            }
            return;
        }
        // setResult comes before finish so that the result is delivered with the closing activity.
        Intent data = new Intent();
        data.putExtra("value", value);
        setResult(RESULT_OK, data);
        finish();
    }
}
