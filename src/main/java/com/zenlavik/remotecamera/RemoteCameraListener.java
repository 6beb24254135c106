/*
 * Callbacks that apps register with RemoteCameraClient; each callback receives an untyped map.
 */
package com.zenlavik.remotecamera;

import java.util.HashMap;

public interface RemoteCameraListener {
    public void onResponse(HashMap response);
    public void onDownloadProgress(HashMap resp);
    public void onIdrDownloadProgress(HashMap resp);
}
