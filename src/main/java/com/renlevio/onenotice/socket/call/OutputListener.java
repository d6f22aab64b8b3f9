/*
 * Send-result callbacks; both methods receive the body bytes of the packet that was sent.
 */
package com.renlevio.onenotice.socket.call;

/**
 * socket发送结果回调
 */
public interface OutputListener {
    void onSuccess(byte[] response);

    void onFail(byte[] reason, Exception e);
}
