package com.dortefen.wyxlib.libvmedia.unsafe;

/**
 * Static JNI entry points; the Java side checks no sizes or offsets, so the arrays and dimensions
 * passed must agree before calling.
 */
public class Libyuv {

    static {
        // Loads the vmedia library shared with X264Encoder; failure surfaces on first use of this
        // class.
        System.loadLibrary("vmedia");
    }

    /**
     * RGBA转换到I420格式
     * @param src_rgb24 RGBA格式数据
     * @param width 图片宽度
     * @param height 图片高度
     * @param crop_x 要拷贝的图片初始点位置x
     * @param crop_y 要拷贝的图片初始点位置y
     * @param is_reverse_draw 表明srd_rgb24是否是从底部起始点开始渲染的
     * @return I420字节数组
     */
    public static native byte[] rgbaToI420(byte[] src_rgb24, int width, int height, int crop_x, int crop_y,
                                           int is_reverse_draw);

    /**
     * RGBA转换到NV12格式
     * @param src_rgb24 RGBA格式数据
     * @param width 图片宽度
     * @param height 图片高度
     * @param crop_x 要拷贝的图片初始点位置x
     * @param crop_y 要拷贝的图片初始点位置y
     * @param is_reverse_draw 表明srd_rgb24是否是从底部起始点开始渲染的
     * @return NV12字节数组
     */
    public static native byte[] rgbaToNV12(byte[] src_rgb24, int width, int height, int crop_x, int crop_y,
                                               int is_reverse_draw);

    /**
     * NV21转换到I420格式，参数类似rgbaToI420
     */
    public static native byte[] nv21ToI420(byte[] src_nv21, int width, int height, int crop_x, int crop_y,
                                                            int is_reverse_draw);
}
