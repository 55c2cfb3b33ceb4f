/*
 * Callback for a confirmed picker choice; UIDatePicker passes itself with tag -1.
 */
package com.quavatra.base.view.datepicker;

import android.view.View;

public interface OnPickerSelectListener {
    void onSelect(View picker, int tag);
}
