/*
 * Base for person sync adaptors. The constructor collects credential types and numbers from the
 * rows in the current IntBizSyncContext. sync stores the incoming array in dys, then times and
 * delegates to the subclass's doSync. The context must be set before the adaptor is built, since
 * the rows are read at construction.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 人员信息基础同步适配器
 */
public abstract class AbstractPersonBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    private static final Log LOG = LogFactory.getLog(AbstractPersonBizSyncSceneBaseAdaptor.class);
    protected final IPersonEntityService iPersonEntityService =
            ServiceFactory.getService(IPersonEntityService.class);
    /**
     * Set by each sync call before doSync runs, so subclasses read it only inside doSync.
     */
    protected DynamicObject[] dys;
    /**
     * 源键与旧编号映射
     */
    protected Map<String, String> sourceKeyOldNumberMap;
    /**
     * 证件信息（证件类型及证件号列表）
     */
    protected Map<String, Object> credentialsInfoMap;

    public AbstractPersonBizSyncSceneBaseAdaptor() {
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        sourceKeyOldNumberMap = new HashMap<>(16);
        credentialsInfoMap = new HashMap<>(16);
        intRowResultList.forEach(rowResult -> {
            DynamicObject person = rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();
            initCredentialsInfoMap(person);
        });
    }

    private void initCredentialsInfoMap(DynamicObject person) {
        // 人员证件号
        long credentialsTypeId = person.getLong("credentialstype.id");
        String number = person.getString("credentialsnumber");
        // Rows with type id 0 or an empty number are skipped. "credentialsType" is overwritten by
        // each kept row, so the last one wins, while "numbers" collects every kept number in row
        // order.
        if (credentialsTypeId != 0L && StringUtils.isNotEmpty(number)) {
            credentialsInfoMap.put("credentialsType", credentialsTypeId);
            List<String> numberList = (List<String>) credentialsInfoMap.getOrDefault("numbers", new ArrayList<>(10));
            numberList.add(number);
            credentialsInfoMap.put("numbers", numberList);
        }
    }

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        this.dys = dys;
        long start = System.currentTimeMillis();
        Map<String, String> errorMap;
        try {
            errorMap = doSync();
        } catch (Exception ex) {
            // The exception is logged and then rethrown unchanged, so the cost line below is
            // written only on success.
            LOG.error(ex);
            throw ex;
        }
        LOG.info("person sync cost: {}ms", System.currentTimeMillis() - start);
        return errorMap;
    }

    protected abstract Map<String, String> doSync();

}
