/*
 * Stand-in for the iwgang CountdownView library: a TextView that shows the time left as
 * days/hours/minutes/seconds, ticking once a second, and tells its listener when it reaches zero.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The library's CountdownView extends View and draws its own digits from its XML attributes, such
 * as which units show and the suffix texts; this stub is a TextView with fixed Chinese suffixes,
 * and it passes attrs only to TextView.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private long endAt;
    private OnCountdownEndListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                setText(format(0));
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
                return;
            }
            setText(format(left));
            long toNextSecond = left % 1000;
            postDelayed(this, toNextSecond == 0 ? 1000 : toNextSecond);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long millis) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + millis;
        post(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d时%02d分%02d秒",
                seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
