/*
 * Maps rows of PURCHASEREQUESTALLOCATION, keyed by a single ID, to PurchaseRequestAllocation
 * objects. Each object links a purchase request to a stock reservation per grade with an allocated
 * quantity. The constructor assigns the inherited insert, update, delete and load SQL, and create,
 * store and loadInfo bind values onto statements prepared from it, so parameter order must follow
 * those strings. getCollection runs a criteria-filtered select on the current transaction's
 * connection, and on create the ID is taken from getTableNextID and written into the object before
 * the insert.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseRequest;
import obvatia.bl.garment.PurchaseRequestAllocation;
import obvatia.bl.garment.StockReservationPerGrade;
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
 * Persistence delegate for purchase request allocations.
 * 
 * @pattern Persistence Delegate
 */
@Repository
public final class PDPurchaseRequestAllocation extends PersistenceDelegate<PurchaseRequestAllocation>
		implements IPDPurchaseRequestAllocation {

	/**
	 * Set up the SQL for the prepared statements
	 */
	public PDPurchaseRequestAllocation() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The select ends in "where 0=0" so criteria can be appended with AND, and binding
			// happens only when the criteria produced a clause.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// Pre-size the list using the fetch size hint
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Columns are read by position in SELECT order. The purchase request and
				// reservation are created holding only their IDs, and a SQL NULL in either column
				// reaches them as ID 0 because getLong returns 0 for NULL.
				long id = rs.getLong(1);
				PurchaseRequestAllocation pra = new PurchaseRequestAllocation(id);
				pra.setPurchaseRequest(new PurchaseRequest(rs.getLong(2)));
				pra.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(3)));
				pra.setQtyAllocated(rs.getLong(4));
				pra.setSystemUserID(rs.getLong(5));
				pra.setTimestamp(rs.getTimestamp(6));
				al.add(pra);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PurchaseRequestAllocation po) throws Exception {
		PurchaseRequestAllocation pra = po;
		// LOAD has one placeholder, the allocation ID, which the object must already carry. A
		// missing row raises NO_DATA_FOUND, and columns 2 to 6 fill the rest of the object.
		stmt.setLong(1, pra.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			pra.setPurchaseRequest(new PurchaseRequest(rs.getLong(2)));
			pra.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(3)));
			pra.setQtyAllocated(rs.getLong(4));
			pra.setSystemUserID(rs.getLong(5));
			pra.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		PurchaseRequestAllocation pra = (PurchaseRequestAllocation) po;
		if (createOperation) {
			try {
				// The next ID comes from the current transaction's connection. A failure is
				// rethrown as SQLException with the localized message, so the insert is not run
				// without an ID.
				id = getTableNextID(Transaction.getConnection(), "PURCHASEREQUESTALLOCATION");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// Setting the ID on the object before binding lets the caller see it. Moving the index
			// to 2 lines the data up with the insert: 1 ID, 2 request, 3 reservation, 4 quantity,
			// 5 user, 6 time.
			pra.setID(id);
			stmt.setLong(1, pra.getID());
			index++;
		}
		stmt.setLong(index++, pra.getPurchaseRequest().getID());
		stmt.setLong(index++, pra.getStockReservationPerGrade().getID());
		stmt.setLong(index++, pra.getQtyAllocated());
		// The user and time written come from sysUserID and the clock, not from the object's own
		// fields.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// The update puts its key last, so on store the data fill placeholders 1 to 5 and the ID
		// goes to 6.
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Zero rows on an update means no allocation has that ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on create and 0 on store.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PurchaseRequestAllocation po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PurchaseRequestAllocation po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return "select PURCHASEREQUESTALLOCATION_ID, PURCHASEREQUEST_ID, STOCKRESERVATIONPERGRADE_ID, QTYALLOCATED, SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUESTALLOCATION where 0=0 ";
	}

	private static String getSQLSelectOneRecord() {
		return "select PURCHASEREQUESTALLOCATION_ID, PURCHASEREQUEST_ID, STOCKRESERVATIONPERGRADE_ID, QTYALLOCATED, SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUESTALLOCATION where PURCHASEREQUESTALLOCATION_ID = ?";
	}

	private static String getSQLInsert() {
		return "insert into PURCHASEREQUESTALLOCATION (PURCHASEREQUESTALLOCATION_ID, PURCHASEREQUEST_ID, STOCKRESERVATIONPERGRADE_ID, QTYALLOCATED, SYSTEMUSER_ID, TIMESTAMP) values ( "
				+ getParams(6) + " )";
	}

	private static String getSQLUpdate() {
		// The update rewrites both foreign keys as well as the quantity, so store sets the links
		// to whatever the object holds.
		return "update PURCHASEREQUESTALLOCATION set PURCHASEREQUEST_ID = ?, STOCKRESERVATIONPERGRADE_ID = ?, QTYALLOCATED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEREQUESTALLOCATION_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from PURCHASEREQUESTALLOCATION where PURCHASEREQUESTALLOCATION_ID = ? ";
	}

}
