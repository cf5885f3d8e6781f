package packet;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;

import protocol.Request;

/**
 * Sends a report record through the payment SDK's RPC client, in protocol version 3 or 4.
 */
public final class VersionedRequest extends Request {
    public final int version;

    public VersionedRequest(int version) {
        this.version = version;
    }

    @Override
    public Object send(Object header, Context context, String body) {
        ab settings = new ab();
        settings.a(String.valueOf(version));
        return new h(context).a(BugTrackMessageService.class, settings).logCollect(body);
    }
}
