/*
 * Creates a parent and a child position in one batch along with a nameless row. It checks that
 * only the nameless row fails, keyed by its id, and that the establishment date, the parent
 * reference and the init data source are filled in on the objects sent in.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import static example.SyncExample.row;
import static example.SyncExample.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.utils.DynamicObjectUtils;

import org.junit.jupiter.api.Test;

class PositionCreateMServiceAdaptorTest {

    @Test
    void createsPositionsWithParentInBatchAndFailsNamelessOne() {
        Date bsed = new Date();
        DynamicObject parent = row("hbpm_positionhr", "Manager");
        parent.set("bsed", bsed);
        DynamicObject child = row("hbpm_positionhr", "Clerk");
        // The child's own start date is epoch zero, yet its parent stub ends up with the parent
        // row's start date, so the in-batch parent's data reaches the stub.
        child.set("bsed", new Date(0L));
        child.set("parent", DynamicObjectUtils.newDynamicObject("hbpm_positionhr", parent.getLong("id")));
        DynamicObject nameless = row("hbpm_positionhr", "");
        nameless.set("bsed", bsed);
        Map<String, String> errorMap = sync(PositionCreateMServiceAdaptor::new, new DynamicObject[]{parent, child, nameless});
        assertEquals(1, errorMap.size());
        assertTrue(errorMap.containsKey(nameless.getString("id")));
        assertEquals(bsed, parent.getDate("establishmentdate"));
        assertEquals(bsed, child.getDynamicObject("parent").getDate("establishmentdate"));
        // The created child's initdatasource is set to "2".
        assertEquals("2", child.getString("initdatasource"));
    }
}
