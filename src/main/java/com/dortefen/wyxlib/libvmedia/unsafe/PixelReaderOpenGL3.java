/*
 * Same static init, read, destroy sequence as the OpenGL 2 reader with identical signatures, but
 * bound to its own native library, so the two keep separate native state.
 */
package com.dortefen.wyxlib.libvmedia.unsafe;

import java.nio.ByteBuffer;

public class PixelReaderOpenGL3 {
    static {
        System.loadLibrary("pixelreader_opengl_3");
    }

    /**
     * 初始化截图封装类
     */
    public static native boolean init(int w, int h, int fmt, ByteBuffer arr_rgb);

    /**
     * 执行截图请求
     * @param has_mask 是否使用了模具滤镜，用于切换截图函数
     * @param is_reverse 是否反转截图，用于切换截图函数
     */
    public static native boolean read(int has_mask, int is_reverse);

    /**
     * 销毁截图封装类、回收内存空间
     */
    public static native void destroy();
}
