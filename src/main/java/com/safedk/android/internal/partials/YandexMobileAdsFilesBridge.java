/*
 * Gates the java.io file calls made under the "com.yandex.mobile.ads" key behind
 * FilesBridge.isFilesEnabled. Each wrapper writes a debug line with its descriptor, checks the
 * gate on every call, and then either delegates to the real call or denies it. Blocked queries
 * return false, 0L, an empty string or an empty array, and blocked stream openings throw
 * FileNotFoundException. New output streams go through CreativeInfoManager.a with their path
 * before the caller sees them.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class YandexMobileAdsFilesBridge {
    /**
     * A closed gate returns false, which looks the same as a delete that failed, and the file is
     * kept.
     */
    public static boolean fileDelete(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * While the gate is closed every file looks absent.
     */
    public static boolean fileExists(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Denial returns an empty String rather than null, so string operations on the result still
     * succeed.
     */
    public static String fileGetPath(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.getPath();
        } else {
            return new String();
        }
    }

    /**
     * Denial throws FileNotFoundException with no message, the same checked type the real
     * constructor declares.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * The 0L returned on denial matches what File.length gives for a missing file.
     */
    public static long fileLength(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileLength(Ljava/io/File;)J");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.length();
        } else {
            return 0L;
        }
    }

    /**
     * Denial returns a zero-length array; while the gate is open, File.listFiles can still return
     * null for a path that is not a directory.
     */
    public static File[] fileListFiles(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.listFiles();
        } else {
            return new File[0];
        }
    }

    /**
     * Creates missing parent directories too; false covers denial, failure and an existing
     * directory alike.
     */
    public static boolean fileMkdirs(File file) {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            return file.mkdirs();
        } else {
            return false;
        }
    }

    /**
     * The file is opened, and so created or truncated, before CreativeInfoManager.a is called with
     * the key and file.getPath(); the caller gets that call's return value.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("YandexMobileAdsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/YandexMobileAdsFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.yandex.mobile.ads")) {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            return CreativeInfoManager.a("com.yandex.mobile.ads", file.getPath(), fileOutputStream);
        } else {
            throw new FileNotFoundException();
        }
    }
}
