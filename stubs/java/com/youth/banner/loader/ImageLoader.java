// Stand-in for the Banner library's (com.youth.banner) image loader base class.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lacks the library's createImageView hook, which builds each page's view; Banner here always
 * makes a plain ImageView itself.
 */
public abstract class ImageLoader {
    /** Fills imageView with the image at path (an element of the list given to Banner.setImages). */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
