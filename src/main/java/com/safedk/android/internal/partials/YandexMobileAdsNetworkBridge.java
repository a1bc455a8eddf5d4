/*
 * Gates network calls made under the "com.yandex.mobile.ads" key behind
 * NetworkBridge.isNetworkEnabled and reports request timing through NetworkBridge.monitorRequest.
 * Each timed wrapper reads System.currentTimeMillis before the real call and passes that start
 * time and the URL once the call returns, so the measured span covers the connection work that
 * call triggers. urlConnectionGetInputStream calls NetworkBridge.b.put with an HTTP connection and
 * its returned stream, and httpUrlConnectionDisconnect removes that entry and calls a() on the
 * stream before disconnecting; in this file the entry is removed only there. Blocked calls throw
 * IOException or return null, and blocked WebView loads do nothing.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

public class YandexMobileAdsNetworkBridge {
    /**
     * Returns null when blocked; getActiveNetworkInfo itself returns null when there is no default
     * network, so callers already need that check.
     */
    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return connectivityManager.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    /**
     * When blocked, neither the removal nor the disconnect runs, so the connection stays open and
     * any stored entry stays in NetworkBridge.b.
     */
    public static void httpUrlConnectionDisconnect(HttpURLConnection connection) {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            // Any Throwable from the removal or from a() is swallowed, so connection.disconnect
            // still runs afterward.
            try {
                f trackedStream = NetworkBridge.b.remove(connection);
                if (trackedStream != null) {
                    trackedStream.a();
                }
            } catch (Throwable ignored) {
            }
            connection.disconnect();
        }
    }

    /**
     * The timer starts before getResponseCode, which connects and sends the request if that has
     * not happened yet, so the span can include the full round trip; if getResponseCode throws,
     * nothing is reported.
     */
    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            long start = System.currentTimeMillis();

            int returnValue = connection.getResponseCode();

            // The same URL string is reported to both monitorRequest and CreativeInfoManager.a,
            // and this happens on every call, not just the first.
            final String url = connection.getURL().toString();
            NetworkBridge.monitorRequest("com.yandex.mobile.ads", start, url);
            CreativeInfoManager.a("com.yandex.mobile.ads", url);

            return returnValue;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * The flag from g.a(connection, "connected") is taken before getResponseMessage runs, and the
     * request is reported only when that flag is false; getResponseCode, by contrast, reports on
     * every call.
     */
    public static String httpUrlConnectionGetResponseMessage(HttpURLConnection connection) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            long start = System.currentTimeMillis();
            boolean connectedFlag = (boolean) g.a(connection, "connected");
            String returnValue = connection.getResponseMessage();

            if (!connectedFlag) {
                NetworkBridge.monitorRequest("com.yandex.mobile.ads", start, connection.getURL().toString());
            }
            return returnValue;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * The four createSocket overloads gate socket creation but do no timing or reporting.
     */
    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, String remoteHost, int remotePort) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;I)Ljava/net/Socket;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return socketFactory.createSocket(remoteHost, remotePort);
        } else {
            throw new IOException("Network access denied");
        }
    }

    /**
     * The local address and port fix the socket's own end and are passed through unchanged.
     */
    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, String remoteHost, int remotePort, InetAddress localHost, int localPort) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;ILjava/net/InetAddress;I)Ljava/net/Socket;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return socketFactory.createSocket(remoteHost, remotePort, localHost, localPort);
        } else {
            throw new IOException("Network access denied");
        }
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, InetAddress host, int port) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;I)Ljava/net/Socket;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return socketFactory.createSocket(host, port);
        } else {
            throw new IOException("Network access denied");
        }
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;ILjava/net/InetAddress;I)Ljava/net/Socket;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return socketFactory.createSocket(address, port, localAddress, localPort);
        } else {
            throw new IOException("Network access denied");
        }
    }

    /**
     * getHeaderFields runs before getInputStream and makes the connection itself, so the timed
     * span covers connecting and waiting for headers; timing is reported only after
     * CreativeInfoManager.a has returned the stream.
     */
    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            long start = System.currentTimeMillis();
            final String url = urlConnection.getURL().toString();
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            InputStream is = CreativeInfoManager.a("com.yandex.mobile.ads", url, urlConnection.getInputStream(), headerFields);
            NetworkBridge.monitorRequest("com.yandex.mobile.ads", start, url);

            // Only an HTTP connection whose returned stream is an instance of f is stored and has
            // a(connection) called on the stream; other streams are returned unrecorded, so a
            // later disconnect finds nothing for them.
            if (urlConnection instanceof HttpURLConnection && is instanceof f) {
                final f safeDKInputStream = (f) is;
                final HttpURLConnection httpNewUrlConnection = (HttpURLConnection) urlConnection;
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + is);
                NetworkBridge.b.put(httpNewUrlConnection, safeDKInputStream);
                safeDKInputStream.a(httpNewUrlConnection);
            }

            return is;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * Uses the same rule as getResponseMessage: timing is reported only when the flag read before
     * getOutputStream was false, and the caller gets the stream that CreativeInfoManager.a returns
     * for the URL and the raw stream.
     */
    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            long start = System.currentTimeMillis();
            boolean connectedFlag = (boolean) g.a(urlConnection, "connected");
            OutputStream os = urlConnection.getOutputStream();
            final String url = urlConnection.getURL().toString();
            OutputStream returnValue = CreativeInfoManager.a("com.yandex.mobile.ads", url, os);
            if (!connectedFlag) {
                NetworkBridge.monitorRequest("com.yandex.mobile.ads", start, url);
            }

            return returnValue;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * openConnection does no network I/O by itself, so it is gated but not timed; the request is
     * measured later, when a response or stream is requested.
     */
    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            return url.openConnection();
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * This is not gated: every finished page is passed to NetworkBridge.logWebviewPageFinished
     * with the key.
     */
    public static void webViewOnPageFinished(WebView webView, String url) {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        NetworkBridge.logWebviewPageFinished(webView, url, "com.yandex.mobile.ads");
    }

    /**
     * A blocked load is dropped silently; when allowed, the base URL, the content and the
     * WebView's toString are handed to CreativeInfoManager.a before the content is loaded.
     */
    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String content, String mimeType, String encoding, String historyUrl) {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            CreativeInfoManager.a(baseUrl, content, webView.toString(), "com.yandex.mobile.ads");
            webView.loadDataWithBaseURL(baseUrl, content, mimeType, encoding, historyUrl);
        }
    }

    /**
     * The URL is logged and recorded with NetworkBridge.logWebviewLoadURLRequest before loading;
     * when blocked, loadUrl is never called, so the WebView keeps its current page.
     */
    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("YandexMobileAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/YandexMobileAdsNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.yandex.mobile.ads")) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
            NetworkBridge.logWebviewLoadURLRequest(webView, url);
            webView.loadUrl(url);
        }
    }
}
