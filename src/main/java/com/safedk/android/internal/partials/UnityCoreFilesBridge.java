/*
 * Guards file operations made for the com.unity3d.services.core package. Each method except
 * printWriterCtor logs its own signature and asks FilesBridge.isFilesEnabled whether file access
 * is allowed before it makes the java.io or java.nio call. When access is off, the query methods
 * return a neutral value: false, an empty string, 0 or an empty array. Creation, stream, read and
 * write calls throw FileNotFoundException or IOException instead. The two single-argument
 * FileOutputStream constructors pass the new stream to CreativeInfoManager.a and return what it
 * gives back.
 */
package com.safedk.android.internal.partials;

import android.support.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public class UnityCoreFilesBridge {
    
    /**
     * Unlike the other boolean wrappers, this one throws IOException when access is disabled
     * instead of returning false. Callers therefore see the same failure type that a real
     * createNewFile error would produce.
     */
    public static boolean fileCreateNewFile(File instance) throws IOException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new IOException();
        }
        return instance.createNewFile();
    }
    
    public static boolean fileDelete(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // When access is disabled this returns false, which the caller cannot tell apart from a
        // delete that failed.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return false;
        }
        return instance.delete();
    }
    
    public static boolean fileExists(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileExists(Ljava/io/File;)Z");
        // When access is disabled, the file is reported as absent whether or not it exists on
        // disk.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return false;
        }
        return instance.exists();
    }
    
    public static String fileGetName(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        // When access is disabled this returns a new empty string, not null, so callers that use
        // the name keep running but see an empty one.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return new String();
        }
        return instance.getName();
    }
    
    public static String fileGetPath(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return new String();
        }
        return instance.getPath();
    }
    
    public static long fileLength(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileLength(Ljava/io/File;)J");
        // The 0 returned when access is disabled matches what File.length reports for a missing
        // file.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return 0L;
        }
        return instance.length();
    }
    
    public static File[] fileListFiles(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // When access is disabled this returns an empty array. File.listFiles itself returns null
        // for a non-directory or on an I/O error, so callers still need a null check.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return new File[0];
        }
        return instance.listFiles();
    }
    
    /**
     * The filter runs only when access is enabled. A disabled check returns the empty array
     * without consulting it.
     */
    public static File[] fileListFiles(File instance, FilenameFilter filter) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/io/File;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return new File[0];
        }
        return instance.listFiles(filter);
    }
    
    public static boolean fileMkdirs(File instance) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        // When access is disabled this returns false, the same result mkdirs gives when the
        // directories could not be created.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return false;
        }
        return instance.mkdirs();
    }
    
    /**
     * Both flags pass through unchanged. With ownerOnly false, File.setReadable applies the read
     * permission to everybody rather than only the owner.
     */
    public static boolean fileSetReadable(File instance, boolean readable, boolean ownerOnly) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileSetReadable(Ljava/io/File;ZZ)Z");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            return false;
        }
        return instance.setReadable(readable, ownerOnly);
    }
    
    /**
     * Only logs and constructs, with no enabled check, so it works even while file access is off.
     * With autoFlush true, println, printf and format flush the writer.
     */
    public static PrintWriter printWriterCtor(Writer out, boolean autoFlush) {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->printWriterCtor(Ljava/io/Writer;Z)Ljava/io/PrintWriter;");
        return new PrintWriter(out, autoFlush);
    }
    
    public static FileOutputStream fileOutputStreamCtor(File f) throws FileNotFoundException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new FileNotFoundException();
        }
        // Opening the stream creates the file or truncates an existing one before
        // CreativeInfoManager.a sees it.
        FileOutputStream fileOutputStream = new FileOutputStream(f);
        // The caller receives whatever CreativeInfoManager.a returns for this package, path and
        // open stream, not necessarily the raw stream.
        return CreativeInfoManager.a("com.unity3d.services.core", f.getPath(), fileOutputStream);
    }
    
    /**
     * In this append variant, a true append adds writes to the end of the existing file. Unlike
     * the single-argument overloads, the stream is returned directly without passing through
     * CreativeInfoManager.a.
     */
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new FileNotFoundException();
        }
        return new FileOutputStream(file, append);
    }
    
    public static FileOutputStream fileOutputStreamCtor(String name) throws FileNotFoundException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new FileNotFoundException();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(name);
        // The raw name string is passed to CreativeInfoManager.a as the path, in the same place
        // the File overload passes f.getPath().
        return CreativeInfoManager.a("com.unity3d.services.core", name, fileOutputStream);
    }
    
    public static void fileOutputStreamWrite(FileOutputStream instance, byte[] buffer) throws IOException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // The check runs on every write. A stream opened while access was enabled fails with
        // IOException once access is turned off.
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new IOException();
        }
        instance.write(buffer);
    }
    
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }
    
    /**
     * Returns the number of bytes read into buffer starting at byteOffset, or -1 at end of stream,
     * as FileInputStream.read does. It is checked on every call, just like writes.
     */
    public static int fileInputStreamRead(FileInputStream instance, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new IOException();
        }
        return instance.read(buffer, byteOffset, byteCount);
    }
    
    /**
     * mode goes to RandomAccessFile unchecked, and RandomAccessFile rejects anything other than r,
     * rw, rws or rwd with IllegalArgumentException.
     */
    public static RandomAccessFile randomAccessFileCtor(String path, String mode) throws FileNotFoundException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->randomAccessFileCtor(Ljava/lang/String;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(path, mode);
    }
    
    /**
     * Reads the whole file into one array in memory. The annotation limits it to API 26, the first
     * Android level that offers java.nio.file.
     */
    @RequiresApi(api = 26)
    public static byte[] filesReadAllBytes(Path path) throws IOException {
        Logger.d("UnityCoreFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/UnityCoreFilesBridge;->filesReadAllBytes(Ljava/nio/file/Path;)[B");
        if (!FilesBridge.isFilesEnabled("com.unity3d.services.core")) {
            throw new IOException();
        }
        return Files.readAllBytes(path);
    }
}
