/*
 * Downloads first go to a sibling ".part" file and replace the destination only after the whole
 * body is read, so a non-200 reply or a failed transfer leaves any earlier file at destPath
 * untouched.
 */
package com.fenvolin.download;

import com.jalnelix.android.lib.executor.VExecutorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement of the host framework's FileDownloadManager (an outside library that can't be had):
 * downloads a URL over HTTP into the given file on a worker thread, then tells the listener
 * (true and the file's path, or false and null).
 */
public class FileDownloadManager {
    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    public void downloadFile(final String url, final String destPath, final DownloadListener listener) {
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = download(url, new File(destPath));
                if (listener != null) {
                    listener.onDownload(success, success ? destPath : null);
                }
            }
        });
    }

    private static boolean download(String url, File dest) {
        File part = new File(dest.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return (!dest.exists() || dest.delete()) && part.renameTo(dest);
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
