// Replacement for Fast Android Networking's DownloadProgressListener, written for this project.
// totalBytes is the Content-Length, or -1 when the server sends none.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
