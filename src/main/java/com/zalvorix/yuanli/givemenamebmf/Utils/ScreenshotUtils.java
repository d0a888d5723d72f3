/*
 * Produces bitmaps of views for sharing: a plain capture of one view, or a full-length capture of
 * a ScrollView's content. saveScreenshot stacks that capture under a header image from resources,
 * writes the result as a JPEG to a folder on external storage and returns the file's path.
 * captureScrollView changes its children's backgrounds while drawing, so it must run on the thread
 * that owns the views.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import com.zalvorix.yuanli.givemenamebmf.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * description
 * 该工具用于分享时进行长截图；若调用captureView方法则进行普通截图
 */
public class ScreenshotUtils {
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);  //开启view的缓存
        // The cache bitmap is copied before the cache is turned off, because disabling the cache
        // releases the bitmap it handed out.
        Bitmap screenShot = Bitmap.createBitmap(view.getDrawingCache());    //创建一个Bitmap用来存储绘制的内容
        view.setDrawingCacheEnabled(false); //关闭view的缓存，以免影响View的显示
        return screenShot;
    }

    public static Bitmap captureScrollView(ScrollView view) {
        // The height is the sum of the children's laid-out heights, which covers the whole
        // scrolled content rather than only the visible part; with no children, or before layout,
        // it is 0 and createBitmap throws.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();   //获取scrollview高度
            view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); //设置ScrollView子View的背景颜色为白色
        }
        // RGB_565 has no alpha and a new bitmap starts black, which is why the children were
        // painted white first.
        Bitmap screenShot=Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.RGB_565);  //直接创建出一个大小和ScrollView的大小一样的图片(ScrollView所展示内容的高度)
        final Canvas canvas = new Canvas(screenShot);
        view.draw(canvas);
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
            // Whatever background a child had before is replaced by transparent here.
            view.getChildAt(i).setBackgroundColor(Color.parseColor("#00000000")); //恢复ScrollView子View的背景颜色为透明
        }
        return screenShot;
    }


    public static String saveScreenshot(ScrollView view, Context context) {
        view.setDrawingCacheEnabled(true);
        Bitmap headbmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_head);
        Bitmap bodybmp = captureScrollView(view);
        view.setDrawingCacheEnabled(false);

        int width = bodybmp.getWidth();
        int height = bodybmp.getHeight();
        int headheight = headbmp.getHeight();

        // 头图在上，长截图在下拼接成一张图片
        Bitmap bmp = Bitmap.createBitmap(width,headheight+height, headbmp.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(headbmp, new Matrix(), null);
        canvas.drawBitmap(bodybmp, 0,headheight,null);


        File file = new File(Environment.getExternalStorageDirectory(), "GiveMeName");
        if (!file.exists()) {
            file.mkdir();
        }
        // Naming files by millisecond timestamp keeps successive shares from overwriting each
        // other.
        String currentTimeString = String.valueOf(System.currentTimeMillis()) + ".jpg";
        File fileImage = new File(file, currentTimeString);
        try (FileOutputStream outStream = new FileOutputStream(fileImage)) {
            // compress reports a failed write by returning false.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                throw new IOException("JPEG not written");
            }
            outStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            fileImage.delete();
        }
        // The path is returned either way, but a failed write leaves no file there, so callers
        // check that it exists before sharing it.
        return fileImage.getAbsolutePath();
    }
}
