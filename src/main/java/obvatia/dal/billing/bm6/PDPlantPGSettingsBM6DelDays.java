/*
 * Reads and writes rows of PLANTPGSETTINGSBM6DELDAYS over JDBC on the connection from
 * Transaction.getConnection(). Each row is keyed by a parent settings ID plus a
 * deliveries-per-week count. loadAll returns every row for one parent, and load fills one object
 * for a known key; both hand the non-key columns to readDataIntoObject, which relies on the column
 * order of the select strings. createOrStorePlantPGSettingsBM6DelDays first reloads the stored row
 * to set the two "changed" flags, then writes everything with one merge that updates or inserts.
 * Exceptions go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.PlantPGSettingsBM6;
import obvatia.bl.billing.bm6.PlantPGSettingsBM6DelDays;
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
public final class PDPlantPGSettingsBM6DelDays extends PDPOChild<PlantPGSettingsBM6DelDays> implements IPDPlantPGSettingsBM6DelDays 
{

  /**
   * The delete matches on the full composite key, so it removes exactly one
   * parent/deliveries-per-week row. It is handed to the superclass together with the insert and
   * update strings.
   */
  private final static String DELETE = " delete from PLANTPGSETTINGSBM6DELDAYS"
                                     + " where PLANTPGSETTINGSBM6_ID = ? and DELIVERIESPERWEEK = ?";
  
  public PDPlantPGSettingsBM6DelDays()
  {
    super( getSQLInsert(), getSQLUpdate(), DELETE);
    // LOAD is an inherited field; it is set after the super call to the same single-record select
    // that load builds itself.
    LOAD = getSQLSelectOneRecord();
  }
  
  
  @Override
  public ArrayList<PlantPGSettingsBM6DelDays> loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<PlantPGSettingsBM6DelDays> al = null;
    try
    {
      // This select filters on the parent ID only, so it takes a single parameter and returns one
      // row per deliveries-per-week value.
      String loadAll   = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);
      
      stmtLoadAll.setLong( 1, parentID);
      rs = stmtLoadAll.executeQuery();
      // The list is created once the query has run, so a parent with no rows yields an empty list.
      al = new ArrayList<PlantPGSettingsBM6DelDays> ();
      while (rs.next())
      {
        // Columns 1 and 2 are the key. They are read here, and readDataIntoObject then starts at
        // column 3.
        int index = 1;
        PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays = new PlantPGSettingsBM6DelDays();
        plantPGSettingsBM6DelDays.setPlantPGSettingsBM6(new PlantPGSettingsBM6(rs.getLong(index++)));
        plantPGSettingsBM6DelDays.setDeliveriesPerWeek(rs.getInt(index++));
        readDataIntoObject(rs, index, plantPGSettingsBM6DelDays);
        al.add(plantPGSettingsBM6DelDays);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }

  /**
   * Consumes six consecutive columns starting at index: multiplier, its flag, load percent, its
   * flag, system user ID and timestamp. For example, index 3 reads columns 3 through 8.
   */
  private void readDataIntoObject(ResultSet rs, int index, PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays) throws SQLException
  {
    double circInventoryMultiplier = rs.getDouble(index++);
    // getDouble returns 0 for SQL NULL, so wasNull is what keeps a missing multiplier as null
    // instead of turning it into 0.0.
    if(!rs.wasNull())
    {
      plantPGSettingsBM6DelDays.setCircInventoryMultiplier(circInventoryMultiplier);
    }
    else
    {
      plantPGSettingsBM6DelDays.setCircInventoryMultiplier(null);
    }
    // The flag is true only for exactly "Y"; NULL, "N" or any other text reads as false.
    plantPGSettingsBM6DelDays.setChangedCircInvMultiplier("Y".equals(rs.getString(index++)));
    double loadPercentPerDay = rs.getDouble(index++);
    if(!rs.wasNull())
    {
      plantPGSettingsBM6DelDays.setLoadPercentPerDay(loadPercentPerDay);
    }
    else
    {
      plantPGSettingsBM6DelDays.setLoadPercentPerDay(null);
    }
    plantPGSettingsBM6DelDays.setChangedLoadPercPerDay("Y".equals(rs.getString(index++)));
    
    plantPGSettingsBM6DelDays.setSystemUserID(rs.getLong(index++));
    // The timestamp is the last column, so index is not advanced.
    plantPGSettingsBM6DelDays.setTimestamp(rs.getTimestamp(index));
  }  
  
  @Override
  public void load(PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      
      String sqlStatement = getSQLSelectOneRecord();

      stmt = con.prepareStatement(sqlStatement);

      stmt.setLong(1, plantPGSettingsBM6DelDays.getPlantPGSettingsBM6().getID());
      stmt.setInt(2, plantPGSettingsBM6DelDays.getDeliveriesPerWeek());
      rs = stmt.executeQuery();
      // When no row matches, the method returns before reading anything, so the object keeps
      // whatever values it already had.
      if (!rs.next())
      {
        return; // record not found, object stays unchanged
      }
      // Columns 1 and 2 hold the key the caller already supplied, so reading starts at column 3.
      int index = 3;
      readDataIntoObject(rs, index, plantPGSettingsBM6DelDays);
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
  }

  @Override
  public long getParentID(PersistentObject po)
  {
    PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays = (PlantPGSettingsBM6DelDays) po;
    if (plantPGSettingsBM6DelDays != null && plantPGSettingsBM6DelDays.getPlantPGSettingsBM6() != null){
      // Only an ID greater than 1 is returned. An ID of 1, 0 or below yields -1, the same result
      // as a null object or a null parent.
      if(plantPGSettingsBM6DelDays.getPlantPGSettingsBM6().getID() > 1l){
        return plantPGSettingsBM6DelDays.getPlantPGSettingsBM6().getID();
      }
    }
    return -1;
  }

  @Override
  public String getErrorMessage(PersistentObject po)
  {
    PlantPGSettingsBM6DelDays plantpgsettingsbm6deldays = (PlantPGSettingsBM6DelDays) po;

    return plantpgsettingsbm6deldays.toString();
  }

  private static String getSQLSelectAll()
  {
    // The column order here must match the read order in loadAll and readDataIntoObject: key
    // columns first, then the six data columns.
    return " select PLANTPGSETTINGSBM6_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP " 
              +" from PLANTPGSETTINGSBM6DELDAYS "
              +" where PLANTPGSETTINGSBM6_ID = ? ";
  }
  
  
  private static String getSQLSelectOneRecord()
  {
    return " select PLANTPGSETTINGSBM6_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP " 
               +" from PLANTPGSETTINGSBM6DELDAYS "
               +" where PLANTPGSETTINGSBM6_ID = ? and DELIVERIESPERWEEK = ?";
  }
  
  private static String getSQLInsert()
  {
    return " insert into PLANTPGSETTINGSBM6DELDAYS  "
              +"(PLANTPGSETTINGSBM6_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER, LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP ) "
              +" values ( " + getParams(8) + " )";
    
  }

  private static String getSQLUpdate()
  {
    // The six non-key columns come first and the two key parameters come last, at positions 7 and
    // 8.
    return " update PLANTPGSETTINGSBM6DELDAYS "
              +" set CIRCINVENTORYMULTIPLIER = ?, CHANGEDCIRCINVMULTIPLIER = ?, LOADPERCENTPERDAY = ?, CHANGEDLOADPERCPERDAY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
              +" where PLANTPGSETTINGSBM6_ID = ? and DELIVERIESPERWEEK = ?";
  }
  
  // check if value for loadPercentPerDay or circInventoryMultiplier was changed.
  // if value was changed set attribute "changed" to true
  private void actionsBeforeCreateOrStore(PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays) throws ServerArchipelException
  {
    // The probe carries only the key; load fills in the stored values if a row exists.
    PlantPGSettingsBM6DelDays oldPlantPGSettingsBM6DelDays = new PlantPGSettingsBM6DelDays();
    try 
    {
      oldPlantPGSettingsBM6DelDays.setPlantPGSettingsBM6(plantPGSettingsBM6DelDays.getPlantPGSettingsBM6());
      oldPlantPGSettingsBM6DelDays.setDeliveriesPerWeek(plantPGSettingsBM6DelDays.getDeliveriesPerWeek());
      load(oldPlantPGSettingsBM6DelDays);
    } catch(Exception ex) {
      // A failed load is treated like a missing row: the old values are null, so any non-null new
      // value counts as changed.
      oldPlantPGSettingsBM6DelDays = null;
    }
    
    
    // if value of attribute was changed - set changed attribute to true
    Double oldCircInventoryMultiplier = oldPlantPGSettingsBM6DelDays != null && 
        oldPlantPGSettingsBM6DelDays.getCircInventoryMultiplier() != null ? 
        oldPlantPGSettingsBM6DelDays.getCircInventoryMultiplier() : null;
    // Changed means new value non-null and old value null or different, or new value null while
    // old value is non-null. With old 1.5 and new 1.5, neither condition holds. The flag is only
    // ever set to true here, never cleared, so a flag that is already true stays true.
    if(plantPGSettingsBM6DelDays.getCircInventoryMultiplier() != null && (oldCircInventoryMultiplier == null ||
      plantPGSettingsBM6DelDays.getCircInventoryMultiplier().doubleValue() != oldCircInventoryMultiplier.doubleValue()) ||
        (plantPGSettingsBM6DelDays.getCircInventoryMultiplier() == null && oldCircInventoryMultiplier != null)) {
      plantPGSettingsBM6DelDays.setChangedCircInvMultiplier(true);
    }
    
    Double oldLoadPercentPerDay = oldPlantPGSettingsBM6DelDays != null && 
        oldPlantPGSettingsBM6DelDays.getLoadPercentPerDay() != null ? 
        oldPlantPGSettingsBM6DelDays.getLoadPercentPerDay() : null;
    // Same rule for load percent. With old null and new 20.0, the first condition holds and the
    // flag becomes true.
    if(plantPGSettingsBM6DelDays.getLoadPercentPerDay() != null && (oldLoadPercentPerDay == null ||            
      plantPGSettingsBM6DelDays.getLoadPercentPerDay().doubleValue() != oldLoadPercentPerDay.doubleValue()) ||
        (plantPGSettingsBM6DelDays.getLoadPercentPerDay() == null && oldLoadPercentPerDay != null)){
      plantPGSettingsBM6DelDays.setChangedLoadPercPerDay(true);
    }
  }

  @Override
  public void createOrStorePlantPGSettingsBM6DelDays(PlantPGSettingsBM6DelDays plantPGSettingsBM6DelDays) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    String sqlStatement = null;
    
    // This must run before the merge, because it reads the row still in the table and sets the
    // flags that are bound as parameters below.
    actionsBeforeCreateOrStore(plantPGSettingsBM6DelDays);
    
    try
    {
      // The merge selects the eight bound values from dual as a one-row source. It matches on the
      // composite key, updating the existing row or inserting a new one. This avoids a separate
      // existence check before choosing between insert and update.
      sqlStatement = 
      "merge into PLANTPGSETTINGSBM6DELDAYS PGBM6DELDAYS  \r\n" + 
      "           using (select ? PLANTPGSETTINGSBM6_ID, ? DELIVERIESPERWEEK, ? CIRCINVENTORYMULTIPLIER,  \r\n" + 
      "                         ? CHANGEDCIRCINVMULTIPLIER, ? LOADPERCENTPERDAY, ? CHANGEDLOADPERCPERDAY,  \r\n" + 
      "                         ? SYSTEMUSER_ID, ? TIMESTAMP from dual ) PG  \r\n" + 
      "           on (PGBM6DELDAYS.PLANTPGSETTINGSBM6_ID = PG.PLANTPGSETTINGSBM6_ID and PGBM6DELDAYS.DELIVERIESPERWEEK = PG.DELIVERIESPERWEEK)  \r\n" + 
      "           when matched then \r\n" + 
      "            update \r\n" + 
      "               set          \r\n" + 
      "                PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER = PG.CIRCINVENTORYMULTIPLIER,       \r\n" + 
      "                PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER = PG.CHANGEDCIRCINVMULTIPLIER,          \r\n" + 
      "                PGBM6DELDAYS.LOADPERCENTPERDAY = PG.LOADPERCENTPERDAY,           \r\n" + 
      "                PGBM6DELDAYS.CHANGEDLOADPERCPERDAY = PG.CHANGEDLOADPERCPERDAY,          \r\n" + 
      "                PGBM6DELDAYS.SYSTEMUSER_ID = PG.SYSTEMUSER_ID,       \r\n" + 
      "                PGBM6DELDAYS.TIMESTAMP =  PG.TIMESTAMP \r\n" + 
      "           when not matched then \r\n" + 
      "            insert \r\n" + 
      "              (PGBM6DELDAYS.PLANTPGSETTINGSBM6_ID,  \r\n" + 
      "               PGBM6DELDAYS.DELIVERIESPERWEEK,  \r\n" + 
      "               PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER,  \r\n" + 
      "               PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER,  \r\n" + 
      "               PGBM6DELDAYS.LOADPERCENTPERDAY,  \r\n" + 
      "               PGBM6DELDAYS.CHANGEDLOADPERCPERDAY,  \r\n" + 
      "               PGBM6DELDAYS.SYSTEMUSER_ID,  \r\n" + 
      "               PGBM6DELDAYS.TIMESTAMP)  \r\n" + 
      "            values  \r\n" + 
      "             ( PG.PLANTPGSETTINGSBM6_ID,  \r\n" + 
      "               PG.DELIVERIESPERWEEK,  \r\n" + 
      "               PG.CIRCINVENTORYMULTIPLIER,  \r\n" + 
      "               PG.CHANGEDCIRCINVMULTIPLIER,  \r\n" + 
      "               PG.LOADPERCENTPERDAY,  \r\n" + 
      "               PG.CHANGEDLOADPERCPERDAY,  \r\n" + 
      "               PG.SYSTEMUSER_ID,  \r\n" + 
      "               PG.TIMESTAMP)";
    
      stmt = con.prepareStatement(sqlStatement);
      int index = 1;

      // The binding order must follow the aliases in the using clause: key, key, multiplier, flag,
      // percent, flag, user, timestamp.
      stmt.setLong(index++, plantPGSettingsBM6DelDays.getPlantPGSettingsBM6().getID());
      // The int deliveries-per-week value is bound with setLong, which widens it without loss.
      stmt.setLong(index++, plantPGSettingsBM6DelDays.getDeliveriesPerWeek());
      if (plantPGSettingsBM6DelDays.getCircInventoryMultiplier() != null) {
        stmt.setDouble(index++, plantPGSettingsBM6DelDays.getCircInventoryMultiplier());
      } else {
        // A null value is bound explicitly as a NUMERIC NULL, so the merge writes NULL instead of
        // a number.
        stmt.setNull(index++, java.sql.Types.NUMERIC);
      }
      // Flags are stored as "Y" or "N", the same text that readDataIntoObject turns back into a
      // boolean.
      stmt.setString(index++, plantPGSettingsBM6DelDays.isChangedCircInvMultiplier() ? "Y" : "N");
      if (plantPGSettingsBM6DelDays.getLoadPercentPerDay() != null) {
        stmt.setDouble(index++, plantPGSettingsBM6DelDays.getLoadPercentPerDay());
      } else {
        stmt.setNull(index++, java.sql.Types.NUMERIC);
      }
      stmt.setString(index++, plantPGSettingsBM6DelDays.isChangedLoadPercPerDay() ? "Y" : "N");      
      
      // The user ID comes from getSysUserID, not from the object.
      stmt.setLong(index++, getSysUserID() );
      
      // The stored timestamp is the current server time at the moment of writing, not the
      // timestamp held in the object.
      stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));

      stmt.execute();
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(stmt);
    }
  }
  
  /**
   * Writes for this table go through the merge in createOrStorePlantPGSettingsBM6DelDays. This
   * override returns 0 without using stmt, and store below leaves it untouched as well.
   */
  @Override
  protected long create(PreparedStatement stmt, long parentID, PlantPGSettingsBM6DelDays po, long sysUserID) throws Exception
  {
    return 0;
  }

  @Override
  protected void store(PreparedStatement stmt, long parentID, PlantPGSettingsBM6DelDays po, long sysUserID) throws Exception
  {
  }
  
}
