/*
 * Exercises the person sync adaptors against a per-thread IntBizSyncContext that initContext fills
 * from row results and that is removed after each case. One case runs a change batch that saves
 * person, employment, posting and org-relation data for a known person and fails an unknown one
 * under its person number. Another runs re-employment, which keeps the former employee id and
 * leaves one mapping per source key. Others cover the answer shapes read by getPersonErrorMap,
 * masking of sensitive fields on a copy, and org-relation history that skips failed persons.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import static example.SyncExample.mapping;
import static example.SyncExample.personRow;
import static example.SyncExample.runPersons;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PersonMServiceAdaptorTest {

    @AfterEach
    void removeContext() {
        // The context lives in a ThreadLocal, so each case clears it to keep its rows out of the
        // next case on the same thread.
        IntBizSyncContext.remove();
    }

    private static DynamicObject[] initContext(IntRowResult... rowResults) {
        IntBizSyncContext.init(Arrays.asList(rowResults));
        // Sets the context first, then returns the row objects in the same order, which is the
        // array the adaptors' sync and constructors take.
        return Arrays.stream(rowResults).map(row -> row.getBizDataSyncDataMappingBo().getBizDynamicObject()).toArray(DynamicObject[]::new);
    }

    private static DynamicObject[] stored(String entity, String property, Object value) {
        // Returns every stored row whose property equals the value, so callers can count them or
        // take the first.
        return new HRBaseServiceHelper(entity).query("*", new QFilter[]{new QFilter(property, "=", value)});
    }

    @Test
    void changeSavesEmploymentPersonInfoPostingsAndOrgRelationsOfStoredPersons() {
        IntRowResult hired = personRow(IntSceneEnum.NEW, "Zheng", "1", null);
        // The hire runs first so that its mapping holds stored person, employee and employment ids
        // for the change row to point at.
        runPersons(hired);
        IntRowResult change = personRow(IntSceneEnum.CHANGE, "Zheng", "1", mapping(hired));
        change.getBizDataSyncDataMappingBo().getBizDynamicObject().set("phone", "13700000000");
        // This row has no mapping to a stored person, and the only error expected is under its
        // person number.
        IntRowResult unknown = personRow(IntSceneEnum.CHANGE, "Feng", "1", null);
        DynamicObject[] persons = initContext(change, unknown);
        Map<String, String> errorMap = new PersonChangeMServiceAdaptor().sync(persons);

        // The error map is keyed by person number, not row id, and the known person's row does not
        // appear in it.
        assertEquals(Collections.singleton(mapping(unknown).getNumber()), errorMap.keySet());
        assertEquals("13700000000", stored("hrpi_person", "id", mapping(hired).getPersonId())[0].getString("phone"));
        assertEquals(change.getBizDataSyncDataMappingBo().getBizDynamicObject().getDate("hrpi_empentrel_integ.entrydate"),
                stored("hrpi_depemp", "id", mapping(hired).getDepempId())[0].getDate("entrydate"));
        // After the hire and the change have both run, two rows are expected for the person in
        // each of these entities.
        assertEquals(2, stored("hrpi_empposorgrel", "person", mapping(hired).getPersonId()).length);
        assertEquals(2, stored("hrpi_emporgrelall", "depemp.id", mapping(hired).getDepempId()).length);
    }

    @Test
    void reEmploymentKeepsFormerEmployeeAndRewritesDataMapping() {
        IntRowResult leaver = personRow(IntSceneEnum.NEW, "Chu", "1", null);
        runPersons(leaver);
        IntRowResult rehired = personRow(IntSceneEnum.NEW, "Chu", "1", null);
        String sourceKey = mapping(rehired).getSourceDataKey();
        // Setting oldPerson to the leaver's person id makes this new row a re-employment of that
        // person.
        mapping(rehired).setOldPerson(mapping(leaver).getPersonId());
        IntRowResult unstored = personRow(IntSceneEnum.NEW, "Qin", "1", null);
        mapping(unstored).setOldPerson(mapping(leaver).getPersonId());
        // Deleting this row's stored mapping first means its re-employment runs with no mapping
        // for its source key, and it must still succeed.
        new HRBaseServiceHelper("hrpi_emp_integrate").deleteByFilter(new QFilter[]{new QFilter("hrdisourcesyskey", "=", mapping(unstored).getSourceDataKey())});
        runPersons(rehired, unstored);

        assertTrue(rehired.getSuccess());
        assertTrue(unstored.getSuccess());
        assertEquals(mapping(leaver).getEmployeeId(), mapping(rehired).getEmployeeId());
        // Exactly one mapping remains for the rehired row's source key, and it holds the leaver's
        // employee id, so the mapping was replaced rather than duplicated.
        DynamicObject[] dataMappings = stored("hrpi_emp_integrate", "hrdisourcesyskey", sourceKey);
        assertEquals(1, dataMappings.length);
        assertEquals(mapping(leaver).getEmployeeId(), dataMappings[0].get("employeeid"));
    }

    @Test
    void personErrorMapReadsEachAnswerShape() {
        // The context is set with no rows before the adaptor is built.
        initContext();
        PersonBaseMServiceAdaptor adaptor = new PersonPersonInfoChangeMServiceAdaptor();
        // A true success flag yields an empty map even when error entries are present.
        assertTrue(adaptor.getPersonErrorMap(ImmutableMap.of("success", true, "errorInfoMsg",
                Collections.singletonList(ImmutableMap.of("id", "P1", "errMsg", "a")))).isEmpty());
        assertEquals(ImmutableMap.of("P1", "a"), adaptor.getPersonErrorMap(ImmutableMap.of("success", false, "errorInfoMsg",
                Collections.singletonList(ImmutableMap.of("id", "P1", "errMsg", "a")))));
        // Row errors may sit directly under errorInfoMsg or nested in errInfos[].errorDatas; both
        // give a map from id to errMsg.
        assertEquals(ImmutableMap.of("P2", "b"), adaptor.getPersonErrorMap(ImmutableMap.of("success", false, "errInfos",
                Collections.singletonList(ImmutableMap.of("errorDatas", Collections.singletonList(ImmutableMap.of("id", "P2", "errMsg", "b")))))));
        // Answers without row ids give one allFailed key. From data only the first errorMessage,
        // c, is kept and x is dropped, while a top-level errorMessage or message is used as it is.
        assertEquals(ImmutableMap.of("allFailed", "c"), adaptor.getPersonErrorMap(ImmutableMap.of("success", false, "data",
                Arrays.asList(ImmutableMap.of("errorMessage", "c"), ImmutableMap.of("errorMessage", "x")))));
        assertEquals(ImmutableMap.of("allFailed", "d"), adaptor.getPersonErrorMap(ImmutableMap.of("success", false, "errorMessage", "d")));
        assertEquals(ImmutableMap.of("allFailed", "e"), adaptor.getPersonErrorMap(ImmutableMap.of("success", false, "message", "e")));
    }

    @Test
    void safeFieldsAreMaskedOnTheCopyOnly() {
        IntRowResult row = personRow(IntSceneEnum.NEW, "He", "1", null);
        row.getBizDataSyncDataMappingBo().getBizDynamicObject().set("nativeplace", "Hangzhou");
        DynamicObject[] persons = initContext(row);
        PersonCreateMServiceAdaptor adaptor = new PersonCreateMServiceAdaptor();
        List<Map<String, Object>> params = adaptor.toPersonParamList(persons);
        // dealSafeField returns masked copies, so the masked map shows *** while params, the list
        // it was given, keeps the real values.
        Map<String, Object> masked = adaptor.dealSafeField(params).get(0);

        assertEquals("***", masked.get("phone"));
        assertEquals("***", ((Map<String, Object>) masked.get("percontact")).get("email"));
        assertEquals("***", ((Map<String, Object>) masked.get("pernontsprop")).get("credentialsnumber"));
        // The credential type and native place are not masked and pass through unchanged.
        assertEquals(1L, ((Map<String, Object>) masked.get("pernontsprop")).get("credentialstype"));
        assertEquals("Hangzhou", ((Map<String, Object>) masked.get("perregion")).get("nativeplace"));
        assertEquals("13800000000", params.get(0).get("phone"));
        assertEquals("He@example.com", ((Map<String, Object>) params.get(0).get("percontact")).get("email"));
    }

    @Test
    void failedPersonsAreLeftOutOfOrgRelationHistory() {
        IntRowResult kept = personRow(IntSceneEnum.NEW, "Wei", "1", null);
        // Clearing apositiontype on this row must not stop it from getting one org-relation row.
        kept.getBizDataSyncDataMappingBo().getBizDynamicObject().getDynamicObject("hrpi_onboardempexp_integ").set("apositiontype", null);
        IntRowResult failed = personRow(IntSceneEnum.NEW, "Jiang", "1", null);
        // The failed row is named in the error map under its person number, and no org-relation
        // row is written for it.
        Map<String, String> errorMap = new HashMap<>(ImmutableMap.of(mapping(failed).getNumber(), "failed"));
        new PersonEmporgrelAllMServiceAdaptor(initContext(kept, failed), errorMap).doSync();
        assertEquals(1, stored("hrpi_emporgrelall", "depemp.id", mapping(kept).getDepempId()).length);
        assertEquals(0, stored("hrpi_emporgrelall", "depemp.id", mapping(failed).getDepempId()).length);

        IntRowResult allFailed = personRow(IntSceneEnum.NEW, "Shen", "1", null);
        // An allFailed key on its own makes the adaptor write nothing for any row, including rows
        // that are not named in the map.
        new PersonEmporgrelAllMServiceAdaptor(initContext(allFailed), new HashMap<>(ImmutableMap.of("allFailed", "down"))).doSync();
        assertEquals(0, stored("hrpi_emporgrelall", "depemp.id", mapping(allFailed).getDepempId()).length);
    }
}
