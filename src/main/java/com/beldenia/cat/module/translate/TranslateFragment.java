/*
 * Offers two press-and-hold pads, one for a person speaking and one for a cat, that record from
 * the microphone while held and then answer with a canned result. onTouch starts recording on
 * press and, on release or cancel, stops it and calls translate. While recording, updateMicStatus
 * samples the peak amplitude every SPACE ms and keeps the loudest level in mDB. translate uses
 * that level either to ask the user to speak again or, after a one-second pause with both pads
 * disabled, to play a random cat sound (person pad) or show a random cat phrase (cat pad).
 */
package com.beldenia.cat.module.translate;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatra.base.permission.PermissionsActivity;
import com.quavatra.base.permission.PermissionsChecker;
import com.quavatra.base.util.CommonData;
import com.beldenia.cat.AppContext;
import com.beldenia.cat.R;
import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.voice.adapter.activity.CatVoiceCategoryActivity;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class TranslateFragment extends Fragment implements View.OnTouchListener {
    private RelativeLayout layout_trans_hum;
    private RelativeLayout layout_trans_cat;
    private TextView humText;
    private TextView catText;
    private MediaRecorder mMediaRecorder;
    /**
     * Request code handed to PermissionsActivity when the microphone or storage permission is
     * missing.
     */
    private static int REQUEST_CODE = 1000;
    private String catStr[] = new String[]{"快来和我一起玩吧", "我饿了，找点吃的给我吧", "打招呼", "求玩伴", "不要靠近我~", "好舒服,伸伸懒腰"};
    /**
     * paths and files are read with one shared random index, so they must stay the same length and
     * matched entry by entry.
     */
    public String paths[] = new String[]{"fdmm", "fdmm", "fdmm", "gmj", "mmj"};
    public String files[] = new String[]{"刚出生小猫叫", "小猫稚气", "萌猫叫", "友好", "我饿了"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity.setColor(getActivity(), getView());
        initView();
        bindListener();
    }

    private void initView() {
        layout_trans_hum = getView().findViewById(R.id.layout_trans_hum);
        layout_trans_cat = getView().findViewById(R.id.layout_trans_cat);
        humText = getView().findViewById(R.id.hum_text);
        catText = getView().findViewById(R.id.cat_text);
    }

    private void bindListener() {
        layout_trans_hum.setOnTouchListener(this);
        layout_trans_cat.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                startRecord(v);
                break;
            case MotionEvent.ACTION_UP://放开
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                stopRecord();
                //翻译
                translate(v.getId());
                break;
        }
        // Returning true claims the gesture, so the pad keeps receiving the later up or cancel
        // event that stops the recording.
        return true;
    }

    private void translate(int resId) {
        // With BASE 1 the level is 20·log10 of the peak amplitude, so 60 means a peak of 1000: a
        // peak of 999 gives about 59.99 and the user is asked to repeat, while 1000 gives exactly
        // 60 and passes.
        if (mDB < 60) {
            if (resId == R.id.layout_trans_hum) {
                humText.setText("没听清，请再说一次");
            } else {
                catText.setText("没听清，请再说一次");
            }
            return;
        }

        // A disabled view does not pass touches to its OnTouchListener, so no new recording can
        // start until the delayed task re-enables both pads.
        layout_trans_hum.setEnabled(false);
        layout_trans_cat.setEnabled(false);

        if (resId == R.id.layout_trans_hum) {
            humText.setText("正在翻译...");
        } else {
            catText.setText("正在翻译...");
        }
        // Runs after 1000 ms, and the captured resId decides which pad's text is updated.
        AppContext.runOnUiThreadDelay(() -> {
            layout_trans_hum.setEnabled(true);
            layout_trans_cat.setEnabled(true);
            if (resId == R.id.layout_trans_hum) {
                humText.setText("");
                // One index picks the matching entries of paths and files handed to playVoice.
                int rand = new Random().nextInt(paths.length);
                CatVoiceCategoryActivity.playVoice(paths[rand], files[rand]);
            } else {
                catText.setText(catStr[new Random().nextInt(catStr.length)]);
            }
        }, 1000);
    }

    public void startRecord(View v) {
        //如果没有当前权限
        if (PermissionsChecker.lacksPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without both permissions this press only launches the request screen and returns;
            // both listener callbacks are empty, so the user has to press again once the
            // permissions are granted.
            PermissionsChecker checker = new PermissionsChecker(getContext(), new PermissionsChecker.IPermissionResultListener() {
                @Override
                public void requestPermissionsSuccess() {
                }

                @Override
                public void requestPermissionsFail() {
                }
            });
            PermissionsActivity.startActivityForResult(getActivity(), checker, REQUEST_CODE, null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        // Both texts are cleared so only the pad being held shows the recording message; cat_tip
        // is visible only for the cat pad.
        humText.setText("");
        catText.setText("");
        if (v == layout_trans_hum) {
            humText.setText("正在录音...");
            getView().findViewById(R.id.cat_tip).setVisibility(View.GONE);
        } else {
            catText.setText("正在录音...");
            getView().findViewById(R.id.cat_tip).setVisibility(View.VISIBLE);
        }

        // stopRecord sets the recorder to null, so a fresh one is normally created for each press.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            /**
             * 设置音频输入源，我们选用麦克风，即MediaRecorder.AudioSource.MIC
             */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            //设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //设置音频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置输出文件
            new File(CommonData.ALBUM_PATH).mkdirs();
            // Each recording overwrites the same file, and mkdirs just before makes sure its
            // folder exists; the maximum duration of 600000 ms is ten minutes.
            mMediaRecorder.setOutputFile(CommonData.ALBUM_PATH + "temp.mp3");
            //设置最大录制时间
            mMediaRecorder.setMaxDuration(600000);
            //设置准备录制
            mMediaRecorder.prepare();
            //开始录制 start
            mMediaRecorder.start();

            //音量检测
            mDB = 0;
            // mDB is reset first so translate judges only this recording's peak; this first sample
            // also starts the repeating poll.
            updateMicStatus();

        } catch (IllegalStateException e) {
            // Setup failures are only logged and no message is shown to the user.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        //注意顺序
        if (mMediaRecorder == null) return;
        try {
            // stop() throws a RuntimeException when no valid audio was captured, as on a very
            // short press, so the catch resets and releases the recorder instead.
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    /**
     * 定时取样音量
     */

    private final Handler mHandler = new Handler();
    /**
     * updateMicStatus posts this back onto mHandler, which forms a loop with one sample every
     * SPACE ms.
     */
    private Runnable mUpdateMicStatusTimer = () -> updateMicStatus();

    ///////////////////////////////////////以下是录音音量的监听方法//////////////////////////////////////
    private int BASE = 1;
    private int SPACE = 100;// 间隔取样时间
    /**
     * Loudest level, in dB relative to BASE, seen since the current recording started; translate
     * reads it.
     */
    private double mDB = 0;

    /**
     * 更新录音过程中的最大分贝值
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each sample covers
            // roughly the last 100 ms.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            // A ratio of 1 or less stays at 0 dB, which also avoids taking log10 of 0 during
            // silence.
            if (ratio > 1)
                db = 20 * Math.log10(ratio);

            if (db > mDB) {
                mDB = db;
            }
            // Reposts itself only while the recorder exists, so the null set by stopRecord ends
            // the loop on its next tick.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
