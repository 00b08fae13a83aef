/*
 * Reads and writes currencies in CURRENCY and answers the currency lookups of the application: by
 * code or ID, for a customer, and for a plant or business unit through the default currency of the
 * plant's country. Every query starts from SELECT and goes through select. select appends
 * selection criteria, binds fixed values first and the criteria after them, orders by code and
 * fills each row with read. selectFirst keeps the first row, or null. On create a new ID comes
 * from getTableNextID and is put into the object before the insert.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Currency;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the currencies (table CURRENCY). The currency of a plant is the
 * default currency of the plant's country (COUNTRY.DEFAULTCURRENCY_ID).
 */
@Repository
public final class PDCurrency extends PersistenceDelegate<Currency> implements IPDCurrency {

	/**
	 * With the alias C these columns stay unambiguous when the lookups join COUNTRY, PLANT,
	 * BUSINESSUNIT or CUSTOMER, and read's indexes 1 to 8 follow this order.
	 */
	private static final String COLUMNS = "C.CURRENCY_ID, C.CODE, C.DESCRIPTION, C.DECIMALS, C.INVOICEAMOUNTDECIMALS, C.EXCHANGERATE, C.SYSTEMUSER_ID, C.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CURRENCY C";

	public PDCurrency() {
		CREATE = "insert into CURRENCY (CURRENCY_ID, CODE, DESCRIPTION, DECIMALS, INVOICEAMOUNTDECIMALS, EXCHANGERATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		STORE = "update CURRENCY set CODE = ?, DESCRIPTION = ?, DECIMALS = ?, INVOICEAMOUNTDECIMALS = ?, EXCHANGERATE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CURRENCY_ID = ?";
		LOAD = SELECT + " where C.CURRENCY_ID = ?";
		REMOVE = "delete from CURRENCY where CURRENCY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CURRENCY where CURRENCY_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, Currency po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the object before binding, so the caller's currency holds its
			// key after the insert. store leaves id at 0 and discards the 0 that comes back.
			id = getTableNextID(Transaction.getConnection(), "CURRENCY");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getDecimals());
		stmt.setInt(index++, po.getInvoiceAmountDecimals());
		// EXCHANGERATE is bound and read as a double.
		stmt.setDouble(index++, po.getExchangeRate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			// An update of no row means the currency has no record, and it is reported with the
			// NO_DATA_FOUND code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Currency po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Currency po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Currency po) throws Exception {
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

	/**
	 * Fills the currency from a row in the order of COLUMNS.
	 */
	private static Currency read(ResultSet rs, Currency po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setDecimals(rs.getInt(index++));
		po.setInvoiceAmountDecimals(rs.getInt(index++));
		po.setExchangeRate(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * sql must already end in a where condition, because criteria are appended with and. values
	 * take placeholders 1 to n in order and the criteria start at n + 1; with one value bound,
	 * doBindVariables begins at index 2.
	 */
	private ArrayList<Currency> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Currency> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Ordering by code decides which row selectFirst returns when several match.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by C.CODE");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Currency()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private Currency selectFirst(String sql, Object... values) throws ServerArchipelException {
		ArrayList<Currency> list = select(sql, null, values);
		// Null when nothing matched; otherwise the row with the lowest code.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public ArrayList<Currency> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// 0=0 gives select a where clause to append the criteria to.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the ID, code and description can be used in criteria; other properties throw
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "C.CURRENCY_ID";
		case "code":
			return "C.CODE";
		case "description":
			return "C.DESCRIPTION";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the currency with the code, null when there is none
	 */
	@Override
	public Currency getCurrencyByCode(String code) throws ServerArchipelException {
		return selectFirst(SELECT + " where C.CODE = ?", code);
	}

	/**
	 * @return the code of the currency, null when there is none
	 */
	@Override
	public String getCurrencyCode(long currencyId) throws ServerArchipelException {
		Currency currency = selectFirst(SELECT + " where C.CURRENCY_ID = ?", currencyId);
		return currency != null ? currency.getCode() : null;
	}

	/**
	 * @return the currency of the plant of the business unit, null when it has none
	 */
	@Override
	public Currency getPlantCurrencyByBU(long businessUnitID) throws ServerArchipelException {
		// The path runs from business unit to plant to country to its default currency; a missing
		// link at any step gives no row and so null.
		return selectFirst(SELECT + ", COUNTRY CO, PLANT P, BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = ? and P.PLANT_ID = BU.PLANT_ID"
				+ " and CO.COUNTRY_ID = P.COUNTRY_ID and C.CURRENCY_ID = CO.DEFAULTCURRENCY_ID", businessUnitID);
	}

	/**
	 * @return the currency of the plant, null when it has none
	 */
	@Override
	public Currency getPlantCurrency(long plantid) throws ServerArchipelException {
		return selectFirst(SELECT + ", COUNTRY CO, PLANT P where P.PLANT_ID = ? and CO.COUNTRY_ID = P.COUNTRY_ID"
				+ " and C.CURRENCY_ID = CO.DEFAULTCURRENCY_ID", plantid);
	}

	/**
	 * @return the currency with its code, description and decimals, null when there is none
	 */
	@Override
	public Currency getCurrencyMinimalInfo(long currencyId) throws ServerArchipelException {
		// This is the same query as getCurrencyCode; the whole row is read, so the currency comes
		// with all its fields.
		return selectFirst(SELECT + " where C.CURRENCY_ID = ?", currencyId);
	}

	/**
	 * @return the decimals of prices in the currency, 2 when there is no such currency
	 */
	@Override
	public int getCurrencyDecimals(long currencyId) throws ServerArchipelException {
		Currency currency = selectFirst(SELECT + " where C.CURRENCY_ID = ?", currencyId);
		return currency != null ? currency.getDecimals() : 2;
	}

	/**
	 * @return the currency of the customer (CUSTOMER.CURRENCY_ID), null when it has none
	 */
	@Override
	public Currency getCurrencyInfoBasedOnCustomerID(long customerId) throws ServerArchipelException {
		// A customer without a currency, or a currency ID with no row, gives null.
		return selectFirst(SELECT + ", CUSTOMER CU where CU.CUSTOMER_ID = ? and C.CURRENCY_ID = CU.CURRENCY_ID", customerId);
	}
}
