/*
 * Maps an index to min + index, formatted with String.format when a format is given and as a plain
 * integer otherwise.
 */
package com.quavatra.base.view.datepicker;

/**
 * The numbers from min to max, as text in the given format.
 */
public class NumericPickerAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericPickerAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericPickerAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        // The range is inclusive: min 1 and max 12 give 12 items, at indices 0 to 11.
        return max - min + 1;
    }

    public String getItem(int index) {
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }
}
