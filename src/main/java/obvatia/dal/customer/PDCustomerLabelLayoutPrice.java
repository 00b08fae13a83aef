/*
 * Persists a customer's label prices, each valid from a start date for a label type and optionally
 * for one label layout, as children of the customer. Writes go through createOrStore, and reads go
 * through read and query, with SELECT as the common start of the queries. The getActualPrice
 * methods pick, among the prices starting on or before a date, the one with the latest start date.
 * getCollectionForInvoice gives that latest price for each label type and layout at once. A NULL
 * LABELLAYOUT_ID marks a base price, and the layout link is written and read back as null
 * accordingly.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLabelLayoutPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayout;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the label prices of a customer (table CUSTOMERLABELLAYOUTPRICE). A
 * price without label layout is the base price of its label type.
 */
@Repository
public final class PDCustomerLabelLayoutPrice extends PDPOChild<CustomerLabelLayoutPrice> implements IPDCustomerLabelLayoutPrice {

	private static final String COLUMNS = "CUSTOMERLABELLAYOUTPRICE_ID, CUSTOMER_ID, LABELTYPE, LABELLAYOUT_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Ends with the table name, so callers can append a where clause or, as
	 * getCollectionForInvoice does, a table alias.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERLABELLAYOUTPRICE";

	public PDCustomerLabelLayoutPrice() {
		super(/* CREATE */ "insert into CUSTOMERLABELLAYOUTPRICE (" + COLUMNS + ") values (" + getParams(8) + ")",
				/* STORE */ "update CUSTOMERLABELLAYOUTPRICE set CUSTOMER_ID = ?, LABELTYPE = ?, LABELLAYOUT_ID = ?, PRICE = ?, STARTDATE = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERLABELLAYOUTPRICE_ID = ?",
				/* REMOVE */ "delete from CUSTOMERLABELLAYOUTPRICE where CUSTOMERLABELLAYOUTPRICE_ID = ?");
		LOAD = SELECT + " where CUSTOMERLABELLAYOUTPRICE_ID = ?";
		// Deletes every price of the customer, base and layout prices alike.
		REMOVE_ALL = "delete from CUSTOMERLABELLAYOUTPRICE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERLABELLAYOUTPRICE where CUSTOMERLABELLAYOUTPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CUSTOMERLABELLAYOUTPRICE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "labelType":
			return "LABELTYPE";
		case "labelLayout.ID":
			return "LABELLAYOUT_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * On create, the new ID goes to placeholder 1 and is set on the price; on store, the ID goes
	 * last, at 8, for the where clause. CUSTOMER_ID comes from parentID, not from the price's
	 * customer.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerLabelLayoutPrice po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERLABELLAYOUTPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getLabelType());
		// A price without a label layout writes NULL, which makes it the base price of its label
		// type.
		if (po.getLabelLayout() != null) {
			stmt.setLong(index++, po.getLabelLayout().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only a store that matches no row raises NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerLabelLayoutPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerLabelLayoutPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((CustomerLabelLayoutPrice) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerLabelLayoutPrice read(ResultSet rs, CustomerLabelLayoutPrice price) throws SQLException {
		int index = 2;
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setLabelType(rs.getInt(index++));
		// wasNull must be tested right after getLong, which returns 0 for NULL, to tell a base
		// price from a layout ID.
		long layoutID = rs.getLong(index++);
		price.setLabelLayout(rs.wasNull() ? null : new LabelLayout(layoutID));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void load(CustomerLabelLayoutPrice po) throws ServerArchipelException {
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

	/**
	 * Params are bound with setObject, so their Java types decide the SQL types: the long customer
	 * ID, the int label type and the Date.
	 */
	private ArrayList<CustomerLabelLayoutPrice> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerLabelLayoutPrice> list = new ArrayList<>();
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
				list.add(read(rs, new CustomerLabelLayoutPrice(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public List<CustomerLabelLayoutPrice> loadAll(long customerID) throws ServerArchipelException {
		// All prices of the customer, grouped by label type and layout, each group in start date
		// order.
		return query(SELECT + " where CUSTOMER_ID = ? order by LABELTYPE, LABELLAYOUT_ID, STARTDATE", null, customerID);
	}

	@Override
	public List<CustomerLabelLayoutPrice> loadAll(long customerID, int labelType) throws ServerArchipelException {
		return query(SELECT + " where CUSTOMER_ID = ? and LABELTYPE = ? order by LABELLAYOUT_ID, STARTDATE", null, customerID, labelType);
	}

	@Override
	public List<CustomerLabelLayoutPrice> loadAll(long customerID, int labelType, int labelLayoutID) throws ServerArchipelException {
		// The layout ID is widened to long, so it is bound as a Long, just as createOrStore binds
		// LABELLAYOUT_ID with setLong.
		return query(SELECT + " where CUSTOMER_ID = ? and LABELTYPE = ? and LABELLAYOUT_ID = ? order by STARTDATE", null, customerID, labelType,
				(long) labelLayoutID);
	}

	@Override
	public ArrayList<CustomerLabelLayoutPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// All prices when the criteria give no where clause, ordered by customer, label type,
		// layout and start date.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, LABELTYPE, LABELLAYOUT_ID, STARTDATE", sc);
	}

	/**
	 * The newest of the prices found, i.e. the first, or null.
	 */
	private IPOPrice first(List<CustomerLabelLayoutPrice> prices) {
		return prices.isEmpty() ? null : prices.get(0);
	}

	/**
	 * The price of the label type in force on the date, of a label layout or the base price.
	 */
	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate, int labelType) throws ServerArchipelException {
		return getActualPrice(customerID, onDate, labelType, false);
	}

	/**
	 * The price of the label type in force on the date; with onlyBase the base price, the one
	 * without label layout.
	 */
	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, boolean onlyBase) throws ServerArchipelException {
		// Prices are sorted newest start date first, and first takes the head. Example: a base
		// price from S1 and a layout price from S2, with S1 < S2 <= onDate, gives the layout
		// price; onlyBase filters the layout price out and returns the base price from S1. When no
		// price starts on or before onDate, null is returned.
		return first(query(SELECT + " where CUSTOMER_ID = ? and LABELTYPE = ? and STARTDATE <= ?" + (onlyBase ? " and LABELLAYOUT_ID is null" : "")
				+ " order by STARTDATE desc", null, customerID, labelType, onDate));
	}

	/**
	 * The price of the label type for one label layout in force on the date.
	 */
	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, int labelLayoutID) throws ServerArchipelException {
		// Base prices are not considered here, so a layout without its own price on the date
		// yields null rather than the base price.
		return first(query(SELECT + " where CUSTOMER_ID = ? and LABELTYPE = ? and LABELLAYOUT_ID = ? and STARTDATE <= ? order by STARTDATE desc", null,
				customerID, labelType, (long) labelLayoutID, onDate));
	}

	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, int labelLayoutID, boolean isAfterPrepDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerLabelLayoutPrice.getActualPrice with isAfterPrepDate");
	}

	/**
	 * The prices of the label layouts of the customer in force on the date: per label type and
	 * label layout the one with the latest start date up to the date.
	 */
	@Override
	public List<CustomerLabelLayoutPrice> getCollectionForInvoice(long customerID, Date onDate) throws ServerArchipelException {
		// The correlated subquery finds, for the row's customer, label type and layout, the latest
		// start date not after onDate, and only the row with that date is kept. Example: a layout
		// with prices from S1 and S3 and onDate between them keeps the S1 row. A layout whose
		// prices all start after onDate has no maximum, so the equality fails and that layout is
		// left out. The not-null filter excludes base prices.
		return query(SELECT + " P where P.CUSTOMER_ID = ? and P.LABELLAYOUT_ID is not null"
				+ " and P.STARTDATE = (select max(P2.STARTDATE) from CUSTOMERLABELLAYOUTPRICE P2"
				+ "                     where P2.CUSTOMER_ID = P.CUSTOMER_ID"
				+ "                       and P2.LABELTYPE = P.LABELTYPE"
				+ "                       and P2.LABELLAYOUT_ID = P.LABELLAYOUT_ID"
				+ "                       and P2.STARTDATE <= ?)"
				+ " order by P.LABELTYPE, P.LABELLAYOUT_ID", null, customerID, onDate);
	}

	@Override
	public void removeCustomerLabelLayoutPriceForFuture(long customerPartnerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerLabelLayoutPrice.removeCustomerLabelLayoutPriceForFuture");
	}
}
