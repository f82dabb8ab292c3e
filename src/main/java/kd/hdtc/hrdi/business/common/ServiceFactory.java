/*
 * Maps each service interface to one implementation instance, created when the class is
 * initialised, and hands those instances out by interface type. Every getService call for the same
 * interface returns the same object. The adaptors that fetch services in their field initialisers,
 * and the example, therefore share these instances.
 */
package kd.hdtc.hrdi.business.common;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import kd.hdtc.hrdi.business.application.external.entity.IAdminOrgEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IEmporgrelAllEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;
import kd.hdtc.hrdi.business.application.external.entity.impl.AdminOrgEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.entity.impl.EmporgrelAllEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.entity.impl.PersonAttachedEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.entity.impl.PersonEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.entity.impl.PositionEntityServiceImpl;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.common.impl.BaseCommonDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.impl.DataMappingDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.business.domain.middle.impl.MidTableConfigDomainServiceImpl;

/**
 * 服务工厂：各服务接口及其实现
 */
public class ServiceFactory {

    /**
     * The builder rejects a duplicate key when build runs, and the map cannot change afterwards,
     * so a new service is registered only by adding a line here.
     */
    private static final Map<Class<?>, Object> SERVICE_MAP = ImmutableMap.<Class<?>, Object>builder()
            .put(IAdminOrgEntityService.class, new AdminOrgEntityServiceImpl())
            .put(IPositionEntityService.class, new PositionEntityServiceImpl())
            .put(IPersonEntityService.class, new PersonEntityServiceImpl())
            .put(IPersonAttachedEntityService.class, new PersonAttachedEntityServiceImpl())
            .put(IEmporgrelAllEntityService.class, new EmporgrelAllEntityServiceImpl())
            .put(IBaseCommonDomainService.class, new BaseCommonDomainServiceImpl())
            .put(IMidTableConfigDomainService.class, new MidTableConfigDomainServiceImpl())
            .put(IDataMappingDomainService.class, new DataMappingDomainServiceImpl())
            .build();

    public static <T> T getService(Class<T> serviceClass) {
        // Class.cast passes null through, so an unregistered interface yields null rather than an
        // exception; a value of the wrong type would throw ClassCastException.
        return serviceClass.cast(SERVICE_MAP.get(serviceClass));
    }
}
