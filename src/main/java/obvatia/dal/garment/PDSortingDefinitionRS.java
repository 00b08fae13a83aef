/*
 * Maps SortingDefinitionRS objects to rows of the SORTINGDEFINITIONRS table and back. The static
 * getSQL builders supply fixed statement texts, which the constructor hands to the base class and
 * to the CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields. getCollection and loadInfo
 * read rows in one shared column order, and createOrStore binds values for both the insert and the
 * update text. storeAllSortingDefinitionsRS replaces a whole customer and plant set: it deletes
 * the existing rows first and then hands the cleaned list to storeAll with parent -1.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SortingDefinition;
import obvatia.bl.garment.SortingDefinitionRS;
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
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortingDefinitionRS extends PDPOSequence<SortingDefinitionRS> implements IPDSortingDefinitionRS {

   /**
    * The insert, update and delete texts go both to the superclass constructor and to the fields
    * below; LOAD and the lock query are set only through the fields.
    */
   public PDSortingDefinitionRS() {
      super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
      
      CREATE = getSQLInsert();
      STORE = getSQLUpdate();
      REMOVE = getSQLDelete();
      LOAD = getSQLSelectOneRecord();
      LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
   }

   /**
    * Runs the select-all text, optionally narrowed by the criteria, and builds one
    * SortingDefinitionRS per row. If ExceptionHandlerServer.handle returns instead of throwing,
    * the result is null when the failure came before the list was created, otherwise it holds the
    * rows read so far.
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
            // The select-all text ends in "where 0=0", so a criteria clause can always be appended
            // with AND; variables are bound only when such a clause exists.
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
            SortingDefinitionRS sortingDefinition = new SortingDefinitionRS(id);
            // getLong returns 0 for SQL NULL, so wasNull is what tells a missing customer apart
            // from customer ID 0; the plant column is handled the same way.
            long customerID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingDefinition.setCustomer(null);
            }
            else {
               sortingDefinition.setCustomer(new Customer(customerID));
            }
            long plantID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingDefinition.setPlant(null);
            }
            else {
               sortingDefinition.setPlant(new Plant(plantID));
            }
            // Column 4 is PRIORITY, kept as the sequence number; columns 6 and 7 become true only
            // for exactly "Y", so "N", any other text or NULL gives false.
            sortingDefinition.setSequenceNumber(rs.getShort(index++));
            sortingDefinition.setSortfield(rs.getInt(index++));
            sortingDefinition.setStackChange("Y".equals(rs.getString(index++)));
            sortingDefinition.setSortDescending("Y".equals(rs.getString(index++)));
            sortingDefinition.setSystemUserID(rs.getLong(index++));
            sortingDefinition.setTimestamp(rs.getTimestamp(index++));
            result.add(sortingDefinition);
         }
      } catch (Exception e) {
         ExceptionHandlerServer.handle(e);
      } finally {
         try {
            DbUtils.close(rs, stmt);
         } catch (Exception e1) {
            ExceptionHandlerServer.handle(e1);
         }
      }
      return result;
   }

   /**
    * Fills an existing object from the LOAD statement, binding its ID to the single placeholder.
    * Reading starts at column 2 because column 1 is the ID the object already holds; a missing row
    * raises an SQLException carrying the NO_DATA_FOUND code.
    */
   @Override
   public void loadInfo(PreparedStatement stmt, SortingDefinitionRS po) throws Exception {
      int index = 1;
      SortingDefinitionRS sortingDefinition = po;
      ResultSet rs = null;
      try {
         stmt.setLong(1, sortingDefinition.getID());
         rs = stmt.executeQuery();
         if (rs.next()) {
            index = 2;
            long customerID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingDefinition.setCustomer(null);
            }
            else {
               sortingDefinition.setCustomer(new Customer(customerID));
            }
            long plantID = rs.getLong(index++);
            if (rs.wasNull()) {
               sortingDefinition.setPlant(null);
            }
            else {
               sortingDefinition.setPlant(new Plant(plantID));
            }
            sortingDefinition.setSequenceNumber(rs.getShort(index++));
            sortingDefinition.setSortfield(rs.getInt(index++));
            sortingDefinition.setStackChange("Y".equals(rs.getString(index++)));
            sortingDefinition.setSortDescending("Y".equals(rs.getString(index++)));
            sortingDefinition.setSystemUserID(rs.getLong(index++));
            sortingDefinition.setTimestamp(rs.getTimestamp(index++));
         } else {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
         }
      } finally {
         DbUtils.close(rs);
      }
   }

   /**
    * Binds one object to either the insert text (createOperation true) or the update text. On
    * create the new ID is stored on the object and bound at 1, so customer lands at 2 and the
    * timestamp at 9, matching the nine insert columns; on update customer is at 1, timestamp at 8
    * and the ID at 9 for the where clause. Returns the new ID on create and 0 on update.
    */
   public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
      long id = 0;
      int index = 1;
      SortingDefinition sortingDefinition = (SortingDefinition) po;
      if (createOperation) {
         try {
            // A failure to get the next ID is rethrown as an SQLException whose message comes from
            // the resource bundle key msgFail_to_get_nextID.
            id = getTableNextID(Transaction.getConnection(), "SORTINGDEFINITIONRS");
         } catch (Exception ex) {
            throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
         }
         sortingDefinition.setID(id);
         stmt.setLong(1, sortingDefinition.getID());
         ++index;
      }

      if (sortingDefinition.getCustomer() == null) {
         stmt.setNull(index, java.sql.Types.NUMERIC);
      } else {
         stmt.setLong(index, sortingDefinition.getCustomer().getID());
      }
      ++index;
      if (sortingDefinition.getPlant() == null) {
         stmt.setNull(index, java.sql.Types.NUMERIC);
      } else {
         stmt.setLong(index, sortingDefinition.getPlant().getID());
      }
      ++index;
      stmt.setShort(index++, sortingDefinition.getSequenceNumber());
      stmt.setInt(index++, sortingDefinition.getSortfield());
      stmt.setString(index++, sortingDefinition.isStackChange() ? "Y" : "N");
      stmt.setString(index++, sortingDefinition.isSortDescending() ? "Y" : "N");
      stmt.setLong(index++, sysUserID);
      // The timestamp is the application server's clock at bind time, not a value kept on the
      // object.
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
      if (!createOperation) {
         stmt.setLong(index++, po.getID());
      }
      int rows = stmt.executeUpdate();
      // An update that matches no row, for example one whose ID was already deleted, fails with
      // NO_DATA_FOUND; an insert is not checked.
      if (!createOperation && rows == 0) {
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      return id;
   }

   @Override
   public long create(PreparedStatement stmt, SortingDefinitionRS po, long sysUserID) throws SQLException, ServerArchipelException {
      return createOrStore(stmt, po, sysUserID, true);
   }

   /**
    * The parent ID is ignored, in line with getParentID returning -1 for every object.
    */
   @Override
   protected long create(PreparedStatement stmt, long parentID, SortingDefinitionRS po, long sysUserID) throws SQLException, ServerArchipelException {
      return create(stmt, po, sysUserID);
   }

   @Override
   public void store(PreparedStatement stmt, SortingDefinitionRS po, long sysUserID) throws Exception {
      createOrStore(stmt, po, sysUserID, false);
   }

   @Override
   protected void store(PreparedStatement stmt, long parentID, SortingDefinitionRS po, long sysUserID) throws Exception {
      store(stmt, po, sysUserID);
   }

   private static String getSQLSelectAll() {
      return " select SORTINGDEFINITIONRS_ID, CUSTOMER_ID, PLANT_ID, PRIORITY, SORTFIELD, STACKCHANGE, SORTDESCENDING, SYSTEMUSER_ID, TIMESTAMP  from SORTINGDEFINITIONRS " + " where 0=0";
   }

   private static String getSQLSelectOneRecord() {
      return " select SORTINGDEFINITIONRS_ID, CUSTOMER_ID, PLANT_ID, PRIORITY, SORTFIELD, STACKCHANGE, SORTDESCENDING, SYSTEMUSER_ID, TIMESTAMP " + " from SORTINGDEFINITIONRS " + " where SORTINGDEFINITIONRS_ID = ? ";
   }

   private static String getSQLInsert() {
      return " insert into SORTINGDEFINITIONRS " + " (SORTINGDEFINITIONRS_ID, CUSTOMER_ID, PLANT_ID, PRIORITY, SORTFIELD, STACKCHANGE, SORTDESCENDING, SYSTEMUSER_ID, TIMESTAMP )" + "  values ( " + getParams(9) + " )";
   }

   private static String getSQLUpdate() {
      return " update SORTINGDEFINITIONRS " + " set  CUSTOMER_ID = ?, PLANT_ID = ?, PRIORITY = ?, SORTFIELD = ?, STACKCHANGE = ?, SORTDESCENDING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where SORTINGDEFINITIONRS_ID = ? ";
   }

   private static String getSQLDelete() {
      return " delete from SORTINGDEFINITIONRS where SORTINGDEFINITIONRS_ID = ? ";
   }

   /**
    * "for update" locks the selected row until the current transaction ends.
    */
   private static String getLockAndGetUpdateInfo() {
      return " select SYSTEMUSER_ID, TIMESTAMP from SORTINGDEFINITIONRS where SORTINGDEFINITIONRS_ID = ? for update ";
   }

   /**
    * Replaces every definition of one customer and plant pair. The existing rows are deleted
    * before the list is stored; reversing the order would delete any freshly stored row of this
    * pair. Entries flagged 'D' are removed from the passed list itself, so the caller sees the
    * shorter list, and every other entry is flagged 'I' before storeAll runs with parent -1.
    */
   @Override
   public void storeAllSortingDefinitionsRS(List<SortingDefinitionRS> objectList, long customerID, long plantID) throws ServerArchipelException {
      removeAllSortingDefinitions(customerID, plantID);
      
      for (Iterator<SortingDefinitionRS> it = objectList.iterator(); it.hasNext();) {
         SortingDefinitionRS sdr = it.next();
         if (sdr.getDbFlag() == 'D') {
            it.remove();
         }
         else if (sdr.getDbFlag() != 'I') {
            sdr.setDbFlag('I');
         }
      }

      super.storeAll(-1, objectList);
   }

   @Override
   public ArrayList loadAll(long parentID) throws ServerArchipelException {
      return null;
   }

   @Override
   protected String getErrorMessage(PersistentObject po) {
      return "error ";
   }

   @Override
   protected long getParentID(PersistentObject po) {
      return -1L;
   }

   /**
    * Matches rows with equality tests on both IDs, so rows whose CUSTOMER_ID or PLANT_ID is NULL
    * are never deleted here. Errors go to ExceptionHandlerServer.handle and the statement is
    * closed either way.
    */
   private void removeAllSortingDefinitions(long customerID, long plantID) throws
   ServerArchipelException {
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      try {

         String sql = "delete from SORTINGDEFINITIONRS SDR where SDR.CUSTOMER_ID = ? and SDR.PLANT_ID = ?";
         stmt = con.prepareStatement(sql);
         stmt.setLong(1, customerID);
         stmt.setLong(2, plantID);
         stmt.execute();
      } catch (Exception e) {
         ExceptionHandlerServer.handle(e);
      } finally {
         DbUtils.close(stmt);

      }
   }

   /**
    * Translates a criteria property name into a column name for the where clause; unknown names
    * throw IllegalArgumentException and a null name fails on equals. "priority" maps to PRIORITY,
    * which loads into the sequence number.
    */
   @Override
   public String getDBColumnByProperty(String property) {
      if (property.equals("plant"))     return "plant_id";
      if (property.equals("customer"))  return "customer_id";
      if (property.equals("priority"))  return "priority";
      if (property.equals("sortfield"))  return "sortfield"; 
      if (property.equals("stackChange"))  return "stackChange";
      throw new IllegalArgumentException("Wrong property : " + property);
   }
}
