/*
 * Exercises the admin org create, disable and enable adaptors through SyncExample.sync and reads
 * the results back from haos_adminorghr. Cases check that error maps are keyed by the failing
 * row's id string and that the enable flag switches between "1" and "0". They also check that a
 * child takes its parent's org only when the parent row comes earlier in the batch, and that the
 * stored index follows the batch position unless a row sets its own.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.adminorg;

import static example.SyncExample.row;
import static example.SyncExample.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.utils.DynamicObjectUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.junit.jupiter.api.Test;

class AdminOrgMServiceAdaptorTest {

    /**
     * Every org row gets bsed set to the current time on top of what SyncExample.row provides.
     */
    private static DynamicObject org(String name) {
        DynamicObject org = row("haos_adminorghr", name);
        org.set("bsed", new Date());
        return org;
    }

    private static DynamicObject stored(DynamicObject org) {
        // Takes the first hit by id, so it throws ArrayIndexOutOfBoundsException when the row was
        // never saved.
        return new HRBaseServiceHelper("haos_adminorghr").query("*", new QFilter[]{new QFilter("id", "=", org.getLong("id"))})[0];
    }

    @Test
    void createsNamedOrgsAndFailsNamelessOne() {
        DynamicObject named = org("Sales");
        // The empty name is the only thing that makes this row fail; the named row in the same
        // batch is still saved with enable "1".
        DynamicObject nameless = org("");
        Map<String, String> errorMap = sync(AdminOrgCreateMServiceAdaptor::new, new DynamicObject[]{named, nameless});
        assertEquals(1, errorMap.size());
        assertTrue(errorMap.containsKey(nameless.getString("id")));
        assertEquals("1", stored(named).getString("enable"));
    }

    @Test
    void disablesAndEnablesStoredOrgs() {
        DynamicObject org = org("Finance");
        DynamicObject missing = org("Missing");
        sync(AdminOrgCreateMServiceAdaptor::new, new DynamicObject[]{org});
        // missing was never created, so disabling it yields an error under its id while org in the
        // same batch is still disabled.
        Map<String, String> disableErrors = sync(AdminOrgDisableMServiceAdaptor::new, new DynamicObject[]{org, missing});
        assertEquals("0", stored(org).getString("enable"));
        assertEquals(1, disableErrors.size());
        assertTrue(disableErrors.containsKey(missing.getString("id")));
        // Re-enabling must return an empty error map and set enable back to "1".
        assertTrue(sync(AdminOrgEnableMServiceAdaptor::new, new DynamicObject[]{org}).isEmpty());
        assertEquals("1", stored(org).getString("enable"));
    }

    @Test
    void parentOrgIsBorrowedOnlyFromAnEarlierRow() {
        DynamicObject company = DynamicObjectUtils.newDynamicObject("bos_org", ID.genLongId());
        DynamicObject parent = org("Parent");
        parent.set("org", company);
        DynamicObject child = org("Child");
        // The parent reference is a stub that holds only the parent's id, so the company checked
        // on the child must come from the parent row sent in this batch.
        child.set("parentorg", DynamicObjectUtils.newDynamicObject("haos_adminorghr", parent.getLong("id")));
        sync(AdminOrgCreateMServiceAdaptor::new, new DynamicObject[]{parent, child});
        // assertSame requires the very company object set on the parent, not an equal copy.
        assertSame(company, stored(child).getDynamicObject("org"));

        DynamicObject laterParent = org("Later parent");
        laterParent.set("org", company);
        DynamicObject earlierChild = org("Earlier child");
        earlierChild.set("parentorg", DynamicObjectUtils.newDynamicObject("haos_adminorghr", laterParent.getLong("id")));
        // Here the parent comes after its child, so the child has no earlier parent row to take an
        // org from and is stored with none.
        sync(AdminOrgCreateMServiceAdaptor::new, new DynamicObject[]{earlierChild, laterParent});
        assertNull(stored(earlierChild).getDynamicObject("org"));
    }

    @Test
    void rowIndexIsKeptOrReplacedByPosition() {
        DynamicObject first = org("First");
        DynamicObject second = org("Second");
        // An explicit index is kept; rows without one take their 1-based position, so first gets 1
        // and third gets 3 while second keeps 7.
        second.set("index", 7);
        DynamicObject third = org("Third");
        sync(AdminOrgCreateMServiceAdaptor::new, new DynamicObject[]{first, second, third});
        assertEquals(1, stored(first).getInt("index"));
        assertEquals(7, stored(second).getInt("index"));
        assertEquals(3, stored(third).getInt("index"));
    }
}
