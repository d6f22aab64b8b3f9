// Stand-in for the Banner library's (com.youth.banner) click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 0-based index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
