package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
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
 * Module: PDPlantInvoiceLineType.java
 *
 * Comment: De persistentiegedelegeerde PlantInvoiceLineType in PLANTINVOICELINETYPE
 */
@Repository
public final class PDPlantInvoiceLineType extends PDPOSequence<PlantInvoiceLineType> implements IPDPlantInvoiceLineType{

	public PDPlantInvoiceLineType() {
	    // The three statements are positional: insert binds plant, line type, sequence, suppress
	    // flag, user, timestamp; update binds the four data columns first and the two key columns
	    // last. createOrStore fills parameters in exactly this order.
	    super("insert into PLANTINVOICELINETYPE (plant_id, " +
                "invoicelinetype_id, " +
                "sequencenumber," +
                "suppressprinting, " +
                "systemuser_id, " +
                "timestamp) values (?, ?, ?, ?, ?,?)"
                ,
				"update PLANTINVOICELINETYPE set sequencenumber = ?, " +
                "suppressprinting = ?, " +
                "systemuser_id = ?, " +
                "timestamp = ? " +
                "  where plant_id = ? and invoicelinetype_id = ?"
                ,
				"delete from PLANTINVOICELINETYPE where plant_id = ? and invoicelinetype_id = ?");

		// LOAD selects the full row so loadInfo can read columns 3 to 6 by position; keep the
		// column order if this query changes.
		LOAD = "select plant_id, " +
					  "invoicelinetype_id, " +
					  "sequencenumber, " +
					  "suppressprinting, " +
					  "systemuser_id, " +
					  "timestamp " +
				"from PLANTINVOICELINETYPE " +
				"where plant_id = ? and invoicelinetype_id = ? ";
	};

	 /**
	   * gets PlantInvoiceLineType-objects with specified search-criteria
	   * from persistence, ordered by sequence number
	   *
	   * @param sc -   search-criteria
	   * @return java.util.ArrayList -  list with PlantInvoiceLineType-objects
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
              // WHERE 0=0 lets any criteria be appended with a plain AND, whether or not
              // getSQLWhere returns a clause.
              String sqlStatement = "SELECT  PLANT_ID," +
                      "INVOICELINETYPE_ID," +
                      "SEQUENCENUMBER, " +
                      "SUPPRESSPRINTING, " +
                      "SYSTEMUSER_ID," +
                      "TIMESTAMP " +
                      "FROM PLANTINVOICELINETYPE " +
                      "WHERE 0=0 ";
              String sqlWhere = getSQLWhere(sc);
              if ( sqlWhere != null )
              {
                  sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
              }
              // Rows come back ordered by sequence number, so callers can rely on the list order
              // matching the configured line order.
              sqlStatement = sqlStatement.concat(" ORDER BY SEQUENCENUMBER ");

              stmt = con.prepareStatement(sqlStatement);
              if ( sqlWhere != null )
              {
                  // Variables are bound only when a where clause exists; binding with no
                  // placeholders in the statement would fail.
                  this.doBindVariables(stmt, sc);
              }

			  rs = stmt.executeQuery();
              // The fetch size is only an initial capacity hint; a value of zero still gives a
              // usable list.
              al = new ArrayList( rs.getFetchSize() );

			  while ( rs.next() )
			  {
				  long id = rs.getLong(1);
				  long idLineType = rs.getLong(2);
                  // The object is built with the line type id, not the plant id; the plant is
                  // attached separately below.
                  PlantInvoiceLineType plantinvoicelinetype = new PlantInvoiceLineType(idLineType);

                  plantinvoicelinetype.setPlant(new Plant(id));
                  plantinvoicelinetype.setInvoiceLineType(new InvoiceLineType(idLineType));
				  plantinvoicelinetype.setSequenceNumber(rs.getShort(3));
                  plantinvoicelinetype.setSuppressPrinting(rs.getInt(4));
                  plantinvoicelinetype.setSystemUserID(rs.getLong(5));
                  plantinvoicelinetype.setTimestamp(rs.getTimestamp(6));

                  // Each row triggers a separate load of its line type, so a large result means
                  // one extra query per row.
                  genericLoadInfo(plantinvoicelinetype.getInvoiceLineType());

                  al.add( plantinvoicelinetype );
			  }
          }
          catch ( Exception e )
          {
              // On failure al may still be null or partially filled, depending on how the handler
              // reacts, and that value is returned.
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
    public void loadInfo(PreparedStatement stmt, PlantInvoiceLineType po) throws Exception {

        ResultSet rs = null;

	   	try     {
			PlantInvoiceLineType plantinvoicelinetype = po;

			// Parameters follow the LOAD key order: plant first, then invoice line type.
			stmt.setLong(1, plantinvoicelinetype.getPlant().getID());
			stmt.setLong(2, plantinvoicelinetype.getInvoiceLineType().getID());

			rs = stmt.executeQuery();
			 // A missing row is reported as a NO_DATA_FOUND SQLException rather than leaving the
			 // object unchanged.
			 if ( !rs.next() )  {
			   throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			 }
                      plantinvoicelinetype.setSequenceNumber(rs.getShort(3));      		   plantinvoicelinetype.setSuppressPrinting(rs.getInt(4));
      		   plantinvoicelinetype.setSystemUserID(rs.getLong(5));
      		   plantinvoicelinetype.setTimestamp(rs.getTimestamp(6));

		}
		finally {
			DbUtils.close(rs);
		}
	}

	/**
     * Create and update have much in common
     * @param stmt the statement used to create or update
     * @param parentID the parendID of the records (if applicable)
     * @param po the plant invoice line type object (storable for create, fully loaded for update)
     * @param sysUserID the id of the systemuser
     * @param createOperation true if operation is create
     * @return the id of the plant
     * @throws java.sql.SQLException when no row was updated or the statement fails
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)
        throws SQLException {
        PlantInvoiceLineType plantinvoicelinetype = (PlantInvoiceLineType) po;

        // updated the preparedstatement with properties
        int index = 1;
        // On insert the key columns come first; on update they close the statement in the where
        // clause. The running index keeps both layouts in step with the SQL in the constructor.
        if (createOperation){
    		// For create, parentID is used as the plant key. For update, it is used in the where
    		// clause as well, so it must equal the plant of po.
    		stmt.setLong(index++, parentID);
            stmt.setLong(index++, plantinvoicelinetype.getInvoiceLineType().getID());
        }

        stmt.setShort(index++, plantinvoicelinetype.getSequenceNumber());
        stmt.setInt(index++, plantinvoicelinetype.getSuppressPrinting());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current server time, not the value held on the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
    		stmt.setLong(index++, parentID);
            stmt.setLong(index++, plantinvoicelinetype.getInvoiceLineType().getID());
        }

        int rows = stmt.executeUpdate();

        // Only an update with no matching row is an error; an insert that affects no rows passes
        // silently.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // The plant id is returned, not the parent id that was bound, so the two can differ if the
        // caller passes a different parent.
        return plantinvoicelinetype.getPlant().getID();
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, PlantInvoiceLineType po, long sysUserID)
        throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }


    @Override
    protected void store(PreparedStatement stmt, long parentID, PlantInvoiceLineType po, long sysUserID)
        throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }


    @Override
    public void remove(PreparedStatement stmt, long plantID, PlantInvoiceLineType po)
        throws SQLException {

        int rows;

		// Bound in the order of the delete statement: plant, then invoice line type.
		stmt.setLong(1, plantID);
		stmt.setLong(2, po.getInvoiceLineType().getID());
		rows = stmt.executeUpdate();
		if ( rows == 0 )  {
            throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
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
       // Only "plant" can be used in selection criteria; any other property name throws an
       // exception.
       if (property.equals("plant"))
       {
           return "PLANT_ID";
       }

       throw new IllegalArgumentException("Wrong property : " + property);
   }

      /**
     * A string describing the object (used when building error messages)
     *
     * @param po a persistentObject of which an errorMessage is wanted
     * @return the error-message
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        PlantInvoiceLineType pilt = (PlantInvoiceLineType) po;
        return getResourceBundle().getString("msgPlantInvoiceLineType")
                + " "+ pilt.getInvoiceLineType().getCode();

    }

    /**
     * retrieves the ID of the parent-object
     *
     * @param po the PersistentObject of which we want to know the parents object
     * @return the id of the parentObject
     */
     @Override
     protected long getParentID(PersistentObject po) {
         PlantInvoiceLineType pilt = (PlantInvoiceLineType) po;
        return pilt.getPlant().getID();
    };

    /**
     * Not supported for this delegate.
     * @param parentID the id of the parent
     * @return always null
     * @throws ServerArchipelException
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException  {
        // Returns null, so callers must check for null before iterating.
        return null;
    }

    
     @Override
     public boolean isInvoiceLineTypeDefinedPerPlant (int type)  throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs=null;

         try {
              // Checks for the plant of the current business unit only; the result is true as soon
              // as one matching row exists.
              String sqlStatement = "select 1 from PLANTINVOICELINETYPE, INVOICELINETYPE\n" +
              "where INVOICELINETYPE.INVOICELINETYPE_ID = PLANTINVOICELINETYPE.INVOICELINETYPE_ID and\n" +
              "PLANT_ID = ? and INVOICELINETYPE.TYPE = ?";

            stmt = con.prepareStatement( sqlStatement );
            // The business unit and plant are not checked here, unlike
            // getPlantInvoiceLineTypeSequence, so a missing one raises an error that goes to the
            // handler.
            stmt.setLong(1, getSession().getCurrentBusinessUnit().getPlant().getID());
            stmt.setInt(2, type);
            rs = stmt.executeQuery();

            return (rs.next());
                


         } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
         } finally {
             DbUtils.close(rs,stmt);
         }

         // Reached only after the handler returns from an error; an error therefore reads as "not
         // defined".
         return false;
     }

    
    @Override
    public Integer getPlantInvoiceLineTypeSequence(int type) throws ServerArchipelException{

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs=null;

         try {
               // Without a current business unit or plant, there is no plant to filter on, so null
               // is returned.
               if (getSession().getCurrentBusinessUnit()==null ||
                   getSession().getCurrentBusinessUnit().getPlant()==null) return null;

              String sqlStatement = "SELECT PLANTINVOICELINETYPE.SEQUENCENUMBER FROM PLANTINVOICELINETYPE, INVOICELINETYPE " +
              " WHERE INVOICELINETYPE.INVOICELINETYPE_id = PLANTINVOICELINETYPE.INVOICELINETYPE_ID AND " +
              "PLANT_ID = ? AND INVOICELINETYPE.TYPE = ? ";

            stmt = con.prepareStatement( sqlStatement );
            stmt.setLong(1, getSession().getCurrentBusinessUnit().getPlant().getID());
            stmt.setInt(2, type);
            rs = stmt.executeQuery();

            // If several rows match, only the first sequence number is used; no row gives null.
            if (rs.next()) {
              return (int) rs.getShort(1);


            }
         } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
         } finally {
             DbUtils.close(rs,stmt);
         }
         return null;
    }

}
