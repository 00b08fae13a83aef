/*
 * Persists external stock transaction types in EXTSTOCKTRANSTYPE, together with per-language
 * descriptions handled by a DescriptionObjectPDHelper set up for EXTSTOCKTRANSTYPE_DESC. The
 * constructor fills the inherited CREATE, STORE, REMOVE, LOAD and lock statements. The
 * PostConstruct hook configures the helper after construction. Reads map each row and then fetch
 * its descriptions by id, and writes go through createOrStore, which writes the row first and the
 * descriptions after it. existReasonCode counts reasoncode rows that point at a type.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ExtStockTransType;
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
public final class PDExtStockTransType extends PersistenceDelegate<ExtStockTransType> implements IPDExtStockTransType {

    private final DescriptionObjectPDHelper pdDescriptionObject;
    
    @Autowired
    public PDExtStockTransType( DescriptionObjectPDHelper pdDescriptionObject ) {
       this.pdDescriptionObject = pdDescriptionObject;
       CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // Locks the row with FOR UPDATE and reads its last writer and timestamp.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    } 
    
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize( "EXTSTOCKTRANSTYPE_DESC" );
    }
    
   /**
    * The query is built per call because the description sub-select embeds the session's current
    * language id. Criteria from getSQLWhere are appended after WHERE and bound only when present;
    * with null the whole table is read. If the handler returns after a failure, null is returned
    * rather than a partial list.
    */
   @Override
   public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException
  {
       Connection con = Transaction.getConnection();
       PreparedStatement stmt = null;
       ResultSet rs = null;
       ArrayList al = null;
       ExtStockTransType extStockTransType = new ExtStockTransType();
       String sqlStatement = null;
       try
       {
          // The sub-select becomes the eighth column, after the seven table columns; the reads
          // below stop at column seven.
          String descrColumn = "" + PersistenceDelegate.getCFsDescriptionSubSelect("e.ExtStockTransType_ID","ExtStockTransType", "" + getSession().getCurrentLanguage().getID() );
           sqlStatement = "select EXTSTOCKTRANSTYPE_ID, CODE, KEYCODE, FACTORYDESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP, "+descrColumn+" from ExtStockTransType e  ";
           String sqlWhere = getSQLWhere( sc );
           if( sqlWhere != null )
            {
              sqlStatement = sqlStatement.concat( " WHERE " + sqlWhere );
           }
           stmt = con.prepareStatement( sqlStatement );
           if( sqlWhere != null )
           { doBindVariables( stmt, sc ); }
           rs = stmt.executeQuery();
           // create array list read data from result set and add to array list cursor.
           al = new ArrayList( rs.getFetchSize() );
           while( rs.next() )
          {
               // The id is read from column 1 and index then moves to 2, so the reads follow CODE,
               // KEYCODE, FACTORYDESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP in select order.
               long id = rs.getLong( 1 );
               int index = 1;
                  index++;
                  extStockTransType = new ExtStockTransType( id );
                  extStockTransType.setCode( rs.getString( index++ ) );
                  extStockTransType.setKeycode( rs.getString( index++ ) );
                  extStockTransType.setFactoryDescription( rs.getString( index++ ) );
                  // Active only for exactly "Y"; "N", null or any other value gives false.
                  extStockTransType.setActive( "Y".equals( rs.getString( index++ ) ) );
                  extStockTransType.setSystemUserID( rs.getLong( index++ ) );
                  extStockTransType.setTimestamp( rs.getTimestamp( index++ ) );
                  // Descriptions cost one helper call per row.
                  extStockTransType.setAllDescriptions( pdDescriptionObject.loadDescriptions( extStockTransType.getID() ) );
               al.add( extStockTransType );
           }
       } catch( Exception e )
        {   ExceptionHandlerServer.handle( e );  return null; }
       finally{
           DbUtils.close( rs, stmt );
       }

       return al;
   }

   /**
    * Runs the caller's prepared statement with the id bound as parameter 1 and fills po in place
    * from column 2 on. A missing row raises SQLException with vendor code NO_DATA_FOUND. Only the
    * result set is closed; the statement stays with the caller.
    */
   @Override
   public void loadInfo( java.sql.PreparedStatement stmt, ExtStockTransType po ) throws Exception
   {
      int index = 1;
      ExtStockTransType extStockTransType = po;
      stmt.setLong( 1, extStockTransType.getID() );
      ResultSet rs = null;
      try
        {
           rs = stmt.executeQuery();
           if( !rs.next() )
           { throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND ); }
         index = 2;
            extStockTransType.setCode( rs.getString( index++ ) );
            extStockTransType.setKeycode( rs.getString( index++ ) );
            extStockTransType.setFactoryDescription( rs.getString( index++ ) );
            extStockTransType.setActive( "Y".equals( rs.getString( index++ ) ) );
            extStockTransType.setSystemUserID( rs.getLong( index++ ) );
            extStockTransType.setTimestamp( rs.getTimestamp( index++ ) );
            extStockTransType.setAllDescriptions( pdDescriptionObject.loadDescriptions( extStockTransType.getID() ) );
      }finally{ DbUtils.close( rs ); }

   }
   /**
    * Loads nothing, since loadInfo already fills every field and the descriptions.
    */
   @Override
   public void loadDetails( ExtStockTransType po ) throws ServerArchipelException
     {
     }

   /**
    * Create binds 1 new id, then code through the timestamp as 2 to 7, matching the seven insert
    * columns. Update binds code through the timestamp as 1 to 6 and the id as 7 for WHERE. ACTIVE
    * is written as "Y" or "N". Returns the new id on create and 0 on store.
    */
   public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID,
                                               boolean createOperation ) throws Exception
   {
      long id = 0;
      int index = 1;
      ExtStockTransType extStockTransType = ( ExtStockTransType )po;
      if( createOperation )
      { try{
          // A failure to get the next id is rethrown as SQLException with the localized
          // msgFail_to_get_nextID text, keeping the cause.
          id = getTableNextID( Transaction.getConnection(), "EXTSTOCKTRANSTYPE" );
         }catch( Exception ex )
      {throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex );}
         extStockTransType.setID( id );
         stmt.setLong( 1, extStockTransType.getID() );
         index++;
      }
      stmt.setString( index++, extStockTransType.getCode() );
      stmt.setString( index++, extStockTransType.getKeycode() );
      stmt.setString( index++, extStockTransType.getFactoryDescription() );
      stmt.setString( index++, extStockTransType.isActive() ? "Y" : "N" );
      stmt.setLong( index++, sysUserID );
      stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
      if( !createOperation )
      {stmt.setLong( index++, po.getID() );}

      int rows = stmt.executeUpdate();
       // An update matching no row throws NO_DATA_FOUND before the descriptions are touched, so
       // they stay as they were.
       if( !createOperation && rows == 0 )
      { throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );}
       //store description
       pdDescriptionObject.storeDescriptions( extStockTransType.getID(), sysUserID, extStockTransType.getAllDescriptions() );

      return id;
   }

    @Override
    public long create( PreparedStatement stmt, ExtStockTransType po, long sysUserID ) throws Exception
   {
     return createOrStore( stmt, po, sysUserID, true );
    }

    @Override
    public void store( PreparedStatement stmt, ExtStockTransType po, long sysUserID )throws Exception
   { createOrStore( stmt, po, sysUserID, false ); }

    private static String getSQLSelectOneRecord()
      {
      return "select EXTSTOCKTRANSTYPE_ID, CODE, KEYCODE, FACTORYDESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP" +
                " from EXTSTOCKTRANSTYPE where EXTSTOCKTRANSTYPE_ID = ?";
   }

    private static String getSQLInsert()
    {
       return "insert into EXTSTOCKTRANSTYPE (EXTSTOCKTRANSTYPE_ID, CODE, KEYCODE, " +
      "FACTORYDESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams( 7 ) + " )";
    }

    private static String getSQLUpdate()
     {
    return "update EXTSTOCKTRANSTYPE set CODE = ?, KEYCODE = ?, FACTORYDESCRIPTION = ?, " +
      "ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
      " where EXTSTOCKTRANSTYPE_ID = ? ";
    }
    private static String getSQLDelete()
    {
    return "delete from EXTSTOCKTRANSTYPE where EXTSTOCKTRANSTYPE_ID = ? ";
    }
    private static String getLockAndGetUpdateInfo()
    {
    return "select SYSTEMUSER_ID, TIMESTAMP from EXTSTOCKTRANSTYPE where EXTSTOCKTRANSTYPE_ID = ? for update ";
    }
    /**
     * Returns one description for the given id and language through the helper. If the handler
     * returns after a failure, the result is null.
     */
    public String getDescription( long parentID, long languageID ) throws ServerArchipelException{
     try {   return pdDescriptionObject.getDescription(parentID, languageID ); } catch(Exception ex ) { ExceptionHandlerServer.handle( ex ) ; } return null;
     }
    
    /**
     * count(*) yields exactly one row, so any count above zero gives true and zero gives false. If
     * the handler returns after a failure, bool is still false.
     */
    @Override
    public boolean existReasonCode( long extStockTransTypeId )throws ServerArchipelException
  {
        Connection con  = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        boolean bool = false;
        try{
            sqlStatement = "select count(*)from reasoncode rc where rc.extstocktranstype_id = ?";
            stmt = con.prepareStatement( sqlStatement );
            stmt.setLong( 1, extStockTransTypeId );
            rs = stmt.executeQuery();
            if( rs.next() )
                if( rs.getInt( 1 ) != 0 )
                    bool = true; 
        } catch( Exception e ) { ExceptionHandlerServer.handle( e ); } 
        finally { DbUtils.close( rs, stmt );  }  
        return bool;
    }    
   
   
}
