/*
 * The NumberPicker's values are the indices 0 to count-1 of a NumericPickerAdapter, and the
 * current item is simply the picker's value. Its displayed strings are each adapter item followed
 * by the label. Scroll state changes go to every registered OnPickerScrollListener: idle reports
 * finished, touch scroll reports started, and a fling reports nothing.
 */
package com.quavatra.base.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the items of a NumericPickerAdapter, each shown with the label after it.
 */
public class WheelView extends NumberPicker {
    public interface OnPickerScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private NumericPickerAdapter adapter;
    private String label = "";
    private final List<OnPickerScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener((view, state) -> {
            for (OnPickerScrollListener listener : scrollingListeners) {
                if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                    listener.onScrollingFinished(this);
                } else if (state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    listener.onScrollingStarted(this);
                }
            }
        });
    }

    public void addScrollingListener(OnPickerScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setAdapter(NumericPickerAdapter adapter) {
        this.adapter = adapter;
        // Read before the range changes, so the selection survives, clamped to the new last index:
        // value 30 with 29 items becomes 28.
        int current = Math.min(getValue(), adapter.getItemsCount() - 1);
        // Displayed values are cleared before setMaxValue, which rejects a displayed-values array
        // shorter than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(adapter.getItemsCount() - 1);
        showItems();
        setValue(current);
    }

    public NumericPickerAdapter getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        this.label = label;
        showItems();
    }

    private void showItems() {
        // A label may be set before any adapter, as UIDatePicker does for days; it is applied once
        // an adapter arrives.
        if (adapter == null) return;
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i) + label;
        }
        setDisplayedValues(items);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }
}
