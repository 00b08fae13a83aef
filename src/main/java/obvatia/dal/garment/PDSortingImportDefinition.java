/*
 * Maps SortingImportDefinition objects to rows of the SORTINGIMPORTDEFINITION table and back. The
 * constructor stores the statement texts built by the static getSQL methods in CREATE, STORE,
 * REMOVE, LOAD and LOCK_AND_GET_UPD_INFO. getCollection and loadInfo read the same eight columns
 * in the same order, and createOrStore binds values for both the insert and the update.
 * getCollection fills the referenced plant and workstation for each row at once, while loadInfo
 * sets only their IDs and loadDetails fills them afterwards.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.SortingImportDefinition;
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

@Repository
public final class PDSortingImportDefinition extends PersistenceDelegate<SortingImportDefinition> implements IPDSortingImportDefinition {

   public PDSortingImportDefinition() {

      CREATE = getSQLInsert();
      STORE = getSQLUpdate();
      REMOVE = getSQLDelete();
      LOAD = getSQLSelectOneRecord();
      LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
   }

   /**
    * Runs the select-all text, optionally narrowed by criteria, and builds one object per row.
    * Each non-null plant or workstation costs one extra genericLoadInfo call, so a result of n
    * rows may issue up to 2n further loads. If ExceptionHandlerServer.handle returns instead of
    * throwing, the result is null or holds the rows read so far.
    */
   @Override
   public ArrayList getCollection(SelectionCriteria criteria) throws ServerArchipelException {
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList result = null;
      try {
         String sqlStatement = getSQLSelectAll();
         String sqlWhere = getSQLWhere(criteria);
         if (sqlWhere != null) {
            // The base text ends in "where 0=0", so the criteria clause can be appended with AND;
            // binding happens only when a clause exists.
            sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
         }
         stmt = con.prepareStatement(sqlStatement);
         if (sqlWhere != null) {
            doBindVariables(stmt, criteria);
         }
         rs = stmt.executeQuery();
         result = new ArrayList(rs.getFetchSize());
         while (rs.next()) {
            long id = rs.getLong(1);
            int index = 1;
            // skip the ID column
            index++;
            SortingImportDefinition sortingImportDefinition = new SortingImportDefinition(id);
            // getLong gives 0 for SQL NULL, so wasNull decides between no plant and a Plant with
            // that ID; the workstation column works the same way.
            long plantID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingImportDefinition.setPlant(null);
            }
            else {
               sortingImportDefinition.setPlant(new Plant(plantID));
               genericLoadInfo(sortingImportDefinition.getPlant());
            }
            long workstationID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingImportDefinition.setWorkstation(null);
            }
            else {
               sortingImportDefinition.setWorkstation(new Workstation(workstationID));
               genericLoadInfo(sortingImportDefinition.getWorkstation());
            }
            sortingImportDefinition.setLocation(rs.getString(index++));
            sortingImportDefinition.setNextLocation(rs.getString(index++));
            // Column 6, TRANSACTIONTYPE, is read as a short into the transaction property.
            sortingImportDefinition.setTransaction(rs.getShort(index++));
            sortingImportDefinition.setSystemUserID(rs.getLong(index++));
            sortingImportDefinition.setTimestamp(rs.getTimestamp(index++));
            result.add(sortingImportDefinition);
         }
      } catch (Exception e) {
         ExceptionHandlerServer.handle(e);
      } finally {
         DbUtils.close(rs, stmt);
      }
      return result;
   }

   /**
    * Binds the object's ID to the LOAD statement and fills the object from column 2 onward, since
    * column 1 is that ID. Plant and workstation are set as ID-only objects here; a missing row
    * raises an SQLException with the NO_DATA_FOUND code.
    */
   @Override
   public void loadInfo(PreparedStatement stmt, SortingImportDefinition po) throws Exception {
      int index = 1;
      SortingImportDefinition sortingImportDefinition = po;
      stmt.setLong(1, sortingImportDefinition.getID());
      ResultSet rs = null;
      try {
         rs = stmt.executeQuery();
         if (rs.next()) {
            index = 2;
            long plantID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingImportDefinition.setPlant(null);
            }
            else {
               sortingImportDefinition.setPlant(new Plant(plantID));
            }
            long workstationID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingImportDefinition.setWorkstation(null);
            }
            else {
               sortingImportDefinition.setWorkstation(new Workstation(workstationID));
            }
            sortingImportDefinition.setLocation(rs.getString(index++));
            sortingImportDefinition.setNextLocation(rs.getString(index++));
            sortingImportDefinition.setTransaction(rs.getShort(index++));
            sortingImportDefinition.setSystemUserID(rs.getLong(index++));
            sortingImportDefinition.setTimestamp(rs.getTimestamp(index++));
         } else {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
         }
      } finally {
         DbUtils.close(rs);
      }
   }

   /**
    * Completes the plant and workstation left ID-only by loadInfo, loading each non-null reference
    * through genericLoadInfo; a null reference is skipped.
    */
   @Override
   public void loadDetails(SortingImportDefinition po) throws ServerArchipelException {
      SortingImportDefinition sortingImportDefinition = po;
      if (sortingImportDefinition.getPlant() != null) {
         genericLoadInfo(sortingImportDefinition.getPlant());
      }
      if (sortingImportDefinition.getWorkstation() != null) {
         genericLoadInfo(sortingImportDefinition.getWorkstation());
      }
   }

   /**
    * Serves both the insert (createOperation true) and the update. On create the new ID from
    * getTableNextID is stored on the object and bound at 1, so plant lands at 2 and the timestamp
    * at 8, matching the eight insert columns; on update plant is at 1, timestamp at 7 and the ID
    * at 8 for the where clause. Returns the new ID, or 0 for an update.
    */
   public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
      long id = 0;
      int index = 1;
      SortingImportDefinition sortingImportDefinition = (SortingImportDefinition) po;
      if (createOperation) {
         try {
            id = getTableNextID(Transaction.getConnection(), "SORTINGIMPORTDEFINITION");
         } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
         }
         sortingImportDefinition.setID(id);
         stmt.setLong(index++, sortingImportDefinition.getID());
      }

      // A null plant or workstation is written as a NUMERIC NULL instead of an ID.
      if (sortingImportDefinition.getPlant() == null) {
         stmt.setNull(index, java.sql.Types.NUMERIC);
      } else {
         stmt.setLong(index, sortingImportDefinition.getPlant().getID());
      }
      ++index;
      if (sortingImportDefinition.getWorkstation() == null) {
         stmt.setNull(index, java.sql.Types.NUMERIC);
      } else {
         stmt.setLong(index, sortingImportDefinition.getWorkstation().getID());
      }
      ++index;
      stmt.setString(index++, sortingImportDefinition.getLocation());
      stmt.setString(index++, sortingImportDefinition.getNextLocation());
      stmt.setShort(index++, sortingImportDefinition.getTransaction());
      stmt.setLong(index++, sysUserID);
      // The timestamp is the current time of the application server, not the object's own
      // timestamp.
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
      if (!createOperation) {
         stmt.setLong(index++, po.getID());
      }
      int rows = stmt.executeUpdate();
      // An update that matches no row fails with NO_DATA_FOUND; inserts are not checked.
      if (!createOperation && rows == 0) {
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      return id;
   }

   @Override
   public long create(PreparedStatement stmt, SortingImportDefinition po, long sysUserID) throws Exception {
      return createOrStore(stmt, po, sysUserID, true);
   }

   @Override
   public void store(PreparedStatement stmt, SortingImportDefinition po, long sysUserID) throws Exception {
      createOrStore(stmt, po, sysUserID, false);
   }

   /**
    * Only "plant" is accepted as a criteria property, mapped to PLANT_ID; any other name throws
    * IllegalArgumentException.
    */
   @Override
   public String getDBColumnByProperty(String property) {
      if (property.equals("plant")) {
         return "PLANT_ID";
         
      }
      throw new IllegalArgumentException("Wrong property : " + property);
   }

   private static String getSQLSelectAll() {
      return "select SORTINGIMPORTDEFINITION_ID, PLANT_ID, WORKSTATION_ID, LOCATION, NEXTLOCATION, TRANSACTIONTYPE, SYSTEMUSER_ID, TIMESTAMP " + "from SORTINGIMPORTDEFINITION " + "where 0=0";
   }

   private static String getSQLSelectOneRecord() {
      return "select SORTINGIMPORTDEFINITION_ID, PLANT_ID, WORKSTATION_ID, LOCATION, NEXTLOCATION, TRANSACTIONTYPE, SYSTEMUSER_ID, TIMESTAMP " + "from SORTINGIMPORTDEFINITION " + "where SORTINGIMPORTDEFINITION_ID = ? ";
   }

   private static String getSQLInsert() {
      return "insert into SORTINGIMPORTDEFINITION " + "(SORTINGIMPORTDEFINITION_ID, PLANT_ID, WORKSTATION_ID, LOCATION, NEXTLOCATION, TRANSACTIONTYPE, SYSTEMUSER_ID, TIMESTAMP )" + " values ( " + getParams(8) + " )";
   }

   private static String getSQLUpdate() {
      return "update SORTINGIMPORTDEFINITION " + "set PLANT_ID = ?, WORKSTATION_ID = ?, LOCATION = ?, NEXTLOCATION = ?, TRANSACTIONTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where SORTINGIMPORTDEFINITION_ID = ? ";
   }

   private static String getSQLDelete() {
      return "delete from SORTINGIMPORTDEFINITION where SORTINGIMPORTDEFINITION_ID = ? ";
   }

   /**
    * "for update" locks the selected row for the rest of the current transaction.
    */
   private static String getLockAndGetUpdateInfo() {
      return "select SYSTEMUSER_ID, TIMESTAMP from SORTINGIMPORTDEFINITION where SORTINGIMPORTDEFINITION_ID = ? for update ";
   }
}
