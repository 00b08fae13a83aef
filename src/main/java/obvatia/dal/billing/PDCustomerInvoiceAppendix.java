/*
 * Links invoice appendixes to customers as child rows of a customer, with the insert, update and
 * delete SQL handed to the PDPOChild base. Two readers exist: query returns full rows of the link
 * table flagged 'X', while getAppendixes joins the appendix table to add the code and type of each
 * appendix. storeCustomerInvoiceAppendix rebuilds a link per customer by deleting any existing
 * link to the same appendix and then creating it again.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice appendixes of the customers (CUSTOMERINVOICEAPPENDIX),
 * children of the customers.
 */
@Repository
public class PDCustomerInvoiceAppendix extends PDPOChild<CustomerInvoiceAppendix> implements IPDCustomerInvoiceAppendix {

	/**
	 * The customer filter is built in, so the tails passed to query start with " and" or " order
	 * by".
	 */
	private static final String SELECT = "select CUSTOMERINVOICEAPPENDIX_ID, CUSTOMER_ID, INVOICEAPPENDIX_ID, FORMANUALINVOICE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CUSTOMERINVOICEAPPENDIX where CUSTOMER_ID = ?";

	public PDCustomerInvoiceAppendix() {
		super("insert into CUSTOMERINVOICEAPPENDIX (CUSTOMERINVOICEAPPENDIX_ID, CUSTOMER_ID, INVOICEAPPENDIX_ID, FORMANUALINVOICE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")",
				"update CUSTOMERINVOICEAPPENDIX set CUSTOMER_ID = ?, INVOICEAPPENDIX_ID = ?, FORMANUALINVOICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERINVOICEAPPENDIX_ID = ?",
				"delete from CUSTOMERINVOICEAPPENDIX where CUSTOMERINVOICEAPPENDIX_ID = ?");
		REMOVE_ALL = "delete from CUSTOMERINVOICEAPPENDIX where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVOICEAPPENDIX where CUSTOMERINVOICEAPPENDIX_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerInvoiceAppendix po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERINVOICEAPPENDIX");
		po.setID(id);
		// The parent ID replaces the customer ID held by the object before it is bound.
		po.setCustomerID(parentID);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerInvoiceAppendix po, long sysUserID) throws Exception {
		po.setCustomerID(parentID);
		// bind fills five columns from 1 and returns 6, the ID position in the update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, CustomerInvoiceAppendix po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getInvoiceAppendix().getID());
		// Stored as 'Y' or 'N'; the readers treat any value but 'Y', NULL included, as false.
		stmt.setString(index++, po.isForManualInvoice() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Customer ID is parameter 1 and where adds no parameters; each row is read into a new link
	 * holding only the appendix ID, flagged 'X'.
	 */
	private ArrayList<CustomerInvoiceAppendix> query(String where, long customerID) throws ServerArchipelException {
		ArrayList<CustomerInvoiceAppendix> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerInvoiceAppendix appendix = new CustomerInvoiceAppendix(rs.getLong(1));
				appendix.setCustomerID(rs.getLong(2));
				appendix.setInvoiceAppendix(new InvoiceAppendix(rs.getLong(3)));
				appendix.setForManualInvoice("Y".equals(rs.getString(4)));
				appendix.setSystemUserID(rs.getLong(5));
				appendix.setTimestamp(rs.getTimestamp(6));
				appendix.setDbFlag('X');
				result.add(appendix);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CustomerInvoiceAppendix> loadAll(long customerID) throws ServerArchipelException {
		return query(" order by INVOICEAPPENDIX_ID", customerID);
	}

	/**
	 * @param forManualInvoice true for only the appendixes that come with the manual invoices too
	 */
	@Override
	public ArrayList loadAllCustomerInvoiceAppendixes(long customerID, boolean forManualInvoice) throws ServerArchipelException {
		// false does not exclude manual-invoice appendixes: it drops the filter and returns all of
		// them.
		return query((forManualInvoice ? " and FORMANUALINVOICE = 'Y'" : "") + " order by INVOICEAPPENDIX_ID", customerID);
	}

	@Override
	public void removeCustomerInvoiceAppendix(long customerID, long invoiceAppendixID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from CUSTOMERINVOICEAPPENDIX where CUSTOMER_ID = ? and INVOICEAPPENDIX_ID = ?");
			stmt.setLong(1, customerID);
			stmt.setLong(2, invoiceAppendixID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Links the invoice appendix with the given ID to each customer of the list, replacing a link
	 * the customer has to it already.
	 */
	@Override
	public void storeCustomerInvoiceAppendix(long invoiceAppendixID, List customerInvoiceAppendix) throws ServerArchipelException {
		// The list is raw, so each element is cast and anything other than a
		// CustomerInvoiceAppendix throws ClassCastException.
		for (Object o : customerInvoiceAppendix) {
			CustomerInvoiceAppendix appendix = (CustomerInvoiceAppendix) o;
			appendix.setInvoiceAppendix(new InvoiceAppendix(invoiceAppendixID));
			// Deleting first keeps one link per customer and appendix: calling this twice for the
			// same customer leaves one row, not two.
			removeCustomerInvoiceAppendix(appendix.getCustomerID(), invoiceAppendixID);
			// The ID of the deleted row no longer names a row, so it is cleared before create
			// inserts the object afresh.
			appendix.setID(-1);
			create(appendix);
		}
	}

	/**
	 * True when the customer gets an invoice appendix of the given type.
	 */
	@Override
	public boolean checkAppendixExistsForCustomer(long customerID, int appendixType) throws ServerArchipelException {
		// The type is a number appended straight into the join condition; one matching link is
		// enough for true.
		return !getAppendixes(customerID, " and IA.INVOICEAPPENDIXTYPE_ID = " + appendixType).isEmpty();
	}

	/**
	 * @return the invoice appendixes of the customer with the code and type of each, by code
	 */
	@Override
	public ArrayList getAllAppendixesForStralforsExport(long customerID) throws ServerArchipelException {
		return getAppendixes(customerID, "");
	}

	/**
	 * condition must start with " and" and is placed before the order by code. Unlike query, the
	 * objects get no system user, timestamp or db flag, but their appendix carries its code and
	 * type.
	 */
	private ArrayList<CustomerInvoiceAppendix> getAppendixes(long customerID, String condition) throws ServerArchipelException {
		ArrayList<CustomerInvoiceAppendix> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select CIA.CUSTOMERINVOICEAPPENDIX_ID, CIA.INVOICEAPPENDIX_ID, CIA.FORMANUALINVOICE, IA.CODE,"
					+ " IA.INVOICEAPPENDIXTYPE_ID from CUSTOMERINVOICEAPPENDIX CIA join INVOICEAPPENDIX IA on IA.INVOICEAPPENDIX_ID = CIA.INVOICEAPPENDIX_ID"
					+ " where CIA.CUSTOMER_ID = ?" + condition + " order by IA.CODE");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerInvoiceAppendix appendix = new CustomerInvoiceAppendix(rs.getLong(1));
				// The customer ID is not selected, so it is taken from the argument.
				appendix.setCustomerID(customerID);
				appendix.setInvoiceAppendix(new InvoiceAppendix(rs.getLong(2)));
				appendix.setForManualInvoice("Y".equals(rs.getString(3)));
				appendix.getInvoiceAppendix().setCode(rs.getString(4));
				appendix.getInvoiceAppendix().setInvoiceAppendixType(rs.getInt(5));
				result.add(appendix);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Casts, so only CustomerInvoiceAppendix objects may be passed here.
		return ((CustomerInvoiceAppendix) po).getCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "CustomerInvoiceAppendix " + po.getID();
	}
}
