/*
 * Stand-in for the address picker library (cn.addapp.pickers): a bottom dialog with province, city and county
 * columns; the confirm button (android.R.id.button1) hands the pick to the OnLinkageListener.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker {
    private final Activity activity;
    private final List<Province> provinces;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final float[] weights = {1, 1, 1};
    private String[] selected = {};
    private boolean canLoop = true;
    private boolean hideProvince;
    private boolean hideCounty;
    private OnLinkageListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** The columns are always wheels here. */
    public void setWheelModeEnable(boolean wheelMode) {
    }

    public void setColumnWeight(float province, float city, float county) {
        weights[0] = province;
        weights[1] = city;
        weights[2] = county;
    }

    /** Where the wheels start, by names. */
    public void setSelectedItem(String province, String city, String county) {
        selected = new String[]{province, city, county};
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    /** Colours nothing: the wheels keep the platform's colours. */
    public void setSelectedTextColor(int color) {
    }

    private Province province() {
        return provinces.get(columns[0].getValue());
    }

    private City city() {
        return province().cities.get(columns[1].getValue());
    }

    /** Shows the names in a column, starting at the given name when it is there. */
    private void fill(int column, List<String> names, String start) {
        NumberPicker picker = columns[column];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.size() - 1));
        picker.setDisplayedValues(names.isEmpty() ? null : names.toArray(new String[0]));
        picker.setValue(Math.max(0, names.indexOf(start)));
        picker.setWrapSelectorWheel(canLoop);
    }

    private void fillCities(String city, String county) {
        List<String> names = new ArrayList<>();
        for (City c : province().cities) names.add(c.areaName);
        fill(1, names, city);
        fillCounties(county);
    }

    private void fillCounties(String county) {
        List<String> names = new ArrayList<>();
        for (County c : city().counties) names.add(c.areaName);
        fill(2, names, county);
    }

    public void show() {
        if (provinces.isEmpty()) return;
        Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(activity);
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[i]));
        }
        columns[0].setVisibility(hideProvince ? android.view.View.GONE : android.view.View.VISIBLE);
        columns[2].setVisibility(hideCounty ? android.view.View.GONE : android.view.View.VISIBLE);
        String[] start = selected.length == 3 ? selected : new String[3];
        List<String> names = new ArrayList<>();
        for (Province p : provinces) names.add(p.areaName);
        fill(0, names, start[0]);
        fillCities(start[1], start[2]);
        columns[0].setOnValueChangedListener((picker, oldValue, newValue) -> fillCities(null, null));
        columns[1].setOnValueChangedListener((picker, oldValue, newValue) -> fillCounties(null));
        Button confirm = new Button(activity);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onAddressPicked(province(), city(), city().counties.get(columns[2].getValue()));
        });
        content.addView(confirm);
        content.addView(wheels);
        dialog.setContentView(content);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
