/*
 * Callback through which a download reports its progress and final outcome.
 */
package com.zenlavik.download;

import java.io.File;

public interface DownloadListener {
    void onDownloadUpdate(String fileName, File file, String url, long downloaded, long total, int status);
}
