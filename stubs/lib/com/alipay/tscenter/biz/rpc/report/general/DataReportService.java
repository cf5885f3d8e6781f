// Stand-in for the Alipay security SDK's device report RPC interface; the stand-in RPC client
// (com.alipay.android.phone.mrpc.core.h) has no gateway to send it to.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {
    DataReportResult reportData(DataReportRequest request);
}
