/*
 * Reads and writes ACCESSRIGHTFIELDLISTS rows, each giving an access right for one dialog field
 * within an access right list, keyed by the pair of field ID and list ID. As a child persister it
 * hands its insert, update and delete SQL to the PDPOChild constructor. create, store and remove
 * bind statements passed in, and create and store use the parent ID as the list ID. loadAll reads
 * every row of one list and then resolves their dialog fields in one batch through
 * pdFieldsPerDialog; load fills a single object by its composite key.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AccessRightFieldLists;
import obvatia.bl.applicationaccess.FieldsPerDialog;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public final class PDAccessRightFieldLists extends PDPOChild<AccessRightFieldLists> implements IPDAccessRightFieldLists {

  /**
   * Must be set before loadAll runs, since loadAll calls loadInfoMultiple on it every time.
   */
  private IPDFieldsPerDialog pdFieldsPerDialog;

  /**
   * Binds only the list ID, so it returns every field entry of one list.
   */
  private final String loadAll = getSQLSelectAll();
  private static final String LOAD = getSQLSelectOneRecord();

  public PDAccessRightFieldLists() {
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
  }

  @Override
  public ArrayList<AccessRightFieldLists> loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<AccessRightFieldLists> al = null;
    try {
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);

      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<>();
      // Collects each distinct field ID with a null placeholder; repeated IDs collapse into one
      // key, so each field is requested once.
      Map<Long, FieldsPerDialog> hmFieldsPerDialog = new HashMap<>();
      while (rs.next()) {
        int index = 1;
        AccessRightFieldLists arfl = new AccessRightFieldLists();
        // Columns: 1 field ID, 2 list ID, 3 right, 4 user, 5 timestamp. The timestamp read does
        // not advance index because it is the last column.
        FieldsPerDialog fpd = new FieldsPerDialog(rs.getLong(index++));
        hmFieldsPerDialog.put(fpd.getID(), null);
        arfl.setFieldsPerDialog(fpd);
        arfl.setAccessRightList_ID(rs.getLong(index++));
        arfl.setAccessRight(rs.getInt(index++));
        arfl.setSystemUserID(rs.getLong(index++));
        arfl.setTimestamp(rs.getTimestamp(index));
        al.add(arfl);
      }
      // The stub FieldsPerDialog on each entry is then replaced by the map's value for its ID; an
      // ID still mapped to null leaves that entry with a null field.
      pdFieldsPerDialog.loadInfoMultiple(hmFieldsPerDialog);
      al.forEach(arfl -> arfl.setFieldsPerDialog(
              hmFieldsPerDialog.get(arfl.getFieldsPerDialog().getID())));
      
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      // Errors while closing go to the handler inside finally, so they do not replace the outcome
      // of the query.
      try {
        DbUtils.close(rs);
        if (stmtLoadAll != null) {
          stmtLoadAll.close();
        }
      } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
      }
    }
    return (al);
  }

  @Override
  public void load(AccessRightFieldLists po) throws ServerArchipelException {
    int index = 1;
    AccessRightFieldLists accessrightfieldlists = po;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = con.prepareStatement(LOAD);
      // Bound with the composite key: the dialog field, then the access right list.
      stmt.setLong(index++, accessrightfieldlists.getFieldsPerDialog().getID());
      stmt.setLong(index++, accessrightfieldlists.getAccessRightList_ID());

      rs = stmt.executeQuery();
      if (rs.next() == false) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      // Columns 1 and 2, the key FIELDSPERDIALOG_ID and ACCESSRIGHTSLIST_ID, are skipped;
      // reading starts at ACCESSRIGHT in column 3.
      index = 3;
      accessrightfieldlists.setAccessRight(rs.getInt(index++));
      accessrightfieldlists.setSystemUserID(rs.getLong(index++));
      accessrightfieldlists.setTimestamp(rs.getTimestamp(index++));
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      try {
        DbUtils.close(rs, stmt);
      } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
      }
    }
  }

  /**
   * For create, the key takes positions 1 and 2 and the right, user and timestamp take 3 to 5. For
   * store, those three take 1 to 3 and the key takes 4 and 5, matching getSQLInsert and
   * getSQLUpdate.
   */
  public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
    long id = 0;
    AccessRightFieldLists arfl = (AccessRightFieldLists) po;
    int index = 1, rows;
    if (createOperation) {
      stmt.setLong(index++, arfl.getFieldsPerDialog().getID());
      stmt.setLong(index++, parentID);
    }

    stmt.setInt(index++, arfl.getAccessRight());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation) {
      stmt.setLong(index++, arfl.getFieldsPerDialog().getID());
      stmt.setLong(index++, parentID);
    }
    rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND; otherwise the method returns 0.
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return (id);
  }

  @Override
  public long create(PreparedStatement stmt, long parentID, AccessRightFieldLists po, long sysUserID) throws SQLException {
    return createOrStore(stmt, parentID, po, sysUserID, true);
  }

  @Override
  public void actionsAfterCreatePO(AccessRightFieldLists po) throws ServerArchipelException {
    AccessRightFieldLists arfl = po;
  }

  @Override
  public void store(PreparedStatement stmt, long parentID, AccessRightFieldLists po, long sysUserID) throws SQLException {
    createOrStore(stmt, parentID, po, sysUserID, false);
  }

  @Override
  public void actionsAfterStorePO(AccessRightFieldLists po) throws ServerArchipelException {
    AccessRightFieldLists arfl = po;
  }

  /**
   * Deletes the record of po, bound to REMOVE by its composite key.
   */
  @Override
  protected void remove(PreparedStatement stmt, long parentID, AccessRightFieldLists po) throws SQLException {
    // Unlike create and store, the second key part comes from the object's own list ID, not from
    // parentID.
    stmt.setLong(1, po.getFieldsPerDialog().getID());
    stmt.setLong(2, po.getAccessRightList_ID());
    stmt.executeUpdate();
  }

  @Override
  public long getParentID(PersistentObject po) {
    AccessRightFieldLists arfl = (AccessRightFieldLists) po;
    // Returns -1 whatever object is passed.
    return -1;
  }

  @Override
  public String getErrorMessage(PersistentObject po) {
    AccessRightFieldLists accessrightfieldlists = (AccessRightFieldLists) po;
    // The message is the object's toString.
    return accessrightfieldlists.toString();
  }

  private static String getSQLSelectAll() {
    return " select arfl.FIELDSPERDIALOG_ID, arfl.ACCESSRIGHTSLIST_ID, arfl.ACCESSRIGHT,"
            + " arfl.SYSTEMUSER_ID, arfl.TIMESTAMP "
            + " from ACCESSRIGHTFIELDLISTS arfl "
            + " where arfl.ACCESSRIGHTSLIST_ID = ?";
  }

  private static String getSQLSelectOneRecord() {
    return " select FIELDSPERDIALOG_ID, ACCESSRIGHTSLIST_ID, ACCESSRIGHT,"
            + " SYSTEMUSER_ID, TIMESTAMP "
            + " from ACCESSRIGHTFIELDLISTS "
            + " where FIELDSPERDIALOG_ID = ? AND ACCESSRIGHTSLIST_ID = ? ";
  }

  private static String getSQLInsert() {
    return " insert into ACCESSRIGHTFIELDLISTS "
            + " (FIELDSPERDIALOG_ID, ACCESSRIGHTSLIST_ID, ACCESSRIGHT, SYSTEMUSER_ID,"
            + " TIMESTAMP ) "
            + " values ( " + getParams(5) + " )";
  }

  private static String getSQLUpdate() {
    return " update ACCESSRIGHTFIELDLISTS "
            + " set "
            + " ACCESSRIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
            + " where FIELDSPERDIALOG_ID = ? AND ACCESSRIGHTSLIST_ID = ? ";
  }

  private static String getSQLDelete() {
    return " delete from ACCESSRIGHTFIELDLISTS where FIELDSPERDIALOG_ID = ? AND ACCESSRIGHTSLIST_ID = ? ";
  }

  private static String getLockAndGetUpdateInfo() {
    return " select SYSTEMUSER_ID, TIMESTAMP from ACCESSRIGHTFIELDLISTS where null for update ";
  }

  @Override
  public String getDBColumnByProperty(String property){
    // Only this exact property name is mapped; any other throws IllegalArgumentException, and null
    // fails on the equals call.
    if (property.equals("ACCESSRIGHTLIST_ID")) {
        return "arfl.ACCESSRIGHTLIST_ID";
    }
    throw new IllegalArgumentException("Wrong property : " + property);
  }
}
