/*
 * Fetches the path over HTTP on the shared executor, decodes the bitmap and optionally resizes or
 * crops it, then sets it on the view from the main thread; unlike Picasso, there is no memory
 * cache, no fade-in and no loading of file or content URIs.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for Picasso's RequestCreator: fetches, decodes and resizes off the main thread,
 *  then sets the bitmap on the main thread. */
public class RequestCreator {

    private final String path;
    private int targetWidth;
    private int targetHeight;
    private boolean centerCrop;
    private boolean onlyScaleDown;

    RequestCreator(String path) {
        this.path = path;
    }

    /**
     * Accepts zero or negative sizes, unlike Picasso, which throws on a negative side or when both
     * sides are zero.
     */
    public RequestCreator resize(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestCreator onlyScaleDown() {
        onlyScaleDown = true;
        return this;
    }

    /** Call on the main thread. The view is cleared at once; a failed load leaves it empty. */
    public void into(ImageView target) {
        target.setImageDrawable(null);
        Picasso.TARGETS.put(target, this);
        Handler main = new Handler(Looper.getMainLooper());
        Picasso.EXECUTOR.execute(() -> {
            Bitmap bitmap = fetch();
            main.post(() -> {
                if (Picasso.TARGETS.get(target) != this) {
                    return;
                }
                Picasso.TARGETS.remove(target);
                if (bitmap != null) {
                    target.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap fetch() {
        try (Response response = Picasso.CLIENT.newCall(new Request.Builder().url(path).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : transform(bitmap);
        } catch (Exception ex) {
            return null;
        }
    }

    /** As Picasso's transformResult: a missing side follows the other's scale; centerCrop cuts
     *  the source's centre to the target's proportions; onlyScaleDown never enlarges. */
    private Bitmap transform(Bitmap source) {
        if (targetWidth == 0 && targetHeight == 0) {
            return source;
        }
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        float scaleX = targetWidth != 0 ? targetWidth / (float) inWidth : targetHeight / (float) inHeight;
        float scaleY = targetHeight != 0 ? targetHeight / (float) inHeight : scaleX;
        int x = 0;
        int y = 0;
        int width = inWidth;
        int height = inHeight;
        if (centerCrop) {
            float scale = Math.max(scaleX, scaleY);
            width = Math.min(inWidth, (int) Math.ceil(inWidth * scaleX / scale));
            height = Math.min(inHeight, (int) Math.ceil(inHeight * scaleY / scale));
            x = (inWidth - width) / 2;
            y = (inHeight - height) / 2;
            scaleX = scaleY = scale;
        }
        boolean resize = !onlyScaleDown
                || (targetWidth != 0 && inWidth > targetWidth)
                || (targetHeight != 0 && inHeight > targetHeight);
        Matrix matrix = new Matrix();
        if (resize) {
            matrix.preScale(scaleX, scaleY);
        }
        return Bitmap.createBitmap(source, x, y, width, height, matrix, true);
    }
}
