/*
 * Receives NetworkAdapter.loadImage results; a null bitmap means the download failed.
 */
package com.branerix.ln.hoursregistration.httphelper;

import android.graphics.Bitmap;

public interface OnImageLoadedResponse {
    void onImageLoaded(Bitmap bitmap, ResponseData responseData);

    void onImageLoadFailure();
}
