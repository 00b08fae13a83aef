/*
 * Reads and writes rows of the UNIQUEORPACKUNIQUECONTENTS table, turning each row's id, optional
 * unique-item id, user id and timestamp into a UniqueORPackUniqueContents object. The read methods
 * take the connection from Transaction and close their own statements in finally blocks. Writes
 * receive a statement already prepared by the parent class from the insert, update or delete SQL
 * handed to its constructor, and create and store both fill it through createOrStore. Columns are
 * bound and read in the order id, unique item, system user, timestamp, so the SQL builders and the
 * binding code must change together. Two extra queries look up and delete rows by unique item.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.UniqueORPackUniqueContents;
import obvatia.bl.scan.UniqueItemNonPool;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUniqueORPackUniqueContents extends PDPOChild<UniqueORPackUniqueContents>
    implements IPDUniqueORPackUniqueContents {
  /**
   * Holds the same query as LOAD, keyed by UNIQUEORPACKCONTENTS_ID, so loadAll matches its
   * parentID against the row's own id column rather than a separate parent column.
   */
  private final String loadAll = getSQLSelectAll();

  private final static String LOAD = getSQLSelectOneRecord();

  public PDUniqueORPackUniqueContents() {
    // The three statements go up to PDPOChild in insert, update, delete order, and createOrStore's
    // parameter positions must match the first two.
    super(getSQLInsert(),
          getSQLUpdate(),
          getSQLDelete());
  }

  /**
   * loadAll
   * @param parentID long
   * @throws ServerArchipelException
   * @return ArrayList
   */
  @Override
  public ArrayList loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;

    ArrayList al = null;

    try {
      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      // The list is created only after the query runs, so if preparing or executing fails and the
      // handler returns, the method returns null rather than an empty list.
      al = new ArrayList();
      while (rs.next()) {
        long id = rs.getLong(1);
        // Column 1 was already read into id, so index moves to 2 before the unique item is read; a
        // row (7, NULL, 3, t) gives id 7, then columns 2, 3 and 4.
        int index = 1;
        ++index;
        UniqueORPackUniqueContents uniqueorpackuniquecontents = new UniqueORPackUniqueContents(id);
        long uniqueItemID = rs.getLong(index++);
        // wasNull is needed because getLong returns 0 for SQL NULL; a NULL unique item becomes a
        // null reference instead of an item with id 0.
        if (rs.wasNull()) {
          uniqueorpackuniquecontents.setUniqueItem(null);
        } else {
          // Only the id is set on the UniqueItemNonPool; none of its other fields are loaded here.
          uniqueorpackuniquecontents.setUniqueItem(new UniqueItemNonPool(uniqueItemID));
        }
        uniqueorpackuniquecontents.setSystemUserID(rs.getLong(index++));
        uniqueorpackuniquecontents.setTimestamp(rs.getTimestamp(index++));
        al.add(uniqueorpackuniquecontents);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      try {
        // A failure while closing goes to the handler instead of escaping the finally block.
        DbUtils.close(rs);
        if (stmtLoadAll != null) {
          stmtLoadAll.close();
        }
      } catch (Exception e1) {
        ExceptionHandlerServer.handle(e1);
      }
    }

    return al;
  }

  /**
   * load
   * @param po UniqueORPackUniqueContents
   * @throws ServerArchipelException
   */
  @Override
  public void load(UniqueORPackUniqueContents po) throws ServerArchipelException {
    // index plays no part in binding; it is reset to 2 before reading because column 1 repeats the
    // id that po already holds.
    int index = 1;
    UniqueORPackUniqueContents uniqueorpackuniquecontents = po;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = con.prepareStatement(LOAD);
      stmt.setLong(1, uniqueorpackuniquecontents.getID());
      ++index;

      rs = stmt.executeQuery();
      if (rs.next()) {
        index = 2;
        long uniqueItemID = rs.getLong(index++);
        if (rs.wasNull()) {
          uniqueorpackuniquecontents.setUniqueItem(null);
        } else {
          uniqueorpackuniquecontents.setUniqueItem(new UniqueItemNonPool(uniqueItemID));
        }
        uniqueorpackuniquecontents.setSystemUserID(rs.getLong(index++));
        uniqueorpackuniquecontents.setTimestamp(rs.getTimestamp(index++));
      } else {
        // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code, which the
        // catch below passes to ExceptionHandlerServer like any other failure.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      try {
        // Here the statement is closed before the result set, the reverse of the order used in
        // loadAll.
        DbUtils.close(stmt);
        if (rs != null) {
          rs.close();
        }
      } catch (Exception e1) {
        ExceptionHandlerServer.handle(e1);
      }
    }
  }

  /**
   * createOrStore
   * @param stmt PreparedStatement
   * @param po PersistentObject
   * @param sysUserID long
   * @param createOperation boolean
   * @throws SQLException
   * @return long
   */
  public long createOrStore(PreparedStatement stmt,
                            PersistentObject po, long sysUserID, boolean
                            createOperation) throws SQLException {
    long id = 0;
    UniqueORPackUniqueContents uniqueorpackuniquecontents = (UniqueORPackUniqueContents) po;

    int index = 1;
    // Parameter 1 is the row id for both insert and update; the update's SET list rewrites the id
    // column with the same value.
    stmt.setLong(index++, uniqueorpackuniquecontents.getID());

    if (uniqueorpackuniquecontents.getUniqueItem() == null) {
      // A missing unique item is written as SQL NULL of type NUMERIC, which the wasNull checks
      // turn back into null on read.
      stmt.setNull(index, Types.NUMERIC);
    } else {
      stmt.setLong(index, uniqueorpackuniquecontents.getUniqueItem().getID());
    }
    // index advances once after either branch, so the user id lands in parameter 3 and the
    // timestamp in parameter 4.
    ++index;
    stmt.setLong(index++, sysUserID);
    // The stored timestamp is the server time at binding, not the timestamp held by the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    // The update statement has a fifth placeholder in its WHERE clause and the insert has none, so
    // this bind happens only when storing; storing id 42 binds 42 at positions 1 and 5.
    if (!createOperation) {
      stmt.setLong(index++, po.getID());
    }
    int rows = stmt.executeUpdate();

    // An update that matches no row becomes a NO_DATA_FOUND SQLException, while an insert's row
    // count is not checked.
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  /**
   * create
   * @param stmt PreparedStatement
   * @param parentID long
   * @param po UniqueORPackUniqueContents
   * @param sysUserID long
   * @throws SQLException
   * @return long
   */
  @Override
  public long create(PreparedStatement stmt, long parentID, UniqueORPackUniqueContents po,
                     long sysUserID) throws SQLException {
    // parentID is ignored; create and store differ only in the flag they pass to createOrStore.
    return createOrStore(stmt, (PersistentObject)po, sysUserID, true);
  }

  /**
   * store
   * @param stmt PreparedStatement
   * @param parentID long
   * @param po UniqueORPackUniqueContents
   * @param sysUserID long
   * @throws SQLException
   */
  @Override
  public void store(PreparedStatement stmt, long parentID, UniqueORPackUniqueContents po,
                    long sysUserID) throws SQLException {
    createOrStore(stmt, (PersistentObject)po, sysUserID, false);
  }

  /**
   * getParentID
   * @param po PersistentObject
   * @return long
   */
  @Override
  public long getParentID(PersistentObject po) {
    UniqueORPackUniqueContents uniqueorpackuniquecontents = (UniqueORPackUniqueContents) po;
    // Returns -1 for any object; the cast throws ClassCastException when po is not a
    // UniqueORPackUniqueContents.
    return -1;
  }

  /**
   * getErrorMessage
   * @param po PersistentObject
   * @return String
   */
  @Override
  public String getErrorMessage(PersistentObject po) {
    UniqueORPackUniqueContents uniqueorpackuniquecontents = (UniqueORPackUniqueContents) po;
    return uniqueorpackuniquecontents.toString();
  }

  /**
   * getSQLSelectAll
   * @return String
   */
  private static String getSQLSelectAll() {
    return " select UNIQUEORPACKCONTENTS_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP "
      + " from UNIQUEORPACKUNIQUECONTENTS "
      + " where UNIQUEORPACKCONTENTS_ID = ? ";
  }

  /**
   * getSQLSelectOneRecord
   * @return String
   */
  private static String getSQLSelectOneRecord() {
    return " select UNIQUEORPACKCONTENTS_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP "
      + " from UNIQUEORPACKUNIQUECONTENTS "
      + " where UNIQUEORPACKCONTENTS_ID = ? ";
  }

  /**
   * getSQLInsert
   * @return String
   */
  private static String getSQLInsert() {
    // This column order fixes insert parameters 1 to 4 as createOrStore binds them.
    return " insert into UNIQUEORPACKUNIQUECONTENTS "
      + " (UNIQUEORPACKCONTENTS_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP ) "
      + " values ( " + getParams(4) + " )";
  }

  /**
   * getSQLUpdate
   * @return String
   */
  private static String getSQLUpdate() {
    // The fifth placeholder takes the id that createOrStore binds only when createOperation is
    // false.
    return " update UNIQUEORPACKUNIQUECONTENTS "
      + " set  UNIQUEORPACKCONTENTS_ID = ?, UNIQUEITEM_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
      + " where UNIQUEORPACKCONTENTS_ID = ? ";
  }

  /**
   * getSQLDelete
   * @return String
   */
  private static String getSQLDelete() {
    // Deletes by row id, whereas deleteUniqueORPackUniqueContents deletes by unique item.
    return " delete from UNIQUEORPACKUNIQUECONTENTS where UNIQUEORPACKCONTENTS_ID = ? ";
  }

  /**
   * getLockAndGetUpdateInfo
   * @return String
   */
  private static String getLockAndGetUpdateInfo() {
    return " select SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACKUNIQUECONTENTS where "
      + null + " for update ";
  }

  /**
   * Gets the {@link UniqueORPackUniqueContents} objects for {@link UniqueItem} with the given id.
   * 
   * @param unique_ID the {@link UniqueItem} id.
   * @return the list of {@link UniqueORPackUniqueContents} objects for {@link UniqueItem}.
   * 
   * @throws ServerArchipelException
   */
  @Override
  public ArrayList<UniqueORPackUniqueContents> getUniqueORPackUniqueContentsForUniqueItem(long unique_ID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    ResultSet rs = null;

    // The list is created before the query, so a handled failure returns an empty or partly filled
    // list, unlike loadAll.
    ArrayList<UniqueORPackUniqueContents> al = new ArrayList<UniqueORPackUniqueContents>();

    try {
      // Filters on the unique-item column rather than the row id, so several rows may match; the
      // columns keep the order of the other selects, so the same reading steps apply.
      String sqlStatement = "select uoc.uniqueorpackcontents_id,\n" +
        "       uoc.uniqueitem_id,\n" +
        "       uoc.systemuser_id,\n" +
        "       uoc.timestamp\n" +
        "  from uniqueorpackuniquecontents uoc\n" +
        " where uoc.uniqueitem_id = ?";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, unique_ID);

      rs = stmt.executeQuery();
      while (rs.next()) {
        int index = 1;
        long id = rs.getLong(index++);
        UniqueORPackUniqueContents uniqueorpackuniquecontents = new UniqueORPackUniqueContents(id);
        long uniqueItemID = rs.getLong(index++);
        if (rs.wasNull()) {
          uniqueorpackuniquecontents.setUniqueItem(null);
        } else {
          uniqueorpackuniquecontents.setUniqueItem(new UniqueItemNonPool(uniqueItemID));
        }
        uniqueorpackuniquecontents.setSystemUserID(rs.getLong(index++));
        uniqueorpackuniquecontents.setTimestamp(rs.getTimestamp(index++));
        al.add(uniqueorpackuniquecontents);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  /**
   * Deletes the related {@link UniqueORPackUniqueContents} record for {@link UniqueItem} with id.
   * 
   * @param uniqueitemID the {@link UniqueItem} id.
   * 
   * @throws ServerArchipelException
   */
  @Override
  public void deleteUniqueORPackUniqueContents(long uniqueitemID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;

    try {
      // Removes every row linked to the unique item; the update count is not checked, so finding
      // no rows is not an error.
      String sqlStatement = "delete from uniqueorpackuniquecontents uouc where uouc.uniqueitem_id = ?";

      stmt = con.prepareStatement(sqlStatement);
      int idx = 1;
      stmt.setLong(idx++, uniqueitemID);
      stmt.executeUpdate();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(stmt);
    }
  }
}
