package com.norbetra.geetolsdk.yuanlilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.e.b.j;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.e;

/**
 * 图片加载工具类
 * 封装Glide框架，支持多种图片加载场景
 */
public class ImageLoader {

    /**
     * Set once, the first time getInstance runs. It is never reset.
     */
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * 获取单例实例
     */
    public static ImageLoader getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 基础图片加载
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     */
    public <T> void load(Context context, ImageView imageView, T url) {
        // url is generic, so any model type Glide.with(context).load accepts can be passed. Every
        // call uses Priority.NORMAL and DiskCacheStrategy.ALL.
        Glide.with(context)
                .load(url)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(imageView);
    }

    /**
     * 带占位符和错误图的图片加载
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     * @param animate 是否启用动画
     */
    public <T> void loadWithOptions(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes, boolean animate) {
        // Only this branch sets the priority and DiskCacheStrategy.ALL and calls f(). When animate
        // is false, just the placeholder and error resources are set.
        if (animate) {
            Glide.with(context)
                    .load(url)
                    .d(placeholderRes)
                    .j(errorRes)
                    .f()
                    .a(Priority.NORMAL)
                    .a(DiskCacheStrategy.ALL)
                    .a(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .d(placeholderRes)
                    .j(errorRes)
                    .a(imageView);
        }
    }

    /**
     * 加载缩略图（50%大小）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadThumbnail(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // 0.5f is a fixed argument. Callers cannot choose another value through this method.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(0.5f)
                .a(imageView);
    }

    /**
     * 加载指定尺寸的图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param width 目标宽度
     * @param height 目标高度
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadResized(Context context, ImageView imageView, T url,
            int width, int height, int placeholderRes, int errorRes) {
        // width and height are passed through unchecked. Zero or negative values are not rejected
        // here.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .e(width, height)
                .a(imageView);
    }

    /**
     * 加载模糊图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadBlurred(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // The blur argument 20 is the same in loadBlurredCircle and loadBlurredRounded. Change all
        // three together to keep them matching.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(new Transformation[]{new BlurTransformation(context, 20)})
                .a(imageView);
    }

    /**
     * 加载圆形图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadCircle(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(new Transformation[]{new CropCircleTransformation(context)})
                .a(imageView);
    }

    /**
     * 加载模糊圆形图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadBlurredCircle(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // Both transformations are passed in one varargs call, with the blur first. The
        // single-effect methods pass a one-element array instead.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(new BlurTransformation(context, 20), new CropCircleTransformation(context))
                .a(imageView);
    }

    /**
     * 加载圆角图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     * @param radius 圆角半径
     */
    public <T> void loadRounded(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes, int radius) {
        // The same radius value is used for both arguments of e.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(new Transformation[]{new e(context, radius, radius)})
                .a(imageView);
    }

    /**
     * 加载模糊圆角图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadBlurredRounded(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // Unlike loadRounded, the arguments to e are fixed at 20 and not taken from a parameter.
        Glide.with(context)
                .load(url)
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(new BlurTransformation(context, 20), new e(context, 20, 20))
                .a(imageView);
    }

    /**
     * 加载静态图片（不加载GIF动画）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadBitmap(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // p() is called right after load, before the placeholder and error resources are set, as
        // in loadBitmapThumbnail.
        Glide.with(context)
                .load(url)
                .p()
                .d(placeholderRes)
                .j(errorRes)
                .f()
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(imageView);
    }

    /**
     * 加载静态图片缩略图
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public <T> void loadBitmapThumbnail(Context context, ImageView imageView, T url,
            int placeholderRes, int errorRes) {
        // Here f() comes before the placeholder and error calls, while the other methods call it
        // after them.
        Glide.with(context)
                .load(url)
                .p()
                .f()
                .d(placeholderRes)
                .j(errorRes)
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(0.5f)
                .a(imageView);
    }

    /**
     * 加载图片URL
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     */
    public void loadUrl(Context context, ImageView imageView, String url,
            int placeholderRes, int errorRes) {
        // This chain starts with a(url) instead of load(url). Here placeholderRes goes to b() and
        // errorRes to d(), not d() and j() as in the generic methods, so don't copy calls between
        // the two styles.
        Glide.with(context)
                .a(url)
                .j()
                .b(placeholderRes)
                .d(errorRes)
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .a(imageView);
    }

    /**
     * 加载图片并获取Bitmap
     * @param context 上下文
     * @param url 图片URL
     * @param placeholderRes 占位符资源ID
     * @param errorRes 错误图资源ID
     * @param simpleTarget 简单目标
     */
    public void loadBitmapInto(Context context, String url, int placeholderRes,
            int errorRes, j<Bitmap> simpleTarget) {
        // Instead of an ImageView, the result goes to the given j<Bitmap> through b(simpleTarget).
        // Otherwise the chain is the same as loadUrl.
        Glide.with(context)
                .a(url)
                .j()
                .b(placeholderRes)
                .d(errorRes)
                .a(Priority.NORMAL)
                .a(DiskCacheStrategy.ALL)
                .b(simpleTarget);
    }

    /**
     * 清除请求
     * @param context 上下文
     */
    public void clearRequests(Context context) {
        Glide.with(context).c();
    }

    /**
     * 恢复请求
     * @param context 上下文
     */
    public void resumeRequests(Context context) {
        Glide.with(context).e();
    }

    /**
     * 清除磁盘缓存
     * @param context 上下文
     */
    public void clearDiskCache(final Context context) {
        // Runs on a new thread so the caller returns at once. Each call starts its own thread, and
        // nothing waits for it to finish.
        new Thread(() -> Glide.get(context).l()).start();
    }

    /**
     * 清除内存缓存
     * @param context 上下文
     */
    public void clearMemoryCache(Context context) {
        Glide.get(context).k();
    }

    /**
     * 清除所有缓存
     * @param context 上下文
     */
    public void clearCache(Context context) {
        // Memory runs first and synchronously. The disk step then starts in the background, so
        // this method returns before that step is done.
        clearMemoryCache(context);
        clearDiskCache(context);
    }
}
