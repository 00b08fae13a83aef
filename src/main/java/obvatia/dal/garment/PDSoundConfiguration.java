/*
 * Persists SoundConfiguration records, each pairing a category and an event description with an
 * optional Sound that is held only by its ID in sound_id. Create and store share one binding
 * routine, which differs only in where the ID goes. Before either runs, a referenced sound without
 * an ID is created first through genericCreate so that its new ID can be written. loadInfo leaves
 * the sound as a reference holding only its ID, which the generic load methods fill later. The
 * list query accepts three marker conditions that become fixed exclusions on the event
 * description.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Sound;
import obvatia.bl.garment.SoundConfiguration;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSoundConfiguration extends PersistenceDelegate<SoundConfiguration> implements IPDSoundConfiguration
{
  public PDSoundConfiguration()
  {
    // The ID comes first here, matching createOrStore's binding order when createOperation is
    // true.
    CREATE = "insert into SOUNDCONFIGURATION (soundconfiguration_id, categorydescription, eventdescription,sound_id, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?)";
    // Six placeholders with the ID last for the WHERE clause, matching createOrStore's order when
    // createOperation is false.
    STORE = "update SOUNDCONFIGURATION set categorydescription = ?, eventdescription = ?, sound_id = ?, systemuser_id = ?, " +
            " " +
            "\ttimestamp = ?   where soundconfiguration_id = ?";
    LOAD = "select soundconfiguration_id, categorydescription, eventdescription, sound_id, systemuser_id, timestamp from SOUNDCONFIGURATION where soundconfiguration_id = ? ";
    REMOVE = "delete from SOUNDCONFIGURATION where soundconfiguration_id = ?";
  }//end PDSoundConfiguration() 

  /**
   * The three exclude conditions are markers: only their presence counts, not their value. Each is
   * removed from sc before getSQLWhere runs, so it does not become a column condition, and this
   * changes the caller's criteria object. For example, criteria holding excludeFinalInspection and
   * a categoryDescription condition produce the NOT LIKE '%Final Inspection' filter plus the usual
   * AND clause for the category. A null sc fails at the first lookup.
   */
  @Override
  public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    long id;
    ArrayList al = null;
    try
    {
      String sqlStatement = "SELECT soundconfiguration_id, categorydescription, eventdescription, sound_id, systemuser_id, timestamp " +
                "FROM soundconfiguration WHERE 0 = 0 ";

      boolean excludeFinalInspection = false;
      SelectionCriteria.ConditionObject co = sc.getConditionForField( "excludeFinalInspection" );
      if ( co != null )
      {
        sc.removeCondition( co );
        excludeFinalInspection = true;
      }
      if ( excludeFinalInspection )
      {
        // This pattern excludes events that end in Final Inspection, whereas the cleanroom filter
        // below matches its text anywhere in the description.
        sqlStatement += " AND eventdescription NOT LIKE '%Final Inspection' ";
      }

      boolean excludeStockRoomShipping = false;
      co = sc.getConditionForField( "excludeStockRoomShipping" );
      if ( co != null )
      {
        sc.removeCondition( co );
        excludeStockRoomShipping = true;
      }
      if ( excludeStockRoomShipping )
      {
        sqlStatement += " AND eventdescription NOT LIKE '%Rail Button pressed' ";
      }

      boolean hasCleanroomBatches = true;
      co = sc.getConditionForField( "excludeCleanroomBatches" );
      if ( co != null )
      {
        sc.removeCondition( co );
        hasCleanroomBatches = false;
      }
      if ( !hasCleanroomBatches )
      {
        sqlStatement += " AND eventdescription NOT LIKE '%Cleanroom Batch%'";
      }
      
      String sqlWhere = getSQLWhere( sc );
      if ( sqlWhere != null )
        sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
      stmt = con.prepareStatement( sqlStatement );
      if ( sqlWhere != null )
        doBindVariables( stmt, sc );
      rs = stmt.executeQuery();
      al = new ArrayList( rs.getFetchSize() );
      while ( rs.next() )
      {
        id = rs.getLong( 1 );
        SoundConfiguration soundconfiguration = new SoundConfiguration( id );
        soundconfiguration.setCategoryDescription( rs.getString( 2 ) );
        soundconfiguration.setEventDescription( rs.getString( 3 ) );
        // getLong returns 0 for SQL NULL, so wasNull is what tells a missing sound apart from one
        // with ID 0.
        long id4 = rs.getLong( 4 );
        if ( rs.wasNull() )
          soundconfiguration.setSound( null );
        else
          soundconfiguration.setSound( new Sound( id4 ) );
        soundconfiguration.setSystemUserID( rs.getLong( 5 ) );
        soundconfiguration.setTimestamp( rs.getTimestamp( 6 ) );
        // Every row that has a sound runs genericLoadInfo on it while this result set is still
        // open.
        if ( soundconfiguration.getSound() != null )
          genericLoadInfo( soundconfiguration.getSound() );
        al.add( soundconfiguration );
      }//end-while
    }
    catch ( Exception e )
    {
      // If handle returns, the caller gets the rows built so far, or null when the failure came
      // first.
      ExceptionHandlerServer.handle( e );
      return al;
    }
    finally
    {
      DbUtils.close( rs, stmt );
    }
    return al;
  }


  //================================================================================================
  //                     Methods that perform the persistence operations
  //================================================================================================

  /**
   * Fills the SoundConfiguration Business Object with the data retrieved from DB.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param po The persistent object that is an instance of SoundConfiguration class
   * 
   * @throws Exception if something goes wrong in the world of the SQL
   */
  @Override
  public void loadInfo( PreparedStatement stmt, SoundConfiguration po ) throws Exception
  {
    ResultSet rs = null;
    SoundConfiguration soundconfiguration = po;
    // Only the sound's ID is set in this method; loadDetails later fills that Sound through
    // genericLoad.
    stmt.setLong( 1, soundconfiguration.getID() );
    try
    {
      rs = stmt.executeQuery();
      // When no row matches, an SQLException with NO_DATA_FOUND as its vendor code is raised, and
      // it reaches the caller.
      if ( rs.next() )
      {
        soundconfiguration.setCategoryDescription( rs.getString( 2 ) );
        soundconfiguration.setEventDescription( rs.getString( 3 ) );
        long id4 = rs.getLong( 4 );
        if ( rs.wasNull() )
          soundconfiguration.setSound( null );
        else
          soundconfiguration.setSound( new Sound( id4 ) );
        soundconfiguration.setSystemUserID( rs.getLong( 5 ) );
        soundconfiguration.setTimestamp( rs.getTimestamp( 6 ) );
      }//end-if
      else
        throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    }
    finally
    {
      DbUtils.close( rs );
    }
  }//end loadInfo()

  /**
   * Fills the referenced Sound through genericLoad; a configuration without a sound is left as it
   * is.
   */
  @Override
  public void loadDetails( SoundConfiguration po ) throws ServerArchipelException
  {
    SoundConfiguration soundconfiguration = po;
    if ( soundconfiguration.getSound() != null )
      genericLoad( soundconfiguration.getSound() );
  }

  /*
   * Creates the referenced sound first if it has no ID yet, so its ID can be stored.
   */
  @Override
  protected void actionsBeforeStorePO( SoundConfiguration obj ) throws ServerArchipelException
  {
    SoundConfiguration soundconfiguration = obj;
    if ( soundconfiguration.getSound() == null )
      return;
    // Only a sound with ID -1 is created here. An existing sound is kept by reference, and this
    // step does not save its own fields.
    long ids = soundconfiguration.getSound().getID();
    if ( ids == -1 )
      ids = genericCreate( soundconfiguration.getSound() );// create the sound instance to obtain its ID.
    soundconfiguration.getSound().setID( ids );
  }

  @Override
  protected void actionsBeforeCreatePO( SoundConfiguration obj ) throws ServerArchipelException
  {
    actionsBeforeStorePO( obj ); // create the referenced sound if it is new.
  }

  /**
   * Stores the info of the persistent object onto the data base.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param po The persistent object to be persisted.
   * @param sysUserID The application name of the current user
   * @param createOperation if operation is create or not.
   * @throws Exception if something goes wrong with the SQL
   */
  public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation )
      throws Exception
  {
    // For a store, id stays 0, so store's return value carries no ID.
    long id = 0;
    int index = 1;
    SoundConfiguration soundconfiguration = (SoundConfiguration) po;
    // Create binds the new ID first (1 ID, 2 category, 3 event, 4 sound, 5 user, 6 timestamp).
    // Store binds it last (1 category up to 5 timestamp, then 6 ID). Both orders match the
    // placeholders of CREATE and STORE.
    if ( createOperation )
    {
      id = getTableNextID( Transaction.getConnection(), "SOUNDCONFIGURATION" );
      stmt.setLong( index++, id );
      po.setID( id );
    }
    stmt.setString( index++, soundconfiguration.getCategoryDescription() );
    stmt.setString( index++, soundconfiguration.getEventDescription() );
    // A configuration without a sound writes NULL into sound_id, which reads back as a null sound.
    if ( soundconfiguration.getSound() == null )
      stmt.setNull( index++, Types.NUMERIC );
    else
      stmt.setLong( index++, soundconfiguration.getSound().getID() );
    stmt.setLong( index++, sysUserID );
    // The timestamp is the current time, not the object's.
    stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
    if ( !createOperation )
    {
      stmt.setLong( index++, po.getID() );
    }
    int rows = stmt.executeUpdate();
    // Only an update checks the row count, where zero rows means the ID does not exist. Nothing is
    // caught in this method, so SQL failures reach the caller.
    if ( !createOperation && rows == 0 )
      throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    return id;
  }


  /**
   * Stores the info of the persistent object onto the data base.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param po The persistent object to be persisted.
   * @param sysUserID The application name of the current user
   *  
   * @throws Exception if something goes wrong with the SQL
   */
  @Override
  public long create( PreparedStatement stmt, SoundConfiguration po, long sysUserID ) throws Exception
  {
    return createOrStore( stmt, po, sysUserID, true );
  }//end create()

  @Override
  public void store( PreparedStatement stmt, SoundConfiguration po, long sysUserID ) throws Exception
  {
    createOrStore( stmt, po, sysUserID, false );
  }

  /**
   * Maps the two description properties to qualified column names; any other property gives null,
   * and a null property throws.
   */
  @Override
  public String getDBColumnByProperty( String property )
  {
    if ( property.equals( "categoryDescription" ) )
    {
      return "soundconfiguration.categorydescription";
    }
    else if ( property.equals( "eventDescription" ) )
    {
      return "soundconfiguration.EVENTDESCRIPTION";
    }
    return null;
  }
  
  /**
   * Looks up a configuration by exact category and event text and returns the first row, or null
   * when none matches. The query has no ORDER BY, so which row comes first among several matches
   * is not fixed. The configuration's sound is filled through genericLoad.
   */
  @Override
  public SoundConfiguration getSoundConfigurationForEvent(String categoryDescription, String eventDescription) throws ServerArchipelException
  {
    SoundConfiguration soundconfiguration = null;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    long id;
    try
    {
      String sqlStatement = " select soundconfiguration_id, categorydescription, eventdescription, sound_id, systemuser_id, timestamp " +
                " from SOUNDCONFIGURATION where categorydescription = ? and eventdescription = ? ";
      stmt = con.prepareStatement( sqlStatement );
      stmt.setString( 1, categoryDescription );
      stmt.setString( 2, eventDescription );
      rs = stmt.executeQuery();
      if ( rs.next() )
      {
        id = rs.getLong( 1 );
        soundconfiguration = new SoundConfiguration( id );
        soundconfiguration.setCategoryDescription( rs.getString( 2 ) );
        soundconfiguration.setEventDescription( rs.getString( 3 ) );
        long id4 = rs.getLong( 4 );
        if ( rs.wasNull() )
          soundconfiguration.setSound( null );
        else
          soundconfiguration.setSound( new Sound( id4 ) );
        soundconfiguration.setSystemUserID( rs.getLong( 5 ) );
        soundconfiguration.setTimestamp( rs.getTimestamp( 6 ) );
        if ( soundconfiguration.getSound() != null )
          genericLoad( soundconfiguration.getSound() );
      }
    }
    catch ( Exception e )
    {
      // If handle returns, the result is whatever was built so far, possibly null.
      ExceptionHandlerServer.handle( e );
      return soundconfiguration;
    }
    finally
    {
      DbUtils.close( rs, stmt );
    }
    return soundconfiguration;
  }

}//end PDSoundConfiguration
