/*
 * Stand-in for EasyDialog (com.jiangyy.easydialog), which is not served: a small working
 * replacement with only the members the app calls.
 */
package com.jiangyy.easydialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with a title and a list; tapping an item closes it and reports the item and its
 * position.
 */
public class SingleChoiceDialog {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private final List<String> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder addList(String... list) {
            items.addAll(Arrays.asList(list));
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            builder.setItems(items.toArray(new String[0]), (dialog, which) -> {
                if (listener != null) {
                    listener.onItemClick(items.get(which), which);
                }
            });
            builder.show();
        }
    }
}
