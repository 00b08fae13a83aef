/*
 * Persists WORKFLOW rows, whose descriptions are kept through DescriptionObjectPDHelper. After a
 * workflow is created or stored, its steps, business-unit links and user-group links are saved
 * with genericStoreAll. Two list queries, getCollection and getAllWorkflowsForToolbar, map rows
 * the same way and add a step count from a subquery. getWorkflowForWizardMenu builds a complete
 * workflow: it loads the row, the links and the steps, then loads each step's dialog and applies
 * the menu access rights of the session user's group. createOrStore takes the new ID before the
 * insert, so descriptions and child records can refer to it.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.Workflow;
import obvatia.bl.applicationaccess.WorkflowStep;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkflow extends PersistenceDelegate<Workflow> implements IPDWorkflow {

    /**
     * Initialized with "WORKFLOW_DESC" in postConstruct, which Spring calls after injection. It
     * then loads and stores descriptions keyed by the workflow ID.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    private IPDWorkflowStep pdWorkflowStep;
    private IPDBusinessUnitPerWorkflow pdBusinessUnitPerWorkflow;
    private IPDUserGroupPerWorkflow pdUserGroupPerWorkflow;
    private IPDDialogs pdDialogs;
    private IPDMenuItem pdMenuItem;

    @Autowired
    public PDWorkflow(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;

        // The placeholder order in these texts must match the binding order in createOrStore and
        // loadInfo.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    @PostConstruct
    public void postConstruct()
    {
        pdDescriptionObject.initialize("WORKFLOW_DESC");
    }

    @Override
    public ArrayList<Workflow> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Workflow> al = null;
        try {
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            // The ordering clause goes after any appended filter. Rows are sorted by display
            // sequence, with ties broken by code.
            sqlStatement = sqlStatement + " order by DISPLAYSEQUENCE, CODE asc";

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();

            al = new ArrayList<Workflow>(rs.getFetchSize());
            while (rs.next()) {
                // The ID is taken from column 1, and index is moved to 2 so the remaining columns
                // are read in select order.
                long id = rs.getLong(1);
                int index = 1;
                index++;

                Workflow workflow = new Workflow(id);
                workflow.setCode(rs.getString(index++));
                workflow.setDisplaySequence(rs.getInt(index++));
                workflow.setActive("Y".equals(rs.getString(index++)));
                workflow.setSystemUserID(rs.getLong(index++));
                workflow.setTimestamp(rs.getTimestamp(index++));

                // The seventh column is the step count from the correlated subquery in
                // getSQLSelectAll.
                workflow.setNumberOfSteps(rs.getShort(index++));
                // Runs one extra description lookup for each row returned.
                workflow.setAllDescriptions(pdDescriptionObject.loadDescriptions(workflow.getID()));

                al.add(workflow);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, Workflow workflow) throws Exception {
        int index = 1;

        ResultSet rs = null;
        try {
            stmt.setLong(1, workflow.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            index = 2; // column 1 is the workflow ID
            workflow.setCode(rs.getString(index++));
            workflow.setDisplaySequence(rs.getInt(index++));
            workflow.setActive("Y".equals(rs.getString(index++)));
            workflow.setSystemUserID(rs.getLong(index++));
            workflow.setTimestamp(rs.getTimestamp(index++));

            // The LOAD text has no step-count column, so loadInfo leaves numberOfSteps unchanged.
            workflow.setAllDescriptions(pdDescriptionObject.loadDescriptions(workflow.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(Workflow workflow) throws ServerArchipelException {
        // Fills only the business-unit and user-group link lists through their own delegates.
        // Steps are loaded separately, as in getWorkflowForWizardMenu.
        workflow.setBusinessUnitsPerWorkflow(pdBusinessUnitPerWorkflow.getBusinessUnitPerWorkflow(workflow.getID()));
        workflow.setUserGroupsPerWorkflow(pdUserGroupPerWorkflow.getUserGroupsPerWorkflow(workflow.getID()));
    }

    public long createOrStore(PreparedStatement stmt, Workflow workflow, long sysUserID,
            boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;

        if (createOperation) {
            try {
                // On create, a new ID is fetched for "WORKFLOW" before the insert. Any failure is
                // rethrown as an SQLException with the localized "msgFail_to_get_nextID" message.
                id = getTableNextID(Transaction.getConnection(), "WORKFLOW");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is set on the object here, so the description store below and the
            // after-create child saves both use it.
            workflow.setID(id);
            stmt.setLong(1, workflow.getID());
            // Create binds ID=1, CODE=2, DISPLAYSEQUENCE=3, ACTIVE=4, user=5, time=6. Store binds
            // the same five shared columns as 1 to 5 and the ID as 6 in the where clause.
            index++;
        }

        stmt.setString(index++, workflow.getCode());
        stmt.setInt(index++, workflow.getDisplaySequence());
        // ACTIVE is stored as "Y" or "N". The readers map only "Y" back to true.
        stmt.setString(index++, workflow.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, workflow.getID());
        }

        int rows = stmt.executeUpdate();
        // Only updates check the row count. Zero rows means no workflow row has that ID.
        if ((!createOperation) && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        // Descriptions are written after the row in both cases, under the workflow's ID.
        pdDescriptionObject.storeDescriptions(workflow.getID(), sysUserID, workflow.getAllDescriptions());

        // Returns the new ID on create and 0 on store.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, Workflow workflow, long sysUserID) throws Exception {
        return createOrStore(stmt, workflow, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, Workflow workflow, long sysUserID) throws Exception {
        createOrStore(stmt, workflow, sysUserID, false);
    }

    @Override
    protected void actionsAfterCreatePO(Workflow workflow) throws ServerArchipelException {
        // Each step gets its parent workflow set before saving, so it is written against this
        // workflow. A null or empty list skips the save for that group. The stream only copies the
        // collection into an ArrayList for genericStoreAll.
        if (workflow.getWorkflowSteps() != null && workflow.getWorkflowSteps().size() > 0) {
            for (WorkflowStep workflowStep : workflow.getWorkflowSteps()) {
                workflowStep.setWorkflow(workflow);
            }
            // create the wizard steps
            genericStoreAll(workflow.getID(), (List) workflow.getWorkflowSteps().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));
        }

        if (workflow.getBusinessUnitsPerWorkflow() != null && workflow.getBusinessUnitsPerWorkflow().size() > 0) {
            // create the businessunit per workflow list
            genericStoreAll(workflow.getID(), (List) workflow.getBusinessUnitsPerWorkflow().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));

        }

        if (workflow.getUserGroupsPerWorkflow() != null && workflow.getUserGroupsPerWorkflow().size() > 0) {
            // create the Usergroup per workflow list
            genericStoreAll(workflow.getID(), (List) workflow.getUserGroupsPerWorkflow().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));

        }
    }

    @Override
    protected void actionsAfterStorePO(Workflow workflow) throws ServerArchipelException {
        // Does the same work as actionsAfterCreatePO, but after an update. Each non-empty list is
        // saved again through genericStoreAll.
        if (workflow.getWorkflowSteps() != null && workflow.getWorkflowSteps().size() > 0) {
            for (WorkflowStep workflowStep : workflow.getWorkflowSteps()) {
                workflowStep.setWorkflow(workflow);
            }
            // store the wizard steps
            genericStoreAll(workflow.getID(), (List) workflow.getWorkflowSteps().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));
        }
        if (workflow.getBusinessUnitsPerWorkflow() != null && workflow.getBusinessUnitsPerWorkflow().size() > 0) {
            genericStoreAll(workflow.getID(), (List) workflow.getBusinessUnitsPerWorkflow().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));
        }
        if (workflow.getUserGroupsPerWorkflow() != null && workflow.getUserGroupsPerWorkflow().size() > 0) {
            genericStoreAll(workflow.getID(), (List) workflow.getUserGroupsPerWorkflow().
                stream().
                collect(Collectors.toCollection(ArrayList::new)));
        }
    }

    private static String getSQLSelectAll() {
        // The subquery counts the WORKFLOWSTEP rows of each workflow through the W alias. It
        // yields the seventh column, which getCollection reads as the number of steps.
        return " select WORKFLOW_ID, " +
                "       CODE, " +
                "       DISPLAYSEQUENCE, " +
                "       ACTIVE, " +
                "       SYSTEMUSER_ID, " +
                "       timestamp, " +
                "       (select count(1) " +
                "          from WORKFLOWSTEP WS " +
                "         where WS.WORKFLOW_ID = W.WORKFLOW_ID)" +
                "   from WORKFLOW W " +
                " where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord() {
        return " select WORKFLOW_ID, CODE, DISPLAYSEQUENCE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP " +
                " from WORKFLOW " +
                " where WORKFLOW_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into WORKFLOW " +
                " (WORKFLOW_ID, CODE, DISPLAYSEQUENCE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        return " update WORKFLOW " +
                " set  CODE = ?, DISPLAYSEQUENCE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where WORKFLOW_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from WORKFLOW where WORKFLOW_ID = ? ";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // "active" is the only property mapped to a column. Any other name throws
        // IllegalArgumentException.
        if (property.equals("active")) {
            return "ACTIVE";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /*
     * Method which will get the maximum display sequence for workflow
     */
    @Override
    public int getMaxDisplaySequenceForWorkflow() throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int sequence = 0;
        try {

            Connection con = Transaction.getConnection();
            // max over an empty table gives SQL NULL, and getInt returns 0 for NULL. An empty
            // table therefore yields 0, as does a failed query.
            String sqlStatement = " select max(WF.DISPLAYSEQUENCE) from WORKFLOW WF";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            if (rs.next()) {
                sequence = rs.getInt(1);
            }

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            return sequence;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return sequence;
    }

    /*
     * Method which will return the workflow for the Wizardmenu
     */
    @Override
    public Workflow getWorkflowForWizardMenu(long workflowID) throws ServerArchipelException {
        // The order matters: the row and links load first, then the steps. Step type 1 takes its
        // dialog from the dialog step and type 4 from the report. Other types leave dialog null
        // and are skipped. Each dialog found is loaded, completed from license data, and given
        // access rights.
        Workflow workflow = new Workflow(workflowID);
        loadInfo(workflow);
        loadDetails(workflow);
        workflow.setWorkflowSteps(pdWorkflowStep.loadAll(workflowID, true));

        for (WorkflowStep step : workflow.getWorkflowSteps()) {
            Dialogs dialog = null;
            if (step.getStepType() == 1) { // dialog step
                dialog = step.getDialog().getDialog();
            } else if (step.getStepType() == 4) { // report step
                dialog = step.getReport().getDialog();
            }
            if (dialog != null) {
                genericLoadInfo(dialog);
                pdDialogs.loadInfoFromLicense(dialog);
                setDialogAccessRights(step, dialog);
            }
        }
        return workflow;
    }

    /*
     * Method which will set the access rights for the dialog in a specific workflowstep
     */
    private void setDialogAccessRights(WorkflowStep step, Dialogs dialog) throws ServerArchipelException {
        // Load the access rights for this step
        DTOCode menuItemReadOnlyAndVisible = pdMenuItem.getAccessRightsForDialog(getSession().getSysUserProfile().
            getUserGroup().
            getID(), dialog.getID());
        // The access-rights DTOCode carries the read-only flag in its code and the visible flag in
        // its description. A null result leaves both flags false.
        boolean readOnly = menuItemReadOnlyAndVisible != null && "Y".equals(menuItemReadOnlyAndVisible.getCode());
        boolean visible = menuItemReadOnlyAndVisible != null && "Y".equals(menuItemReadOnlyAndVisible.
            getDescription());

        // The step type chooses which holder gets the flags. Only types 1 and 4 reach this method,
        // because other types have no dialog.
        if (step.getStepType() == 1) {
            step.getDialog().setReadOnly(readOnly);
            step.getDialog().setVisible(visible);
        } else if (step.getStepType() == 4) {
            step.getReport().setReadOnly(readOnly);
            step.getReport().setVisible(visible);
        }
    }

    /*
     * Method which will return all the active workflows for the toolbar
     */
    @Override
    public ArrayList<Workflow> getAllWorkflowsForToolbar(long businessUnitID,
            long userGroupID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Workflow> al = null;
        try {
            // Returns a workflow only if it is linked to both the given business unit and the
            // given user group and has ACTIVE bound as "Y". Sorting is by display sequence, then
            // by code.
            String sqlStatement = "select WF.WORKFLOW_ID,\n" +
                    "       WF.CODE,\n" +
                    "       WF.DISPLAYSEQUENCE,\n" +
                    "       WF.ACTIVE,\n" +
                    "       WF.SYSTEMUSER_ID,\n" +
                    "       WF.TIMESTAMP,\n" +
                    "       (select count(1)\n" +
                    "          from WORKFLOWSTEP WS\n" +
                    "         where WS.WORKFLOW_ID = WF.WORKFLOW_ID)\n" +
                    "  from WORKFLOW WF, BUSINESSUNITPERWORKFLOW BUWF, USERGROUPPERWORKFLOW UGWF\n" +
                    " where WF.WORKFLOW_ID = BUWF.WORKFLOW_ID\n" +
                    "   and WF.WORKFLOW_ID = UGWF.WORKFLOW_ID\n" +
                    "   and BUWF.BUSINESSUNIT_ID = ?\n" +
                    "   and UGWF.USERGROUP_ID = ?\n" +
                    "   and WF.ACTIVE = ?\n" +
                    " order by WF.DISPLAYSEQUENCE, WF.CODE asc\n";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, businessUnitID);
            stmt.setLong(2, userGroupID);
            stmt.setString(3, "Y");
            rs = stmt.executeQuery();

            al = new ArrayList<Workflow>(rs.getFetchSize());
            while (rs.next()) {
                // Rows are mapped the same way as in getCollection, including the step count in
                // column 7 and one description lookup per row.
                long id = rs.getLong(1);
                int index = 1;
                index++;

                Workflow workflow = new Workflow(id);
                workflow.setCode(rs.getString(index++));
                workflow.setDisplaySequence(rs.getInt(index++));
                workflow.setActive("Y".equals(rs.getString(index++)));
                workflow.setSystemUserID(rs.getLong(index++));
                workflow.setTimestamp(rs.getTimestamp(index++));

                workflow.setNumberOfSteps(rs.getShort(index++));
                workflow.setAllDescriptions(pdDescriptionObject.loadDescriptions(workflow.getID()));

                al.add(workflow);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

}
