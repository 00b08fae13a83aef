/*
 * Maps CPLTransition rows, keyed by the pair of old and new standard delivery line IDs, to and
 * from CPLTransition objects. The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and
 * LOCK_AND_GET_UPD_INFO fields from the private SQL builders. create and store both go through
 * createOrStore, which binds user, current time and the two key IDs in one order that fits both
 * the insert and the update. getCollection runs its own filtered query on the Transaction
 * connection. loadInfo fills user and timestamp for a known key pair, or throws NO_DATA_FOUND.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CPLTransition;
import obvatia.bl.customer.StandardDeliveryLine;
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

/**
 * The PersistenceDelegate for the CPLTransition class.
 */
@Repository
final public class PDCPLTransition extends PersistenceDelegate<CPLTransition>
		implements IPDCPLTransition {

	private static String getSQLSelectAll() {

		// The "0=0" condition lets getCollection append " AND " plus a filter without checking
		// whether a where clause already exists.
		return " select OLDSTANDARDDELIVERYLINE_ID, NEWSTANDARDDELIVERYLINE_ID, "
				+ "SYSTEMUSER_ID, TIMESTAMP  from CPLTRANSITION  where 0=0";
	}
	/*
	 * SQL for Load
	 */
	private static String getSQLSelectOneRecord() {

		return " select SYSTEMUSER_ID, TIMESTAMP  from CPLTRANSITION "
				+ " where OLDSTANDARDDELIVERYLINE_ID = ? "
				+ "and NEWSTANDARDDELIVERYLINE_ID = ? ";
	}
	/*
	 * SQL for Create
	 */
	private static String getSQLInsert() {

		// User and timestamp come before the two key columns so that the same four bindings in
		// createOrStore fit this insert and the update in getSQLUpdate.
		return " insert into CPLTRANSITION  (SYSTEMUSER_ID, TIMESTAMP, "
				+ "OLDSTANDARDDELIVERYLINE_ID, NEWSTANDARDDELIVERYLINE_ID )  values ( "
				+ getParams(4) + " )";
	}
	/*
	 * SQL for Store
	 */
	private static String getSQLUpdate() {

		return " update CPLTRANSITION  set  SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
				+ "where OLDSTANDARDDELIVERYLINE_ID = ? and NEWSTANDARDDELIVERYLINE_ID = ? ";
	}
	/*
	 * SQL for Remove
	 */
	private static String getSQLDelete() {

		return " delete from CPLTRANSITION where OLDSTANDARDDELIVERYLINE_ID = ? and NEWSTANDARDDELIVERYLINE_ID = ? ";
	}
	/*
	 * SQL for LockAndGetUpdateInfo
	 */
	private static String getLockAndGetUpdateInfo() {

		// "for update" locks the matched row until the current transaction ends.
		return " select SYSTEMUSER_ID, TIMESTAMP from CPLTRANSITION where OLDSTANDARDDELIVERYLINE_ID = ? "
				+ "and NEWSTANDARDDELIVERYLINE_ID = ? for update ";
	}

	public PDCPLTransition() {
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
			String sqlWhere = super.getSQLWhere(sc);

			if (sqlWhere != null)

				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			// The filter text and its bind values both come from the same SelectionCriteria, so
			// they are appended and bound together or not at all.
			if (sqlWhere != null)

				super.doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			// The fetch size is only an initial capacity, and the list grows as rows arrive; a
			// fetch size of 0 simply starts it empty.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {

				int index = 1;

				CPLTransition cpltransition = new CPLTransition();

				// Columns arrive as old line, new line, user, timestamp, matching getSQLSelectAll.
				// Each StandardDeliveryLine gets only its ID.
				cpltransition.setOldStandardDeliveryLine(new StandardDeliveryLine(rs.getLong(index++)));
				cpltransition.setNewStandardDeliveryLine(new StandardDeliveryLine(rs.getLong(index++)));
				cpltransition.setSystemUserID(rs.getLong(index++));
				cpltransition.setTimestamp(rs.getTimestamp(index++));

				al.add(cpltransition);
			}

		} catch (Exception e) {

			// If handle returns instead of throwing, the method returns al, which is null when the
			// failure came before the list was created.
			ExceptionHandlerServer.handle(e);
		} finally {

			try {

				DbUtils.close(rs, stmt);
			} catch (Exception e) {

				ExceptionHandlerServer.handle(e);
			}
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CPLTransition po)
			throws Exception {

		int index = 1;

		CPLTransition cpltransition = po;

		ResultSet rs = null;

		try {
			// Positions 1 and 2 follow the LOAD where clause. Both delivery lines must be set on
			// po.
			stmt.setLong(1, cpltransition.getOldStandardDeliveryLine().getID());
			stmt.setLong(2, cpltransition.getNewStandardDeliveryLine().getID());
			rs = stmt.executeQuery();

			if (rs.next() == true) {

				cpltransition.setSystemUserID(rs.getLong(index++));
				cpltransition.setTimestamp(rs.getTimestamp(index++));
			}

			else {

				// With no matching row, NO_DATA_FOUND is passed as the SQLException vendor code.
				throw (new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND));
			}
		} finally {

			// Only the result set is closed here, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(CPLTransition po) throws ServerArchipelException {

		CPLTransition cpltransition = po;

	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws Exception {

		// The key is the two delivery line IDs, so nothing is generated and 0 is returned for both
		// create and store.
		long id = 0;

		int index = 1;

		CPLTransition cpltransition = (CPLTransition) po;

		stmt.setLong(index++, sysUserID);

		// The row always gets the current server time, not the timestamp held in po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		stmt.setLong(index++, cpltransition.getOldStandardDeliveryLine().getID());

		stmt.setLong(index++, cpltransition.getNewStandardDeliveryLine().getID());

		int rows = stmt.executeUpdate();

		// An update that matches zero rows means no transition exists for that key pair. The
		// insert's row count is not checked.
		if (createOperation == false && rows == 0) { // if we NOT create operation we always expect

			throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND)); // to find at least one row so if we found none throw

		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CPLTransition po, long sysUserID)
			throws Exception {

		return createOrStore(stmt, po, sysUserID, true);

	}

	@Override
	public void store(PreparedStatement stmt, CPLTransition po, long sysUserID)
			throws Exception {

		createOrStore(stmt, po, sysUserID, false);
	}
}
