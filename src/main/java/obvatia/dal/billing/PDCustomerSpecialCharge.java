/*
 * Persists a customer's special charges as child rows of CUSTOMERSPECIALCHARGE. PDPOChild calls
 * create and store, and both use bind, so the parameter order lives in one place. Every read goes
 * through select, which appends a where clause to the joined SELECT and builds objects by column
 * position. The column list of SELECT and the reading order in select must therefore change
 * together. The flag form of loadAll narrows rows by marker columns of SPECIALCHARGE, and the
 * lookup by code returns the row with the latest start date.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTOActiveDesc;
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
 * The persistence delegate of the special charges of the customers (CUSTOMERSPECIALCHARGE); the
 * code and the kind of a charge are read from SPECIALCHARGE. The flags of loadAll select the
 * charges by the columns LOSSITEM, PROCESSING, RENTITEMS, TRACKANDTRACEITEMS and NSALES of
 * SPECIALCHARGE.
 */
@Repository
public class PDCustomerSpecialCharge extends PDPOChild<CustomerSpecialCharge> implements IPDCustomerSpecialCharge {

	/**
	 * The join supplies CODE and FIXEDAMOUNT from SPECIALCHARGE. These two are only read here,
	 * since the insert and update write CUSTOMERSPECIALCHARGE columns alone.
	 */
	private static final String SELECT = "select CSC.CUSTOMERSPECIALCHARGE_ID, CSC.CUSTOMER_ID, CSC.SPECIALCHARGE_ID, SC.CODE, SC.FIXEDAMOUNT, CSC.STARTDATE,"
			+ " CSC.NEWAMOUNT, CSC.NEWPERCENTAGE, CSC.MINIMUMAMOUNT, CSC.MAXIMUMAMOUNT, CSC.SYSTEMUSER_ID, CSC.TIMESTAMP"
			+ " from CUSTOMERSPECIALCHARGE CSC join SPECIALCHARGE SC on SC.SPECIALCHARGE_ID = CSC.SPECIALCHARGE_ID";

	public PDCustomerSpecialCharge() {
		// The three strings are the insert, the update and the delete by ID. The insert's ten
		// placeholders match the ID plus the nine values that bind fills.
		super("insert into CUSTOMERSPECIALCHARGE (CUSTOMERSPECIALCHARGE_ID, CUSTOMER_ID, SPECIALCHARGE_ID, STARTDATE, NEWAMOUNT, NEWPERCENTAGE,"
				+ " MINIMUMAMOUNT, MAXIMUMAMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")",
				"update CUSTOMERSPECIALCHARGE set CUSTOMER_ID = ?, SPECIALCHARGE_ID = ?, STARTDATE = ?, NEWAMOUNT = ?, NEWPERCENTAGE = ?, MINIMUMAMOUNT = ?,"
						+ " MAXIMUMAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERSPECIALCHARGE_ID = ?",
				"delete from CUSTOMERSPECIALCHARGE where CUSTOMERSPECIALCHARGE_ID = ?");
		LOAD = SELECT + " where CSC.CUSTOMERSPECIALCHARGE_ID = ?";
		// REMOVE_ALL deletes by CUSTOMER_ID, so it clears every charge of one customer at once.
		REMOVE_ALL = "delete from CUSTOMERSPECIALCHARGE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSPECIALCHARGE where CUSTOMERSPECIALCHARGE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerSpecialCharge po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "CUSTOMERSPECIALCHARGE"));
		stmt.setLong(1, po.getID());
		// bind starts at 2 because parameter 1 is the new ID; it fills positions 2 through 10.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerSpecialCharge po, long sysUserID) throws Exception {
		// bind starts at 1 here and returns 10, the position of the ID in the where clause, so the
		// ID is bound last.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the nine data columns from index onward and returns the next free index. Example:
	 * index 2 fills 2 to 10 and returns 11; index 1 fills 1 to 9 and returns 10. The user is
	 * sysUserID and the timestamp is the current time, not values from po.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, CustomerSpecialCharge po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getSpecialCharge().getID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getNewAmount());
		stmt.setDouble(index++, po.getNewPercentage());
		stmt.setDouble(index++, po.getMinimumAmount());
		stmt.setDouble(index++, po.getMaximumAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Customer customer = ((CustomerSpecialCharge) po).getCustomer();
		// A charge without a customer yields -1 as its parent ID, which getErrorMessage also
		// prints.
		return customer != null ? customer.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Special charge " + ((CustomerSpecialCharge) po).getCode() + " of customer " + getParentID(po);
	}

	@Override
	public List<CustomerSpecialCharge> loadAll(long parentID) throws ServerArchipelException {
		// Rows are ordered by code and then start date, so charges with the same code are listed
		// oldest start first.
		return select(" where CSC.CUSTOMER_ID = ? order by SC.CODE, CSC.STARTDATE", parentID);
	}

	@Override
	public void load(CustomerSpecialCharge po) throws ServerArchipelException {
		List<CustomerSpecialCharge> list = select(" where CSC.CUSTOMERSPECIALCHARGE_ID = ?", po.getID());
		// If ExceptionHandlerServer.handle returns instead of throwing, po is left as it was.
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		CustomerSpecialCharge loaded = list.get(0);
		// Fields are copied one by one onto the caller's object because select builds new
		// instances; the ID of po stays as passed.
		po.setCustomer(loaded.getCustomer());
		po.setSpecialCharge(loaded.getSpecialCharge());
		po.setCode(loaded.getCode());
		po.setFixedAmount(loaded.isFixedAmount());
		po.setStartDate(loaded.getStartDate());
		po.setNewAmount(loaded.getNewAmount());
		po.setNewPercentage(loaded.getNewPercentage());
		po.setMinimumAmount(loaded.getMinimumAmount());
		po.setMaximumAmount(loaded.getMaximumAmount());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	private ArrayList<CustomerSpecialCharge> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<CustomerSpecialCharge> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			// Parameters are bound in the order given, and setObject picks the SQL type from each
			// Java value.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				CustomerSpecialCharge csc = new CustomerSpecialCharge(rs.getLong(index++));
				// Customer and SpecialCharge are built with only their IDs; no other field of them
				// is loaded.
				csc.setCustomer(new Customer(rs.getLong(index++)));
				csc.setSpecialCharge(new SpecialCharge(rs.getLong(index++)));
				csc.setCode(rs.getString(index++));
				// The code read from SPECIALCHARGE is set both on the charge and on its
				// SpecialCharge.
				csc.getSpecialCharge().setCode(csc.getCode());
				// Only the exact value "Y" counts as fixed; any other value, null included, gives
				// false.
				csc.setFixedAmount("Y".equals(rs.getString(index++)));
				csc.setStartDate(rs.getDate(index++));
				// JDBC getDouble returns 0 for SQL NULL, so an empty amount, percentage, minimum
				// or maximum reads as 0.
				csc.setNewAmount(rs.getDouble(index++));
				csc.setNewPercentage(rs.getDouble(index++));
				csc.setMinimumAmount(rs.getDouble(index++));
				csc.setMaximumAmount(rs.getDouble(index++));
				csc.setSystemUserID(rs.getLong(index++));
				csc.setTimestamp(rs.getTimestamp(index++));
				list.add(csc);
			}
		} catch (SQLException e) {
			// If the handler returns, the rows read before the failure are returned, or an empty
			// list.
			ExceptionHandlerServer.handle(e);
		} finally {
			// The result set and the statement are both prepared here, so both are closed here on
			// every path.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList loadAll(long customerID, boolean lossItem) throws ServerArchipelException {
		// The shorter overloads pass false for each flag they lack, so those kinds do not narrow
		// the result.
		return loadAll(customerID, lossItem, false, false, false, false);
	}

	@Override
	public ArrayList loadAll(long customerID, boolean lossItem, boolean forProcessing) throws ServerArchipelException {
		return loadAll(customerID, lossItem, forProcessing, false, false, false);
	}

	@Override
	public ArrayList loadAll(long customerID, boolean lossItem, boolean forProcessing, boolean forRentItems) throws ServerArchipelException {
		return loadAll(customerID, lossItem, forProcessing, forRentItems, false, false);
	}

	/**
	 * The special charges of the customer, limited by each flag that is set to the charges of that
	 * kind: for lost items, applied in processing, for rent items, for track and trace items, for
	 * sales (N_Sales).
	 */
	@Override
	public ArrayList loadAll(long customerID, boolean lossItem, boolean forProcessing, boolean forRentItems, boolean forTrackAndTraceItems, boolean N_Sales)
			throws ServerArchipelException {
		StringBuilder where = new StringBuilder(" where CSC.CUSTOMER_ID = ?");
		// columns and flags are matched by index and must stay in the same order.
		String[] columns = { "LOSSITEM", "PROCESSING", "RENTITEMS", "TRACKANDTRACEITEMS", "NSALES" };
		boolean[] flags = { lossItem, forProcessing, forRentItems, forTrackAndTraceItems, N_Sales };
		for (int i = 0; i < flags.length; i++) {
			// Each set flag adds another and-condition, so two flags keep only charges marked with
			// both. Example: lossItem and forRentItems give " where CSC.CUSTOMER_ID = ? and
			// SC.LOSSITEM = 'Y' and SC.RENTITEMS = 'Y'". With no flag set, every charge of the
			// customer is returned.
			if (flags[i]) {
				where.append(" and SC.").append(columns[i]).append(" = 'Y'");
			}
		}
		return select(where.append(" order by SC.CODE, CSC.STARTDATE").toString(), customerID);
	}

	/**
	 * @return the charge of the customer with the code of the special charge, null when none
	 */
	@Override
	public CustomerSpecialCharge getCustomerSpecialCharge(long customerID, String code) throws ServerArchipelException {
		// Newest start date comes first, so the row returned is the one with the latest start date
		// for that code.
		List<CustomerSpecialCharge> list = select(" where CSC.CUSTOMER_ID = ? and SC.CODE = ? order by CSC.STARTDATE desc", customerID, code);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public boolean isCustomerSpecialCharge(long customerID, String code) throws ServerArchipelException {
		return getCustomerSpecialCharge(customerID, code) != null;
	}

	@Override
	public ArrayList getCustomerSpecialCharges(long customerID) throws ServerArchipelException {
		return select(" where CSC.CUSTOMER_ID = ? order by SC.CODE, CSC.STARTDATE", customerID);
	}

	/**
	 * Replaces the special charges of the customer by the given ones.
	 */
	@Override
	public List storeCustomerSpecialCharge(long customerID, List customerSpecialCharges) throws ServerArchipelException {
		// storeAll is the PDPOChild bulk write under customerID; the list passed in is returned as
		// it is.
		storeAll(customerID, customerSpecialCharges);
		return customerSpecialCharges;
	}

	@Override
	public void remove(long customerSpecialChargeID, long customerID) throws ServerArchipelException {
		removeRecords("CUSTOMERSPECIALCHARGE", "CUSTOMERSPECIALCHARGE_ID", customerSpecialChargeID);
	}

	@Override
	public boolean existsCustomerUsingSpecialCharge(long specialChargeID) throws ServerArchipelException {
		// rownum = 1 is the Oracle row limit, so at most one row is read just to test for
		// existence.
		return !select(" where CSC.SPECIALCHARGE_ID = ? and rownum = 1", specialChargeID).isEmpty();
	}

	@Override
	public void removeRecordsAndConnectedCharges(long customerID, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeRecordsAndConnectedCharges");
	}

	@Override
	public void loadCustomerSpecialCharge(CustomerSpecialCharge customerSpecialCharge, boolean forInvoiceProcessing) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadCustomerSpecialCharge");
	}

	@Override
	public CustomerSpecialCharge getCustomerSpecialChargeMinMaxSpecificOrDefault(long customerID, String specialChargeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerSpecialChargeMinMaxSpecificOrDefault");
	}

	@Override
	public boolean hasSpecialInvoiceLineType(long specialChargeTypeID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasSpecialInvoiceLineType");
	}

	@Override
	public void removeCustomerSpecialChargeForProcessing(long customerSpecialChargeID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeCustomerSpecialChargeForProcessing");
	}

	@Override
	public ArrayList getCustomerSpecialCharges(long customerID, String seriesGroup) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerSpecialCharges");
	}

	@Override
	public DTOActiveDesc hasCustomerSpecialChargePrice(long customerID, long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerSpecialChargePrice");
	}

	@Override
	public List<SpecialCharge> refreshAllSpecialCharges(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("refreshAllSpecialCharges");
	}

	@Override
	public boolean existsCustomerSpecialChargeForBM6(long specialChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCustomerSpecialChargeForBM6");
	}

	@Override
	public ArrayList<Customer> allActiveCustomersWithSpecialCharge(long specialChargeID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("allActiveCustomersWithSpecialCharge");
	}
}
