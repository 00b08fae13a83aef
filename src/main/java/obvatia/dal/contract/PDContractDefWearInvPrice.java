/*
 * Reads and writes CONTRACTDEFWEARINVPRICE rows, which are dated prices kept as children of a
 * contract standard inventory record. The constructor passes the insert, update and delete text to
 * PDPOChild and sets LOAD. createOrStore binds values in the order of those strings and, on
 * insert, first draws a new id with getTableNextID and stores it in the object. loadAll and load
 * read by parent or by id, and getActualPrice returns the price in force at the current time.
 * Failures in the reads go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractDefWearInvPrice;
import obvatia.bl.contract.ContractStdInventory;
import obvatia.bl.garment.IPOPrice;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractDefWearInvPrice extends PDPOChild<ContractDefWearInvPrice>
    implements IPDContractDefWearInvPrice {
  public PDContractDefWearInvPrice() {
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    LOAD = getSQLSelectOneRecord();
  }

  /**
   * Uses the same six columns as the single-record select but filters by parent, so loadAll and
   * load read the same layout.
   */
  private static String getSQLSelectAll() {
    return " select CONTRACTDEFWEARINVPRICE_ID, " +
        "CONTRACTSTDINVENTORY_ID, " +
        "STARTDATE, " +
        "PRICE, " +
        "SYSTEMUSER_ID, " +
        "TIMESTAMP " +
        " from CONTRACTDEFWEARINVPRICE " +
        " where CONTRACTSTDINVENTORY_ID = ? ";
  }

  private static String getSQLSelectOneRecord() {
    return " select CONTRACTDEFWEARINVPRICE_ID, " +
        "CONTRACTSTDINVENTORY_ID, " +
        "STARTDATE, " +
        "PRICE, " +
        "SYSTEMUSER_ID, " +
        "TIMESTAMP " +
        " from CONTRACTDEFWEARINVPRICE " +
        " where CONTRACTDEFWEARINVPRICE_ID = ? ";
  }

  private static String getSQLInsert() {
    return " insert into CONTRACTDEFWEARINVPRICE " +
        " (CONTRACTDEFWEARINVPRICE_ID, " + // primary key
        "CONTRACTSTDINVENTORY_ID, " +
        "STARTDATE, " +
        "PRICE, " +
        "SYSTEMUSER_ID, " +
        "TIMESTAMP ) " +
        " values ( " +
        getParams(6) +
        " )";
  }

  /**
   * Every non-key column is rewritten, including the parent id, so store can move a price to
   * another inventory record.
   */
  private static String getSQLUpdate() {
    return " update CONTRACTDEFWEARINVPRICE " +
        " set " +
        " CONTRACTSTDINVENTORY_ID = ?, " +
        "STARTDATE = ?, " +
        "PRICE = ?, " +
        "SYSTEMUSER_ID = ?, " +
        "TIMESTAMP = ? " +
        " where CONTRACTDEFWEARINVPRICE_ID = ? "; // PRIMARY KEY
  }

  private static String getSQLDelete() {
    return " delete from CONTRACTDEFWEARINVPRICE where CONTRACTDEFWEARINVPRICE_ID = ? ";// PRIMARY KEY
  }

  @Override
  public ArrayList<ContractDefWearInvPrice> loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<ContractDefWearInvPrice> al = null;
    try {
      final String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<ContractDefWearInvPrice>();
      while (rs.next()) {
        int index = 1;
        // Reads the six columns in select order: id, parent, start date, price, user and
        // timestamp.
        ContractDefWearInvPrice contractDefWearInvPrice = new ContractDefWearInvPrice(rs.getLong(index++));
        contractDefWearInvPrice.setContractStdInventory(new ContractStdInventory(rs.getLong(index++)));
        contractDefWearInvPrice.setStartDate(rs.getDate(index++));
        contractDefWearInvPrice.setPrice(rs.getDouble(index++));
        contractDefWearInvPrice.setSystemUserID(rs.getLong(index++));
        contractDefWearInvPrice.setTimestamp(rs.getTimestamp(index++));

        al.add(contractDefWearInvPrice);
      }// end while
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }

  @Override
  public void load(ContractDefWearInvPrice contractDefWearInvPrice) throws ServerArchipelException {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, contractDefWearInvPrice.getID());

      rs = stmt.executeQuery();
      if (!rs.next()) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      // Reading starts at column 2 because column 1 is the ID the object already holds. The parent
      // becomes a new ContractStdInventory holding only its id.
      index = 2;
      contractDefWearInvPrice.setContractStdInventory(new ContractStdInventory(rs.getLong(index++)));
      contractDefWearInvPrice.setStartDate(rs.getDate(index++));
      contractDefWearInvPrice.setPrice(rs.getDouble(index++));
      contractDefWearInvPrice.setSystemUserID(rs.getLong(index++));
      contractDefWearInvPrice.setTimestamp(rs.getTimestamp(index++));
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
  }// load

  // Se il booleano createOperation == True, Ritorna l'idGenerato, altrimenti 0 (update)
  public long createOrStore(PreparedStatement stmt,
                            long parentID,
                            ContractDefWearInvPrice contractDefWearInvPrice,
                            long sysUserID,
                            boolean createOperation) throws SQLException {
    // id stays 0 on update, and only an insert returns a generated key.
    long id = 0;
    int index = 1;
    if (createOperation) {
      try {
        // The key is drawn before the insert runs and set on the object, so the object keeps it
        // even if executeUpdate then fails. A failure to get the key is rewrapped as an
        // SQLException with a message from the resource bundle.
        id = getTableNextID("CONTRACTDEFWEARERPRICE");
      } catch (Exception ex) {
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
      }
      contractDefWearInvPrice.setID(id);
      stmt.setLong(index++, contractDefWearInvPrice.getID());
    }
    // Field that refers to the parent
    stmt.setLong(index++, parentID);
    stmt.setDate(index++, contractDefWearInvPrice.getStartDate());
    stmt.setDouble(index++, contractDefWearInvPrice.getPrice());
    stmt.setLong(index++, sysUserID);
    // The timestamp is the server clock at write time, not the object's own value.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    // On update the ID fills the WHERE clause as the sixth parameter, after the five set values.
    if (!createOperation) {
      stmt.setLong(index++, contractDefWearInvPrice.getID());
    }

    int rows = stmt.executeUpdate();
    // An update that changes no row is reported as NO_DATA_FOUND, and an insert's row count is not
    // checked.
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    return id;
  }

  @Override
  public long create(PreparedStatement stmt,
                     long parentID,
                     ContractDefWearInvPrice contractDefWearInvPrice,
                     long sysUserID) throws SQLException {
    return createOrStore(stmt, parentID, contractDefWearInvPrice, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt,
                    long parentID,
                    ContractDefWearInvPrice contractDefWearInvPrice,
                    long sysUserID) throws SQLException {
    createOrStore(stmt, parentID, contractDefWearInvPrice, sysUserID, false);
  }

  @Override
  public long getParentID(PersistentObject po) {
    ContractDefWearInvPrice contractDefWearInvPrice = (ContractDefWearInvPrice) po;
    // An object whose ContractStdInventory is null would throw NullPointerException here.
    return contractDefWearInvPrice.getContractStdInventory().getID();
  }

  @Override
  public String getErrorMessage(PersistentObject po) {
    ContractDefWearInvPrice contractDefWearInvPrice = (ContractDefWearInvPrice) po;
    return contractDefWearInvPrice.toString();
  }

  /**
   * For example, with prices starting on day 1 and day 10 and the current time on day 5, the day 1
   * row is returned. If the current time is on day 12, the day 10 row is returned.
   */
  @Override
  public IPOPrice getActualPrice(long contractStdInventoryID) throws ServerArchipelException {
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      con = Transaction.getConnection();
      // The current price is the one with the latest STARTDATE that is not after now. Only the
      // first row is read. With equal start dates the choice between them is
      // undefined.
      String sqlStatement = "SELECT CONTRACTDEFWEARINVPRICE_ID,\n" +
          "       STARTDATE,\n" +
          "       PRICE,\n" +
          "       SYSTEMUSER_ID,\n" +
          "       TIMESTAMP\n" +
          "  FROM CONTRACTDEFWEARINVPRICE C\n" +
          " where C.CONTRACTSTDINVENTORY_ID = ? AND C.STARTDATE <= ? ORDER BY STARTDATE DESC ";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, contractStdInventoryID);
      stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
      rs = stmt.executeQuery();
      // With no row at or before now the method falls through to return null. It also returns null
      // when handle returns after an exception.
      if (!rs.next()) {
        // -> null
      } else {
        long id = rs.getLong(1);
        ContractDefWearInvPrice contractDefaultWearerInvPrice = new ContractDefWearInvPrice(id);
        // The parent is built from the argument, because the query does not select
        // CONTRACTSTDINVENTORY_ID.
        contractDefaultWearerInvPrice.setContractStdInventory(new ContractStdInventory(contractStdInventoryID));
        contractDefaultWearerInvPrice.setStartDate(rs.getDate(2));
        contractDefaultWearerInvPrice.setPrice(rs.getDouble(3));
        contractDefaultWearerInvPrice.setSystemUserID(rs.getLong(4));
        contractDefaultWearerInvPrice.setTimestamp(rs.getTimestamp(5));
        return contractDefaultWearerInvPrice;
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return null;
  }

} // end class
