/*
 * Collects a name, sex, birth date and time, and birthplace for two people, then sends them to a
 * remote chart service and opens AstroContentActivity with the parsed result. A birthday is set in
 * two steps through onSelect: the date picker opens the matching time picker, and the time picker
 * writes the combined text. The address pickers store the chosen city and county for each person.
 * On submit, the six text fields are checked in order, an optional rating prompt may come first,
 * and then hepan runs on a pool thread. There it looks up coordinates, builds the query and posts
 * it, then parses the HTML reply.
 */
package com.beldenia.astro;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;
import cn.addapp.pickers.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.quavatra.addam.AdHelper;
import com.quavatra.base.listener.NoDoubleViewClickListener;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.base.util.ThreadPool;
import com.quavatra.base.util.ToastTool;
import com.quavatra.base.view.datepicker.OnPickerSelectListener;
import com.quavatra.base.view.datepicker.UIDatePicker;
import com.quavatra.base.view.datepicker.UITimePicker;
import com.quavatra.starts.R;
import com.beldenia.astro.model.AstroCoupleModel;
import com.beldenia.astro.tool.AstroParser;
import com.beldenia.astro.tool.LocationHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 星座合盘页面
 */
public class AstroCoupleActivity extends BaseSwipeBackActivity implements View.OnClickListener, OnPickerSelectListener {
    /**
     * BASE_URL already carries a query string, so every parameter hepan appends starts with an
     * ampersand.
     */
    private static final String BASE_URL = "http://product.astro.sina.com.cn/swe/result?r=21";
    private ImageView imgBack;
    private EditText name1;
    private EditText name2;
    private TextView birthday1;
    private TextView birthday2;
    private TextView address1;
    private TextView address2;
    private TextView submit;
    private View male1;
    private View female1;
    private View male2;
    private View female2;
    private TextView maleText1;
    private TextView femaleText1;
    private TextView maleText2;
    private TextView femaleText2;
    /**
     * The first person starts as female and the second as male. These two flags drive both
     * refreshSexChoice and the sex parameters in the request.
     */
    private boolean isMale1 = false;//默认女
    private boolean isMale2 = true;

    private UIDatePicker datePicker1;
    private UIDatePicker datePicker2;
    private UITimePicker timePicker1;
    private UITimePicker timePicker2;
    private RelativeLayout ad2;
    private AddressPicker addressPicker1;
    private AddressPicker addressPicker2;
    /**
     * These stay null until addressPick1 fires, and hepan passes them to
     * LocationHelper.queryLngAndLat as they are.
     */
    private City city1;
    private County county1;

    private City city2;
    private County county2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_couple);
        initView();
        initData();
        bindListener();
    }

    private void initView() {
        ad2 = findViewById(R.id.ad2);
        imgBack = findViewById(R.id.imgBack);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.topbg_layout).getLayoutParams();
        // The top image area keeps a 721:251 ratio to the screen width, so 1080 * 251 / 721
        // truncates to 375.
        params.height = CommonData.screenWidth * 251 / 721;
        findViewById(R.id.topbg_layout).setLayoutParams(params);
        // Both info blocks use the same child ids, so each lookup goes through its own container,
        // info1 or info2.
        name1 = findViewById(R.id.info1).findViewById(R.id.name);
        birthday1 = findViewById(R.id.info1).findViewById(R.id.birthday);
        address1 = findViewById(R.id.info1).findViewById(R.id.address);
        male1 = findViewById(R.id.info1).findViewById(R.id.male);
        female1 = findViewById(R.id.info1).findViewById(R.id.female);
        maleText1 = findViewById(R.id.info1).findViewById(R.id.maleText);
        femaleText1 = findViewById(R.id.info1).findViewById(R.id.femaleText);

        name2 = findViewById(R.id.info2).findViewById(R.id.name);
        birthday2 = findViewById(R.id.info2).findViewById(R.id.birthday);
        address2 = findViewById(R.id.info2).findViewById(R.id.address);
        male2 = findViewById(R.id.info2).findViewById(R.id.male);
        female2 = findViewById(R.id.info2).findViewById(R.id.female);
        maleText2 = findViewById(R.id.info2).findViewById(R.id.maleText);
        femaleText2 = findViewById(R.id.info2).findViewById(R.id.femaleText);
        submit = findViewById(R.id.submit);

        // All four pickers report to this activity, and onSelect tells them apart by identity.
        datePicker1 = new UIDatePicker(this);
        timePicker1 = new UITimePicker(this);
        datePicker2 = new UIDatePicker(this);
        timePicker2 = new UITimePicker(this);

        datePicker1.setOnPickerSelectListener(this);
        timePicker1.setOnPickerSelectListener(this);
        datePicker2.setOnPickerSelectListener(this);
        timePicker2.setOnPickerSelectListener(this);

        ArrayList<Province> data = new ArrayList<>();
        // If reading or parsing the asset fails, the stack trace is printed and data stays empty.
        // Both address pickers are then built over an empty list.
        try {
            data.addAll(JSON.parseArray(ConvertUtils.toString(getAssets().open("cityEx.json")), Province.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both address pickers share one province list. They differ only in the listener that
        // records the pick.
        addressPicker1 = new AddressPicker(this, data);
        addressPicker1.setCanLoop(false);//不开启循环
        addressPicker1.setHideProvince(false);//不隐藏省级
        addressPicker1.setHideCounty(false);//不隐藏县级
        addressPicker1.setWheelModeEnable(true);//滚轮模式
        addressPicker1.setColumnWeight(1 / 3f, 1 / 3f, 1 / 3f);//省级:市级:县级=1:1:1
        // This only preselects the wheels. address1 stays empty, and so fails validation, until
        // the user confirms a pick.
        addressPicker1.setSelectedItem("北京市", "北京市", "朝阳区");
        addressPicker1.setOnLinkageListener(addressPick1);
        addressPicker1.setSelectedTextColor(getResources().getColor(R.color.title_bg_color));

        addressPicker2 = new AddressPicker(this, data);
        addressPicker2.setCanLoop(false);//不开启循环
        addressPicker2.setHideProvince(false);//不隐藏省级
        addressPicker2.setHideCounty(false);//不隐藏县级
        addressPicker2.setWheelModeEnable(true);//滚轮模式
        addressPicker2.setColumnWeight(1 / 3f, 1 / 3f, 1 / 3f);//省级:市级:县级=1:1:1
        addressPicker2.setSelectedItem("北京市", "北京市", "朝阳区");
        addressPicker2.setOnLinkageListener(addressPick2);
        addressPicker2.setSelectedTextColor(getResources().getColor(R.color.title_bg_color));
    }

    private void initData() {
        ((TextView) findViewById(R.id.info2).findViewById(R.id.text1)).setText("Ta的资料");
        // Applies the default sex flags to the icons before the user taps anything.
        refreshSexChoice();
        AdHelper.getInstance().showBanner(ad2, 50);
    }

    private void bindListener() {
        imgBack.setOnClickListener(this);
        male1.setOnClickListener(this);
        female1.setOnClickListener(this);
        male2.setOnClickListener(this);
        female2.setOnClickListener(this);
        maleText1.setOnClickListener(this);
        femaleText1.setOnClickListener(this);
        maleText2.setOnClickListener(this);
        femaleText2.setOnClickListener(this);

        birthday1.setOnClickListener(this);
        birthday2.setOnClickListener(this);
        address1.setOnClickListener(this);
        address2.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * For each person, exactly one of the two icons shows as selected, matching that person's
     * flag.
     */
    private void refreshSexChoice() {
        if (isMale1) {
            male1.setBackgroundResource(R.drawable.icon_hepan_selected);
            female1.setBackgroundResource(R.drawable.icon_hepan_unselected);
        } else {
            male1.setBackgroundResource(R.drawable.icon_hepan_unselected);
            female1.setBackgroundResource(R.drawable.icon_hepan_selected);
        }

        if (isMale2) {
            male2.setBackgroundResource(R.drawable.icon_hepan_selected);
            female2.setBackgroundResource(R.drawable.icon_hepan_unselected);
        } else {
            male2.setBackgroundResource(R.drawable.icon_hepan_unselected);
            female2.setBackgroundResource(R.drawable.icon_hepan_selected);
        }
    }

    /**
     * Stores the picked city and county for the first person and shows their names joined with no
     * separator. The province is not kept.
     */
    private OnLinkageListener addressPick1 = new OnLinkageListener() {
        @Override
        public void onAddressPicked(Province province, City city, County county) {
            AstroCoupleActivity.this.city1 = city;
            AstroCoupleActivity.this.county1 = county;
            address1.setText(city.getAreaName() + county.getAreaName());
        }
    };

    private OnLinkageListener addressPick2 = new OnLinkageListener() {
        @Override
        public void onAddressPicked(Province province, City city, County county) {
            AstroCoupleActivity.this.city2 = city;
            AstroCoupleActivity.this.county2 = county;
            address2.setText(city.getAreaName() + county.getAreaName());
        }
    };

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        } else if (v == male1 || v == maleText1) {
            isMale1 = true;
            refreshSexChoice();
        } else if (v == female1 || v == femaleText1) {
            isMale1 = false;
            refreshSexChoice();
        } else if (v == male2 || v == maleText2) {
            isMale2 = true;
            refreshSexChoice();
        } else if (v == female2 || v == femaleText2) {
            isMale2 = false;
            refreshSexChoice();
        } else if (v == birthday1) {
            // Only the date picker opens here. The time picker follows from onSelect once a date
            // is chosen.
            datePicker1.show();
        } else if (v == birthday2) {
            datePicker2.show();
        } else if (v == address1) {
            addressPicker1.show();
        } else if (v == address2) {
            addressPicker2.show();
        } else if (v == submit) {
            // Fields are checked in on-screen order, first person then second, after trimming
            // spaces. The first empty one shows its toast and stops the submit.
            String myName = name1.getText().toString();
            String taName = name2.getText().toString();
            String myBrithday = birthday1.getText().toString();
            String taBirthday = birthday2.getText().toString();
            String myAddress = address1.getText().toString();
            String taAddress = address2.getText().toString();
            if (TextUtils.isEmpty(myName.trim())) {
                ToastTool.showToast("请输入你的姓名");
                return;
            } else if (TextUtils.isEmpty(myBrithday.trim())) {
                ToastTool.showToast("请选择你的生日");
                return;
            } else if (TextUtils.isEmpty(myAddress.trim())) {
                ToastTool.showToast("请选择你的出生地");
                return;
            } else if (TextUtils.isEmpty(taName.trim())) {
                ToastTool.showToast("请输入Ta的姓名");
                return;
            } else if (TextUtils.isEmpty(taBirthday.trim())) {
                ToastTool.showToast("请选择Ta的生日");
                return;
            } else if (TextUtils.isEmpty(taAddress.trim())) {
                ToastTool.showToast("请选择Ta的出生地");
                return;
            }
            checkHepan();
        }
    }

    private void checkHepan() {
        // The rating prompt appears only when an ad key is set and nothing has been saved under
        // "givePraise" yet. Otherwise hepan runs directly.
        String givePraise = RhythmUtil.getValue("givePraise");
        if (!TextUtils.isEmpty(AdHelper.toutiao_app_key) && TextUtils.isEmpty(givePraise)) {
            showPraiseDialog();
        } else {
            hepan();
        }
    }

    private Dialog noticeDialog;

    private void showPraiseDialog() {
        // The timestamp is saved before the dialog shows, so the prompt appears at most once. If
        // the user closes it with back, hepan does not run, and the next submit skips the prompt.
        RhythmUtil.saveValue("givePraise", System.currentTimeMillis() + "");
        // Dismisses any dialog still held from an earlier prompt before a new one is built.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        noticeDialog = new Dialog(this, R.style.MyDialog);
        noticeDialog.setContentView(R.layout.view_praise_dialog);
        TextView tv = noticeDialog.findViewById(R.id.text);
        tv.setText("即将为您合盘\n\n亲，喜欢我们的功能吗，给个好评鼓励下吧");
        TextView tvOk = noticeDialog.findViewById(R.id.tvNoticeOk);
        tvOk.setText("我要给好评");
        TextView tvCancel = noticeDialog.findViewById(R.id.tvNoticeCancel);
        tvCancel.setText("残忍的拒绝");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing the prompt still goes on with the request. Only the confirm button
                // skips hepan.
                hepan();
                noticeDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 跳到应用市场
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market URI is built from the app's own package name. If nothing can
                    // handle it, startActivity throws, and the catch shows a toast instead.
                    intent.setData(Uri.parse("market://details?id=" + CommonData.PACKAGENAME));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastTool.showToast("您的手机上没有安装Android应用市场");
                    e.printStackTrace();
                }
                noticeDialog.dismiss();
            }
        });

        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }

    @Override
    public void onSelect(View view, int size) {
        // A chosen date opens the matching time picker. A chosen time writes "date time" into the
        // birthday field, so that field stays empty until both are picked.
        if (view == datePicker1) {
            timePicker1.show();
        } else if (view == datePicker2) {
            timePicker2.show();
        } else if (view == timePicker1) {
            birthday1.setText(datePicker1.getSelectDate() + " " + timePicker1.getSelectTime());
        } else if (view == timePicker2) {
            birthday2.setText(datePicker2.getSelectDate() + " " + timePicker2.getSelectTime());
        }
    }

    private void hepan() {
        // The progress dialog is shown on the UI thread before the work moves to the pool. Every
        // branch below closes it again.
        showProgressDialog("正在为您合盘...");

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The lookups run off the UI thread. If either returns null, the request is
                // skipped and the coordinate-failure toast is shown.
                LocationHelper.AstroLocation myPos = LocationHelper.queryLngAndLat(city1, county1);
                LocationHelper.AstroLocation taPos = LocationHelper.queryLngAndLat(city2, county2);
                if (myPos != null && taPos != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(BASE_URL);
                    sb.append("&M[sex]=" + (isMale1 ? "male" : "female"));
                    sb.append("&M[geo]=China");
                    sb.append("&N[sex]=" + (isMale2 ? "male" : "female"));
                    sb.append("&N[geo]=China");
                    // Daylight saving is sent as 0 and the zone as 8 for both people, whatever
                    // birthplace was picked.
                    sb.append("&M[summer]=0&N[summer]=0");

                    // The first part is the whole-degree value truncated by the int cast, so a
                    // longitude of 116.4 sends 116. getLng2 supplies the second part.
                    sb.append("&M[longitude1]=" + (int) myPos.lng);
                    sb.append("&M[longitude2]=" + myPos.getLng2());
                    // The hemisphere letters are always E and N.
                    sb.append("&M[longitude3]=E");
                    sb.append("&M[latitude1]=" + (int) myPos.lat);
                    sb.append("&M[latitude2]=" + myPos.getLat2());
                    sb.append("&M[latitude3]=N");
                    sb.append("&M[zone]=8");
                    // The numbers are read from the pickers' own state, not parsed back from the
                    // birthday text.
                    sb.append("&M[year]=" + datePicker1.getYear());
                    sb.append("&M[month]=" + datePicker1.getMonth());
                    sb.append("&M[day]=" + datePicker1.getDay());
                    sb.append("&M[hour]=" + timePicker1.getHour());
                    sb.append("&M[minute]=" + timePicker1.getMinute());

                    sb.append("&N[longitude1]=" + (int) taPos.lng);
                    sb.append("&N[longitude2]=" + taPos.getLng2());
                    sb.append("&N[longitude3]=E");
                    sb.append("&N[latitude1]=" + (int) taPos.lat);
                    sb.append("&N[latitude2]=" + taPos.getLat2());
                    sb.append("&N[latitude3]=N");
                    sb.append("&N[zone]=8");
                    sb.append("&N[year]=" + datePicker2.getYear());
                    sb.append("&N[month]=" + datePicker2.getMonth());
                    sb.append("&N[day]=" + datePicker2.getDay());
                    sb.append("&N[hour]=" + timePicker2.getHour());
                    sb.append("&N[minute]=" + timePicker2.getMinute());

                    // The query ends with the two trimmed names, URL-encoded.
                    sb.append("&M[name]=" + Uri.encode(name1.getText().toString().trim()) + "&N[name]=" + Uri.encode(name2.getText().toString().trim()));
                    String url = sb.toString();

                    try {
                        // All data travels in the URL. The POST has no body.
                        HttpPost httpRequest = new HttpPost(url);
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        // Both the connect and the read timeout are 6000 ms. A timeout surfaces as
                        // an exception and lands in the catch below.
                        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
                        HttpResponse httpResponse = httpClient.execute(httpRequest);

                        // Only a 200 reply is parsed. Any other status gives the generic error
                        // toast.
                        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            //取出回应字串
                            String html = EntityUtils.toString(httpResponse.getEntity());
                            AstroCoupleModel couple = AstroParser.parseHtml(html);
                            // The result screen needs both a non-empty description list and an
                            // image URL. A reply missing either is treated as a failed request.
                            if (couple != null && couple.desList.size() != 0 && !TextUtils.isEmpty(couple.imgUrl)) {
                                closeProgressDialog();
                                // This is called from the worker thread. toActivity puts the
                                // model in the Intent and then starts the screen.
                                AstroContentActivity.toActivity(AstroCoupleActivity.this, couple);
                            } else {
                                closeProgressDialog();
                                ToastTool.showToast("请求出错");
                            }
                        } else {
                            closeProgressDialog();
                            ToastTool.showToast("请求出错");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeProgressDialog();
                        ToastTool.showToast("请求出错,e" + e.getMessage());
                    }
                } else {
                    ToastTool.showToast("获取坐标失败，请确认网络连接是否通畅");
                    closeProgressDialog();
                }
            }
        });
    }

}
