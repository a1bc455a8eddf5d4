/*
 * Defines an IOException whose no-argument construction is logged and timed: the public
 * constructor logs and fetches the shared timing stats, the private one starts measurement through
 * the bridge and takes its message from that call, and the public constructor stops the
 * measurement once the superclass is built.
 */
package com.mintegral.msdk.thrid.okhttp.internal.http2;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

public final class ConnectionShutdownException extends IOException {
  public ConnectionShutdownException() {
    this(logAndGetStats());
    StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/thrid/okhttp/internal/http2/ConnectionShutdownException;-><init>()V");
  }

  private ConnectionShutdownException(StartTimeStats stats) {
    // startMeasure runs before IOException is built, so the message is null when the SDK is
    // enabled and the disabled text otherwise.
    super(startMeasure());
  }

  // Logs the constructor call and returns the shared timing stats.
  private static StartTimeStats logAndGetStats() {
    Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/thrid/okhttp/internal/http2/ConnectionShutdownException;-><init>()V");
    return StartTimeStats.getInstance();
  }

  // Returns the message for a disabled SDK, or null when the SDK is enabled.
  private static String startMeasure() {
    Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/thrid/okhttp/internal/http2/ConnectionShutdownException;-><init>()V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/thrid/okhttp/internal/http2/ConnectionShutdownException;-><init>()V")) {
      return "SafeDK: SDK com.mintegral.msdk has been disabled";
    }
    return null;
  }
}
