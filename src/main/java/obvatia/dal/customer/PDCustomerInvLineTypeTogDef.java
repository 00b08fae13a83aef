/*
 * Stores, loads and queries how a customer splits one invoice line type over turnover groups. Each
 * row holds a percentage and is keyed by customer, invoice line type and turnover group together.
 * The inherited SQL strings set in the constructor are bound by create, store and loadInfo, which
 * fill placeholders in the exact column order of those strings. Loading and removal go by customer
 * ID only, so they reach all of a customer's rows, while removeCustomerInvLineTypeTogDef deletes
 * one row by its full key. getCustomerProductTogForInvoiceLine uses the stored percentages to
 * divide an invoice line amount into amounts per turnover group code.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInvLineTypeTogDef;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the turnover group split of the invoice line types of a customer
 * (table CUSTOMERINVLINETYPETOGDEF). A row is identified by customer, invoice line type and
 * turnover group together; the ID of a definition read by loadInfo is the ID of its customer.
 */
@Repository
public final class PDCustomerInvLineTypeTogDef extends PersistenceDelegate<CustomerInvLineTypeTogDef> implements IPDCustomerInvLineTypeTogDef {

	/**
	 * Column order shared by the insert, the load select and TABLE_FIELDS; create binds and
	 * loadInfo reads by position in this order, so a change here must be matched in both.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, INVOICELINETYPE_ID, TURNOVERGROUP_ID, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerInvLineTypeTogDef() {
		CREATE = "insert into CUSTOMERINVLINETYPETOGDEF (" + COLUMNS + ") values (" + getParams(6) + ")";
		// Selects by customer only; a customer with several rows returns several, and loadInfo
		// reads just the first of them.
		LOAD = "select " + COLUMNS + " from CUSTOMERINVLINETYPETOGDEF where CUSTOMER_ID = ?";
		STORE = "update CUSTOMERINVLINETYPETOGDEF set PERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMER_ID = ? and INVOICELINETYPE_ID = ? and TURNOVERGROUP_ID = ?";
		// Deletes every row of the customer, not a single split line.
		REMOVE = "delete from CUSTOMERINVLINETYPETOGDEF where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVLINETYPETOGDEF where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each name maps to a column with alias A, the alias CUSTOMERINVLINETYPETOGDEF gets in
		// getCollection; "ID" maps to the customer column because a definition's ID is its
		// customer's ID. Any other property throws IllegalArgumentException instead of passing
		// through.
		switch (property) {
		case "customer":
		case "customer.ID":
		case "ID":
			return "A.CUSTOMER_ID";
		case "invoiceLineType":
		case "invoiceLineType.ID":
			return "A.INVOICELINETYPE_ID";
		case "turnoverGroup":
		case "turnoverGroup.ID":
			return "A.TURNOVERGROUP_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, CustomerInvLineTypeTogDef po, long sysUserID) throws Exception {
		// Binds the six placeholders of CREATE in COLUMNS order; the timestamp is the current
		// server time, not a value taken from the object.
		int index = 1;
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getInvoiceLineType().getID());
		stmt.setLong(index++, po.getTurnoverGroup().getID());
		stmt.setDouble(index++, po.getPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// The table has no ID column of its own, so there is no generated key and 0 is returned.
		return 0;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerInvLineTypeTogDef po, long sysUserID) throws Exception {
		// PERCENTAGE, SYSTEMUSER_ID and TIMESTAMP come first and the three key columns of the
		// where clause last, matching the placeholder order of STORE.
		int index = 1;
		stmt.setDouble(index++, po.getPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getInvoiceLineType().getID());
		stmt.setLong(index++, po.getTurnoverGroup().getID());
		// An update that matches no row for the key raises NO_DATA_FOUND instead of passing
		// silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerInvLineTypeTogDef po) throws Exception {
		ResultSet rs = null;
		try {
			// The definition's ID is bound as the customer ID of LOAD.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 1;
			po.setCustomer(new Customer(rs.getLong(index++)));
			po.setInvoiceLineType(new InvoiceLineType(rs.getLong(index++)));
			po.setTurnoverGroup(new TurnoverGroup(rs.getLong(index++)));
			po.setPercentage(rs.getDouble(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The definitions of the criteria, each with the code and the description (in the language of
	 * the session) of its turnover group.
	 */
	@Override
	public ArrayList<CustomerInvLineTypeTogDef> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerInvLineTypeTogDef> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// The description subselect follows B.CODE, so its value is column 8. The join to
			// TURNOVERGROUP means only definitions whose turnover group row exists are returned.
			String sql = "select A.CUSTOMER_ID, A.INVOICELINETYPE_ID, A.TURNOVERGROUP_ID, A.PERCENTAGE, A.SYSTEMUSER_ID, A.TIMESTAMP, B.CODE, "
					+ getCFsDescriptionSubSelect("B.TURNOVERGROUP_ID", "TURNOVERGROUP", String.valueOf(getSession().getCurrentLanguage().getID()))
					+ " from CUSTOMERINVLINETYPETOGDEF A, TURNOVERGROUP B"
					+ " where A.TURNOVERGROUP_ID = B.TURNOVERGROUP_ID"
					+ (sqlWhere != null ? " and " + sqlWhere : "")
					+ " order by A.CUSTOMER_ID, A.INVOICELINETYPE_ID, B.CODE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Criteria variables are bound only when getSQLWhere produced a clause; otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// The ID and the customer are both read from column 1, because index is still 1
				// here. The ID therefore equals the customer ID, as in loadInfo.
				CustomerInvLineTypeTogDef def = new CustomerInvLineTypeTogDef(rs.getLong(index));
				def.setCustomer(new Customer(rs.getLong(index++)));
				def.setInvoiceLineType(new InvoiceLineType(rs.getLong(index++)));
				TurnoverGroup turnoverGroup = new TurnoverGroup(rs.getLong(index++));
				def.setTurnoverGroup(turnoverGroup);
				def.setPercentage(rs.getDouble(index++));
				def.setSystemUserID(rs.getLong(index++));
				def.setTimestamp(rs.getTimestamp(index++));
				// Columns 7 and 8 are the turnover group's code and its description in the session
				// language.
				turnoverGroup.setCode(rs.getString(index++));
				turnoverGroup.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
				list.add(def);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void removeCustomerInvLineTypeTogDef(long customerID, long billingTypeID, long billingTypeTogID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"delete from CUSTOMERINVLINETYPETOGDEF where CUSTOMER_ID = ? and INVOICELINETYPE_ID = ? and TURNOVERGROUP_ID = ?");
			stmt.setLong(1, customerID);
			stmt.setLong(2, billingTypeID);
			stmt.setLong(3, billingTypeTogID);
			// The update count is ignored, so a key with no row leaves the table unchanged without
			// an error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Splits the amount of the invoice line over the turnover groups the customer defines for the
	 * invoice line type, by their percentages; a rounding difference goes to the last group.
	 *
	 * @return the amount per turnover group code, null when the customer defines no split
	 */
	@Override
	public Map<String, Double> getCustomerProductTogForInvoiceLine(long customerID, InvoiceLine invLine, int invLineType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, Double> result = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select B.CODE, A.PERCENTAGE"
					+ "  from CUSTOMERINVLINETYPETOGDEF A, TURNOVERGROUP B"
					+ " where A.TURNOVERGROUP_ID = B.TURNOVERGROUP_ID"
					+ "   and A.CUSTOMER_ID = ?"
					+ "   and A.INVOICELINETYPE_ID = ?"
					+ " order by A.TURNOVERGROUP_ID");
			stmt.setLong(1, customerID);
			stmt.setLong(2, invLineType);
			rs = stmt.executeQuery();
			double amount = invLine.getAmount();
			double sum = 0;
			String lastCode = null;
			// The map is created on the first row only, so a customer without rows for the line
			// type yields null rather than an empty map. The LinkedHashMap keeps the
			// TURNOVERGROUP_ID order of the query.
			while (rs.next()) {
				if (result == null) {
					result = new LinkedHashMap<>();
				}
				lastCode = rs.getString(1);
				double amountPerTog = amount * rs.getDouble(2) / 100;
				// If two rows share a turnover group code, their amounts are added under that
				// code.
				result.merge(lastCode, amountPerTog, Double::sum);
				sum += amountPerTog;
			}
			// The difference between the summed parts and the amount is taken off the last code's
			// entry. Example: amount 100 with three rows of 33.33 percent gives 33.33 each and a
			// sum of 99.99, so the last becomes 33.33 - (99.99 - 100) = 33.34. Percentages that do
			// not total 100 are evened out the same way: amount 200 with 50 and 30 percent gives
			// 100 and 60, and the last becomes 60 - (160 - 200) = 100.
			if (lastCode != null && ABSNumberUtils.compareDoubles(sum, amount) != 0) {
				result.put(lastCode, result.get(lastCode) - (sum - amount));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
