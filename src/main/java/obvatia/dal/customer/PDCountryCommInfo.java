/*
 * Keeps the dialling data of a country, its international dial code and trunk prefix, in one
 * COUNTRYCOMMINFO row keyed by the country ID. The constructor sets the SQL of the base class.
 * create, store and loadInfo bind and run a statement they are given, which must carry those
 * placeholders, and getCollection builds and runs its own query from selection criteria.
 * createOrStore serves both writes and read turns a row into an object, both in the order of
 * COLUMNS. No ID is generated, so the object must already hold its country's ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CountryCommInfo;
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
 * The PersistenceDelegate for the dialling information of the countries (table COUNTRYCOMMINFO,
 * one record per country keyed by COUNTRY_ID).
 */
@Repository
public final class PDCountryCommInfo extends PersistenceDelegate<CountryCommInfo> implements IPDCountryCommInfo {

	/**
	 * One order serves the insert, the selects and read's indexes 1 to 5, so a new column has to
	 * be added to all of them and to STORE.
	 */
	private static final String COLUMNS = "COUNTRY_ID, INTERNATIONALDIALCODE, TRUNKPREFIX, SYSTEMUSER_ID, TIMESTAMP";

	public PDCountryCommInfo() {
		CREATE = "insert into COUNTRYCOMMINFO (" + COLUMNS + ") values (" + getParams(5) + ")";
		// The key is not set here but matched in the where clause, so it is the fifth placeholder.
		STORE = "update COUNTRYCOMMINFO set INTERNATIONALDIALCODE = ?, TRUNKPREFIX = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COUNTRY_ID = ?";
		LOAD = "select " + COLUMNS + " from COUNTRYCOMMINFO where COUNTRY_ID = ?";
		REMOVE = "delete from COUNTRYCOMMINFO where COUNTRY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COUNTRYCOMMINFO where COUNTRY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds CREATE or STORE; the key is the ID of the country, which the object carries.
	 */
	private long createOrStore(PreparedStatement stmt, CountryCommInfo po, long sysUserID, boolean createOperation) throws SQLException {
		// The insert binds the ID at 1 and the data at 2 to 5; the update binds the data at 1 to 4
		// and the ID at 5.
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, po.getID());
		}
		stmt.setString(index++, po.getInternationalDialCode());
		stmt.setString(index++, po.getTrunkPrefix());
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
		// Returns the country ID the object came with, for create as for store.
		return po.getID();
	}

	@Override
	public long create(PreparedStatement stmt, CountryCommInfo po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CountryCommInfo po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CountryCommInfo po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the ID of po is input; read then overwrites every field from the row.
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

	private static CountryCommInfo read(ResultSet rs, CountryCommInfo po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setInternationalDialCode(rs.getString(index++));
		po.setTrunkPrefix(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CountryCommInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CountryCommInfo> list = new ArrayList<>();
		try {
			// 0=0 lets the criteria be appended with and, whether or not there are any.
			String sql = "select " + COLUMNS + " from COUNTRYCOMMINFO where 0=0";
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
				list.add(read(rs, new CountryCommInfo()));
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
		// ID and countryID both name the key; any other property, trunkPrefix included, throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
		case "countryID":
			return "COUNTRY_ID";
		case "internationalDialCode":
			return "INTERNATIONALDIALCODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
