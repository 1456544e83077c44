/*
 * Chooses storage and media permissions by SDK level and hands them to requestPermissions. On API
 * 33 and above it uses READ_MEDIA_*, on 29–32 READ_EXTERNAL_STORAGE, and below 29 also
 * WRITE_EXTERNAL_STORAGE. requestPermissions normalizes the list, checks each permission through
 * PackageManager and then calls exactly one callback method: havePermission when nothing is needed
 * or all are granted, otherwise applyPermission with the list. Showing the request to the user is
 * left to whoever implements PermissionCallback, using the callbackCode it receives.
 */
package com.example.chaoyun.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 统一权限处理
 */
public class PermissionUtils {

    /**
     * 权限回调
     */

    public interface PermissionCallback {

        /**
         * 有权限么
         */
        void havePermission(int callbackCode);


        /**
         * 申请权限
         */
        void applyPermission(String[] permissions, int callbackCode);
    }

    /**
     * Below API 29 this asks for read and write, on 29–32 read only, and on 33+ image access
     * alone.
     */
    public static void requestStorage(PackageManager packageManager, int callbackCode, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= 33) {

            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_MEDIA_IMAGES);
        } else if (Build.VERSION.SDK_INT >= 29) {
            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * On API 33 and above this asks for both images and video, unlike requestImagesWith. Extra
     * permissions are appended after the storage ones.
     */
    public static void requestStorageWith(PackageManager packageManager, int callbackCode, PermissionCallback callback, String... permissions) {
        List<String> allPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            allPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            allPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT < 29) {
                allPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // Extras are appended in order, with blanks and duplicates skipped, so storage permissions
        // always come first.
        addPermissions(allPermissions, permissions);
        requestPermissions(packageManager, callbackCode, callback, allPermissions.toArray(new String[0]));
    }

    /**
     * 媒体库读图：Android 13+ 使用 READ_MEDIA_IMAGES，低版本使用 READ_EXTERNAL_STORAGE。
     */
    public static void requestImages(PackageManager packageManager, int callbackCode, PermissionCallback callback) {
        // Below API 33 this delegates to requestStorage, which below API 29 also adds
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            requestStorage(packageManager, callbackCode, callback);
        }
    }

    /**
     * 图 + 其他：自动叠加相册权限（Android 13 用 READ_MEDIA_IMAGES，否则 READ_EXTERNAL_STORAGE），再追加音/视频等。
     */
    public static void requestImagesWith(PackageManager packageManager, int callbackCode, PermissionCallback callback, String... permissions) {
        List<String> allPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            allPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT < 29) {
                allPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        addPermissions(allPermissions, permissions);
        requestPermissions(packageManager, callbackCode, callback, allPermissions.toArray(new String[0]));
    }

    /**
     * Uses the same split as requestImages, with video access on API 33 and above.
     */
    public static void requestVideo(PackageManager packageManager, int callbackCode, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            requestStorage(packageManager, callbackCode, callback);
        }
    }

    /** 视频 + 其他：叠加视频与额外权限；旧系统仍叠加 READ_EXTERNAL_STORAGE。 */
    public static void requestVideoWith(PackageManager packageManager, int callbackCode, PermissionCallback callback, String... permissions) {
        // buildPermissions gives the same result as the manual list in requestImagesWith, with
        // READ_MEDIA_VIDEO as the media permission.
        requestPermissions(packageManager, callbackCode, callback, buildPermissions(Manifest.permission.READ_MEDIA_VIDEO, permissions));
    }

    public static void requestAudio(PackageManager packageManager, int callbackCode, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(packageManager, callbackCode, callback, Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            requestStorage(packageManager, callbackCode, callback);
        }
    }

    /**
     * On API 30 with extra {CAMERA, null, CAMERA}, for example, this returns
     * [READ_EXTERNAL_STORAGE, CAMERA]. On API 33 with the same extra it returns [mediaPermission,
     * CAMERA].
     */
    public static String[] buildPermissions(String mediaPermission, String[] extra) {
        List<String> allPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            allPermissions.add(mediaPermission);
        } else {
            allPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT < 29) {
                allPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        addPermissions(allPermissions, extra);
        return allPermissions.toArray(new String[0]);
    }

    /**
     * Changes dest in place. It skips null, empty and already present entries and keeps the order
     * of the rest. A null extra array adds nothing.
     */
    public static void addPermissions(List<String> dest, String[] extra) {
        if (extra == null) {
            return;
        }
        for (String permission : extra) {
            if (permission != null && permission.length() > 0 && !dest.contains(permission)) {
                dest.add(permission);
            }
        }
    }

    /**
     * 校验配置并执行回调：无新权限需求时调用 {@link PermissionCallback#havePermission} <br/>
     * 可传入 {@link Manifest.permission#CAMERA} 、 {@link Manifest.permission#RECORD_AUDIO} 等
     */
    public static void requestPermissions(
            PackageManager packageManager,
            int callbackCode,
            PermissionCallback callback,
            String... permissions) {
        String[] psRequired = normalizePermissions(permissions);
        // The list can be empty even with input, for example only WRITE_EXTERNAL_STORAGE on API
        // 29+. In that case the caller is told permission is held.
        if (psRequired.length == 0) {
            callback.havePermission(callbackCode);
            return;
        }
        boolean allGranted = true;
        for (String permission : psRequired) {
            // 权限状态
            int state = packageManager.checkPermission(permission, "com.kainuokongjian.kainuokongjian");
            if (state != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Stops at the first permission not granted. The whole normalized list, including
                // ones already granted, then goes to applyPermission.
                break;
            }
        }

        if (allGranted) {
            callback.havePermission(callbackCode);
        } else {
            callback.applyPermission(psRequired, callbackCode);
        }
    }

    /**
     * 使用历史权限名；Android 10+ 查库不应申请 WRITE_*，Android 13+ 对相册使用 READ_MEDIA_*。
     */
    public static String[] normalizePermissions(String[] permissions) {
        // On API 33 the input {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_MEDIA_IMAGES}
        // becomes [READ_MEDIA_IMAGES]: WRITE is dropped, READ is mapped to images, and the
        // duplicate is removed.
        List<String> out = new ArrayList<>();
        if (permissions == null) {
            return new String[0];
        }
        for (String p : permissions) {
            if (p == null || p.length() == 0) {
                continue;
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)
                    && Build.VERSION.SDK_INT >= 29) {
                continue;
            }
            String mapped = p;
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)
                    && Build.VERSION.SDK_INT >= 33) {
                mapped = Manifest.permission.READ_MEDIA_IMAGES;
            }
            if (!out.contains(mapped)) {
                out.add(mapped);
            }
        }
        return out.toArray(new String[0]);
    }
}
