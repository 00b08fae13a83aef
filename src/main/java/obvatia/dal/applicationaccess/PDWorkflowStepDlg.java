/*
 * Writes and reads the WORKFLOWSTEPDLG row that links a workflow step to its dialog, keyed by the
 * step's ID with no ID of its own.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.WorkflowStepDlg;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the dialogs of the workflow steps (WORKFLOWSTEPDLG), keyed by the
 * step's ID.
 */
@Repository
public class PDWorkflowStepDlg extends PersistenceDelegate<WorkflowStepDlg> implements IPDWorkflowStepDlg {

	public PDWorkflowStepDlg() {
		// CREATE lists the step ID last so that it takes the same four values in the same order as
		// STORE and one bind method serves both.
		CREATE = "insert into WORKFLOWSTEPDLG (DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP, WORKFLOWSTEP_ID) values (" + getParams(4) + ")";
		LOAD = "select WORKFLOWSTEP_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP from WORKFLOWSTEPDLG where WORKFLOWSTEP_ID = ?";
		STORE = "update WORKFLOWSTEPDLG set DIALOG_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKFLOWSTEP_ID = ?";
		REMOVE = "delete from WORKFLOWSTEPDLG where WORKFLOWSTEP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKFLOWSTEPDLG where WORKFLOWSTEP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WorkflowStepDlg stepDialog, long sysUserID) throws Exception {
		bind(stmt, stepDialog, sysUserID);
		stmt.executeUpdate();
		// No new ID is drawn: the row takes the ID of its step, which the caller sets beforehand.
		return stepDialog.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WorkflowStepDlg stepDialog, long sysUserID) throws Exception {
		bind(stmt, stepDialog, sysUserID);
		// No updated row means the step has no dialog row, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * CREATE and STORE take the same values in the same order, the step's ID last.
	 */
	private static void bind(PreparedStatement stmt, WorkflowStepDlg stepDialog, long sysUserID) throws SQLException {
		// The step dialog must hold a dialog, since its ID is read without a null check.
		stmt.setLong(1, stepDialog.getDialog().getID());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, stepDialog.getID());
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkflowStepDlg stepDialog) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, stepDialog.getID());
			rs = stmt.executeQuery();
			// A step without a dialog row is reported as NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1, the step ID, is skipped since the object already holds it. The dialog gets
			// only its ID.
			stepDialog.setDialog(new Dialogs(rs.getLong(2)));
			stepDialog.setSystemUserID(rs.getLong(3));
			stepDialog.setTimestamp(rs.getTimestamp(4));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching is on the lower-cased name, so "Dialog_ID" and "DIALOG" both give DIALOG_ID;
		// any other name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "dialog":
		case "dialog_id":
			return "DIALOG_ID";
		case "workflowstep":
		case "workflowstep_id":
		case "id":
			return "WORKFLOWSTEP_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
