/*
 * Static, mutable settings shared across the photo selector, covering grid columns, screen ratio,
 * selection cap, the full-image flag and key strings.
 */
package com.talretix.photoselector.models;

public class PhotoSelectorSetting {
    public static int COLUMN_COUNT = 4;
    public static float SCREEN_RATIO = 0;
    public static int MAX_PHOTO_SUM = 9;
    public static String SELECTED_FULL_IMAGE = "is_selected_full_image";
    public static boolean IS_SELECTED_FULL_IMAGE = false;
    public static final String LAST_MODIFIED_LIST = "last_modified_list";
}
