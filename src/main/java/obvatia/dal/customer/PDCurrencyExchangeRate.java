/*
 * Reads and writes the exchange rates between pairs of currencies in CURRENCYEXCHANGERATE. Each
 * rate is valid from its VALIDFROM date until the next rate of the same pair. select runs the
 * queries built on SELECT, binding fixed values before the selection criteria and ordering the
 * rows per pair with the newest first; read gives the two currencies only their IDs.
 * getExchangeRateForCurrenciesAndDate finds the rate in force on a date with its own query, and
 * getExchangeRateForCurrency wraps it for one rate object. On create a new ID comes from
 * getTableNextID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CurrencyExchangeRate;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the exchange rates between currencies (table CURRENCYEXCHANGERATE).
 * The rate of a pair of currencies on a date is the one with the latest VALIDFROM on or before
 * the date.
 */
@Repository
public final class PDCurrencyExchangeRate extends PersistenceDelegate<CurrencyExchangeRate> implements IPDCurrencyExchangeRate {

	/**
	 * read's indexes 1 to 7 follow this order. The alias CER lets getAllCurrencyExchangeRates
	 * compare each row with the other rows of its pair.
	 */
	private static final String COLUMNS = "CER.CURRENCYEXCHANGERATE_ID, CER.FROMCURRENCY_ID, CER.TOCURRENCY_ID, CER.VALIDFROM, CER.EXCHANGERATE,"
			+ " CER.SYSTEMUSER_ID, CER.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CURRENCYEXCHANGERATE CER";

	public PDCurrencyExchangeRate() {
		CREATE = "insert into CURRENCYEXCHANGERATE (CURRENCYEXCHANGERATE_ID, FROMCURRENCY_ID, TOCURRENCY_ID, VALIDFROM, EXCHANGERATE, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update CURRENCYEXCHANGERATE set FROMCURRENCY_ID = ?, TOCURRENCY_ID = ?, VALIDFROM = ?, EXCHANGERATE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CURRENCYEXCHANGERATE_ID = ?";
		LOAD = SELECT + " where CER.CURRENCYEXCHANGERATE_ID = ?";
		REMOVE = "delete from CURRENCYEXCHANGERATE where CURRENCYEXCHANGERATE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CURRENCYEXCHANGERATE where CURRENCYEXCHANGERATE_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, CurrencyExchangeRate po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the object before binding, so the caller's rate holds its key
			// after the insert; store leaves id at 0.
			id = getTableNextID(Transaction.getConnection(), "CURRENCYEXCHANGERATE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// Both currencies must be set, since only their IDs are written.
		stmt.setLong(index++, po.getFromCurrency().getID());
		stmt.setLong(index++, po.getToCurrency().getID());
		stmt.setDate(index++, po.getValidFrom());
		stmt.setDouble(index++, po.getExchangeRate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			// An update of no row means the rate has no record, and it is reported with the
			// NO_DATA_FOUND code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CurrencyExchangeRate po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CurrencyExchangeRate po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CurrencyExchangeRate po) throws Exception {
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

	private static CurrencyExchangeRate read(ResultSet rs, CurrencyExchangeRate po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The currencies hold only their IDs and have to be loaded separately for their code or
		// decimals.
		po.setFromCurrency(new Currency(rs.getLong(index++)));
		po.setToCurrency(new Currency(rs.getLong(index++)));
		po.setValidFrom(rs.getDate(index++));
		po.setExchangeRate(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * sql must end in a where condition. values take the first placeholders and the criteria
	 * follow from the next index.
	 */
	private ArrayList<CurrencyExchangeRate> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CurrencyExchangeRate> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Per pair of currencies the newest rate comes first.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CER.FROMCURRENCY_ID, CER.TOCURRENCY_ID, CER.VALIDFROM desc");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CurrencyExchangeRate()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CurrencyExchangeRate> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			// Both fromCurrencyID and fromCurrency.ID, and likewise for the to-currency, name the
			// same column, so either spelling works in criteria.
			return "CER.CURRENCYEXCHANGERATE_ID";
		case "fromCurrencyID":
		case "fromCurrency.ID":
			return "CER.FROMCURRENCY_ID";
		case "toCurrencyID":
		case "toCurrency.ID":
			return "CER.TOCURRENCY_ID";
		case "validFrom":
			return "CER.VALIDFROM";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the rate from the from-currency to the to-currency of exchangeRate on its
	 *         valid-from date, 0 when none is valid then
	 */
	@Override
	public double getExchangeRateForCurrency(CurrencyExchangeRate exchangeRate) throws ServerArchipelException {
		// Without a valid-from date today's date is used. The list holds the rate at 0 and its
		// valid-from date at 1, so the cast takes the rate.
		ArrayList values = getExchangeRateForCurrenciesAndDate(exchangeRate.getFromCurrency().getID(), exchangeRate.getToCurrency().getID(),
				exchangeRate.getValidFrom() != null ? exchangeRate.getValidFrom() : new Date(System.currentTimeMillis()));
		return values.isEmpty() ? 0 : (Double) values.get(0);
	}

	/**
	 * The rates that meet the criteria and are still valid on the date: for each pair of
	 * currencies the latest rate on or before the date and the later ones.
	 */
	@Override
	public ArrayList<CurrencyExchangeRate> getAllCurrencyExchangeRates(SelectionCriteria selectionCriteria, Date date) throws ServerArchipelException {
		// The subquery finds, per pair, the latest VALIDFROM on or before the date, and the rows
		// from then on are kept. For example, rates of a pair valid from days 10, 20 and 30, with
		// a date of day 25, give the rates of 20 and 30. A pair with no rate by the date gets
		// nvl's fallback of the row's own VALIDFROM, so all its rates are kept.
		return select(SELECT + " where CER.VALIDFROM >= nvl((select max(CER2.VALIDFROM) from CURRENCYEXCHANGERATE CER2"
				+ " where CER2.FROMCURRENCY_ID = CER.FROMCURRENCY_ID and CER2.TOCURRENCY_ID = CER.TOCURRENCY_ID and CER2.VALIDFROM <= ?), CER.VALIDFROM)",
				selectionCriteria, date);
	}

	/**
	 * The rate from one currency to another on the date: the rate (a Double) and its valid-from
	 * date, in that order; an empty list when no rate is valid then.
	 */
	@Override
	public ArrayList getExchangeRateForCurrenciesAndDate(long fromCurrencyId, long toCurrencyId, Date systemDate) throws ServerArchipelException {
		ArrayList<Object> values = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select EXCHANGERATE, VALIDFROM from CURRENCYEXCHANGERATE"
					+ " where FROMCURRENCY_ID = ? and TOCURRENCY_ID = ? and VALIDFROM <= ? order by VALIDFROM desc");
			stmt.setLong(1, fromCurrencyId);
			stmt.setLong(2, toCurrencyId);
			stmt.setDate(3, systemDate);
			rs = stmt.executeQuery();
			// No row leaves the list empty, which getExchangeRateForCurrency turns into 0.
			if (rs.next()) {
				values.add(rs.getDouble(1));
				values.add(rs.getDate(2));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return values;
	}
}
