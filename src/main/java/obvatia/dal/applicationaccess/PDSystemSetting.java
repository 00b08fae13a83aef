/*
 * Reads and writes per-plant system settings in the SYSTEMSETTING table over the JDBC connection
 * that Transaction supplies, with the pair name and plant_id as each row's key. The constructor
 * sets the LOAD and STORE SQL texts, whose placeholders loadInfo and store bind for a single
 * setting. The other methods build their own statements: a filtered list of active settings,
 * copying values between two plants that already hold settings, cloning a plant's rows into
 * another plant, and lighter per-plant lists and maps. SQL errors go to
 * ExceptionHandlerServer.handle; if it returns, each method returns whatever it had built so far,
 * or null for getSystemSettingCollection.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SettingGroup;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.applicationaccess.SystemSettingMin;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerBase;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Boolean columns are stored as the strings Y and N, and typeofvalue is kept only as its first
 * character.
 */
@Repository
public final class PDSystemSetting extends PersistenceDelegate<SystemSetting> implements IPDSystemSetting {

    public PDSystemSetting() {

        // Columns are read by position in loadInfo (3 to 14), so reordering this select list
        // breaks the mapping; columns 1 and 2 are the key and are not read back.
        LOAD =  " select name, plant_id, groupname, value, typeofvalue, factorydefault " +
                "       , defaultallowed, usedasdefault, minvalue, maxvalue, allowedchars, description " +
                "       , systemuser_id, timestamp from SYSTEMSETTING where name = ? and plant_id = ? ";

        // The placeholders run value, flag, user, timestamp, then the key name and plant_id, and
        // store binds them in that order.
        STORE = "update SYSTEMSETTING set value = ?, usedasdefault = ?, systemuser_id = ?, timestamp = ? " +
                " where name = ? and plant_id = ? ";
    }

    /**
     * Only value, usedasdefault and the audit fields change; group, limits, type and description
     * keep their stored values.
     */
    @Override
    public void store(PreparedStatement stmt, SystemSetting obj, long sysUserID) throws Exception {

        final SystemSetting ss = obj;

        stmt.setString(1, ss.getValue());
        // Written as Y or N so the "Y".equals checks in the readers turn it back into the same
        // boolean.
        stmt.setString(2, ss.isUseAsDefault() ? "Y" : "N");
        stmt.setLong(3, sysUserID);
        // The timestamp comes from the application server's clock at the moment of the call, not
        // from the database.
        stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
        stmt.setString(5, ss.getName());
        stmt.setLong(6, ss.getPlant().getID());

        final int rows = stmt.executeUpdate();

        // Zero rows means no setting with that name exists for that plant; it is reported as an
        // SQLException carrying NO_DATA_FOUND as its vendor code.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Fills the given object in place from its row; its name and plant must already be set, since
     * they form the key.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, SystemSetting obj) throws Exception {

        final SystemSetting ss = obj;

        stmt.setString(1, ss.getName());
        stmt.setLong(2, ss.getPlant().getID());

        ResultSet rs = null;

        try {
            rs = stmt.executeQuery();
            // A missing row is raised as NO_DATA_FOUND; the result set is still closed by the
            // finally block.
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            ss.setGroup(new SettingGroup(rs.getString(3)));
            ss.setValue(rs.getString(4));
            ss.setTypeOfValue(rs.getString(5).charAt(0));
            ss.setFactoryDefault(rs.getString(6));
            // Any value other than exactly Y, including null or a lower-case y, becomes false.
            ss.setDefaultAllowed("Y".equals(rs.getString(7)));
            ss.setUseAsDefault("Y".equals(rs.getString(8)));
            // getDouble yields 0 for SQL NULL, so an absent limit and a limit of 0 look the same
            // here.
            ss.setMinValue(rs.getDouble(9));
            ss.setMaxValue(rs.getDouble(10));
            ss.setAllowedChars(rs.getString(11));
            ss.setDescription(rs.getString(12));
            ss.setSystemUserID(rs.getLong(13));
            ss.setTimestamp(rs.getTimestamp(14));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Returns active settings only, filtered by plant and, when they are not null, by group name
     * and setting name. With shouldExcludeCurrentPlant the plant filter is inverted to every other
     * plant. For example, plantID 5, groupName X and name null appends the plant test and the
     * group test and binds 5 as parameter 1 and X as parameter 2.
     */
    @Override public ArrayList<SystemSetting> getSystemSettingCollection(long plantID, String groupName,
                                                              String name, boolean shouldExcludeCurrentPlant) throws ServerArchipelException {

		ResultSet rs = null;
        PreparedStatement stmt = null;
        ArrayList<SystemSetting> al = new ArrayList<>();
        SystemSetting ss = null;

        try {
            final Connection con = Transaction.getConnection();

            // The match on ABSADM is exact and case-sensitive; a missing profile or profile name
            // means the restricted view.
            final boolean isAbsAdmUser = getSession().getSysUserProfile() != null
                    && getSession().getSysUserProfile().getName() != null
                    && getSession().getSysUserProfile().getName().equals("ABSADM");

            final String sqlAdditional = " and sg.absaccessonly = 'N' ";

            // SETTINGGROUP is joined with the setting's group name used as a LIKE pattern, so one
            // setting can match several groups; distinct folds those duplicate rows back into one.
            String query = "select distinct SS.NAME, SS.PLANT_ID, SS.GROUPNAME, SS.VALUE, SS.TYPEOFVALUE, " +
                    " SS.FACTORYDEFAULT, SS.DEFAULTALLOWED, SS.USEDASDEFAULT, SS.MINVALUE, SS.MAXVALUE, " +
                    " SS.ALLOWEDCHARS, SS.DESCRIPTION, SS.SYSTEMUSER_ID, SS.TIMESTAMP, P.CODE, P.NAME  "
                    + " from SYSTEMSETTING SS, SETTINGGROUP SG, PLANT P " +
                    " where SS.ACTIVE = 'Y' and P.PLANT_ID = SS.PLANT_ID and SG.GROUPNAME like SS.GROUPNAME "
                    + (isAbsAdmUser ? "" : sqlAdditional);

            // The plant clause is always appended, so the plant id is always parameter 1.
            if (shouldExcludeCurrentPlant) {
                query += " and SS.PLANT_ID <> ? ";
            }
            else {
                query += " and SS.PLANT_ID = ? ";
            }

            if (groupName != null) {
                query += " AND SS.GROUPNAME = ? ";
            }

            if (name != null) {
                query += " AND SS.NAME = ? ";
            }

            stmt = con.prepareStatement(query);

            // Parameters are bound in the same order their clauses were appended above; skipping a
            // null filter in both places keeps the indexes aligned.
            int index = 1;
            stmt.setLong(index++, plantID);
            if (groupName != null) {
                stmt.setString(index++, groupName);
            }
            if (name != null) {
                stmt.setString(index++, name);
            }

            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint for the new list, which still grows as rows
            // arrive.
            al = new ArrayList<>(rs.getFetchSize());

            while (rs.next()) {
                ss = new SystemSetting();
			 	ss.setName(rs.getString(1));
                // The plant is created from its id alone; code and name are filled from columns 15
                // and 16 below.
                ss.setPlant(new Plant(rs.getLong(2)));
                ss.setGroup(new SettingGroup(rs.getString(3)));
                ss.setValue(rs.getString(4));
                ss.setTypeOfValue(rs.getString(5).charAt(0));
                ss.setFactoryDefault(rs.getString(6));
                ss.setDefaultAllowed("Y".equals(rs.getString(7)));
                ss.setUseAsDefault("Y".equals(rs.getString(8)));
                ss.setMinValue(rs.getDouble(9));
                ss.setMaxValue(rs.getDouble(10));
                ss.setAllowedChars(rs.getString(11));
                ss.setDescription(rs.getString(12));
                ss.setSystemUserID(rs.getLong(13));
                ss.setTimestamp(rs.getTimestamp(14));
                ss.getPlant().setCode(rs.getString(15));
                ss.getPlant().setName(rs.getString(16));
                al.add(ss);
			}
			return al;
		}
		catch (SQLException e) {
			 // If the handler returns instead of throwing, callers receive null rather than an
			 // empty list.
			 ExceptionHandlerServer.handle(e);
			 return null;
		}
		finally {
			 DbUtils.close(stmt);
			 DbUtils.close(rs);
		}
	}

	@Override
    public ArrayList getCollection(SelectionCriteria sc) {
		return null;
	}

	@Override
    @Deprecated
    public long create(SystemSetting systemSetting) throws ServerArchipelException {
        return -1;
    }
	
	@Override
    @Deprecated
    public long create(PreparedStatement stmt, SystemSetting obj, long sysUserID) throws Exception {
        return -1;
    }

	/**
	 * Overwrites value and usedasdefault of destination settings that also exist in the source
	 * plant; no rows are inserted, and destination settings without a counterpart keep their
	 * values. One UPDATE is run per matching row through a single prepared statement.
	 */
	@Override public void copySystemSettings(long sourcePlantID, long destinationPlantID, boolean excludePathSettings) throws ServerArchipelException {
		
		String sqlStatement = null;	
		final String groupNameFileLocations = "'File Locations'";
		
		final long sysUserID = getSysUserID();
		
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;
		ResultSet rs = null;

		try {
		   final Connection con = Transaction.getConnection();
		   
		   stmt2 = con.prepareStatement("UPDATE SYSTEMSETTING set VALUE = ?, USEDASDEFAULT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " 
				   + " where NAME = ? and PLANT_ID = ? ");
		   
		   // the setting values and useAsDefault flags are to be copied only in case of setting types do match 
		   // + some other value-related aspect are checked (minValue, maxValue, allowedChars)
		   sqlStatement = "SELECT DESTSS.NAME, SOURCESS.VALUE, SOURCESS.USEDASDEFAULT "
				   + "FROM SYSTEMSETTING DESTSS, SYSTEMSETTING SOURCESS "
				   + " WHERE DESTSS.PLANT_ID = ? AND SOURCESS.PLANT_ID = ? AND SOURCESS.NAME = DESTSS.NAME "
				   + "AND SOURCESS.ACTIVE = 'Y' AND DESTSS.ACTIVE = 'Y' "
				   + "AND SOURCESS.TYPEOFVALUE = DESTSS.TYPEOFVALUE "
				   + "AND ((nvl(SOURCESS.MINVALUE, 0) = 0 AND nvl(DESTSS.MINVALUE, 0) = 0) "
				     + "OR SOURCESS.MINVALUE = DESTSS.MINVALUE) "
				   + "AND ((nvl(SOURCESS.MAXVALUE, 0) = 0 AND nvl(DESTSS.MAXVALUE, 0) = 0) "
				     + "OR SOURCESS.MAXVALUE = DESTSS.MAXVALUE) "
				   + "AND ((nvl(SOURCESS.ALLOWEDCHARS, ' ') = ' ') AND (nvl(DESTSS.ALLOWEDCHARS, ' ') = ' ') "
				     + "OR SOURCESS.ALLOWEDCHARS = DESTSS.ALLOWEDCHARS) "
					;					   
		   
		   // if system settings belonging to groupNameFileLocations are not to be copied then exclude those groups from the select statement
		   if (excludePathSettings) {
			 // The group name is appended as a quoted literal. A row whose group name is NULL also
			 // fails the <> test in SQL and is left out.
			 sqlStatement += " AND SOURCESS.GROUPNAME <> " + groupNameFileLocations + 
							" AND DESTSS.GROUPNAME <> " + groupNameFileLocations ;
		   }

		   // The nvl tests make NULL and 0 count as equal limits: a source min of NULL and a
		   // destination min of 0 both become 0 and match, while limits of 1 and 2 drop the row.
		   // Blank and NULL allowed characters match in the same way.
		   stmt = con.prepareStatement(sqlStatement);

		   // Parameter 1 belongs to the destination alias and parameter 2 to the source alias, so
		   // swapping them copies in the opposite direction.
		   stmt.setLong(1, destinationPlantID);
		   stmt.setLong(2, sourcePlantID);
		   
		   rs = stmt.executeQuery();
		   
		   while (rs.next()) {
			   String destinationName = rs.getString(1);
			   // getObject and setObject pass the value through with the driver's own type rather
			   // than converting it to a Java string first.
			   Object sourceValue = rs.getObject(2);
			   String sourceUsedAsDefault = rs.getString(3);

			   stmt2.setObject(1, sourceValue);
			   stmt2.setString(2, sourceUsedAsDefault);
			   stmt2.setLong(3, sysUserID);
			   // A fresh timestamp is taken per row, so copied rows can carry slightly different
			   // times.
			   stmt2.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			   stmt2.setString(5, destinationName);
			   stmt2.setLong(6, destinationPlantID);

			   // The update count is not checked; the row was just selected by its name and the
			   // destination plant id.
			   stmt2.executeUpdate();
		   }		   
		}
		catch (SQLException e) {
		   ExceptionHandlerServer.handle(e);
		}
		finally {
		    // stmt2 is closed directly, so its SQLException is caught here and passed to the
		    // handler.
		    try {
				DbUtils.close(stmt);
				DbUtils.close(rs);
				if (stmt2 != null) {
					stmt2.close();
				}
			} catch (SQLException e) {
				   ExceptionHandlerServer.handle(e);
			}
		}
	}
	
	/**
	 * Inserts a copy of every source row, inactive ones included, under the destination plant id
	 * with the current user and time. The destination's existing rows are not checked or removed.
	 */
	@Override public void insertSystemSettings(long sourcePlantID, long destinationPlantID, boolean excludePathSettings) throws ServerArchipelException {
		String sqlStatement = null;
		final String groupNameFileLocations = "'File Locations'";
		
		final long sysUserID = getSysUserID();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
		   final Connection con = Transaction.getConnection();
		
		   sqlStatement = "insert into SYSTEMSETTING (NAME, PLANT_ID, GROUPNAME, VALUE, "
		   				+ "      TYPEOFVALUE, FACTORYDEFAULT, DEFAULTALLOWED, USEDASDEFAULT, MINVALUE, MAXVALUE, "
		   				+ "      ALLOWEDCHARS, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP, ACTIVE) "
				+ " select SS.NAME, ?, SS.GROUPNAME, SS.VALUE, SS.TYPEOFVALUE, SS.FACTORYDEFAULT, SS.DEFAULTALLOWED, SS.USEDASDEFAULT, "
		        + " SS.MINVALUE, SS.MAXVALUE, SS.ALLOWEDCHARS, SS.DESCRIPTION, ?, ?, SS.ACTIVE "
		        + " from SYSTEMSETTING SS where SS.PLANT_ID = ? ";
		   
		   // if system settings belonging to groupNameFileLocations are not to be copied then exclude those groups from the select statement
		   if (excludePathSettings) {
			 sqlStatement += " AND SS.GROUPNAME <> " + groupNameFileLocations;
		   }
		   
		   stmt = con.prepareStatement(sqlStatement);
		   		   
		   // The binding order follows the placeholders: destination plant and user and time in
		   // the select list, then the source plant in the where clause.
		   stmt.setLong(1, destinationPlantID);
		   stmt.setLong(2, sysUserID);
		   stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		   stmt.setLong(4, sourcePlantID);
   		  
		   stmt.executeUpdate();
		   
		   // The second insert adds the File Locations rows with their factory default as value. A
		   // source setting there with value A and factory default B thus arrives as B, or as A
		   // when nothing is excluded. Rows whose group name is NULL match neither statement's
		   // group test and are not copied.
		   if (excludePathSettings) {
			  // The first statement is closed before the variable is reused; rs is never opened in
			  // this method and stays null.
			  DbUtils.close(rs, stmt);
			  
			  // the excluded settings are inserted with their factory default as value
			  sqlStatement = "insert into SYSTEMSETTING (NAME, PLANT_ID, GROUPNAME, VALUE, "
		   				+ "      TYPEOFVALUE, FACTORYDEFAULT, DEFAULTALLOWED, USEDASDEFAULT, MINVALUE, MAXVALUE, "
		   				+ "      ALLOWEDCHARS, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP, ACTIVE) "
				+ " select SS.NAME, ?, SS.GROUPNAME, SS.FACTORYDEFAULT, SS.TYPEOFVALUE, SS.FACTORYDEFAULT, SS.DEFAULTALLOWED, SS.USEDASDEFAULT, "
		        + " SS.MINVALUE, SS.MAXVALUE, SS.ALLOWEDCHARS, SS.DESCRIPTION, ?, ?, SS.ACTIVE "
		        + " from SYSTEMSETTING SS where SS.PLANT_ID = ? AND SS.GROUPNAME = " + groupNameFileLocations;
			  
			  stmt = con.prepareStatement(sqlStatement);
			  stmt.setLong(1, destinationPlantID);
			  stmt.setLong(2, sysUserID);
			  stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			  stmt.setLong(4, sourcePlantID);
			  
			  stmt.executeUpdate();
		   }
		}
		catch (SQLException e) {
		   ExceptionHandlerServer.handle(e);
		}
		finally {
		   DbUtils.close(rs, stmt);
		}
	}
	
	// returns a map of SystemSettingMin-s by system setting name
	@Override public Map<String, SystemSettingMin> getSystemSettingMinMapForPlant(Plant plant) throws ServerArchipelException {

		// No query is issued for an unsaved or invalid plant id.
		if (plant.getID() <= 0L) {
			return new HashMap<>(); // empty map
		}

		ResultSet rs = null;
		PreparedStatement stmt = null;
		Map<String, SystemSettingMin> systemSettingsHTPerPlant = new HashMap<>();
	  	
		SystemSetting ss = null;
		SettingGroup sg = null;
		
		final Connection con;

		// The connection is fetched outside the try, so a failure there propagates before any
		// statement is opened.
		con = Transaction.getConnection();

		try {			
			// No ACTIVE filter is applied, so inactive settings are included as well.
			stmt = con.prepareStatement("select NAME, VALUE, TYPEOFVALUE, USEDASDEFAULT, GROUPNAME from SYSTEMSETTING SS where SS.PLANT_ID = ?");
		    
			stmt.setLong(1, plant.getID());
			rs = stmt.executeQuery();

			String groupName;
			SystemSettingMin ssMin = null;
			while (rs.next()) {    
				int index = 1;
		    	ss = new SystemSetting();
		    	ss.setName(rs.getString(index++));
		    	// Every setting built here shares the caller's Plant instance.
		    	ss.setPlant(plant);
		    	ss.setValue(rs.getString(index++));
		    	ss.setTypeOfValue(rs.getString(index++).charAt(0));
		    	ss.setUseAsDefault("Y".equals(rs.getString(index++)));
		    	groupName = rs.getString(index++);
		    	sg = new SettingGroup(groupName);
		    	ss.setGroup(sg);
		    	ssMin = new SystemSettingMin(ExceptionHandlerBase.getErrorLog(), ss);
		    	// A later row with the same name would replace the earlier entry in the map.
		    	systemSettingsHTPerPlant.put(ss.getName(), ssMin);
		    }
		}

		catch (SQLException e) {
		   // If the handler returns, the map filled so far is returned.
		   ExceptionHandlerServer.handle(e);
		}
		finally {
		   DbUtils.close(rs, stmt);
		}
		return systemSettingsHTPerPlant;
	}

	/**
	 * Returns every row of the plant, inactive ones included, with only name, value, type and
	 * default flag set; plant and group stay unset.
	 */
	@Override
	public List<SystemSetting> getSystemSettingListForPlant(Plant plant)
			throws ServerArchipelException {
		
		ResultSet rs = null;
        PreparedStatement stmt = null;
        List<SystemSetting> systemSettingList = new ArrayList<>();
        SystemSetting ss = null;

        final Connection con = Transaction.getConnection();

        try {
        	stmt = con.prepareStatement("select NAME, VALUE, TYPEOFVALUE, USEDASDEFAULT from SYSTEMSETTING where PLANT_ID = ?");

        	stmt.setLong(1, plant.getID());
        	rs = stmt.executeQuery();

        	while (rs.next()) {
        		int index = 1;
        		ss = new SystemSetting();
        		ss.setName(rs.getString(index++));
        		ss.setValue(rs.getString(index++));
        		ss.setTypeOfValue(rs.getString(index++).charAt(0));
        		// The index is not advanced after the fourth and last column.
        		ss.setUseAsDefault("Y".equals(rs.getString(index)));
		    	
        		systemSettingList.add(ss);
        	}
        }
        catch (SQLException e) {
        	ExceptionHandlerServer.handle(e);
        }
        finally {
        	DbUtils.close(rs, stmt);
        }
        return systemSettingList;
	}

	/**
	 * Lists each plant id that owns at least one setting row, active or not, in ascending order;
	 * each Plant carries only its id.
	 */
	@Override
	public List<Plant> getDistinctPlantList() throws ServerArchipelException {
		
		ResultSet rs = null;
        PreparedStatement stmt = null;
        
        final Connection con = Transaction.getConnection();
		List<Plant> plantList = new ArrayList<>();

        try {
        	stmt = con.prepareStatement("select distinct (SS.PLANT_ID) from SYSTEMSETTING SS order by SS.PLANT_ID ");
        	rs = stmt.executeQuery();

        	while (rs.next()) {
        		Plant plant = new Plant(rs.getLong(1));
        		plantList.add(plant);
        	}
        }
        catch (SQLException e) {
        	// If the handler returns, the plants read so far are returned.
        	ExceptionHandlerServer.handle(e);
        }
        finally {
        	DbUtils.close(rs, stmt);
        }
        return plantList;
	}

}
