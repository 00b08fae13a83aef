/*
 * Persists countries in COUNTRY together with their default currency ID. The constructor sets the
 * create, load, store, remove and lock statements directly. create and store share bind for the
 * five value columns: create puts the ID before them and store after them. Every lookup goes
 * through select, which reads full rows through read. Several lookups are joins through plant and
 * business unit that return the first matching row.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Country;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the countries (COUNTRY) with their default currency. The country
 * whose column BTW is 'Y' is the taxable country of the installation; a store leaves that column
 * as it is.
 */
@Repository
public class PDCountry extends PersistenceDelegate<Country> implements IPDCountry {

	/**
	 * Prefixed with alias CO, so every query using these columns must name COUNTRY as CO. The
	 * insert and update name their columns without it.
	 */
	private static final String COLUMNS = "CO.COUNTRY_ID, CO.CODE, CO.DESCRIPTION, CO.DEFAULTCURRENCY_ID, CO.SYSTEMUSER_ID, CO.TIMESTAMP";

	public PDCountry() {
		CREATE = "insert into COUNTRY (COUNTRY_ID, CODE, DESCRIPTION, DEFAULTCURRENCY_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from COUNTRY CO where CO.COUNTRY_ID = ?";
		STORE = "update COUNTRY set CODE = ?, DESCRIPTION = ?, DEFAULTCURRENCY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COUNTRY_ID = ?";
		REMOVE = "delete from COUNTRY where COUNTRY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COUNTRY where COUNTRY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Country country, long sysUserID) throws Exception {
		// The ID is taken before binding and set on the country so the caller sees it. create does
		// not check the row count.
		long id = getTableNextID(Transaction.getConnection(), "COUNTRY");
		country.setID(id);
		stmt.setLong(1, id);
		// Values start at index 2, after the ID.
		bind(stmt, 2, country, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Country country, long sysUserID) throws Exception {
		// bind returns the next free index: starting at 1, it fills 1..5 and returns 6, where the
		// ID goes.
		int index = bind(stmt, 1, country, sysUserID);
		stmt.setLong(index, country.getID());
		// An update that matches no row raises NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds code, description, currency, user and the current time from index, then returns the
	 * index after the last. For example, a start of 2 fills 2..6 and returns 7.
	 */
	private static int bind(PreparedStatement stmt, int index, Country country, long sysUserID) throws SQLException {
		stmt.setString(index++, country.getCode());
		stmt.setString(index++, country.getDescription());
		// Only a null currency becomes NULL. A currency object is written with whatever ID it has.
		if (country.getDefaultCurrency() != null) {
			stmt.setLong(index++, country.getDefaultCurrency().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Country country) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, country.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, country);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Starts at column 2 because callers set the ID themselves, either already on the object or
	 * through new Country(rs.getLong(1)) in select.
	 */
	private static void read(ResultSet rs, Country country) throws SQLException {
		int index = 2;
		country.setCode(rs.getString(index++));
		country.setDescription(rs.getString(index++));
		long currencyID = rs.getLong(index++);
		// wasNull must follow getLong, since a NULL currency reads as 0.
		country.setDefaultCurrency(rs.wasNull() ? null : new Currency(currencyID));
		country.setSystemUserID(rs.getLong(index++));
		country.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Loads the default currency (code, description, decimals).
	 */
	@Override
	public void loadDetails(Country country) throws ServerArchipelException {
		// Loads the currency only when one is set.
		if (country.getDefaultCurrency() != null) {
			genericLoadInfo(country.getDefaultCurrency());
		}
	}

	/**
	 * Unlike the other selects, it expects sql to be complete with its own where and order. Fixed
	 * values bind at 1..n and criteria from n+1, only when sc is not null.
	 */
	private List<Country> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Country> countries = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Country country = new Country(rs.getLong(1));
				read(rs, country);
				countries.add(country);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return countries;
	}

	@Override
	public ArrayList<Country> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The where clause and sc are passed only when getSQLWhere yields a condition, so no
		// criteria are bound against a query without placeholders for them.
		String sqlWhere = getSQLWhere(sc);
		return new ArrayList<>(select("select " + COLUMNS + " from COUNTRY CO" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CO.CODE",
				sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		// Uses lowercase "id". defaultCurrency maps to the currency ID column.
		case "id":
			return "CO.COUNTRY_ID";
		case "code":
			return "CO.CODE";
		case "description":
			return "CO.DESCRIPTION";
		case "defaultCurrency":
			return "CO.DEFAULTCURRENCY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The taxable country of the installation (BTW = 'Y'), null when none is.
	 */
	@Override
	public Country getTaxableCountry() throws ServerArchipelException {
		// Ordering by ID means that if several rows have BTW = 'Y', the lowest ID wins.
		List<Country> countries = select("select " + COLUMNS + " from COUNTRY CO where CO.BTW = 'Y' order by CO.COUNTRY_ID", null);
		return countries.isEmpty() ? null : countries.get(0);
	}

	/**
	 * The country of the plant of the business unit, null when there is none.
	 */
	@Override
	public Country getCountryForCustomerBU(long businessUnitID) throws ServerArchipelException {
		// Joins business unit to plant to country. The inner joins yield nothing when any link is
		// missing.
		List<Country> countries = select("select " + COLUMNS + " from COUNTRY CO, PLANT P, BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = ? "
				+ "and P.PLANT_ID = BU.PLANT_ID and CO.COUNTRY_ID = P.COUNTRY_ID", null, businessUnitID);
		return countries.isEmpty() ? null : countries.get(0);
	}

	/**
	 * The country of the plant, 0 when it has none.
	 */
	@Override
	public long getCountryIdForPlant(long plantID) throws ServerArchipelException {
		// Returns 0 both when the plant is missing and when it has no country.
		List<Country> countries = select("select " + COLUMNS + " from COUNTRY CO, PLANT P where P.PLANT_ID = ? and CO.COUNTRY_ID = P.COUNTRY_ID", null,
				plantID);
		return countries.isEmpty() ? 0 : countries.get(0).getID();
	}

	/**
	 * The default currency of the country, 0 when it has none.
	 */
	@Override
	public long getCurrencyIdForCountry(long countryId) throws ServerArchipelException {
		// Reuses LOAD with the country ID. Returns 0 when the country is missing or has no
		// currency.
		List<Country> countries = select(LOAD, null, countryId);
		return countries.isEmpty() || countries.get(0).getDefaultCurrency() == null ? 0 : countries.get(0).getDefaultCurrency().getID();
	}

	/**
	 * Fills the countries of the map, keyed by their IDs, from the database.
	 */
	@Override
	public void loadInfoMultiple(Map<Long, Country> countries) throws ServerArchipelException {
		// Runs one query per entry. Entries without a row stay unchanged, and the ID is never
		// overwritten because the key already matches it. Map values must not be null for keys
		// that exist.
		for (Map.Entry<Long, Country> entry : countries.entrySet()) {
			List<Country> found = select(LOAD, null, entry.getKey());
			if (!found.isEmpty()) {
				Country country = entry.getValue();
				Country row = found.get(0);
				country.setCode(row.getCode());
				country.setDescription(row.getDescription());
				// The copied currency is a new object holding only its ID. Use loadDetails for the
				// rest.
				country.setDefaultCurrency(row.getDefaultCurrency());
				country.setSystemUserID(row.getSystemUserID());
				country.setTimestamp(row.getTimestamp());
			}
		}
	}

	/**
	 * This method and the four below always throw UnsupportedOperationException.
	 */
	@Override
	public Country getTaxableCountry(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxableCountry for a customer");
	}

	@Override
	public Country getTaxableCountry(long customerId, boolean shortName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxableCountry for a customer");
	}

	@Override
	public Country getTaxableCountryOfCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxableCountryOfCustomer");
	}

	@Override
	public Country getCountryOfCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountryOfCustomer");
	}

	@Override
	public Country getCountryForStockroom(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountryForStockroom");
	}
}
