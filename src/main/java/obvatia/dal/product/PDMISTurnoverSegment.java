/*
 * Maps MISTurnoverSegment objects to the MISTURNOVERSEGMENT table, with their descriptions kept by
 * a DescriptionObjectPDHelper set to the MISTURNOVERSEGMENT_DESC table. Construction stores the
 * injected helper and fills the inherited SQL fields, and postConstruct gives the helper its table
 * name once injection is done. Reads in getCollection and loadInfo take code, user and timestamp
 * from the row and then ask the helper for the descriptions of that ID. Writes go through
 * createOrStore for both create and store: the main row first, then the descriptions under the
 * same ID, stamped with the caller's user ID and the current time.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MISTurnoverSegment;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDMISTurnoverSegment extends PersistenceDelegate<MISTurnoverSegment> implements IPDMISTurnoverSegment
{
  /**
   * The description helper, kept for the bean's lifetime and used by every read and write below.
   */
  private final DescriptionObjectPDHelper pdDescriptionObject;

  @Autowired
  public PDMISTurnoverSegment(DescriptionObjectPDHelper pdDescriptionObject)
  {
    this.pdDescriptionObject = pdDescriptionObject;
    // Insert and update place the ID at opposite ends, first in the insert and last in the WHERE
    // of the update, and createOrStore binds in that order.
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  @PostConstruct
  public void postConstruct()
  {
    // Must run before any read or write, because the helper needs the description table name; as a
    // PostConstruct method it runs right after injection.
    pdDescriptionObject.initialize("MISTURNOVERSEGMENT_DESC");
  }

  public ArrayList<MISTurnoverSegment> getCollection(SelectionCriteria sc) throws ServerArchipelException
   {
     Connection con = Transaction.getConnection();
     PreparedStatement stmt = null;
     ResultSet rs = null;
     ArrayList<MISTurnoverSegment> al = null;

     try
     {
       String sqlStatement = getSQLSelectAll();
       String sqlWhere = getSQLWhere(sc);
       // Because the select ends in "where 0=0", a criteria fragment can always be added with AND;
       // with none, the whole table is read.
       if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

       stmt = con.prepareStatement(sqlStatement);
       // Only a fragment carries placeholders, so binding is skipped without one.
       if (sqlWhere != null) doBindVariables(stmt,sc);
       rs = stmt.executeQuery();

       // The fetch size only sets the starting capacity, which may be zero; the list grows as
       // needed.
       al = new ArrayList<MISTurnoverSegment>(rs.getFetchSize());
       while (rs.next())
       {
         long id = rs.getLong(1);
         // Starting at 1 with pre-increment reads columns 2 (code), 3 (user) and 4 (timestamp).
         int index = 1;
         MISTurnoverSegment misturnoversegment = new MISTurnoverSegment(id);
         misturnoversegment.setCode(rs.getString(++index));
         misturnoversegment.setSystemUserID(rs.getLong(++index));
         misturnoversegment.setTimestamp(rs.getTimestamp(++index));
         // One helper lookup per row for descriptions, so n rows cost n extra lookups.
         misturnoversegment.setAllDescriptions(pdDescriptionObject.loadDescriptions(misturnoversegment.getID()));
         al.add(misturnoversegment);
       }
     }
     catch (Exception e)
     {
       // When handle returns, the result is null for a failure before the list was built, or the
       // rows read so far for a later one.
       ExceptionHandlerServer.handle(e);
     }
     finally
     {
       DbUtils.close(rs,stmt);
     }
     return al;
   }

   public void loadInfo(PreparedStatement stmt, MISTurnoverSegment po) throws Exception
   {
     int index = 1;
     MISTurnoverSegment misturnoversegment = po;
     ResultSet rs = null;

     try
     {
       // Parameter 1 is the ID, and column 1 echoes it, so reading begins at column 2.
       stmt.setLong(1, misturnoversegment.getID());
       rs = stmt.executeQuery();

       if (rs.next())
       {
         index = 2;
         misturnoversegment.setCode(rs.getString(index++));
         misturnoversegment.setSystemUserID(rs.getLong(index++));
         misturnoversegment.setTimestamp(rs.getTimestamp(index++));
         misturnoversegment.setAllDescriptions(pdDescriptionObject.loadDescriptions(misturnoversegment.getID()));
       }
       else
       {
         // A missing row becomes an SQLException with vendor code NO_DATA_FOUND; nothing on the
         // object is changed, descriptions included.
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
       }
     }
     finally
     {
       DbUtils.close(rs);
     }
   }



   public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
   {
     long id = 0L;
     int index = 1;
     MISTurnoverSegment misturnoversegment = (MISTurnoverSegment) po;

     if (createOperation)
     {
       try
       {
         // Only a create draws a new MISTURNOVERSEGMENT ID; it is put on the object first so the
         // insert and the later description write share it. A failure is rethrown as an
         // SQLException with a localized message and the cause.
         id = getTableNextID(Transaction.getConnection(), "MISTURNOVERSEGMENT");
       }
       catch (Exception ex)
       {
         throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
       }
       misturnoversegment.setID(id);
       stmt.setLong(index++,misturnoversegment.getID());
     }
     
     // Create binds 1 ID, 2 code, 3 user, 4 time; store binds 1 code, 2 user, 3 time and 4 the ID
     // for the WHERE clause.
     stmt.setString    (index++,misturnoversegment.getCode());
     stmt.setLong    (index++,sysUserID);
     // The time written is the current clock, not the timestamp held by the object.
     stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
     
     if (!createOperation) stmt.setLong(index++, po.getID());
     int rows = stmt.executeUpdate();

     // An update that touched no rows throws before descriptions are written, so nothing is stored
     // for a vanished ID; inserts get no row check.
     if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
     // Descriptions follow the main row and use its ID; the returned id is 0 for a store, since
     // only a create sets it.
     pdDescriptionObject.storeDescriptions(misturnoversegment.getID(), sysUserID, misturnoversegment.getAllDescriptions());
     return id;
   }

   public long create(PreparedStatement stmt, MISTurnoverSegment po, long sysUserID) throws Exception
   {
     return createOrStore(stmt,po,sysUserID,true);
   }

   public void store(PreparedStatement stmt, MISTurnoverSegment po, long sysUserID) throws Exception
   {
     createOrStore(stmt,po,sysUserID,false);
   }

   private static String getSQLSelectAll()
   {
     return "select MISTURNOVERSEGMENT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from MISTURNOVERSEGMENT where 0=0";
   }

   private static String getSQLSelectOneRecord()
   {
     return "select MISTURNOVERSEGMENT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from MISTURNOVERSEGMENT where MISTURNOVERSEGMENT_ID = ?";
   }

   private static String getSQLInsert()
   {
     // The count passed to getParams matches the four listed columns, with the ID first.
     return "insert into MISTURNOVERSEGMENT (MISTURNOVERSEGMENT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(4) + " )";
   }

   private static String getSQLUpdate()
   {
     return "update MISTURNOVERSEGMENT set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where MISTURNOVERSEGMENT_ID = ? ";
   }

   private static String getSQLDelete()
   {
     return "delete from MISTURNOVERSEGMENT where MISTURNOVERSEGMENT_ID = ? ";
   }

   private static String getLockAndGetUpdateInfo()
   {
     // Locks the row until the transaction ends and returns its last user and timestamp.
     return "select SYSTEMUSER_ID, TIMESTAMP from MISTURNOVERSEGMENT where MISTURNOVERSEGMENT_ID = ? for update ";
   }
}
