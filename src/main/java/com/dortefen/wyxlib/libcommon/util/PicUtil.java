/*
 * Shrinks a bitmap into JPEG bytes no larger than a given length by lowering the quality in steps
 * until the output fits, and throws when no tried quality fits or compression fails.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 图片处理工具类
 * </pre>
 */
public class PicUtil {
    private static final PicUtil INSTANCE = new PicUtil();

    private PicUtil() {
    }

    public static PicUtil getInstance() {
        return INSTANCE;
    }

    public byte[] compressToLength(Bitmap pShotPic, int targetLength) throws Exception {
        if (targetLength < 1) {
            throw new IllegalArgumentException("target length illega");
        }
        if (pShotPic == null) {
            throw new IllegalArgumentException("soure bitmap is null");
        }

        // Quality runs 100, 95, ..., 5, which is 20 attempts; after 5 it becomes 0 and the loop
        // ends. Example: a limit of 50000 with 80000 bytes at 100, 60000 at 95 and 48000 at 90
        // returns the bytes made at 90.
        int quality = 100;
        //压缩的最小阀,防止circle always
        while (quality > 1) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                pShotPic.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] bytes = baos.toByteArray();
                int len = bytes.length;
                if (len <= targetLength) {
                    return bytes;
                }
                quality -= 5;
            } catch (Exception e) {
                Log.e("PicUtil", "compress bitmap error", e);
                // A compression error ends the loop early and leads to the same generic Exception
                // as running out of quality steps.
                break;
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //代码跑到这里，说明压缩出错了 抛出exception
        throw new Exception("source bitmap too bit");
    }

}
