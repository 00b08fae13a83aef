/*
 * Reads and writes order deadlines: rows in ORDERDEADLINE that link a plant, a delivery day and an
 * order day to a time of day. The base PersistenceDelegate runs the insert, update, delete, load
 * and lock SQL built here, and calls back into createOrStore and loadInfo to bind and read columns
 * by position. getCollection lists deadlines filtered by SelectionCriteria and resolves the day
 * columns to descriptions in the session language. checkDeadLine calls getOrderDeadLine to turn
 * the deadline for a plant and delivery date into a concrete timestamp, then compares it, plus a
 * grace period, with an order date.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.OrderDeadLine;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.springframework.stereotype.Repository;

@Repository
public final class PDOrderDeadLine extends PersistenceDelegate<OrderDeadLine> implements IPDOrderDeadLine {
  /**
   * Fills the inherited statement fields with this table's SQL, so the base class runs these
   * strings. createOrStore binds, and loadInfo reads, in the column order these strings use.
   */
  public PDOrderDeadLine() {
    CREATE = getSQLInsert(); STORE = getSQLUpdate(); REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord(); LOCK_AND_GET_UPD_INFO  = getLockAndGetUpdateInfo();
  }

  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    long languageID = getSession().getCurrentLanguage().getID();
    int index;
    try {
      // Day descriptions are joined in the session language for sorting by day
      String sqlStatement =
        "SELECT T.ORDERDEADLINE_ID, T.PLANT_ID, T.DELIVERYDAY_ID, T.ORDERDAY_ID, "+ " \n"+
               "                                   T.DEADLINE, T.SYSTEMUSER_ID, T.TIMESTAMP "+ " \n"+
               "                            FROM ORDERDEADLINE T"+ "\n"+
        "                            left outer join day_desc DO on  DO.Day_Id = T.ORDERDAY_ID " +
        "  and Do.Language_Id = ? "+ "\n"+
        "                            left outer join day_desc DD on  DD.DAY_ID = T.Deliveryday_Id " +
        " and DD.Language_Id = ? "+ ",\n"+
        "                            SYSTEMUSER SU"+ "\n"+
               "                            where "+ "\n"+
               "                            SU.SYSTEMUSER_ID = T.SYSTEMUSER_ID ";

      // The criteria clause is added with AND because the base statement already ends in the
      // SYSTEMUSER join condition.
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) sqlStatement += " AND " + sqlWhere;

      // Get the prepared statement
      stmt = con.prepareStatement(sqlStatement);

      // Bind the variables
      index = 1;
      // The two language placeholders sit in the join conditions, ahead of any criteria
      // placeholder, so they take positions 1 and 2. index then reaches 3 for doBindVariables.
      stmt.setLong(index++, languageID);
      stmt.setLong(index++, languageID);

      if (sqlWhere != null) doBindVariables(index, stmt, sc);

      rs = stmt.executeQuery();
      // The fetch size only sets the starting capacity; the list still grows to hold every row.
      al = new ArrayList(rs.getFetchSize());

      while (rs.next()) {
        long id = rs.getLong(1);
        index = 1;
        // Column 1 was already read as the ID, so reading starts at column 2: plant, delivery day,
        // order day, deadline, user, timestamp.
        index++;
        OrderDeadLine orderDeadLine = new OrderDeadLine(id);
          // Each reference is loaded with genericLoadInfo inside the loop, so every row costs
          // three further loads.
          orderDeadLine.setPlant(new Plant(rs.getLong(index++))); genericLoadInfo(orderDeadLine.getPlant());
          orderDeadLine.setDeliveryDay(new Day(rs.getLong(index++))); genericLoadInfo(orderDeadLine.getDeliveryDay());
          orderDeadLine.setOrderDay(new Day(rs.getLong(index++))); genericLoadInfo(orderDeadLine.getOrderDay());
          orderDeadLine.setDeadLine(rs.getTime(index++));
          orderDeadLine.setSystemUserID(rs.getLong(index++));
          orderDeadLine.setTimestamp(rs.getTimestamp(index++));
        al.add(orderDeadLine);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  /**
   * Maps property names onto the aliases defined in getCollection's statement. The day properties
   * resolve to DD and DO descriptions in the session language, and systemUser resolves to
   * SU.USERNAME, so the columns only exist in that statement. Any other name throws
   * IllegalArgumentException.
   */
  public String getDBColumnByProperty(String property) {
    if (property.equals("plant")) return "T.PLANT_ID";
    else if (property.equals("deliveryDay")) return "DD.DESCRIPTION";
    else if (property.equals("orderDay")) return "DO.DESCRIPTION";
    else if (property.equals("deadline")) return "T.DEADLINE";
    else if (property.equals("systemUser")) return "SU.USERNAME";
    else if (property.equals("timeStamp")) return "T.TIMESTAMP";
    else throw new IllegalArgumentException("Wrong property : " + property);
  }

  /**
   * Expects stmt to be prepared from the LOAD string and binds the ID at position 1. A missing row
   * becomes an SQLException carrying NO_DATA_FOUND. Plant and days are set as ID-only objects;
   * loadDetails fills them afterwards.
   */
  public void loadInfo(PreparedStatement stmt, OrderDeadLine po) throws Exception {
    ResultSet rs = null;
    try {
      int index = 1;
      OrderDeadLine orderDeadLine = po;
      stmt.setLong(1, orderDeadLine.getID());
      rs = stmt.executeQuery();
      if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      index = 2;
      orderDeadLine.setPlant(new Plant(rs.getLong(index++)));
      orderDeadLine.setDeliveryDay(new Day(rs.getLong(index++)));
      orderDeadLine.setOrderDay(new Day(rs.getLong(index++)));
      orderDeadLine.setDeadLine(rs.getTime(index++));
      orderDeadLine.setSystemUserID(rs.getLong(index++));
      orderDeadLine.setTimestamp(rs.getTimestamp(index++));
    } finally {
      if (rs != null) rs.close();
    }
  }

  public void loadDetails(OrderDeadLine po) throws ServerArchipelException {
    OrderDeadLine orderDeadLine = po;
    genericLoadInfo(orderDeadLine.getPlant());
    genericLoadInfo(orderDeadLine.getDeliveryDay());
    genericLoadInfo(orderDeadLine.getOrderDay());
  }

  /**
   * Serves both insert and update, which list the same six data columns in the same order. On
   * create, a new ID is bound at 1 and the data at 2–7. On store, the data goes to 1–6 and the ID
   * to 7 for the WHERE clause.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    long id = 0;
    int index = 1;
    OrderDeadLine orderDeadLine = (OrderDeadLine) po;
    if (createOperation) {
      try {
        // The new ID is fetched and set on the object before any binding. A failure is rethrown as
        // an SQLException with the localized message.
        id = getTableNextID(Transaction.getConnection(), "ORDERDEADLINE");
      } catch (Exception ex) {
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
      }
      orderDeadLine.setID(id);
      stmt.setLong(1, orderDeadLine.getID());
      index++;
    }
    stmt.setLong(index++, orderDeadLine.getPlant().getID());
    stmt.setLong(index++, orderDeadLine.getDeliveryDay().getID());
    stmt.setLong(index++, orderDeadLine.getOrderDay().getID());
    stmt.setTime(index++, orderDeadLine.getDeadLine());
    stmt.setLong(index++, sysUserID);
    // The stored user and timestamp come from the caller's sysUserID and the current server clock,
    // not from the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    if (!createOperation) stmt.setLong(index++, po.getID());
    int rows = stmt.executeUpdate();
    // An update that touches no row is reported as NO_DATA_FOUND. create returns the new ID, while
    // store ignores the result, which stays 0.
    if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }

  public long create(PreparedStatement stmt, OrderDeadLine po, long sysUserID) throws Exception {
     return createOrStore(stmt, po, sysUserID, true);
  }

  public void store(PreparedStatement stmt, OrderDeadLine po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  private static String getSQLSelectOneRecord() {
    return "select ORDERDEADLINE_ID, PLANT_ID, DELIVERYDAY_ID, ORDERDAY_ID, DEADLINE, " +
        " SYSTEMUSER_ID, TIMESTAMP from ORDERDEADLINE where ORDERDEADLINE_ID = ?"; }

  private static String getSQLInsert() { return "insert into ORDERDEADLINE (ORDERDEADLINE_ID, PLANT_ID, DELIVERYDAY_ID, ORDERDAY_ID, DEADLINE,"+
          " SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(7) + " )"; }

  private static String getSQLUpdate() { return "update ORDERDEADLINE set PLANT_ID = ?, DELIVERYDAY_ID = ?, ORDERDAY_ID = ?,"+
          " DEADLINE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where ORDERDEADLINE_ID = ? ";
                                          }

  private static String getSQLDelete() { return "delete from ORDERDEADLINE where ORDERDEADLINE_ID = ? "; }

  private static String getLockAndGetUpdateInfo() {
    return "select SYSTEMUSER_ID, TIMESTAMP from ORDERDEADLINE where ORDERDEADLINE_ID = ? for update "; }

  /*
  * Checks the order date against the deadline defined for the delivery date.
  * Returns true when no deadline is defined or the order date is not later
  * than the deadline plus the grace time in minutes
  * */
  public boolean checkDeadLine(Date deliveryDate, Date orderDate, long plantID, int orderAppGraceTimeSetting) throws ServerArchipelException {

    Timestamp deadLineDate= null;
    // A null deadline covers both "none defined" and a lookup failure that getOrderDeadLine
    // logged.
    deadLineDate = getOrderDeadLine(plantID, deliveryDate);

    if (deadLineDate == null)
      return true; // if no deadline is found we allow the order

    Calendar cd = ABSCalendar.getInstance();
    cd.setTime(deadLineDate);
    // Example: a deadline of Monday 10:00 with a grace setting of 15 becomes Monday 10:15. A
    // negative setting moves it earlier.
    cd.add(Calendar.MINUTE, orderAppGraceTimeSetting);

    Timestamp computedDeadLineDate = new Timestamp(cd.getTime().getTime());


    // compareTimestamps gets the extended deadline first and the order timestamp built by
    // ABSDateUtils second. A result of zero or more allows the order.
    boolean compTimes = ABSDateUtils.compareTimestamps(computedDeadLineDate, ABSDateUtils.getTimestampForDateWithSystemTime(orderDate), true) >= 0;
    return compTimes;
  }

  /*
   * This method will be used to get the deadline defined for a certain
   * delivery date
   * */
  public Timestamp getOrderDeadLine(long plantID, Date deliveryDate) throws ServerArchipelException {

    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {

      // Works out the order date in SQL from the weekday gap. With delivery day 5 and order day 3
      // it is deliveryDate − 2. With delivery day 1 and order day 6 it is deliveryDate − 7 − (1 −
      // 6), that is deliveryDate − 2, falling in the previous week.
      String sqlStatement =
       " SELECT ODL.DEADLINE , " +
       "case " +
       "  when ODL.deliveryday_id >= ODL.orderday_id " +
       "then ?      - ( ODL.deliveryday_id - ODL.orderday_id ) "+
       " else  ?  - 7 - ( ODL.deliveryday_id - ODL.orderday_id ) " +
       " end if " +
       " FROM ORDERDEADLINE ODL "+
       " WHERE ODL.DELIVERYDAY_ID = ? "+
       " AND ODL.PLANT_ID = ? ";

      // Get the prepared statement
      stmt = con.prepareStatement(sqlStatement);

      int idx = 1;
      stmt.setDate(idx++, deliveryDate);
      stmt.setDate(idx++, deliveryDate);
      // The delivery date is converted to a day number with ABSDateUtils and matched against
      // DELIVERYDAY_ID, so only deadlines for that weekday and plant qualify.
      stmt.setLong(idx++, ABSDateUtils.getABSDayOfWeek(deliveryDate));
      stmt.setLong(idx++, plantID);
      rs = stmt.executeQuery();

      // Only the first matching row is used; no match means no deadline.
      if (!rs.next()) return null;
      Timestamp timeDeadLine = rs.getTimestamp(1);
      Date dateDeadLine = rs.getDate(2);

      Calendar c = ABSCalendar.getInstance();
      c.setTimeInMillis(dateDeadLine.getTime());

      Calendar cDeadLine = ABSCalendar.getInstance();
      cDeadLine.setTimeInMillis(timeDeadLine.getTime());

      // Joins the order date from column 2 with the hour, minute and second of the DEADLINE
      // column. For example, a date of Monday and a time of 10:00:00 give Monday 10:00:00.
      c.set(Calendar.HOUR_OF_DAY, cDeadLine.get(Calendar.HOUR_OF_DAY));
      c.set(Calendar.MINUTE, cDeadLine.get(Calendar.MINUTE));
      c.set(Calendar.SECOND, cDeadLine.get(Calendar.SECOND));

      return new Timestamp(c.getTimeInMillis());
    } catch (Exception e){

      // Errors are logged rather than rethrown and end in a null return.
      ExceptionHandlerServer.addToLog("Error on getOrderDeadLine, unable to calculate deadline, "+e.getMessage());
    } finally {
      DbUtils.close(rs, stmt);
    }
    return null;
  }

}
