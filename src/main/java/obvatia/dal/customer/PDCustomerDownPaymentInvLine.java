/*
 * Maps CustomerDownPaymentInvLine objects, the invoice terms of a down payment, to and from rows
 * of CUSTOMERDOWNPAYMENTINVLINE whose parent is the down payment, and gives the PDPOChild base
 * class its statements and hooks. Every read goes through SELECT, which joins the parent down
 * payment to fetch its customer as an eighth column, so read gives each line a CustomerDownPayment
 * holding that down payment's ID and a customer with that ID. The property map returns
 * alias-qualified names because the criteria queries run on that join. getLinesToInvoice finds the
 * open lines due for a bill customer, and setLinesToInvoiced changes their flag in one batch.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDownPayment;
import obvatia.bl.customer.CustomerDownPaymentInvLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the invoice lines (terms) of a customer down payment (table
 * CUSTOMERDOWNPAYMENTINVLINE, child of CUSTOMERDOWNPAYMENT).
 */
@Repository
public final class PDCustomerDownPaymentInvLine extends PDPOChild<CustomerDownPaymentInvLine> implements IPDCustomerDownPaymentInvLine {

	/**
	 * Used for the insert and TABLE_FIELDS; the reads use SELECT, whose first seven columns follow
	 * this same order.
	 */
	private static final String COLUMNS = "CUSTOMERDOWNPAYMENTINVLINE_ID, CUSTOMERDOWNPAYMENT_ID, INVOICEDATE, AMOUNT, INVOICED, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The lines with the customer of their down payment.
	 */
	private static final String SELECT = "select L.CUSTOMERDOWNPAYMENTINVLINE_ID, L.CUSTOMERDOWNPAYMENT_ID, L.INVOICEDATE, L.AMOUNT, L.INVOICED,"
			+ " L.SYSTEMUSER_ID, L.TIMESTAMP, CDP.CUSTOMER_ID"
			+ " from CUSTOMERDOWNPAYMENTINVLINE L"
			+ " join CUSTOMERDOWNPAYMENT CDP on CDP.CUSTOMERDOWNPAYMENT_ID = L.CUSTOMERDOWNPAYMENT_ID";

	public PDCustomerDownPaymentInvLine() {
		// getParams(7) must match the seven names in COLUMNS; the update takes the key last.
		super(/* CREATE */ "insert into CUSTOMERDOWNPAYMENTINVLINE (" + COLUMNS + ") values (" + getParams(7) + ")",
				/* STORE */ "update CUSTOMERDOWNPAYMENTINVLINE set CUSTOMERDOWNPAYMENT_ID = ?, INVOICEDATE = ?, AMOUNT = ?, INVOICED = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where CUSTOMERDOWNPAYMENTINVLINE_ID = ?",
				/* REMOVE */ "delete from CUSTOMERDOWNPAYMENTINVLINE where CUSTOMERDOWNPAYMENTINVLINE_ID = ?");
		// Built on SELECT, so load also receives the customer of the down payment.
		LOAD = SELECT + " where L.CUSTOMERDOWNPAYMENTINVLINE_ID = ?";
		// The parent key here is the down payment's ID, so this removes all lines of one down
		// payment.
		REMOVE_ALL = "delete from CUSTOMERDOWNPAYMENTINVLINE where CUSTOMERDOWNPAYMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERDOWNPAYMENTINVLINE where CUSTOMERDOWNPAYMENTINVLINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names carry the L and CDP aliases of SELECT, so they only fit queries built on it; the
		// customer is reachable under two property paths, and unknown names come back unchanged.
		switch (property) {
		case "ID":
			return "L.CUSTOMERDOWNPAYMENTINVLINE_ID";
		case "customerDownPayment.ID":
			return "L.CUSTOMERDOWNPAYMENT_ID";
		case "customerDownPayment.customer.ID":
		case "customer.ID":
			return "CDP.CUSTOMER_ID";
		case "invoiceDate":
			return "L.INVOICEDATE";
		case "amount":
			return "L.AMOUNT";
		case "invoiced":
			return "L.INVOICED";
		default:
			return property;
		}
	}

	/**
	 * Example of the binding, insert: 1 new ID, 2 down payment, 3 invoice date, 4 amount, 5
	 * invoiced flag as Y or N, 6 user, 7 timestamp; update: the same values on 1 to 6 and the ID
	 * on 7. An update of no row raises NO_DATA_FOUND.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerDownPaymentInvLine po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERDOWNPAYMENTINVLINE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// parentID is the down payment's ID, not the customer's.
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getInvoiceDate());
		stmt.setDouble(index++, po.getAmount());
		stmt.setString(index++, po.isInvoiced() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerDownPaymentInvLine po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerDownPaymentInvLine po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// po must carry a down payment or this throws a NullPointerException.
		return ((CustomerDownPaymentInvLine) po).getCustomerDownPayment().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerDownPaymentInvLine read(ResultSet rs, CustomerDownPaymentInvLine line) throws SQLException {
		// Starts at column 2, since the line's ID is already on line.
		int index = 2;
		CustomerDownPayment downPayment = new CustomerDownPayment(rs.getLong(index++));
		line.setCustomerDownPayment(downPayment);
		line.setInvoiceDate(rs.getDate(index++));
		line.setAmount(rs.getDouble(index++));
		line.setInvoiced("Y".equals(rs.getString(index++)));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
		// Column 8, from the join, is read last and put on the down payment.
		downPayment.setCustomer(new Customer(rs.getLong(index++)));
		return line;
	}

	@Override
	public void load(CustomerDownPaymentInvLine po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<CustomerDownPaymentInvLine> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerDownPaymentInvLine> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The line is created from column 1 before read fills the rest.
				list.add(read(rs, new CustomerDownPaymentInvLine(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerDownPaymentInvLine> loadAll(long customerDownPaymentID) throws ServerArchipelException {
		return query(SELECT + " where L.CUSTOMERDOWNPAYMENT_ID = ? order by L.INVOICEDATE", null, customerDownPaymentID);
	}

	@Override
	public ArrayList<CustomerDownPaymentInvLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Same result as getCustomerDownPaymentHistoryLines for the same criteria.
		return getCustomerDownPaymentHistoryLines(sc);
	}

	/**
	 * The lines of the criteria, oldest invoice date first.
	 */
	@Override
	public ArrayList<CustomerDownPaymentInvLine> getCustomerDownPaymentHistoryLines(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without a where clause every line of every customer is returned.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CDP.CUSTOMER_ID, L.INVOICEDATE", sc);
	}

	/**
	 * The lines not yet invoiced and due on or before the date, of the down payments of the
	 * customers that the bill customer is debtor of.
	 */
	@Override
	public ArrayList<CustomerDownPaymentInvLine> getLinesToInvoice(long billCustomerId, Date date) throws ServerArchipelException {
		// The extra join on CUSTOMER matches lines through the debtor of each down payment's
		// customer. Example: customers 5 and 6 with DEBTOR_ID 9 both contribute their lines with
		// INVOICED N and a date on or before date when billCustomerId is 9.
		return query(SELECT + " join CUSTOMER C on C.CUSTOMER_ID = CDP.CUSTOMER_ID"
				+ " where C.DEBTOR_ID = ? and L.INVOICED = ? and L.INVOICEDATE <= ?"
				+ " order by CDP.CUSTOMER_ID, L.INVOICEDATE", null, billCustomerId, "N", date);
	}

	@Override
	public void setLinesToInvoiced(List<CustomerDownPaymentInvLine> invoiceLines, boolean invoiced) throws ServerArchipelException {
		// Null or empty input returns before any statement is prepared.
		if (invoiceLines == null || invoiceLines.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update CUSTOMERDOWNPAYMENTINVLINE set INVOICED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERDOWNPAYMENTINVLINE_ID = ?");
			// One timestamp is shared by every line of the batch, and the user comes from
			// getSysUserID.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (CustomerDownPaymentInvLine line : invoiceLines) {
				stmt.setString(1, invoiced ? "Y" : "N");
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, now);
				stmt.setLong(4, line.getID());
				stmt.addBatch();
				// The in-memory flag changes as each line is queued, before executeBatch runs.
				line.setInvoiced(invoiced);
			}
			// Sends every queued update in one batch.
			stmt.executeBatch();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
