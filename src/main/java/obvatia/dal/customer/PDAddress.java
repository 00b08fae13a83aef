/*
 * Persists ADDRESS rows. create and store share bind, which fills the eleven value columns from a
 * given index and returns the next index. The insert therefore puts the new ID in front, and the
 * update puts the ID after the values for its where clause. The loading queries select COLUMNS,
 * and read decodes a row from column 2 on, since the ID has already gone into the Address. select
 * runs a statement with leading values and optional criteria for getCollection and
 * loadDeliveryAddressesById. loadDetails adds the tax area through the AddressTaxArea delegate.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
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
 * The persistence delegate of the addresses (ADDRESS) of customers, delivery points, plants and
 * others. Loaded with details an address carries its tax area (ADDRESSTAXAREAID, keyed by the
 * address), where it has one.
 */
@Repository
public class PDAddress extends PersistenceDelegate<Address> implements IPDAddress {

	/**
	 * read walks these columns by position, so their order must match it. The A alias is the one
	 * the queries and getDBColumnByProperty use.
	 */
	private static final String COLUMNS = "A.ADDRESS_ID, A.STREET, A.HOUSENUMBER, A.HOUSENUMBEREXT, A.STREET2, A.STREET3, A.ZIPCODE, A.CITY, "
			+ "A.COUNTY, A.STATE, A.SYSTEMUSER_ID, A.TIMESTAMP";

	public PDAddress() {
		CREATE = "insert into ADDRESS (ADDRESS_ID, STREET, HOUSENUMBER, HOUSENUMBEREXT, STREET2, STREET3, ZIPCODE, CITY, COUNTY, STATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from ADDRESS A where A.ADDRESS_ID = ?";
		STORE = "update ADDRESS set STREET = ?, HOUSENUMBER = ?, HOUSENUMBEREXT = ?, STREET2 = ?, STREET3 = ?, ZIPCODE = ?, CITY = ?, COUNTY = ?, "
				+ "STATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ADDRESS_ID = ?";
		REMOVE = "delete from ADDRESS where ADDRESS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ADDRESS where ADDRESS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Address address, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ADDRESS");
		address.setID(id);
		stmt.setLong(1, id);
		// Binding from 2 leaves placeholder 1 for the new ID, giving twelve values in all.
		bind(stmt, 2, address, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Address address, long sysUserID) throws Exception {
		// bind starts at 1 and returns 12, the index of the where-clause ID. An update that hits
		// no row raises an SQLException with the NO_DATA_FOUND vendor code.
		int index = bind(stmt, 1, address, sysUserID);
		stmt.setLong(index, address.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, Address address, long sysUserID) throws SQLException {
		stmt.setString(index++, address.getStreet());
		// A null house number is written as SQL NULL, and read turns NULL back into null, so null
		// stays distinct from 0.
		if (address.getHouseNr() != null) {
			stmt.setLong(index++, address.getHouseNr());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, address.getHouseNrExt());
		stmt.setString(index++, address.getStreet2());
		stmt.setString(index++, address.getStreet3());
		stmt.setString(index++, address.getZipCode());
		stmt.setString(index++, address.getCity());
		stmt.setString(index++, address.getCounty());
		stmt.setString(index++, address.getState());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Address address) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, address.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// If no row matches, an SQLException with the NO_DATA_FOUND vendor code is raised.
				// The statement is passed in, so only the result set is closed here.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, address);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, Address address) throws SQLException {
		int index = 2;
		address.setStreet(rs.getString(index++));
		long houseNr = rs.getLong(index++);
		// wasNull must follow getLong directly, because getLong returns 0 for NULL.
		address.setHouseNr(rs.wasNull() ? null : Long.valueOf(houseNr));
		address.setHouseNrExt(rs.getString(index++));
		address.setStreet2(rs.getString(index++));
		address.setStreet3(rs.getString(index++));
		address.setZipCode(rs.getString(index++));
		address.setCity(rs.getString(index++));
		address.setCounty(rs.getString(index++));
		address.setState(rs.getString(index++));
		address.setSystemUserID(rs.getLong(index++));
		address.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public void loadDetails(Address address) throws ServerArchipelException {
		address.setTaxArea(findAddressTaxArea(address));
	}

	/**
	 * The tax area of the address, null when it has none.
	 */
	@Override
	public AddressTaxArea findAddressTaxArea(Address address) throws ServerArchipelException {
		IPersistenceDelegate<AddressTaxArea> pdAddressTaxArea = getPersistenceDelegateByPO(AddressTaxArea.class);
		// The tax area is keyed by the address ID, so it is built with that ID before loading.
		AddressTaxArea taxArea = new AddressTaxArea(address.getID());
		try {
			pdAddressTaxArea.loadInfo(taxArea, false);
			return taxArea;
		} catch (NoDataFoundException ex) {
			return null;
		}
	}

	private List<Address> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Address> addresses = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values take placeholders 1 to n, and criteria follow from n + 1; with one value, the
			// criteria start at 2.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Address address = new Address(rs.getLong(1));
				read(rs, address);
				addresses.add(address);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return addresses;
	}

	@Override
	public ArrayList<Address> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// The criteria are passed on only when they produced a where clause, so select binds
		// nothing for an empty filter. select's List is copied into the ArrayList this method
		// returns.
		return new ArrayList<>(select("select " + COLUMNS + " from ADDRESS A" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by A.ADDRESS_ID",
				sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "A.ADDRESS_ID";
		case "street":
			return "A.STREET";
		case "zipCode":
			return "A.ZIPCODE";
		case "city":
			return "A.CITY";
		case "county":
			return "A.COUNTY";
		case "state":
			return "A.STATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Whether an address meets the criteria (on zip code, city...).
	 */
	@Override
	public boolean zipCodeExists(SelectionCriteria selcriteria) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(selcriteria);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Selects only a constant, so the result shows whether a matching row exists; with no
			// criteria, any address counts.
			stmt = Transaction.getConnection().prepareStatement("select 1 from ADDRESS A" + (sqlWhere != null ? " where " + sqlWhere : ""));
			if (sqlWhere != null) {
				doBindVariables(stmt, selcriteria);
			}
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if the handler returns instead of throwing; the answer is then false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Fills the addresses of the map, keyed by their IDs, from the database.
	 */
	@Override
	public void loadDeliveryAddressesById(Map<Long, Address> deliveryAddressesById) throws ServerArchipelException {
		for (Map.Entry<Long, Address> entry : deliveryAddressesById.entrySet()) {
			// LOAD has one placeholder, filled by the map key, so one query runs per entry.
			List<Address> found = select(LOAD, null, entry.getKey());
			if (found.isEmpty()) {
				// IDs with no row are left in the map unchanged, null values included.
				continue;
			}
			// An address already in the map is filled in place, so other holders of that object
			// see the loaded fields. A null value gets a new address with the key as its ID.
			// Setting an entry's value during the loop is allowed because the map's keys stay the
			// same.
			Address address = entry.getValue() != null ? entry.getValue() : new Address(entry.getKey());
			copy(found.get(0), address);
			entry.setValue(address);
		}
	}

	@Override
	public String getZipCodeBasedOnBusinessUnit(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getZipCodeBasedOnBusinessUnit");
	}

	/**
	 * Copies the columns of ADDRESS from one address to another.
	 */
	private static void copy(Address from, Address to) {
		// Neither the ID nor the tax area is copied; the target keeps its own.
		to.setStreet(from.getStreet());
		to.setHouseNr(from.getHouseNr());
		to.setHouseNrExt(from.getHouseNrExt());
		to.setStreet2(from.getStreet2());
		to.setStreet3(from.getStreet3());
		to.setZipCode(from.getZipCode());
		to.setCity(from.getCity());
		to.setCounty(from.getCounty());
		to.setState(from.getState());
		to.setSystemUserID(from.getSystemUserID());
		to.setTimestamp(from.getTimestamp());
	}
}
