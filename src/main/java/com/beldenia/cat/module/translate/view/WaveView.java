package com.beldenia.cat.module.translate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavatra.base.util.DisplayUtil;
import com.beldenia.cat.R;

/**
 * Animates a row of bars from its own background thread, which the constructor starts. The thread
 * stops when the view leaves its window and starts again when it comes back.
 */
public class WaveView extends View implements Runnable {
    private Thread thread;
    public Paint paint = new Paint();
    //周期
    public int cycle = 3;
    //波形数量
    public int num = 15;
    //大小 1~10
    public int volumn = 9;

    private volatile boolean exit = false;
    public int index = 0;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getContext().getResources().getColor(R.color.title_bg_color));
        paint.setStrokeWidth(DisplayUtil.dip2px(2));
        paint.setAntiAlias(true);
        start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int min = DisplayUtil.dip2px(10);
        int max = (height - min) * volumn / 10 + min;
        int per = (max - min) / (num / 2 + 1);
        // Splits the width into num * cycle slots (15 * 3 = 45). Each bar fills the left half of
        // its slot.
        int w = getWidth() / (num * cycle);
        for (int i = 0; i < cycle * num; i++) {
            int index = (this.index + i) % (num);
            // Bar height follows the distance from index num / 2 + 1. With num 15 that distance
            // runs 8 down to 0, so index 0 is about max tall and index 8 is min.
            int offset = per * Math.abs(num / 2 + 1 - index) + min;
            // Centres each bar inside max, not inside the view height.
            int top = (max - offset) / 2;
            canvas.drawRect(w * i, top, w * i + w / 2, top + offset, paint);
        }
    }

    public void start() {
        // Cleared first so that an earlier stop() ends neither a new loop nor one still running.
        exit = false;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setVolumn(int volumn) {
        this.volumn = volumn;
    }

    public void stop() {
        if (thread != null && thread.isAlive()) {
            exit = true;
        }
    }

    @Override
    public void run() {
        while (!exit) {
            try {
                Thread.sleep(50);
                // Each 50 ms tick shifts the pattern one slot. It repeats every num ticks.
                index++;
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
