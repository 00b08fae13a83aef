/*
 * Maps rows of PURCHASEORDERSTOCKTRANSACTION to PurchaseOrderStockTransaction objects and back,
 * where each row is keyed by a stock transaction ID together with a purchase order line ID. The
 * constructor gives the inherited statement fields their SQL, and create, store and loadInfo then
 * bind values onto statements prepared from that SQL, so each binding order has to match its SQL
 * string. getCollection runs its own filtered query on the current transaction's connection. Four
 * reporting queries find the earliest and latest stock transaction times for a purchase order
 * header and the user at that time. Each user query needs the timestamp returned by the matching
 * time query.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.PurchaseOrderStockTransaction;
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
 * Persistence delegate for purchase order stock transactions.
 * 
 * @pattern Persistence Delegate
 */
@Repository
public final class PDPurchaseOrderStockTransaction extends PersistenceDelegate<PurchaseOrderStockTransaction>
		implements IPDPurchaseOrderStockTransaction {

	/**
	 * Set up the SQL for the prepared statements
	 */
	public PDPurchaseOrderStockTransaction() {
		// STORE, REMOVE, LOAD and the lock query all end with the same two key placeholders, in
		// this order: stock transaction ID, then purchase order line ID.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		PurchaseOrderStockTransaction purchaseorderstocktransaction;
		ArrayList al = null;
		try {
			// The select-all SQL ends in "where 0=0", so criteria can always be appended with AND
			// without checking whether a WHERE clause already exists.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when a clause was added, because with no criteria the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// Pre-size the list using the fetch size hint
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Column 1 is the stock transaction ID, which becomes the object's own ID. The
				// index is then moved to 2 so the remaining columns are read in SELECT order.
				long id = rs.getLong(1);
				int index = 1;
				index++;
				purchaseorderstocktransaction = new PurchaseOrderStockTransaction(id);
				// Column 2 is the purchase order line ID. wasNull separates a SQL NULL from a real
				// 0, since getLong returns 0 for both, and a NULL leaves the line unset instead of
				// pointing at ID 0.
				id = rs.getLong(index++);
				if (rs.wasNull()) {
					purchaseorderstocktransaction.setPurchaseOrderLine(null);
				} else {
					purchaseorderstocktransaction.setPurchaseOrderLine(new obvatia.bl.garment.PurchaseOrderLine(id));
				}
				// Columns 3 to 6 follow: quantity, delivery note number, user ID and row
				// timestamp.
				purchaseorderstocktransaction.setQuantity(rs.getLong(index++));
				purchaseorderstocktransaction.setSupplierDelNoteNumber(rs.getString(index++));
				purchaseorderstocktransaction.setSystemUserID(rs.getLong(index++));
				purchaseorderstocktransaction.setTimestamp(rs.getTimestamp(index++));
				al.add(purchaseorderstocktransaction);
			}
		} catch (Exception e) {
			// Errors go to ExceptionHandlerServer.handle. The finally block closes the result set
			// and statement either way, while the connection obtained from Transaction is not
			// closed here.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PurchaseOrderStockTransaction po) throws Exception {
		int index = 1;
		PurchaseOrderStockTransaction purchaseorderstocktransaction = po;
		// These two calls fill LOAD's two key placeholders from the object's stock transaction and
		// purchase order line, so both must be set before loading.
		stmt.setLong(index++, purchaseorderstocktransaction.getStockTransaction().getID());
		stmt.setLong(index++, purchaseorderstocktransaction.getPurchaseOrderLine().getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code,
			// instead of leaving the fields unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Columns 1 and 2 are the key the object already holds, so reading starts at column 3.
			index = 3;
			purchaseorderstocktransaction.setQuantity(rs.getLong(index++));
			purchaseorderstocktransaction.setSupplierDelNoteNumber(rs.getString(index++));
			purchaseorderstocktransaction.setSystemUserID(rs.getLong(index++));
			purchaseorderstocktransaction.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Close the result set
			DbUtils.close(rs);
		}
	}

	// Logic to create or update the corresponding database record
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws Exception {
		PurchaseOrderStockTransaction purchaseorderstocktransaction = (PurchaseOrderStockTransaction) po;
		int index = 1;
		// The insert lists the key columns first, while the update puts them last in its WHERE
		// clause. So create binds 1 and 2 key, 3 quantity, 4 note, 5 user, 6 time, and store binds
		// 1 quantity, 2 note, 3 user, 4 time, 5 and 6 key.
		if (createOperation) {
			stmt.setLong(index++, purchaseorderstocktransaction.getStockTransaction().getID());
			stmt.setLong(index++, purchaseorderstocktransaction.getPurchaseOrderLine().getID());
		}
		stmt.setLong(index++, purchaseorderstocktransaction.getQuantity());
		stmt.setString(index++, purchaseorderstocktransaction.getSupplierDelNoteNumber());
		// The user and time written come from sysUserID and the clock, not from the object, whose
		// own user ID and timestamp stay as they were.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, purchaseorderstocktransaction.getStockTransaction().getID());
			stmt.setLong(index++, purchaseorderstocktransaction.getPurchaseOrderLine().getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the key pair does not exist, and it raises
		// NO_DATA_FOUND. An insert is not checked this way.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The key is made of the two foreign IDs, so no new ID is produced and -1 is returned for
		// both operations.
		return -1;
	}

	@Override
	public long create(PreparedStatement stmt, PurchaseOrderStockTransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PurchaseOrderStockTransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		// The column order here is what getCollection's positional reads and loadInfo's start at
		// column 3 depend on.
		return "select STOCKTRANSACTION_ID, PURCHASEORDERLINE_ID, QUANTITY, SUPPLIERDELNOTENUMBER, SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERSTOCKTRANSACTION where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return "select STOCKTRANSACTION_ID, PURCHASEORDERLINE_ID, QUANTITY, SUPPLIERDELNOTENUMBER, SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERSTOCKTRANSACTION where  STOCKTRANSACTION_ID = ? and  PURCHASEORDERLINE_ID = ? ";
	}

	private static String getSQLInsert() {
		// getParams(6) builds the value list, and its count must stay equal to the six values
		// createOrStore binds on create.
		return "insert into PURCHASEORDERSTOCKTRANSACTION (STOCKTRANSACTION_ID, PURCHASEORDERLINE_ID, QUANTITY, SUPPLIERDELNOTENUMBER,  SYSTEMUSER_ID, TIMESTAMP ) values ( "
				+ getParams(6) + " )";
	}

	private static String getSQLUpdate() {
		return "update PURCHASEORDERSTOCKTRANSACTION set QUANTITY = ?, SUPPLIERDELNOTENUMBER = ?,  SYSTEMUSER_ID = ?, TIMESTAMP = ?  where STOCKTRANSACTION_ID = ? and  PURCHASEORDERLINE_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from PURCHASEORDERSTOCKTRANSACTION where STOCKTRANSACTION_ID = ? and  PURCHASEORDERLINE_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		// FOR UPDATE keeps the selected row locked until the current transaction ends. Only the
		// user and timestamp columns are read.
		return "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERSTOCKTRANSACTION where STOCKTRANSACTION_ID = ? and  PURCHASEORDERLINE_ID = ? for update ";
	}

	@Override
	public Timestamp getFirstReceptionTimestampForPO(long purchaseOrderID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		Timestamp transactionTimestamp = null;

		try {
			// Takes the MIN over the stock transactions attached to any line of the given header.
			// The aggregate always yields one row, and when there are no receptions its value is
			// NULL, so null is returned.
			sqlStatement = "SELECT MIN(st.transactiontimestamp) \n"
					+ "  FROM purchaseorderline             pol, \n"
					+ "       purchaseorderstocktransaction postr, \n" + "       stocktransaction              st \n"
					+ " WHERE pol.purchaseorderline_id = postr.purchaseorderline_id \n"
					+ "   AND postr.stocktransaction_id = st.stocktransaction_id \n"
					+ "   AND pol.purchaseorderheader_id = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, purchaseOrderID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				transactionTimestamp = rs.getTimestamp(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return transactionTimestamp;

	}

	@Override
	public long getFirstReceptionSystemUserForPO(long purchaseOrderID, Timestamp transactionTimestamp)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		long systemUserID = -1;
		try {
			// Finds the user of the stock transactions at exactly the timestamp from
			// getFirstReceptionTimestampForPO, and if several share that time, MIN picks the
			// lowest user ID. With no match the aggregate is NULL, which getLong reads as 0, so
			// the -1 default survives only if no row comes back.
			sqlStatement = " SELECT MIN(s.systemuser_id) \n" + "  FROM purchaseorderline             pol, \n"
					+ "       purchaseorderstocktransaction postr, \n" + "       stocktransaction              s \n"
					+ " WHERE pol.purchaseorderline_id = postr.purchaseorderline_id \n"
					+ "   AND postr.stocktransaction_id = s.stocktransaction_id \n"
					+ "   AND pol.purchaseorderheader_id = ? \n" + "   AND s.transactiontimestamp = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, purchaseOrderID);
			stmt.setTimestamp(2, transactionTimestamp);
			rs = stmt.executeQuery();
			if (rs.next()) {
				systemUserID = rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return systemUserID;
	}

	@Override
	public Timestamp getLastReceptionTimestampForPO(long purchaseOrderID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		Timestamp transactionTimestamp = null;

		try {
			// Uses the same join as the first-reception query, with MAX giving the latest stock
			// transaction time. It returns null when the header has no receptions.
			sqlStatement = "SELECT MAX(st.transactiontimestamp) \n"
					+ "  FROM purchaseorderline             pol, \n"
					+ "       purchaseorderstocktransaction postr, \n" + "       stocktransaction              st \n"
					+ " WHERE pol.purchaseorderline_id = postr.purchaseorderline_id \n"
					+ "   AND postr.stocktransaction_id = st.stocktransaction_id \n"
					+ "   AND pol.purchaseorderheader_id = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, purchaseOrderID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				transactionTimestamp = rs.getTimestamp(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return transactionTimestamp;

	}

	@Override
	public long getLastReceptionSystemUserForPO(long purchaseOrderID, Timestamp transactionTimestamp)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		long systemUserID = -1;

		try {
			// Pairs with getLastReceptionTimestampForPO. When several transactions share the
			// latest time, MAX picks the highest user ID, and no match yields 0 as in the
			// first-reception variant.
			sqlStatement = " SELECT MAX(s.systemuser_id) \n" + "  FROM purchaseorderline             pol, \n"
					+ "       purchaseorderstocktransaction postr, \n" + "       stocktransaction              s \n"
					+ " WHERE pol.purchaseorderline_id = postr.purchaseorderline_id \n"
					+ "   AND postr.stocktransaction_id = s.stocktransaction_id \n"
					+ "   AND pol.purchaseorderheader_id = ? \n" + "   AND s.transactiontimestamp = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, purchaseOrderID);
			stmt.setTimestamp(2, transactionTimestamp);
			rs = stmt.executeQuery();
			if (rs.next()) {
				systemUserID = rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return systemUserID;
	}

}
