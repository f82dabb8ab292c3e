/*
 * Builds a map from entity code to field list by reading the properties of the main entity type.
 * Each non-entry property becomes a field that is flagged as base data when it is a BasedataProp.
 * When entries are requested, each entry property adds its own list through a recursive call. That
 * call passes false, so only one level of entries is read.
 */
package kd.hdtc.hrdi.business.domain.middle.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 中间表配置领域服务实现：中间表的字段即其元数据的字段，引用实体的字段为基础资料
 */
public class MidTableConfigDomainServiceImpl implements IMidTableConfigDomainService {

    @Override
    public Map<String, List<MidTableConfigField>> getEntityFieldByBizNumber(String bizNumber, boolean containEntry) {
        Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap = new HashMap<>(16);
        List<MidTableConfigField> fieldList = new ArrayList<>(10);
        // The main list goes into the map before it is filled, so later adds show up through the
        // map.
        entityNumberAndEntityFieldListMap.put(bizNumber, fieldList);
        // With containEntry true, each entry's property name is passed back in as an entity code
        // for getMainEntityType.
        for (IDataEntityProperty property : MetadataUtils.getMainEntityType(bizNumber).getProperties()) {
            // Entry properties never enter the main list; when containEntry is false they are
            // skipped entirely.
            if (!(property instanceof EntryProp)) {
                fieldList.add(new MidTableConfigField(property.getName(), property instanceof BasedataProp));
            } else if (containEntry) {
                // 分录的字段以分录编码为键
                entityNumberAndEntityFieldListMap.putAll(getEntityFieldByBizNumber(property.getName(), false));
            }
        }
        return entityNumberAndEntityFieldListMap;
    }
}
