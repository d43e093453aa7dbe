package com.jallatro.render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads images from assets/, once per path: screens that share a path share one region.
 */
public final class ImageUtil {
    private static final String TAG = "ImageUtil";
    static AssetManager assets;
    /**
     * Entries are never removed; a disposed region stays here and loads its image again when next
     * drawn.
     */
    private static final HashMap<String, TextureRegion> cache = new HashMap<String, TextureRegion>();
    /** GL texture ids of disposed regions, deleted on the GL thread at the next frame. */
    private static final ArrayList<Integer> deadTextures = new ArrayList<Integer>();

    /** Returns the region for the asset, or null (logged) when it is missing or not an image. */
    public static synchronized TextureRegion loadImage(String assetPath) {
        // A failed load is not cached, so a missing asset is tried again, and logged, on every
        // call.
        TextureRegion region = cache.get(assetPath);
        if (region == null) {
            Bitmap bitmap = decode(assetPath);
            if (bitmap == null) {
                return null;
            }
            region = new TextureRegion(assetPath, bitmap);
            cache.put(assetPath, region);
        }
        return region;
    }

    /** Frees the region's pixels and texture; null and repeated calls do nothing. */
    public static synchronized void disposeImage(TextureRegion region) {
        if (region == null) {
            return;
        }
        // Pixels go first, then the id. A second call finds no pixels and gets -1, so it queues
        // nothing.
        region.dispose();
        int id = region.forgetUpload();
        if (id != -1) {
            deadTextures.add(id);
        }
    }

    /**
     * Called from bind on the GL thread; on false the region stays without pixels and is not
     * drawn.
     */
    static synchronized boolean reload(TextureRegion region) {
        Bitmap bitmap = decode(region.path);
        if (bitmap == null) {
            return false;
        }
        region.setPixels(bitmap);
        return true;
    }

    /** A new GL context holds none of the old textures. */
    static synchronized void forgetUploads() {
        for (TextureRegion region : cache.values()) {
            region.forgetUpload();
        }
        // Queued ids belonged to the lost context, so deleting them would hit textures of the new
        // one.
        deadTextures.clear();
    }

    static synchronized int[] takeDeadTextures() {
        // Copied and cleared under the same lock, so no id added meanwhile is lost.
        int[] ids = new int[deadTextures.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = deadTextures.get(i);
        }
        deadTextures.clear();
        return ids;
    }

    private static Bitmap decode(String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream in = assets.open(assetPath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "missing asset " + assetPath);
            return null;
        }
        if (bitmap == null) {
            Log.e(TAG, "not an image: " + assetPath);
        }
        return bitmap;
    }
}
