// Stand-in for the com.youdu.okhttp library (not served by any registry): the callback of a request.
package com.youdu.okhttp.listener;

public interface DisposeDataListener {
    // the parsed answer, whatever its retCode
    void onSuccess(Object responseObj);

    // an I/O or parse error
    void onFailure(Object reasonObj);
}
