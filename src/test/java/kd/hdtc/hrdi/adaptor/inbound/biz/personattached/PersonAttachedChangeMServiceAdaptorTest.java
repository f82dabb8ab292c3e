/*
 * Runs two persons, then sends an attached row for each to the change adaptor. Only the row given
 * a start date is saved; the other fails under its person number, and the saved row's boid ends up
 * equal to its id.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import static example.SyncExample.attachedRow;
import static example.SyncExample.mapping;
import static example.SyncExample.personRow;
import static example.SyncExample.runPersons;
import static example.SyncExample.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;

import org.junit.jupiter.api.Test;

class PersonAttachedChangeMServiceAdaptorTest {

    @Test
    void savesRowsWithBsedAndFailsTheOthersByPersonNumber() {
        IntRowResult saved = personRow(IntSceneEnum.NEW, "Han", "1", null);
        IntRowResult failed = personRow(IntSceneEnum.NEW, "Yang", "1", null);
        runPersons(saved, failed);
        DynamicObject withBsed = attachedRow(saved);
        // bsed is the only difference between the two attached rows.
        withBsed.set("bsed", new Date());
        Map<String, String> errorMap = sync(PersonAttachedChangeMServiceAdaptor::new, new DynamicObject[]{withBsed, attachedRow(failed)});

        assertEquals(Collections.singleton(mapping(failed).getNumber()), errorMap.keySet());
        // boid is filled in on the row object sent in, and it matches that row's own id.
        assertEquals(withBsed.getLong("id"), withBsed.getLong("boid"));
    }
}
