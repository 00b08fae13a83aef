/*
 * Stores and reads WEIGHINGCATEGPERCUSTOMER rows, each tying a customer to a weighing category
 * over a date range, with an invoice method, budget usage, an optional budget definition, curtains
 * and soil values. create and store bind through bind, and loadInfo and every query map rows
 * through read in COLUMNS order. The private select runs a COLUMNS query bound either from
 * SelectionCriteria or from positional values, and can call loadDetails on each row. loadDetails
 * loads the weighing category and budget definition with genericLoadInfo and reads the price and
 * discount lists. The date queries count a row as active on a day when DATEACTIVE is on or before
 * it and DATEINACTIVE is null or on or after it.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerWeightDiscount;
import obvatia.bl.customer.CustomerWeightPrice;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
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
 * The persistence delegate of the weighing categories per customer (WEIGHINGCATEGPERCUSTOMER).
 * Loaded with its details, a category per customer carries its weighing category and budget
 * definition and its weight prices (CUSTOMERWEIGHTPRICE) and discounts (CUSTOMERWEIGHTDISCOUNT).
 */
@Repository
public class PDWeighingCategoryPerCustomer extends PersistenceDelegate<WeighingCategoryPerCustomer> implements IPDWeighingCategoryPerCustomer {

	/**
	 * Column 1 is the ID, which callers read themselves; columns 2 to 12 must stay in the order
	 * read uses.
	 */
	private static final String COLUMNS = "WC.WEIGHINGCATEGPERCUSTOMER_ID, WC.CUSTOMER_ID, WC.WEIGHINGCATEGORY_ID, WC.DATEACTIVE, WC.DATEINACTIVE, "
			+ "WC.INVOICEMETHOD, WC.BUDGETUSAGE, WC.CUSTOMERBUDGETDEFINITION_ID, WC.USEDFORCURTAINS, WC.SOILPERCENTAGE, WC.SYSTEMUSER_ID, WC.TIMESTAMP";

	public PDWeighingCategoryPerCustomer() {
		// Twelve placeholders: the new ID, then the eleven values in bind's order.
		CREATE = "insert into WEIGHINGCATEGPERCUSTOMER (WEIGHINGCATEGPERCUSTOMER_ID, CUSTOMER_ID, WEIGHINGCATEGORY_ID, DATEACTIVE, DATEINACTIVE, "
				+ "INVOICEMETHOD, BUDGETUSAGE, CUSTOMERBUDGETDEFINITION_ID, USEDFORCURTAINS, SOILPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.WEIGHINGCATEGPERCUSTOMER_ID = ?";
		// The update binds the same eleven values and puts WEIGHINGCATEGPERCUSTOMER_ID last,
		// matching store.
		STORE = "update WEIGHINGCATEGPERCUSTOMER set CUSTOMER_ID = ?, WEIGHINGCATEGORY_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, INVOICEMETHOD = ?, "
				+ "BUDGETUSAGE = ?, CUSTOMERBUDGETDEFINITION_ID = ?, USEDFORCURTAINS = ?, SOILPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where WEIGHINGCATEGPERCUSTOMER_ID = ?";
		REMOVE = "delete from WEIGHINGCATEGPERCUSTOMER where WEIGHINGCATEGPERCUSTOMER_ID = ?";
		// Locks the row while its last writer and timestamp are read; bind refreshes both on every
		// write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEIGHINGCATEGPERCUSTOMER where WEIGHINGCATEGPERCUSTOMER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WeighingCategoryPerCustomer wcpc, long sysUserID) throws Exception {
		// The ID is set on the object before the insert so it can be used afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEIGHINGCATEGPERCUSTOMER");
		wcpc.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, wcpc, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WeighingCategoryPerCustomer wcpc, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 11 and returns 12, the where-clause ID.
		int index = bind(stmt, 1, wcpc, sysUserID);
		stmt.setLong(index, wcpc.getID());
		// No updated row means the row is gone, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Customer and weighing category must be set or getID fails; a missing budget definition is
	 * written as SQL NULL. Starting at 1, bind returns 12.
	 */
	private static int bind(PreparedStatement stmt, int index, WeighingCategoryPerCustomer wcpc, long sysUserID) throws SQLException {
		stmt.setLong(index++, wcpc.getCustomer().getID());
		stmt.setLong(index++, wcpc.getWeighingCategory().getID());
		stmt.setDate(index++, wcpc.getDateActive());
		stmt.setDate(index++, wcpc.getDateInactive());
		stmt.setInt(index++, wcpc.getInvoiceMethod());
		stmt.setInt(index++, wcpc.getBudgetUsage());
		if (wcpc.getCustomerBudgetDef() != null) {
			stmt.setLong(index++, wcpc.getCustomerBudgetDef().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, wcpc.getUsedForCurtains());
		stmt.setDouble(index++, wcpc.getSoilPercentage());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at bind time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WeighingCategoryPerCustomer wcpc) throws Exception {
		ResultSet rs = null;
		try {
			// The ID is the only parameter; the statement belongs to the caller, so only the
			// result set is closed here.
			stmt.setLong(1, wcpc.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, wcpc);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills wcpc from a row of COLUMNS; the category, customer and budget definition get their IDs
	 * only.
	 */
	private static void read(ResultSet rs, WeighingCategoryPerCustomer wcpc) throws SQLException {
		// Starts at 2 because column 1 is the ID, which the object already holds.
		int index = 2;
		wcpc.setCustomer(new Customer(rs.getLong(index++)));
		wcpc.setWeighingCategory(new WeighingCategory(rs.getLong(index++)));
		wcpc.setDateActive(rs.getDate(index++));
		wcpc.setDateInactive(rs.getDate(index++));
		wcpc.setInvoiceMethod(rs.getInt(index++));
		wcpc.setBudgetUsage(rs.getInt(index++));
		long budgetDefinitionID = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so wasNull is checked to give null instead of a
		// definition with ID 0.
		wcpc.setCustomerBudgetDef(rs.wasNull() ? null : new CustomerBudgetDefinition(budgetDefinitionID));
		wcpc.setUsedForCurtains(rs.getInt(index++));
		wcpc.setSoilPercentage(rs.getDouble(index++));
		wcpc.setSystemUserID(rs.getLong(index++));
		wcpc.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Loads the weighing category (code, descriptions), the budget definition and the prices and
	 * discounts.
	 */
	@Override
	public void loadDetails(WeighingCategoryPerCustomer wcpc) throws ServerArchipelException {
		// Null category or budget definition is skipped.
		if (wcpc.getWeighingCategory() != null) {
			genericLoadInfo(wcpc.getWeighingCategory());
		}
		if (wcpc.getCustomerBudgetDef() != null) {
			genericLoadInfo(wcpc.getCustomerBudgetDef());
		}
		// The price and discount lists are always read and set, even when empty.
		loadPricesAndDiscounts(wcpc);
	}

	/**
	 * Two queries on the same connection, each ordered by STARTDATE ascending; every price and
	 * discount points back to wcpc.
	 */
	private void loadPricesAndDiscounts(WeighingCategoryPerCustomer wcpc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection con = Transaction.getConnection();
			stmt = con.prepareStatement("select CUSTOMERWEIGHTPRICE_ID, PRICE, STARTDATE, SOIL from CUSTOMERWEIGHTPRICE "
					+ "where WEIGHINGCATEGPERCUSTOMER_ID = ? order by STARTDATE");
			stmt.setLong(1, wcpc.getID());
			rs = stmt.executeQuery();
			List<CustomerWeightPrice> prices = new ArrayList<>();
			while (rs.next()) {
				CustomerWeightPrice price = new CustomerWeightPrice(rs.getLong(1));
				price.setWeighingCategPercustomer(wcpc);
				price.setPrice(rs.getDouble(2));
				price.setStartDate(rs.getDate(3));
				// Only "Y" marks a soil price; any other value, including NULL, is false.
				price.setSoil("Y".equals(rs.getString(4)));
				prices.add(price);
			}
			wcpc.setPrices(prices);
			// The first result set and statement are closed before the variables are reused;
			// finally closes the second pair.
			DbUtils.close(rs, stmt);

			stmt = con.prepareStatement("select CUSTOMERWEIGHTDISCOUNT_ID, DISCOUNT, STARTDATE, SOIL from CUSTOMERWEIGHTDISCOUNT "
					+ "where WEIGHINGCATEGPERCUSTOMER_ID = ? order by STARTDATE");
			stmt.setLong(1, wcpc.getID());
			rs = stmt.executeQuery();
			List<CustomerWeightDiscount> discounts = new ArrayList<>();
			while (rs.next()) {
				CustomerWeightDiscount discount = new CustomerWeightDiscount(rs.getLong(1));
				discount.setWeighingCategoryPerCustomer(wcpc);
				discount.setDiscount(rs.getDouble(2));
				discount.setStartDate(rs.getDate(3));
				discount.setSoil("Y".equals(rs.getString(4)));
				discounts.add(discount);
			}
			wcpc.setDiscounts(discounts);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<WeighingCategoryPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// getCollection loads rows without details.
		String sqlStatement = "select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC";
		String sqlWhere = getSQLWhere(sc);
		if (sqlWhere != null) {
			sqlStatement += " where " + sqlWhere;
		}
		// sc is passed only with a where clause; otherwise select binds the (empty) positional
		// values.
		return select(sqlStatement + " order by WC.CUSTOMER_ID, WC.DATEACTIVE", sqlWhere != null ? sc : null, false);
	}

	/**
	 * Only these six properties can be used in selection criteria; others throw
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "WC.WEIGHINGCATEGPERCUSTOMER_ID";
		case "customer":
			return "WC.CUSTOMER_ID";
		case "weighingCategory":
			return "WC.WEIGHINGCATEGORY_ID";
		case "dateActive":
			return "WC.DATEACTIVE";
		case "dateInactive":
			return "WC.DATEINACTIVE";
		case "invoiceMethod":
			return "WC.INVOICEMETHOD";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Runs a select of COLUMNS, binding sc when given, else the values in order; with details each
	 * row is loaded with its details.
	 */
	private ArrayList<WeighingCategoryPerCustomer> select(String sql, SelectionCriteria sc, boolean details, Object... values)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WeighingCategoryPerCustomer> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sc != null) {
				doBindVariables(stmt, sc);
			} else {
				// Values fill the placeholders in order with setObject; for example customer ID,
				// today, today fill three placeholders.
				for (int i = 0; i < values.length; i++) {
					stmt.setObject(i + 1, values[i]);
				}
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WeighingCategoryPerCustomer wcpc = new WeighingCategoryPerCustomer(rs.getLong(1));
				read(rs, wcpc);
				result.add(wcpc);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Details load after the result set and statement are closed, so their queries never run
		// while this cursor is open.
		if (details) {
			for (WeighingCategoryPerCustomer wcpc : result) {
				loadDetails(wcpc);
			}
		}
		return result;
	}

	/**
	 * The categories of the customer active on the day, with their details and that day as
	 * reference date of their prices, ordered by category.
	 */
	@Override
	public ArrayList<WeighingCategoryPerCustomer> getWCPCToInvoice(Customer customer, Date today) throws ServerArchipelException {
		// With day D, a row active from ten days before D with DATEINACTIVE null is kept; a row
		// whose DATEINACTIVE is the day before D is not.
		ArrayList<WeighingCategoryPerCustomer> result = select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? "
				+ "and WC.DATEACTIVE <= ? and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?) order by WC.WEIGHINGCATEGORY_ID", null, true,
				customer.getID(), today, today);
		for (WeighingCategoryPerCustomer wcpc : result) {
			// The caller's customer replaces the ID-only Customer built by read.
			wcpc.setCustomer(customer);
			wcpc.setReferenceDate(today);
		}
		return result;
	}

	/**
	 * The categories of the customer active at some day of the quarter, with their details and the
	 * last day of the quarter as reference date; buIDs is not used to filter, the business unit of a
	 * category follows from the customer's activities.
	 */
	@Override
	public ArrayList<WeighingCategoryPerCustomer> getWCPCToInvoice(Customer customer, Date firstDayOfTheQuarter, Date lastDayOfTheQuarter, ArrayList buIDs)
			throws ServerArchipelException {
		// The last day is bound against DATEACTIVE and the first day against DATEINACTIVE, an
		// overlap test: a row that ends in the middle of the quarter is still kept.
		ArrayList<WeighingCategoryPerCustomer> result = select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? "
				+ "and WC.DATEACTIVE <= ? and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?) order by WC.WEIGHINGCATEGORY_ID", null, true,
				customer.getID(), lastDayOfTheQuarter, firstDayOfTheQuarter);
		for (WeighingCategoryPerCustomer wcpc : result) {
			wcpc.setCustomer(customer);
			wcpc.setReferenceDate(lastDayOfTheQuarter);
		}
		return result;
	}

	/**
	 * The categories of the customer active today that are invoiced by weight (invoice method 2, 3
	 * or 4), with their weighing categories loaded; the exchange carts choose one of them for the
	 * clean weighing.
	 */
	@Override
	public List<WeighingCategoryPerCustomer> getWeighingCategoryPerCustomerForWeightClean(long customerID) throws ServerArchipelException {
		Date today = new Date(System.currentTimeMillis());
		// Rows with invoice method 1 are excluded; no details are loaded, only each weighing
		// category.
		ArrayList<WeighingCategoryPerCustomer> result = select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? "
				+ "and WC.INVOICEMETHOD <> 1 and WC.DATEACTIVE <= ? and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?) "
				+ "order by WC.WEIGHINGCATEGORY_ID", null, false, customerID, today, today);
		for (WeighingCategoryPerCustomer wcpc : result) {
			genericLoadInfo(wcpc.getWeighingCategory());
		}
		return result;
	}

	/**
	 * The weighing categories (loaded, with their descriptions) the customer has today, for the
	 * order form of the plant, ordered by code.
	 */
	@Override
	public ArrayList getAllWeighingCategoriesForASCIIOrderForm(long customerID, long plantID) throws ServerArchipelException {
		Date today = new Date(System.currentTimeMillis());
		// No order by, since several rows may share a category; duplicates are skipped by category
		// ID with a linear scan.
		ArrayList<WeighingCategoryPerCustomer> result = select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? "
				+ "and WC.DATEACTIVE <= ? and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?)", null, false, customerID, today, today);
		ArrayList<WeighingCategory> categories = new ArrayList<>();
		for (WeighingCategoryPerCustomer wcpc : result) {
			if (categories.stream().anyMatch(c -> c.getID() == wcpc.getWeighingCategory().getID())) {
				continue;
			}
			// genericLoadInfo returns the loaded category, and that is the object that is added.
			categories.add(genericLoadInfo(wcpc.getWeighingCategory()));
		}
		// Codes are compared by their string form.
		categories.sort((c1, c2) -> String.valueOf(c1.getCode()).compareTo(String.valueOf(c2.getCode())));
		return categories;
	}

	/**
	 * The category per customer of the customer and weighing category active on the day, loaded
	 * with its details; null when there is none.
	 */
	@Override
	public WeighingCategoryPerCustomer getWeighingCategoryPerCustomer(long customerID, long weighingCategoryID, Date strateqDate)
			throws ServerArchipelException {
		// Newest DATEACTIVE first, so when several rows overlap the day, the most recently started
		// one is returned.
		ArrayList<WeighingCategoryPerCustomer> result = select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? "
				+ "and WC.WEIGHINGCATEGORY_ID = ? and WC.DATEACTIVE <= ? and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?) "
				+ "order by WC.DATEACTIVE desc", null, true, customerID, weighingCategoryID, strateqDate, strateqDate);
		if (result.isEmpty()) {
			return null;
		}
		// Only the returned row gets the reference date.
		result.get(0).setReferenceDate(strateqDate);
		return result.get(0);
	}

	@Override
	public void loadWeighingCategoryPerCustomerDetails(PersistentObject weighingCategoryPerCustomer, boolean limitedLoad) throws ServerArchipelException {
		WeighingCategoryPerCustomer wcpc = (WeighingCategoryPerCustomer) weighingCategoryPerCustomer;
		// With limitedLoad only the weighing category is loaded; prices, discounts and budget
		// definition are not.
		if (limitedLoad) {
			genericLoadInfo(wcpc.getWeighingCategory());
		} else {
			loadDetails(wcpc);
		}
	}

	/**
	 * Whether the customer has a category per customer active today (departments are not linked
	 * to the categories, so the department does not narrow it).
	 */
	@Override
	public boolean isAnyWeighingCategoryDefinedForCustomer(long customerID, long webUserID, long customerSystemUserDepartmentId)
			throws ServerArchipelException {
		Date today = new Date(System.currentTimeMillis());
		// Whole rows are read and only checked for emptiness; webUserID and
		// customerSystemUserDepartmentId do not appear in the query.
		return !select("select " + COLUMNS + " from WEIGHINGCATEGPERCUSTOMER WC where WC.CUSTOMER_ID = ? and WC.DATEACTIVE <= ? "
				+ "and (WC.DATEINACTIVE is null or WC.DATEINACTIVE >= ?)", null, false, customerID, today, today).isEmpty();
	}

	@Override
	public void setWeighingCategoryPerCustomerInactive(ProxyCallbackProgressListener progress, Customer customer, Date fromDate) throws SQLException {
		throw new UnsupportedOperationException("setWeighingCategoryPerCustomerInactive");
	}

	@Override
	public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID, long customerID, long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionByBU");
	}

	@Override
	public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID, long customerID, long buID, boolean onlyActive, boolean onlyValid)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionByBU");
	}

	@Override
	public ArrayList getCollectionByBU(long customerID, long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionByBU");
	}

	@Override
	public ArrayList getCollectionByBU(long customerID, long buID, boolean onlyActive, boolean onlyValid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionByBU");
	}

	@Override
	public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID, long customerID, long buID, long costCenterID, boolean onlyActive,
			boolean onlyValid, boolean isBusinessPartnerView) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionByBU");
	}

	@Override
	public boolean isEANNumberUnique(long eanNumberID, long weighingCategoryPerCustomerID, long weighingCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isEANNumberUnique");
	}

	@Override
	public WeighingCategory getResidentialWeighingCategory(long customerID, Date currentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResidentialWeighingCategory");
	}

	@Override
	public ArrayList getWeighingCategorySoil(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingCategorySoil");
	}

	@Override
	public long getFirstWeighingCategoryForWeighingCategoryPerCustomer(long webUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstWeighingCategoryForWeighingCategoryPerCustomer");
	}

	@Override
	public List<WeighingCategory> getWeighingCategorySoilForExchangeCart(long webuserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingCategorySoilForExchangeCart");
	}

	@Override
	public boolean existsUniqueCurtainsForCustomer(long customerID, long weighingCategoryPerCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUniqueCurtainsForCustomer");
	}
}
