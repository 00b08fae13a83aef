/*
 * Reads and writes VIEWFILTER rows, the filters of a grid view, each identified by its own
 * VIEWFILTER_ID. The constructor hands the insert, update and delete SQL to the PDPOChild base,
 * whose create and store calls reach createOrStore; on create that method draws a new id from
 * getTableNextID and stores it on the filter before binding. loadAll returns every filter of one
 * grid view and calls genericLoadInfo on each filter's grid column, while load fetches a single
 * filter by its id. Caught exceptions are passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GridColumn;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.ViewFilter;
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
public final class PDViewFilter extends PDPOChild<ViewFilter> implements IPDViewFilter
{
   public PDViewFilter()
   {
      super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
   }


   /*---------------------*
    |  'loadAll()' method |
    *---------------------*
    *   'loadAll()' method */

   @Override
public ArrayList loadAll( long parentID ) throws ServerArchipelException
   {
      // The transaction owns this connection, so only the result set and statement are closed
      // below.
      Connection        con  = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet         rs   = null;
      String            sqlStatement;

      // Stays null if an exception occurs before the list is built and handle does not throw.
      ArrayList<ViewFilter> al   = null;

      try
      {
         sqlStatement = 
         " select VIEWFILTER_ID, GRIDCOLUMN_ID, OPERATOR, VALUE, SYSTEMUSER_ID, TIMESTAMP \n" +
         " from VIEWFILTER \n" +
         " where GRIDVIEW_ID = ? \n";

         stmt = con.prepareStatement( sqlStatement );
         stmt.setLong( 1, parentID );
         rs = stmt.executeQuery();

         al = new ArrayList<ViewFilter>();

         ViewFilter viewFilter = null;
         // One GridView built from parentID is shared by every filter in the result.
         GridView   gridView   = new GridView( parentID );

         while ( rs.next() )
         {
            int index = 1;

            // Column 1 is the filter's own id and goes to the constructor; the remaining five
            // columns are read in SELECT order.
            viewFilter = new ViewFilter( rs.getLong( index++ ) );

            viewFilter.setGridView     ( gridView );
            viewFilter.setGridColumn   ( new GridColumn( rs.getLong( index++ ) ) );
            viewFilter.setOperator     ( rs.getInt( index++) );
            viewFilter.setValue        ( rs.getString( index++ ) );
            viewFilter.setSystemUserID ( rs.getLong   ( index++ ) );
            viewFilter.setTimestamp    ( rs.getTimestamp ( index++ ) );

            // Called once per row, so the grid column of each filter is passed to genericLoadInfo
            // before that filter is added to the list.
            genericLoadInfo( viewFilter.getGridColumn() );

            al.add( viewFilter );
         }
      }
      catch ( Exception e )
      {
         ExceptionHandlerServer.handle( e );
      }
      finally
      {
         try { DbUtils.close( rs, stmt ); } catch ( Exception e ) { ExceptionHandlerServer.handle( e ); }
      }

      return al;
   }


   /*------------------*
    |  'load()' method |
    *------------------*
    *   'load()' method */

   private static final String LOAD =  getSQLSelectOneRecord();

   @Override
public void load( ViewFilter po ) throws ServerArchipelException
   {
      // Delegates with logNoDataFound set to true.
      load( po, true );
   }

   @Override
public void load( ViewFilter po, boolean logNoDataFound ) throws ServerArchipelException
   {
            int            index    = 1;
      final ViewFilter     viewfilter   = po;
      final Connection     con      = Transaction.getConnection();

            PreparedStatement stmt  = null;
            ResultSet        rs     = null;

      try
      {
         stmt = con.prepareStatement( LOAD );
         // The filter id is the only key, so getID must already be set on the object passed in.
         stmt.setLong( index, viewfilter.getID() );
         index ++;

         rs = stmt.executeQuery();

         if ( rs.next() )
         {
            // Starts at column 2 to skip VIEWFILTER_ID, which the caller supplied; grid view and
            // grid column are replaced by objects carrying only their ids.
            index = 2;
            viewfilter.setGridView ( new GridView( rs.getLong( index++ ) ) );
            viewfilter.setGridColumn( new GridColumn( rs.getLong( index++ ) ) );
            viewfilter.setOperator( rs.getInt  ( index++ ) );
            viewfilter.setValue( rs.getString( index++ ) );
            viewfilter.setSystemUserID( rs.getLong   ( index++ ) );
            viewfilter.setTimestamp( rs.getTimestamp( index++ ) );
           }
           else
           {
           // A missing row becomes an SQLException marked NO_DATA_FOUND and is handed to the
           // handler in the catch below.
           throw new SQLException( "" , "" , ExceptionHandlerServer.NO_DATA_FOUND );
           }
        }
        catch ( Exception e )
        {
           ExceptionHandlerServer.handle( e );
        }
        finally
        {
           try { DbUtils.close( rs, stmt ); } catch ( Exception e ) { ExceptionHandlerServer.handle( e ); }
      }
   }


   /*--------------------------*
    |  'createOrStore()' method |
    *--------------------------*
    *   'createOrStore()' method */

   public long createOrStore( PreparedStatement  stmt,
                              long               parentID,
                              PersistentObject       po,
                              long               sysUserID,
                              boolean            createOperation
                            ) throws SQLException
   {
      // Holds the newly allocated id on create and stays 0 on store.
      long id = 0;
      final ViewFilter  viewfilter = (ViewFilter)po;
      int         index = 1;

      if ( createOperation )
      {
         try
         {
            // A failure to allocate an id is rethrown as an SQLException carrying the resource
            // bundle's message and the cause.
            id = getTableNextID( Transaction.getConnection(), "VIEWFILTER" );
         }
         catch( Exception ex ) { throw new SQLException( getResourceBundle().getString( "msgFail_to_get_nextID" ), ex ); }
         // The id is set on the object before binding, so the caller's filter carries its new key
         // once the insert has run.
         viewfilter.setID( id );

         stmt.setLong( index++, viewfilter.getID() );
      }

      // On insert these follow the id: 1 filter id, 2 view id, through 7 timestamp. On update they
      // start at 1 and end with 6 timestamp, then 7 filter id. GRIDVIEW_ID is set from parentID in
      // both cases, so a store also rewrites the filter's view.
      stmt.setLong( index++, parentID );
      stmt.setLong( index++,viewfilter.getGridColumn().getID() );
      stmt.setInt(  index++,viewfilter.getOperator() );
      stmt.setString( index++, viewfilter.getValue());
      stmt.setLong( index++, sysUserID );
      // The timestamp is always the server's current time.
      stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );

      if ( !createOperation )
      {
         stmt.setLong( index++, po.getID() );
      }

      int rows = stmt.executeUpdate();

      // An update that changes no row reports NO_DATA_FOUND to the caller as an SQLException.
      if ( !createOperation && rows == 0 )
        throw new SQLException( "" , "" , ExceptionHandlerServer.NO_DATA_FOUND );

      return id;
   }


   /*-------------------*
    |  'create()' method |
    *-------------------*
    *   'create()' method */

   @Override
public long create( PreparedStatement stmt,
                       long            parentID,
                       ViewFilter         po,
                       long            sysUserID
                     ) throws SQLException
   {
      return createOrStore( stmt, parentID, po, sysUserID, true );
   }

   /*------------------*
    |  'store()' method |
    *------------------*
    *   'store()' method */

   @Override
public void store( PreparedStatement stmt,
                      long            parentID,
                      ViewFilter         po,
                      long            sysUserID
                     ) throws SQLException
   {
      createOrStore( stmt, parentID, po, sysUserID, false );
   }

   /*-----------------------*
    |  'getParentID()' method |
    *-----------------------*
    *   'getParentID()' method */

   @Override
public long getParentID( PersistentObject po )
   {
      final ViewFilter viewfilter = (ViewFilter)po;
      // The parent of a filter is its grid view.
      return viewfilter.getGridView().getID();
   }

   /*---------------------------*
    |  'getErrorMessage()' method |
    *---------------------------*
    *   'getErrorMessage()' method */

   @Override
public String getErrorMessage( PersistentObject po )
   {
      final ViewFilter viewfilter = (ViewFilter)po;
      return viewfilter.toString();
   }

   /*---------------------------*
    |  Operating SQL statements  |
    *---------------------------*
    * Operating SQL statements  */


   private static String getSQLSelectOneRecord()

   {
      // Feeds the static LOAD field; load reads its columns by position, starting after
      // VIEWFILTER_ID.
      return  " select VIEWFILTER_ID, GRIDVIEW_ID, GRIDCOLUMN_ID, OPERATOR, VALUE, SYSTEMUSER_ID, TIMESTAMP " +
         " from VIEWFILTER " +
         " where VIEWFILTER_ID = ? ";
   }


   private static String getSQLInsert()

   {
      // The count passed to getParams must stay equal to the seven listed columns, with
      // VIEWFILTER_ID first as createOrStore binds it.
      return " insert into VIEWFILTER (VIEWFILTER_ID, GRIDVIEW_ID, GRIDCOLUMN_ID, OPERATOR, VALUE, SYSTEMUSER_ID, TIMESTAMP ) " +
         " values ( " + getParams( 7 ) + " )";
   }


   private static String getSQLUpdate()

   {
      return  " update VIEWFILTER " +
         " set " +
         " GRIDVIEW_ID = ?, GRIDCOLUMN_ID = ?, OPERATOR = ?, VALUE = ?, " +
         "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
         " where VIEWFILTER_ID = ? ";
   }


   private static String getSQLDelete()

   {
      return  " delete from VIEWFILTER where VIEWFILTER_ID = ? ";
   }

   private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from VIEWFILTER where VIEWFILTER_ID = ? for update ";
	}

}
