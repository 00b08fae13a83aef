/*
 * Persists workflow steps as children of their workflow, each step being one WORKFLOWSTEP row plus
 * detail rows keyed by the same ID. create and store write the step row through the shared bind
 * helper. The after-create and after-store hooks then write its dialog, report and URL through
 * genericCreate and its texts and instructions through genericStoreAll; store first deletes every
 * old detail row. Every removal path deletes the detail rows in DETAIL_TABLES before the step
 * rows. loadAll reads the steps of a workflow with their dialog, report and URL in one joined
 * query, can drop the steps the session's user group may not open, and then loads the texts and
 * instructions of each remaining step.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workflow;
import obvatia.bl.applicationaccess.WorkflowStep;
import obvatia.bl.applicationaccess.WorkflowStepDlg;
import obvatia.bl.applicationaccess.WorkflowStepInst;
import obvatia.bl.applicationaccess.WorkflowStepRpt;
import obvatia.bl.applicationaccess.WorkflowStepText;
import obvatia.bl.applicationaccess.WorkflowStepUrl;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the steps of the workflows (WORKFLOWSTEP), children of their
 * workflow. A step goes with its dialog (WORKFLOWSTEPDLG), report (WORKFLOWSTEPRPT), web page
 * (WORKFLOWSTEPURL) and its texts and instructions per language (WORKFLOWSTEPTEXT,
 * WORKFLOWSTEPINST), which are written anew whenever the step is written.
 */
@Repository
public class PDWorkflowStep extends PDPOChild<WorkflowStep> implements IPDWorkflowStep {

	/**
	 * The tables of the details of a step, keyed by WORKFLOWSTEP_ID.
	 */
	private static final String[] DETAIL_TABLES = { "WORKFLOWSTEPDLG", "WORKFLOWSTEPRPT", "WORKFLOWSTEPURL", "WORKFLOWSTEPTEXT", "WORKFLOWSTEPINST" };

	/**
	 * Looked up by isHiddenForUserGroup to get the access rights of a user group on the dialog of
	 * a step.
	 */
	private IPDMenuItem pdMenuItem;

	public PDWorkflowStep() {
		// The insert takes six values, the new ID first and then bind's five; the update takes
		// bind's five and then the ID as its sixth, so both match bind's order.
		super("insert into WORKFLOWSTEP (WORKFLOWSTEP_ID, WORKFLOW_ID, STEPNUMBER, STEPTYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update WORKFLOWSTEP set WORKFLOW_ID = ?, STEPNUMBER = ?, STEPTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKFLOWSTEP_ID = ?",
				"delete from WORKFLOWSTEP where WORKFLOWSTEP_ID = ?");
		// Reads the last writer and timestamp of the step while locking its row (for update).
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKFLOWSTEP where WORKFLOWSTEP_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkflowStep step, long sysUserID) throws Exception {
		// The ID is set on the step before the details are written, because createDetails copies
		// step.getID() into the dialog, report and URL and passes it as parent ID to the texts and
		// instructions.
		long id = getTableNextID(Transaction.getConnection(), "WORKFLOWSTEP");
		step.setID(id);
		stmt.setLong(1, id);
		// Index 1 holds the ID, so bind fills parameters 2 to 6.
		bind(stmt, 2, parentID, step, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkflowStep step, long sysUserID) throws Exception {
		// Starting at 1, bind fills parameters 1 to 5 and returns 6, the place of the ID in the
		// where clause.
		int index = bind(stmt, 1, parentID, step, sysUserID);
		stmt.setLong(index, step.getID());
		// No updated row means no step with this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes five values from index on and returns the next free index, e.g. from 2 it fills 2 to
	 * 6 and returns 7. The timestamp is the time of this write, not the one held by the step.
	 */
	private static int bind(PreparedStatement stmt, int index, long workflowID, WorkflowStep step, long sysUserID) throws SQLException {
		stmt.setLong(index++, workflowID);
		stmt.setInt(index++, step.getStepNumber());
		stmt.setInt(index++, step.getStepType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void actionsAfterCreate(WorkflowStep step) throws ServerArchipelException {
		createDetails(step);
	}

	@Override
	protected void actionsAfterStore(WorkflowStep step) throws ServerArchipelException {
		// Store does not diff the details: it deletes every old detail row and writes the current
		// ones, so a dialog, text or instruction dropped from the step disappears. Deleting first
		// keeps the new rows from meeting the old ones under the same step ID.
		removeDetails("= ?", step.getID());
		createDetails(step);
	}

	private void createDetails(WorkflowStep step) throws ServerArchipelException {
		// The dialog, report and URL rows are keyed by the step's ID, so each takes that ID before
		// it is created; a null detail writes no row.
		if (step.getDialog() != null) {
			step.getDialog().setID(step.getID());
			genericCreate(step.getDialog());
		}
		if (step.getReport() != null) {
			step.getReport().setID(step.getID());
			genericCreate(step.getReport());
		}
		if (step.getUrl() != null) {
			step.getUrl().setID(step.getID());
			genericCreate(step.getUrl());
		}
		// Each text and instruction gets a reference back to the step before it is stored with the
		// step's ID as parent.
		for (WorkflowStepText text : step.getTexts()) {
			text.setWorkflowStep(step);
		}
		for (WorkflowStepInst instruction : step.getInstructions()) {
			instruction.setWorkflowStep(step);
		}
		genericStoreAll(step.getID(), step.getTexts());
		genericStoreAll(step.getID(), step.getInstructions());
	}

	/**
	 * Deletes the details of the steps whose WORKFLOWSTEP_ID matches the condition, bound to id.
	 */
	private static void removeDetails(String stepCondition, long id) throws ServerArchipelException {
		// Deletes from each of the five detail tables in turn, each with its own statement.
		for (String table : DETAIL_TABLES) {
			// The condition is appended as is and only parameter 1 is bound, so it must hold
			// exactly one placeholder, as both "= ?" and the sub-select of removeAll do.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("delete from " + table + " where WORKFLOWSTEP_ID " + stepCondition)) {
				stmt.setLong(1, id);
				stmt.executeUpdate();
			} catch (SQLException ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, WorkflowStep step) throws Exception {
		// The details go before the step row, so no detail row is left for a step that no longer
		// exists.
		removeDetails("= ?", step.getID());
		super.remove(stmt, parentID, step);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The same detail cleanup for a step removed by its ID alone.
		removeDetails("= ?", id);
	}

	/**
	 * Removes the steps of the workflow with their details.
	 */
	@Override
	public void removeAll(long workflowID) throws ServerArchipelException {
		// The details must be deleted while the step rows still exist: the sub-select finds the
		// steps of the workflow through WORKFLOWSTEP, and after the next delete it would find none
		// and leave their details behind.
		removeDetails("in (select WS.WORKFLOWSTEP_ID from WORKFLOWSTEP WS where WS.WORKFLOW_ID = ?)", workflowID);
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("delete from WORKFLOWSTEP where WORKFLOW_ID = ?")) {
			stmt.setLong(1, workflowID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WorkflowStep step = (WorkflowStep) po;
		// A step without a workflow yields -1 as parent ID.
		return step.getWorkflow() != null ? step.getWorkflow().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	public ArrayList<WorkflowStep> loadAll(long workflowID) throws ServerArchipelException {
		// Loads every step, without the user group filter.
		return loadAll(workflowID, false);
	}

	/**
	 * The steps of the workflow in their order, with their details. With
	 * useWebWizardSecuritySetting the dialog and report steps whose dialog the user group of the
	 * session may not see are left out.
	 */
	@Override
	public ArrayList<WorkflowStep> loadAll(long workflowID, boolean useWebWizardSecuritySetting) throws ServerArchipelException {
		ArrayList<WorkflowStep> steps = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The left outer joins keep steps that have no dialog, report or URL. Ordering by
			// STEPNUMBER and then by ID keeps steps with equal numbers in a fixed order.
			stmt = Transaction.getConnection().prepareStatement("select WS.WORKFLOWSTEP_ID, WS.STEPNUMBER, WS.STEPTYPE, WS.SYSTEMUSER_ID, WS.TIMESTAMP,"
					+ " D.DIALOG_ID, R.DIALOG_ID, U.WORKFLOWSTEP_ID, U.URL, U.AUTOOPEN"
					+ " from WORKFLOWSTEP WS"
					+ " left outer join WORKFLOWSTEPDLG D on D.WORKFLOWSTEP_ID = WS.WORKFLOWSTEP_ID"
					+ " left outer join WORKFLOWSTEPRPT R on R.WORKFLOWSTEP_ID = WS.WORKFLOWSTEP_ID"
					+ " left outer join WORKFLOWSTEPURL U on U.WORKFLOWSTEP_ID = WS.WORKFLOWSTEP_ID"
					+ " where WS.WORKFLOW_ID = ? order by WS.STEPNUMBER, WS.WORKFLOWSTEP_ID");
			stmt.setLong(1, workflowID);
			rs = stmt.executeQuery();
			// All steps share one Workflow object that carries only the ID.
			Workflow workflow = new Workflow(workflowID);
			while (rs.next()) {
				int index = 1;
				WorkflowStep step = new WorkflowStep(rs.getLong(index++));
				step.setWorkflow(workflow);
				step.setStepNumber(rs.getInt(index++));
				step.setStepType(rs.getInt(index++));
				step.setSystemUserID(rs.getLong(index++));
				step.setTimestamp(rs.getTimestamp(index++));
				// getLong gives 0 for a NULL column, so wasNull, not the value, tells whether a
				// dialog row was joined.
				long dialogID = rs.getLong(index++);
				if (!rs.wasNull()) {
					step.setDialog(new WorkflowStepDlg(step.getID()));
					step.getDialog().setDialog(new Dialogs(dialogID));
				}
				long reportID = rs.getLong(index++);
				if (!rs.wasNull()) {
					step.setReport(new WorkflowStepRpt(step.getID()));
					step.getReport().setDialog(new Dialogs(reportID));
				}
				// The joined URL row's step ID is read only to test whether the row exists, since
				// URL itself may be NULL. When it is absent the index is not advanced past URL and
				// AUTOOPEN, which is harmless as they are the last columns.
				rs.getLong(index++);
				if (!rs.wasNull()) {
					step.setUrl(new WorkflowStepUrl(step.getID()));
					step.getUrl().setUrl(rs.getString(index++));
					// AUTOOPEN counts as true only for "Y"; "N", any other value or NULL gives
					// false.
					step.getUrl().setAutoOpen("Y".equals(rs.getString(index++)));
				}
				steps.add(step);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The flag is part of the loop condition, so without it no step is checked. Filtering
		// before the texts are loaded saves their queries for the steps that are dropped.
		for (Iterator<WorkflowStep> it = steps.iterator(); useWebWizardSecuritySetting && it.hasNext();) {
			if (isHiddenForUserGroup(it.next())) {
				it.remove();
			}
		}
		for (WorkflowStep step : steps) {
			// Two further queries per remaining step, one for its texts and one for its
			// instructions.
			step.setTexts(genericLoadAll(step.getID(), WorkflowStepText.class));
			step.setInstructions(genericLoadAll(step.getID(), WorkflowStepInst.class));
		}
		return steps;
	}

	/**
	 * Whether the step opens a dialog or report that the user group of the session may not see.
	 */
	private boolean isHiddenForUserGroup(WorkflowStep step) throws ServerArchipelException {
		// A step's dialog wins over its report; a step with neither, such as a URL step, has
		// nothing to check.
		Dialogs dialog = step.getDialog() != null ? step.getDialog().getDialog() : step.getReport() != null ? step.getReport().getDialog() : null;
		SysUserProfile profile = getSession() != null ? getSession().getSysUserProfile() : null;
		// Without a dialog, session, profile or user group the step stays visible.
		if (dialog == null || profile == null || profile.getUserGroup() == null) {
			return false;
		}
		DTOCode access = pdMenuItem.getAccessRightsForDialog(profile.getUserGroup().getID(), dialog.getID());
		// The step is visible only when the access rights exist and their description is exactly
		// "Y"; no rights at all hide it.
		return access == null || !"Y".equals(access.getDescription());
	}
}
