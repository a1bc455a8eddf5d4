/*
 * A countdown view that inflates its own layout and, on each progress update, writes the remaining
 * time as zero-padded minutes and seconds. Every constructor calls bindViews right after super, so
 * the container and text fields exist before setProgress runs. Touch events are reported to
 * DetectTouchUtils before normal dispatch.
 */
package com.smaato.sdk.ng.vpaid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.smaato.sdk.ng.R;

public class TimerCountDownView extends CountDownView {

    private TextView progressText;
    private RelativeLayout timerContainer;

    public TimerCountDownView(Context context) {
        super(context);
        bindViews(context);
    }

    private void bindViews(Context context) {
        View content = View.inflate(context, R.layout.ngsdk_timer_count_down, this);
        progressText = content.findViewById(R.id.view_progress_text);
        timerContainer = content.findViewById(R.id.timer_container);
    }

    @Override
    public void setProgress(int elapsedTimeInMillis, int totalTimeInMillis) {
        // Only GONE becomes VISIBLE, so the first update reveals the timer; other visibility
        // states are kept.
        if (timerContainer.getVisibility() == GONE) {
            timerContainer.setVisibility(VISIBLE);
        }
        // The +1 rounds a partial second up: 75000ms total with 0 elapsed gives 75 + 1 = 76
        // seconds.
        int remainingTimeInSeconds = (totalTimeInMillis - elapsedTimeInMillis) / 1000 + 1;
        // Continuing the example, 76 splits into 1 minute and 16 seconds.
        int seconds = remainingTimeInSeconds % 60;
        int minutes = remainingTimeInSeconds / 60;
        // Values under 10 get a leading zero, so 1 and 16 give "01:16", while minutes of 100 or
        // more print all their digits.
        String displayedValue = ((minutes >= 10) ? Integer.toString(minutes) :  "0" + minutes) +
                ":" + ((seconds >= 10) ? Integer.toString(seconds) : "0" + seconds);
        progressText.setText(displayedValue);
    }

    public TimerCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public TimerCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }
      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
      // The touch is reported first, and the result of normal dispatch is still returned.
      DetectTouchUtils.viewOnTouch("com.smaato",this, ev);
      return super.dispatchTouchEvent(ev);
  }
  
      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          if (1 == 0) {
              setMeasuredDimension(0, 0);
              return;
          }
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
  
}
