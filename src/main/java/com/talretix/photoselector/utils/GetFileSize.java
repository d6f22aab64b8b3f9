/*
 * Formats a byte count as megabytes with two decimals. For example, 1572864 bytes gives "1.50MB".
 */
package com.talretix.photoselector.utils;

import java.text.DecimalFormat;

public class GetFileSize {
    public static String getSize(long fileSize){
        DecimalFormat fileScaleFormat = new DecimalFormat("0.00");
        String fileScale = fileScaleFormat.format((float) fileSize / 1048576);
        return fileScale + "MB";
    }
}
