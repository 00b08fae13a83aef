/*
 * Maps PhaseOutCPL objects to rows of the PHASEOUTCPL table, keyed by PHASEOUTPLDP_ID. Each row
 * holds a phase-in product list per distribution point ID, the system user ID and a timestamp. The
 * constructor stores static SQL texts in the inherited statement fields, and loadInfo,
 * createOrStore and the lock query bind parameters in the same column order as those texts. create
 * and store both go through createOrStore, which differs only in whether the key is bound first or
 * last. getCollection extends the select-all text with an optional filter, and existsPhaseOutCPL
 * tests whether a key is present.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PhaseOutCPL;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPhaseOutCPL extends PersistenceDelegate<PhaseOutCPL>
		implements IPDPhaseOutCPL {
	/**
	 * The parameter order in these texts must stay in step with the binding in createOrStore and
	 * the column reads in loadInfo.
	 */
	public PDPhaseOutCPL() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);

			// A null filter means no condition is appended, so every row is returned; the select
			// text already ends in where 0=0, so AND is always valid here.
			if (sqlWhere != null) {
				sqlStatement += " AND " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement);

			// Variables are bound only when a filter was appended, so the number of bound values
			// matches the placeholders in the prepared text.
			if (sqlWhere != null) {

				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id;
				// Read
				int index = 1;
				// has primary key
				id = rs.getLong(index++);
				PhaseOutCPL phaseoutcpl = new PhaseOutCPL(id);
				// Only the ID is set on the ProductListPerDistributionPoint; its other fields are
				// not loaded here.
				phaseoutcpl.setPhaseInPLDP(new ProductListPerDistributionPoint(
						rs.getLong(index++)));
				phaseoutcpl.setSystemUserID(rs.getLong(index++));
				Timestamp dbQueryTimeStamp = rs.getTimestamp(index++);
				phaseoutcpl.setTimestamp(dbQueryTimeStamp);
				al.add(phaseoutcpl);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// A failure while closing is also passed to the handler rather than escaping the
			// finally block.
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

		return al;
	}

	/**
	 * Expects stmt prepared from the single-record select, whose only parameter is the key. A
	 * missing row raises SQLException with NO_DATA_FOUND as its vendor code.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, PhaseOutCPL po)
			throws Exception {
		int index = 1;
		PhaseOutCPL phaseoutcpl = po;
		ResultSet rs = null;
		try {
			stmt.setLong(index++, phaseoutcpl.getID());

			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key, which the object already holds, so reading restarts at column
			// 2.
			index = 2;
			long phaseInPldpId = rs.getLong(index++);
			phaseoutcpl.setPhaseInPLDP(new ProductListPerDistributionPoint(
					phaseInPldpId));
			long systemUserId = rs.getLong(index++);
			phaseoutcpl.setSystemUserID(systemUserId);
			Timestamp dbQueryTimeStamp = rs.getTimestamp(index++);
			phaseoutcpl.setTimestamp(dbQueryTimeStamp);
		} finally {
			// Only the result set is closed; the statement was passed in and stays with the
			// caller.
			DbUtils.close(rs);
		}

	}

	/**
	 * Binds four parameters either way. On create they are key, phase-in ID, user, timestamp; on
	 * store they are phase-in ID, user, timestamp, then the key for the WHERE. The timestamp comes
	 * from the current clock, not from the object.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		PhaseOutCPL phaseoutcpl = (PhaseOutCPL) po;
		if (createOperation) // if new
		{
			stmt.setLong(index++, phaseoutcpl.getID());
		}
		stmt.setLong(index++, phaseoutcpl.getPhaseInPLDP().getID());
		// systemuser_id
		stmt.setLong(index++, sysUserID);
		// timestamp
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// The update text ends with where PHASEOUTPLDP_ID = ?, so the key fills the fourth and
		// last placeholder.
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update touching zero rows means the key does not exist and is reported as
		// NO_DATA_FOUND; on create the row count is not checked.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PhaseOutCPL po, long sysUserID)
			throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PhaseOutCPL po, long sysUserID)
			throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	// static methods
	private static String getSQLSelectAll() {

		// where 0=0 is always true and lets getCollection append further conditions with AND.
		return " select PHASEOUTPLDP_ID, PHASEINPLDP_ID, SYSTEMUSER_ID, TIMESTAMP "
				+ " from PHASEOUTCPL " + " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return ((" select PHASEOUTPLDP_ID, PHASEINPLDP_ID, SYSTEMUSER_ID, TIMESTAMP "
				+ " from PHASEOUTCPL ") + " where PHASEOUTPLDP_ID = ? ");
	}

	private static String getSQLInsert() {

		// The four columns must match the four values bound by createOrStore on create, key first.
		return ((" insert into PHASEOUTCPL " + " (PHASEOUTPLDP_ID, PHASEINPLDP_ID, SYSTEMUSER_ID, TIMESTAMP ) ")
				+ " values ( " + getParams(4) + " )");
	}

	private static String getSQLUpdate() {
		return ((((" update PHASEOUTCPL " + " set ") + " PHASEINPLDP_ID = ?,")
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? ")
				+ " where PHASEOUTPLDP_ID = ? ");
	}

	private static String getSQLDelete() {
		return " delete from PHASEOUTCPL where PHASEOUTPLDP_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the selected row until the surrounding transaction ends, while returning
	 * its user and timestamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return (" select SYSTEMUSER_ID, TIMESTAMP from PHASEOUTCPL "
				+ "where PHASEOUTPLDP_ID = ? " + "for update ");
	}

	/**
	 * The query matches the key column PHASEOUTPLDP_ID, so true means a row with that key exists.
	 * If the handler returns after an exception, the result stays false.
	 */
	@Override
	/**
	 * Checks if there exist a PhaseOutCPL which has a CPL-DP equal to the parameter.
	 * 
	 * @param the
	 *            ID of a ProductListPerDistributionPoint.
	 */
	public boolean existsPhaseOutCPL(long plpdpID)
			throws ServerArchipelException {
		boolean result = false;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "SELECT 1 FROM PHASEOUTCPL POCPL WHERE POCPL.PHASEOUTPLDP_ID "
					+ "= ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpdpID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				result = true;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
