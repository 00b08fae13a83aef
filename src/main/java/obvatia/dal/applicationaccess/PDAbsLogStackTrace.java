/*
 * Stores and reads the stack trace recorded for a log entry in ABSLOGSTACKTRACE, one row per log
 * ID. The constructor fills the inherited CREATE, STORE, REMOVE and LOAD statements. loadInfo and
 * createOrStore bind and run statements passed in to them, while getCollection and
 * getStackTraceForAbsLog prepare their own on the transaction's connection. The trace is written
 * as a character stream and read back through saveReader, and each row also carries the writing
 * user's ID and a timestamp.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLog;
import obvatia.bl.applicationaccess.AbsLogStackTrace;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDAbsLogStackTrace extends PDGenericDatabaseLog<AbsLogStackTrace> implements IPDAbsLogStackTrace {

  public PDAbsLogStackTrace() {
    // Parameter order matters here: createOrStore binds the log ID first for CREATE but last for
    // STORE, matching these column lists.
    CREATE = "insert into ABSLOGSTACKTRACE (ABSLOG_ID, STACKTRACE, SYSTEMUSER_ID, TIMESTAMP ) values (?, ?, ?, ?)";
    STORE = "update ABSLOGSTACKTRACE set STACKTRACE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where ABSLOG_ID = ? ";
    REMOVE = "delete from ABSLOGSTACKTRACE where ABSLOG_ID = ? ";
    LOAD = "select ABSLOG_ID, STACKTRACE, SYSTEMUSER_ID, TIMESTAMP from ABSLOGSTACKTRACE where ABSLOG_ID = ?";
  }

  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    try {
      // The always-true "0=0" lets an optional filter be appended with " AND " without a separate
      // case; variables are bound only when a filter exists.
      String sqlStatement = "select ABSLOG_ID, STACKTRACE, SYSTEMUSER_ID, TIMESTAMP from ABSLOGSTACKTRACE where 0=0 ";
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) {
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }
      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null) {
        doBindVariables(stmt, sc);
      }
      rs = stmt.executeQuery();
      AbsLogStackTrace abslogstacktrace = null;
      int index = 1;
      Reader reader = null;
      // The fetch size is only a driver hint used as the initial capacity; zero is allowed and the
      // list still grows as rows are added.
      al = new ArrayList(rs.getFetchSize());
      while (rs.next()) {
        index = 1;
        abslogstacktrace = new AbsLogStackTrace();
        abslogstacktrace.setAbsLog(new AbsLog(rs.getLong(index++)));
        // Columns are read in select order: 1 log ID, 2 stack trace, 3 user, 4 timestamp. The
        // reader is closed once saveReader has taken its contents.
        reader = rs.getCharacterStream(index++);
        abslogstacktrace.setStackTrace(saveReader(reader));
        if (reader != null) {
          reader.close();
        }
        abslogstacktrace.setSystemUserID(rs.getLong(index++));
        abslogstacktrace.setTimestamp(rs.getTimestamp(index++));
        al.add(abslogstacktrace);
      }
    } catch (Exception e) {
      // Any failure goes to ExceptionHandlerServer.handle; if that returns normally, the result
      // may be null or hold only the rows read so far.
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return (al);
  }

  @Override
  public void loadInfo(PreparedStatement stmt, AbsLogStackTrace po) throws Exception{
    int index = 1;
    AbsLogStackTrace abslogstacktrace = po;
    // Only the log ID is bound, at position 1, which leaves index at 2, so reading starts at
    // STACKTRACE and skips the ID the object already holds.
    stmt.setLong(index++, abslogstacktrace.getAbsLog().getID());
    ResultSet rs = null;
    try {
      rs = stmt.executeQuery();
      // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND.
      if (rs.next() == false) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      Reader reader = rs.getCharacterStream(index++);
      abslogstacktrace.setStackTrace(saveReader(reader));
      if (reader != null) {
        reader.close();
      }
      abslogstacktrace.setSystemUserID(rs.getLong(index++));
      abslogstacktrace.setTimestamp(rs.getTimestamp(index++));
    } finally {
      DbUtils.close(rs);
    }
  }

  @Override
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    try {
      long id = 0;
      int index = 1, rows;
      AbsLogStackTrace abslogstacktrace = (AbsLogStackTrace) po;
      // Returns -1 without executing anything when the object, its log or the statement is
      // missing.
      if (abslogstacktrace == null || abslogstacktrace.getAbsLog() == null || stmt == null) {
          return -1;
      }
      if (createOperation) {
        // On create, a null or blank trace is not inserted; for example "   " trims to "" and the
        // method returns -1.
        if (abslogstacktrace.getStackTrace() == null) {
            return -1;
        }
        String str = abslogstacktrace.getStackTrace().substring(0);
        if (str == null || "".equals(str.trim())) {
            return -1;
        }
        // With create, the log ID takes position 1, so the trace, user and timestamp take 2 to 4.
        // With store, they take 1 to 3 and the log ID takes 4.
        stmt.setLong(index++, abslogstacktrace.getAbsLog().getID());
      }
      String str = abslogstacktrace.getStackTrace().substring(0);
      StringReader stringReader = new StringReader(str);
      int length = str.length();
      stmt.setCharacterStream(index++, stringReader, length);
      stmt.setLong(index++, sysUserID);
      // The timestamp comes from the server clock at write time, not from the object.
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

      if (!createOperation) {
        stmt.setLong(index++, abslogstacktrace.getAbsLog().getID());
      }
      rows = stmt.executeUpdate();
      if (stringReader != null) {
        stringReader.close();
      }
      // An update that matches no row is turned into NO_DATA_FOUND.
      if (!createOperation && rows == 0) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      
      // A completed write returns 0, because id is never assigned; -1 marks a skipped write or a
      // handled failure.
      return id;
    } catch(SQLException sqlEx) {
        // SQL errors go to handleExceptionForDBLogWritingOnCreate with true; if that returns, the
        // method falls through to -1.
        handleExceptionForDBLogWritingOnCreate(sqlEx, true);
    }
    return -1;
  }

  @Override
  public AbsLogStackTrace getStackTraceForAbsLog(long absLogID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    AbsLogStackTrace absLogStackTrace = null;
    try {
        String sqlStatement = "select ABSLOG_ID, STACKTRACE, SYSTEMUSER_ID, TIMESTAMP from ABSLOGSTACKTRACE where ABSLOG_ID = ? ";
        stmt = con.prepareStatement(sqlStatement);
        int idx = 1;
        stmt.setLong(idx++, absLogID);    
        rs = stmt.executeQuery();
        // Only the first row is used; when none exists, null is returned.
        if (rs.next()) {
            absLogStackTrace = new AbsLogStackTrace();
            idx = 1;
            absLogStackTrace.setAbsLog(new AbsLog(rs.getLong(idx++)));
            Reader reader = rs.getCharacterStream(idx++);
            absLogStackTrace.setStackTrace(saveReader(reader));
            absLogStackTrace.setSystemUserID(rs.getLong(idx++));
            absLogStackTrace.setTimestamp(rs.getTimestamp(idx++));
            if (reader != null) {
                reader.close();
            }
        }
    } catch (Exception ex) {
        ExceptionHandlerServer.handle(ex);
    } finally {
        DbUtils.close(rs, stmt);
    }
    return absLogStackTrace;
  }

    @Override
    public void loadDetails(AbsLogStackTrace po) throws ServerArchipelException {
        AbsLogStackTrace abslogstacktrace = po;    
    }
  
}
