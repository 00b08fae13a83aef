/*
 * Persists OveruseHistory lines, each a quantity recorded on a date for one
 * product-list-per-distribution-point row, with a status and an optional invoice header. create
 * and store share bindValues, so the insert and the update set the same seven columns in the same
 * order. read maps a row back and turns a NULL invoice header into -1, the inverse of bindValues
 * writing NULL for IDs of 0 or less. For invoicing, getAllOveruseHistoryToInvoice loads the lines
 * still at STATUS_TO_INVOICE, and setLinesToInvoiced then moves them to STATUS_INVOICED, linked to
 * the header.
 */
package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.OveruseHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The overuse lines of the products at the distribution points (OVERUSEHISTORY) and their way
 * onto an invoice.
 */
@Repository
public final class PDOveruseHistory extends PersistenceDelegate<OveruseHistory> implements IPDOveruseHistory {

	/**
	 * read depends on this column order: ID, distribution point row, create date, quantity,
	 * status, invoice header, user, time.
	 */
	private static final String SELECT = "select OVERUSEHISTORY_ID, PRODUCTLISTPERDISTRIBPOINT_ID, CREATEDATE, QUANTITY, STATUS, INVOICEHEADER_ID,"
			+ " SYSTEMUSER_ID, TIMESTAMP from OVERUSEHISTORY ";

	public PDOveruseHistory() {
		CREATE = "insert into OVERUSEHISTORY (OVERUSEHISTORY_ID, PRODUCTLISTPERDISTRIBPOINT_ID, CREATEDATE, QUANTITY, STATUS, INVOICEHEADER_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = SELECT + "where OVERUSEHISTORY_ID = ?";
		STORE = "update OVERUSEHISTORY set PRODUCTLISTPERDISTRIBPOINT_ID = ?, CREATEDATE = ?, QUANTITY = ?, STATUS = ?, INVOICEHEADER_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where OVERUSEHISTORY_ID = ?";
		REMOVE = "delete from OVERUSEHISTORY where OVERUSEHISTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from OVERUSEHISTORY where OVERUSEHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, OveruseHistory po, long sysUserID) throws Exception {
		// The key is set on po and bound at index 1, so bindValues starts at 2 and fills
		// placeholders 2 to 8 of CREATE.
		long id = getTableNextID(Transaction.getConnection(), "OVERUSEHISTORY");
		po.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, OveruseHistory po, long sysUserID) throws Exception {
		// Here bindValues starts at 1 and returns 8 after the seven set columns, which is where
		// STORE expects the ID.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index so that callers can append the ID. For example, starting from 1
	 * it binds indexes 1 to 7 and returns 8.
	 */
	private static int bindValues(PreparedStatement stmt, int index, OveruseHistory po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductListPerDistributionPointID());
		stmt.setDate(index++, po.getCreateDate());
		stmt.setDouble(index++, po.getQuantity());
		stmt.setInt(index++, po.getStatus());
		// An invoice header ID of 0 or less means the line is not yet invoiced and is written as
		// NULL.
		if (po.getInvoiceHeaderID() > 0) {
			stmt.setLong(index++, po.getInvoiceHeaderID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OveruseHistory po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static OveruseHistory read(ResultSet rs, OveruseHistory po) throws SQLException {
		int index = 2;
		po.setProductListPerDistributionPointID(rs.getLong(index++));
		po.setCreateDate(rs.getDate(index++));
		po.setQuantity(rs.getDouble(index++));
		po.setStatus(rs.getInt(index++));
		// wasNull must be checked right after getLong, because getLong yields 0 for NULL. The
		// value then becomes -1, so it round-trips with bindValues.
		long invoiceHeaderID = rs.getLong(index++);
		po.setInvoiceHeaderID(rs.wasNull() ? -1 : invoiceHeaderID);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<OveruseHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<OveruseHistory> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// Rows are ordered by date, then by ID, so lines of the same day keep a stable order.
			stmt = con.prepareStatement(sql + " order by CREATEDATE, OVERUSEHISTORY_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new OveruseHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "productListPerDistributionPointID":
			return "PRODUCTLISTPERDISTRIBPOINT_ID";
		case "createDate":
			return "CREATEDATE";
		case "status":
			return "STATUS";
		case "invoiceHeaderID":
			return "INVOICEHEADER_ID";
		default:
			return property;
		}
	}

	/**
	 * The lines with the given IDs that are still to be invoiced, by ID.
	 */
	@Override
	public HashMap<Long, OveruseHistory> getAllOveruseHistoryToInvoice(ArrayList<Long> overuseHistoryIDList) throws ServerArchipelException {
		HashMap<Long, OveruseHistory> lines = new HashMap<>();
		if (overuseHistoryIDList == null || overuseHistoryIDList.isEmpty()) {
			return lines;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The status placeholder comes before the ID condition, so the status binds at 1 and
			// the IDs bind from 2 on in list order.
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + "where STATUS = ? and " + prepareConditionsForSqlInSplitted("OVERUSEHISTORY_ID", overuseHistoryIDList.size()));
			int index = 1;
			stmt.setInt(index++, OveruseHistory.STATUS_TO_INVOICE);
			for (Long id : overuseHistoryIDList) {
				stmt.setLong(index++, id);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				OveruseHistory line = read(rs, new OveruseHistory(rs.getLong(1)));
				// The map is keyed by ID, so duplicate IDs in the request collapse to one entry.
				// Requested IDs whose row is missing or no longer to be invoiced have no entry.
				lines.put(line.getID(), line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	/**
	 * Marks the lines taken by the invoice as invoiced by it; lines invoiced already are left as
	 * they are.
	 */
	@Override
	public void setLinesToInvoiced(ArrayList<OveruseHistory> arrOverUseHistoriesForHeader, InvoiceHeader header) throws ServerArchipelException {
		if (arrOverUseHistoriesForHeader == null || arrOverUseHistoriesForHeader.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// One statement is reused for every line. The status in the where clause makes each
			// update apply only while the row is still to be invoiced, so a row already invoiced
			// in the database stays unchanged even if the in-memory line says otherwise.
			stmt = Transaction.getConnection().prepareStatement(
					"update OVERUSEHISTORY set STATUS = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where OVERUSEHISTORY_ID = ? and STATUS = ?");
			long sysUserID = getSysUserID();
			for (OveruseHistory line : arrOverUseHistoriesForHeader) {
				// Lines already marked invoiced in memory are skipped without a database call.
				if (line.getStatus() == OveruseHistory.STATUS_INVOICED) {
					continue;
				}
				int index = 1;
				stmt.setInt(index++, OveruseHistory.STATUS_INVOICED);
				stmt.setLong(index++, header.getID());
				stmt.setLong(index++, sysUserID);
				stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(index++, line.getID());
				stmt.setInt(index++, OveruseHistory.STATUS_TO_INVOICE);
				// The in-memory line is updated only when its row actually changed, which keeps it
				// in step with the database.
				if (stmt.executeUpdate() > 0) {
					line.setStatus(OveruseHistory.STATUS_INVOICED);
					line.setInvoiceHeaderID(header.getID());
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existsOveruseHistoryForPLPD(Long plpdID, Date createDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select 1 from OVERUSEHISTORY where PRODUCTLISTPERDISTRIBPOINT_ID = ? and CREATEDATE = ?");
			stmt.setLong(1, plpdID);
			stmt.setDate(2, createDate);
			rs = stmt.executeQuery();
			// Returns true when at least one line exists for the row and date; select 1 only tests
			// whether a match exists.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if the handler returns instead of throwing, in which case the check
			// reports no line.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
