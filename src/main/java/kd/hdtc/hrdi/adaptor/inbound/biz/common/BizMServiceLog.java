/*
 * Times one service call: construction records the start, and each end call logs the milliseconds
 * elapsed since that same start.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.common;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * M服务调用耗时日志：调用前创建，调用后结束
 */
public class BizMServiceLog {

    private static final Log LOG = LogFactory.getLog(BizMServiceLog.class);

    private final long start = System.currentTimeMillis();

    public void end() {
        LOG.info("IBizSyncSceneAdaptor callMService cost: {}ms", System.currentTimeMillis() - start);
    }
}
