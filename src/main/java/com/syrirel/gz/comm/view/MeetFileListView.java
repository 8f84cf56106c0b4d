/*
 * A LinearLayout that rebuilds its children from a list of file entries, inflating one row per
 * entry with an icon chosen from the file name, the name text, and a click handler that hands that
 * entry to the caller's listener. A static helper formats byte counts with binary units.
 */
package com.syrirel.gz.comm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.ShykDetailEntity;

import java.text.DecimalFormat;
import java.util.List;

public class MeetFileListView extends LinearLayout {
    public MeetFileListView(Context context) {
        super(context);
    }

    public MeetFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetFileListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MeetFileListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setData(List<ShykDetailEntity.FileInfo> files, OnItemClickListener listener) {
        // Clears old rows first, so each call replaces the list rather than appending; null or
        // empty input leaves the view empty.
        removeAllViews();
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            // A final copy of the index for the click handler to capture.
            final int pos = i;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.meet_detail_file_list, null);
            final TextView fileNameView = view.findViewById(R.id.fileNameTv);
            ImageView imageView = view.findViewById(R.id.meetFileFlag);
            String fileName = files.get(pos).getSubmittedFileName();
            // 音视频文件使用视频图标
            if (!TextUtils.isEmpty(fileName) && (fileName.contains("mp3") || fileName.contains("mp4"))) {
                imageView.setBackgroundResource(R.mipmap.ic_course_video_icon);
            }else{
                imageView.setBackgroundResource(R.mipmap.meet_file_flag);
            }
            fileNameView.setText(TextUtils.isEmpty(fileName) ? "未知文件" : fileName);
            view.findViewById(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry from the passed list at click time, by reference; a null
                    // listener throws here.
                    listener.onItemClick(files.get(pos));
                }
            });
            try {
                TextView textView = view.findViewById(R.id.fileSizeTv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inserting at index i keeps rows in list order.
            this.addView(view, i);
        }
    }

    /**
     * 单位转换
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Each tier needs at least one whole unit: 1023 gives 1023B, 1536 gives 1.5KB, and 1048576
        // gives 1.0MB.
        if (size / (1024 * 1024 * 1024 * 1024L) >= 1) {
            return df.format(size / (1024f * 1024 * 1024 * 1024)) + "TB";
        } else if (size / (1024 * 1024 * 1024) >= 1) {
            return df.format(size / (1024f * 1024 * 1024)) + "GB";
        } else if (size / (1024 * 1024) >= 1) {
            return df.format(size / (1024f * 1024)) + "MB";
        } else if (size / 1024 >= 1) {
            return df.format(size / 1024f) + "KB";
        } else {
            return size + "B";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShykDetailEntity.FileInfo file);
    }
}
