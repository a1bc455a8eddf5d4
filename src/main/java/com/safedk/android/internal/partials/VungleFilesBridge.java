/*
 * Wraps java.io and java.nio file calls made under the "com.vungle" key so that each one runs only
 * while FilesBridge.isFilesEnabled returns true for that key. Every wrapper first writes a debug
 * line holding its own method descriptor. Every wrapper except printWriterCtor then checks the
 * gate again on each call, so a change to the gate applies from the next call onward. A blocked
 * call either returns a neutral value (false, 0L, an empty string or an empty array) or throws the
 * checked exception the wrapped call already declares, so callers' existing handling absorbs the
 * denial. Output streams opened through the gate are passed to CreativeInfoManager.a with their
 * path, and its return value is what the caller gets.
 */
package com.safedk.android.internal.partials;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public class VungleFilesBridge {
    /**
     * A closed gate returns false, so a denied caller sees the file as not writable instead of
     * getting an exception.
     */
    public static boolean fileCanWrite(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileCanWrite(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.canWrite();
        } else {
            return false;
        }
    }

    /**
     * Denial throws a bare IOException, the same checked type File.createNewFile declares, so call
     * sites need no new catch block; a false return still means the file already existed.
     */
    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.createNewFile();
        } else {
            throw new IOException();
        }
    }

    /**
     * A closed gate reports false, which looks the same as a delete that failed on disk, and
     * nothing is removed.
     */
    public static boolean fileDelete(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * While the gate is closed every file looks absent, which sends callers down their not-found
     * paths.
     */
    public static boolean fileExists(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Denial returns a new empty String, not null, so callers that concatenate or compare the name
     * do not hit a NullPointerException.
     */
    public static String fileGetName(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.getName();
        } else {
            return new String();
        }
    }

    /**
     * Same denial rule as fileGetName: an empty String, never null.
     */
    public static String fileGetPath(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.getPath();
        } else {
            return new String();
        }
    }

    /**
     * Denial throws FileNotFoundException with no message, so it looks the same as a missing file.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * The 0L returned on denial matches what File.length reports for a file that does not exist.
     */
    public static long fileLength(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileLength(Ljava/io/File;)J");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.length();
        } else {
            return 0L;
        }
    }

    /**
     * Denial returns a zero-length array rather than null; File.listFiles itself returns null for
     * a path that is not a directory, so callers still need a null check while the gate is open.
     */
    public static File[] fileListFiles(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.listFiles();
        } else {
            return new File[0];
        }
    }

    /**
     * Same gate as the one-argument overload; the filter is consulted only when the gate is open.
     */
    public static File[] fileListFiles(File file, FilenameFilter fileNameFilter) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/io/File;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.listFiles(fileNameFilter);
        } else {
            return new File[0];
        }
    }

    /**
     * mkdir creates only the last path element and fails if a parent is missing; denial also
     * reports false.
     */
    public static boolean fileMkdir(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileMkdir(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.mkdir();
        } else {
            return false;
        }
    }

    /**
     * Unlike fileMkdir, this also creates missing parent directories; a false result can mean
     * denial, a failure, or that the directory already exists.
     */
    public static boolean fileMkdirs(File file) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.mkdirs();
        } else {
            return false;
        }
    }

    /**
     * The stream is opened before CreativeInfoManager.a runs, so the file is created or truncated
     * even before that call; the caller receives that call's return value, not the raw stream.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            return CreativeInfoManager.a("com.vungle", file.getPath(), fileOutputStream);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Like the File overload, but the path string is handed to CreativeInfoManager.a exactly as
     * given.
     */
    public static FileOutputStream fileOutputStreamCtor(String fileName) throws FileNotFoundException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return CreativeInfoManager.a("com.vungle", fileName, new FileOutputStream(fileName));
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Denial throws FileNotFoundException, the same type FileReader's constructor declares.
     */
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return new FileReader(file);
        } else {
            throw new FileNotFoundException();
        }
    }

    public static FileReader fileReaderCtor(String path) throws FileNotFoundException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return new FileReader(path);
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Denial returns false, and both files are left as they were.
     */
    public static boolean fileRenameTo(File file, File newFile) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return file.renameTo(newFile);
        } else {
            return false;
        }
    }

    /**
     * This gates a call on a writer that is already open, so a FileWriter obtained while the gate
     * was open is still refused an append after the gate closes.
     */
    public static Writer fileWriterAppend(FileWriter fileWriter, CharSequence input) throws IOException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileWriterAppend(Ljava/io/FileWriter;Ljava/lang/CharSequence;)Ljava/io/Writer;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return fileWriter.append(input);
        } else {
            throw new IOException();
        }
    }

    /**
     * The append flag goes straight to FileWriter: true adds to the end of the file, false
     * truncates it first.
     */
    public static FileWriter fileWriterCtor(File file, boolean append) throws IOException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->fileWriterCtor(Ljava/io/File;Z)Ljava/io/FileWriter;");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            return new FileWriter(file, append);
        } else {
            throw new IOException();
        }
    }

    /**
     * Marked for API level O because java.nio.file.Files exists only from Android 8.0, so callers
     * must check the SDK level before calling; unlike File.delete, Files.delete throws when the
     * path is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void filesDelete(Path path) throws IOException {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->filesDelete(Ljava/nio/file/Path;)V");

        if (FilesBridge.isFilesEnabled("com.vungle")) {
            Files.delete(path);
        } else {
            throw new IOException();
        }
    }

    /**
     * This only logs and wraps; there is no gate check, so whether output reaches a file depends
     * on how the Writer was obtained.
     */
    public static PrintWriter printWriterCtor(Writer out) {
        Logger.d("VungleFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/VungleFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(out);
    }
}
