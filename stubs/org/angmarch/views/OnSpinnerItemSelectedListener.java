/*
 * Stand-in for NiceSpinner (org.angmarch.views, com.github.arcadefire:nice-spinner), which is not
 * served: a small working replacement with only the members the app calls.
 */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
