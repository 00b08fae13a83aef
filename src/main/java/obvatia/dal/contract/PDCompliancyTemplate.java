/*
 * Persists compliancy template header rows and keeps their lines in step through the line
 * delegate. create, store and loadInfo touch only the COMPLIANCYTEMPLATE row. After a create or a
 * store the hooks write all of the template's lines under its ID, before a remove they delete all
 * its lines, and loadDetails reads the lines back with their contract attributes.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.CompliancyTemplate;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the compliancy templates (COMPLIANCYTEMPLATE) and their lines.
 */
@Repository
public final class PDCompliancyTemplate extends PersistenceDelegate<CompliancyTemplate> implements IPDCompliancyTemplate {

	/**
	 * Line delegate behind loadDetails and the create, store and remove hooks; every line read or
	 * write of a template goes through it.
	 */
	private IPDCompliancyTemplateLine pdCompliancyTemplateLine;

	public PDCompliancyTemplate() {
		// Five placeholders: the ID from create, then the four values from bind.
		CREATE = "insert into COMPLIANCYTEMPLATE (COMPLIANCYTEMPLATE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update COMPLIANCYTEMPLATE set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COMPLIANCYTEMPLATE_ID = ?";
		LOAD = "select COMPLIANCYTEMPLATE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from COMPLIANCYTEMPLATE where COMPLIANCYTEMPLATE_ID = ?";
		REMOVE = "delete from COMPLIANCYTEMPLATE where COMPLIANCYTEMPLATE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COMPLIANCYTEMPLATE where COMPLIANCYTEMPLATE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other name throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "COMPLIANCYTEMPLATE_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, CompliancyTemplate po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the after-create hook can store the
		// lines under it.
		po.setID(getTableNextID(Transaction.getConnection(), "COMPLIANCYTEMPLATE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CompliancyTemplate po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5, the where clause's ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows becomes an SQLException with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Order must match the insert after its ID and the update's set list; the timestamp is the
	 * current time, not the object's.
	 */
	private static int bind(PreparedStatement stmt, int index, CompliancyTemplate po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CompliancyTemplate po) throws Exception {
		// Column 1 is the ID the caller already set, so reading starts at column 2.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			// Only the result set is closed; the statement is passed in and belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(CompliancyTemplate po) throws ServerArchipelException {
		po.setLines(pdCompliancyTemplateLine.loadAllWithDetails(po.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(CompliancyTemplate po) throws ServerArchipelException {
		// Runs after the insert, so po.getID() is the ID assigned in create and the lines are
		// stored under it.
		pdCompliancyTemplateLine.storeAll(po.getID(), po.getLines());
	}

	@Override
	protected void actionsAfterStorePO(CompliancyTemplate po) throws ServerArchipelException {
		pdCompliancyTemplateLine.storeAll(po.getID(), po.getLines());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Lines are removed first, so none are left pointing at the template when its row is
		// deleted.
		pdCompliancyTemplateLine.removeAll(id);
	}
}
