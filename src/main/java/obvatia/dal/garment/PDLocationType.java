/*
 * Maps LocationType objects to and from the LOCATIONTYPE table and keeps matching
 * LOCATIONTYPEPERSTOCKROOM rows in step with the picking, value-contribution and priority
 * settings. The constructor builds the insert, update, delete, single-row select and locking SQL
 * strings, and the placeholder order of each must match what create, store and loadInfo bind.
 * getCollection runs its own filtered select. Descriptions are kept apart through the injected
 * DescriptionObjectPDHelper, which postConstruct points at its table. Every query uses the
 * connection from Transaction, and several methods pass failures to ExceptionHandlerServer instead
 * of throwing them.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.LocationType;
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
public final class PDLocationType extends PersistenceDelegate<LocationType> implements IPDLocationType {

  /**
   * Reads and writes the description rows for each location type, keyed by the location type ID.
   */
  private final DescriptionObjectPDHelper pdDescriptionObject;

  @Autowired
  public PDLocationType(DescriptionObjectPDHelper pdDescriptionObject) {
    this.pdDescriptionObject = pdDescriptionObject;
    // The getters are static, so these strings are complete before any other member runs.
    this.CREATE = getSQLInsert();
    this.STORE = getSQLUpdate();
    this.REMOVE = getSQLDelete();
    this.LOAD = getSQLSelectOneRecord();
    this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  @PostConstruct
  public void postConstruct(){
    // Runs after injection, so the helper has its description table before any load or store calls
    // it.
    pdDescriptionObject.initialize("LOCATIONTYPE_DESC");
  }

  @Override
  @SuppressWarnings("unchecked")
  public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException {

    /**
     * Ret value: ArrayList of LocationType(s) packed w/ all descriptions filled.
     */

    Connection con = Transaction.getConnection();
    // Declared outside the try so the finally block can close whatever was opened, even if
    // preparation failed.
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    LocationType locationtype = new LocationType();

    try {
      String sqlStatement = "select LOCATIONTYPE_ID, " + "CODE, " + "FACTORYDESCRIPTION, "
              + "PICKINGLOCATION, " + "VALUECONTRIBUTION, " + "PRIORITY, " + "ACTIVE, " + "SYSTEMUSER_ID, "
              + "TIMESTAMP, " + "USEFORPURCHREQCALCULATION from LocationType l  ";

      String sqlWhere = getSQLWhere( sc );

      // With no criteria the select returns every row, and no variables are bound.
      if ( sqlWhere != null ){
        sqlStatement = sqlStatement.concat( " WHERE " + sqlWhere );
      }

      stmt = con.prepareStatement( sqlStatement );
      if ( sqlWhere != null ){
        // Binding is tied to the same null check, so the placeholders in the WHERE text and the
        // bound values stay paired.
        doBindVariables( stmt, sc );
      }
      rs = stmt.executeQuery();
      // The fetch size only sets the starting capacity. The list still grows to hold every row.
      al = new ArrayList( rs.getFetchSize() );

      while ( rs.next() ){
        long id = rs.getLong( 1 );
        // The index is pre-incremented before each read, so the first data read is column 2.
        // Column 1 was already read as the ID.
        int index = 1;

        locationtype = new LocationType( id );
        locationtype.setCode( rs.getString( ++index ) );
        locationtype.setFactoryDescription( rs.getString( ++index ) );
        // Any stored value other than "Y", including SQL NULL, becomes false.
        locationtype.setPickingLocation( "Y".equals( rs.getString( ++index ) ) );
        locationtype.setValueContribution( "Y".equals( rs.getString( ++index ) ) );
        locationtype.setPriority( rs.getInt( ++index ) );
        locationtype.setActive( "Y".equals( rs.getString( ++index ) ) );
        locationtype.setSystemUserID( rs.getLong( ++index ) );
        locationtype.setTimestamp( rs.getTimestamp( ++index ) );
        locationtype.setUseForPurchReqCalculation( rs.getInt( ++index ) );

        // Each row triggers a separate description load, so a result of N rows makes N extra
        // helper calls.
        locationtype.setAllDescriptions( pdDescriptionObject.loadDescriptions( locationtype.getID() ) );
        al.add( locationtype );
      }

    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      // If the handler returns instead of throwing, callers get null rather than an empty list.
      return null;
    } finally {
      DbUtils.close( rs, stmt );
    }

    return ( al );
  }

@Override
public void loadInfo( PreparedStatement stmt, LocationType po  ) throws Exception {

        int index = 1;

        LocationType locationtype = po;

        // The statement is expected to be LOAD, whose single placeholder is the ID.
        stmt.setLong(1, locationtype.getID());

        ResultSet rs = null;
        try {
          rs = stmt.executeQuery();

          if ( !rs.next() ){
            // The empty SQLSTATE and message carry only the NO_DATA_FOUND vendor code, so callers
            // can tell a missing row apart from other failures.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
          }

          // column 1 is the ID, data columns start at 2
          index = 1;

          locationtype.setCode( rs.getString(++index) );
          locationtype.setFactoryDescription( rs.getString(++index) );
          locationtype.setPickingLocation( "Y".equals( rs.getString(++index) ) );
          locationtype.setValueContribution( "Y".equals( rs.getString(++index) ) );
          locationtype.setPriority( rs.getInt(++index) );
          locationtype.setActive( "Y".equals( rs.getString(++index) ) );
          locationtype.setSystemUserID( rs.getLong(++index) );
          locationtype.setTimestamp( rs.getTimestamp(++index) );
          locationtype.setUseForPurchReqCalculation( rs.getInt( ++index ) );

          // Manage the descriptions ... if any
          locationtype.setAllDescriptions( pdDescriptionObject.loadDescriptions( locationtype.getID() ) );

        } finally {
          DbUtils.close( rs );
        }
      }

  /**
   * Shared by create and store. Both the INSERT and the UPDATE list the same nine data columns in
   * the same order, and only the position of the ID differs.
   */
  public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation  ) throws Exception {

                long id = 0;
                int index = 0;

                LocationType locationtype = (LocationType) po;

                // On create the new ID is bound first. For example, the ID goes to 1, the code to
                // 2 and the purchase-requisition value to 10, matching the insert's column list.
                if ( createOperation ){

                    try {
                      id = getTableNextID( Transaction.getConnection(), "LOCATIONTYPE" );
                    } catch (Exception ex) {
                      // Wraps any ID failure in an SQLException with a localized message, keeping
                      // the cause attached.
                      throw new SQLException( getResourceBundle().getString("msgFail_to_get_nextID"), ex );
                    }
                  // The new ID is written back into the object, so later description storage and
                  // callers see it.
                  locationtype.setID(id);
                  stmt.setLong( ++index, locationtype.getID() );
                }

                stmt.setString( ++index, locationtype.getCode() );
                stmt.setString( ++index, locationtype.getFactoryDescription() );
                stmt.setString( ++index, (locationtype.isPickingLocation()) ? "Y" : "N" );
                stmt.setString( ++index, (locationtype.isValueContribution()) ? "Y" : "N" );
                stmt.setInt( ++index, locationtype.getPriority() );
                stmt.setString( ++index, (locationtype.isActive()) ? "Y" : "N" );
                stmt.setLong( ++index, sysUserID );
                // Stored as the current server time, not the object's own timestamp.
                stmt.setTimestamp( ++index, new Timestamp( System.currentTimeMillis() ) );
                stmt.setInt( ++index, locationtype.isUseForPurchReqCalculation() );
                if ( !createOperation ){
                  // On store the nine data columns take positions 1 to 9, and the ID fills the
                  // WHERE placeholder at 10.
                  stmt.setLong( ++index, po.getID() );
                }

                int rows = stmt.executeUpdate();

                // Only an update is checked for zero rows. A create that fails raises its own SQL
                // error.
                if ( !createOperation && rows == 0 ){
                  throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND );
                }

                // Runs after the main row is written, so on create the descriptions use the ID
                // just assigned.
                pdDescriptionObject.storeDescriptions( locationtype.getID(), sysUserID, locationtype.getAllDescriptions() );

              // In case of STORE //

                if ( !createOperation ) {

                  PreparedStatement stmt1 = null;

                  try {
                    // Copies the three shared settings to every per-stockroom row of this location
                    // type. Zero matching rows is not treated as an error.
                    String sqlStatement = " UPDATE LOCATIONTYPEPERSTOCKROOM T  SET T.PICKINGLOCATION = ?, T.VALUECONTRIBUTION = ?," + "T.PRIORITY = ?  WHERE T.LOCATIONTYPE_ID = ? ";
                    stmt1 = Transaction.getConnection().prepareStatement(sqlStatement);
                    stmt1.setString(1, (locationtype.isPickingLocation()) ? "Y" : "N");
                    stmt1.setString(2, (locationtype.isValueContribution()) ? "Y" : "N");
                    stmt1.setInt(3, locationtype.getPriority());
                    stmt1.setLong(4, locationtype.getID());

                    stmt1.executeUpdate();

                  } catch (Exception e) {
                  // Errors here go to the handler and are not rethrown, so the main update and
                  // descriptions stay done if the handler returns.
                  ExceptionHandlerServer.handle(e);

                  } finally {
                            try {
                              if (stmt1 != null){stmt1.close();}
                            } catch (Exception e) {
                              ExceptionHandlerServer.handle(e);
                            }
                          }
                }
        // Returns 0 on store, because id is set only on create.
        return id;
  }

  @Override
  public long create( PreparedStatement stmt,LocationType po
                       , long sysUserID
                    ) throws Exception {
    return createOrStore( stmt, po, sysUserID, true );
  }

  @Override
  public void store( PreparedStatement stmt, LocationType po, long sysUserID ) throws Exception {
    createOrStore( stmt, po, sysUserID, false );
  }

  @Override
  protected void actionsAfterStorePO(LocationType po) throws ServerArchipelException {

    LocationType locationType = po;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    String sqlStatement = null;
    Long sysUserID = getSysUserID();

    try{

      // Also copies the purchase-requisition flag, the current user and a fresh timestamp to the
      // per-stockroom rows.
      sqlStatement = "UPDATE LOCATIONTYPEPERSTOCKROOM LTS SET LTS.PICKINGLOCATION = ?,"
              + " PRIORITY = ?,"
              + " LTS.VALUECONTRIBUTION = ?,"
              + " LTS.USEFORPURCHREQCALCULATION = ?,"
              + "LTS.SYSTEMUSER_ID = ?,"
              + " LTS.TIMESTAMP = ? "
              + " WHERE LTS.LOCATIONTYPE_ID = ?";

      stmt = con.prepareStatement(sqlStatement);

      int i = 1;
      stmt.setString(i++, (locationType.isPickingLocation()) ? "Y" : "N");
      stmt.setInt(i++, locationType.getPriority());
      stmt.setString(i++, (locationType.isValueContribution()) ?  "Y" : "N");
      stmt.setInt(i++, locationType.isUseForPurchReqCalculation());
      stmt.setLong(i++,sysUserID );
      stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
      // Parameters are numbered by post-increment from 1, so the ID lands in position 7, the WHERE
      // placeholder.
      stmt.setLong( i++, locationType.getID() );

      stmt.executeUpdate();

    } catch( Exception e ){
      ExceptionHandlerServer.handle( e );
    } finally {
      DbUtils.close( stmt );
    }
  }

    private static String getSQLSelectOneRecord(){
    // Column order matches the reads in loadInfo: ID first, then the nine data columns.
    return "select LOCATIONTYPE_ID, " + "CODE, " + "FACTORYDESCRIPTION, " + "PICKINGLOCATION, " + "VALUECONTRIBUTION, " + "PRIORITY, " + "ACTIVE, " + "SYSTEMUSER_ID, " + "TIMESTAMP, " + "USEFORPURCHREQCALCULATION" + " from LOCATIONTYPE where LOCATIONTYPE_ID = ?";
    }

    private static String getSQLInsert(){
      // Ten columns in the order createOrStore binds them on create, with the ID first.
      return "insert into LOCATIONTYPE (" + "LOCATIONTYPE_ID, " + "CODE, "
              + "FACTORYDESCRIPTION, " + "PICKINGLOCATION, "
              + "VALUECONTRIBUTION, " + "PRIORITY, " + "ACTIVE, "
              + "SYSTEMUSER_ID, " + "TIMESTAMP, " + "USEFORPURCHREQCALCULATION " + ") values ( " +
              getParams(10) + " )";
    }

    private static String getSQLUpdate(){
      return "update LOCATIONTYPE set " + "CODE = ?, "
              + "FACTORYDESCRIPTION = ?, " + "PICKINGLOCATION = ?, "
              + "VALUECONTRIBUTION = ?, " + "PRIORITY = ?, " + "ACTIVE = ?, "
              + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ?, " + "USEFORPURCHREQCALCULATION = ? "
              + " where LOCATIONTYPE_ID = ? " ;
    }

    private static String getSQLDelete(){
    return "delete from LOCATIONTYPE where LOCATIONTYPE_ID = ? ";
    }

   private static String getLockAndGetUpdateInfo() {
     // Reads the user and timestamp columns and locks the row with FOR UPDATE until the
     // surrounding transaction ends.
     return "select SYSTEMUSER_ID, TIMESTAMP from LOCATIONTYPE where LOCATIONTYPE_ID = ? for update ";
   }

  public String getDescription( long parentID, long languageID ) throws ServerArchipelException {
     try {
       return pdDescriptionObject.getDescription( parentID, languageID );
     } catch ( Exception ex ) {
       ExceptionHandlerServer.handle( ex );
       // Returns null when the lookup fails and the handler returns.
       return null;
     }
  }
     
  /*
   * verify if exist at least one stockroomlocation to whom locationtype indicated
   * return true : if exist at least one otherwise
   */  
  @Override
  public boolean existStockroomLocation(long locationId) throws ServerArchipelException
  {
    // Returns true when at least one stockroom location refers to the given location type.
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = null;

    boolean bool = false;

    try {
        sqlStatement = "select count(*)\n" +
                       "from locationtype lt,stockroomlocation s\n" +
                       "where lt.locationtype_id=s.locationtype_id\n" +
                       "and lt.locationtype_id= ? ";
        
        stmt = con.prepareStatement( sqlStatement );
        stmt.setLong( 1, locationId );
        
        rs = stmt.executeQuery();

        if( rs.next() ){         
          // A count query always returns one row, so the else branch only restates the default.
          if( rs.getInt(1) != 0 )  bool = true;          
        } else bool = false;

    } catch( Exception e ) {
      // On failure, if the handler returns, the result stays false.
      ExceptionHandlerServer.handle( e );
    } finally {    
      DbUtils.close( rs,stmt );
    }

    return bool;
  }

  
  /*
   * verify if priority already exist.
   * return true : if exist otherwise
   * return false : if priority doesn't exist
   */  
  @Override
  public boolean isUniquePriority(long locationID,int priority) throws ServerArchipelException
  {

    // Returns true when a location type other than locationID already has this priority. For
    // example, priority 3 held only by ID 5 gives false for ID 5 and true for ID 7.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = null;

    boolean bool = false;

    try {
        sqlStatement = "select count(*)\n" +
                       "from locationtype lt\n" +
                       "where lt.locationtype_id <> ? \n" +
                       "and lt.priority= ? ";
        
        stmt = con.prepareStatement( sqlStatement );
              
        stmt.setLong( 1, locationID );
        // The int priority is widened to long for binding.
        stmt.setLong( 2, priority );
        
        rs = stmt.executeQuery();

        if( rs.next() ){         
          if( rs.getInt(1) != 0 )  bool = true;          
        } else bool = false;

    } catch( Exception e ) {
      ExceptionHandlerServer.handle( e );
    } finally {
      DbUtils.close( rs,stmt );
    }

    return bool;
  }


}
