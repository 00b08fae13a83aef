package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.garment.Stay;
import obvatia.bl.scan.UniqueItemLostInPlant;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUniqueItemLostInPlant extends PDPOChild<UniqueItemLostInPlant> implements IPDUniqueItemLostInPlant {
  private PDUniqueItem pdUniqueItem;
  private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

  public PDUniqueItemLostInPlant() {
    // The insert, update and delete SQL are handed to the parent; LOAD is set after it is
    // constructed.
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    LOAD = getSQLSelectOneRecord();
  }

  /**
   * Reads all records in the table with missing items in plant which are related
   * to a specific Unique Item, newest lost date first.
   *
   * @return SQL statement for retrieving the information
   */
  private String getSQLSelectAllRecords() {
    return "select UNIQUEITEMLOSTINPLANT_ID, \n" +
        "       UNIQUEITEM_LINK_ID, \n" +
        "       LOSTDATE, \n" +
        "       BUSINESSUNIT_ID, \n" +
        "       INSCANDATE, \n" +
        "       LOSSSTATUS, \n" +
        "       LOSTATSTAY_ID, \n" +
        "       RELATEDCUSTOMER_LINK_ID, \n" +
        "       FOUNDATDEPARTMENT_LINK_ID, \n" +
        "       FOUNDATSTAY_ID, \n" +
        "       FOUNDTIMESTAMP, \n" +
        "       SYSTEMUSER_ID, \n" +
        "       TIMESTAMP \n" +
        "  from UNIQUEITEMLOSTINPLANT \n" +
        "\t\twhere UNIQUEITEM_LINK_ID = ? order by LOSTDATE desc ";
  }

  /**
   * Reads one record, based on its UNIQUEITEMLOSTINPLANT_ID only
   *
   * @return SQL statement for retrieving the information
   */
  private String getSQLSelectOneRecord() {
    return "select UNIQUEITEMLOSTINPLANT_ID, \n" +
        "       UNIQUEITEM_LINK_ID, \n" +
        "       LOSTDATE, \n" +
        "       BUSINESSUNIT_ID, \n" +
        "       INSCANDATE, \n" +
        "       LOSSSTATUS, \n" +
        "       LOSTATSTAY_ID, \n" +
        "       RELATEDCUSTOMER_LINK_ID, \n" +
        "       FOUNDATDEPARTMENT_LINK_ID, \n" +
        "       FOUNDATSTAY_ID, \n" +
        "       FOUNDTIMESTAMP, \n" +
        "       SYSTEMUSER_ID, \n" +
        "       TIMESTAMP \n" +
        "  from UNIQUEITEMLOSTINPLANT \n" +
        "\t\twhere UNIQUEITEMLOSTINPLANT_ID = ?";
  }


  private static String getSQLDelete() {
    return "delete from UNIQUEITEMLOSTINPLANT where UNIQUEITEMLOSTINPLANT_ID = ?";
  }

  private static String getSQLUpdate() {
    return "update UNIQUEITEMLOSTINPLANT \n" +
        "   set UNIQUEITEM_LINK_ID        = ?, \n" +
        "       LOSTDATE                  = ?, \n" +
        "       BUSINESSUNIT_ID           = ?, \n" +
        "       INSCANDATE                = ?, \n" +
        "       LOSSSTATUS                = ?, \n" +
        "       LOSTATSTAY_ID             = ?, \n" +
        "       RELATEDCUSTOMER_LINK_ID   = ?, \n" +
        "       FOUNDATDEPARTMENT_LINK_ID = ?, \n" +
        "       FOUNDATSTAY_ID            = ?, \n" +
        "       FOUNDTIMESTAMP            = ?, \n" +
        "       SYSTEMUSER_ID             = ?, \n" +
        "       TIMESTAMP                 = ? \n" +
        " where UNIQUEITEMLOSTINPLANT_ID  = ?";
  }

  private static String getSQLInsert() {
    return "insert into UNIQUEITEMLOSTINPLANT \n" +
        "  (UNIQUEITEMLOSTINPLANT_ID, \n" +
        "   UNIQUEITEM_LINK_ID, \n" +
        "   LOSTDATE, \n" +
        "   BUSINESSUNIT_ID, \n" +
        "   INSCANDATE, \n" +
        "   LOSSSTATUS, \n" +
        "   LOSTATSTAY_ID, \n" +
        "   RELATEDCUSTOMER_LINK_ID, \n" +
        "   FOUNDATDEPARTMENT_LINK_ID, \n" +
        "   FOUNDATSTAY_ID, \n" +
        "   FOUNDTIMESTAMP, \n" +
        "   SYSTEMUSER_ID, \n" +
        "   TIMESTAMP) \n" +
        " values ( " + getParams(13) + " )";
  }

  @Override
  public void load(UniqueItemLostInPlant uiLost) throws ServerArchipelException {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(index++, uiLost.getID());
      rs = stmt.executeQuery();
      if (rs.next()) {
        index = 1;
        // Column order in the SELECT must match the read order in readDataIntoObject.
        readDataIntoObject(rs, uiLost, index);
      } else {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
  }

  /**
   * Loads all Unique Item Lost in Plant records related with the provided
   * unique item ID, newest lost date first. There might be none.
   *
   * @param parentID unique item ID, must be provided
   * @return ArrayList containing the found records
   * @throws ServerArchipelException see load, but also others
   */
  @Override
  public ArrayList<UniqueItemLostInPlant> loadAll(long parentID) throws ServerArchipelException {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<UniqueItemLostInPlant> al = null;
    try {
      String sqlStatement = getSQLSelectAllRecords();
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(index++, parentID);
      rs = stmt.executeQuery();
      // The list is created only after the query succeeds, so on a handled exception null is
      // returned, while no rows gives an empty list.
      al = new ArrayList<>();
      while (rs.next()) {
        index = 1;
        UniqueItemLostInPlant uiLost = new UniqueItemLostInPlant();
        readDataIntoObject(rs, uiLost, index);
        al.add(uiLost);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  /**
   * Helper method: Creates or stores the info
   *
   * @param stmt            Prepared Statement
   * @param uiLost          Unique Item Lost in plant
   * @param sysUserID       user ID
   * @param createOperation operation
   * @return new identifier when creating, otherwise 0
   */
  private long createOrStore(PreparedStatement stmt, UniqueItemLostInPlant uiLost, long sysUserID, boolean createOperation) throws SQLException {
    long id = 0;
    int index = 1;
    // On create the new ID is bound first, so the object fields start at position 2; on update
    // they start at 1.
    if (createOperation) {
      try {
        id = getTableNextID(Transaction.getConnection(), "UNIQUEITEMLOSTINPLANT");
      } catch (Exception ex) {
        // A failure to get the next ID is rethrown as SQLException so the caller's statement
        // handling treats it like a database error.
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
      }
      uiLost.setID(id);
      stmt.setLong(index++, id);
    }
    bindObjectOnStatement(stmt, uiLost, index, sysUserID);
    if (!createOperation) {
      // the ID of the where clause follows the 12 bound fields
      stmt.setLong(index + 12, uiLost.getID());
    }
    int rows = stmt.executeUpdate();
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  @Override
  protected long create(PreparedStatement stmt, long parentID, UniqueItemLostInPlant po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  protected void store(PreparedStatement stmt, long parentID, UniqueItemLostInPlant po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  @Override
  protected long getParentID(PersistentObject po) {
    // The parent key is the unique item link ID, matching the filter used by loadAll.
    return ((UniqueItemLostInPlant) po).getUniqueItemID();
  }

  @Override
  protected String getErrorMessage(PersistentObject po) {
    UniqueItemLostInPlant ui = (UniqueItemLostInPlant) po;
    return ui.toString();
  }

  /**
   * ----------------------------------------------------------------------------
   * Helper method: Binds every field from the object with the prepared statement
   * ----------------------------------------------------------------------------
   *
   * @param stmt      - prepared statement
   * @param uiLost    - Unique Item Lost In Plant object
   * @param index     - position
   * @param sysUserID - user ID
   * @throws SQLException if any problem while updating the SQL statement
   */
  private void bindObjectOnStatement(PreparedStatement stmt, UniqueItemLostInPlant uiLost, int index, long sysUserID) throws SQLException {
    stmt.setLong(index++, uiLost.getUniqueItemID());
    stmt.setDate(index++, uiLost.getLostDate());
    stmt.setLong(index++, uiLost.getBuID());
    stmt.setDate(index++, uiLost.getInscanDate());
    stmt.setInt(index++, uiLost.getLossStatus());
    // The nested stay, customer and department objects must not be null, since their IDs are read
    // directly; an absent reference is stored as its ID value.
    stmt.setLong(index++, uiLost.getLostAtStay().getID());
    stmt.setLong(index++, uiLost.getRelatedCustomer().getID());
    stmt.setLong(index++, uiLost.getFoundAtDepartment().getID());
    stmt.setLong(index++, uiLost.getFoundAtStay().getID());
    stmt.setTimestamp(index++, uiLost.getFoundTimestamp());
    stmt.setLong(index++, sysUserID);
    // Twelve values are bound, ending at index + 11; createOrStore relies on that count.
    stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
  }

  @Override
  public int readDataIntoObject(ResultSet rs, UniqueItemLostInPlant po, int index) throws SQLException {
    // Reads 13 columns in the SELECT's order and returns the position after the last one, so
    // further columns can follow.
    po.setID(rs.getLong(index++));
    po.setUniqueItemID(rs.getLong(index++));
    po.setLostDate(rs.getDate(index++));
    po.setBuID(rs.getLong(index++));
    po.setInscanDate(rs.getDate(index++));
    po.setLossStatus(rs.getInt(index++));
    po.setLostAtStay(new Stay(rs.getLong(index++)));
    po.setRelatedCustomer(new CustomerLink(rs.getLong(index++)));
    po.setFoundAtDepartment(new DepartmentLink(rs.getLong(index++)));
    po.setFoundAtStay(new Stay(rs.getLong(index++)));
    po.setFoundTimestamp(rs.getTimestamp(index++));
    po.setSystemUserID(rs.getLong(index++));
    po.setTimestamp(rs.getTimestamp(index++));
    return index;
  }

  /**
   * Marks as lost in plant all pool items of the given BU that are in circulation, are not
   * at the deposit stock stay, have no distribution point and whose last inscan is older than
   * the POOLITEMSLOSTINPLANTDAYS setting. Items that already have an open loss record
   * (LOSSSTATUS = 0) are skipped.
   *
   * @param buID business unit ID
   * @return  number of records inserted or 0
   * @throws ServerArchipelException when the query has any failure
   */
  @Override
  public long markAllUiAsLostForBU(long buID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    int ssLostForPoolDaysInPlant = 0;
    try {
      // If the setting cannot be read, the failure is logged and no items are marked.
      ssLostForPoolDaysInPlant = systemSettingsAndModulesMgr.getIntSettingValue("POOLITEMSLOSTINPLANTDAYS");
    } catch (ServerArchipelException e) {
      ExceptionHandlerServer.handleWithLogOnly(e, "");
      return 0;
    }
    String sqlStatement =
        "insert into UNIQUEITEMLOSTINPLANT \n" +
        "  (UNIQUEITEMLOSTINPLANT_ID, \n" +
        "   UNIQUEITEM_LINK_ID, \n" +
        "   LOSTDATE, \n" +
        "   BUSINESSUNIT_ID, \n" +
        "   INSCANDATE, \n" +
        "   LOSSSTATUS, \n" +
        "   RELATEDCUSTOMER_LINK_ID, \n" +
        "   LOSTATSTAY_ID, \n" +
        "   FOUNDATSTAY_ID, \n" +
        "   FOUNDTIMESTAMP, \n" +
        "   FOUNDATDEPARTMENT_LINK_ID, \n" +
        "   SYSTEMUSER_ID, \n" +
        "   timestamp) \n" +
        "  select SEQ_UNIQUEITEMLOSTINPLANT.NEXTVAL, \n" +
        "         U.UNIQUEITEM_ID, \n" +
        "         TRUNC(?), \n" +
        "         U.BUSINESSUNIT_ID, \n" +
        "         U.LASTINSCANDATE, \n" +
        "         0, \n" +
        "         U.RELATEDCUSTOMER_ID, \n" +
        "         U.STAY_ID, \n" +
        "         null, \n" +
        "         null, \n" +
        "         null, \n" +
        "         ?   , \n" +
        "         ?     \n" +
        "    from UNIQUEITEM U \n" +
        "   where U.BUSINESSUNIT_ID = ? \n" +
        "     and U.POOLITEM = ? \n" +
        "     and U.STATUS_ID = ? \n" +
        "     and U.STAY_ID <> ? \n" +
        "     and U.DISTRIBUTIONPOINT_ID is null \n" +
        "     and TRUNC(U.LASTINSCANDATE) < \n" +
        "         TRUNC(?) - ? \n" +
        "     and not exists \n" +
        "   (select 1 \n" +
        "            from UNIQUEITEMLOSTINPLANT P \n" +
        "           where P.UNIQUEITEM_LINK_ID = U.UNIQUEITEM_ID \n" +
        "             and P.LOSSSTATUS = 0) \n";

    try {
      stmt = con.prepareStatement(sqlStatement);
      int idx = 1;
      // Bind order follows the placeholders top to bottom: lost date, user, timestamp, then the
      // six filter values.
      stmt.setDate(idx++, Date.valueOf(LocalDate.now()));
      stmt.setLong(idx++, getSysUserID());
      stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
      stmt.setLong(idx++, buID);
      stmt.setInt(idx++, 1); // i.e. item is a pool item
      stmt.setLong(idx++, pdUniqueItem.getStatusInCirculationID(getSession()));
      // If the deposit stock stay is not found, 0 is bound and this filter only excludes items
      // whose stay ID is 0.
      stmt.setLong(idx++, getStayDepositStockID(getSession()));
      stmt.setDate(idx++, Date.valueOf(LocalDate.now()));
      // Example: with 14 days and today being the 20th, items last inscanned on the 5th or earlier
      // are marked.
      stmt.setInt(idx, ssLostForPoolDaysInPlant);
      return stmt.executeUpdate();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      // Errors are handled and reported as 0 inserted rows, the same as when nothing matched.
      return 0;
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Marks the open loss records (LOSSSTATUS = 0) of the given BU as found (LOSSSTATUS = 1)
   * when their unique item has been scanned on or after the lost date, storing the stay and
   * the department of the distribution point where it was found.
   *
   * @param buID business unit ID
   * @return number of modified records (by default 0)
   * @throws ServerArchipelException when the query has any failure
   */
  @Override
  public long findAllUiLostForBU(long buID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    String sqlStatement =
        "merge into UNIQUEITEMLOSTINPLANT Q \n" +
        "using (select P.UNIQUEITEMLOSTINPLANT_ID, U.STAY_ID, DP.DEPARTMENT_ID \n" +
        "         from UNIQUEITEMLOSTINPLANT P \n" +
        "         join UNIQUEITEM U \n           on U.UNIQUEITEM_ID = P.UNIQUEITEM_LINK_ID \n" +
        "         left outer join DISTRIBUTIONPOINT DP \n" +
        "           on (DP.DISTRIBUTIONPOINT_ID = U.DISTRIBUTIONPOINT_ID) \n" +
        "        where P.BUSINESSUNIT_ID = ? \n" +
        "          and P.LOSSSTATUS = 0 \n" +
        "          and U.LASTSCANDATE >= P.LOSTDATE) MERGE_QUERY \n" +
        "on (Q.UNIQUEITEMLOSTINPLANT_ID = MERGE_QUERY.UNIQUEITEMLOSTINPLANT_ID) \n" +
        "when matched then \n" +
        "  update \n" +
        "     set Q.LOSSSTATUS                = 1, \n" +
        "         Q.FOUNDATSTAY_ID            = MERGE_QUERY.STAY_ID, \n" +
        "         Q.FOUNDTIMESTAMP            = ?, \n" +
        "         Q.FOUNDATDEPARTMENT_LINK_ID = MERGE_QUERY.DEPARTMENT_ID, \n" +
        "         Q.SYSTEMUSER_ID             = ?, \n" +
        "         Q.TIMESTAMP                 = ? ";
    try {
      stmt = con.prepareStatement(sqlStatement);
      int idx = 1;
      stmt.setLong(idx++, buID);
      stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
      stmt.setLong(idx++, getSysUserID());
      stmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      return stmt.executeUpdate();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return 0;
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Sets the open loss records (LOSSSTATUS = 0) of the given BU whose link points to a
   * ragged item to LOSSSTATUS = 2.
   *
   * @param buID business unit ID
   * @return number of modified records (by default 0)
   * @throws ServerArchipelException when the query has any failure
   */
  @Override
  public long findAllUiLostWhileRaggedForBU(long buID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    String sqlStatement =
        "merge into UNIQUEITEMLOSTINPLANT Q \n" +
        "using (select P.UNIQUEITEMLOSTINPLANT_ID \n" +
        "         from UNIQUEITEMLOSTINPLANT P \n" +
        "         join RAGGEDITEM R \n           on R.RAGGEDITEM_ID = P.UNIQUEITEM_LINK_ID \n" +
        "        where P.BUSINESSUNIT_ID = ? \n" +
        "          and P.LOSSSTATUS = 0 \n" +
        "       ) MERGE_QUERY \n" +
        "on (Q.UNIQUEITEMLOSTINPLANT_ID = MERGE_QUERY.UNIQUEITEMLOSTINPLANT_ID) \n" +
        "when matched then \n" +
        "  update \n" +
        "     set Q.LOSSSTATUS    = 2, \n" +
        "         Q.SYSTEMUSER_ID = ?, \n" +
        "         Q.TIMESTAMP     = ? ";
    try {
      stmt = con.prepareStatement(sqlStatement);
      int idx = 1;
      stmt.setLong(idx++, buID);
      stmt.setLong(idx++, getSysUserID());
      stmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      return stmt.executeUpdate();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return 0;
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Looks up the ID of the deposit stock stay in the application server cache.
   *
   * @param session environment
   * @return stay ID, or 0 when it cannot be found
   */
  private long getStayDepositStockID(Session session) {
    try {
      // The stay is looked up through the cache by two fixed numeric arguments and the session
      // locale.
      return appServerCache.getStayID(1, 37, session.getLocale());
    } catch (Exception e) {
      ExceptionHandlerServer.handleWithLogOnly(e, "Stay ID not found!");
      return 0;
    }
  }
}
