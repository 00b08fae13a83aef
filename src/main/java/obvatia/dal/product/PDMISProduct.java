/*
 * Maps MISProduct objects to the MISPRODUCT table and keeps their descriptions through a
 * DescriptionObjectPDHelper tied to the MISPRODUCT_DESC table. The constructor sets the inherited
 * SQL fields and keeps the injected helper. postConstruct then points the helper at its table
 * before the bean is used. getCollection and loadInfo read code, user and timestamp and then fetch
 * descriptions by ID. create and store share createOrStore, which writes the main row first and
 * then the descriptions under the same ID, stamping the caller's user ID and the current time.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MISProduct;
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
public final class PDMISProduct extends PersistenceDelegate<MISProduct> implements IPDMISProduct
{
  /**
   * Helper for the description rows, the only per-instance state beyond the inherited SQL; it is
   * used on every read and write.
   */
  private final DescriptionObjectPDHelper pdDescriptionObject;

  @Autowired
  public PDMISProduct(DescriptionObjectPDHelper pdDescriptionObject)
  {
    this.pdDescriptionObject = pdDescriptionObject;
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  @PostConstruct
  public void postConstruct()
  {
    // Runs after injection, so the helper knows its description table before any load or store
    // reaches it.
    pdDescriptionObject.initialize("MISPRODUCT_DESC");
  }

  public ArrayList<MISProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException
   {
     Connection con = Transaction.getConnection();
     PreparedStatement stmt = null;
     ResultSet rs = null;
     ArrayList<MISProduct> al = null;

     try
     {
       String sqlStatement = getSQLSelectAll();
       String sqlWhere = getSQLWhere(sc);
       // The fixed "where 0=0" lets criteria be appended with AND; without criteria every row is
       // read and nothing is bound.
       if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

       stmt = con.prepareStatement(sqlStatement);
       if (sqlWhere != null) doBindVariables(stmt,sc);
       rs = stmt.executeQuery();

       al = new ArrayList<MISProduct>(rs.getFetchSize());
       while (rs.next())
       {
         long id = rs.getLong(1);
         // Pre-increment from 1 reads columns 2, 3 and 4 (code, user, timestamp); column 1 was
         // already read as the ID.
         int index = 1;
         MISProduct misproduct = new MISProduct(id);
         misproduct.setCode(rs.getString(++index));
         misproduct.setSystemUserID(rs.getLong(++index));
         misproduct.setTimestamp(rs.getTimestamp(++index));
         // Descriptions are fetched with one helper call per row, so a result of n rows makes n
         // further lookups.
         misproduct.setAllDescriptions(pdDescriptionObject.loadDescriptions(misproduct.getID()));
         al.add(misproduct);
       }
     }
     catch (Exception e)
     {
       // If handle returns, al is null when the failure came before the list existed; otherwise it
       // holds the rows read so far.
       ExceptionHandlerServer.handle(e);
     }
     finally
     {
       DbUtils.close(rs,stmt);
     }
     return al;
   }

   public void loadInfo(PreparedStatement stmt, MISProduct po) throws Exception
   {
     int index = 1;
     MISProduct misproduct = po;
     ResultSet rs = null;

     try
     {
       stmt.setLong(1, misproduct.getID());
       rs = stmt.executeQuery();

       if (rs.next())
       {
         // Post-increment from 2 reads the same columns 2 to 4 as getCollection.
         index = 2;
         misproduct.setCode(rs.getString(index++));
         misproduct.setSystemUserID(rs.getLong(index++));
         misproduct.setTimestamp(rs.getTimestamp(index++));
         misproduct.setAllDescriptions(pdDescriptionObject.loadDescriptions(misproduct.getID()));
       }
       else
       {
         // No row gives an SQLException with vendor code NO_DATA_FOUND and leaves the object
         // unchanged, descriptions included.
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
     MISProduct misproduct = (MISProduct) po;

     if (createOperation)
     {
       try
       {
         // The next MISPRODUCT ID is drawn only on create and set on the object, so the
         // description rows written below use the same ID.
         id = getTableNextID(Transaction.getConnection(), "MISPRODUCT");
       }
       catch (Exception ex)
       {
         throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
       }
       misproduct.setID(id);
       stmt.setLong(index++,misproduct.getID());
     }
     
     // Create binds 1 ID, 2 code, 3 user, 4 time; store binds code, user and time, then the ID as
     // parameter 4 for the WHERE clause.
     stmt.setString    (index++,misproduct.getCode());
     stmt.setLong    (index++,sysUserID);
     // The current clock time is written, not the object's own timestamp.
     stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
     
     if (!createOperation) stmt.setLong(index++, po.getID());
     int rows = stmt.executeUpdate();

     // The zero-row check for store comes before the description write, so descriptions for a row
     // that no longer exists are not stored.
     if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
     // Descriptions are written after the main row so they carry its ID; a store returns 0,
     // because id is set only on create.
     pdDescriptionObject.storeDescriptions(misproduct.getID(), sysUserID, misproduct.getAllDescriptions());
     return id;
   }

   public long create(PreparedStatement stmt, MISProduct po, long sysUserID) throws Exception
   {
     return createOrStore(stmt,po,sysUserID,true);
   }

   public void store(PreparedStatement stmt, MISProduct po, long sysUserID) throws Exception
   {
     createOrStore(stmt,po,sysUserID,false);
   }

   private static String getSQLSelectAll()
   {
     return "select MISPRODUCT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from MISPRODUCT where 0=0";
   }

   private static String getSQLSelectOneRecord()
   {
     return "select MISPRODUCT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from MISPRODUCT where MISPRODUCT_ID = ?";
   }

   private static String getSQLInsert()
   {
     // The count passed to getParams matches the four listed columns, with the ID first.
     return "insert into MISPRODUCT (MISPRODUCT_ID, CODE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(4) + " )";
   }

   private static String getSQLUpdate()
   {
     return "update MISPRODUCT set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where MISPRODUCT_ID = ? ";
   }

   private static String getSQLDelete()
   {
     return "delete from MISPRODUCT where MISPRODUCT_ID = ? ";
   }

   private static String getLockAndGetUpdateInfo()
   {
     // Locks the row for the rest of the transaction and returns its last user and timestamp.
     return "select SYSTEMUSER_ID, TIMESTAMP from MISPRODUCT where MISPRODUCT_ID = ? for update ";
   }
}
