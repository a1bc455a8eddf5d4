/*
 * Unchecked exception that carries an HTTP response's status code, message and the response
 * itself. Construction and each public accessor depend on DexBridge reporting the SDK enabled. The
 * public constructor runs beginInit inside its delegating call, so logging and timing start before
 * the superclass message is built. The private constructor then copies fields only when enabled.
 * Each of code(), message() and response() logs, checks enablement, and wraps its plain getter in
 * a start/stop timing pair.
 */
package com.vungle.warren.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HttpException extends RuntimeException {
  private int code;
  private String message;
  /**
   * Being transient, the response is skipped by Java serialization and reads back as null after
   * deserialization.
   */
  private transient Response<?> response;

  public HttpException(Response<?> response) {
    // A delegating this(...) call must come first, so the pre-construction work runs while its
    // argument is evaluated; the returned flag picks the message and whether fields are filled.
    this(response, beginInit());
    // Closes the timing opened in beginInit, after the private constructor has finished.
    StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
  }

  // When the SDK is disabled the exception carries a fixed message and no response data.
  private HttpException(Response<?> response, boolean sdkEnabled) {
    // When enabled, the response must be non-null, since getMessage and the field copies below
    // dereference it.
    super(sdkEnabled ? getMessage(response) : "SafeDK: SDK com.vungle has been disabled");
    // Leaves code at 0 and message and response at null, without touching the response argument.
    if (!sdkEnabled) {
      return;
    }
    this.code = response.code();
    this.message = response.message();
    this.response = response;
  }

  // Runs the logging and measurement start that must happen before the superclass is built.
  private static boolean beginInit() {
    Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
    StartTimeStats.getInstance();
    Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
    return DexBridge.startMeasureIfSDKEnabled("com.vungle|Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
  }

  private static String getMessage(@NonNull Response<?> response) {
    Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
    if (!DexBridge.isSDKEnabled("com.vungle")) {
      // Checks enablement again and returns whatever DexBridge generates for a String instead of
      // formatting.
      return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
    }
    StartTimeStats.getInstance().startMeasure("com.vungle","Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
    String message = buildMessage(response);
    StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
    return message;
  }

  private static String buildMessage(Response<?> response) {
    // For example, code 404 and message "Not Found" give "HTTP 404 Not Found".
    return "HTTP " + response.code() + " " + response.message();
  }

  
      public int code() {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->code()I");
        // Returns 0 rather than the stored code.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.vungle","Lcom/vungle/warren/network/HttpException;->code()I");
        int iCodeValue = safedk_HttpException_code_6fa369d960a26cb59208a0954760cd00();
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->code()I");
        return iCodeValue;
    }
    public String message() {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            // Returns the generated String object rather than the stored message.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.vungle","Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
        String strMessageValue = safedk_HttpException_message_342e4f61394046f3af807de9fb21023a();
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
        return strMessageValue;
    }
    @Nullable
    public Response<?> response() {
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            // Returns null even when a response was stored.
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.vungle","Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
        Response<?> responseResponseValue = safedk_HttpException_response_e5674335427be14f1ebbf4a7959453bd();
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
        return responseResponseValue;
    }

  /**
   * Reads the field directly, without the enablement check or timing.
   */
  public int safedk_HttpException_code_6fa369d960a26cb59208a0954760cd00() {
    return code;
  }

 
    /**
     * Returns the stored message unchanged, which is null if the SDK was disabled at construction.
     */
    public String safedk_HttpException_message_342e4f61394046f3af807de9fb21023a() {
        return message;
    }
  @Nullable
  public Response<?> safedk_HttpException_response_e5674335427be14f1ebbf4a7959453bd() {
    return response;
  }

 
}
