/*
 * Exercises PersonAdaptor as a whole and in parts. One case runs a mix of new, duplicate-number,
 * nameless and change rows; another checks how rows are grouped into NEW and CHANGE scenes; a
 * third parses error maps into row results. Rows come from SyncExample.personRow, where, going by
 * these cases, the third argument "1" marks a primary posting row and a passed mapping makes the
 * row share that person.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import static example.SyncExample.mapping;
import static example.SyncExample.personRow;
import static example.SyncExample.runPersons;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.junit.jupiter.api.Test;

class PersonAdaptorTest {

    @Test
    void sceneRunCreatesOnePersonPerNumberAndChangesExistingOnes() {
        IntRowResult existing = personRow(IntSceneEnum.NEW, "Zhao", "1", null);
        // This person is run alone first so that the later change row has a stored person to
        // update.
        runPersons(existing);
        IntRowResult first = personRow(IntSceneEnum.NEW, "Qian", "0", null);
        // Reuses first's mapping, so both rows share one person number.
        IntRowResult primary = personRow(IntSceneEnum.NEW, "Qian", "1", mapping(first));
        IntRowResult nameless = personRow(IntSceneEnum.NEW, "", "1", null);
        IntRowResult change = personRow(IntSceneEnum.CHANGE, "Zhao", "1", mapping(existing));
        change.getBizDataSyncDataMappingBo().getBizDynamicObject().set("phone", "13900000000");
        runPersons(first, primary, nameless, change);

        assertTrue(first.getSuccess() && primary.getSuccess() && change.getSuccess());
        assertFalse(nameless.getSuccess());
        // A failing row's message includes its person number.
        assertTrue(nameless.getErrorMsg().contains(mapping(nameless).getNumber()));
        // A created person reports createField with flag "+", while a changed one reports
        // entityModifyInfo.
        assertEquals("+", ((EntityModifyInfo) primary.getModifyFieldMap().get("createField")).getFlag());
        assertTrue(change.getModifyFieldMap().containsKey("entityModifyInfo"));
        assertEquals("13900000000", new HRBaseServiceHelper("hrpi_person")
                .query("phone", new QFilter[]{new QFilter("id", "=", mapping(existing).getPersonId())})[0].getString("phone"));
        // 主任职行新增人员，另一行作为变更保存任职经历
        assertEquals(2, new HRBaseServiceHelper("hrpi_empposorgrel")
                .query("id", new QFilter[]{new QFilter("person", "=", mapping(first).getPersonId())}).length);
    }

    @Test
    void primaryRowIsChosenAmongDuplicateNumbers() {
        IntRowResult first = personRow(IntSceneEnum.NEW, "Sun", "0", null);
        IntRowResult second = personRow(IntSceneEnum.NEW, "Sun", "1", mapping(first));
        IntRowResult third = personRow(IntSceneEnum.NEW, "Sun", "1", mapping(first));
        IntRowResult noPrimaryFirst = personRow(IntSceneEnum.NEW, "Li", "0", null);
        IntRowResult noPrimarySecond = personRow(IntSceneEnum.NEW, "Li", "0", mapping(noPrimaryFirst));
        IntBizSyncContext.init(Arrays.asList(first, second, third, noPrimaryFirst, noPrimarySecond));
        try {
            // For the Sun rows, second is the first row flagged "1" and becomes NEW, while first
            // and third, the latter also flagged "1", become CHANGE. For the Li rows, none is
            // flagged "1", so the earliest row is NEW and the other is CHANGE.
            Map<IntSceneEnum, List<IntRowResult>> sceneMap = new PersonAdaptor().intSceneGroup();
            assertEquals(2, sceneMap.get(IntSceneEnum.NEW).size());
            assertTrue(sceneMap.get(IntSceneEnum.NEW).containsAll(Arrays.asList(second, noPrimaryFirst)));
            assertEquals(3, sceneMap.get(IntSceneEnum.CHANGE).size());
            assertTrue(sceneMap.get(IntSceneEnum.CHANGE).containsAll(Arrays.asList(first, third, noPrimarySecond)));
        } finally {
            // The finally block clears the context even when an assertion fails.
            IntBizSyncContext.remove();
        }
    }

    @Test
    void errorsAreReadIntoEveryRowOrByNumber() {
        IntRowResult failed = personRow(IntSceneEnum.NEW, "Zhou", "1", null);
        IntRowResult passed = personRow(IntSceneEnum.NEW, "Wu", "1", null);
        List<IntRowResult> rows = Arrays.asList(failed, passed);
        // An allFailed key fails every row and gives each row its message.
        new PersonAdaptor().parseResult(ImmutableMap.of("allFailed", "service down"), rows);
        assertFalse(failed.getSuccess() || passed.getSuccess());
        assertEquals("service down", passed.getErrorMsg());

        // Without allFailed, only rows whose person number is a key fail. Each other row is set to
        // success with an empty message, which overwrites its failure from the first parse.
        new PersonAdaptor().parseResult(ImmutableMap.of(mapping(failed).getNumber(), "bad row"), rows);
        assertFalse(failed.getSuccess());
        assertEquals("bad row", failed.getErrorMsg());
        assertTrue(passed.getSuccess());
        assertEquals("", passed.getErrorMsg());
    }
}
