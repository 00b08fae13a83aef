/*
 * Persists Sound records in two parts: the scalar columns of the SOUND table go through LOAD,
 * STORE, REMOVE and the create override, while the sound bytes live in a blob column handled by
 * BlobPDHelper with LOADBLOB and STOREBLOB. A new row is inserted with an empty blob, and the
 * bytes are written afterwards by ID. Every store rewrites the blob as well. Two query methods
 * build lists straight from result sets, and one of them reads blob bytes inline for the sounds of
 * flags shown on a dialog.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Sound;
import obvatia.dal.BlobPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSound extends PersistenceDelegate<Sound> implements IPDSound
{
  /**
   * These read and write only the blob column, keyed by SOUND_ID, so the row must already exist;
   * that is why create inserts empty_blob() first.
   */
  private static final String STOREBLOB = "update sound set sound = ? where SOUND_ID = ? ";
  private static final String LOADBLOB = "select sound from sound where SOUND_ID = ? ";
  private final String CREATE_ORACLE;
  
  /**
   * All blob access of this class goes through this helper, which holds the two blob statements.
   */
  private final BlobPDHelper blobHelper;


  public PDSound()
  {
    CREATE = "dummy"; // create() prepares CREATE_ORACLE itself
    // Twelve bind parameters followed by empty_blob(), so the sound column holds an empty LOB
    // until the bytes are written by ID.
    CREATE_ORACLE = "insert into SOUND (SOUND_ID, FILENAME, FRAMELENGTH, ENCODING, SAMPLERATE, SAMPLESIZEINBITS, CHANNELS, FRAMESIZE, FRAMERATE, BIGENDIAN,  SYSTEMUSER_ID, TIMESTAMP, sound ) values ( " + getParams(12) + ", empty_blob() )";
    STORE = "update SOUND set FILENAME = ?, FRAMELENGTH = ?, ENCODING = ?, SAMPLERATE = ?, SAMPLESIZEINBITS = ?, CHANNELS = ?, FRAMESIZE = ?, FRAMERATE = ?, BIGENDIAN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where SOUND_ID = ? ";
    LOAD = "select SOUND_ID, FILENAME, FRAMELENGTH, ENCODING, SAMPLERATE, SAMPLESIZEINBITS, CHANNELS, FRAMESIZE, FRAMERATE, BIGENDIAN,  SYSTEMUSER_ID, TIMESTAMP from SOUND where SOUND_ID = ? ";
    REMOVE = "delete from SOUND where SOUND_ID=? ";
    blobHelper = new BlobPDHelper(LOADBLOB, STOREBLOB);
  }//end PDSound() 


  /**
   * Selects every column with SELECT * and maps them by position, so these indexes follow the
   * table's column order rather than LOAD's select list. The 0=0 clause lets an optional criteria
   * clause be appended with AND, and variables are bound only when getSQLWhere produced one. The
   * blob is not read here.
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
      String sqlStatement = "SELECT * FROM " + "SOUND" + " WHERE 0=0 ";
      String sqlWhere = getSQLWhere( sc );
      if ( sqlWhere != null )
        sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
      stmt = con.prepareStatement( sqlStatement );
      if ( sqlWhere != null )
        doBindVariables( stmt, sc );
      rs = stmt.executeQuery();
      // The fetch size is only a capacity hint; the list grows as rows are added.
      al = new ArrayList( rs.getFetchSize() );
      while ( rs.next() )
      {
        id = rs.getLong( 1 );
        Sound sound = new Sound( id );
        sound.setFileName( rs.getString( 2 ) );
        sound.setFrameLength( rs.getLong( 4 ) );
        sound.setEncoding( rs.getInt( 5 ) );
        sound.setSampleRate( rs.getFloat( 6 ) );
        sound.setSampleSizeInBits( rs.getInt( 7 ) );
        sound.setChannels( rs.getInt( 8 ) );
        sound.setFrameSize( rs.getInt( 9 ) );
        sound.setFrameRate( rs.getFloat( 10 ) );
        // BIGENDIAN is stored as 'Y' or 'N'; any other value, null included, reads as false.
        sound.setBigEndian( "Y".equals( rs.getString( 11 ) ) );
        sound.setSystemUserID( rs.getLong( 12 ) );
        sound.setTimestamp( rs.getTimestamp( 13 ) );
        al.add( sound );
      }//end-while
    }
    catch ( Exception e )
    {
      ExceptionHandlerServer.handle( e );
      // If handle returns instead of throwing, the caller gets the rows built so far, or null when
      // the failure came before the query ran.
      return al;
    }
    finally
    {
      DbUtils.close( rs, stmt );
    }
    return al;
  }


  //================================================================================================
  //Methods that perform the persistence operations
  //================================================================================================

  /**
   * Fills the Sound Business Object with the data retrieved from DB.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param po The persistent object that is an instance of Sound class
   * 
   * @throws Exception if something goes wrong in the world of the SQL
   */
  @Override
  public void loadInfo( PreparedStatement stmt, Sound po ) throws Exception
  {
    ResultSet rs = null;
    Sound sound = po;
    // The ID fills LOAD's only placeholder; columns 2 to 12 follow LOAD's select list, and column
    // 1 is the ID already known.
    stmt.setLong( 1, sound.getID() );
    try
    {
      rs = stmt.executeQuery();
      // When no row has this ID, an SQLException carrying NO_DATA_FOUND as its vendor code is
      // raised, and it reaches the caller because nothing here catches it.
      if ( rs.next() )
      {
        sound.setFileName( rs.getString( 2 ) );
        sound.setFrameLength( rs.getLong( 3 ) );
        sound.setEncoding( rs.getInt( 4 ) );
        sound.setSampleRate( rs.getFloat( 5 ) );
        sound.setSampleSizeInBits( rs.getInt( 6 ) );
        sound.setChannels( rs.getInt( 7 ) );
        sound.setFrameSize( rs.getInt( 8 ) );
        sound.setFrameRate( rs.getFloat( 9 ) );
        sound.setBigEndian( "Y".equals( rs.getString( 10 ) ) );
        sound.setSystemUserID( rs.getLong( 11 ) );
        sound.setTimestamp( rs.getTimestamp( 12 ) );
      }//end-if
      else
        throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    }
    finally
    {
      // Only the result set is closed; the statement is left to the caller.
      DbUtils.close( rs );
    }
  }//end loadInfo()



  /**
   * Loads the bytes apart from loadInfo, through LOADBLOB keyed by the sound's ID.
   */
  @Override
  public void loadDetails( Sound obj ) throws ServerArchipelException
  {
    Sound sound = obj;
    byte[] buffer = blobHelper.loadInfo( sound.getID() );
    sound.setSound( buffer );
  }




  /**
   * Stores the info of the Sound Business Object onto the data base.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param obj The persistent object that is an instance of Sound class
   * @param sysUserID The application name of the current user
   *  
   * @throws Exception if something goes wrong with the SQL
   */
  @Override
  public long create( PreparedStatement stmt, Sound obj, long sysUserID ) throws Exception
  {
    Sound sound = obj;
    long id = -1;
    try
    {
      try
      {
        // The ID is taken from getTableNextID, so the object gets its ID before the row exists. A
        // failure here is wrapped with a localized message and then passed to the outer catch.
        id = getTableNextID( Transaction.getConnection(), "SOUND" );
      }
      catch ( Exception ex )
      {
        throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex );
      }

      // The statement passed in is closed and replaced by one for CREATE_ORACLE; the finally block
      // closes that replacement.
      stmt.close();
      stmt = Transaction.getConnection().prepareStatement( CREATE_ORACLE );

      sound.setID( id );
      // Parameters 1 to 12 follow CREATE_ORACLE's column list; the thirteenth column, sound, is
      // filled by empty_blob() in the SQL.
      stmt.setLong( 1, id );
      stmt.setString( 2, sound.getFileName() );
      stmt.setLong( 3, sound.getFrameLength() );
      stmt.setInt( 4, sound.getEncoding() );
      stmt.setFloat( 5, sound.getSampleRate() );
      stmt.setInt( 6, sound.getSampleSizeInBits() );
      stmt.setInt( 7, sound.getChannels() );
      stmt.setInt( 8, sound.getFrameSize() );
      stmt.setFloat( 9, sound.getFrameRate() );
      stmt.setString( 10, sound.isBigEndian() ? "Y" : "N" );
      stmt.setLong( 11, sysUserID );
      stmt.setTimestamp( 12, new Timestamp( System.currentTimeMillis() ) );
      stmt.execute();
      return id;
    }
    catch ( Exception ex )
    {
      ExceptionHandlerServer.handle( ex );
    }
    finally
    {
      DbUtils.close( stmt );
    }
    // Reached only when handle returns: the result is the allocated ID, or -1 if the allocation
    // itself failed.
    return id;
  }//end create()

  /**
   * Writes the bytes from getSoundData into the blob through STOREBLOB, keyed by the ID that
   * create assigned.
   */
  @Override
  protected void actionsAfterCreatePO( Sound obj ) throws ServerArchipelException
  {
    final Sound sound = obj;
    blobHelper.storeBlob( sound.getID(), sound.getSoundData() );
  }

  /**
   * Because store reuses the create step, every update of a sound writes its whole blob again.
   */
  @Override
  protected void actionsAfterStorePO( Sound obj ) throws ServerArchipelException
  {
    actionsAfterCreatePO( obj );
  }


  /**
   * Update the changes of the Sound Business Object onto the data base.
   * 
   * @param stmt The prepared statement opened on a valid connection
   * @param obj The persistent object that is an instance of Sound class
   * @param sysUserID The application name of the current user
   *  
   * @throws Exception if something goes wrong with the SQL
   */
  @Override
  public void store( PreparedStatement stmt, Sound obj, long sysUserID ) throws Exception
  {
    Sound sound = obj;
    try
    {
      // Values are bound in STORE's placeholder order, ending with the ID for the WHERE clause:
      // FILENAME is 1, TIMESTAMP 11 and SOUND_ID 12. The timestamp is always the current time, not
      // the object's.
      int index = 1;
      stmt.setString( index++, sound.getFileName() );
      stmt.setLong( index++, sound.getFrameLength() );
      stmt.setInt( index++, sound.getEncoding() );
      stmt.setFloat( index++, sound.getSampleRate() );
      stmt.setInt( index++, sound.getSampleSizeInBits() );
      stmt.setInt( index++, sound.getChannels() );
      stmt.setInt( index++, sound.getFrameSize() );
      stmt.setFloat( index++, sound.getFrameRate() );
      stmt.setString( index++, sound.isBigEndian() ? "Y" : "N" );
      stmt.setLong( index++, sysUserID );
      stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
      stmt.setLong( index++, sound.getID() );
      int rows = stmt.executeUpdate();
      // Zero updated rows means no sound has this ID; the resulting SQLException goes to the catch
      // below like any other failure.
      if ( rows == 0 )
        throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
    }
    catch ( Exception ex )
    {
      ExceptionHandlerServer.handle( ex );
    }
    finally
    {
      DbUtils.close( stmt );
    }
  }//end store()
  
  
  /**
   * Returns the sounds of flags whose options are shown (SHOW = 'Y') on the dialog with the given
   * CODE, skipping flags without a sound. The join gives one row per matching flag option, so a
   * sound used by several shown flags appears once per row. Unlike getCollection, this reads the
   * blob inline and leaves the user ID and timestamp unset.
   */
  @Override
  public ArrayList getAllFlagSoundsForDialog( String dialogName ) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    byte buff[] = null;
    InputStream instream = null;
    try
    {
      String sqlStatement = "select F.SOUND_ID,  S.FILENAME, S.FRAMELENGTH, S.ENCODING, S.SAMPLERATE, S.SAMPLESIZEINBITS, "
                            + "S.CHANNELS, S.FRAMESIZE, S.FRAMERATE, S.BIGENDIAN,  S.SOUND from FLAGOPTIONS FO, FLAG F join SOUND S on S.SOUND_ID = F.Sound_Id, DIALOGS "
                            + "  where FO.DIALOG_ID = DIALOGS.DIALOG_ID and DIALOGS.CODE = ? and FO.SHOW = 'Y' and FO.FLAG_ID = F.FLAG_ID and F.SOUND_ID is not null ";
      stmt = con.prepareStatement( sqlStatement );
      stmt.setString( 1, dialogName );
      rs = stmt.executeQuery();
      al = new ArrayList( rs.getFetchSize() );
      while ( rs.next() )
      {
        Sound sound = new Sound( rs.getLong( 1 ) );
        sound.setFileName( rs.getString( 2 ) );
        sound.setFrameLength( rs.getLong( 3 ) );
        sound.setEncoding( rs.getInt( 4 ) );
        sound.setSampleRate( rs.getFloat( 5 ) );
        sound.setSampleSizeInBits( rs.getInt( 6 ) );
        sound.setChannels( rs.getInt( 7 ) );
        sound.setFrameSize( rs.getInt( 8 ) );
        sound.setFrameRate( rs.getFloat( 9 ) );
        sound.setBigEndian( "Y".equals( rs.getString( 10 ) ) );
        Blob blob = rs.getBlob( 11 );
        instream = blob.getBinaryStream();
        // The buffer is sized to the blob's length. An empty blob gives a zero-length array and no
        // read; otherwise readNBytes keeps reading until the buffer is full or the stream ends.
        buff = new byte[ (int) blob.length() ];
        if ( blob.length() != 0 )
          instream.readNBytes( buff, 0, buff.length );
        instream.close();
        sound.setSound( buff );
        al.add( sound );
      }//end-while
    }
    catch ( Exception e )
    {
      // As in getCollection, a returning handler yields the partial list, or null if the failure
      // came before it was built.
      ExceptionHandlerServer.handle( e );
      return al;
    }
    finally
    {
      DbUtils.close( rs, stmt );
    }
    return al;
  }

}//end PDSound
