/*
 * A countdown view that inflates its own layout and, on each progress update, shows a two-line
 * skip prompt with the whole seconds left. Every constructor calls bindViews right after super, so
 * the container and text fields are set before setProgress can run. Touch events are reported to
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

public class ProgressCountDownView extends CountDownView {

    private TextView progressText;
    private RelativeLayout progressContainer;

    public ProgressCountDownView(Context context) {
        super(context);
        bindViews(context);
    }

    /**
     * The layout is inflated with this view as its root, so its children attach here and
     * findViewById on the result finds them.
     */
    private void bindViews(Context context) {
        View content = View.inflate(context, R.layout.ngsdk_progress_count_down, this);
        progressText = content.findViewById(R.id.view_progress_text);
        progressContainer = content.findViewById(R.id.progress_container);
    }

    @Override
    public void setProgress(int elapsedTimeInMillis, int totalTimeInMillis) {
        // Only GONE is switched to VISIBLE, so the first update reveals the container; an
        // INVISIBLE container is left as it is.
        if (progressContainer.getVisibility() == GONE) {
            progressContainer.setVisibility(VISIBLE);
        }
        // Integer division truncates and the +1 rounds up, so 4200ms remaining shows 5s and
        // exactly 5000ms shows 6s.
        int displayTime = (totalTimeInMillis - elapsedTimeInMillis) / 1000 + 1;
        String displayText = "You can skip" + "\n" + "ad in " + displayTime + "s";
        progressText.setText(displayText);
    }

    public ProgressCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public ProgressCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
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
