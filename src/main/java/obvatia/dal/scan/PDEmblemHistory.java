/*
 * Maps emblem history records to and from the EMBLEMHISTORY table. The constructor fills the base
 * class's SQL for insert, update, delete, load by ID and a locked read of the update info. create
 * and store bind the columns through bind, which writes the ID of each referenced record or NULL,
 * while loadInfo and select turn result rows back into objects through read. Both bind and read go
 * by column position, so SELECT, CREATE and STORE must keep the same column order. getCollection
 * selects by criteria in date order.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.EmblemHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the emblem history (table EMBLEMHISTORY).
 */
@Repository
public class PDEmblemHistory extends PersistenceDelegate<EmblemHistory> implements IPDEmblemHistory {

	/**
	 * Column list shared by LOAD and select; read takes columns by position 1 to 12 in this order,
	 * ID first.
	 */
	private static final String SELECT = "select EMBLEMHISTORY_ID, ISSUEHISTORY_ID, CUSTOMER_ID, BUSINESSUNIT_ID, UNIQUEITEM_ID, EMBLEMTEMPLATE_ID, QUANTITY, PRICE, HISTORYDATE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from EMBLEMHISTORY";

	public PDEmblemHistory() {
		// The ID comes first here, while STORE has it last in its where clause; create binds the
		// ID at index 1, and store binds it after the other eleven columns.
		CREATE = "insert into EMBLEMHISTORY (EMBLEMHISTORY_ID, ISSUEHISTORY_ID, CUSTOMER_ID, BUSINESSUNIT_ID, UNIQUEITEM_ID, EMBLEMTEMPLATE_ID, QUANTITY, PRICE, HISTORYDATE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		STORE = "update EMBLEMHISTORY set ISSUEHISTORY_ID = ?, CUSTOMER_ID = ?, BUSINESSUNIT_ID = ?, UNIQUEITEM_ID = ?, EMBLEMTEMPLATE_ID = ?, QUANTITY = ?, PRICE = ?, HISTORYDATE = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMBLEMHISTORY_ID = ?";
		REMOVE = "delete from EMBLEMHISTORY where EMBLEMHISTORY_ID = ?";
		LOAD = SELECT + " where EMBLEMHISTORY_ID = ?";
		// Reads who last changed the row and when, locking the row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMHISTORY where EMBLEMHISTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, EmblemHistory po, long sysUserID) throws Exception {
		// The new ID is drawn from getTableNextID on the current transaction's connection and set
		// on po before binding, so the caller gets back the same ID that was inserted.
		po.setID(getTableNextID(Transaction.getConnection(), "EMBLEMHISTORY"));
		stmt.setLong(1, po.getID());
		// Fills placeholders 2 to 12 after the ID at 1.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, EmblemHistory po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 11 and returns 12, the index of EMBLEMHISTORY_ID in the
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the record no longer exists, which is reported as a NO_DATA_FOUND
		// SQL error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eleven non-ID columns from index on, in the column order of CREATE and STORE, and
	 * returns the index after the last one. The user ID and current time are stamped on every
	 * create and store rather than taken from po.
	 */
	private static int bind(PreparedStatement stmt, int index, EmblemHistory po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getIssueHistoryID());
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getEmblemTemplateID());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getHistoryDate());
		setID(stmt, index++, po.getInvoiceHeaderID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing referenced object maps to -1, which the long overload binds as NULL.
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * getLong returns 0 for SQL NULL, so wasNull turns a NULL into -1; setID binds -1 back as
	 * NULL, which keeps the round trip stable.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EmblemHistory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// The ID matched no row.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Fills po from the current row by column position, leaving its ID in column 1 to the caller.
	 */
	private static EmblemHistory read(ResultSet rs, EmblemHistory po) throws SQLException {
		po.setIssueHistoryID(getID(rs, 2));
		// A NULL customer reads as 0 and so becomes null rather than a customer with ID 0; the
		// business unit on the next line works the same way.
		po.setCustomer(rs.getLong(3) > 0 ? new Customer(rs.getLong(3)) : null);
		po.setBusinessUnit(rs.getLong(4) > 0 ? new BusinessUnit(rs.getLong(4)) : null);
		po.setUniqueItemID(getID(rs, 5));
		po.setEmblemTemplateID(getID(rs, 6));
		po.setQuantity(rs.getInt(7));
		po.setPrice(rs.getDouble(8));
		po.setHistoryDate(rs.getDate(9));
		po.setInvoiceHeaderID(getID(rs, 10));
		po.setSystemUserID(rs.getLong(11));
		po.setTimestamp(rs.getTimestamp(12));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<EmblemHistory> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<EmblemHistory> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The values take placeholders 1 to n and the criteria's own placeholders start at n +
			// 1, so the values' conditions must come first in sql.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new EmblemHistory(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle does not throw, the rows read before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and statement whether or not the query succeeded.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<EmblemHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// The criteria are bound only when they produced a where clause; with none, all rows come
		// back ordered by HISTORYDATE.
		return select(SELECT + (where != null ? " where " + where : "") + " order by HISTORYDATE", where != null ? sc : null);
	}

	@Override
	public void setLinesToInvoiced(List linesToInvoice, InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoiced");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, Date dateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, java.sql.Date dateFrom, java.sql.Date dateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit businessUnit, Customer customer, java.sql.Date dateFrom, java.sql.Date dateTo, ArrayList invoiceExceptions) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public ArrayList getLinesStralforsExport_EmblemHistory(long wearerId, long orderId, Language language) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesStralforsExport_EmblemHistory");
	}

	@Override
	public void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> emblemHistoryLines, InvoiceHeader invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesToInvoicedForSalesOrder");
	}

	@Override
	public void insertAllEmblemHistoryForIssueHistory(List<Long> issueHistoryToEmblemHist) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllEmblemHistoryForIssueHistory");
	}
}
