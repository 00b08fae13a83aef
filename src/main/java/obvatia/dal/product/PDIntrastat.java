/*
 * Maps Intrastat objects to rows of the INTRASTAT table for the PersistenceDelegate base class.
 * The constructor fills the inherited statement fields with fixed SQL. getCollection runs a
 * filtered select over all rows, and loadInfo fills one object by its ID. create and store both go
 * through createOrStore, which binds values in the column order of those statements. Each write
 * stamps the row with the caller's user ID and the current time, and a missing row on load or
 * update is reported as an SQLException carrying NO_DATA_FOUND.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Intrastat;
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
public final class PDIntrastat extends PersistenceDelegate<Intrastat> implements IPDIntrastat
{
   public PDIntrastat()
   {
     // Sets the inherited statement fields once per instance; the insert takes the ID first while
     // the update takes it last, and createOrStore binds to match both.
     CREATE = getSQLInsert();
     STORE = getSQLUpdate();
     REMOVE = getSQLDelete();
     LOAD = getSQLSelectOneRecord();
     LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
   }

   public ArrayList<Intrastat> getCollection(SelectionCriteria sc) throws ServerArchipelException
   {
     Connection con = Transaction.getConnection();
     PreparedStatement stmt = null;
     ResultSet rs = null;
     ArrayList<Intrastat> al = null;

     try
     {
       String sqlStatement = getSQLSelectAll();
       String sqlWhere = getSQLWhere(sc);
       // The select ends in "where 0=0", so any criteria fragment can be joined with AND; with no
       // fragment every row is returned.
       if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

       stmt = con.prepareStatement(sqlStatement);
       // Values are bound only when a fragment was added, because the bare select has no
       // placeholders.
       if (sqlWhere != null) doBindVariables(stmt,sc);
       rs = stmt.executeQuery();

       // The fetch size is only a starting capacity; it may be zero, and the list grows past it as
       // rows are added.
       al = new ArrayList<Intrastat>(rs.getFetchSize());
       while (rs.next())
       {
         Intrastat intrastat = new Intrastat(rs.getLong(1));
         intrastat.setIntrastatNumber(rs.getLong(2));
         intrastat.setDescription(rs.getString(3));
         intrastat.setSystemUserID(rs.getLong(4));
         intrastat.setTimestamp(rs.getTimestamp(5));
         al.add(intrastat);
       }
     }
     catch (Exception e)
     {
       // If handle returns instead of throwing, al is null when the failure came before the list
       // was built; otherwise it holds the rows read so far.
       ExceptionHandlerServer.handle(e);
     }
     finally
     {
       DbUtils.close(rs,stmt);
     }
     return al;
   }

   public void loadInfo(PreparedStatement stmt, Intrastat po) throws Exception
   {
     int index = 1;
     Intrastat intrastat = po;
     ResultSet rs = null;

     try
     {
       // The ID is the only parameter and is also column 1, so reading starts at column 2: number,
       // description, user, timestamp.
       stmt.setLong(1, intrastat.getID());
       rs = stmt.executeQuery();

       if (rs.next())
       {
         index = 2;
         intrastat.setIntrastatNumber(rs.getLong(index++));
         intrastat.setDescription(rs.getString(index++));
         intrastat.setSystemUserID(rs.getLong(index++));
         intrastat.setTimestamp(rs.getTimestamp(index++));
       }
       else
       {
         // An absent row is reported as an SQLException whose vendor code is NO_DATA_FOUND, and
         // the object is left unchanged.
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
       }
     }
     finally
     {
       DbUtils.close(rs);
     }
   }

   public void loadDetails(Intrastat po) throws ServerArchipelException
   {
     Intrastat intrastat = po;
   }

   public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
   {
     long id = 0L;
     int index = 1;
     Intrastat intrastat = (Intrastat) po;

     if (createOperation)
     {
       try
       {
         // A new ID is drawn only on create and written back to the object before binding, so the
         // caller's object carries it after the insert; a failure is rethrown as an SQLException
         // with a localized message and the cause.
         id = getTableNextID(Transaction.getConnection(), "INTRASTAT");
       }
       catch (Exception ex)
       {
         throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
       }
       intrastat.setID(id);
       stmt.setLong(index++,intrastat.getID());
     }
     
     // Worked order: create binds 1 ID, 2 number, 3 description, 4 user, 5 time; store starts at 1
     // with the number and binds the ID fifth for the WHERE clause.
     stmt.setLong    (index++,intrastat.getIntrastatNumber());
     stmt.setString  (index++,intrastat.getDescription());
     stmt.setLong    (index++,sysUserID);
     // The row gets the current clock time and the sysUserID argument, not the timestamp or user
     // already held by the object.
     stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
     
     if (!createOperation) stmt.setLong(index++, po.getID());
     int rows = stmt.executeUpdate();

     // Zero updated rows means the ID no longer exists; inserts are not checked this way. A store
     // returns 0, because id is set only on create.
     if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
     return id;
   }

   public long create(PreparedStatement stmt, Intrastat po, long sysUserID) throws Exception
   {
     return createOrStore(stmt,po,sysUserID,true);
   }

   public void store(PreparedStatement stmt, Intrastat po, long sysUserID) throws Exception
   {
     createOrStore(stmt,po,sysUserID,false);
   }

   private static String getSQLSelectAll()
   {
     return "select INTRASTAT_ID, INTRASTATNUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from INTRASTAT where 0=0";
   }

   private static String getSQLSelectOneRecord()
   {
     return "select INTRASTAT_ID, INTRASTATNUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from INTRASTAT where INTRASTAT_ID = ?";
   }

   private static String getSQLInsert()
   {
     return "insert into INTRASTAT (INTRASTAT_ID, INTRASTATNUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(5) + " )";
   }

   private static String getSQLUpdate()
   {
     return "update INTRASTAT set INTRASTATNUMBER = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where INTRASTAT_ID = ? ";
   }

   private static String getSQLDelete()
   {
     return "delete from INTRASTAT where INTRASTAT_ID = ? ";
   }

   private static String getLockAndGetUpdateInfo()
   {
        // Locks the row until the transaction ends and returns its last writer and timestamp.
        return "select SYSTEMUSER_ID, TIMESTAMP from INTRASTAT where INTRASTAT_ID = ? for update ";
   }
}
