/*
 * Checks that getEntityFieldByBizNumber, on the service that ServiceFactory returns, groups the
 * configured fields of one business entity two ways. With entries asked for, it groups them under
 * the entity and under each of its entries. Without entries, it groups them under the entity
 * alone. It also checks that an entry is not listed among the main entity's own fields, and that
 * the base-data flag is kept per field.
 */
package kd.hdtc.hrdi.business.domain.middle.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

import org.junit.jupiter.api.Test;

class MidTableConfigDomainServiceImplTest {

    @Test
    void fieldsAreGroupedByEntryOnlyWhenEntriesAreAskedFor() {
        IMidTableConfigDomainService service = ServiceFactory.getService(IMidTableConfigDomainService.class);
        Map<String, List<MidTableConfigField>> withEntries = service.getEntityFieldByBizNumber("hrpi_pernontsprop_integ", true);
        assertEquals(ImmutableSet.of("hrpi_pernontsprop_integ", "hrpi_onboardempexp_integ", "hrpi_empentrel_integ", "hrpi_managingscope_integ"),
                withEntries.keySet());
        List<String> ownFields = withEntries.get("hrpi_pernontsprop_integ").stream().map(MidTableConfigField::getEntityNumber).collect(Collectors.toList());
        assertTrue(ownFields.contains("credentialsnumber"));
        // An entry is expected only as a map key of its own, never as a field name in the main
        // entity's list.
        assertFalse(ownFields.contains("hrpi_onboardempexp_integ"));
        // Collectors.toMap throws IllegalStateException when a key repeats, so this step also
        // fails if the entry lists the same field twice.
        Map<String, Boolean> onboardBaseData = withEntries.get("hrpi_onboardempexp_integ").stream()
                .collect(Collectors.toMap(MidTableConfigField::getEntityNumber, MidTableConfigField::isBaseData));
        // A field missing from the map gives null here, and unboxing it for assertTrue throws
        // NullPointerException instead of an assertion failure.
        assertTrue(onboardBaseData.get("adminorg"));
        assertFalse(onboardBaseData.get("startdate"));

        assertEquals(ImmutableSet.of("hrpi_pernontsprop_integ"), service.getEntityFieldByBizNumber("hrpi_pernontsprop_integ", false).keySet());
    }
}
