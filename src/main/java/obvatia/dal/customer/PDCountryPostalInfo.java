/*
 * Keeps the postal rules of a country, the length of its postal codes and whether the code comes
 * before the city, in one COUNTRYPOSTALINFO row keyed by the country ID. The constructor sets the
 * SQL of the base class. create, store and loadInfo bind and run a statement they are given, and
 * getCollection builds its own query from selection criteria. createOrStore serves both writes,
 * with the key first for the insert and last for the update, and read fills an object from a row
 * in the order of COLUMNS. The object must already hold its country's ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CountryPostalInfo;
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
 * The PersistenceDelegate for the postal information of the countries (table COUNTRYPOSTALINFO,
 * one record per country keyed by COUNTRY_ID).
 */
@Repository
public final class PDCountryPostalInfo extends PersistenceDelegate<CountryPostalInfo> implements IPDCountryPostalInfo {

	/**
	 * read's indexes 1 to 5 follow this order, as do the insert's placeholders.
	 */
	private static final String COLUMNS = "COUNTRY_ID, POSTALCODELENGTH, POSTALCODEBEFORECITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDCountryPostalInfo() {
		CREATE = "insert into COUNTRYPOSTALINFO (" + COLUMNS + ") values (" + getParams(5) + ")";
		STORE = "update COUNTRYPOSTALINFO set POSTALCODELENGTH = ?, POSTALCODEBEFORECITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COUNTRY_ID = ?";
		LOAD = "select " + COLUMNS + " from COUNTRYPOSTALINFO where COUNTRY_ID = ?";
		REMOVE = "delete from COUNTRYPOSTALINFO where COUNTRY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COUNTRYPOSTALINFO where COUNTRY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds CREATE or STORE; the key is the ID of the country, which the object carries.
	 */
	private long createOrStore(PreparedStatement stmt, CountryPostalInfo po, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, po.getID());
		}
		stmt.setInt(index++, po.getPostalCodeLength());
		// The flag is written as Y or N.
		stmt.setString(index++, po.isPostalCodeBeforeCity() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The write time is taken here, and the object's own timestamp is not changed by the
		// write.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update of no row means the country has no record, and it is reported with the
		// NO_DATA_FOUND code.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return po.getID();
	}

	@Override
	public long create(PreparedStatement stmt, CountryPostalInfo po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CountryPostalInfo po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CountryPostalInfo po) throws Exception {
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

	private static CountryPostalInfo read(ResultSet rs, CountryPostalInfo po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setPostalCodeLength(rs.getInt(index++));
		// Only N reads as false; Y, NULL or any other value reads as true.
		po.setPostalCodeBeforeCity(!"N".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CountryPostalInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CountryPostalInfo> list = new ArrayList<>();
		try {
			// 0=0 lets the criteria be joined with and, whether or not there are any; rows come by
			// country ID.
			String sql = "select " + COLUMNS + " from COUNTRYPOSTALINFO where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by COUNTRY_ID");
			// Binding only when a where fragment was added keeps the parameters in step with the
			// SQL.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CountryPostalInfo()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// ID and countryID both name the key; any other property throws IllegalArgumentException,
		// so the postal fields cannot be used as criteria.
		switch (property) {
		case "ID":
		case "countryID":
			return "COUNTRY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
