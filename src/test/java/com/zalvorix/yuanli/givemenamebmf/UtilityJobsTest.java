/*
 * Calls the project's helpers directly: HttpUtils against the server at ApiUrls.SERVER and a
 * closed loopback port, Md5Utils, Volley callbacks, LogUtils levels, PermissionHelper, screenshot
 * capture, and the Glide-backed image loader. Network and image calls finish on other threads, so
 * tests poll with Screens.waitUntil until the answers arrive and only then assert. Native graphics
 * mode gives bitmaps real pixels, which the screenshot and image checks read.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norbetra.geetolsdk.yuanlilib.util.ImageLoader;
import com.norbetra.geetolsdk.yuanlilib.util.PermissionHelper;
import com.zalvorix.yuanli.givemenamebmf.Utils.HttpUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.Md5Utils;
import com.zalvorix.yuanli.givemenamebmf.Utils.ScreenshotUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.VolleyCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK and utility calls, and the rules of HttpUtils and Md5Utils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    /** A loopback address where nothing listens. */
    private static String closedPort() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket at the end of try leaves
        // that port with no listener, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void httpUtilsGetAndPostDeliverTheServersAnswer() throws Exception {
        AtomicReference<String> got = new AtomicReference<>(), posted = new AtomicReference<>(), logged = new AtomicReference<>();
        // getAsync and postAsync take a one-argument callback, here a setter; postAsyncLogged
        // takes a listener with success and error.
        HttpUtils.getAsync(ApiUrls.buildBenmingUrl("鼠"), got::set);
        // The body is already form-encoded, with the value percent-encoded as UTF-8.
        HttpUtils.postAsync(ApiUrls.SERVER + "BloodType.aspx", "Bool=O&Sex=%E5%A5%B3", posted::set);
        HttpUtils.postAsyncLogged(ApiUrls.SERVER + "Constellation.aspx", "Constel=%E9%87%91%E7%89%9B%E5%BA%A7",
                new HttpUtils.ResultListener() {
                    @Override
                    public void onSuccess(String msg) {
                        logged.set(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        logged.set("error " + msg);
                    }
                });
        // Waits until all three callbacks have fired, in whatever order they arrive.
        Screens.waitUntil(() -> got.get() != null && posted.get() != null && logged.get() != null);
        assertTrue(got.get(), got.get().contains("\"Life\":\"千手观音\""));
        assertTrue(posted.get(), posted.get().contains("\"Evaluation\":\"O型女生独立自信，敢爱敢恨。\""));
        assertTrue(logged.get(), logged.get().contains("\"constellation\":\"金牛座\""));

        // a logged post that fails reports the error alone
        List<String> calls = new CopyOnWriteArrayList<>();
        HttpUtils.postAsyncLogged(closedPort() + "Constellation.aspx", "", new HttpUtils.ResultListener() {
            @Override
            public void onSuccess(String msg) {
                calls.add("success");
            }

            @Override
            public void onError(String msg) {
                calls.add("error");
            }
        });
        Screens.waitUntil(() -> !calls.isEmpty());
        // The sleep gives any late second callback time to arrive, so the list shows that onError
        // came alone.
        Thread.sleep(300);
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void httpGetGivesTheBodyOnlyFor200() throws Exception {
        // httpGet returns the body on a 200, and null both for a page that does not exist and for
        // a refused connection.
        assertTrue(HttpUtils.httpGet(ApiUrls.buildBloodTypeUrl("A", "男")).contains("\"Type\":\"A\""));
        assertNull(HttpUtils.httpGet(ApiUrls.SERVER + "NoSuchPage.aspx"));
        assertNull(HttpUtils.httpGet(closedPort() + "BloodType.aspx?Bool=A"));
    }

    @Test
    public void postFormEncodesValuesAndReportsStatusErrorsAndAnEmptyForm() throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("Bool", "AB");
        form.put("Sex", "女");
        // LinkedHashMap keeps insertion order, so the query string comes out in a fixed order,
        // with each value URL-encoded in the given charset and the pairs joined by '&'.
        assertEquals("Bool=AB&Sex=%E5%A5%B3", HttpUtils.buildQueryString(form, "UTF-8").toString());
        String answer = HttpUtils.postForm(ApiUrls.SERVER + "BloodType.aspx", form, "UTF-8");
        assertTrue(answer, answer.contains("\"Evaluation\":\"AB型女生优雅独立，有品位。\""));
        form.remove("Bool");
        // Without Bool the request is not answered with a 200, and postForm returns "-1".
        assertEquals("-1", HttpUtils.postForm(ApiUrls.SERVER + "BloodType.aspx", form, "UTF-8"));
        // A refused connection comes back as a string starting "err: " rather than as an
        // exception.
        assertTrue(HttpUtils.postForm(closedPort() + "BloodType.aspx", form, "UTF-8").startsWith("err: "));
        // an empty form posts an empty body
        assertEquals("", HttpUtils.buildQueryString(new HashMap<>(), "UTF-8").toString());
        assertTrue(HttpUtils.postForm(ApiUrls.getNameTypeUrl(), new HashMap<>(), "UTF-8").contains("大吉名"));
        // httpPost sends no body for a blank parameter, and a failed post reads as ""
        assertEquals("", HttpUtils.httpPost(ApiUrls.SERVER + "BloodType.aspx", "  "));
    }

    @Test
    public void md5HexIsTheUpperCaseZeroPaddedDigest() {
        // The hex is upper case with two digits per byte, so leading zero nibbles are kept.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Md5Utils.md5Hex(""));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.md5Hex("abc"));
    }

    @Test
    public void volleyCallbackForwardsAnswersAndErrors() throws Exception {
        StringBuilder calls = new StringBuilder();
        VolleyCallback<String> callback = new VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                calls.append("success ").append(response).append('\n');
            }

            @Override
            public void onError(String message) {
                calls.append("error ").append(message).append('\n');
            }
        };
        RequestQueue queue = Volley.newRequestQueue(MyApp.getInstance());
        // The callback's two listener fields go to StringRequest as its response and error
        // listeners.
        queue.add(new StringRequest(ApiUrls.buildConstellationUrl("双鱼座"), callback.responseListener, callback.errorListener));
        Screens.waitUntil(() -> calls.length() > 0);
        // The second request is queued only after the first has answered, so the lines come in a
        // known order.
        queue.add(new StringRequest(closedPort() + "x", callback.responseListener, callback.errorListener));
        Screens.waitUntil(() -> calls.toString().contains("error"));
        String[] lines = calls.toString().split("\n");
        assertTrue(lines[0], lines[0].startsWith("success ") && lines[0].contains("\"constellation\":\"双鱼座\""));
        // The refused connection reaches onError with a message that names ConnectException.
        assertTrue(lines[1], lines[1].startsWith("error ") && lines[1].contains("ConnectException"));
    }

    @Test
    public void logUtilsPrintsUpToTheSetLevel() {
        try {
            // Each level prints itself and the levels before it in the order debug, info, warn,
            // error, verbose: WARN gives D I W, and VERBOSE gives all five.
            assertEquals("D I W", logAt(LogUtils.LEVEL_WARN));
            assertEquals("", logAt(LogUtils.LEVEL_NONE));
            assertEquals("D I W E V", logAt(LogUtils.LEVEL_VERBOSE));
        } finally {
            // The level is static, so it is set back to verbose even if an assertion fails.
            LogUtils.setLevel(LogUtils.LEVEL_VERBOSE);
        }
    }

    /** Logs at every level, with and without a tag, and gives the levels that came out (the same for both). */
    private static String logAt(int level) {
        LogUtils.setLevel(level);
        ShadowLog.reset();
        LogUtils.debug("d");
        LogUtils.info("i");
        LogUtils.warn("w");
        LogUtils.error("e");
        LogUtils.verbose("v");
        LogUtils.debugWithTag("T", "d");
        LogUtils.infoWithTag("T", "i");
        LogUtils.warnWithTag("T", "w");
        LogUtils.errorWithTag("T", "e");
        LogUtils.verboseWithTag("T", "v");
        StringBuilder plain = new StringBuilder(), tagged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            (item.tag.equals("LogUtils") ? plain : item.tag.equals("T") ? tagged : new StringBuilder())
                    .append(" ").append("??VDIWE".charAt(item.type));
        }
        // Plain calls log under the tag LogUtils and tagged calls under T, and both must show the
        // same levels.
        assertEquals(plain.toString(), tagged.toString());
        return plain.toString().trim();
    }

    @Test
    public void permissionHelperChecksRequestsAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                calls.append("granted;");
            }

            @Override
            public void onRationale(String... permissions) {
                calls.append("rationale ").append(Arrays.toString(permissions)).append(';');
            }

            @Override
            public void onDenied(String... permissions) {
                calls.append("denied ").append(Arrays.toString(permissions)).append(';');
            }
        };
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE, read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // With nothing granted, the call returns false and requests write and read storage under
        // REQUEST_CODE.
        assertFalse(PermissionHelper.requestStoragePermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHelper.REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[]{write, read}, request.requestedPermissions);
        // The three checks walk the states: nothing granted reports both permissions denied; write
        // granted with a rationale due for read reports a rationale for read; once read is also
        // granted, all are granted.
        PermissionHelper.checkPermissions(activity, PermissionHelper.PERMISSIONS_STORAGE, callback);
        shadowOf(activity.getApplication()).grantPermissions(write);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        PermissionHelper.checkPermissions(activity, PermissionHelper.PERMISSIONS_STORAGE, callback);
        PermissionHelper.checkPermission(activity, read, callback);
        shadowOf(activity.getApplication()).grantPermissions(read);
        PermissionHelper.checkPermissions(activity, PermissionHelper.PERMISSIONS_STORAGE, callback);
        assertEquals("denied [" + write + ", " + read + "];rationale [" + read + "];rationale [" + read + "];granted;",
                calls.toString());
        assertTrue(PermissionHelper.requestStoragePermissions(activity));
        // An empty result array does not count as a grant.
        assertFalse(PermissionHelper.isGranted(new int[0]));
        assertTrue(PermissionHelper.isGranted(new int[]{PackageManager.PERMISSION_GRANTED}));
        PermissionHelper.openAppSettings(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // openAppSettings opens the system's app details page for this package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void screenshotUtilsCaptureAViewAndAWholeScrollView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        // The view is measured and laid out to 40x30, which sets the capture's size; the center
        // pixel is the red background.
        view.layout(0, 0, 40, 30);
        Bitmap shot = ScreenshotUtils.captureView(view);
        assertEquals("40x30 " + Color.RED, shot.getWidth() + "x" + shot.getHeight() + " " + shot.getPixel(20, 15));

        ScrollView scroll = new ScrollView(activity);
        View content = new View(activity);
        content.setBackgroundColor(Color.RED);
        content.setMinimumHeight(500);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        // The bitmap takes the child's full 500-pixel height, not the scroll view's 100.
        Bitmap whole = ScreenshotUtils.captureScrollView(scroll);
        // the whole content, beyond the visible 100 pixels, drawn on white, then left transparent
        assertEquals("100x500 " + Color.WHITE, whole.getWidth() + "x" + whole.getHeight() + " " + whole.getPixel(50, 450));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) content.getBackground()).getColor());
    }

    @Test
    public void imageLoaderLoadsALocalImageEveryWayAndClearsItsCaches() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // A blue 80x60 PNG in the cache directory gives each load method a local file, and its
        // path also serves as the address for loadUrl.
        File file = new File(activity.getCacheDir(), "picture.png");
        Bitmap source = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = file.getPath();
        // bitmapOf ignores this error image, so a failed load never counts as arrived.
        int error = R.mipmap.nothing;
        ImageLoader loader = ImageLoader.getInstance();
        ImageView[] views = new ImageView[12];
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(activity);
            // Each view is attached at 48x48 so Glide has a size to load for.
            frame.addView(views[i], new FrameLayout.LayoutParams(48, 48));
        }
        loader.load(activity, views[0], file);
        loader.loadWithOptions(activity, views[1], path, 0, error, true);
        loader.loadWithOptions(activity, views[2], path, 0, error, false);
        loader.loadThumbnail(activity, views[3], path, 0, error);
        loader.loadResized(activity, views[4], path, 20, 20, 0, error);
        loader.loadBlurred(activity, views[5], path, 0, error);
        loader.loadCircle(activity, views[6], path, 0, error);
        loader.loadBlurredCircle(activity, views[7], path, 0, error);
        loader.loadRounded(activity, views[8], path, 0, error, 10);
        loader.loadBlurredRounded(activity, views[9], path, 0, error);
        loader.loadBitmap(activity, views[10], path, 0, error);
        loader.loadUrl(activity, views[11], path, 0, error);
        AtomicReference<Bitmap> target = new AtomicReference<>();
        loader.loadBitmapInto(activity, path, 0, error, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                target.set(resource);
            }
        });
        // Polls until the target and all twelve views hold a loaded bitmap.
        Screens.waitUntil(() -> target.get() != null && Arrays.stream(views).allMatch(v -> bitmapOf(v) != null));
        // The SimpleTarget is given no size and gets the full 80x60 image.
        assertEquals("80x60", target.get().getWidth() + "x" + target.get().getHeight());
        assertEquals(Color.BLUE, bitmapOf(views[0]).getPixel(10, 10));
        // loadResized keeps the width within the 20 pixels asked for.
        assertTrue(bitmapOf(views[4]).getWidth() <= 20);
        // circles and rounded corners leave the corners transparent; plain loads keep them
        for (int i : new int[]{6, 7, 8, 9}) {
            assertEquals("view " + i, 0, Color.alpha(bitmapOf(views[i]).getPixel(0, 0)));
        }
        // The plain load keeps the corner opaque.
        assertEquals(255, Color.alpha(bitmapOf(views[1]).getPixel(0, 0)));

        loader.clearRequests(activity);
        // clearRequests pauses Glide's requests for this activity, and resumeRequests undoes that.
        assertTrue(Glide.with(activity).isPaused());
        loader.resumeRequests(activity);
        assertFalse(Glide.with(activity).isPaused());
        File diskCache = new File(activity.getCacheDir(), "image_manager_disk_cache");
        // The loads filled Glide's default disk cache directory; the test then polls because
        // emptying it may finish later.
        assertTrue(diskCache.list().length > 0);
        loader.clearCache(activity);
        Screens.waitUntil(() -> diskCache.list() == null || diskCache.list().length == 0);
    }

    /** The bitmap Glide put into the view, or null while none has arrived. */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A crossfade wraps the result in a TransitionDrawable, whose layer 1 is the new image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // getCurrent unwraps a drawable that wraps another, such as a state list.
        drawable = drawable == null ? null : drawable.getCurrent();
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        // A plain BitmapDrawable counts only if it was not created from the error resource, so an
        // error image reads as null.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() != R.mipmap.nothing
                ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
