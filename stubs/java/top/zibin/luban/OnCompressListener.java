// Stand-in for Luban's (top.zibin.luban) compression callback.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** Once per input image, with the compressed copy. */
    void onSuccess(File file);

    void onError(Throwable e);
}
