package com.norbetra.geetolsdk.yuanlilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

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
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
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
        // Only this branch sets the priority and DiskCacheStrategy.ALL and calls crossFade(). When animate
        // is false, just the placeholder and error resources are set.
        if (animate) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(errorRes)
                    .crossFade()
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(errorRes)
                    .into(imageView);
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
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(imageView);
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
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(imageView);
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
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new BlurTransformation(context, 20)})
                .into(imageView);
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
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .into(imageView);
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
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(context, 20), new CropCircleTransformation(context))
                .into(imageView);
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
        // The same radius value is used for both arguments of RoundedCornersTransformation.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, radius, radius)})
                .into(imageView);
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
        // Unlike loadRounded, the arguments to RoundedCornersTransformation are fixed at 20 and not taken from a parameter.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(errorRes)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(context, 20), new RoundedCornersTransformation(context, 20, 20))
                .into(imageView);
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
        // asBitmap() is called right after load, before the placeholder and error resources are set, as
        // in loadBitmapThumbnail.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(placeholderRes)
                .error(errorRes)
                .animate(android.R.anim.fade_in)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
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
        // Here the fade-in comes before the placeholder and error calls, while the other methods call it
        // after them.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .animate(android.R.anim.fade_in)
                .placeholder(placeholderRes)
                .error(errorRes)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(imageView);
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
        // This chain takes a String url and loads it as a Bitmap.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(placeholderRes)
                .error(errorRes)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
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
            int errorRes, SimpleTarget<Bitmap> simpleTarget) {
        // Instead of an ImageView, the result goes to the given SimpleTarget<Bitmap> through into(simpleTarget).
        // Otherwise the chain is the same as loadUrl.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(placeholderRes)
                .error(errorRes)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(simpleTarget);
    }

    /**
     * 清除请求
     * @param context 上下文
     */
    public void clearRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复请求
     * @param context 上下文
     */
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * 清除磁盘缓存
     * @param context 上下文
     */
    public void clearDiskCache(final Context context) {
        // Runs on a new thread so the caller returns at once. Each call starts its own thread, and
        // nothing waits for it to finish.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    /**
     * 清除内存缓存
     * @param context 上下文
     */
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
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
