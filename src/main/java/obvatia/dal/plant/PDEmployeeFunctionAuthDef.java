/*
 * Persists employee function authorization definitions in table EMPLOYEEFUNCTIONAUTHDEF through
 * plain JDBC, on top of the PersistenceDelegate base class. The constructor hands the base class
 * the insert, update, delete and single-row select statements. loadInfo reads back what the
 * single-row select returns, while create and store both pass through createOrStore, which binds
 * parameters in the column order of the insert or update text. After a definition is created or
 * stored, its detail rows are written through the generic create and store calls, and loadDetails
 * reads them back by the definition's ID. Connections come from Transaction, and errors are passed
 * to ExceptionHandlerServer.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunctionAuth;
import obvatia.bl.plant.EmployeeFunctionAuthDef;
import obvatia.bl.plant.EmployeeFunctionAuthDefDet;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/** 
 * EmployeeFunctionAuthDef data layer persistence delegate class.
 * This class manages the persistence of the EmployeeFunctionAuthDef business object.
 * <br>
*/
@Repository
public final class PDEmployeeFunctionAuthDef extends PersistenceDelegate<EmployeeFunctionAuthDef> implements IPDEmployeeFunctionAuthDef { 
    //ABS CLASS DESCRIPTION: Tabell med werte/funktionbehartigheter



	/**
	 *  Constructor.
	*/
	public PDEmployeeFunctionAuthDef() {
		// Each statement field gets its SQL text once, at construction. The parameter order in
		// these strings is what createOrStore and loadInfo bind against, so a column change must
		// be made in both places.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}	
	/**
	* This Method returns all EmployeeFunctionAuthDef records according to Query criteria.
	* @param sc selection criteria for searching
	* @return EmployeeFunctionAuthDef collection.
	*/
	@Override
	public ArrayList<EmployeeFunctionAuthDef> getCollection(SelectionCriteria sc) throws ServerArchipelException {
//ABS METHOD DESCRIPTION: List emploeefunctionauthdef according to sc selection criteria
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmployeeFunctionAuthDef> al = null;
		try {
			// The select-all text ends in where 0=0, so any generated condition can be appended
			// with a leading AND.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Values are bound only when a condition was appended, since the bare query has no
			// placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the list's starting capacity; the list still grows with
			// every row read.
			al = new ArrayList<EmployeeFunctionAuthDef>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 is the ID read above, and the pre-increments below read columns 2 to 8
				// in select-list order.
				int index = 1;
				EmployeeFunctionAuthDef employeefunctionauthdef = new EmployeeFunctionAuthDef(id);					
				// Only the ID of the function authorization is set here; this query loads none of
				// its other fields.
				EmployeeFunctionAuth efa = new EmployeeFunctionAuth(rs.getLong(++index));
				employeefunctionauthdef.setEmployeeFunctionAuth(efa);
				employeefunctionauthdef.setStartDate(rs.getDate(++index));
				employeefunctionauthdef.setOrderPriorityCategory(rs.getInt(++index));
				employeefunctionauthdef.setAuthorizationType(rs.getInt(++index));
				employeefunctionauthdef.setPeriodDefinition(rs.getInt(++index));
				employeefunctionauthdef.setSystemUserID(rs.getLong(++index));
				employeefunctionauthdef.setTimestamp(rs.getTimestamp(++index));
				al.add(employeefunctionauthdef);			
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}				
    	return al;
    }
	/**
	* This method loads EmployeeFunctionAuthDef by EmployeeFunctionAuthDef ID.
	**/
	@Override
	public void loadInfo(PreparedStatement stmt, EmployeeFunctionAuthDef employeefunctionauthdef) throws Exception{
		int index = 1;
		ResultSet rs = null;
		try {
			// The statement is expected to be the single-row select, whose only placeholder is the
			// definition ID.
			stmt.setLong(1,employeefunctionauthdef.getID());
			rs = stmt.executeQuery();
			// An unknown ID raises a SQLException whose error code is NO_DATA_FOUND.
			if (!rs.next())
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);	
			// Column 1 repeats the ID already on the object, so reading starts at column 2.
			index = 2;
			employeefunctionauthdef.setEmployeeFunctionAuth(new EmployeeFunctionAuth(rs.getLong(index++)));
			employeefunctionauthdef.setStartDate(rs.getDate(index++));
			employeefunctionauthdef.setOrderPriorityCategory(rs.getInt(index++));
			employeefunctionauthdef.setAuthorizationType(rs.getInt(index++));
			employeefunctionauthdef.setPeriodDefinition(rs.getInt(index++));
			employeefunctionauthdef.setSystemUserID(rs.getLong(index++));
			employeefunctionauthdef.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed; the statement belongs to the caller that passed it
			// in.
			DbUtils.close(rs);
		}
	}
	
	@Override
	public void loadDetails(EmployeeFunctionAuthDef employeefunctionauthdef) throws ServerArchipelException{
    	employeefunctionauthdef.getEmployeeFunctionAuth();
		// The property name matches the one that
		// PDEmployeeFunctionAuthDefDet.getDBColumnByProperty maps to its
		// EMPLOYEEFUNCTIONAUTHDEF_ID column, so the details are selected by this definition's ID.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("employeefunctionauthdef",
                1, Long.valueOf(employeefunctionauthdef.getID()),
                9);
		employeefunctionauthdef.setEmployeeFunctionAuthDefDetList(genericGetAll(sc, EmployeeFunctionAuthDefDet.class));
	}
	@Override
	public String getDBColumnByProperty(String property) {
		// Only this one property is mapped. Any other name throws IllegalArgumentException, and a
		// null name fails on the equals call.
		if (property.equals("employeefunctionauth"))
			return "EMPLOYEEFUNCTIONAUTHDEF.EMPLOYEEFUNCTIONAUTH_ID";
		throw new IllegalArgumentException("Wrong property : " + property);
    }
    public long createOrStore(PreparedStatement stmt, 
                             EmployeeFunctionAuthDef employeefunctionauthdef, 
                             long sysUserID, 
                             boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// On create, a new key is taken from the table's ID source before binding. Any
				// failure there is rethrown as a SQLException with a localized message and the
				// original cause.
				id = getTableNextID(Transaction.getConnection(), "EMPLOYEEFUNCTIONAUTHDEF");
			} catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),ex );
			}
			// The ID is written back onto the object before the insert, which lets
			// actionsAfterCreatePO link the details to it.
			employeefunctionauthdef.setID(id);
			stmt.setLong(index++, employeefunctionauthdef.getID());
		}
		// Both modes bind these seven values in the same order. For create they fill insert
		// parameters 2 to 8 after the new ID; for store they fill parameters 1 to 7, and the ID
		// then goes to parameter 8 for the WHERE clause. The function authorization must be set,
		// or this line throws a NullPointerException.
		stmt.setLong(index++, employeefunctionauthdef.getEmployeeFunctionAuth().getID());
		stmt.setDate(index++, employeefunctionauthdef.getStartDate());
		stmt.setInt(index++, employeefunctionauthdef.getOrderPriorityCategory());
		stmt.setInt(index++, employeefunctionauthdef.getAuthorizationType());
		stmt.setInt(index++, employeefunctionauthdef.getPeriodDefinition());
		// The user ID comes from the argument and the timestamp from the clock, so each write
		// replaces whatever the object holds for these two columns.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation)
            stmt.setLong(index++, employeefunctionauthdef.getID());
		int rows = stmt.executeUpdate();
		// An update that touched no row means the ID no longer exists and is reported as
		// NO_DATA_FOUND; inserts skip this check.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// Returns the new key on create and 0 on store.
		return id;
	}

	@Override
	protected void actionsAfterCreatePO(EmployeeFunctionAuthDef efad) throws ServerArchipelException{
		// A null or empty detail list writes nothing.
		if(efad.getEmployeeFunctionAuthDefDetList()!=null && efad.getEmployeeFunctionAuthDefDetList().size()>0){
			Iterator<EmployeeFunctionAuthDefDet> it = efad.getEmployeeFunctionAuthDefDetList().iterator();
			while(it.hasNext()){
				EmployeeFunctionAuthDefDet efadd = it.next();
				// Each detail is pointed at the just-created definition, so its own insert binds
				// that definition's new ID.
				efadd.setEmployeeFunctionAuthDef(efad);
				genericCreate(efadd);	
			}
		}
	}
	
    @Override
    public void actionsAfterStorePO(EmployeeFunctionAuthDef efad) throws ServerArchipelException{
		if(efad.getEmployeeFunctionAuthDefDetList()!=null && efad.getEmployeeFunctionAuthDefDetList().size()>0){
			Iterator<EmployeeFunctionAuthDefDet> it = efad.getEmployeeFunctionAuthDefDetList().iterator();
			while(it.hasNext()){
				EmployeeFunctionAuthDefDet efadd = it.next();
				// A positive ID marks a detail already in the database, which is updated; zero or
				// less marks a new one, which is inserted.
				if(efadd.getID()>0){
					genericStore(efadd);
				}
				else{
					genericCreate(efadd);	
				}
			}
			
		}
	}
	
    @Override
    public long create(PreparedStatement stmt, 
                       EmployeeFunctionAuthDef employeefunctionauthdef, 
                       long sysUserID) throws Exception {
		return createOrStore(stmt, employeefunctionauthdef, sysUserID, true);
	}
    @Override
    public void store(PreparedStatement stmt, 
                      EmployeeFunctionAuthDef employeefunctionauthdef, 
                      long sysUserID) throws Exception {
		createOrStore(stmt, employeefunctionauthdef, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {
		return (" select EMPLOYEEFUNCTIONAUTHDEF_ID, EMPLOYEEFUNCTIONAUTH_ID, STARTDATE, ORDERPRIORITYCATEGORY, AUTHORIZATIONTYPE, PERIODDEFINITION, SYSTEMUSER_ID, TIMESTAMP " +
        " from EMPLOYEEFUNCTIONAUTHDEF " + 
        " where 0=0");
    }

    private static String getSQLSelectOneRecord() {
        return (" select EMPLOYEEFUNCTIONAUTHDEF_ID, EMPLOYEEFUNCTIONAUTH_ID, STARTDATE, ORDERPRIORITYCATEGORY, AUTHORIZATIONTYPE, PERIODDEFINITION, SYSTEMUSER_ID, TIMESTAMP " +
        " from EMPLOYEEFUNCTIONAUTHDEF " + 
        " where EMPLOYEEFUNCTIONAUTHDEF_ID = ? ");
    }

    private static String getSQLInsert() {
        return (" insert into EMPLOYEEFUNCTIONAUTHDEF " +
        " (EMPLOYEEFUNCTIONAUTHDEF_ID, EMPLOYEEFUNCTIONAUTH_ID, STARTDATE, ORDERPRIORITYCATEGORY, AUTHORIZATIONTYPE, PERIODDEFINITION, SYSTEMUSER_ID, TIMESTAMP ) " + 
        " values ( " +
        getParams(8) + 
        " )");
    }

    private static String getSQLUpdate() {
        return (" update EMPLOYEEFUNCTIONAUTHDEF " +
        " set  EMPLOYEEFUNCTIONAUTH_ID = ?, STARTDATE = ?, ORDERPRIORITYCATEGORY = ?, AUTHORIZATIONTYPE = ?, PERIODDEFINITION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
        " where EMPLOYEEFUNCTIONAUTHDEF_ID = ? ");
    }

    private static String getSQLDelete() {
        return (" delete from EMPLOYEEFUNCTIONAUTHDEF" +
        " where EMPLOYEEFUNCTIONAUTHDEF_ID = ? ");
    }

    /**
     * Reads the last writer and timestamp of one row and locks that row with FOR UPDATE until the
     * transaction ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return (" select SYSTEMUSER_ID, TIMESTAMP from EMPLOYEEFUNCTIONAUTHDEF where EMPLOYEEFUNCTIONAUTHDEF_ID = ? for update ");
    }
    @Override
	public boolean existsEFADWithSameStartDate(Date startDate,long efaID)
			throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The query selects the constant 1 because only whether a row comes back matters.
            String sqlStatement = " select 1 from employeefunctionauthdef efad" + 
            					  " where efad.startdate = ? and efad.employeefunctionauth_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;               
            stmt.setDate(idx++, startDate);         
            stmt.setLong(idx++, efaID);

            rs = stmt.executeQuery();
            // True when at least one definition for this function authorization starts on exactly
            // the given date.
            return rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only when an exception was handled without being rethrown, in which case the
        // answer is false.
        return false;
	}

    @Override
    public void deleteForEmployeeFunctionAuth(long employeeFunctionAuthID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Removes every definition of the given function authorization. The affected row count
            // is not checked, so zero matches is not an error.
            String sqlStatement = " delete from EMPLOYEEFUNCTIONAUTHDEF where EMPLOYEEFUNCTIONAUTH_ID = ? ";
                    
            stmt = con.prepareStatement(sqlStatement);
                        
            stmt.setLong(1, employeeFunctionAuthID);
            stmt.executeUpdate();                
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
