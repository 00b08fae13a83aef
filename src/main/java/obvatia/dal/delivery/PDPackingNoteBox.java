/*
 * Persists the boxes of a packing note in PACKINGNOTEBOX: a box number plus optional links to a
 * packing note and a container. The base PersistenceDelegate runs the insert, update, delete, load
 * and lock SQL built here, and calls createOrStore and loadInfo to bind and read columns by
 * position. Both places turn SQL NULL into null references and back. Further queries answer
 * box-number questions for one packing note: the highest or next number, whether a number or
 * container is already used, and loading a box by its number. Query errors go to
 * ExceptionHandlerServer, and each method then returns a fallback value.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteBox;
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
public final class PDPackingNoteBox extends PersistenceDelegate<PackingNoteBox> implements IPDPackingNoteBox {
  /**
   * Puts this table's SQL into the inherited statement fields. createOrStore and loadInfo depend
   * on the column order used here.
   */
  public PDPackingNoteBox() {
    CREATE = getSQLInsert(); STORE = getSQLUpdate(); REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord(); LOCK_AND_GET_UPD_INFO  = getLockAndGetUpdateInfo();
  }

  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
  Connection con = Transaction.getConnection();
  PreparedStatement stmt = null;
  ResultSet rs = null;
  ArrayList al = null;
  try {
     // The base query ends in "where 0=0" so the criteria clause can always be appended with AND.
     String sqlStatement = getSQLSelectAll();

    String sqlWhere = getSQLWhere(sc);
    if (sqlWhere != null) sqlStatement += " AND " + sqlWhere;

    stmt = con.prepareStatement(sqlStatement);
    // The statement has no placeholders of its own, so the criteria variables are bound from the
    // first position.
    if (sqlWhere != null) this.doBindVariables(stmt, sc);

    rs = stmt.executeQuery();
    al  = new ArrayList(rs.getFetchSize());

    while (rs.next()) {
      long id = rs.getLong(1);
      int index = 1;
      index++;
      PackingNoteBox packingnotebox = new PackingNoteBox(id);
    // getLong returns 0 for SQL NULL, so wasNull is what tells a missing packing note apart from
    // ID 0. The same check is repeated for the container.
    long l =rs.getLong(index++);
     if (rs.wasNull())
        packingnotebox.setPackingNote(null);
     else
        packingnotebox.setPackingNote(new PackingNote(l));
      packingnotebox.setBoxNumber(rs.getInt(index++));
    l=rs.getLong(index++);
     if (rs.wasNull())
        packingnotebox.setContainer(null);
     else
        packingnotebox.setContainer(new Container(l));
      packingnotebox.setSystemUserID(rs.getLong(index++));
      packingnotebox.setTimestamp(rs.getTimestamp(index++));
        al.add(packingnotebox);
    }
  } catch (Exception e) {
    ExceptionHandlerServer.handle(e);
     } finally {
        // Errors while closing the result set and statement are sent to the same handler as query
        // errors.
        try {
          DbUtils.close(rs, stmt);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
    }
  return al;
  }

  /**
   * Expects stmt to be prepared from the LOAD string, with the ID bound at 1. Reading starts at
   * column 2, after the ID, and NULL links become null references. A missing row raises
   * NO_DATA_FOUND.
   */
  public void loadInfo(PreparedStatement stmt, PackingNoteBox po) throws Exception {
    int index = 1;
    PackingNoteBox packingnotebox = po;
    ResultSet rs = null;
    try {
       stmt.setLong(1, packingnotebox.getID());
       rs = stmt.executeQuery();
       if (!rs.next()) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
       index = 2;
      long id2 = rs.getLong(index++);
      if (rs.wasNull())
        packingnotebox.setPackingNote(null);
      else
        packingnotebox.setPackingNote(new PackingNote(id2));
    packingnotebox.setBoxNumber(rs.getInt(index++));
      long id3 = rs.getLong(index++);
      if (rs.wasNull())
        packingnotebox.setContainer(null);
      else
        packingnotebox.setContainer(new Container(id3));
    packingnotebox.setSystemUserID(rs.getLong(index++));
    packingnotebox.setTimestamp(rs.getTimestamp(index++));
    } finally {
        DbUtils.close(rs);
    }
  }

  /**
   * Loads only the packing note's details. A container stays an ID-only object, and null box or
   * note values are skipped.
   */
  public void loadDetails(PackingNoteBox po) throws ServerArchipelException {
    PackingNoteBox packingnotebox = po;
    if (packingnotebox != null && packingnotebox.getPackingNote() != null) {genericLoadInfo(packingnotebox.getPackingNote());}
  }

  /**
   * Create binds six values: ID, note, box number, container, user, timestamp. Store binds the
   * same five data values at positions 1–5 and the ID at 6 for the WHERE clause. User and
   * timestamp come from the caller and the server clock.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    long id = 0;
    int index = 1;
    PackingNoteBox packingnotebox = (PackingNoteBox)po;
    if (createOperation) {
      try {
        id = getTableNextID(Transaction.getConnection(), "PACKINGNOTEBOX");
      } catch (Exception ex) {
       throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),ex);
      }
      packingnotebox.setID(id);
      stmt.setLong(1, packingnotebox.getID());
      index++;
    }
    // A null link is written as a NUMERIC NULL. index is advanced after the if/else because both
    // branches bind the same position.
    if (packingnotebox.getPackingNote() == null)
      stmt.setNull(index, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index, packingnotebox.getPackingNote().getID());
    index++;
    stmt.setInt(index++, packingnotebox.getBoxNumber());
    if (packingnotebox.getContainer() == null)
      stmt.setNull(index, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index, packingnotebox.getContainer().getID());
    index++;
    stmt.setLong(index++, sysUserID);
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    if (!createOperation) stmt.setLong(index++, po.getID());
    int rows = stmt.executeUpdate();
    if (!createOperation && rows == 0) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }

  public long create(PreparedStatement stmt, PackingNoteBox po, long sysUserID) throws Exception {
     return createOrStore(stmt, po, sysUserID, true);
  }

  public void store(PreparedStatement stmt, PackingNoteBox po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  private static String getSQLSelectAll() {
    return               " select PACKINGNOTEBOX_ID, PACKINGNOTE_ID, BOXNUMBER, CONTAINER_ID, SYSTEMUSER_ID, TIMESTAMP "+
                         " from PACKINGNOTEBOX "+
                         " where 0=0";
  }

  private static String getSQLSelectOneRecord() {
    return " select PACKINGNOTEBOX_ID, PACKINGNOTE_ID, BOXNUMBER, CONTAINER_ID, SYSTEMUSER_ID, TIMESTAMP "+
                  " from PACKINGNOTEBOX "+
                  " where PACKINGNOTEBOX_ID = ? ";
  }

  private static String getSQLInsert() { return " insert into PACKINGNOTEBOX  (PACKINGNOTEBOX_ID, PACKINGNOTE_ID, BOXNUMBER, CONTAINER_ID, SYSTEMUSER_ID, TIMESTAMP ) "+
                                   " values ( " + getParams(6) + " )"; }

  private static String getSQLUpdate() { return " update PACKINGNOTEBOX  set  PACKINGNOTE_ID = ?, BOXNUMBER = ?, CONTAINER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
                         " where PACKINGNOTEBOX_ID = ? ";
                                          }

  private static String getSQLDelete() { return " delete from PACKINGNOTEBOX where PACKINGNOTEBOX_ID = ? "; }

  private static String getLockAndGetUpdateInfo() {
    return " select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTEBOX where PACKINGNOTEBOX_ID = ? for update ";
  }

  /**
   * Example: for a note holding boxes 1 to 3, completed returns 3 and otherwise 4.
   */
  public int getNextBoxLabelNumber(long packingNoteID, boolean completed) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = "select max(pb.boxnumber) from packingnotebox pb where pb.packingnote_id = ?";

    try {
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, packingNoteID);
      rs = stmt.executeQuery();
      // MAX without GROUP BY yields one row even when no box exists. Its NULL reads as 0, so the
      // result is then 0 when completed and 1 otherwise.
      if (!rs.next())
        return 1;
      else
        return (completed ? rs.getInt(1) : rs.getInt(1) + 1);
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return 1;
  }

  /**
   * True as soon as the packing note has at least one box row.
   */
  public boolean existsPackingNoteBox(long packingNoteID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = "select 1 from packingnotebox pb where pb.packingnote_id = ?";

    try {
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, packingNoteID);
      rs = stmt.executeQuery();
      return rs.next();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return false;
  }

  /**
   * Finds the box with this number on the note, then reads its full row through the inherited
   * loadInfo. It returns null when no box matches or when an error was handled.
   */
  public PackingNoteBox loadBoxLabelWithNumber(long packingNoteID, int boxNumber) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = "select pb.packingnotebox_id from packingnotebox pb where pb.boxnumber = ? and pb.packingnote_id = ?";

    try {
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, boxNumber);
      stmt.setLong(2, packingNoteID);
      rs = stmt.executeQuery();
      if (!rs.next())
        return null;
      else {
        // Only the first matching row is used if several boxes share the number.
        PackingNoteBox box = new PackingNoteBox(rs.getLong(1));
        loadInfo(box);
        return box;
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return null;
  }

  /**
   * Returns the matching box's ID, or -1 both when none exists and after a handled error.
   */
  public long existsBoxLabelWithNumber(long packingNoteID, int boxNumber) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = "select pb.packingnotebox_id from packingnotebox pb where pb.boxnumber = ? and pb.packingnote_id = ?";

    try {
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, boxNumber);
      stmt.setLong(2, packingNoteID);
      rs = stmt.executeQuery();
      if (!rs.next())
        return -1;
      else
        return rs.getLong(1);
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return -1;
  }

  /**
   * NVL turns "no boxes yet" into 0, so the first box gets 1. Example: boxes 1 to 4 give 5. The
   * value is read as a short, and -1 signals no row or a handled error.
   */
  public short getNextAvailableBoxNrForPackingNote(long pnID) throws ServerArchipelException {

  Connection con = Transaction.getConnection();
  PreparedStatement stmt = null;
  ResultSet rs = null;
  String sqlStatement = "SELECT nvl (MAX(PNB.BOXNUMBER) , 0) + 1 FROM PACKINGNOTEBOX PNB WHERE PNB.PACKINGNOTE_ID = ? ";

  try{
    stmt = con.prepareStatement(sqlStatement);

    stmt.setLong(1, pnID);
    rs = stmt.executeQuery();

    if (!rs.next()) return -1;
    else return rs.getShort(1);

  } catch (Exception e) {
    ExceptionHandlerServer.handle(e);
  } finally {
    DbUtils.close(rs, stmt);
  }

  return -1;

}

  /**
   * Returns true when the query yields any row for this packing note and container, and false
   * otherwise or after a handled error.
   */
  public boolean existsPackingNoteBoxForContainer(long pnID, long containerID) throws ServerArchipelException {

  Connection con = Transaction.getConnection();
  PreparedStatement stmt = null;
  ResultSet rs = null;
  String sqlStatement = null;

  try{
    sqlStatement = " SELECT 1 " +
                   "FROM PACKINGNOTEBOX PNB, PACKINGNOTE PN "+
                   " WHERE PNB.PACKINGNOTE_ID = ? "+
                   "   AND PNB.CONTAINER_ID = ? ";

    stmt = con.prepareStatement(sqlStatement);

    stmt.setLong(1, pnID);
    stmt.setLong(2, containerID);
    rs = stmt.executeQuery();

    if (!rs.next()) return false;
    else return true;

  } catch (Exception e) {
    ExceptionHandlerServer.handle(e);
  } finally {
    DbUtils.close(rs, stmt);
  }

  return false;
  }


}
