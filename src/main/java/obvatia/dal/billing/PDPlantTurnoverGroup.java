package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PlantTurnoverGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.Plant;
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

/**
 * Module: PDPlantTurnoverGroup.java
 *
 * Comment: De persistentiegedelegeerde PlantTurnoverGroup in PLANTTURNOVERGROUP
 */
@Repository
public final class PDPlantTurnoverGroup extends PersistenceDelegate<PlantTurnoverGroup> implements IPDPlantTurnoverGroup {

	public PDPlantTurnoverGroup() {

		// Statements are positional: insert binds plant, turnover group, commission, user,
		// timestamp; update binds commission, user, timestamp, then the plant and turnover group
		// keys.
		CREATE = "insert into PLANTTURNOVERGROUP (plant_id, " +
                "turnovergroup_id, " +
                "commissionpercentage, " +
                "systemuser_id, " +
                "timestamp) values (?, ?, ?, ?, ?)"
                ;
		STORE = "update PLANTTURNOVERGROUP set " +
                        "commissionpercentage = ?, " +
                        "systemuser_id = ?, " +
                        "timestamp = ? " +
                        "  where plant_id = ? and turnovergroup_id = ?";
		LOAD = "select plant_id, " +
                    "turnovergroup_id, " +
                    "commissionpercentage, " +
                    "systemuser_id, " +
                    "timestamp " +
                "from PLANTTURNOVERGROUP " +
                "where plant_id = ? and turnovergroup_id = ? ";
        REMOVE = "delete from PLANTTURNOVERGROUP where plant_id = ? and turnovergroup_id = ?";
	};

	 /**
	   * gets PlantTurnoverGroup-objects with specified search-criteria
	   * from persistence
	   *
	   * @param sc -   search-criteria
	   * @return java.util.ArrayList -  list with PlantTurnoverGroup-objects
	   */
      @Override
      public ArrayList getCollection(SelectionCriteria sc)
	      throws ServerArchipelException
      {
	      Connection con = Transaction.getConnection();
	      PreparedStatement stmt = null;
	      ResultSet rs = null;
          ArrayList al = null;
          try
              {
              // WHERE 0=0 allows optional criteria to be appended with AND without special-casing
              // the first clause.
              String sqlStatement = "SELECT PLANT_ID," +
                    "TURNOVERGROUP_ID," +

                      "COMMISSIONPERCENTAGE," +

                      "SYSTEMUSER_ID," +
                      "TIMESTAMP " +
                        "FROM PLANTTURNOVERGROUP " +
                      "WHERE 0=0 ";
              String sqlWhere = getSQLWhere(sc);
              if ( sqlWhere != null )
              {
                  sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
              }
              stmt = con.prepareStatement(sqlStatement);
              if ( sqlWhere != null )
              {
                  // Binding happens only when getSQLWhere produced a clause with placeholders.
                  this.doBindVariables(stmt, sc);
              }

			  rs = stmt.executeQuery();
              al = new ArrayList( rs.getFetchSize() );

			while ( rs.next() )	{
				  long id = rs.getLong(1);
				  // The object id is set to the plant id from column 1, the same value as the
				  // attached plant.
				  PlantTurnoverGroup plantturnovergroup = new PlantTurnoverGroup(id);
      		   plantturnovergroup.setPlant(new Plant(id));
                  plantturnovergroup.setTurnoverGroup(new TurnoverGroup(rs.getLong(2)));
                  plantturnovergroup.setCommissionPercentage(rs.getDouble(3));

                  plantturnovergroup.setSystemUserID(rs.getLong(4));
                  plantturnovergroup.setTimestamp(rs.getTimestamp(5));
                    
                  // Loads each turnover group separately, one query per row.
                  genericLoadInfo(plantturnovergroup.getTurnoverGroup());
                  al.add( plantturnovergroup );
			  }
          }
          catch ( Exception e )
          {
              // After an error the returned list may be null or partial, depending on the handler.
              ExceptionHandlerServer.handle(e);
          }
          finally
          {
              DbUtils.close(rs, stmt);
          }
          return al;
      }

	/**
     * generic method for loading info contained in PersistentObject po
	 * into the stmt-object(preparedStatement) prepared with statement-string LOAD.
     *
	 * @param stmt - a preparedStatement (with LOAD-statement) created with the connection. As parameter to provide extra speedup
     * for iterations
	 * @param po - persistentObject for which information must be loaded
	 * @throws java.lang.Exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PlantTurnoverGroup po) throws Exception {

        ResultSet rs = null;

	   	try     {
			PlantTurnoverGroup plantturnovergroup = po;

			// Key order matches LOAD: plant, then turnover group.
			stmt.setLong(1, plantturnovergroup.getPlant().getID());

			stmt.setLong(2, plantturnovergroup.getTurnoverGroup().getID());

			rs = stmt.executeQuery();
			 // An absent row raises NO_DATA_FOUND instead of keeping stale values.
			 if ( !rs.next() )  {
			   throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			 }

      		   plantturnovergroup.setCommissionPercentage(rs.getDouble(3));
                  plantturnovergroup.setSystemUserID(rs.getLong(4));
      		   plantturnovergroup.setTimestamp(rs.getTimestamp(5));
                  
		}
		finally {
			DbUtils.close(rs);
		}
	}

    /**
     * Create and update have much in common
     * @param stmt the statement used to create or update
     * @param po the plant turnover group object
     * @param sysUserID the id of the systemuser
     * @param createOperation true if operation is create
     * @return the id of the plant
     * @throws java.lang.Exception
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
            throws Exception {
        PlantTurnoverGroup plantturnovergroup = (PlantTurnoverGroup) po;

		// updated the preparedstatement with properties
        int index = 1;
        // The running index places the keys first for insert and last for update, matching CREATE
        // and STORE.
        if (createOperation){
    		stmt.setLong(index++, plantturnovergroup.getPlant().getID());
            stmt.setLong(index++, plantturnovergroup.getTurnoverGroup().getID());
        }

    		stmt.setDouble(index++, plantturnovergroup.getCommissionPercentage());
            stmt.setLong(index++, sysUserID);
    		// The timestamp is set to the current time on every write.
    		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
    		stmt.setLong(index++, plantturnovergroup.getPlant().getID());
            stmt.setLong(index++, plantturnovergroup.getTurnoverGroup().getID());
        }

        int rows = stmt.executeUpdate();

        // Zero affected rows is an error only for update.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return plantturnovergroup.getPlant().getID();
    }

    @Override
    public long create(PreparedStatement stmt, PlantTurnoverGroup po, long sysUserID)
        throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }


    @Override
    public void store(PreparedStatement stmt, PlantTurnoverGroup po, long sysUserID)
        throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

   /**
     * Remove PlantTurnOverGroup, and, if flag set, the EmployeeTurnOverGroup with turnoverGroupID
     * @param plantID the id of the plant
     * @param turnoverGroupID the id of the turnover group
     * @param bDeleteEmpTurnOverGroup true to also delete the employee turnover groups
     * @throws obvatia.exceptions.ServerArchipelException
     */
     @Override
     public void  removePlantTurnoverGroup(long plantID, long turnoverGroupID, boolean bDeleteEmpTurnOverGroup)
        throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong (1, plantID);
            stmt.setLong(2, turnoverGroupID);
            int rows = stmt.executeUpdate();
            // A missing plant turnover group stops the method before any employee rows are
            // touched.
            if (rows == 0) {
                throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
            } else {
                if (bDeleteEmpTurnOverGroup) {
                   // The first statement is closed before it is replaced, because only the last
                   // statement is closed in finally.
                   stmt.close();
                   // The employee delete filters only on turnover group, not on plant, so it
                   // removes those rows for every employee regardless of plant.
                   stmt = con.prepareStatement("DELETE FROM EMPLOYEETURNOVERGROUP WHERE TURNOVERGROUP_ID = ?");
                   stmt.setLong(1, turnoverGroupID);
                   rows = stmt.executeUpdate();
                }
            }
        } catch (Exception e) {
               ExceptionHandlerServer.handle(e);
        } finally {
                try {
                    DbUtils.close(stmt);
                }
                catch (Exception e) {
                    ExceptionHandlerServer.handle(e);
                }
        }
    }
    /**
     * gets the correct DB-table-coulmn name reflecting the property name in the (complex) underlying
     * PersistentObjects
     *
     * @param property a string specifying the property
     *
     * @return a string specifying a property (may contain substrings specifying the property of the
     *         underlying object)
     */
     @Override
   public String getDBColumnByProperty(String property)
   {
       // Only "plant" maps to a column; other property names throw.
       if (property.equals("plant"))
       {
           return "PLANT_ID";
       }

       throw new IllegalArgumentException("Wrong property : " + property);
   }

     /**
     * Return true if there is a employeeturnovergroup with this
     * turnoverGroupID
     * @param turnoverGroupID the id of the turnover group
     * @return boolean
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public boolean hasEmployeeTurnOverGroup(long turnoverGroupID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
        boolean hasEmpl = false;

        try {

            String sqlStatement = "SELECT EMPLOYEE_ID FROM EMPLOYEETURNOVERGROUP WHERE TURNOVERGROUP_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, turnoverGroupID);
			rs = stmt.executeQuery();
            // Only existence matters, so the first row is enough.
            if (rs.next()) hasEmpl= true;
          }
          catch ( Exception e )
          {
              ExceptionHandlerServer.handle(e);
          }
          finally
          {
              DbUtils.close(rs, stmt);
          }
           return hasEmpl;
    };

    
    /**
     * Return percentage commission of plant for a turnovergroup
     * @param turnoverGroupID the id of the turnover group
     * @param plantID the id of the plant
     * @return the commission percentage, 0 if none is found
     * @throws obvatia.exceptions.ServerArchipelException
     */
    @Override
    public double getPergentageForTurnoverPlant(long turnoverGroupID, long plantID)
    throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        double result = 0;

        try {

            String sqlStatement = "select ptg.commissionpercentage\n" +
                    "  from plantturnovergroup ptg\n" +
                    " where ptg.turnovergroup_id = ?\n" +
                    "   and ptg.plant_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, turnoverGroupID);
            stmt.setLong(2, plantID);
            rs = stmt.executeQuery();
            // A missing row leaves 0, so "no entry" cannot be told apart from a commission of
            // zero; the same 0 is returned after a handled error.
            if (rs.next()) result = rs.getDouble(1);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e); 
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }
    
    

}
