/*
 * Rewrites person integration data mappings after a person's person, employee, cmpemp or depemp
 * ids have changed. updatePersonDataMapping drives the steps in order. buildPersonDataMapping
 * keeps only the entries whose ids changed, and queryHrDataMapping loads the stored
 * hrpi_emp_integrate mappings for the old ids. toDataMapping then pairs each change with its
 * stored row to build a new DataMapping, and the results are saved through
 * IDataMappingDomainService. Each input map must carry the new and old ids under
 * newPersonId/oldPersonId, newEmpId/oldEmpId, newCmpEmpId/oldCmpEmpId and newDepEmpId/oldDepEmpId.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person.bo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.entity.DataMappingFactory;
import kd.hdtc.hrdi.business.domain.datamapping.entity.IDataMappingEntityService;
import kd.hdtc.hrdi.common.pojo.DataMapping;

public class FourPersonMappingBo {

    private static final Log logger = LogFactory.getLog(FourPersonMappingBo.class);

    /**
     * One map per person, holding the old and new ids under the keys that buildPersonDataMapping
     * reads.
     */
    private final List<Map<String, Long>> fourPersonMappingList;
    private final IDataMappingDomainService iDataMappingDomainService = ServiceFactory.getService(IDataMappingDomainService.class);

    public FourPersonMappingBo(List<Map<String, Long>> fourPersonMappingList) {
        this.fourPersonMappingList = fourPersonMappingList;
    }

    public List<DataMapping> updatePersonDataMapping() {
        logger.info("updatePersonDataMapping params:{}", fourPersonMappingList);
        List<PersonDataMapping> personDataMappingList = buildPersonDataMapping(fourPersonMappingList);
        // Returns null, not an empty list, when no entry changed; in that case nothing is queried
        // or saved.
        if (CollectionUtils.isEmpty(personDataMappingList)) {
            return null;
        }
        Map<String, DynamicObject> dataMappingDynMap = queryHrDataMapping(personDataMappingList);
        List<DataMapping> dataMappingList = toDataMapping(dataMappingDynMap, personDataMappingList);
        iDataMappingDomainService.save(dataMappingList);
        return dataMappingList;
    }

    private Map<String, DynamicObject> queryHrDataMapping(List<PersonDataMapping> personDataMappingList) {
        IDataMappingEntityService entityService = new DataMappingFactory().getDataMappingEntityService("hrpi_emp_integrate");
        QFilter[] qFilters = buildFilter(personDataMappingList);
        DynamicObject[] dbDataMappings = entityService.query("entityobjid,hrdisourcesys,hrdisourcesyskey,bizdatakey,personid,employeeid,depempid,cmpempid,number,effectivestatus", qFilters);
        // The key concatenates personid, employeeid, depempid and cmpempid as strings; for
        // example, ids 1, 2, 3 and 4 give "1234". When two rows share a key, the first one wins.
        return Arrays.stream(dbDataMappings).collect(Collectors.toMap(dyn -> String.valueOf(dyn.getLong("personid")) + dyn.get("employeeid") + dyn.get("depempid") + dyn.get("cmpempid"), dyn -> dyn, (key1, key2) -> key1));
    }

    /**
     * Builds four in-filters over the old ids of all entries. Each column is limited only to its
     * own set, not to each person's exact combination, and the keyed map in queryHrDataMapping
     * then picks the row for each person.
     */
    private QFilter[] buildFilter(List<PersonDataMapping> personDataMappingList) {
        Set<Long> personIdSet = new HashSet<>(16);
        Set<Long> cmpempIdSet = new HashSet<>(16);
        Set<Long> depempIdSet = new HashSet<>(16);
        Set<Long> employeeIdSet = new HashSet<>(16);
        personDataMappingList.forEach(personDataMapping -> {
            personIdSet.add(personDataMapping.getOldPersonId());
            cmpempIdSet.add(personDataMapping.getOldCmpempId());
            depempIdSet.add(personDataMapping.getOldDepempId());
            employeeIdSet.add(personDataMapping.getOldEmployeeId());
        });
        QFilter[] filters = new QFilter[4];
        filters[0] = new QFilter("personid", "in", personIdSet);
        filters[1] = new QFilter("cmpempid", "in", cmpempIdSet);
        filters[2] = new QFilter("depempid", "in", depempIdSet);
        filters[3] = new QFilter("employeeid", "in", employeeIdSet);
        return filters;
    }

    private List<PersonDataMapping> buildPersonDataMapping(List<Map<String, Long>> resultDataMappingList) {
        List<PersonDataMapping> personDataMappingList = new ArrayList<>(10);
        for (Map<String, Long> personIdMap : resultDataMappingList) {
            // An entry is skipped only when all four new ids equal the old ones; for example, new
            // person 5 over old person 3, with the rest unchanged, is kept.
            if (personIdMap.get("newCmpEmpId").equals(personIdMap.get("oldCmpEmpId")) &&
                    personIdMap.get("newDepEmpId").equals(personIdMap.get("oldDepEmpId")) &&
                    personIdMap.get("newEmpId").equals(personIdMap.get("oldEmpId")) &&
                    personIdMap.get("newPersonId").equals(personIdMap.get("oldPersonId"))) {
                continue;
            }
            PersonDataMapping dataMapping = new PersonDataMapping();
            dataMapping.setCmpempId(personIdMap.get("newCmpEmpId"));
            dataMapping.setDepempId(personIdMap.get("newDepEmpId"));
            dataMapping.setEmployeeId(personIdMap.get("newEmpId"));
            dataMapping.setPersonId(personIdMap.get("newPersonId"));
            dataMapping.setOldCmpempId(personIdMap.get("oldCmpEmpId"));
            dataMapping.setOldDepempId(personIdMap.get("oldDepEmpId"));
            dataMapping.setOldEmployeeId(personIdMap.get("oldEmpId"));
            dataMapping.setOldPersonId(personIdMap.get("oldPersonId"));
            personDataMappingList.add(dataMapping);
        }
        return personDataMappingList;
    }

    private List<DataMapping> toDataMapping(Map<String, DynamicObject> dataMappingDynMap, List<PersonDataMapping> personDataMappingList) {
        // Entries are keyed by getOldPersonKey, keeping the first on duplicates, and each key is
        // looked up in the map that queryHrDataMapping built; a key without a stored row is skipped.
        Map<String, PersonDataMapping> personDataMappingMap = personDataMappingList.stream().collect(Collectors.toMap(PersonDataMapping::getOldPersonKey, personDataMapping -> personDataMapping, (key1, key2) -> key1));
        List<DataMapping> dataMappingList = new ArrayList<>(10);
        personDataMappingMap.forEach((key, personDataMapping) -> {
            DynamicObject dbDataMapping = dataMappingDynMap.get(key);
            if (dbDataMapping == null) {
                return;
            }
            DataMapping dataMapping = new DataMapping();
            dataMapping.setEntityObjId("hrpi_emp_integrate");
            // Source system, source key, number and effective status are carried over from the
            // stored mapping, while the four ids take the new values.
            dataMapping.setSourceSys(dbDataMapping.getDynamicObject("hrdisourcesys"));
            dataMapping.setSourceDataKey(dbDataMapping.getString("hrdisourcesyskey"));
            dataMapping.setNumber(dbDataMapping.getString("number"));
            dataMapping.setEffectiveStatus(dbDataMapping.getString("effectivestatus"));
            dataMapping.setPersonId(personDataMapping.getPersonId());
            dataMapping.setEmployeeId(personDataMapping.getEmployeeId());
            dataMapping.setDepempId(personDataMapping.getDepempId());
            dataMapping.setCmpempId(personDataMapping.getCmpempId());
            // The business data key becomes the new depemp id.
            dataMapping.setBizDataKey(personDataMapping.getDepempId());
            dataMappingList.add(dataMapping);
        });
        return dataMappingList;
    }

}
