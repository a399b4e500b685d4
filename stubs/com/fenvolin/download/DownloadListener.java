package com.fenvolin.download;

/**
 * Part of the replacement of the host framework's download library (an outside library that can't
 * be had): the end of a download, on the download's worker thread.
 */
public interface DownloadListener {
    void onDownload(boolean isSuccess, String path);
}
