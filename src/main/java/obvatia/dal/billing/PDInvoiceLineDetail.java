/*
 * Maps weekly invoice line details between InvoiceLineDetail objects and the INVOICELINEDETAIL
 * table. The constructor fills the inherited CREATE, STORE, LOAD, REMOVE and lock strings, and
 * create, store and loadInfo bind their placeholders. The package-level bind and read helpers
 * follow the column order of COLUMNS. create binds a newly drawn key first and then calls bind
 * from position 2, while store calls bind from position 1 and puts the key after the last value
 * for its where clause. The user and time that bind writes are the values that read and the lock
 * query return.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineDetail;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the weekly details of the invoice lines (INVOICELINEDETAIL).
 */
@Repository
public class PDInvoiceLineDetail extends PersistenceDelegate<InvoiceLineDetail> implements IPDInvoiceLineDetail {

	/**
	 * Column order shared by CREATE, LOAD and read. read takes values by position, so adding or
	 * moving a column means changing bind, read and the STORE string together.
	 */
	static final String COLUMNS = "INVOICELINEDETAIL_ID, INVOICELINE_ID, YEAR, WEEK, STARTDATE, ENDDATE, QUANTITY, PRICE, AMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDInvoiceLineDetail() {
		// The 11 matches the eleven entries of COLUMNS, with the key as the first of them.
		CREATE = "insert into INVOICELINEDETAIL (" + COLUMNS + ") values (" + getParams(11) + ")";
		// The key moves to the last placeholder (11), so bind can fill positions 1 to 10 in the
		// same order it uses for the insert.
		STORE = "update INVOICELINEDETAIL set INVOICELINE_ID = ?, YEAR = ?, WEEK = ?, STARTDATE = ?, ENDDATE = ?, QUANTITY = ?, PRICE = ?, AMOUNT = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICELINEDETAIL_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICELINEDETAIL where INVOICELINEDETAIL_ID = ?";
		REMOVE = "delete from INVOICELINEDETAIL where INVOICELINEDETAIL_ID = ?";
		// Locks the row with for update and returns the SYSTEMUSER_ID and TIMESTAMP that bind last
		// wrote.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINEDETAIL where INVOICELINEDETAIL_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLineDetail po, long sysUserID) throws Exception {
		// The new key comes from getTableNextID for this table and is set on po before binding, so
		// po carries the ID after the insert as well as in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICELINEDETAIL"));
		stmt.setLong(1, po.getID());
		// bind fills positions 2 to 11 and returns 12, which the insert does not need.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLineDetail po, long sysUserID) throws Exception {
		// bind fills positions 1 to 10 and returns 11, the where-clause position of
		// INVOICELINEDETAIL_ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID. That case is raised as a NO_DATA_FOUND
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten non-key values starting at index and returns the next free position; for
	 * example, index 2 ends at 12. The invoice line must be non-null because its ID is read
	 * directly. SYSTEMUSER_ID and TIMESTAMP come from the argument and the clock, not from po.
	 */
	static int bind(PreparedStatement stmt, int index, InvoiceLineDetail po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getInvoiceLine().getID());
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getWeek());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDouble(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineDetail po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is reported as NO_DATA_FOUND before read touches the cursor.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here; the statement was passed in and is not closed by
			// this method.
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the detail from a row in the order of COLUMNS.
	 */
	static InvoiceLineDetail read(ResultSet rs, InvoiceLineDetail po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// Only the line's key is in this table, so the line is a new InvoiceLineProduct that holds
		// just that ID.
		po.setInvoiceLine(new InvoiceLineProduct(rs.getLong(index++)));
		po.setYear(rs.getInt(index++));
		po.setWeek(rs.getInt(index++));
		po.setStartDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setQuantity(rs.getDouble(index++));
		po.setPrice(rs.getDouble(index++));
		po.setAmount(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the line object and its ID map to the foreign key. Any other property throws, so
		// criteria can filter details only by their invoice line.
		if ("invoiceLine.ID".equals(property) || "invoiceLine".equals(property)) {
			return "INVOICELINE_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public ArrayList getInvLineDetailForCreateInvLine() throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvLineDetailForCreateInvLine");
	}
}
