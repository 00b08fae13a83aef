/*
 * Persists per-country postal code definitions (mask, length, code, description and a definition
 * number) in the POSTALCODEDEFINITION table through the PersistenceDelegate base, whose CREATE,
 * STORE, REMOVE and LOAD statements the constructor fills. create and store share createOrStore.
 * On insert it binds a generated id first; on update it binds the id last, for the WHERE clause.
 * The before-create and before-store hooks both run actionsBeforeStorePO. That method records the
 * country's definition count in the session variable nrPostalCodeDef, which createOrStore reads,
 * and clears older default flags when this definition is the default.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PostalCodeDefinition;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPostalCodeDefinition extends PersistenceDelegate<PostalCodeDefinition>
        implements IPDPostalCodeDefinition {

    public PDPostalCodeDefinition() {
    	CREATE = getSQLInsert();
    	STORE = getSQLUpdate();
    	REMOVE = getSQLDelete();
    	LOAD = getSQLSelectOneRecord();
    }
    
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {

        	// The base query ends in where 0=0, so an optional criteria clause can always be
        	// appended with AND. Variables are bound only when a clause was produced, because only
        	// then does the statement hold its placeholders.
        	String sqlStatement = getSQLSelectAll();
        	String sqlWhere = getSQLWhere(sc); 
        	if (sqlWhere != null) {
        		sqlStatement = sqlStatement.concat(" AND "+sqlWhere); 
        	}

            stmt = con.prepareStatement(sqlStatement);

        	if (sqlWhere != null) {
        		doBindVariables(stmt, sc);
        	}

            rs = stmt.executeQuery();

            al = new ArrayList(rs.getFetchSize());

            while(rs.next()) {
                long id = rs.getLong(1);

                int index = 1;

                PostalCodeDefinition postalcodedefinition = new PostalCodeDefinition(id);
                // This skips column 1, which was already read as the id, so mapping starts at
                // COUNTRY_ID in column 2.
                index++;
                postalcodedefinition.setCountryID(rs.getLong(index++));
                // DEFAULTMASK is stored as 'Y' or 'N', and any other value, including null, reads
                // as false. PCLENGTH is read as a byte, so it holds values from -128 to 127.
                postalcodedefinition.setDefaultMask("Y".equals(rs.getString(index++)));
                postalcodedefinition.setPcLength(rs.getByte(index++));
                postalcodedefinition.setPcMask(rs.getString(index++));
                postalcodedefinition.setCode(rs.getString(index++));
                postalcodedefinition.setDescription(rs.getString(index++));
                postalcodedefinition.setDefinitionID(rs.getLong(index++));
                postalcodedefinition.setSystemUserID(rs.getLong(index++));
                postalcodedefinition.setTimestamp(rs.getTimestamp(index++));

                al.add(postalcodedefinition);

            }
        } catch (Exception e) {

            // Errors are passed to the handler so callers receive an exception instead of partial data.
            ExceptionHandlerServer.handle(e);

        } finally {
            // Close failures go to handleWithLogOnly instead of handle, separately from errors
            // raised by the query itself.
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
            }
        }

        return al;
    }


     @Override
     public void loadInfo(PreparedStatement stmt,
     						 PostalCodeDefinition po)
                       throws Exception {

        // The caller supplies the statement, with the definition id as its only parameter. Only
        // the result set is closed here; the statement stays with the caller.
        ResultSet rs = null;

        try {
            int index = 1;

            PostalCodeDefinition postalcodedefinition = po;

            stmt.setLong(1, postalcodedefinition.getID());

            rs = stmt.executeQuery();

            if(rs.next()) {

                // Column 1 repeats the id, so reading starts at column 2 in the same order as
                // getCollection. A missing row raises NO_DATA_FOUND.
                index = 2;
                postalcodedefinition.setCountryID(rs.getLong(index++));
                postalcodedefinition.setDefaultMask("Y".equals(rs.getString(index++)));
                postalcodedefinition.setPcLength(rs.getByte(index++));
                postalcodedefinition.setPcMask(rs.getString(index++));
                postalcodedefinition.setCode(rs.getString(index++));
                postalcodedefinition.setDescription(rs.getString(index++));
                postalcodedefinition.setDefinitionID(rs.getLong(index++));
                postalcodedefinition.setSystemUserID(rs.getLong(index++));
                postalcodedefinition.setTimestamp(rs.getTimestamp(index++));

            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
             DbUtils.close(rs);
        }
    }


	@Override
	public String getDBColumnByProperty(String property) {
		// Only country_id maps to a column. Any other property name throws
		// IllegalArgumentException.
		if (property.equals("country_id"))
		   return "COUNTRY_ID";
		else
		   throw new IllegalArgumentException("Wrong column property "+property);
	}

    public long createOrStore(PreparedStatement stmt,
                     PersistentObject po,
                     long sysUserID, boolean createOperation)
                     		 throws Exception {

        long id = 0;
        int index = 1;

        PostalCodeDefinition postalcodedefinition = (PostalCodeDefinition)po;

		        // On create, the new id comes from the table's next id. It is set on the object
		        // and bound at position 1, and index moves to 2 so the shared columns line up with
		        // the insert. A failure to get the id becomes an SQLException with a localized
		        // message.
		        if (createOperation) {
		
		            try {
		                id = getTableNextID(Transaction.getConnection(), "POSTALCODEDEFINITION");
		            } catch (Exception ex) {
		                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
		            }
		
		            postalcodedefinition.setID(id);
		
		            stmt.setLong(1, postalcodedefinition.getID());
		
		            index++;
		
		        }

            // Shared columns in order: country, default flag, length, mask, code, description,
            // definition id, system user, timestamp. Create binds them at positions 2 to 10; store
            // binds them at 1 to 9 and the id at 10. The default flag depends on nrPostalCodeDef,
            // which counts as 0 when unset, so actionsBeforeStorePO must have stored the current
            // count first.
            stmt.setLong(index++, postalcodedefinition.getCountryID());

            // The first definition of a country always becomes the default mask
            if (getSessionVariableIntegerType("nrPostalCodeDef", 0).intValue() == 0)
            	stmt.setString(index++, "Y");
            else
            	stmt.setString(index++, postalcodedefinition.isDefaultMask() ? "Y" : "N");

		        stmt.setByte(index++, postalcodedefinition.getPcLength());
		        stmt.setString(index++, postalcodedefinition.getPcMask());
		        stmt.setString(index++, postalcodedefinition.getCode());
		        stmt.setString(index++, postalcodedefinition.getDescription());
		        stmt.setLong(index++, postalcodedefinition.getDefinitionID());
		
		        stmt.setLong(index++, sysUserID);
		        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		        // Only an update binds the id as the last parameter, for its WHERE clause.
		        if (!createOperation) {
		
		            stmt.setLong(index++, po.getID());
		
		        }

        int rows = stmt.executeUpdate();

        // Only an update checks the row count, where zero rows means the definition is gone. A
        // create returns the new id; an update leaves id at 0.
        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, PostalCodeDefinition po,
                        long sysUserID) throws Exception {

        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, PostalCodeDefinition po,
                      long sysUserID) throws Exception {

        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    protected void actionsBeforeCreatePO(PostalCodeDefinition po) throws ServerArchipelException {
        // New and changed definitions get the same count and default handling.
        actionsBeforeStorePO(po);
    }

    @Override
    protected void actionsBeforeStorePO(PostalCodeDefinition po) throws ServerArchipelException {
    	
    	PostalCodeDefinition pcd = po;
    	
    	// The count is taken before the write. For a country with no definitions it is 0, and
    	// createOrStore then stores 'Y' even if the object is not flagged as default.
    	setSessionVariable("nrPostalCodeDef", countPostalCodeDef(pcd.getCountryID()));
    	
    	// When this definition is the default, every 'Y' row of its country is set to 'N' and
    	// stamped with the session user and current time. The write that follows therefore leaves
    	// this definition as the country's only 'Y' row. On store, this step also clears the row
    	// being saved, and the later update sets its flag again from the object.
    	if (pcd.isDefaultMask()) {
            // Clear the default flag on the country's current default definitions
            Connection con = Transaction.getConnection();
            PreparedStatement stmt = null;

            long sysUserID = this.getSession().getSysUserProfile().getID();
            Timestamp timeStamp = new Timestamp(System.currentTimeMillis());

            try {
                String sqlStatement =
                        "UPDATE POSTALCODEDEFINITION SET DEFAULTMASK = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
	        			" WHERE COUNTRY_ID = ? AND DEFAULTMASK = 'Y' ";

                stmt = con.prepareStatement(sqlStatement);

                int index = 1;

                stmt.setLong(index++, sysUserID);
                stmt.setTimestamp(index++, timeStamp);
                stmt.setLong(index++, pcd.getCountryID());

                stmt.executeUpdate();

            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            } finally {
                DbUtils.close(stmt);
            }
        }    	
    }

    
    private static String getSQLSelectAll() {
        return "select POSTALCODEDEFINITION_ID, " +
                             "COUNTRY_ID, " +
                             "DEFAULTMASK, " + 
                             "PCLENGTH, " +
                             "PCMASK, " +
                             "CODE, " +
                             "DESCRIPTION, " + 
                             "DEFINITION_ID, " + 
                             "SYSTEMUSER_ID, " + 
                             "TIMESTAMP from POSTALCODEDEFINITION where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select POSTALCODEDEFINITION_ID, " +
                             "COUNTRY_ID, " +
                             "DEFAULTMASK, " +
                             "PCLENGTH, " +
                             "PCMASK, " +
                             "CODE, " +
                             "DESCRIPTION, " +
                             "DEFINITION_ID, " +
                             "SYSTEMUSER_ID, " +
                             "TIMESTAMP from POSTALCODEDEFINITION where POSTALCODEDEFINITION_ID = ?";
    }

    private static String getSQLInsert() {
        return "insert into POSTALCODEDEFINITION (POSTALCODEDEFINITION_ID, " +
                                   "COUNTRY_ID, " +
                                   "DEFAULTMASK, " +
                                   "PCLENGTH, " +
                                   "PCMASK, " +
                                   "CODE, " +
                                   "DESCRIPTION, " + 
                                   "DEFINITION_ID, " + 
                                   "SYSTEMUSER_ID, " + 
                                   "TIMESTAMP ) " +
                                   "values ( " + getParams(10) + " )";
    }

    private static String getSQLUpdate() {
        return "update POSTALCODEDEFINITION set COUNTRY_ID = ?, " +
                            "DEFAULTMASK = ?, " +
                            "PCLENGTH = ?, " +
                            "PCMASK = ?, " + 
                            "      CODE = ?, " +
                            "DESCRIPTION = ?, " + 
                            "DEFINITION_ID = ?, " + 
                            "SYSTEMUSER_ID = ?, " +
                            "TIMESTAMP = ? " +
                    "    where POSTALCODEDEFINITION_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from POSTALCODEDEFINITION where POSTALCODEDEFINITION_ID = ? ";
    }

    /**
     * Reads one definition's audit columns and locks its row with FOR UPDATE until the transaction
     * ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from POSTALCODEDEFINITION where POSTALCODEDEFINITION_ID = ? for update ";
    }

	@Override
	public long getDefIDPerCountry(long countryID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
       
        long definition_ID = -1;

        try {

            String sqlStatement =
                    "select max(pcd.definition_id) from postalcodedefinition pcd" +
                    	" where  pcd.country_id = ? ";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, countryID);
            

            rs = stmt.executeQuery();

        	// MAX over no rows still returns one row holding NULL, which becomes 0 here. The
        	// method therefore returns 1 for a country without definitions, and 4 when the highest
        	// definition id is 3.
        	if (rs.next()) {
        		definition_ID = rs.getLong(1);
        		if (rs.wasNull()) {
        			definition_ID = 0;
        		}
        	}

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }    	
		
		return definition_ID + 1;
	}
	
	
	public int countPostalCodeDef(long countryID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        int result = 0;
        try {

            String sqlStatement =
                    "select count(pcd.postalcodedefinition_id) " +
                    " from postalcodedefinition pcd " +
                    "   where pcd.country_id = ? ";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, countryID);

            rs = stmt.executeQuery();

            // COUNT always yields one row. The null check and the initial 0 only matter if no row
            // comes back.
            if (rs.next()) {
            	result = rs.getInt(1);
            	if (rs.wasNull()) {
            		result = 0;
            	}
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return result;		
	}

	@Override
	public PostalCodeDefinition loadPostalCodeDef(long countryID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        PostalCodeDefinition postalcodedefinition = null;

        try {

            // This select puts DEFINITION_ID second, so the mapping below reads it before
            // COUNTRY_ID, unlike the column order in getCollection and loadInfo.
            String sqlStatement =
            		"select pcd.postalcodedefinition_id, pcd.DEFINITION_ID, pcd.country_id, pcd.defaultmask, pcd.pclength, pcd.pcmask, pcd.code, pcd.description, pcd.systemuser_id, pcd.timestamp " + 
            		" from postalcodedefinition pcd "+
	                "      where pcd.country_id = ? "+
	                "and pcd.defaultmask = 'Y' ";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, countryID);

            rs = stmt.executeQuery();

            // Only the first row is used. With no default definition for the country the method
            // returns null, and if several rows carry 'Y' the database decides which one comes
            // first.
            if (rs.next()) {
            	int index = 1;
            	postalcodedefinition = new PostalCodeDefinition(rs.getLong(index++));
            	postalcodedefinition.setDefinitionID(rs.getLong(index++));
            	postalcodedefinition.setCountryID(rs.getLong(index++));
            	postalcodedefinition.setDefaultMask("Y".equals(rs.getString(index++)));
            	postalcodedefinition.setPcLength(rs.getByte(index++));
            	postalcodedefinition.setPcMask(rs.getString(index++));
            	postalcodedefinition.setCode(rs.getString(index++));
            	postalcodedefinition.setDescription(rs.getString(index++));
            	postalcodedefinition.setSystemUserID(rs.getLong(index++));
            	postalcodedefinition.setTimestamp(rs.getTimestamp(index++));
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return postalcodedefinition;
	}
}
