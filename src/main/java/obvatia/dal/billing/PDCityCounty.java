/*
 * Persists cities and counties in CITYCOUNTY as children of a state, and keeps each one's tax
 * rates in step through the tax rate delegate. Create and store write the row first and then pass
 * the object's full list of rates to the rate delegate. Remove deletes the rates before the row.
 * All lookups share one query helper over the same select text, which reads rows without their
 * rates. Only load and the tax authority lookup also fetch the rates.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CityCounty;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the cities and counties of the states that levy sales tax
 * (CITYCOUNTY), children of the states; a city or county is loaded with its tax rates.
 */
@Repository
public class PDCityCounty extends PDPOChild<CityCounty> implements IPDCityCounty {

	/**
	 * The column order here is the index order that read uses for both load and query.
	 */
	private static final String SELECT = "select CITYCOUNTY_ID, STATES_ID, TYPE, NAME, TAXAUTHORITYCODE, SYSTEMUSER_ID, TIMESTAMP from CITYCOUNTY";

	/**
	 * The delegate for CITYCOUNTYTAXRATE rows, called by create, store, remove, load and the tax
	 * authority lookup.
	 */
	private IPDCityCountyTaxRate pdCityCountyTaxRate;

	public PDCityCounty() {
		super("insert into CITYCOUNTY (CITYCOUNTY_ID, STATES_ID, TYPE, NAME, TAXAUTHORITYCODE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update CITYCOUNTY set STATES_ID = ?, TYPE = ?, NAME = ?, TAXAUTHORITYCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CITYCOUNTY_ID = ?",
				"delete from CITYCOUNTY where CITYCOUNTY_ID = ?");
		LOAD = SELECT + " where CITYCOUNTY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CITYCOUNTY where CITYCOUNTY_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CityCounty po, long sysUserID) throws Exception {
		// The new ID and the parent state ID are set on the object before binding, so the row and
		// the object agree.
		long id = getTableNextID(Transaction.getConnection(), "CITYCOUNTY");
		po.setID(id);
		po.setStatesID(parentID);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		// Rates are written after the row, keyed by the new ID.
		pdCityCountyTaxRate.storeAll(id, po.getAllTaxRates());
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CityCounty po, long sysUserID) throws Exception {
		po.setStatesID(parentID);
		// bind from 1 fills the six set parameters and returns 7, the WHERE ID parameter.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// If the update changes no row, NO_DATA_FOUND is thrown before the rates are touched.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdCityCountyTaxRate.storeAll(po.getID(), po.getAllTaxRates());
	}

	private static int bind(PreparedStatement stmt, int index, CityCounty po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getStatesID());
		stmt.setInt(index++, po.getType());
		stmt.setString(index++, po.getName());
		stmt.setString(index++, po.getTaxAuthorityCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, CityCounty po) throws Exception {
		// The rates are deleted first, then the city or county row is removed through the parent
		// class.
		pdCityCountyTaxRate.removeAll(po.getID());
		super.remove(stmt, parentID, po);
	}

	/**
	 * Appends the where text to SELECT and binds its single parameter with setObject, so each
	 * where clause must hold exactly one placeholder. The rows come back without their tax rates.
	 */
	private ArrayList<CityCounty> query(String where, Object param) throws ServerArchipelException {
		ArrayList<CityCounty> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			stmt.setObject(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				CityCounty cityCounty = new CityCounty(rs.getLong(1));
				read(rs, cityCounty);
				result.add(cityCounty);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static void read(ResultSet rs, CityCounty po) throws SQLException {
		po.setStatesID(rs.getLong(2));
		po.setType(rs.getInt(3));
		po.setName(rs.getString(4));
		po.setTaxAuthorityCode(rs.getString(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		// Every object read here, whether by load or by query, gets the flag 'X'.
		po.setDbFlag('X');
	}

	/**
	 * Loads the city or county with its tax rates.
	 */
	@Override
	public void load(CityCounty po) throws ServerArchipelException {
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
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Rates are loaded after the statement is closed, through a separate query on the same ID.
		po.setAllTaxRates(pdCityCountyTaxRate.loadAll(po.getID()));
	}

	/**
	 * @return the cities and counties of the state, by name
	 */
	@Override
	public ArrayList<CityCounty> loadAll(long parentID) throws ServerArchipelException {
		// Sorting by TYPE first keeps rows of the same type together, with each group in name
		// order.
		return query(" where STATES_ID = ? order by TYPE, NAME", parentID);
	}

	@Override
	public ArrayList loadAllCities(long stateID) throws ServerArchipelException {
		// The type constant is written into the SQL text; only the state ID is bound as a
		// parameter.
		return query(" where TYPE = " + CityCounty.TYPE_CITY + " and STATES_ID = ? order by NAME", stateID);
	}

	@Override
	public ArrayList loadAllCounties(long stateID) throws ServerArchipelException {
		return query(" where TYPE = " + CityCounty.TYPE_COUNTY + " and STATES_ID = ? order by NAME", stateID);
	}

	/**
	 * @return the city or county with the given tax authority code (with its tax rates), null when
	 *         there is none
	 */
	@Override
	public CityCounty getCityCountyByTaxAuthority(String taxAuthorityCode) throws ServerArchipelException {
		// If several rows share the code, the first row returned is used. The query has no order,
		// so which row comes first is left to the database.
		ArrayList<CityCounty> found = query(" where TAXAUTHORITYCODE = ?", taxAuthorityCode);
		if (found.isEmpty()) {
			return null;
		}
		found.get(0).setAllTaxRates(pdCityCountyTaxRate.loadAll(found.get(0).getID()));
		return found.get(0);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The state ID on the object serves as its parent key.
		return ((CityCounty) po).getStatesID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "CityCounty " + ((CityCounty) po).getName();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "name":
			return "NAME";
		case "type":
			return "TYPE";
		case "taxAuthorityCode":
			return "TAXAUTHORITYCODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
