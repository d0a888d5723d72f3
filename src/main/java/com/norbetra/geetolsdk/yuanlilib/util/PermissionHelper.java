/*
 * Wraps Android runtime-permission checks and requests in static helpers, and adds a usage-stats
 * app-op check and navigation to the settings screens. Most request paths first run the given
 * permissions through getDeniedPermissions, which calls hasPermission for each one. Only the
 * denied permissions then go to ActivityCompat.requestPermissions, on the context cast to
 * Activity. The request calls return nothing about the outcome: the answer arrives later in the
 * Activity's own result callback, where onRequestPermissionsResult or handlePermissionsResult can
 * map it onto a PermissionCallback. The only shared state is the two constants, REQUEST_CODE and
 * PERMISSIONS_STORAGE.
 */
package com.norbetra.geetolsdk.yuanlilib.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionHelper 类
 * <p>
 * 这个帮助类用来处理Android应用的权限请求和检查
 * 包括存储权限，使用统计权限等
 */
public class PermissionHelper {
    /**
     * 权限请求码
     */
    public static final int REQUEST_CODE = 1133;

    /**
     * 存储权限，需要读写外部存储
     */
    public static final String[] PERMISSIONS_STORAGE = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 检查指定的权限是否已经授予
     *
     * @param context    上下文环境
     * @param permission 要检查的权限
     * @return true表示已经授予，false表示没有授予
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so any
        // result other than granted counts as not held.
        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求存储权限
     * 全部已授权时返回true，否则请求未授权的存储权限并返回false
     */
    public static boolean requestStoragePermissions(Context context) {
        // For example, if write is granted and read is not, the list holds only
        // READ_EXTERNAL_STORAGE, its size is 1, a request is started and false is returned.
        List<String> permissionsToRequest = getDeniedPermissions(context, PERMISSIONS_STORAGE);
        if (permissionsToRequest.size() == 0) {
            return true;
        } else {
            // 如果有未授权的权限，则发起请求
            requestDeniedPermissions(context, PERMISSIONS_STORAGE, REQUEST_CODE);
            // False only means a request was started, not that it was refused. The user's answer
            // comes asynchronously to the Activity with REQUEST_CODE.
            return false;
        }
    }

    /**
     * 获取未授权的权限列表
     *
     * @param context     上下文环境
     * @param permissions 要检查的权限列表
     * @return 返回未授权的权限列表
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        // The result keeps the input order, and a duplicated input entry appears twice. An empty
        // input array gives an empty list.
        List<String> permissionsToRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                permissionsToRequest.add(permissions[i]);
            }
        }
        return permissionsToRequest;
    }

    /**
     * 请求单个权限
     *
     * @param context     上下文环境
     * @param permission  要请求的权限
     * @param requestCode 请求码
     */
    public static void requestPermission(Context context, String permission, int requestCode) {
        // The context must be an Activity, or the cast throws ClassCastException. No grant check
        // is done first, so an already granted permission is still requested.
        ActivityCompat.requestPermissions(
            (Activity) context,
            new String[]{permission},
            requestCode
        );
    }

    /**
     * 请求多个权限
     *
     * @param context     上下文环境
     * @param permissions 要请求的权限列表
     * @param requestCode 请求码
     */
    public static void requestPermissions(Context context, List<String> permissions, int requestCode) {
        // Builds an array of the exact size so the array overload below can do the request.
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        requestPermissions(context, permissionArray, requestCode);
    }

    /**
     * 请求权限数组
     *
     * @param context     上下文环境
     * @param permissions 要请求的权限数组
     * @param requestCode 请求码
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Same Activity precondition as the single request; the result is delivered later to the
        // Activity with requestCode.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 检查是否应该显示请求权限的说明理由
     *
     * @param context    上下文环境
     * @param permission 权限字符串
     * @return 如果应该显示理由则返回true
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        // The platform returns true once the app has asked for this permission and the user denied
        // it without blocking further prompts.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /**
     * 请求权限，如果没有授权则会弹出权限请求对话框
     *
     * @param context     上下文环境
     * @param permission  需要请求的权限
     * @param requestCode 请求码
     */
    public static void requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        if (!hasPermission(context, permission)) {
            // When the permission is already held, nothing is requested and nothing is reported
            // back.
            requestPermission(context, permission, requestCode);
        }
    }

    /**
     * 请求未授权的权限
     *
     * @param context     上下文环境
     * @param permissions 要请求的权限列表
     * @param requestCode 请求码
     */
    public static void requestDeniedPermissions(Context context, String[] permissions, int requestCode) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        // The list is recomputed here, so callers can pass the full array and only the missing
        // permissions are asked for.
        requestPermissions(context, deniedPermissions, requestCode);
    }

    /**
     * 权限回调接口，用来处理权限授予、需要显示理由、权限被拒绝等情况
     */
    public interface PermissionCallback {
        /**
         * Called when every checked permission is already held.
         */
        void onGranted();

        /**
         * Receives the permissions for which a rationale should be shown before asking again.
         */
        void onRationale(String... permissions);

        /**
         * Receives the permissions that are not held and need no rationale.
         */
        void onDenied(String... permissions);
    }

    /**
     * 权限授予回调接口
     */
    public interface GrantedCallback {
        /**
         * Only the granted path has a callback. When a request is started instead, the outcome
         * must be handled in the Activity's result callback.
         */
        void onGranted();
    }

    /**
     * 检查单个权限并执行回调
     *
     * @param context    上下文
     * @param permission 要检查的权限
     * @param callback   结果回调
     */
    public static void checkPermission(Context context, String permission, PermissionCallback callback) {
        // 首先检查这个权限是否已经被授予
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            // The rationale is consulted only after the grant check fails, so a granted permission
            // never reaches onRationale or onDenied.
            if (shouldShowRationale(context, permission)) {
                // 权限被拒绝，但是应该显示理由
                callback.onRationale(permission);
            } else {
                // 没拒绝过，或者用户勾选了不再询问，直接返回被拒绝
                callback.onDenied(permission);
            }
        }
    }

    /**
     * 检查多个权限并执行回调
     *
     * @param context     上下文
     * @param permissions 要检查的权限列表
     * @param callback    结果回调
     */
    public static void checkPermissions(Context context, String[] permissions, PermissionCallback callback) {
        // Example: for {A, B, C} where A is granted, B is denied without a rationale and C has
        // one, deniedList is {B, C}. The loop finds C, so onRationale(B, C) is called.
        List<String> deniedList = getDeniedPermissions(context, permissions);
        if (deniedList.size() != 0) {
            // 检查是否应该显示请求理由
            boolean shouldShowRequestPermissionRationale = false;
            // A single permission needing a rationale is enough to choose onRationale for the
            // whole denied set, so the loop stops at the first match.
            for (int i = 0; i < deniedList.size(); i++) {
                if (shouldShowRationale(context, deniedList.get(i))) {
                    shouldShowRequestPermissionRationale = true;
                    break;
                }
            }

            String[] deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
            if (shouldShowRequestPermissionRationale) {
                callback.onRationale(deniedPermissions);
            } else {
                callback.onDenied(deniedPermissions);
            }

        } else {
            callback.onGranted();
        }
    }

    /**
     * 检查权限并执行授予回调
     * 这是一个简化版本，只有在授予时执行回调
     *
     * @param context     上下文
     * @param permission  要检查的权限
     * @param requestCode 请求码
     * @param callback    授予回调
     */
    public static void requestPermissionWithCallback(Context context, String permission, int requestCode,
                                                     final GrantedCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            // On this path the callback is not invoked. The caller learns the result only through
            // the Activity's permission result.
            requestPermission(context, permission, requestCode);
        }
    }

    /**
     * 检查多个权限并执行授予回调
     *
     * @param context     上下文
     * @param permissions 要检查的权限列表
     * @param requestCode 请求码
     * @param callback    授予回调
     */
    public static void requestPermissionsWithCallback(Context context, String[] permissions, int requestCode,
                                                      final GrantedCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            callback.onGranted();
        } else {
            // Only the missing permissions are requested, and as above the callback runs only on
            // the already granted path.
            requestPermissions(context, deniedPermissions, requestCode);
        }
    }

    /**
     * 检查权限授予结果
     *
     * @param grantResults 权限授予结果数组
     * @return true表示授予了权限
     */
    public static boolean isGranted(int[] grantResults) {
        // Only the first result is inspected, so this fits single-permission requests. An empty
        // array, as delivered when the request is cancelled, counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理权限请求结果
     */
    public static void onRequestPermissionsResult(Context context, String permission, int[] grantResults,
                                                  PermissionCallback callback) {
        // It is assumed that grantResults[0] belongs to the permission passed in, since the two
        // arrive separately.
        if (isGranted(grantResults)) {
            callback.onGranted();
        } else {
            // After a refusal, the current rationale state chooses between onRationale and
            // onDenied, mirroring checkPermission.
            if (shouldShowRationale(context, permission)) {
                callback.onRationale(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    /**
     * 处理权限请求结果
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @param callback    权限回调
     */
    public static void handlePermissionsResult(Context context, String[] permissions, PermissionCallback callback) {
        // The current grant state is queried again instead of reading a results array, so this
        // works without the arrays from the result callback.
        List<String> deniedList = getDeniedPermissions(context, permissions);
        if (deniedList.size() != 0) {
            // 判断是否应该提示
            boolean shouldShowRequestPermissionRationale = false;
            for (int i = 0; i < deniedList.size(); i++) {
                if (shouldShowRationale(context, deniedList.get(i))) {
                    shouldShowRequestPermissionRationale = true;
                    break;
                }
            }

            if (shouldShowRequestPermissionRationale) {
                // Unlike checkPermissions, the full input array is passed, including granted
                // entries. With {A, B} where only B is denied, the callback still gets both A and
                // B.
                callback.onRationale(permissions);
            } else {
                callback.onDenied(permissions);
            }

        } else {
            callback.onGranted();
        }
    }

    /**
     * 打开应用的设置页面，让用户手动授权
     *
     * @param context 上下文
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD (API 9) and later open the app details screen, identified by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        // If no activity on the device handles the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent);
    }

    /**
     * 检查是否有使用权限（用于获取使用统计等）
     *
     * @param context 上下文
     * @return 是否有使用权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        // 检查是否有使用权限
        boolean granted;
        // Below KITKAT the app-op check is skipped and the permission is reported as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // The uid and package name for the op check come from this app's own
                // ApplicationInfo.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
                    applicationInfo.packageName);
                // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED
                // all give false.
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, for example NameNotFoundException from getApplicationInfo, is
                // reported as not granted.
                granted = false;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * 检查是否可以打开使用权限设置页面
     *
     * @param context 上下文
     * @return 是否可以打开
     */
    public static boolean canOpenUsageAccessSettings(Context context) {
        // 检查设置页面是否可用
        boolean whetherCanOpen = false;
        // Below LOLLIPOP this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0以上
            List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    PackageManager.MATCH_DEFAULT_ONLY);
            // A single matching activity is enough for the usage access settings screen to be
            // opened.
            if (infos.size() > 0) {
                whetherCanOpen = true;
            }
        }
        return whetherCanOpen;
    }
}
