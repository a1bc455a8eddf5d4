/*
 * These wrappers cover MediaPlayer setDataSource and start calls coming from "com.bytedance.sdk".
 * Before each real call, the player (and the descriptor, for setDataSource) is passed to
 * CreativeInfoManager.a inside a try block. Any exception from that step is logged and discarded,
 * so it cannot stop playback setup. The MediaPlayer call itself runs outside the try, so its own
 * IOException or IllegalStateException still reaches the caller.
 */
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileDescriptor;
import java.io.IOException;

public class BytedanceVideoBridge {

    public static void MediaPlayerSetDataSource(MediaPlayer mp, FileDescriptor descriptor) throws IOException, IllegalArgumentException, IllegalStateException {
        Logger.d("BytedanceVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/BytedanceVideoBridge;->MediaPlayerSetDataSource(Landroid/media/MediaPlayer;Ljava/io/FileDescriptor;)V");

        try {
            Logger.d("VideoBridge", "MediaPlayerSetDataSource: player " + mp + ", fd " + descriptor);
            CreativeInfoManager.a("com.bytedance.sdk", mp, descriptor);
        } catch (Exception e) {
            Logger.d("VideoBridge", "exception in MediaPlayerSetDataSource: " + e.getMessage());
        }

        // This runs after the hand-off whether or not the hand-off failed.
        mp.setDataSource(descriptor);
    }

    public static void MediaPlayerStart(MediaPlayer mp) throws IllegalStateException {
        Logger.d("BytedanceVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/BytedanceVideoBridge;->MediaPlayerStart(Landroid/media/MediaPlayer;)V");

        try {
            Logger.d("VideoBridge", "MediaPlayerStart: " + mp);
            CreativeInfoManager.a("com.bytedance.sdk", mp);
        } catch (Exception e) {
            Logger.d("VideoBridge", "exception in MediaPlayerStart: " + e.getMessage());
        }

        // As in MediaPlayerSetDataSource, start is reached even when the preceding step threw.
        mp.start();
    }

}
