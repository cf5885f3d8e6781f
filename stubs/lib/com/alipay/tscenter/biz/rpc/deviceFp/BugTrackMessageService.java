// Stand-in for the Alipay security SDK's log upload RPC interface; the stand-in RPC client
// (com.alipay.android.phone.mrpc.core.h) has no gateway to send it to.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String content);
}
