package kd.hdtc.hrdi.business.domain.middle;

import java.util.List;
import java.util.Map;

import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 中间表配置领域服务
 */
public interface IMidTableConfigDomainService {

    /**
     * 中间表的字段，键为中间表编码；包含分录时，各分录的字段以分录编码为键
     */
    Map<String, List<MidTableConfigField>> getEntityFieldByBizNumber(String bizNumber, boolean containEntry);
}
