/*
 * Persists finishing codes in FINISHINGCODE with per-language descriptions in FINISHINGCODE_DESC,
 * plus a sort code that is not a column of that table but is read and written through
 * pdSortAddressFinishingCode. The constructor sets the inherited SQL as literal strings.
 * createOrStore writes the row and then the descriptions, and the sort code is saved by the
 * actionsAfterCreatePO and actionsAfterStorePO overrides. getCollection fills the sort code for
 * each row, while a single load gets it from loadDetails rather than loadInfo.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.FinishingCode;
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
public final class PDFinishingCode extends PersistenceDelegate<FinishingCode> implements IPDFinishingCode {

    private final DescriptionObjectPDHelper pdDescriptionObject;
    private PDSortAddressFinishingCode pdSortAddressFinishingCode;

    @Autowired
    public PDFinishingCode( DescriptionObjectPDHelper pdDescriptionObject ) {
        this.pdDescriptionObject = pdDescriptionObject;
        // createOrStore binds the six placeholders in column order: id, code, active, mat flag,
        // user, timestamp.
        CREATE = "insert into FINISHINGCODE (finishingcode_id, finishingcode, active, matfinishingcode, systemuser_id, timestamp ) values (?, ?, ?, ?, ?, ?)";
        STORE = "update FINISHINGCODE set finishingcode = ?, active = ?, matfinishingcode = ?, systemuser_id = ?,  timestamp = ?   where finishingcode_id = ? ";
        LOAD = "select finishingcode_id, finishingcode, active, matfinishingcode, systemuser_id, timestamp  from FINISHINGCODE where finishingcode_id = ? ";
        REMOVE = "delete from FINISHINGCODE where finishingcode_id = ?";
        // Locks the row with FOR UPDATE and reads its last writer and timestamp.
        LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from FINISHINGCODE where finishingcode_id = ?  for update";
    }

    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize( "FINISHINGCODE_DESC" );
    }
   @Override
   public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException
  {
       Connection con = Transaction.getConnection();
       PreparedStatement stmt = null;
       ResultSet rs = null;
       ArrayList al = null;
       try{
        // "0=0" lets criteria be appended with AND, with no separate WHERE branch; bind values are
        // applied only when criteria exist.
        String sqlStatement = "SELECT FINISHINGCODE_ID,FINISHINGCODE,ACTIVE, MATFINISHINGCODE, SYSTEMUSER_ID,TIMESTAMP " +
                              " FROM FINISHINGCODE WHERE 0=0 ";
           String sqlWhere = getSQLWhere( sc );
           if( sqlWhere != null )
            {
              sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
           }
           stmt = con.prepareStatement( sqlStatement );
           if( sqlWhere != null )
            {doBindVariables( stmt, sc );}
           rs = stmt.executeQuery();
           // create array list read data from result set and add to array list cursor.
           al = new ArrayList( rs.getFetchSize() );
           while( rs.next() )
          {
                   long id = rs.getLong( 1 );
                   int index = 1;
                   index++;
                   FinishingCode finishingcode = new FinishingCode( id );
                   finishingcode.setCode( rs.getString( index++ ) );
                   // The sort code lookup sits between column reads but uses no column, so index
                   // is unaffected. It makes one sort-address call per row.
                   finishingcode.setSortCode( pdSortAddressFinishingCode.getSortAddress( id ) );
                   finishingcode.setActive( "Y".equals( rs.getString( index++ ) ) );
                   // Both flags are true only for exactly "Y"; null or any other value gives
                   // false.
                   finishingcode.setMatFinishingCode( "Y".equals( rs.getString( index++ ) ) );
                   finishingcode.setSystemUserID( rs.getLong( index++ ) );
                   finishingcode.setTimestamp( rs.getTimestamp( index++ ) );
                   finishingcode.setAllDescriptions( pdDescriptionObject.loadDescriptions( finishingcode.getID() ) );
                   al.add( finishingcode );
           }
       }catch( Exception e )
        { ExceptionHandlerServer.handle( e ); }
       finally{ DbUtils.close( rs, stmt ); }
       return al;
   }
   /**
    * Fills po in place from column 2 after binding its id as parameter 1, and raises NO_DATA_FOUND
    * on an empty result. The sort code is not set here; loadDetails supplies it. Only the result
    * set is closed.
    */
   @Override
   public void loadInfo( java.sql.PreparedStatement stmt, FinishingCode po ) throws Exception {
      int index = 1;
      FinishingCode finishingcode = po;
      stmt.setLong( 1, finishingcode.getID() );
      index++;
      ResultSet rs = null;
      try{
         rs = stmt.executeQuery();
         if( !rs.next() ) throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
         index = 2;
         finishingcode.setCode( rs.getString( index++ ) );
         finishingcode.setActive( "Y".equals( rs.getString( index++ ) ) );
            finishingcode.setMatFinishingCode( "Y".equals( rs.getString( index++ ) ) );
         finishingcode.setSystemUserID( rs.getLong( index++ ) );
         finishingcode.setTimestamp( rs.getTimestamp( index++ ) );
         finishingcode.setAllDescriptions( pdDescriptionObject.loadDescriptions( finishingcode.getID() ) );
      }finally{ DbUtils.close( rs ); }
  }
  @Override
  public void loadDetails( FinishingCode po ) throws ServerArchipelException { 
        FinishingCode finishingcode = po;
        // Fills only the sort code, looked up by the finishing code id.
        finishingcode.setSortCode( pdSortAddressFinishingCode.getSortAddress( finishingcode.getID() ) );
  }
   /**
    * Create binds 1 new id, 2 code, 3 active, 4 mat flag, 5 sysUserID and 6 the current time.
    * Update binds code through the time as 1 to 5 and the id as 6. A failure from getTableNextID
    * propagates unchanged. Descriptions are keyed by id on create and getID on store, which are
    * equal on create because po.setID(id) runs first.
    */
   public long createOrStore( PreparedStatement stmt, PersistentObject po, long sysUserID,
                                               boolean createOperation ) throws Exception {
      long id = 0;
      int index = 1;
        FinishingCode finishingcode = ( FinishingCode )po;
      if( createOperation ) { id = getTableNextID( Transaction.getConnection(),"FINISHINGCODE" );
         stmt.setLong( index++, id );
         po.setID( id ); 
      }
      stmt.setString( index++, finishingcode.getCode() );
         stmt.setString( index++, finishingcode.isActive() ? "Y" : "N" );
         stmt.setString( index++, finishingcode.isMatFinishingCode() ? "Y" : "N" );
      stmt.setLong( index++, sysUserID );
      stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
      if( !createOperation )
      {stmt.setLong( index++, po.getID() );}
      int rows = stmt.executeUpdate();
       // An update matching no row throws NO_DATA_FOUND before the descriptions are written.
       if( !createOperation && rows == 0 )
      { throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );}
       // save descriptions
       if( createOperation )
         pdDescriptionObject.storeDescriptions( id, sysUserID, finishingcode.getAllDescriptions() );
       else
         pdDescriptionObject.storeDescriptions( finishingcode.getID(), sysUserID, finishingcode.getAllDescriptions() );      
      return id;
   }
   @Override
   public long create( PreparedStatement stmt, FinishingCode po, long sysUserID ) throws Exception { return createOrStore( stmt, po, sysUserID, true ); }
    
    @Override
    protected void actionsAfterCreatePO(  FinishingCode po ) throws ServerArchipelException { 
        FinishingCode finishingcode = po;
        pdSortAddressFinishingCode.storeSortAddress( finishingcode.getID(), finishingcode.getSortCode() );
    }  
    
   @Override
   public void store( PreparedStatement stmt, FinishingCode po, long sysUserID )throws Exception { createOrStore( stmt, po, sysUserID, false ); }
    
    @Override
    protected void actionsAfterStorePO( FinishingCode po ) throws ServerArchipelException {
                FinishingCode finishingcode = po;
                pdSortAddressFinishingCode.storeSortAddress( finishingcode.getID(), finishingcode.getSortCode() );
    }

    /**
     * Returns unqualified column names, which fit the collection query because it reads only
     * FINISHINGCODE. Other names throw IllegalArgumentException, and null throws
     * NullPointerException.
     */
    @Override
    public String getDBColumnByProperty( String property ) {
        if( property.equals( "code" ) ) {   return "FINISHINGCODE"; } 
        else if( property.equals( "active" ) ) {    return "ACTIVE"; 
        } else {    throw new IllegalArgumentException( "Wrong property : " + property );   }
    }
    
}
