/*
 * Logs image compression progress and before/after file sizes under the lubanLog tag.
 */
package com.renlevio.onenotice.util;

import android.util.Log;

import com.talretix.photoselector.utils.GetFileSize;

import java.io.File;
import java.util.ArrayList;

/**
 * 打印图片压缩结果
 */
public class FileUtils {
    private static final String TAG = "lubanLog";

    public static void showResult(ArrayList<String> originals, File compressed, ArrayList<String> done) {
        Log.i(TAG, "压缩进度 " + done.size() + "/" + originals.size());
        // Pairs compressed with the original at index done.size() - 1, so done must be non-empty
        // and originals must finish in list order; with 3 done it logs originals.get(2).
        showResult(originals.get(done.size() - 1), compressed);
    }

    public static void showResult(String originalPath, File compressed) {
        Log.i(TAG, "原图 " + originalPath + " " + GetFileSize.getSize(new File(originalPath).length())
                + " -> 压缩后 " + compressed.getAbsolutePath() + " " + GetFileSize.getSize(compressed.length()));
    }
}
