/*
 * The start: does the integration run's part for each job (rows built from the metadata, their
 * data mappings saved, the context set) and no more, calls the adaptors and prints each result.
 */
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.adaptor.inbound.biz.adminorg.AdminOrgCreateMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.adminorg.AdminOrgDisableMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.adminorg.AdminOrgEnableMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.personattached.PersonAttachedChangeMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.position.PositionCreateMServiceAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.utils.DynamicObjectUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person.PersonAdaptor;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.BizDataSyncDataMappingBo;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * Each job builds its rows, runs them through sync or runPersons and prints one outcome per row.
 * The person jobs must run in order, because later rows reuse data mappings created by earlier
 * ones.
 */
public class SyncExample {

    /**
     * One instant shared by every row, so all bsed, startdate and entrydate values are equal.
     */
    private static final Date TODAY = new Date();

    public static void main(String[] args) {
        DynamicObject head = row("haos_adminorghr", "Head office");
        // Only the head office gets an org reference, built from a freshly generated id.
        head.set("org", DynamicObjectUtils.newDynamicObject("bos_org", ID.genLongId()));
        DynamicObject branch = row("haos_adminorghr", "Branch");
        // The parent reference reuses head's generated id, so it must come after head is built;
        // the parent is a row of this same batch.
        branch.set("parentorg", DynamicObjectUtils.newDynamicObject("haos_adminorghr", head.getLong("id")));
        DynamicObject[] orgs = {head, branch, row("haos_adminorghr", "")};
        // The disable and enable jobs below reuse this array and these row objects.
        Arrays.stream(orgs).forEach(org -> org.set("bsed", TODAY));
        // Admin-org and position failures are keyed by the row id as text, so print looks errors
        // up by id; an id missing from the map prints as success.
        Function<DynamicObject, String> byId = dy -> dy.getString("id");
        // The Supplier lets sync construct a fresh adaptor for each job, and only after the
        // context is set.
        print("create admin orgs", sync(AdminOrgCreateMServiceAdaptor::new, orgs), orgs, byId);
        print("disable admin orgs", sync(AdminOrgDisableMServiceAdaptor::new, orgs), orgs, byId);
        print("enable admin orgs", sync(AdminOrgEnableMServiceAdaptor::new, orgs), orgs, byId);

        DynamicObject parent = row("hbpm_positionhr", "Manager");
        DynamicObject child = row("hbpm_positionhr", "Clerk");
        // As with the org branch, the child points at a parent position in the same batch.
        child.set("parent", DynamicObjectUtils.newDynamicObject("hbpm_positionhr", parent.getLong("id")));
        DynamicObject[] positions = {parent, child, row("hbpm_positionhr", "")};
        Arrays.stream(positions).forEach(position -> position.set("bsed", TODAY));
        print("create positions", sync(PositionCreateMServiceAdaptor::new, positions), positions, byId);

        // 先入职两名人员：一名之后变更，一名之后离职重聘
        IntRowResult changing = personRow(IntSceneEnum.NEW, "Chen", "1", null);
        IntRowResult leaver = personRow(IntSceneEnum.NEW, "Lin", "1", null);
        // This first run holds only these two NEW rows; later the CHANGE row reuses changing's
        // mapping and the rehire row reuses the leaver's person id.
        runPersons(changing, leaver);
        printPersons("hire persons", changing, leaver);
        IntRowResult first = personRow(IntSceneEnum.NEW, "Wang", "0", null);
        // Passing first's mapping makes this row share its person id, number, employee, depemp and
        // cmpemp ids, and therefore its credentials number and biz data key; only first is marked
        // "0".
        IntRowResult primary = personRow(IntSceneEnum.NEW, "Wang", "1", mapping(first));
        IntRowResult rehired = personRow(IntSceneEnum.NEW, "Lin", "1", null);
        // rehired keeps its own newly generated ids; only the leaver's person id is placed on its
        // mapping.
        mapping(rehired).setOldPerson(mapping(leaver).getPersonId());
        // Grouping by scene keeps this order within each scene, so the NEW rows reach their
        // handler as first, primary, the empty-name row, then rehired.
        IntRowResult[] sceneRun = {first, primary, personRow(IntSceneEnum.NEW, "", "1", null),
                personRow(IntSceneEnum.CHANGE, "Chen", "1", mapping(changing)), rehired};
        runPersons(sceneRun);
        printPersons("person scene run", sceneRun);
        // 主任职行新增人员，同编号的另一行随后作为变更保存其任职经历：共两条
        DynamicObject[] postings = new HRBaseServiceHelper("hrpi_empposorgrel")
                .query("id", new QFilter[]{new QFilter("person", "=", mapping(first).getPersonId())});
        // The filter uses the person id that both Wang rows share, so postings saved for either
        // row are counted.
        System.out.println("duplicate number " + mapping(first).getNumber() + ": " + postings.length + " postings (NEW of the primary row, then CHANGE of the other)");
        // rehired's mapping started with a fresh employee id from personRow; printing it next to
        // the leaver's employee id shows whether the run replaced it.
        System.out.println("re-employment: data mapping employee " + mapping(rehired).getEmployeeId()
                + ", former person's employee " + mapping(leaver).getEmployeeId());

        // Each attached row holds only a person reference, one for Chen and one for the primary
        // Wang row.
        DynamicObject[] attached = {attachedRow(changing), attachedRow(primary)};
        // Only the first attached row gets a bsed.
        attached[0].set("bsed", TODAY);
        IPersonEntityService personService = ServiceFactory.getService(IPersonEntityService.class);
        // Attached-row failures are keyed by person number, so this key resolves each row's person
        // id to its number through the person service. print applies the key twice per row, so
        // each row costs two queries. A person not found in hrpi_person makes get return null and
        // getString throw.
        print("save person attached rows", sync(PersonAttachedChangeMServiceAdaptor::new, attached), attached, dy -> {
            long personId = dy.getLong("person.id");
            return personService.queryListByPersonId(Collections.singleton(personId)).get(personId).getString("number");
        });
    }

    /**
     * Sets the context for the rows, then builds the adaptor and syncs them.
     */
    public static Map<String, String> sync(Supplier<IBizSyncSceneAdaptor> adaptor, DynamicObject[] rows) {
        // Each row is wrapped as a NEW IntRowResult with a null data mapping. init runs before
        // adaptor.get(), so the adaptor is both built and synced while the context holds exactly
        // these rows.
        IntBizSyncContext.init(Arrays.stream(rows)
                .map(row -> new IntRowResult(IntSceneEnum.NEW, new BizDataSyncDataMappingBo(row, null)))
                .collect(Collectors.toList()));
        // finally removes the context even when sync throws, so the next job's init starts without
        // rows from this one.
        try {
            return adaptor.get().sync(rows);
        } finally {
            IntBizSyncContext.remove();
        }
    }

    /**
     * Sets the context for the person rows and runs their scenes.
     */
    public static void runPersons(IntRowResult... rowResults) {
        // Arrays.asList is fixed-size and backed by the varargs array, so the copy gives the
        // context its own list. The IntRowResult objects stay shared, so whatever the run sets on
        // them is what printPersons reads afterwards.
        IntBizSyncContext.init(new ArrayList<>(Arrays.asList(rowResults)));
        try {
            // A new adaptor for each run; the context set above stays in place for the whole call.
            new PersonAdaptor().doSceneAdaptor();
        } finally {
            IntBizSyncContext.remove();
        }
    }

    private static void printPersons(String job, IntRowResult... rowResults) {
        System.out.println(job);
        for (IntRowResult rowResult : rowResults) {
            Map<String, Object> modifyFieldMap = rowResult.getModifyFieldMap();
            // createField is used when both keys are present; a row with neither key yields null
            // here, and getFlag below then throws.
            EntityModifyInfo modifyInfo = (EntityModifyInfo) (modifyFieldMap.containsKey("createField")
                    ? modifyFieldMap.get("createField") : modifyFieldMap.get("entityModifyInfo"));
            System.out.println("  " + rowResult.getScene() + " " + rowResult.getBizDataSyncDataMappingBo().getDataMapping().getNumber()
                    + (rowResult.getSuccess() ? " success" : " failed: " + rowResult.getErrorMsg()) + ", modify flag " + modifyInfo.getFlag());
        }
    }

    private static void print(String job, Map<String, String> errorMap, DynamicObject[] rows, Function<DynamicObject, String> key) {
        System.out.println(job);
        for (DynamicObject row : rows) {
            // errorMap holds only failures, so a null lookup means success; the key is applied
            // again on the next line.
            String error = errorMap.get(key.apply(row));
            System.out.println("  " + key.apply(row) + (error == null ? " success" : " failed: " + error));
        }
    }

    public static DynamicObject row(String entity, String name) {
        // The row is blank apart from what is set here: a generated id and a number derived from
        // it. For example, id 123 gives number N123, so numbers are unique unless personRow
        // overwrites them.
        DynamicObject row = new HRBaseServiceHelper(entity).generateEmptyDynamicObject();
        row.set("id", ID.genLongId());
        row.set("name", name);
        row.set("number", "N" + row.getLong("id"));
        return row;
    }

    /**
     * A person row whose id is its person id, with its data mapping saved; a row of a person
     * already mapped shares that person's number and ids.
     */
    public static IntRowResult personRow(IntSceneEnum scene, String name, String isPrimary, DataMapping samePerson) {
        DynamicObject person = row("hrpi_pernontsprop_integ", name);
        DataMapping dataMapping = new DataMapping();
        dataMapping.setEntityObjId("hrpi_emp_integrate");
        // The source key uses the row's own generated id, read before the id is replaced below, so
        // it differs per row even when two rows share a person.
        dataMapping.setSourceDataKey("SRC" + person.getLong("id"));
        dataMapping.setEffectiveStatus("1");
        if (samePerson == null) {
            dataMapping.setPersonId(person.getLong("id"));
            dataMapping.setNumber(person.getString("number"));
            dataMapping.setEmployeeId(ID.genLongId());
            dataMapping.setDepempId(ID.genLongId());
            dataMapping.setCmpempId(ID.genLongId());
        } else {
            dataMapping.setPersonId(samePerson.getPersonId());
            dataMapping.setNumber(samePerson.getNumber());
            dataMapping.setEmployeeId(samePerson.getEmployeeId());
            dataMapping.setDepempId(samePerson.getDepempId());
            dataMapping.setCmpempId(samePerson.getCmpempId());
        }
        // The biz data key is the depemp id, so rows sharing a person also share this key.
        dataMapping.setBizDataKey(dataMapping.getDepempId());
        // Overwriting the id and number discards row()'s values everywhere except in the source
        // key set above.
        person.set("id", dataMapping.getPersonId());
        person.set("number", dataMapping.getNumber());
        person.set("phone", "13800000000");
        person.set("credentialstype", DynamicObjectUtils.newDynamicObject("hbss_credentialstype", 1L));
        // Derived from the person id, so person id 42 gives ID42, shared by all rows of that
        // person.
        person.set("credentialsnumber", "ID" + dataMapping.getPersonId());
        person.set("email", name + "@example.com");
        // The blank row must already hold this onboarding sub-object, or set throws; its isprimary
        // value is what separates the two Wang rows.
        DynamicObject onboard = person.getDynamicObject("hrpi_onboardempexp_integ");
        onboard.set("isprimary", isPrimary);
        onboard.set("startdate", TODAY);
        onboard.set("apositiontype", "1");
        person.getDynamicObject("hrpi_empentrel_integ").set("entrydate", TODAY);
        // The mapping is saved before the IntRowResult is returned, so it is stored before any run
        // reads it.
        ServiceFactory.getService(IDataMappingDomainService.class).save(Collections.singletonList(dataMapping));
        return new IntRowResult(scene, new BizDataSyncDataMappingBo(person, dataMapping));
    }

    public static DataMapping mapping(IntRowResult rowResult) {
        return rowResult.getBizDataSyncDataMappingBo().getDataMapping();
    }

    public static DynamicObject attachedRow(IntRowResult personRow) {
        DynamicObject attached = new HRBaseServiceHelper("hrpi_emporgrelall").generateEmptyDynamicObject();
        // The reference uses the mapping's person id, which the attached job's print key resolves
        // to a person number.
        attached.set("person", DynamicObjectUtils.newDynamicObject("hrpi_person", mapping(personRow).getPersonId()));
        return attached;
    }
}
