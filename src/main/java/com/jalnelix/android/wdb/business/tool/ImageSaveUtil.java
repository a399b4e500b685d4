/*
 * Saves images into shared picture storage, either by downloading a URL's encoded bytes through
 * the Fresco image pipeline or by compressing an in-memory Bitmap, and reports the outcome through
 * DownloadCallback. The auto-naming entry points build a timestamp name and an extension taken
 * from the URL. They ask getPictureUri for a target under the public Pictures directory's
 * "qualator" folder, then hand the path to the path-based download. Writing happens on the
 * VExecutorManager io executor. On API 29 and above the bytes go to a MediaStore content Uri;
 * below that they go to a plain File, followed by a media-scanner broadcast. Results from the io
 * work are posted back to the main looper.
 */
package com.jalnelix.android.wdb.business.tool;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fenvolin.lib.utils.StringUtils;
import com.fenvolin.util.FilePathUtil;
import com.fenvolin.util.MediaFileCompatUtil;
import com.jalnelix.android.lib.executor.VExecutorManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.compat.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ImageSaveUtil {

    /**
     * 自动命名并保存到图库，会显示toast
     */
    public static void downloadImageAsyncWithToast(Context context, String imgUrl, boolean actionScanning) {
        // The toasts run later, from the download callback, so they hold the application context
        // instead of the passed one; an Application passed in is used as is.
        final Context appContext = context instanceof Application ? context : context.getApplicationContext();
        downloadImageAsync(context, imgUrl, actionScanning, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The path shown is whatever the save step reports: the written file's absolute
                // path, or on the content-Uri route the path resolved back from the MediaStore
                // entry.
                Toast.makeText(appContext, appContext.getString(R.string.wdb_tool_save_img_ok, filePath), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(appContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Cancellation and progress are ignored here, so only the final success or failure
            // produces a toast.
            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * 自动命名并保存到图库，只回调结果
     */
    public static void downloadImageAsync(final Context context, String imgUrl, boolean actionScanning, DownloadCallback callback) {
        // An empty or null URL fails at once on the caller's thread, before any file is reserved.
        if (TextUtils.isEmpty(imgUrl)) {
            callback.onFailure(new IllegalArgumentException("img source url is null"));
            return;
        }

        // The extension comes from the URL path, falling back to "jpg"; getPictureUri adds the
        // leading dot when it is missing, so both ".png" and "jpg" work.
        String subfix = getSuffixByUrl(imgUrl, "jpg");
        // Locale.CHINA fixes the digits and separators regardless of device locale; below API 29,
        // getPictureUri uses this only as a temp-file prefix, so the real name gains extra
        // characters.
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(new Date());
        // Null covers unmounted storage, a missing WRITE_EXTERNAL_STORAGE grant, or a failure to
        // create the folder or file.
        Uri uri = getPictureUri(context, fileName, subfix);
        if (uri == null) {
            callback.onFailure(new RuntimeException("External storage not found"));
            return;
        }
        // On API 29 and above nothing exists at this path yet; it only carries the folder and file
        // name that the content-Uri save splits apart.
        downloadImageAsync(context, imgUrl, uri.getPath(), actionScanning, callback);
    }

    /**
     * 自动命名保存bitmap到图库
     */
    public static void saveBitmapAsync(final Context context, final Bitmap bitmap, final ImageSaveUtil.DownloadCallback callback) {
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(new Date());

        // The fixed "jpeg" extension matches the JPEG compression used below; below API 29 this
        // call already creates the empty target file.
        final Uri uri = getPictureUri(context, fileName, "jpeg");
        if (uri == null) {
            callback.onFailure(new RuntimeException("External storage not found"));
            return;
        }

        // Compression and I/O run off the caller's thread, and every outcome inside run() is
        // posted to the main thread; only the null-Uri failure above arrives on the caller's
        // thread.
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    //作用域存储
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Only the file name of the reserved path is reused; the entry is created
                        // through MediaFileCompatUtil in the "qualator" Pictures folder, and no
                        // file is written directly.
                        Uri save = MediaFileCompatUtil.Create.createImageContentUriInPictures(context, "qualator", PathUtil.getNameFormPath(uri.getPath()));
                        OutputStream resolver = null;
                        try {
                            resolver = context.getContentResolver().openOutputStream(save);
                            // Quality 80 on Android's 0–100 JPEG scale, written straight into the
                            // resolver's stream.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, resolver);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Rethrown after logging so the outer catch reports onFailure; the
                            // finally block closes the stream first.
                            throw e;
                        } finally {
                            if (resolver != null) {
                                resolver.close();
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The reported path is resolved from the new content Uri, not
                                // taken from the reserved path.
                                callback.onSuccess(PathUtil.getPicturePath(context, save, null, null));
                            }
                        });
                    } else {
                        // Below API 29 the bitmap goes into the file that getPictureUri created.
                        // The scanner broadcast afterwards is what makes it visible to the
                        // gallery.
                        final File saveImageFile = new File(uri.getPath());
                        FileUtils.saveBitmapWithoutBroadcast(saveImageFile, bitmap);
                        addToSysGallery(context, saveImageFile.getAbsolutePath());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(saveImageFile.getAbsolutePath());
                            }
                        });
                    }
                } catch (final Throwable throwable) {
                    throwable.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(throwable);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存到指定目录
     */
    public static void downloadImageAsync(final Context context, final String imgUrl, final String outPath, final boolean actionScanning, final DownloadCallback callback) {
        // This overload is public too, so it repeats the empty-URL guard.
        if (TextUtils.isEmpty(imgUrl)) {
            callback.onFailure(new IllegalArgumentException("img source url is null"));
            return;
        }
        // NullMap drops null and empty values; the tracking event is sent before the fetch starts.
        Map<String, String> args = new NullMap<>(4);
        args.put("down_url", imgUrl);
        args.put("async", "1");
        WDUT.trackClickEvent("down_image", args);
        // fetchEncodedImage yields the source's encoded bytes, not a decoded bitmap, so the saved
        // file keeps the original format that the URL-derived extension names.
        ImageRequest request = ImageRequest.fromUri(imgUrl);
        final Context appContext = context instanceof Application ? context : context.getApplicationContext();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(request, null);
        dataSource.subscribe(new DataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResult(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are skipped, so only the final, complete image is written.
                if (!dataSource.isFinished()) {
                    return;
                }
                // This reference is closed in the finally block. Each save helper takes its own
                // clone first, so the bytes stay valid on the io thread after this close.
                CloseableReference<PooledByteBuffer> imageBuffer = dataSource.getResult();
                try {
                    // For example, on API 30 a path that FilePathUtil does not report as private
                    // takes the MediaStore route. A private path with actionScanning false is
                    // written as a plain file.
                    if (Build.VERSION.SDK_INT >= 29 && (!FilePathUtil.isPrivateFile(context, outPath) || actionScanning)) {
                        saveToFileContentUri(appContext, imageBuffer, outPath, callback);
                    } else {
                        saveToFile(appContext, imageBuffer, outPath, actionScanning, callback);
                    }

                } catch (Exception e) {
                    Log.e("ImageSaveUtil", "downloadImageAsync failure: " + imgUrl);
                    e.printStackTrace();
                    callback.onFailure(e);
                } finally {
                    CloseableReference.closeSafely(imageBuffer);
                }
            }

            @Override
            public void onFailure(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onFailure(dataSource.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onCancel();
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onProgress(dataSource.getProgress());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Returns a file Uri named prefix plus suffix in Pictures/qualator, or null on failure. On API
     * 29 and above the exact name is returned without creating anything; below it a new empty temp
     * file is created.
     */
    public static Uri getPictureUri(Context context, String prefix, String suffix) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.e("ImageSaveUtil", "ExternalStorage not mounted");
            return null;
        }
        boolean hasPermission;
        try {
            // The permission check runs before the version branch, so without
            // WRITE_EXTERNAL_STORAGE this returns null on every API level; a failing check also
            // yields null.
            hasPermission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return null;
        }
        if (!hasPermission) {
            return null;
        }
        // Normalises "jpg" to ".jpg" so the name always has a dotted extension.
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        File parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qualator");
        if (Build.VERSION.SDK_INT >= 29) {
            // Neither the folder nor the file is created on this branch; the MediaStore insert
            // does that later.
            return Uri.fromFile(new File(parent, prefix + suffix));
        }
        // mkdirs runs only when the folder is missing; a false result ends the call with null.
        boolean dirExist = parent.exists() || parent.mkdirs();
        if (!dirExist) {
            Log.e("ImageSaveUtil", "mkdirs() return false: " + parent);
            return null;
        }
        File file = null;
        try {
            // createTempFile places generated characters between prefix and suffix, so two saves
            // in the same second get distinct files; an IOException leaves file null and the
            // method returns null.
            file = File.createTempFile(prefix, suffix, parent);
        } catch (IOException e) {
            Log.e("ImageSaveUtil", "create tmp file");
            e.printStackTrace();
        }

        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * The clone lets the bytes outlive the caller's finally-close. A null or already closed
     * reference gives no clone and fails synchronously, on the caller's thread.
     */
    private static void saveToFile(final Context context, CloseableReference<PooledByteBuffer> imgRef, final String outPath, final boolean addToGallery, final DownloadCallback callback) {
        final CloseableReference<PooledByteBuffer> finalCloseableReference = imgRef == null ? null : imgRef.cloneOrNull();
        if (finalCloseableReference == null) {
            callback.onFailure(new IllegalArgumentException("img stream is null"));
            return;
        }
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    File saveImageFile = new File(outPath);
                    // Missing parent folders and the file are created; the boolean results are
                    // ignored, so a failure shows up when FileOutputStream cannot open the file
                    // and is reported through onFailure.
                    if (saveImageFile.getParentFile() != null && !saveImageFile.getParentFile().exists()) {
                        saveImageFile.getParentFile().mkdirs();
                    }
                    if (!saveImageFile.exists()) {
                        saveImageFile.createNewFile();
                    }
                    InputStream in = new PooledByteBufferInputStream(finalCloseableReference.get());
                    // FileOutputStream truncates existing content, so an existing file at outPath
                    // is overwritten, not appended to.
                    FileOutputStream out = new FileOutputStream(saveImageFile);
                    try {
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // pooled buffer.
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // The scanner broadcast is sent only when the caller asked for scanning.
                    if (addToGallery) {
                        addToSysGallery(context, saveImageFile.getAbsolutePath());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(saveImageFile.getAbsolutePath());
                        }
                    });
                } catch (Throwable throwable) {
                    Log.e("ImageSaveUtil", "downloadImageAsync failure");
                    throwable.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(throwable);
                        }
                    });
                } finally {
                    // The clone is released after either outcome, on the io thread.
                    CloseableReference.closeSafely(finalCloseableReference);
                }
            }
        });
    }

    /**
     * Splits outPath into a file name and a Pictures subfolder with PathUtil on the caller's
     * thread, then creates a new MediaStore image entry there on the io thread. The resolved path
     * of the finished entry is sent to onSuccess.
     */
    private static void saveToFileContentUri(final Context context, CloseableReference<PooledByteBuffer> imgRef, String outPath, final DownloadCallback callback) {
        String name = PathUtil.getNameFormPath(outPath);
        String dir = PathUtil.getPicDir(outPath);
        final CloseableReference<PooledByteBuffer> finalCloseableReference = imgRef == null ? null : imgRef.cloneOrNull();
        if (finalCloseableReference == null) {
            callback.onFailure(new IllegalArgumentException("img stream is null"));
            return;
        }
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    final Uri save = MediaFileCompatUtil.Create.createImageContentUriInPictures(context, dir, name);
                    BufferedOutputStream out = new BufferedOutputStream(context.getContentResolver().openOutputStream(save));
                    try {
                        InputStream in = new PooledByteBufferInputStream(finalCloseableReference.get());
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        // Closing the buffered wrapper also closes the resolver's stream beneath
                        // it.
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(PathUtil.getPicturePath(context, save, null, null));
                        }
                    });
                } catch (Throwable throwable) {
                    Log.e("ImageSaveUtil", "downloadImageAsync failure");
                    throwable.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(throwable);
                        }
                    });
                } finally {
                    CloseableReference.closeSafely(finalCloseableReference);
                }
            }
        });
    }

    /**
     * Converts the path to a file-scheme Uri, because the media-scanner intent takes a Uri.
     */
    private static void addToSysGallery(Context context, String outPath) {
        Uri contentUri = getLocalFileUri(outPath);
        addToSysGallery(context, contentUri);
    }

    private static void addToSysGallery(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    private static Uri getLocalFileUri(String imgPath) {
        Uri uri = Uri.parse(imgPath);
        // Uri.parse on a plain absolute path gives a Uri with no scheme; the builder sets "file"
        // and keeps the path.
        uri = uri.buildUpon().scheme("file").build();
        return uri;
    }


    private static String getSuffixByUrl(String imgUrl, String defaultSuffix) {
        //处理自带参数的情况，否则会影响suffix的判断
        int lastIndex = imgUrl.contains("?") ? imgUrl.indexOf("?") : imgUrl.length();
        String tempUrl = imgUrl.substring(0, lastIndex);
        String suffix = matchSuffix(tempUrl, "");
        if (!StringUtils.isEmpty(suffix)) {
            // 原图格式后追加的webp后缀按原图格式保存
            if (suffix.endsWith(".gif.webp")) {
                suffix = ".gif";
            }
            if (suffix.endsWith("jpg.webp")) {
                suffix = ".jpg";
            }
            if (suffix.endsWith("png.webp")) {
                suffix = ".png";
            }
            // Other stacked results are returned unchanged, e.g. "a.png.jpg" gives ".png.jpg", and
            // a lone ".webp" stays ".webp".
            return suffix.endsWith("jpeg.webp") ? ".jpeg" : suffix;
        } else {
            return defaultSuffix;
        }
    }

    /**
     * Peels known extensions off the end one at a time, adding each to the front of the result,
     * and stops at the first end that matches none. For example, "a.jpg.webp" becomes "a.jpg" with
     * ".webp", then "a" with ".jpg.webp". Only all-lower or all-upper forms match, "a.Jpg" gives
     * "", and the output is always lower case.
     */
    private static String matchSuffix(String url, String suffix) {
        if (url.endsWith(".jpg") || url.endsWith(".JPG")) {
            String prefix = matchPrefix(url, 4);
            return matchSuffix(prefix, ".jpg" + suffix);
        } else if (url.endsWith(".jpeg") || url.endsWith(".JPEG")) {
            String prefix = matchPrefix(url, 5);
            return matchSuffix(prefix, ".jpeg" + suffix);
        } else if (url.endsWith(".png") || url.endsWith(".PNG")) {
            String prefix = matchPrefix(url, 4);
            return matchSuffix(prefix, ".png" + suffix);
        } else if (url.endsWith(".webp") || url.endsWith(".WEBP")) {
            String prefix = matchPrefix(url, 5);
            return matchSuffix(prefix, ".webp" + suffix);
        } else if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            String prefix = matchPrefix(url, 4);
            return matchSuffix(prefix, ".gif" + suffix);
        }

        return suffix;
    }

    private static String matchPrefix(String url, int suffixLength) {
        // Callers pass the length of the extension they just matched, so the result is the URL
        // with that extension removed.
        return url.substring(0, url.length() - suffixLength);
    }

    /**
     * Receives the outcome of a save. onSuccess gets a file path. Early argument or storage
     * failures from the public methods arrive on the caller's thread; the rest arrive on the main
     * thread.
     */
    public interface DownloadCallback {

        void onSuccess(String filePath);

        void onFailure(Throwable throwable);

        void onCancel();

        void onProgress(float progress);
    }

}
