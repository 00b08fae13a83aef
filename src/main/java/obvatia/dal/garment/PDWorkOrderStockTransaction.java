/*
 * Persists the rows of WORKORDERSTOCKTRANSACTION, each linking a stock transaction to a work order
 * line with a quantity. Rows are keyed by the pair STOCKTRANSACTION_ID and WORKORDERLINE_ID, so no
 * ID is generated. The constructor fills the SQL fields inherited from PersistenceDelegate.
 * loadInfo, create and store work on a statement passed in, while the batch insert prepares CREATE
 * itself. setCreateStatement is the one place that binds save parameters, for single saves and for
 * the batch. isUniqueItemScannedOnStockTransaction checks, through a join with STOCKTRANSACTION,
 * whether a unique item already has a transaction on a given line.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderStockTransaction;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderStockTransaction extends PersistenceDelegate<WorkOrderStockTransaction> implements IPDWorkOrderStockTransaction{

	public PDWorkOrderStockTransaction() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList al = null;

		try {
			int index;
			String sqlStatement = getSQLSelectAll();
			// getSQLWhere and doBindVariables come from the superclass and must agree on the
			// placeholders the criteria produce; when getSQLWhere returns null, nothing is
			// appended or bound and every row of the table is returned.
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null) {
				// The extra criteria are appended with AND, because the base select already has a
				// WHERE clause without placeholders.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();

			// getFetchSize is only a driver hint, used here as a starting capacity; the list grows
			// past it as rows are added.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {
				index = 1;

				// Column 1 is the stock transaction ID and becomes the object's ID; a NULL work
				// order line ID reads as 0, so wasNull decides between null and a WorkOrderLine
				// holding only the ID.
				long stockTransactionID = rs.getLong(index++);

				WorkOrderStockTransaction workorderstocktransaction = new WorkOrderStockTransaction(stockTransactionID);

				long workOrderLineID = rs.getLong(index++);
				if (rs.wasNull()) {
					workorderstocktransaction.setWorkOrderLine(null);
				}
				else{
					workorderstocktransaction.setWorkOrderLine(new WorkOrderLine(workOrderLineID));
				}

				workorderstocktransaction.setQuantity(rs.getLong(index++));
				workorderstocktransaction.setSystemUserID(rs.getLong(index++));
				workorderstocktransaction.setTimestamp(rs.getTimestamp(index++));

				al.add(workorderstocktransaction);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkOrderStockTransaction po) throws Exception {
		ResultSet rs = null;
		int index = 1;
		WorkOrderStockTransaction workorderstocktransaction = po;

		// Both key parts are bound from the object, so its stock transaction and work order line
		// must be set before loading.
		stmt.setLong(index++, workorderstocktransaction.getStockTransaction().getID());
		stmt.setLong(index++, workorderstocktransaction.getWorkOrderLine().getID());

		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Columns 1 and 2 are the key values the object already holds, so only quantity, user
			// and timestamp are read.
			index = 3;

			workorderstocktransaction.setQuantity(rs.getLong(index++));
			workorderstocktransaction.setSystemUserID(rs.getLong(index++));
			workorderstocktransaction.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed here, because the statement was passed in by the
			// caller.
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		WorkOrderStockTransaction workorderstocktransaction = (WorkOrderStockTransaction) po;

		setCreateStatement(stmt, workorderstocktransaction, sysUserID, createOperation);

		int rows = stmt.executeUpdate();

		// An update that touched no row means no link exists for this key pair, and it is reported
		// as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return -1; //No IDs are created, the record is keyed by WOLine and StockTransaction ID
	}

	private void setCreateStatement(PreparedStatement stmt, WorkOrderStockTransaction workorderstocktransaction, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;

		// Create order: 1 STOCKTRANSACTION_ID, 2 WORKORDERLINE_ID, 3 QUANTITY, 4 SYSTEMUSER_ID, 5
		// TIMESTAMP, matching getParams(5). Update order: 1 QUANTITY, 2 SYSTEMUSER_ID, 3
		// TIMESTAMP, then the two key parts at 4 and 5 for the WHERE clause.
		if (createOperation) {

			stmt.setLong(index++, workorderstocktransaction.getStockTransaction().getID());
			stmt.setLong(index++, workorderstocktransaction.getWorkOrderLine().getID());

		}

		stmt.setLong(index++, workorderstocktransaction.getQuantity());
		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the clock on each call, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, workorderstocktransaction.getStockTransaction().getID());
			stmt.setLong(index++, workorderstocktransaction.getWorkOrderLine().getID());
		}
	}

	@Override
	public long create(PreparedStatement stmt, WorkOrderStockTransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, WorkOrderStockTransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return "select STOCKTRANSACTION_ID, WORKORDERLINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP " +
				"from WORKORDERSTOCKTRANSACTION " +
				"where 1 = 1 ";
	}

	private static String getSQLSelectOneRecord() {
		return "select STOCKTRANSACTION_ID, WORKORDERLINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP " +
				"from WORKORDERSTOCKTRANSACTION " +
				"where  STOCKTRANSACTION_ID = ? and  WORKORDERLINE_ID = ?  ";
	}

	private static String getSQLInsert() {
		return "insert into WORKORDERSTOCKTRANSACTION " +
				"(STOCKTRANSACTION_ID, WORKORDERLINE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP ) " +
				"values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate() {
		return "update WORKORDERSTOCKTRANSACTION " +
				"set QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
				"where  STOCKTRANSACTION_ID = ? and  WORKORDERLINE_ID = ?  ";
	}

	private static String getSQLDelete() {
		return "delete from WORKORDERSTOCKTRANSACTION where STOCKTRANSACTION_ID = ? and  WORKORDERLINE_ID = ?  ";
	}

	/**
	 * Locks the row for the key pair with FOR UPDATE and returns its last user and timestamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP " +
				"from WORKORDERSTOCKTRANSACTION " +
				"where  STOCKTRANSACTION_ID = ? and  WORKORDERLINE_ID = ?  " +
				"for update ";
	}

	@Override
	public boolean isUniqueItemScannedOnStockTransaction(long uniqueItemID,
														 long workOrderLineID) throws ServerArchipelException {
		boolean rtrnValue = false;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// A unique item counts as scanned on the line when a stock transaction with that
			// UNIQUEITEM_LINK_ID is joined to a link row for that work order line.
			String sqlStatement = "select 1\n"
					+ "  from STOCKTRANSACTION ST\n"
					+ "  join WORKORDERSTOCKTRANSACTION WOST\r\n"
					+ "    on ST.STOCKTRANSACTION_ID = WOST.STOCKTRANSACTION_ID\n"
					+ " where ST.UNIQUEITEM_LINK_ID = ?\n"
					+ "   and WOST.WORKORDERLINE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, uniqueItemID);
			stmt.setLong(index, workOrderLineID);

			rs = stmt.executeQuery();

			// Only existence matters: the query selects a constant, one row gives true, and no row
			// leaves false.
			rtrnValue = rs.next();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);

		}
		return rtrnValue;
	}

	@Override
	public void createAllWorkOrderStockTransactionsForInBatch(List<WorkOrderStockTransaction> woStockTransList) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			stmt = con.prepareStatement(CREATE);

			// The user ID is read once and reused for every row in the batch.
			long sysUserID = getSysUserID();

			for (WorkOrderStockTransaction woStockTrans : woStockTransList) {
				// Each element is bound with the create layout, so every element needs its stock
				// transaction and work order line set.
				setCreateStatement(stmt, woStockTrans, sysUserID, true);
				stmt.addBatch();
			}

			// All collected inserts go to the database in one executeBatch call on the single
			// prepared statement.
			stmt.executeBatch();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
