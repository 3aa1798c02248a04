/*
 * Provides one shared set of file helpers: deleting a file tree while counting the bytes freed,
 * saving or Base64-encoding a bitmap as PNG, reading a whole file into memory, and finding app
 * storage folders. The methods are independent and share no state beyond the eagerly built
 * singleton. getStorageDir asks SystemUtil which storage is available and gets the Context from
 * AppUtil.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.wyxlib.libcommon.log.WLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 文件处理工具类
 * </pre>
 */
public class FileUtil {
    /**
     * Built when the class loads; the private constructor keeps getInstance the only way to reach
     * it.
     */
    private static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 递归删除文件
     *
     * @param fileOrDirectory 文件或目录路径
     * @return 已删除的字节数
     */
    public double deleteRecursive(String fileOrDirectory) {
        // Freed bytes are counted per file as the size before deletion minus any size left
        // afterwards, so a file that fails to delete adds 0. A path that does not exist returns 0.
        double deleteFileSize = 0;
        File delFile = new File(fileOrDirectory);
        if (!delFile.exists()) {
            // 不存在
            return deleteFileSize;
        }
        if (delFile.isDirectory()) {
            // 目录
            String[] list = delFile.list();
            // list() gives null on an I/O error; that case is treated like an empty directory and
            // the directory itself is deleted, counting 0 bytes.
            if (list == null || list.length == 0) {
                // 空目录
                delFile.delete();
                return deleteFileSize;
            }
            for (String sonPath : list) {
                // Child paths are built from the absolute parent path, so recursion always works
                // on absolute paths.
                File son = new File(delFile.getAbsolutePath() + File.separator + sonPath);
                if (son.isDirectory()) {
                    deleteFileSize += deleteRecursive(son.getAbsolutePath());
                } else {
                    double tempSize = son.length();
                    son.delete();
                    // Example: a 100-byte file that deletes adds 100 - 0 = 100, while one that
                    // fails to delete adds 100 - 100 = 0.
                    deleteFileSize += (tempSize - (son.exists() ? son.length() : 0));
                }
            }
            // The directory is listed again because some children may have failed to delete; it is
            // removed only if it is now empty, so a tree holding a stuck file keeps its parent
            // folders.
            list = delFile.list();
            // delete the directory
            if (list == null || list.length == 0) {
                delFile.delete();
            }
        } else {
            // file
            double tempSize = delFile.length();
            delFile.delete();
            deleteFileSize += (tempSize - (delFile.exists() ? delFile.length() : 0));
        }
        return deleteFileSize;
    }

    /**
     * 保存 bitmap 图片到本地
     *
     * @param dir      图片的存储路径
     * @param bitmap   图片
     * @param level    图片质量
     * @return 图片文件
     * @throws IOException IO Exception
     */
    public File saveBitmap(File dir, Bitmap bitmap, int level, String picName) throws IOException {
        if (TextUtils.isEmpty(picName)) {
            throw new IllegalArgumentException("文件名不能为空");
        }
        String name = TextUtils.isEmpty(picName) ? System.currentTimeMillis() + "" : picName;// 未指定文件名的化 用当前时间作为文件名
        // The result is always "<picName>.png" inside dir. An existing file of that name is
        // truncated and overwritten.
        File file = new File(dir, name + ".png");
        FileOutputStream fos = null;
        try {
            // The mkdirs result is ignored; if the folder still does not exist, createNewFile
            // throws an IOException to the caller.
            dir.mkdirs(); // 创建文件夹
            file.createNewFile(); // 创建文件
            fos = new FileOutputStream(file);

            // PNG is lossless, and Android ignores the quality argument for it, so level does not
            // change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, level, fos);
        } finally {
            // Flush and close run only if the stream was opened, so a failure in mkdirs or
            // createNewFile leaves nothing to release.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return file;
    }

    public String bitmapToBase64(Bitmap bitmap, int level) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, level, baos);
        // Base64.DEFAULT inserts line breaks into long output; callers that need one unbroken line
        // must strip them or use different flags.
        String result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        baos.close();
        return result;
    }

    public byte[] readFileToBytes(File file) {
        byte[] bytes = null;
        if (file.exists()) {
            ByteArrayOutputStream baos = null;
            BufferedOutputStream bos = null;
            BufferedInputStream fis = null;
            try {
                // 10 << 10 is 10240, so both buffers and the read chunk are 10 KiB.
                fis = new BufferedInputStream(new FileInputStream(file), 10 << 10);
                baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos, 10 << 10);
                final int len = 10 << 10;
                byte[] tem = new byte[len];
                int readBytes = 0;
                // read returns -1 only at end of file, so every chunk up to the last partial one
                // is copied.
                while ((readBytes = fis.read(tem, 0, len)) != -1) {
                    bos.write(tem, 0, readBytes);
                }
                bos.flush();
                // bytes is set only when the whole copy succeeds; a missing file or any read error
                // returns null.
                bytes = baos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != bos) {
                        bos.close();
                    }
                    if (null != baos) {
                        baos.close();
                    }
                    if (null != fis) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The log reports a length of 0 when the result is null.
        WLog.info("FileUtil", "readFileToBytes.file = " + file + ", bytes.length = " + (bytes == null ? 0 : bytes.length));
        return bytes;
    }

    /**
     * 获取存储目录下的指定文件夹
     *
     * @return 文件夹
     */
    public File getStorageDir(String fileDir) {
        File file = null;
        File dir = null;
        // The app's external files directory is preferred; internal storage is used only when
        // external storage is unavailable.
        if (SystemUtil.getInstance().isExternalStorageAvailable()) {
            dir = AppUtil.getInstance().getContext().getExternalFilesDir(null);// 外部存储
        } else if (SystemUtil.getInstance().isInternalStorageAvailable()) {
            dir = AppUtil.getInstance().getContext().getFilesDir();// 内部存储
        }
        // If neither storage is available, or getExternalFilesDir returns null, the method returns
        // null.
        if (dir != null) {
            file = new File(dir.getAbsolutePath() + File.separator + fileDir);
            // 如果文件夹不存在,则创建文件夹
            if (!file.exists()) {
                // The mkdirs result is ignored, so the returned File may still not exist.
                file.mkdirs();
            }
        }

        return file;
    }

    /**
     * 获取文件跟目录
     *
     * @return SD 卡根地址
     */
    public String getRootPath() {
        boolean mounted = false;
        mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // The non-short-circuit & always calls getExternalStorageDirectory, even when storage is
        // not mounted. Both conditions must hold for a path to be returned.
        boolean sDCardExist = mounted & Environment.getExternalStorageDirectory().exists();
        if (sDCardExist) {
            // Only the path is built; the folder is not created here.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/58微营销";
        }
        return null;
    }
}
