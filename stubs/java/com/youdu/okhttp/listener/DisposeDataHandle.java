// Stand-in for the com.youdu.okhttp library (not served by any registry): a listener and the class the answer is parsed into.
package com.youdu.okhttp.listener;

public class DisposeDataHandle {
    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
