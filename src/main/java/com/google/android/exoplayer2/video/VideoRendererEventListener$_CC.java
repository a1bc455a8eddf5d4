/*
 * Static no-op bodies for each callback of VideoRendererEventListener, each taking the listener as
 * an explicit first parameter so a caller can dispatch to a default without an instance method.
 * Every method body is empty, so routing a callback here drops the event and all its arguments.
 */
package com.google.android.exoplayer2.video;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class VideoRendererEventListener$_CC {

  public static void $default$onVideoEnabled(VideoRendererEventListener listener, DecoderCounters decoderCounters) {

  }

  public static void $default$onVideoDecoderInitialized(VideoRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

  }

  public static void $default$onVideoInputFormatChanged(VideoRendererEventListener listener, Format format) {

  }

  public static void $default$onDroppedFrames(VideoRendererEventListener listener, int count, long elapsedMs) {

  }

  public static void $default$onVideoSizeChanged(VideoRendererEventListener listener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

  }

  /**
   * Only this method marks the listener nullable; because the body does nothing, a null listener
   * causes no failure.
   */
  public static void $default$onRenderedFirstFrame(
      @Nullable VideoRendererEventListener listener, Surface surface) {

  }

  public static void $default$onVideoDisabled(VideoRendererEventListener listener, DecoderCounters decoderCounters) {

  }

  public static void $default$onVideoFrameProcessingOffset(VideoRendererEventListener listener, long totalProcessingOffsetUs, int frameCount) {

  }
}
