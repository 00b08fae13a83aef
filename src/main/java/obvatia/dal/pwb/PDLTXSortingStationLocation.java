/*
 * Maps sorting station location records between the LTXSORTINGSTATIONLOCATION table and
 * LTXSortingStationLocation objects. It also runs two read-only queries that build DTOs for sort
 * device scans. The superclass receives the insert, update and delete SQL at construction, and
 * create and store both bind values through createOrStore into a statement the caller hands in.
 * The loading methods take their connection from Transaction, read columns by position in the
 * order of their SELECT lists, and close the result set and statement in finally. Loading errors
 * go to ExceptionHandlerServer, while createOrStore throws SQLException to its caller.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.DTOSortDeviceInfo;
import obvatia.bl.pwb.LTXSortingStation;
import obvatia.bl.pwb.LTXSortingStationLocation;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.pwb.DTOSortingLocations;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Data access for locations as children of a sorting station, where the parent ID is the
 * LTXSORTINGSTATION_ID column.
 */
@SuppressWarnings("serial")
@Repository 
public final class PDLTXSortingStationLocation
        extends PDPOChild<LTXSortingStationLocation>
        implements IPDLTXSortingStationLocation
{

   public PDLTXSortingStationLocation()
   {
      // The SQL getters are static because arguments to super() cannot call instance methods.
      super(
              getSQLInsert(),
              getSQLUpdate(),
              getSQLDelete());

   }

   /**
    * Loads every location row whose LTXSORTINGSTATION_ID equals parentID, in whatever order the
    * database returns, since the query has no ORDER BY. No matching rows gives an empty list;
    * result stays null until the query has run.
    */
   @Override
   public ArrayList<LTXSortingStationLocation> loadAll(long parentID) throws ServerArchipelException
   {
      String loadAll = null;
      // PreparedStatement for the collection of all dependent po
      PreparedStatement stmtLoadAll = null;
      ResultSet rs = null;
      Connection con = Transaction.getConnection();
      int index; // index into table columns, changes in each call to rs.next();
      ArrayList<LTXSortingStationLocation> result = null;

      try
      {
         loadAll = getSQLSelectAll();
         stmtLoadAll = con.prepareStatement(loadAll);
         stmtLoadAll.setLong(1, parentID);

         // get all the DO objects
         rs = stmtLoadAll.executeQuery();
         result = new ArrayList<LTXSortingStationLocation>();
         while (rs.next())
         {
            // Reset to 1 for each row, so reads follow the nine-column select list: ID, station,
            // row, position, row code, position code, active, user, timestamp.
            index = 1;
            long id = rs.getLong(index++);

            LTXSortingStationLocation ltxsortingstationlocation = new LTXSortingStationLocation(id);
            // Only the station ID is read, so the LTXSortingStation attached here carries just
            // that ID.
            ltxsortingstationlocation.setSortingStation(new LTXSortingStation(rs.getLong(index++)));
            ltxsortingstationlocation.setRow(rs.getInt(index++));
            ltxsortingstationlocation.setPosition(rs.getInt(index++));
            ltxsortingstationlocation.setRowCode(rs.getString(index++));
            ltxsortingstationlocation.setPositionCode(rs.getString(index++));
            // Any value other than "Y", including NULL, reads as inactive.
            ltxsortingstationlocation.setActive("Y".equals(rs.getString(index++)));
            ltxsortingstationlocation.setSystemUserID(rs.getLong(index++));
            ltxsortingstationlocation.setTimestamp(rs.getTimestamp(index++));
            result.add(ltxsortingstationlocation);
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
            // The null check covers a failure in prepareStatement before the statement was
            // assigned.
            if (stmtLoadAll != null)
            {
               stmtLoadAll.close();
            }
         }
         catch (Exception e)
         {
            ExceptionHandlerServer.handle(e);
         }
      }
      return result;
   }

   /**
    * Fills the given object in place, looked up by the ID it must already carry.
    */
   @Override
   public void load(LTXSortingStationLocation po) throws ServerArchipelException
   {
      LTXSortingStationLocation ltxsortingstationlocation = null;
      Connection con = Transaction.getConnection();
      String sqlStatement = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;

      int index = 1;
      ltxsortingstationlocation = po;
      try
      {
         sqlStatement = getSQLSelectOneRecord();
         // bind the id
         stmt = con.prepareStatement(sqlStatement);
         stmt.setLong(1, ltxsortingstationlocation.getID());
         index++;

         // execute the query
         rs = stmt.executeQuery();
         if (rs.next())
         {
            // fill the object with the values from the db
            index = 2;
            ltxsortingstationlocation.setSortingStation(new LTXSortingStation(rs.getLong(index++)));
            ltxsortingstationlocation.setRow(rs.getInt(index++));
            ltxsortingstationlocation.setPosition(rs.getInt(index++));
            ltxsortingstationlocation.setRowCode(rs.getString(index++));
            ltxsortingstationlocation.setPositionCode(rs.getString(index++));
            ltxsortingstationlocation.setActive("Y".equals(rs.getString(index++)));
            ltxsortingstationlocation.setSystemUserID(rs.getLong(index++));
            ltxsortingstationlocation.setTimestamp(rs.getTimestamp(index++));
         }
         else
         {
            // A missing row is raised as an SQLException with the NO_DATA_FOUND code, which the
            // catch below passes to the handler like any other failure.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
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
            DbUtils.close(rs, stmt);
         }
         catch (Exception e)
         {
            ExceptionHandlerServer.handle(e);
         }
      }
   }

   /**
    * Binds one location into the caller's insert or update statement and executes it, so the
    * binding order must match getSQLInsert or getSQLUpdate. On create the new ID is bound at 1,
    * parentID at 2 and the timestamp at 9. On store parentID goes to 1, the timestamp to 8 and the
    * ID to 9. Returns the new ID on create and 0 on store.
    */
   public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException
   {
      long id = 0;
      LTXSortingStationLocation ltxsortingstationlocation = (LTXSortingStationLocation)po;
      int index = 1;

      if (createOperation)
      {
         // Generate the unique id (PK)
         try
         {
            // A failure to get the next ID is wrapped in an SQLException with a message from the
            // resource bundle, so callers see one exception type.
            id = getTableNextID(Transaction.getConnection(), "LTXSORTINGSTATIONLOCATION");
         }
         catch (Exception ex)
         {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
         }
         // The ID is set on the object before the insert runs, so the object keeps it even if
         // executeUpdate then fails.
         ltxsortingstationlocation.setID(id);
         stmt.setLong(index++, ltxsortingstationlocation.getID());
      }

      // The parent comes from the argument, not from the object's sorting station.
      stmt.setLong(index++, parentID);
      stmt.setInt(index++, ltxsortingstationlocation.getRow());
      stmt.setInt(index++, ltxsortingstationlocation.getPosition());
      stmt.setString(index++, ltxsortingstationlocation.getRowCode());
      stmt.setString(index++, ltxsortingstationlocation.getPositionCode());
      stmt.setString(index++, (ltxsortingstationlocation.isActive() ? "Y" : "N"));
      stmt.setLong(index++, sysUserID);
      // The stored timestamp is always the current server time, not the timestamp held by the
      // object.
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

      if (!createOperation)
      {
         stmt.setLong(index++, po.getID());
      }

      int rows = stmt.executeUpdate();

      // an update that matched no row means the record no longer exists
      if ((createOperation == false) && (rows == 0))
      {
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

      return id;
   }

   @Override
   public long create(PreparedStatement stmt, long parentID, LTXSortingStationLocation po, long sysUserID) throws SQLException
   {
      // Returns the generated primary key.
      return createOrStore(stmt, parentID, po, sysUserID, true);
   }

   @Override
   public void store(PreparedStatement stmt, long parentID, LTXSortingStationLocation po, long sysUserID) throws SQLException
   {
      // The 0 returned for an update is discarded.
      createOrStore(stmt, parentID, po, sysUserID, false);
   }

   @Override
   public long getParentID(PersistentObject po)
   {
      LTXSortingStationLocation ltxsortingstationlocation = (LTXSortingStationLocation)po;
      // Requires a sorting station set on the object; the parent is that station's ID.
      return ltxsortingstationlocation.getSortingStation().getID();
   }

   @Override
   public String getErrorMessage(PersistentObject po)
   {
      LTXSortingStationLocation ltxsortingstationlocation = (LTXSortingStationLocation)po;
      // The error text is the object's own toString.
      return ltxsortingstationlocation.toString();
   }

   private static String getSQLSelectAll()
   {
      // This column order is what loadAll reads by index.
      return " select" +
              " LTXSORTINGSTATIONLOCATION_ID, LTXSORTINGSTATION_ID, ROWNR, POSITION, ROWCODE, POSITIONCODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP " +
              " from" +
              " LTXSORTINGSTATIONLOCATION " +
              " where LTXSORTINGSTATION_ID = ?";
   }

   private static String getSQLSelectOneRecord()
   {
      // Same columns as the list query, so load reads them in the same order, skipping column 1.
      return " select" +
              " LTXSORTINGSTATIONLOCATION_ID, LTXSORTINGSTATION_ID, ROWNR, POSITION, ROWCODE, POSITIONCODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP " +
              " from" +
              " LTXSORTINGSTATIONLOCATION " +
              " where LTXSORTINGSTATIONLOCATION_ID = ? ";
   }

   private static String getSQLInsert()
   {
      // Nine columns, matching the nine values createOrStore binds on create.
      return " insert into" +
              " LTXSORTINGSTATIONLOCATION " +
              " (LTXSORTINGSTATIONLOCATION_ID, LTXSORTINGSTATION_ID, ROWNR, POSITION, ROWCODE, POSITIONCODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) " +
              " values ( " +
              getParams(9) + " )";
   }

   private static String getSQLUpdate()
   {
      // The key comes last in the where clause, which is why createOrStore binds the ID after the
      // timestamp.
      return " update" +
              " LTXSORTINGSTATIONLOCATION " +
              " set " +
              " LTXSORTINGSTATION_ID = ?, ROWNR = ?, POSITION = ?, ROWCODE = ?, POSITIONCODE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
              " where LTXSORTINGSTATIONLOCATION_ID = ? ";
   }

   private static String getSQLDelete()
   {
      // Deletes one location by its primary key.
      return " delete from" +
              " LTXSORTINGSTATIONLOCATION" +
              " where LTXSORTINGSTATIONLOCATION_ID = ? ";
   }

   private static String getLockAndGetUpdateInfo()
   {
      return " select" +
              " SYSTEMUSER_ID, TIMESTAMP" +
              " from" +
              " LTXSORTINGSTATIONLOCATION" +
              " where LTXSORTINGSTATIONLOCATION_ID = ?" +
              " for update ";
   }

   /**
    * Returns DTOSortingLocations for the station's free locations: those whose view row has no
    * sort session and that no LTXSORTSESSIONLOCATION row references.
    */
   @Override
   public ArrayList getSortingstationLocationForSortDeviceScan(long sortingStationID) throws ServerArchipelException
   {
      Connection con = Transaction.getConnection();
      String sqlStatement = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList dtoList = new ArrayList();

      try
      {
         // create the sql statement
         sqlStatement =
               " SELECT VSL.LTXSORTINGSTATIONLOCATION_ID, VSL.ROWCODE, VSL.POSITIONCODE " +
               " FROM V_SORTINGLOCATIONS VSL " +
               " WHERE VSL.LTXSORTINGSTATION_ID = ? AND VSL.LTXSORTSESSION_ID IS NULL " +
               " AND NOT EXISTS (SELECT 1 FROM LTXSORTSESSIONLOCATION LSSL WHERE LSSL.LTXSORTINGSTATIONLOCATION_ID=VSL.LTXSORTINGSTATIONLOCATION_ID ) ";

         // set the params
         stmt = con.prepareStatement(sqlStatement);
         stmt.setLong(1, sortingStationID);

         // execute the query
         rs = stmt.executeQuery();

         while (rs.next())
         {
            int idx = 1;
            //LTXSORTINGSTATIONLOCATION_ID
            DTOSortingLocations dtoSortingLocations = new DTOSortingLocations(rs.getLong(idx++));
            // The DTO's own ID and its sorting station location ID are both the location's primary
            // key.
            dtoSortingLocations.setSortingStationLocationID(dtoSortingLocations.getID());
            dtoSortingLocations.setRowCode(rs.getString(idx++));
            dtoSortingLocations.setPositionCode(rs.getString(idx++));
            dtoList.add(dtoSortingLocations);
         }

      }
      catch (Exception e)
      {
         ExceptionHandlerServer.handle(e);
      }
      finally
      {
         DbUtils.close(rs, stmt);
      }
      return dtoList;
   }

  /**
   * Builds one DTOSortDeviceInfo per sort session location of the given session. Customer data
   * comes from the session's customer, and client data is filled in only when the location's
   * contents count is exactly 1.
   */
  @Override
  public ArrayList getAllSortingStationLocationsForDeviceScanInfo ( long sortSessionID) throws ServerArchipelException
   {
     Connection con = Transaction.getConnection();
     String sqlStatement = null;
     PreparedStatement stmt = null;
     ResultSet rs = null;
     ArrayList dtoList = new ArrayList();

     try
     {
      // create the sql statement
       sqlStatement = "select lssl.ltxsortsessionlocation_id,\n" +
                      "       lssl.rowcode,\n" +
                      "       lssl.positioncode,\n" +
                      "       lssl.status,\n" +
                      "       lssl.itemsinlocation,\n" +
                      "       c.customernumber,\n" +
                      "       c.name,\n" +
                      "       (select count(lsslc2.client_id)\n" +
                      "          from ltxsortsessionloccontents lsslc2\n" +
                      "         where lsslc2.ltxsortsessionlocation_id =\n" +
                      "               lssl.ltxsortsessionlocation_id),\n" +
                      "       lsslc.clientnumber,\n" +
                      "       cl.name,\n" +
                      "       lsslc.clientsearchname,\n" +
                      "       lsslc.room,\n"  +
                      "       lsslc.departmentnumber,\n"  +
                      "       lsslc.departmentdescription,\n"  +
                      "       cdn.clientdeliverynotenumber\n" +
                      "  from ltxsortsession lss, ltxsortsessionlocation lssl\n" +
                      "  left outer join(ltxsortsessionloccontents lsslc\n" +
                      "  left outer join clientdeliverynote cdn\n" +
                      "    on lsslc.clientdeliverynote_id = cdn.clientdeliverynote_id\n" +
                      "  join client cl\n" +
                      "    on lsslc.client_id = cl.client_id) on lssl.ltxsortsessionlocation_id = lsslc.ltxsortsessionlocation_id, customer c\n" +
                      " where lss.ltxsortsession_id = lssl.ltxsortsession_id\n" +
                      "   and lss.ltxsortsession_id = ?\n" +
                      "   and lss.customer_id = c.customer_id\n";

        // set the params
        stmt = con.prepareStatement(sqlStatement);
        stmt.setLong(1, sortSessionID);

        // execute the query
        rs = stmt.executeQuery();

        while (rs.next())
        {
           int idx = 1;
           DTOSortDeviceInfo dto = new DTOSortDeviceInfo();
           dto.setSortSessionLocationID(rs.getLong(idx++));
           // contains compares with DTOSortDeviceInfo equals on a DTO that so far holds only the
           // session location ID. For a location with three content rows, the first row is added,
           // and the other two are skipped if equals finds a match.
           if (dtoList.contains(dto))
              continue;
           dto.setRowCode(rs.getString(idx++));
           dto.setPositionCode(rs.getString(idx++));
           dto.setStatus(rs.getInt(idx++));
           dto.setNumberOfItems(rs.getInt(idx++));
           dto.setCustomerNumber(rs.getLong(idx++));
           dto.setCustomerName(rs.getString(idx++));
           // For a count of 0 or more than 1, the client columns are not read and the client
           // fields keep the DTO's defaults.
           int numberOfLocations = rs.getInt(idx++);
          // only if numberOfLocations = 1
          if (numberOfLocations == 1)
          {
           dto.setClientNumber(rs.getLong(idx++));
           dto.setClientName(rs.getString(idx++));
           dto.setClientSearchName(rs.getString(idx++));
           dto.setRoom(rs.getString(idx++));
           dto.setDepartmentNumber(rs.getInt(idx++));
           dto.setDepartmentDescription(rs.getString(idx++));
           // Under JDBC, getLong returns 0 for NULL, so content without a delivery note gives 0
           // here.
           dto.setClientDeliveryNoteNumber(rs.getLong(idx++));
          }
           dtoList.add(dto);
        }

     }
      catch (Exception e)
         {
            ExceptionHandlerServer.handle(e);
         }
       finally
       {
       DbUtils.close(rs, stmt);
        }
        return dtoList;
       }
}
