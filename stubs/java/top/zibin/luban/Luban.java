// Stand-in for Luban (top.zibin.luban), the image compressor: each image is decoded with a power-of-two
// inSampleSize that brings its longer side to at most MAX_SIDE pixels and saved again as a JPEG in the
// cache dir, off the main thread; the listener hears about it on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<File> mFiles = new ArrayList<>();
        private OnCompressListener mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mFiles.add(file);
            return this;
        }

        public Builder load(List<String> paths) {
            for (String path : paths) {
                mFiles.add(new File(path));
            }
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final File dir = new File(mContext.getCacheDir(), "luban");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no listener set, this throws on the main thread; Luban itself skips its
                    // callbacks when the listener is null.
                    mListener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File file : mFiles) {
                        try {
                            final File out = compress(file, dir);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onSuccess(out);
                                }
                            });
                        } catch (final IOException | RuntimeException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onError(e);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Every image is decoded and saved again here, whatever its size; Luban by default hands back
     * files of 100 KB or less unchanged instead of compressing them.
     */
    static File compress(File file, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = File.createTempFile("luban", ".jpg", dir);
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
