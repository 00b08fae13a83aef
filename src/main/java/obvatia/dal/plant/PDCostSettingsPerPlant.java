/*
 * Maps the cost settings of plants, each made of a plant, a cost price list and a cost price
 * factor, to rows of COSTSETTINGSPERPLANT. The constructor fills the inherited SQL strings.
 * create, store and loadInfo fill statements they are given, and getCollection prepares and closes
 * its own query ordered by plant. create and store share bind, which writes the two references,
 * the factor and the audit pair in column order, and loadInfo and getCollection share readRow.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.CostPriceList;
import obvatia.bl.plant.CostSettingsPerPlant;
import obvatia.bl.plant.Plant;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the cost settings of the plants (COSTSETTINGSPERPLANT).
 */
@Repository
public class PDCostSettingsPerPlant extends PersistenceDelegate<CostSettingsPerPlant> implements IPDCostSettingsPerPlant {

	/**
	 * Six columns: ID 1, plant 2, list 3, factor 4, user 5, timestamp 6.
	 */
	private static final String COLUMNS = "COSTSETTINGSPERPLANT_ID, PLANT_ID, COSTPRICELIST_ID, COSTPRICEFACTOR, SYSTEMUSER_ID, TIMESTAMP";

	public PDCostSettingsPerPlant() {
		CREATE = "insert into COSTSETTINGSPERPLANT (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from COSTSETTINGSPERPLANT where COSTSETTINGSPERPLANT_ID = ?";
		// The key comes last, at position 6 after the five set columns.
		STORE = "update COSTSETTINGSPERPLANT set PLANT_ID = ?, COSTPRICELIST_ID = ?, COSTPRICEFACTOR = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where COSTSETTINGSPERPLANT_ID = ?";
		REMOVE = "delete from COSTSETTINGSPERPLANT where COSTSETTINGSPERPLANT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTSETTINGSPERPLANT where COSTSETTINGSPERPLANT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CostSettingsPerPlant costSettingsPerPlant, long sysUserID) throws Exception {
		// The key is set on the object before binding, so the caller sees the new ID on it and as
		// the return value.
		long id = getTableNextID(Transaction.getConnection(), "COSTSETTINGSPERPLANT");
		costSettingsPerPlant.setID(id);
		stmt.setLong(1, id);
		// The key is at 1, so bind fills 2 to 6.
		bind(stmt, 2, costSettingsPerPlant, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CostSettingsPerPlant costSettingsPerPlant, long sysUserID) throws Exception {
		// bind fills 1 to 5 and returns 6, which is where STORE expects the key.
		stmt.setLong(bind(stmt, 1, costSettingsPerPlant, sysUserID), costSettingsPerPlant.getID());
		// No updated row raises NO_DATA_FOUND as the SQLException vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes from index on in column order and returns the next free index; the timestamp is the
	 * current time, not the object's.
	 */
	private int bind(PreparedStatement stmt, int index, CostSettingsPerPlant costSettingsPerPlant, long sysUserID) throws SQLException {
		setID(stmt, index++, costSettingsPerPlant.getPlant());
		setID(stmt, index++, costSettingsPerPlant.getCostPriceList());
		stmt.setDouble(index++, costSettingsPerPlant.getCostPriceFactor());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is written as NUMERIC NULL; otherwise it is written as the referenced
	 * ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CostSettingsPerPlant costSettingsPerPlant) throws Exception {
		stmt.setLong(1, costSettingsPerPlant.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No row for the key raises NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, costSettingsPerPlant);
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CostSettingsPerPlant> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostSettingsPerPlant> result = new ArrayList<>();
		try {
			// A null fragment drops both the WHERE clause and the bind values, so all settings are
			// read, ordered by plant.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from COSTSETTINGSPERPLANT"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by PLANT_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CostSettingsPerPlant costSettingsPerPlant = new CostSettingsPerPlant();
				readRow(rs, costSettingsPerPlant);
				result.add(costSettingsPerPlant);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, CostSettingsPerPlant costSettingsPerPlant) throws SQLException {
		costSettingsPerPlant.setID(rs.getLong(1));
		// Calling wasNull right after each getLong keeps a NULL reference null rather than an
		// object with ID 0; a NULL factor reads as 0.0.
		long id = rs.getLong(2);
		costSettingsPerPlant.setPlant(rs.wasNull() ? null : new Plant(id));
		id = rs.getLong(3);
		costSettingsPerPlant.setCostPriceList(rs.wasNull() ? null : new CostPriceList(id));
		costSettingsPerPlant.setCostPriceFactor(rs.getDouble(4));
		costSettingsPerPlant.setSystemUserID(rs.getLong(5));
		costSettingsPerPlant.setTimestamp(rs.getTimestamp(6));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names not listed, such as TIMESTAMP, pass through unchanged.
		switch (property) {
		case "ID":
			return "COSTSETTINGSPERPLANT_ID";
		case "plant":
			return "PLANT_ID";
		case "costPriceList":
			return "COSTPRICELIST_ID";
		case "costPriceFactor":
			return "COSTPRICEFACTOR";
		default:
			return property;
		}
	}
}
