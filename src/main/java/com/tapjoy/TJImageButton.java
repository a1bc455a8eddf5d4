/*
 * An ImageButton that swaps between two stored bitmaps as it is enabled or disabled, with every
 * public entry point gated on whether the com.tapjoy SDK is enabled. Each public setter logs,
 * checks the flag, then runs the matching Internal method between startMeasure and stopMeasure.
 * The Internal methods hold the real behavior and skip the check. Both bitmaps should be set
 * before toggling enabled state, since setEnabledInternal shows whichever field is current,
 * possibly null. With the SDK disabled the button measures as zero size and the bitmap setters do
 * nothing.
 */
package com.tapjoy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class TJImageButton extends ImageButton
{
	/**
	 * Shown by setEnabledInternal(true); stays null until setEnabledImageBitmap or its Internal
	 * variant runs.
	 */
	private Bitmap enabledImageBitmap;
	/**
	 * Shown by setEnabledInternal(false); stays null until set.
	 */
	private Bitmap disableImageBitmap;

	public TJImageButton(Context context)
	{
		super(context);
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;)V");
		// Unlike the exception constructors, this check's result is ignored, so construction runs
		// the same whether or not the SDK is enabled.
		DexBridge.startMeasureIfSDKEnabled("com.tapjoy|Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;)V");
	}

	public TJImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		DexBridge.startMeasureIfSDKEnabled("com.tapjoy|Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	public TJImageButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		DexBridge.startMeasureIfSDKEnabled("com.tapjoy|Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	/**
	 * The four-argument ImageButton constructor exists only from API 21, so callers on older
	 * devices must not use it.
	 */
	@TargetApi(21)
	public TJImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
		DexBridge.startMeasureIfSDKEnabled("com.tapjoy|Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/tapjoy/TJImageButton;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
	}

	 @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, the view reports 0 by 0, so it takes no space in its layout and is not
        // visible.
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	/**
	 * Only stores the bitmap; the image on screen changes at the next setEnabledInternal(false)
	 * call.
	 */
	public void setDisableImageBitmapInternal(Bitmap disableBitmap)
	{
		disableImageBitmap = disableBitmap;
	}

	public void setEnabledImageBitmapInternal(Bitmap enabledBitmap)
	{
		enabledImageBitmap = enabledBitmap;
	}

	/**
	 * Calls super.setEnabled rather than this.setEnabled, because the override below calls back
	 * into this method and would recurse forever.
	 */
	public void setEnabledInternal(boolean enable)
	{
		super.setEnabled(enable);

		if (enable)
		{
			setImageBitmap(enabledImageBitmap);
		}
		else
		{
			setImageBitmap(disableImageBitmap);
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;->setEnabled(Z)V");
		// When disabled, the platform enabled state still changes so clicks are allowed or blocked
		// as asked, but the bitmap swap is skipped.
		if (!DexBridge.isSDKEnabled("com.tapjoy")) {
			super.setEnabled(enable);
			return;
		}
		// Measurement brackets only the Internal call, after the log line and the flag check.
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJImageButton;->setEnabled(Z)V");
		setEnabledInternal(enable);
		instance.stopMeasure("Lcom/tapjoy/TJImageButton;->setEnabled(Z)V");
	}

	public void setEnabledImageBitmap(Bitmap enabledBitmap)
	{
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;->setEnabledImageBitmap(Landroid/graphics/Bitmap;)V");
		// When disabled, the bitmap is dropped without being stored, so a later enable shows
		// whatever was stored before.
		if (!DexBridge.isSDKEnabled("com.tapjoy")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJImageButton;->setEnabledImageBitmap(Landroid/graphics/Bitmap;)V");
		setEnabledImageBitmapInternal(enabledBitmap);
		instance.stopMeasure("Lcom/tapjoy/TJImageButton;->setEnabledImageBitmap(Landroid/graphics/Bitmap;)V");
	}

	public void setDisableImageBitmap(Bitmap disableBitmap)
	{
		Logger.d("TapJoy|SafeDK: Execution> Lcom/tapjoy/TJImageButton;->setDisableImageBitmap(Landroid/graphics/Bitmap;)V");
		// Same gate as the enabled-bitmap setter: nothing is stored while the SDK is disabled.
		if (!DexBridge.isSDKEnabled("com.tapjoy")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJImageButton;->setDisableImageBitmap(Landroid/graphics/Bitmap;)V");
		setDisableImageBitmapInternal(disableBitmap);
		instance.stopMeasure("Lcom/tapjoy/TJImageButton;->setDisableImageBitmap(Landroid/graphics/Bitmap;)V");
	}

}
