/*
 * Reads and writes POSTALCODE rows, each a code with city, county and state in one country. It
 * also looks codes up by prefix or exactly within a country. It extends PersistenceDelegate rather
 * than PDPOChild, and its constructor sets all five statement strings itself; the create, store
 * and loadInfo hooks bind them on statements they are given. create and store both call
 * bindValues. read fills all but the ID, which callers pass in from column 1.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Country;
import obvatia.bl.customer.PostalCode;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The postal codes of the countries (POSTALCODE) and the lookup of a code within a country.
 */
@Repository
public final class PDPostalCode extends PersistenceDelegate<PostalCode> implements IPDPostalCode {

	/**
	 * Position 1 is the row ID; read begins at 2.
	 */
	private static final String SELECT = "select POSTALCODE_ID, POSTALCODE, COUNTRY_ID, CITY, COUNTY, STATE, SYSTEMUSER_ID, TIMESTAMP from POSTALCODE ";

	public PDPostalCode() {
		CREATE = "insert into POSTALCODE (POSTALCODE_ID, POSTALCODE, COUNTRY_ID, CITY, COUNTY, STATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = SELECT + "where POSTALCODE_ID = ?";
		STORE = "update POSTALCODE set POSTALCODE = ?, COUNTRY_ID = ?, CITY = ?, COUNTY = ?, STATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where POSTALCODE_ID = ?";
		REMOVE = "delete from POSTALCODE where POSTALCODE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from POSTALCODE where POSTALCODE_ID = ? for update";
	}

	/**
	 * Takes the ID getTableNextID returns for POSTALCODE and sets it on the object, then binds the
	 * ID at 1 and the seven values at 2 to 8. The object keeps the ID even if the insert fails.
	 */
	@Override
	public long create(PreparedStatement stmt, PostalCode po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "POSTALCODE");
		po.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bindValues fills parameters 1 to 7 and returns 8, the ID in the where clause. When no row is
	 * updated, NO_DATA_FOUND is raised.
	 */
	@Override
	public void store(PreparedStatement stmt, PostalCode po, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bindValues(PreparedStatement stmt, int index, PostalCode po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getPostalCode());
		// A missing country is stored as SQL NULL instead of being dereferenced.
		if (po.getCountry() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCountry().getID());
		}
		stmt.setString(index++, po.getCity());
		stmt.setString(index++, po.getCounty());
		stmt.setString(index++, po.getState());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Uses the statement it is given and closes only its own result set, leaving the statement to
	 * the caller. A missing row raises NO_DATA_FOUND.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, PostalCode po) throws Exception {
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

	private static PostalCode read(ResultSet rs, PostalCode po) throws SQLException {
		int index = 2;
		po.setPostalCode(rs.getString(index++));
		// getLong gives 0 for SQL NULL, so wasNull, which must come right after that read, tells a
		// missing country from one with ID 0 and turns it back into null.
		long countryID = rs.getLong(index++);
		po.setCountry(rs.wasNull() ? null : new Country(countryID));
		po.setCity(rs.getString(index++));
		po.setCounty(rs.getString(index++));
		po.setState(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PostalCode> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PostalCode> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// Ordered by code, after the optional criteria clause.
			stmt = con.prepareStatement(sql + " order by POSTALCODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PostalCode(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The postal codes of the country that start with the given code (all of the country for an
	 * empty code), in the order of the code.
	 */
	@Override
	public ArrayList getPostalCode(String postalCode, long countryID) throws ServerArchipelException {
		ArrayList<PostalCode> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where COUNTRY_ID = ? and POSTALCODE like ? order by POSTALCODE");
			stmt.setLong(1, countryID);
			// The trimmed code plus % matches every code starting with it: " 12 " becomes "12%"
			// and finds "123" and "12AB". Null or blank input becomes "%", which matches every
			// code of the country. A % or _ inside the code also acts as a wildcard.
			stmt.setString(2, (postalCode == null ? "" : postalCode.trim()) + "%");
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PostalCode(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The postal code with exactly this code in the country, or null when the country has none.
	 */
	@Override
	public PostalCode getPostalCodeForCountry(String postalCode, long countryID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where COUNTRY_ID = ? and POSTALCODE = ?");
			stmt.setLong(1, countryID);
			// Trimmed as in getPostalCode but matched exactly. A null code binds SQL NULL, which
			// an equals test never matches, so null is returned. Only the first of several
			// matching rows is read.
			stmt.setString(2, postalCode == null ? null : postalCode.trim());
			rs = stmt.executeQuery();
			if (rs.next()) {
				return read(rs, new PostalCode(rs.getLong(1)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// "countryID" and "country" both map to COUNTRY_ID; names are matched exactly and
		// case-sensitively.
		switch (property) {
		case "postalCode":
			return "POSTALCODE";
		case "countryID":
		case "country":
			return "COUNTRY_ID";
		case "city":
			return "CITY";
		case "county":
			return "COUNTY";
		case "state":
			return "STATE";
		default:
			return property;
		}
	}
}
