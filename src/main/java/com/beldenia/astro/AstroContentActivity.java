/*
 * Shows a result pair handed over in the launching Intent. A pool thread downloads the pair's
 * image and crops it, then the UI thread hides the loading view and fills a list: a header holds
 * the image, and the rows come from the pair's description list. The Intent must be read before
 * initData, because the background task reads imgUrl from coupleModel. The header views exist only
 * after refreshView inflates them. A static helper springs a group's children back into place, and
 * onDestroy frees the cropped bitmap.
 */
package com.beldenia.astro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.quavatra.addam.AdHelper;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.ThreadPool;
import com.quavatra.starts.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldenia.astro.adapter.AstroContentAdapter;
import com.beldenia.astro.model.AstroCoupleModel;
import com.beldenia.astro.tool.PicCutHelper;

import java.util.List;

public class AstroContentActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Handed over by toActivity in the Intent, so a screen that the system recreates still has its
     * own pair. The background load below reads imgUrl from it.
     */
    private AstroCoupleModel coupleModel;
    /**
     * The cropped image is written on a pool thread in initData, shown on the UI thread in
     * refreshView, and recycled in onDestroy.
     */
    private Bitmap astroBitmap;
    public static String PIC_PATH = CommonData.ALBUM_PATH + "pic/";
    private static String FILENAME = "share.jpg";

    private ImageView imgBack;
    private ListView list;
    private RelativeLayout ad2;
    private AstroContentAdapter adapter;
    private View header;
    private ImageView img;
    private ImageView symbolImg;
    private TextView tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initData, whose background task reads coupleModel.imgUrl. If the
        // extra is absent, coupleModel is null and that load fails.
        coupleModel = (AstroCoupleModel) getIntent().getSerializableExtra("couple");
        setContentView(R.layout.activity_astro_content);
        initView();
        initData();
        bindListener();
    }


    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        list = findViewById(R.id.list);
        tvShare = findViewById(R.id.tvShare);
        // The share text stays hidden, although bindListener still gives it a click listener.
        tvShare.setVisibility(View.GONE);
        ad2 = findViewById(R.id.ad2);
    }

    private void initData() {
        // The loading view stays up and the list stays hidden until refreshView reverses both once
        // the image is ready.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // loadImageSync blocks until the download is done, which is why it runs on the
                // thread pool. The raw image goes through PicCutHelper.picCut before it is stored.
                astroBitmap = PicCutHelper.picCut(ImageLoader.getInstance().loadImageSync(coupleModel.imgUrl));
                refreshView();
            }
        });
    }

    private void refreshView() {
        // The result is ready on a pool thread, but views may only be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading).setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // The header is added before setAdapter, which ListView requires on older platform
                // versions.
                list.addHeaderView(header = LayoutInflater.from(AstroContentActivity.this).inflate(R.layout.astro_content_header, null));
                list.setAdapter(adapter = new AstroContentAdapter(coupleModel.desList));
                img = header.findViewById(R.id.img);
                symbolImg = header.findViewById(R.id.symbol);
                img.setImageBitmap(astroBitmap);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                // Makes the image square to the screen, so a 1080-pixel-wide screen gives it a
                // height of 1080.
                params.height = CommonData.screenWidth;
                img.setLayoutParams(params);

                LinearLayout.LayoutParams symbolParams = (LinearLayout.LayoutParams) symbolImg.getLayoutParams();
                // The multiplication happens before the division, so the integer result stays
                // exact enough: 1080 * 688 / 720 = 1032.
                symbolParams.height = CommonData.screenWidth * 688 / 720;
                symbolImg.setLayoutParams(symbolParams);
                AdHelper.getInstance().showBanner(ad2, 50);
            }
        });

    }

    private void bindListener() {
        imgBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    public static void toActivity(Activity activity, AstroCoupleModel couple) {
        Intent intent = new Intent(activity, AstroContentActivity.class);
        intent.putExtra("couple", couple);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == tvShare) {
            popSharePanel(list);
        } else if (v == imgBack) {
            finish();
        }
    }

    public static void popSharePanel(ListView list) {
    }

    // 子视图依次从下方弹回原位
    public static void doRebound(ViewGroup mLayoutRebound) {
        // The first two values set the tension and friction of the control spring, and the last
        // two set those of the springs that follow it.
        SpringChain chain = SpringChain.create(40, 6, 50, 7);
        int count = mLayoutRebound.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mLayoutRebound.getChildAt(i);
            // Each child gets one spring, in child order, and its listener moves that child
            // vertically by the spring's current value.
            chain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    view.setTranslationY(value);
                }
            });
        }
        List<Spring> springs = chain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring mSpring = springs.get(i);
            // Every spring starts at 400, so each child starts 400 pixels below its place.
            mSpring.setCurrentValue(400);
        }
        // Only the control spring, the first child's, gets a target of 0. The chain pulls each
        // later spring after the one before it, so the children settle one by one.
        chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each screen releases its own bitmap when it closes. The next open loads and cuts it again.
        if (astroBitmap != null) {
            astroBitmap.recycle();
        }
    }
}
