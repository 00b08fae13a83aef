/*
 * Reads and writes the per-plant, per-product-group settings row in PLANTPGSETTINGSBM6 together
 * with its DelDays child rows. Loading binds plant and product group, fills the two nullable
 * numeric settings and their Y/N change flags, then fetches the child rows by the row's ID through
 * the child delegate. Saving goes through createOrStorePlantPGSettingsBM6 in a fixed order. First,
 * change flags are raised against the stored values. Then a merge on product group and plant
 * inserts or updates the row, the ID is read back, and flagged child rows are written. The
 * inherited create, store and getCollection hooks do no database work.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.PlantPGSettingsBM6;
import obvatia.bl.billing.bm6.PlantPGSettingsBM6DelDays;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.ProductGroup;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantPGSettingsBM6 extends PersistenceDelegate<PlantPGSettingsBM6> implements IPDPlantPGSettingsBM6 
{

	/**
	 * Child delegate through which DelDays rows are loaded, created, stored and merged; every
	 * child access in this class goes through it.
	 */
	private IPDPlantPGSettingsBM6DelDays pdPlantPGSettingsBM6DelDays;
	
	public PDPlantPGSettingsBM6()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		// REMOVE and LOCK_AND_GET_UPD_INFO match on the surrogate PLANTPGSETTINGSBM6_ID, while
		// LOAD matches on plant and product group.
		REMOVE = " delete from PLANTPGSETTINGSBM6 where PLANTPGSETTINGSBM6_ID = ? ";
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from PLANTPGSETTINGSBM6 where PLANTPGSETTINGSBM6_ID = ? for update ";
	}

	/**
	 * Fills the object from a statement prepared with LOAD text, binding plant and then product
	 * group. The result set is closed here, but the statement is left to the caller. If no row
	 * matches, the object keeps its values and no exception is raised. When a row is found, the
	 * DelDays list is replaced by the rows loaded for the ID just read.
	 */
	public void loadInfo(PreparedStatement stmt, PlantPGSettingsBM6 plantPGSettingsBM6) throws SQLException, ServerArchipelException
	{
		int index = 1;
		ResultSet rs = null;
		try 
		{
			stmt.setLong(index++, plantPGSettingsBM6.getPlant().getID());
			stmt.setLong(index++, plantPGSettingsBM6.getProductGroup().getID());
			rs = stmt.executeQuery();
			if (rs.next())
			{
				index = 1;
				plantPGSettingsBM6.setID(rs.getLong(index++));
				plantPGSettingsBM6.setPlant(new Plant(rs.getLong(index++)));
				plantPGSettingsBM6.setProductGroup(new ProductGroup(rs.getLong(index++)));
				// getDouble returns 0 for SQL NULL, so wasNull tells a stored 0 from a missing
				// value; a NULL column becomes a null multiplier rather than 0.0.
				final double oneOffPriceMultiplier = rs.getDouble(index++);
				if ( !rs.wasNull() )
				{
					plantPGSettingsBM6.setOneOffPriceMultiplier(oneOffPriceMultiplier);
				}
				else {
					plantPGSettingsBM6.setOneOffPriceMultiplier(null);        	
				}
				plantPGSettingsBM6.setChangedOneOffPriceMultiplier("Y".equals(rs.getString(index++)));
				final double inventoryMaintPerc = rs.getDouble(index++);
				if ( !rs.wasNull() )
				{
					plantPGSettingsBM6.setInventoryMaintPerc(inventoryMaintPerc);
				}
				else {
					plantPGSettingsBM6.setInventoryMaintPerc(null);        	
				}
				plantPGSettingsBM6.setChangedInventoryMaintPerc("Y".equals(rs.getString(index++)));
				plantPGSettingsBM6.setSystemUserID(rs.getLong(index++));
				plantPGSettingsBM6.setTimestamp(rs.getTimestamp(index++));

				// The child load needs the row's ID, so it runs only after setID above.
				plantPGSettingsBM6.setDelDaysPerWeek(getDelDays(plantPGSettingsBM6.getID()));
			}
		}
		finally {
			DbUtils.close(rs);
		}   	
	}

	/**
	 * Reloads only the DelDays list, using whatever ID the object already has.
	 */
	public void loadDetails(PlantPGSettingsBM6 plantPGSettingsBM6) throws ServerArchipelException
	{
		plantPGSettingsBM6.setDelDaysPerWeek(getDelDays(plantPGSettingsBM6.getID()));  	
	}

	private static String getSQLSelectOneRecord()
	{
		return " select PLANTPGSETTINGSBM6_ID,\r\n" + 
				"       PLANT_ID, \r\n" + 
				"       PRODUCTGROUP_ID, \r\n" + 
				"       ONEOFFPRICEMULTIPLIER, \r\n" + 
				"       CHANGEDONEOFFPRICEMULTIPLIER, \r\n" + 
				"       INVENTORYMAINTPERC, \r\n" + 
				"       CHANGEDINVENTORYMAINTPERC, \r\n" + 
				"       SYSTEMUSER_ID, \r\n" + 
				"       timestamp \r\n" + 
				"  from PLANTPGSETTINGSBM6 \r\n" + 
				" where PLANT_ID = ? \r\n" + 
				"   and PRODUCTGROUP_ID = ? \r\n ";
	}

	private static String getSQLInsert()
	{
		return " insert into PLANTPGSETTINGSBM6  (PLANTPGSETTINGSBM6_ID, PLANT_ID, PRODUCTGROUP_ID, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP )  values ( " + PersistenceDelegate.getParams(9) + " )";
	}

	private static String getSQLUpdate()
	{
		return " update PLANTPGSETTINGSBM6  set  PLANT_ID = ?, PRODUCTGROUP_ID = ?, ONEOFFPRICEMULTIPLIER = ?, CHANGEDONEOFFPRICEMULTIPLIER = ?, INVENTORYMAINTPERC = ?, CHANGEDINVENTORYMAINTPERC = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PLANTPGSETTINGSBM6_ID = ? ";
	}   

	private List<PlantPGSettingsBM6DelDays> getDelDays(long id) throws ServerArchipelException
	{
		return pdPlantPGSettingsBM6DelDays.loadAll(id);          
	}

	/**
	 * Creates every DelDays entry with no flag check, unlike actionsAfterCreateOrStore, which
	 * writes only flagged ones.
	 */
	protected void actionsAfterCreatePO(PlantPGSettingsBM6 obj) throws ServerArchipelException
	{
		for (PlantPGSettingsBM6DelDays plantPGBM6DelDays : obj.getDelDaysPerWeek())
		{
			pdPlantPGSettingsBM6DelDays.create(plantPGBM6DelDays);
		}
	}

	protected void actionsAfterStorePO(PlantPGSettingsBM6 obj) throws ServerArchipelException
	{
		for (PlantPGSettingsBM6DelDays plantPGBM6DelDays : obj.getDelDaysPerWeek())
		{
			pdPlantPGSettingsBM6DelDays.store(plantPGBM6DelDays);
		}
	}

	private void actionsAfterCreateOrStore(PlantPGSettingsBM6 obj) throws ServerArchipelException
	{
		if ((obj.getDelDaysPerWeek() != null && !obj.getDelDaysPerWeek().isEmpty()))
		{
			for (PlantPGSettingsBM6DelDays pgBM6DelDays : obj.getDelDaysPerWeek() )
			{        
				/// only inserted or updated rows are written
				if (pgBM6DelDays.getDbFlag() == 'I' || pgBM6DelDays.getDbFlag() == 'U')
				{
					// The parent reference is set before writing so the child row carries this
					// object, whose ID loadID has just read back.
					pgBM6DelDays.setPlantPGSettingsBM6(obj);
					pdPlantPGSettingsBM6DelDays.createOrStorePlantPGSettingsBM6DelDays(pgBM6DelDays);
				}
			}
		}
	}

	/**
	 * Raises the change flags by comparing incoming values with those loaded into a copy that has
	 * the same ID, plant and product group. Any failure while loading makes the old values count
	 * as absent, so every non-null new value then counts as changed. The flags are only ever set
	 * to true here, never cleared.
	 */
	private void actionsBeforeCreateOrStore(PlantPGSettingsBM6 plantPGSettingsBM6) throws ServerArchipelException
	{

		PlantPGSettingsBM6 oldPlantPGSettingsBM6 = new PlantPGSettingsBM6(plantPGSettingsBM6.getID());        
		oldPlantPGSettingsBM6.setPlant(plantPGSettingsBM6.getPlant());
		oldPlantPGSettingsBM6.setProductGroup(plantPGSettingsBM6.getProductGroup());

		try {
			loadInfo(oldPlantPGSettingsBM6);
		}
		catch (Exception ex) {         
			oldPlantPGSettingsBM6 = null;
		}
		Double oldInventoryMaintPerc = (oldPlantPGSettingsBM6 != null && oldPlantPGSettingsBM6.getInventoryMaintPerc() != null ? oldPlantPGSettingsBM6.getInventoryMaintPerc() : null);

		// A value counts as changed when it differs exactly as a double or when exactly one side
		// is null. Old 0.5 and new 0.5 leave the flag as it was; old null with new 2.0, or old 0.5
		// with new null, sets it.
		if ( (plantPGSettingsBM6.getInventoryMaintPerc() != null && (oldInventoryMaintPerc == null || plantPGSettingsBM6.getInventoryMaintPerc().doubleValue() != oldInventoryMaintPerc.doubleValue()))
				|| plantPGSettingsBM6.getInventoryMaintPerc() == null && oldInventoryMaintPerc != null  )
		{
			plantPGSettingsBM6.setChangedInventoryMaintPerc(true);        
		}
		Double oldOneOffPriceMultiplier = (oldPlantPGSettingsBM6 != null && oldPlantPGSettingsBM6.getOneOffPriceMultiplier() != null ? oldPlantPGSettingsBM6.getOneOffPriceMultiplier() : null);

		if ( (plantPGSettingsBM6.getOneOffPriceMultiplier() != null && (oldOneOffPriceMultiplier == null || plantPGSettingsBM6.getOneOffPriceMultiplier().doubleValue() != oldOneOffPriceMultiplier.doubleValue()))
				|| (plantPGSettingsBM6.getOneOffPriceMultiplier() == null && oldOneOffPriceMultiplier != null) )
		{
			plantPGSettingsBM6.setChangedOneOffPriceMultiplier(true);        
		}
	}  

	/**
	 * The ID has to be read back after the merge because a new row takes its ID from
	 * SEQ_PLANTPGSETTINGSBM6 inside the merge, and the child rows written afterwards need that ID.
	 */
	public void createOrStorePlantPGSettingsBM6(PlantPGSettingsBM6 plantPGSettingsBM6) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;

		actionsBeforeCreateOrStore(plantPGSettingsBM6);

		try {

			// The merge takes 16 parameters: product group and plant for the match, six for the
			// update branch, and eight for the insert branch, where values repeat because each
			// branch has its own placeholders.
			sqlStatement = " merge into PLANTPGSETTINGSBM6 PGBM6\r\n" + 
					"    using (select ? as PRODUCTGROUP_ID, ? as PLANT_ID from DUAL) PG \r\n" + 
					"    on (PGBM6.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID and PGBM6.PLANT_ID = PG.PLANT_ID) \r\n" + 
					"    when matched then \r\n" + 
					"     update \r\n" + 
					"        set  \r\n" + 
					"            PGBM6.ONEOFFPRICEMULTIPLIER = ?,   \r\n" + 
					"            PGBM6.CHANGEDONEOFFPRICEMULTIPLIER = ?,   \r\n" + 
					"            PGBM6.INVENTORYMAINTPERC = ?,   \r\n" + 
					"            PGBM6.CHANGEDINVENTORYMAINTPERC = ?, \r\n" + 
					"            PGBM6.SYSTEMUSER_ID = ?,  \r\n" + 
					"            PGBM6.TIMESTAMP = ?   \r\n" + 
					"    when not matched then \r\n" + 
					"     insert \r\n" + 
					"       (PGBM6.PLANTPGSETTINGSBM6_ID,  \r\n" + 
					"        PGBM6.PRODUCTGROUP_ID,   \r\n" + 
					"        PGBM6.PLANT_ID,   \r\n" + 
					"        PGBM6.ONEOFFPRICEMULTIPLIER, \r\n" + 
					"        PGBM6.CHANGEDONEOFFPRICEMULTIPLIER,  \r\n" + 
					"        PGBM6.INVENTORYMAINTPERC,  \r\n" + 
					"        PGBM6.CHANGEDINVENTORYMAINTPERC,  \r\n" + 
					"        PGBM6.SYSTEMUSER_ID,  \r\n" + 
					"        PGBM6.TIMESTAMP)  \r\n" + 
					"     values \r\n" + 
					"       (SEQ_PLANTPGSETTINGSBM6.nextval, ?, ?, ?, ?, ?, ?, ?, ?)  \r\n ";    

			DbUtils.close(stmt);
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// The using clause lists product group before plant, the reverse of the select
			// statements, so binding follows that order.
			stmt.setLong(index++, plantPGSettingsBM6.getProductGroup().getID());
			stmt.setLong(index++, plantPGSettingsBM6.getPlant().getID());

			if (plantPGSettingsBM6.getOneOffPriceMultiplier() != null) {
				stmt.setDouble(index++, plantPGSettingsBM6.getOneOffPriceMultiplier());        	
			}
			else {
				// Null numbers are bound as NUMERIC nulls, so clearing a value on the object
				// clears the column.
				stmt.setNull(index++, Types.NUMERIC);        	
			}        	         

			stmt.setString(index++, (plantPGSettingsBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N"));

			if (plantPGSettingsBM6.getInventoryMaintPerc() != null) {
				stmt.setDouble(index++, plantPGSettingsBM6.getInventoryMaintPerc());        	
			}
			else {
				stmt.setNull(index++, Types.NUMERIC);        	
			}        	         

			stmt.setString(index++, (plantPGSettingsBM6.isChangedInventoryMaintPerc() ? "Y" : "N"));        	
			stmt.setLong(index++, getSysUserID());        	
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));  
			// Insert-branch values start here and repeat the update values in the same order after
			// the two keys; only one branch runs, so only one of the two clock readings is stored.
			stmt.setLong(index++, plantPGSettingsBM6.getProductGroup().getID());
			stmt.setLong(index++, plantPGSettingsBM6.getPlant().getID());

			if (plantPGSettingsBM6.getOneOffPriceMultiplier() != null) {
				stmt.setDouble(index++, plantPGSettingsBM6.getOneOffPriceMultiplier());        	
			}
			else {
				stmt.setNull(index++, Types.NUMERIC);        	
			}        	         

			stmt.setString(index++, (plantPGSettingsBM6.isChangedOneOffPriceMultiplier() ? "Y" : "N"));

			if (plantPGSettingsBM6.getInventoryMaintPerc() != null) {
				stmt.setDouble(index++, plantPGSettingsBM6.getInventoryMaintPerc());        	
			}
			else {
				stmt.setNull(index++, Types.NUMERIC);        	
			}        	         

			stmt.setString(index++, (plantPGSettingsBM6.isChangedInventoryMaintPerc() ? "Y" : "N"));        	
			stmt.setLong(index++, getSysUserID());        	
			stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));  

			stmt.execute();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}  
		finally {
			DbUtils.close(stmt);        
		}

		loadID(plantPGSettingsBM6);
		actionsAfterCreateOrStore(plantPGSettingsBM6);
	}

	@SuppressWarnings("resource")
	private PlantPGSettingsBM6 loadID(PlantPGSettingsBM6 plantPGSettingsBM6) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try 
		{

			String sqlStatement = " select PLANTPGSETTINGSBM6_ID  from PLANTPGSETTINGSBM6  where PLANT_ID = ? and PRODUCTGROUP_ID = ? ";   	         

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, plantPGSettingsBM6.getPlant().getID());
			stmt.setLong(2, plantPGSettingsBM6.getProductGroup().getID());

			rs = stmt.executeQuery();
			if (rs.next()) {

				plantPGSettingsBM6.setID(rs.getLong(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);        
		}

		return plantPGSettingsBM6;
	}

	/**
	 * This override and store below run no statement; saving goes through
	 * createOrStorePlantPGSettingsBM6, which prepares its own merge.
	 */
	@Override
	public long create(PreparedStatement stmt, PlantPGSettingsBM6 obj, long sysUserID) throws Exception {return 0;}

	@Override
	public void store(PreparedStatement stmt, PlantPGSettingsBM6 obj, long sysUserID) throws Exception {}


	/**
	 * Returns a new empty list whatever the criteria.
	 */
	@Override
	public ArrayList<PlantPGSettingsBM6> getCollection(SelectionCriteria sc) throws ServerArchipelException {return new ArrayList<>();}
}
