/*
 * Static wrappers stand in for java.io and java.nio file calls made on behalf of the
 * com.mintegral.msdk package. Each wrapper first passes its own signature string to Logger.d. Most
 * then ask FilesBridge.isFilesEnabled for that package before touching the file system. When the
 * answer is false, boolean and length queries return false or 0, and name and listing queries
 * return empty values. Stream, reader, writer and write calls throw IOException or
 * FileNotFoundException instead of opening anything. Three wrappers also pass the opened stream
 * together with its path or descriptor to CreativeInfoManager.a.
 */
package com.safedk.android.internal.partials;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

/**
 * Holds no state, and every method is static. Each call asks isFilesEnabled afresh, so a change of
 * that flag takes effect on the very next wrapped call.
 */
public class MintegralFilesBridge {


    /**
     * The && short-circuits, so when files are disabled canRead is never reached. The answer is
     * then false even for a readable file.
     */
    public static boolean fileCanRead(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.canRead();
    }

    /**
     * A disabled state surfaces as a bare IOException, the same type createNewFile itself
     * declares, so existing catch blocks in callers still apply.
     */
    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        return file.createNewFile();
    }

    public static boolean fileDelete(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileDelete(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.delete();
    }

    /**
     * Returns false when disabled, so to the caller every file looks missing.
     */
    public static boolean fileExists(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileExists(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") && file.exists();
    }

    /**
     * When disabled, returns a new empty String rather than null, so callers can still call String
     * methods on the result.
     */
    public static String fileGetName(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.getName() : new String();
    }
    public static String fileGetPath(File f) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? f.getPath() : new String();
    }

    /**
     * The check runs on each call, so a stream opened while files were enabled reports IOException
     * here once they are disabled.
     */
    public static int fileInputStreamAvailable(FileInputStream fis) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        return fis.available();
    }

    /**
     * Unlike the String overload, this one opens the stream without any CreativeInfoManager.a
     * call.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }

    public static FileInputStream fileInputStreamCtor(String fileName) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        // The stream is opened before CreativeInfoManager.a sees it. If the constructor throws
        // FileNotFoundException, that call is skipped and the exception reaches the caller.
        FileInputStream ret = new FileInputStream(fileName);

        CreativeInfoManager.a("com.mintegral.msdk", ret, fileName);
        return ret;
    }
    public static FileDescriptor fileInputStreamGetFD(FileInputStream fis) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            // Throws FileNotFoundException, a subclass of IOException, so it still fits the
            // declared throws clause.
            throw new FileNotFoundException();
        }

        // The descriptor is fetched first so that CreativeInfoManager.a receives both the stream
        // and its descriptor. The same local descriptor is then returned to the caller.
        FileDescriptor descriptor = fis.getFD();
        CreativeInfoManager.a("com.mintegral.msdk", fis, descriptor);
        return descriptor;
    }

    /**
     * Returns 0 when disabled, the same value File.length gives for a file that does not exist.
     */
    public static long fileLength(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileLength(Ljava/io/File;)J");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.length() : 0;
    }

    /**
     * File.list returns null for a path that is not a directory, so callers still need a null
     * check when files are enabled. The disabled branch always yields an empty array instead.
     */
    public static String[] fileList(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.list() : new String[0];
    }

    public static File[] fileListFiles(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.listFiles() : new File[0];
    }

    /**
     * The filter is applied only on the enabled branch. When disabled, it is never invoked and an
     * empty array comes back.
     */
    public static File[] fileListFiles(File dir, FileFilter fileFilter) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? dir.listFiles(fileFilter) : new File[0];
    }

    /**
     * Returns false when disabled, the same result mkdir gives when it could not create the
     * directory, so callers cannot tell the two cases apart.
     */
    public static boolean fileMkdir(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.mkdir() : false;
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? file.mkdirs() : false;
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        // Constructing the FileOutputStream opens the file, truncating an existing one, before
        // CreativeInfoManager.a runs. Whatever that call returns is what the caller receives.
        return CreativeInfoManager.a("com.mintegral.msdk", file.getPath(), new FileOutputStream(file));
    }

    /**
     * The append overload returns the stream directly, without the CreativeInfoManager.a step used
     * by the single-argument overload.
     */
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        return new FileOutputStream(file, append);
    }

    /**
     * There is no isFilesEnabled check here, so wrapping an existing descriptor proceeds whatever
     * the flag is. The descriptor is also appended to a second Logger.d message.
     */
    public static FileOutputStream fileOutputStreamCtor(FileDescriptor fd) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamCtor(Ljava/io/FileDescriptor;)Ljava/io/FileOutputStream;");
        Logger.d("SafeDKFiles", "inside fileOutputStreamCtor(FileDescriptor fd)" + fd);
        return new FileOutputStream(fd);

    }

    /**
     * Because the flag is checked per write, a stream opened while files were enabled starts
     * throwing IOException on writes once they are disabled.
     */
    public static void fileOutputStreamWrite(FileOutputStream fos, byte[] b) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        fos.write(b);
    }

    public static void fileOutputStreamWrite(FileOutputStream fos, byte[] b, int off, int len) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        fos.write(b, off, len);
    }

    /**
     * Gated like the stream constructors; when disabled, the file is never opened.
     */
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        return new FileReader(file);
    }

    public static FileReader fileReaderCtor(String fileName) throws FileNotFoundException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        return new FileReader(fileName);
    }

    /**
     * Returns false when disabled, which looks to the caller like an ordinary failed rename.
     */
    public static boolean fileRenameTo(File f, File dest) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? f.renameTo(dest) : false;
    }

    public static boolean fileSetLastModified(File f, long time) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileSetLastModified(Ljava/io/File;J)Z");
        return FilesBridge.isFilesEnabled("com.mintegral.msdk") ? f.setLastModified(time) : false;
    }

    /**
     * Throws IOException when disabled, the type FileWriter's constructor itself declares.
     */
    public static FileWriter fileWriterCtor(File file) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->fileWriterCtor(Ljava/io/File;)Ljava/io/FileWriter;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        return new FileWriter(file);
    }

    /**
     * Marked for Android O because java.nio.file is only available from that API level. The
     * options array passes through to Files.newInputStream unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static InputStream filesNewInputStream(Path path, OpenOption... options) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->filesNewInputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/InputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        return Files.newInputStream(path, options);
    }

    /**
     * Not gated: the given Writer is wrapped whatever the files flag is, because any file access
     * already went through the Writer's own construction.
     */
    public static PrintWriter printWriterCtor(Writer out) {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(out);
    }

    /**
     * Same gating as filesNewInputStream. Options such as APPEND or CREATE go to
     * Files.newOutputStream unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static OutputStream filesNewOutputStream(Path path, OpenOption... options) throws IOException {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->filesNewOutputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/OutputStream;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new IOException();
        }
        return Files.newOutputStream(path, options);
    }

   /**
    * The mode is passed straight through. RandomAccessFile rejects modes other than r, rw, rws and
    * rwd with an IllegalArgumentException, which is not caught here.
    */
   public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException
   {
       Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
       if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
           throw new FileNotFoundException();
       }
       return new RandomAccessFile(file, mode);
   }

    /**
     * Same rule as the File overload, with the path given as a String.
     */
    public static RandomAccessFile randomAccessFileCtor(String name, String mode) throws FileNotFoundException
    {
        Logger.d("MintegralFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MintegralFilesBridge;->randomAccessFileCtor(Ljava/lang/String;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        if (!FilesBridge.isFilesEnabled("com.mintegral.msdk")) {
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(name, mode);
    }

}
