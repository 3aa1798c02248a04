/*
 * Supplies Fresco memory-cache limits sized from the device's per-app memory class. get() takes a
 * byte cap from getMaxCacheSize() and builds MemoryCacheParams with it. The eviction-queue size is
 * set to a quarter of that cap, and the count and single-entry limits are left unbounded.
 */
package com.dortefen.weiyingxiao.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager mActivityManager;

    public MemoryCacheParamsSupplier(Context context) {
        //需要把context.getApplicationContext()传入进来
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Memory class is in megabytes: 24 MB gives a 4 MB cap, 48 MB gives 6 MB, and 128 MB gives 128
     * / 4 = 32 MB on API 11 and later.
     */
    private int getMaxCacheSize() {
        //设置内存图片缓存使用的最大值
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            //低于3.0的版本最大值设置为固定8M
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return 8 * ByteConstants.MB;
            } else {
                return maxMemory / 4;
            }
        }
    }

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = getMaxCacheSize();
        // With a 32 MB cap, up to 8 MB of entries may wait for eviction.
        return new MemoryCacheParams(maxCacheSize,//内存缓存中图片的总大小
            Integer.MAX_VALUE, //内存缓存中图片的最大允许的数量。
                maxCacheSize / 4,//内存缓存中准备清除但尚未被删除的总图片的大小。
            Integer.MAX_VALUE,//内存缓存中准备清除的总图片的数量。
        Integer.MAX_VALUE);//内存缓存图片的单个图片的最大大小。
    }
}
