/*
 * Keeps one static, app-wide list of selected photo paths, capped at
 * PhotoSelectorSetting.MAX_PHOTO_SUM.
 */
package com.talretix.photoselector.models;

import java.util.ArrayList;
import java.util.List;

public class PhotoMessage {
    public static List<String> SELECTED_PHOTOS = new ArrayList<>();

    public static boolean isPhotoSelected(String img){
        return SELECTED_PHOTOS.contains(img);
    }

    /**
     * Returns false only when a new path would exceed the cap. For example, with 9 of 9 selected,
     * an already-selected path is still removed and returns true.
     */
    public static boolean togglePhotoSelected(String img){
        if (SELECTED_PHOTOS.contains(img)){
            SELECTED_PHOTOS.remove(img);
            return true;
        }else if (SELECTED_PHOTOS.size()==PhotoSelectorSetting.MAX_PHOTO_SUM){
            return false;
        }else {
            SELECTED_PHOTOS.add(img);
            return true;
        }

    }
}
