/*
 * Stores and queries the links between business units and repair types in REPAIRTYPESPERBU. The
 * constructor hands the insert, update and delete SQL to the superclass, which drives create,
 * store and remove; these only bind parameters in the order those statements expect, with the
 * business unit as parent ID and the repair type ID as the second key. The other public methods
 * run their own queries on the connection from Transaction: loading, deleting and counting links,
 * and loading active repair-category types with descriptions in session languages. Errors go to
 * ExceptionHandlerServer, and statements are closed in finally blocks.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Activity;
import obvatia.bl.scan.RepairType;
import obvatia.bl.scan.RepairTypesPerBU;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDRepairTypesPerBU extends PDPOChild<RepairTypesPerBU> implements IPDRepairTypesPerBU
{
	public PDRepairTypesPerBU()
	{
		// The SQL builders are static because they are called before the superclass constructor
		// has run.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 * Reads every link row of one business unit and builds a RepairTypesPerBU for each, keyed by
	 * the REPAIRTYPE_ID column.
	 */
	public ArrayList<RepairTypesPerBU> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<RepairTypesPerBU> al = null;

		try
		{
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<RepairTypesPerBU>();
			
			while ( rs.next() )
			{
				rs.getLong(1);

				int idx = 1;
				RepairTypesPerBU repairtypesperbu = new RepairTypesPerBU(rs.getLong(idx++));
				
				// Skips the BUSINESSUNIT_ID column, which always equals the bound parentID, so the
				// next reads hit SYSTEMUSER_ID and TIMESTAMP.
				idx++;
				genericLoadInfo(repairtypesperbu,RepairType.class);
				repairtypesperbu.setSystemUserID(rs.getLong(idx++));
				repairtypesperbu.setTimestamp(rs.getTimestamp(idx++));
				al.add(repairtypesperbu);
				
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(rs);
				if(stmtLoadAll != null) stmtLoadAll.close();
			}
			catch (Exception e) 
			{
				ExceptionHandlerServer.handle(e);
			}
		}

		return al;
	}

	/**
	 * Binds in insert column order: business unit, repair type, user, time. No new key is
	 * generated; the row is identified by the pair, so the object's own ID is returned.
	 */
	protected long create(PreparedStatement stmt, long parentID, RepairTypesPerBU po, long sysUserID) throws java.sql.SQLException
	{
		Timestamp sysDate = new Timestamp(System.currentTimeMillis());

		int idx = 1;

		stmt.setLong(idx++, parentID);
		stmt.setLong(idx++, po.getID());
		stmt.setLong(idx++, sysUserID);
		stmt.setTimestamp(idx++, sysDate);

		stmt.execute();

		return po.getID();
	}

	protected void store(PreparedStatement stmt, long parentID, RepairTypesPerBU po, long sysUserID) throws java.sql.SQLException
	{
		Timestamp sysDate = new Timestamp(System.currentTimeMillis());

		int idx = 1;
		// The SET values are bound first and the two WHERE keys last, matching the placeholder
		// order of getSQLUpdate.
		stmt.setLong(idx++, sysUserID);
		stmt.setTimestamp(idx++, sysDate);

		stmt.setLong(idx++, parentID);
		stmt.setLong(idx++, po.getID());
		int rows = stmt.executeUpdate();
		// Zero updated rows means the business unit and repair type pair does not exist, which is
		// reported as NO_DATA_FOUND.
		if (rows == 0)
		{
			throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	protected void remove(PreparedStatement stmt, long parentID, RepairTypesPerBU po) throws java.sql.SQLException
	{
		int idx = 1;
		stmt.setLong(idx++, parentID);
		stmt.setLong(idx++, po.getID());
		int result = stmt.executeUpdate();
		if(result < 1) throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
	}
	
	/**
	 * Deletes one link through the inherited REMOVE statement, bound as business unit then repair
	 * type; deleting a missing pair raises NO_DATA_FOUND, which the handler receives.
	 */
	public void removeRepairTypesPerBU(long parentID, long repairTypeID ) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
			
		try
		{
			stmt = con.prepareStatement(REMOVE);
			stmt.setLong(1, parentID);
			stmt.setLong(2, repairTypeID);
			int result = stmt.executeUpdate();
			if(result < 1) throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try
			{
				DbUtils.close(stmt);
			}
			catch (Exception e) 
			{
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	public long getParentID(PersistentObject po)
	{
		RepairTypesPerBU repairtypesperbu = (RepairTypesPerBU)po;
		return -1;
	}
	
	public String getErrorMessage(PersistentObject po)
	{
		RepairTypesPerBU repairtypesperbu = (RepairTypesPerBU)po;
		return "formatted message here";
	}

	private static String getSQLSelectAll()
	{
		return "select REPAIRTYPE_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP from REPAIRTYPESPERBU where BUSINESSUNIT_ID = ?";
	}

	private static String getSQLInsert()
	{
		return "insert into REPAIRTYPESPERBU (BUSINESSUNIT_ID, REPAIRTYPE_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( "+getParams(4)+" )";
	}

	private static String getSQLUpdate()
	{
		return "update REPAIRTYPESPERBU set SYSTEMUSER_ID = ?, TIMESTAMP = ?  where BUSINESSUNIT_ID = ? and REPAIRTYPE_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return "delete from REPAIRTYPESPERBU where BUSINESSUNIT_ID = ? and REPAIRTYPE_ID = ? ";
	}

	/**
	 * Loads the active repair types of the current business unit; if none are assigned,
	 * all active repair types are loaded.
	 * 
	 * @param customerOwned - if true, repair types selectable for customer owned are loaded, otherwise for not customer owned.
	 */
	public ArrayList loadRepairTypes(boolean customerOwned, long customerID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		// These constants set the filters shared by both queries; only SELECTABLE_FOR depends on
		// the argument, so customerOwned true matches types with SELECTABLEFOR 0 or 2, false
		// matches 0 or 1.
		final int MAX_REPAIR_USAGE = 1;                   // RepairUsage R.REPAIRUSAGE <= 1
		final int BASE_SELECTABLE_FOR = 0;                // SelectableFor R.SELECTABLEFOR = 0
		final int SELECTABLE_FOR = customerOwned ? 2 : 1; // SelectableFor R.SELECTABLEFOR = 2 - customer owned, 1 - not customer owned
		final int REPAIR_CATEGORY = 1;                    // RepairCategory R.CATEGORY = 1 (Repair)

		try
		{
			String selectRepairTypesBU = 
					"SELECT RB.REPAIRTYPE_ID, R.CODE, R.ACTIVE, R.DEFAULTFOR, R.DEFAULTTIME, R.LEGACYCODE, R.SYSTEMUSER_ID, R.TIMESTAMP, " +
					       		   "R.AUTOADDONREPAIRSCAN, R.CATEGORY, R.SELECTABLEFOR, R.ACTIVITY_ID, " +
					       getCFsDescriptionSubSelect("R.REPAIRTYPE_ID","REPAIRTYPE") +
					" FROM REPAIRTYPESPERBU RB, REPAIRTYPE R" +
					" WHERE RB.REPAIRTYPE_ID = R.REPAIRTYPE_ID " +
					" AND RB.BUSINESSUNIT_ID = ? " +
					" AND R.ACTIVE = ?  " +
					" AND R.REPAIRUSAGE <= ? " +
					" AND ( R.SELECTABLEFOR = ? OR R.SELECTABLEFOR = ? ) " +
					" AND R.CATEGORY = ?  ";
			stmt = con.prepareStatement(selectRepairTypesBU + " ORDER BY R.CODE ");
			int bindIdx = 1;
			// The language ID is bound first because the description subselect inside the column
			// list holds the earliest placeholder, ahead of the WHERE clause.
			stmt.setLong(bindIdx++,getSession().getCurrentLanguage().getID());
			stmt.setLong(bindIdx++,getSession().getCurrentBusinessUnit().getID());
			stmt.setString(bindIdx++, "Y");
			stmt.setInt(bindIdx++, MAX_REPAIR_USAGE);
			stmt.setInt(bindIdx++, BASE_SELECTABLE_FOR);
			stmt.setInt(bindIdx++, SELECTABLE_FOR);
			stmt.setInt(bindIdx++, REPAIR_CATEGORY);
			rs = stmt.executeQuery();
			al = new ArrayList();
			
			while ( rs.next() )
			{
				int idx = 1;
				RepairTypesPerBU repairtypesperbu = new RepairTypesPerBU(rs.getLong(idx++));
				repairtypesperbu.setCode(rs.getString(idx++));
				repairtypesperbu.setActive("Y".equals(rs.getString(idx++)));
				repairtypesperbu.setDefaultFor(rs.getInt(idx++));
				repairtypesperbu.setDefaultTime(rs.getInt(idx++));
				repairtypesperbu.setLegacyCode(rs.getString(idx++));
				repairtypesperbu.setSystemUserID(rs.getLong(idx++));
				repairtypesperbu.setTimestamp(rs.getTimestamp(idx++));
				repairtypesperbu.setAutoAddRepairScan("Y".equals(rs.getString(idx++)));
				repairtypesperbu.setCategory(rs.getInt(idx++));
				repairtypesperbu.setSelectableFor(rs.getInt(idx++));
				
				// ACTIVITY_ID can be NULL; getLong then yields 0, so wasNull decides whether an
				// Activity is attached at all.
				long activityID = rs.getLong(idx++);
				if (!rs.wasNull())
				{
					repairtypesperbu.setActivity(new Activity(activityID));		
				}
            	repairtypesperbu.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
				
				al.add(repairtypesperbu);
			}
			
			// When the session's business unit has no matching links, the list is refilled from
			// all repair types. The fallback adds RepairType objects rather than RepairTypesPerBU
			// and applies no REPAIRUSAGE filter.
			if (al.size() < 1) // fallback
			{
				// The first result set and statement are closed here because the variables are
				// reused for the fallback query and the finally block closes only the last pair.
				rs.close(); stmt.close();
				
				String selectRepairTypes =
						"SELECT R.REPAIRTYPE_ID, R.CODE, R.ACTIVE, R.DEFAULTFOR, R.DEFAULTTIME, R.LEGACYCODE, R.SYSTEMUSER_ID, R.TIMESTAMP, " +
						       		   "R.AUTOADDONREPAIRSCAN, R.CATEGORY, R.SELECTABLEFOR, R.ACTIVITY_ID, " +
						       getCFsDescriptionSubSelect("R.REPAIRTYPE_ID","REPAIRTYPE") +
						" FROM REPAIRTYPE R" +
						" WHERE " +
						" R.ACTIVE = ?" +
						" AND ( R.SELECTABLEFOR = ? OR R.SELECTABLEFOR = ? ) " +
						" AND R.CATEGORY = ?  ";
				String sqlString = selectRepairTypes + " ORDER BY R.CODE ";
				stmt = con.prepareStatement(sqlString);
				bindIdx = 1;
				// Same bind order as above without the business unit and usage values, since the
				// fallback query has neither condition.
				stmt.setLong(bindIdx++,getSession().getCurrentLanguage().getID());
				stmt.setString(bindIdx++, "Y");
				stmt.setInt(bindIdx++, BASE_SELECTABLE_FOR);
				stmt.setInt(bindIdx++, SELECTABLE_FOR);
				stmt.setInt(bindIdx++, REPAIR_CATEGORY);
				rs = stmt.executeQuery();
				
				while ( rs.next() )
				{
					rs.getLong(1);
					int idx = 1;
					RepairType repairtype = new RepairType(rs.getLong(idx++));
					repairtype.setCode(rs.getString(idx++));
					repairtype.setActive("Y".equals(rs.getString(idx++)));
					repairtype.setDefaultFor(rs.getInt(idx++));
					repairtype.setDefaultTime(rs.getInt(idx++));
					repairtype.setLegacyCode(rs.getString(idx++));
					repairtype.setSystemUserID(rs.getLong(idx++));
					repairtype.setTimestamp(rs.getTimestamp(idx++));
					repairtype.setAutoAddRepairScan("Y".equals(rs.getString(idx++)));
					repairtype.setCategory(rs.getInt(idx++));
					repairtype.setSelectableFor(rs.getInt(idx++));
				
					long activityID = rs.getLong(idx++);
					if (!rs.wasNull())
					{
						repairtype.setActivity(new Activity(activityID));		
					}
        	    	repairtype.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
					al.add(repairtype);
				}
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}

		return al;
	}
	
	public int getNoOfRepairTypesPerBU(long businessUnitID) throws ServerArchipelException
	{
		// The always-true "0 = 0" lets the selection criteria be appended as further conditions.
		String sqlString = "SELECT COUNT(*) FROM REPAIRTYPESPERBU WHERE 0 = 0";
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("BUSINESSUNIT_ID", 1, businessUnitID, 9);
		// A missing or unconvertible count falls back to 0.
		return ABSNumberUtils.toInt(selectOneColumnGeneric(sqlString,sc), 0);
	}

	
	public List<RepairTypeDTO> getAllRepairTypesPerBusinessUnitAndUsage(long businessUnitID,int repairUsage) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		List<RepairTypeDTO> repairTypes = new ArrayList<RepairTypeDTO>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;

		try {
			// Descriptions are joined twice, once per language, with outer joins so that a repair
			// type without a description or image is still returned.
			String sqlStatement = "select RT.REPAIRTYPE_ID,\r\n" + 
					"       RTD.DESCRIPTION,\r\n" + 
					"       RTD2.DESCRIPTION,\r\n" + 
					"       RT.CODE,\r\n" + 
					"       I.IMAGE,\r\n" + 
					"       RT.AUTOADDONREPAIRSCAN,\r\n" + 
					"       RT.SEQUENCENUMBER,\r\n" + 
					"       RT.DEFAULTTIME,\r\n" + 
					"       RT.ALLOWMANUALPRICE\r\n" + 
					"  from REPAIRTYPESPERBU RTPB\r\n" + 
					"  join REPAIRTYPE RT\r\n" + 
					"    on RT.REPAIRTYPE_ID = RTPB.REPAIRTYPE_ID\r\n" + 
					"  left outer join REPAIRTYPE_DESC RTD\r\n" + 
					"    on RTD.REPAIRTYPE_ID = RT.REPAIRTYPE_ID\r\n" + 
					"   and RTD.LANGUAGE_ID = ?\r\n" + 
					"  left outer join REPAIRTYPE_DESC RTD2\r\n" + 
					"    on RTD2.REPAIRTYPE_ID = RT.REPAIRTYPE_ID\r\n" + 
					"   and RTD2.LANGUAGE_ID = ?\r\n" + 
					"  left outer join IMAGE I\r\n" + 
					"    on I.IMAGE_ID = RT.IMAGE_ID\r\n" + 
					" where RTPB.BUSINESSUNIT_ID = ?\r\n" + 
					"   and RT.ACTIVE = ?\r\n" + 
					"   and RT.CATEGORY = ?\r\n" + 
					(repairUsage != 3 ? "   and (RT.REPAIRUSAGE = ? or RT.REPAIRUSAGE = ?)" : "   and RT.REPAIRUSAGE = ?");
			stmt = con.prepareStatement(sqlStatement);
			// The first description uses the user profile language and the second the language of
			// the current business unit's plant.
			stmt.setLong(index++, getSession().getSysUserProfile().getLanguage().getID());
			stmt.setLong(index++, getSession().getCurrentBusinessUnit().getPlant().getLanguage().getID());
			stmt.setLong(index++, businessUnitID);
			stmt.setString(index++, "Y");
			stmt.setInt(index++, 1); //Repair Category
			if(repairUsage != 3) {
				stmt.setInt(index++, 0); //Repair usage
			}
			// The given usage is always the last placeholder, whichever branch built the
			// statement.
			stmt.setInt(index, repairUsage); //Repair usage
			rs = stmt.executeQuery();
			// Mapping from the result set to DTOs is left to RepairTypeDTO, so the column order
			// above must match what that method reads.
			repairTypes = RepairTypeDTO.getAllRepairTypesFromResultSet(rs);
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return repairTypes;
	}

}
