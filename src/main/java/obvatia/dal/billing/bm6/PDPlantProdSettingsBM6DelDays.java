/*
 * Maps rows of PLANTPRODSETTINGSBM6DELDAYS to PlantProdSettingsBM6DelDays objects and back; each
 * row is keyed by a parent settings ID plus a deliveries-per-week count. Reads go through loadAll,
 * which returns every row of one parent, or load, which fetches one row by the composite key; both
 * fill the non-key columns through readDataIntoObject. Writes go through
 * createOrStorePlantProductSettingsBM6DelDays. It first reloads the stored row to decide the two
 * changed flags, then upserts with a single MERGE. Each statement runs on the connection from
 * Transaction, and caught exceptions are handed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.PlantProdSettingsBM6;
import obvatia.bl.billing.bm6.PlantProdSettingsBM6DelDays;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantProdSettingsBM6DelDays extends PDPOChild<PlantProdSettingsBM6DelDays> implements IPDPlantProdSettingsBM6DelDays{

	public PDPlantProdSettingsBM6DelDays() {
		// Insert, update and delete SQL are handed to the PDPOChild superclass; the delete matches
		// both key columns, so only the entry with that deliveries-per-week value under that
		// parent is removed, not the parent's whole set.
		super(getSQLInsert(), getSQLUpdate(),
				new StringBuilder(" delete from PLANTPRODSETTINGSBM6DELDAYS")
				.append(" where PLANTPRODSETTINGSBM6_ID = ?")
				.append(" and DELIVERIESPERWEEK = ?").toString());
		// LOAD gets the same composite-key select that load() binds.
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Returns one object per row of the given parent, in whatever order the database yields, since
	 * the select has no ORDER BY; a parent with no rows gives an empty list. Each object's parent
	 * is a new PlantProdSettingsBM6 built from the ID alone.
	 */
	@Override
	public ArrayList<PlantProdSettingsBM6DelDays> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PlantProdSettingsBM6DelDays> al = null;
		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<>();
			while (rs.next()) {
				int index = 1;
				//plantprodsettingsbm6_id, deliveriesperweek
				PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays = new PlantProdSettingsBM6DelDays();
				plantProdSettingsBM6DelDays.setPlantProdSettingsBM6(new PlantProdSettingsBM6(rs.getLong(index++)));
				plantProdSettingsBM6DelDays.setDeliveriesPerWeek(rs.getInt(index++));
				// After the two key reads index is 3, which matches the column order of
				// getSQLSelectAll, so readDataIntoObject starts at CIRCINVENTORYMULTIPLIER.
				readDataIntoObject(plantProdSettingsBM6DelDays, rs, index);
				al.add(plantProdSettingsBM6DelDays);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/**
	 * Fills the passed object in place, so its parent and deliveries per week must be set before
	 * the call; if no row matches, the method returns and the object keeps whatever values it
	 * already had.
	 */
	@Override
	public void load(PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plantProdSettingsBM6DelDays.getPlantProdSettingsBM6().getID());
			stmt.setInt(2, plantProdSettingsBM6DelDays.getDeliveriesPerWeek());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return;
			}
			// data columns start after the two key columns
			int index = 3;
			readDataIntoObject(plantProdSettingsBM6DelDays, rs, index);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
	/**
	 * Reads the six data columns from index onward in the order CIRCINVENTORYMULTIPLIER,
	 * CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID,
	 * TIMESTAMP; both select statements list them in this order after the keys, so reordering
	 * columns means changing all three places.
	 */
	private void readDataIntoObject(PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays, ResultSet rs, int index) throws SQLException {
		double circInventoryMultiplier = rs.getDouble(index++);
		// JDBC getDouble returns 0 for SQL NULL, so wasNull is what tells a stored 0.0 apart from
		// a missing value, which becomes a null multiplier.
		if (!rs.wasNull()) {
			plantProdSettingsBM6DelDays.setCircInventoryMultiplier(circInventoryMultiplier);
		} else {
			plantProdSettingsBM6DelDays.setCircInventoryMultiplier(null);
		}
		// Only the exact string "Y" reads as true; "N", NULL or any other text reads as false.
		plantProdSettingsBM6DelDays.setChangedCircInvMultiplier("Y".equals(rs.getString(index++)));
		double loadPercentPerDay = rs.getDouble(index++);
		if (!rs.wasNull()) {
			plantProdSettingsBM6DelDays.setLoadPercentPerDay(loadPercentPerDay);
		} else {
			plantProdSettingsBM6DelDays.setLoadPercentPerDay(null);
		}
		plantProdSettingsBM6DelDays.setChangedLoadPercPerDay("Y".equals(rs.getString(index++)));
		plantProdSettingsBM6DelDays.setSystemUserID(rs.getLong(index++));
		// TIMESTAMP is the last column, so index is not advanced further.
		plantProdSettingsBM6DelDays.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Returns the parent's ID, or -1 when there is no parent or its ID is below 1; a parent with
	 * ID 0, for example, gives -1.
	 */
	@Override
	public long getParentID(PersistentObject po) {
		PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays = (PlantProdSettingsBM6DelDays) po;
		if (plantProdSettingsBM6DelDays.getPlantProdSettingsBM6() != null && plantProdSettingsBM6DelDays.getPlantProdSettingsBM6().getID() >= 1){
			return plantProdSettingsBM6DelDays.getPlantProdSettingsBM6().getID();
		} else {
			return -1;
		}
	}
	
	@Override
	public String getErrorMessage(PersistentObject po) {
		PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays = (PlantProdSettingsBM6DelDays) po;
		return plantProdSettingsBM6DelDays.toString();
	}

	/**
	 * Has one placeholder, the parent ID, which loadAll binds.
	 */
	private static String getSQLSelectAll() {
		return new StringBuilder(" select PLANTPRODSETTINGSBM6_ID, DELIVERIESPERWEEK, ")
				.append("CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP ")
				.append(" from PLANTPRODSETTINGSBM6DELDAYS ")
				.append(" where PLANTPRODSETTINGSBM6_ID = ? ")
				.toString();
	}
	

	/**
	 * Has two placeholders, parent ID then deliveries per week, bound in that order by load.
	 */
	private static String getSQLSelectOneRecord() {
		return new StringBuilder(" select PLANTPRODSETTINGSBM6_ID, DELIVERIESPERWEEK, ")
				.append("CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP ")
				.append(" from PLANTPRODSETTINGSBM6DELDAYS ")
				.append(" where PLANTPRODSETTINGSBM6_ID = ?")
				.append(" and DELIVERIESPERWEEK = ?")
				.toString();
	}
	
	/**
	 * The column list here fixes the bind order of the eight insert values.
	 */
	private static String getSQLInsert() {
		return new StringBuilder(" insert into PLANTPRODSETTINGSBM6DELDAYS ")
				.append(" (PLANTPRODSETTINGSBM6_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP ) ")
				.append(" values ( ").append(getParams(8)).append(" )")
				.toString();
	}
	
	/**
	 * The six SET placeholders come before the two key placeholders, so binding starts with the
	 * data values and ends with parent ID and deliveries per week.
	 */
	private static String getSQLUpdate() {
		return new StringBuilder(" update PLANTPRODSETTINGSBM6DELDAYS ")
				.append(" set ")
				.append(" CIRCINVENTORYMULTIPLIER = ?, CHANGEDCIRCINVMULTIPLIER = ?, LOADPERCENTPERDAY = ?, CHANGEDLOADPERCPERDAY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ")
				.append(" where PLANTPRODSETTINGSBM6_ID = ?")
				.append(" and DELIVERIESPERWEEK = ?")
				.toString();
	}
	
	/**
	 * Compares the incoming values with the stored ones and sets the changed flags; it only ever
	 * sets a flag to true, so a flag already true on the incoming object stays true even when its
	 * value is unchanged.
	 */
	private void actionsBeforeCreateOrStore (PlantProdSettingsBM6DelDays newPlantProdSettingsBM6DelDays) throws ServerArchipelException {
		PlantProdSettingsBM6DelDays oldPlantProdSettingsBM6DelDays = new PlantProdSettingsBM6DelDays();
		try {
			oldPlantProdSettingsBM6DelDays.setPlantProdSettingsBM6(newPlantProdSettingsBM6DelDays.getPlantProdSettingsBM6());
			oldPlantProdSettingsBM6DelDays.setDeliveriesPerWeek(newPlantProdSettingsBM6DelDays.getDeliveriesPerWeek());
			// The old object takes the new object's key so load can find the stored row; if
			// anything escapes from load, old becomes null and every non-null new value counts as
			// changed.
			load(oldPlantProdSettingsBM6DelDays);
		} catch (Exception ex) {
			oldPlantProdSettingsBM6DelDays = null;
		}
		
		/**
		 * check CircInventoryMultiplier
		 */
		Double oldCircInventoryMultiplier = oldPlantProdSettingsBM6DelDays != null && oldPlantProdSettingsBM6DelDays.getCircInventoryMultiplier() != null ? oldPlantProdSettingsBM6DelDays.getCircInventoryMultiplier() : null;
		
		
		// The multiplier counts as changed when exactly one side is null or both differ by double
		// comparison. For example, old 1.5 to new 2.0, old null to new 1.5, and old 1.5 to new
		// null all set the flag; both null or both 1.5 leave it as it was.
		if ((newPlantProdSettingsBM6DelDays.getCircInventoryMultiplier() != null
				&&	(oldCircInventoryMultiplier == null || (newPlantProdSettingsBM6DelDays.getCircInventoryMultiplier().doubleValue() != oldCircInventoryMultiplier.doubleValue())))
				|| (newPlantProdSettingsBM6DelDays.getCircInventoryMultiplier() == null && oldCircInventoryMultiplier != null)){
			newPlantProdSettingsBM6DelDays.setChangedCircInvMultiplier(true);
		}
		
		/**
		 * check loadPercentPerDay
		 */
		Double oldLoadPercentPerDay = oldPlantProdSettingsBM6DelDays != null && oldPlantProdSettingsBM6DelDays.getLoadPercentPerDay() != null ? oldPlantProdSettingsBM6DelDays.getLoadPercentPerDay() : null;
		// Same rules as the multiplier check: a value appearing, disappearing or differing from
		// the stored one sets the flag.
		if ((newPlantProdSettingsBM6DelDays.getLoadPercentPerDay() != null
				&&	(oldLoadPercentPerDay == null || (newPlantProdSettingsBM6DelDays.getLoadPercentPerDay().doubleValue() != oldLoadPercentPerDay.doubleValue())))
				|| (newPlantProdSettingsBM6DelDays.getLoadPercentPerDay() == null && oldLoadPercentPerDay != null)){
			newPlantProdSettingsBM6DelDays.setChangedLoadPercPerDay(true);
		} 
	}

	/**
	 * Runs the flag check before building the statement, so the Y/N values bound below reflect the
	 * comparison with the stored row. The MERGE inserts when no row has both key values and
	 * otherwise updates the six data columns, so a single call serves for both create and store.
	 */
	@Override
	public void createOrStorePlantProductSettingsBM6DelDays(PlantProdSettingsBM6DelDays plantProdSettingsBM6DelDays) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		actionsBeforeCreateOrStore(plantProdSettingsBM6DelDays);
		try {
			// The source row selects the eight bind values from dual; the ON clause matches on the
			// two key columns, which the update branch leaves untouched.
			sqlStatement = 
			new StringBuilder("merge into PLANTPRODSETTINGSBM6DELDAYS PGBM6DELDAYS \r\n")
			.append(" using (select ? PLANTPRODSETTINGSBM6_ID, ? DELIVERIESPERWEEK, ? CIRCINVENTORYMULTIPLIER, \r\n")
			.append("               ? CHANGEDCIRCINVMULTIPLIER, ? LOADPERCENTPERDAY, ? CHANGEDLOADPERCPERDAY, \r\n")
			.append("               ? SYSTEMUSER_ID, ? TIMESTAMP from dual ) PG \r\n")
			.append(" on (PGBM6DELDAYS.PLANTPRODSETTINGSBM6_ID = PG.PLANTPRODSETTINGSBM6_ID and PGBM6DELDAYS.DELIVERIESPERWEEK = PG.DELIVERIESPERWEEK) \r\n")
			.append(" when matched then\r\n" + 
					"  update\r\n" + 
					"     set         \r\n" + 
					"      PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER = PG.CIRCINVENTORYMULTIPLIER,      \r\n" + 
					"      PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER = PG.CHANGEDCIRCINVMULTIPLIER,         \r\n" + 
					"      PGBM6DELDAYS.LOADPERCENTPERDAY = PG.LOADPERCENTPERDAY,          \r\n" + 
					"      PGBM6DELDAYS.CHANGEDLOADPERCPERDAY = PG.CHANGEDLOADPERCPERDAY,         \r\n" + 
					"      PGBM6DELDAYS.SYSTEMUSER_ID = PG.SYSTEMUSER_ID,      \r\n" + 
					"      PGBM6DELDAYS.TIMESTAMP =  PG.TIMESTAMP\r\n" + 
					" when not matched then\r\n" + 
					"  insert\r\n" + 
					"    (PGBM6DELDAYS.PLANTPRODSETTINGSBM6_ID, \r\n" + 
					"     PGBM6DELDAYS.DELIVERIESPERWEEK, \r\n" + 
					"     PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER, \r\n" + 
					"     PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER, \r\n" + 
					"     PGBM6DELDAYS.LOADPERCENTPERDAY, \r\n" + 
					"     PGBM6DELDAYS.CHANGEDLOADPERCPERDAY, \r\n" + 
					"     PGBM6DELDAYS.SYSTEMUSER_ID, \r\n" + 
					"     PGBM6DELDAYS.TIMESTAMP) \r\n" + 
					"  values \r\n" + 
					"   ( PG.PLANTPRODSETTINGSBM6_ID, \r\n" + 
					"     PG.DELIVERIESPERWEEK, \r\n" + 
					"     PG.CIRCINVENTORYMULTIPLIER, \r\n" + 
					"     PG.CHANGEDCIRCINVMULTIPLIER, \r\n" + 
					"     PG.LOADPERCENTPERDAY, \r\n" + 
					"     PG.CHANGEDLOADPERCPERDAY, \r\n" + 
					"     PG.SYSTEMUSER_ID, \r\n" + 
					"     PG.TIMESTAMP)").toString();
			
			
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// Bind order follows the select list in the USING clause: parent ID, deliveries per
			// week, then the six data columns.
			stmt.setLong(index++, plantProdSettingsBM6DelDays.getPlantProdSettingsBM6().getID());
			stmt.setLong(index++, plantProdSettingsBM6DelDays.getDeliveriesPerWeek());
			if (plantProdSettingsBM6DelDays.getCircInventoryMultiplier() != null){
				stmt.setDouble(index++, plantProdSettingsBM6DelDays.getCircInventoryMultiplier());
			} else {
				// A null multiplier is bound as a NUMERIC NULL so the column stays empty rather
				// than 0.
				stmt.setNull(index++, Types.NUMERIC);
			}
			stmt.setString(index++, plantProdSettingsBM6DelDays.isChangedCircInvMultiplier() ? "Y" : "N");
			if (plantProdSettingsBM6DelDays.getLoadPercentPerDay() != null){
				stmt.setDouble(index++, plantProdSettingsBM6DelDays.getLoadPercentPerDay());
			} else {
				stmt.setNull(index++, Types.NUMERIC);
			}
			stmt.setString(index++, plantProdSettingsBM6DelDays.isChangedLoadPercPerDay() ? "Y" : "N");
			// The user ID comes from this DAO's getSysUserID and the timestamp is always the
			// current time, so the object's own user ID and timestamp fields are not written.
			stmt.setLong(index++, this.getSysUserID());
			stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
			stmt.execute();
		} catch (Exception e){
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PlantProdSettingsBM6DelDays po, long sysUserID)
			throws Exception {
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PlantProdSettingsBM6DelDays po, long sysUserID)
			throws Exception {
	}

	
}
