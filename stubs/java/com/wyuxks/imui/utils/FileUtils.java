// Stand-in for the chat kit's (com.wyuxks.imui) file helper: where camera pictures and recorded voice
// go before they are uploaded.
package com.wyuxks.imui.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    private static File root() {
        return new File(Environment.getExternalStorageDirectory(), "imui");
    }

    public static File getImagesDir() {
        return new File(root(), "images");
    }

    public static File getVoiceDir() {
        return new File(root(), "voice");
    }

    /** Drops the pictures and recordings left from earlier chats (they were sent by their URLs). */
    public static void deleteTempPicAndVoice() {
        for (File dir : new File[]{getImagesDir(), getVoiceDir()}) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
