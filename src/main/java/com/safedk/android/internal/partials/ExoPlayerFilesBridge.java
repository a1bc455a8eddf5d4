/*
 * These wrappers cover java.io file operations made by "com.google.android.exoplayer", each gated
 * by FilesBridge.isFilesEnabled with that package name. When the gate allows the call, the
 * original runs with the same arguments. When it does not, queries and mutators return a neutral
 * value: false, 0, an empty string or an empty array. Opens, reads, writes and creation instead
 * throw the checked exception the original declares, so calling code sees an ordinary I/O failure.
 * Output-stream construction is the only wrapper that does more than forward the call.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ExoPlayerFilesBridge {

    // java.io.File
    public static boolean fileExists(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileExists(Ljava/io/File;)Z");
        // The gate is queried on every call rather than stored, so each operation is decided
        // separately.
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.exists();
        } else {
            // File.exists also returns false for a missing file, so a blocked check looks like an
            // absent file.
            return false;
        }
    }

    public static long fileLength(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileLength(Ljava/io/File;)J");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.length();
        } else {
            // File.length also returns 0 for a file that does not exist.
            return 0L;
        }
    }

    public static String fileGetName(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.getName();
        } else {
            // new String() yields an empty, non-null string, so the blocked result can still be
            // used as a string without a null check.
            return new String();
        }
    }

    public static String fileGetPath(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.getPath();
        } else {
            return new String();
        }
    }

    public static File[] fileListFiles(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            // File.listFiles itself can return null for a path that is not a directory or when an
            // I/O error occurs. Only the blocked branch guarantees a non-null array.
            return file.listFiles();
        } else {
            // A zero-length array makes any loop over the result run zero times.
            File[] files = new File[0];
            return files;
        }
    }

    public static boolean fileDelete(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileDelete(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.delete();
        } else {
            // false is the failure value File.delete already uses, so callers handle a blocked
            // delete like an ordinary refusal.
            return false;
        }
    }

    public static boolean fileMkdir(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.mkdir();
        } else {
            // The same failure convention applies to mkdir, mkdirs and renameTo below.
            return false;
        }
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.mkdirs();
        } else {
            return false;
        }
    }

    public static boolean fileRenameTo(File file, File dest) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.renameTo(dest);
        } else {
            return false;
        }
    }

    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return file.createNewFile();
        } else {
            // File.createNewFile returns false when the file already exists. The blocked branch
            // throws instead, matching how the method reports an I/O error.
            throw new IOException();
        }
    }

    // java.io.FileInputStream
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return new FileInputStream(file);
        } else {
            // FileNotFoundException is the failure the FileInputStream(File) constructor declares,
            // so a blocked open reads like a missing file.
            throw new FileNotFoundException();
        }
    }

    /**
     * This overload is the only wrapper without a gate; the descriptor is already open and is
     * wrapped directly.
     */
    public static FileInputStream fileInputStreamCtor(FileDescriptor descriptor) {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileInputStreamCtor(Ljava/io/FileDescriptor;)Ljava/io/FileInputStream;");
        return new FileInputStream(descriptor);
    }

    public static int fileInputStreamRead(FileInputStream stream, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return stream.read(buffer, byteOffset, byteCount);
        } else {
            // Throwing, rather than returning -1, keeps a blocked read from being mistaken for end
            // of stream.
            throw new IOException();
        }
    }

    // java.io.FileOutputStream
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            // The stream is opened before the hand-off, so when the gate is open the file is
            // created or truncated before CreativeInfoManager.a runs.
            FileOutputStream stream = new FileOutputStream(file);
            // The caller receives whatever CreativeInfoManager.a returns for this path and stream,
            // not necessarily the stream created on the line above.
            return CreativeInfoManager.a("com.google.android.exoplayer", file.getPath(), stream);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream stream, int oneByte) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;I)V");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            stream.write(oneByte);
        } else {
            // Each write overload throws IOException when blocked, the same exception a failed
            // write raises.
            throw new IOException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream stream, byte[] buffer) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            stream.write(buffer);
        } else {
            throw new IOException();
        }
    }

    public static void fileOutputStreamWrite(FileOutputStream stream, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            stream.write(buffer, byteOffset, byteCount);
        } else {
            throw new IOException();
        }
    }

    // java.io.RandomAccessFile
    public static RandomAccessFile randomAccessFileCtor(String fileName, String mode) throws FileNotFoundException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->randomAccessFileCtor(Ljava/lang/String;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            return new RandomAccessFile(fileName, mode);
        } else {
            // The RandomAccessFile(String, String) constructor declares FileNotFoundException, so
            // a blocked open fails like an unopenable path.
            throw new FileNotFoundException();
        }
    }

    public static File fileCreateTempFile(String prefix, String suffix, File directory) throws IOException {
        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileCreateTempFile(Ljava/lang/String;Ljava/lang/String;Ljava/io/File;)Ljava/io/File;");
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            // With a null directory, File.createTempFile uses the system default temporary
            // directory.
            return File.createTempFile(prefix, suffix, directory);
        } else {
            throw new IOException();
        }
    }
}
