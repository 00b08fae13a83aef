/*
 * Reads and writes the VIEWCOLUMN rows that link a grid view to its grid columns, each row keyed
 * by the pair of GRIDVIEW_ID and GRIDCOLUMN_ID rather than by its own id. The constructor hands
 * the insert, update and delete SQL to the PDPOSequence base, which calls create or store with a
 * prepared statement; both route through createOrStore to bind parameters in the order each
 * statement expects. Reads and deletes use the connection from Transaction.getConnection, and
 * caught exceptions go to ExceptionHandlerServer.handle instead of being rethrown here.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Grid;
import obvatia.bl.applicationaccess.GridColumn;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.ViewColumn;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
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
public final class PDViewColumn extends PDPOSequence<ViewColumn> implements IPDViewColumn
{
   public PDViewColumn()
   {
      super( getSQLInsert(), getSQLUpdate(), getSQLDelete() );
      // REMOVE_ALL is a base-class field set to a statement that takes one parameter, the grid
      // view id, and deletes every view column of that view at once.
      REMOVE_ALL = " delete from VIEWCOLUMN where GRIDVIEW_ID = ? ";
   }


   /*---------------------*
    |  'loadAll()' method |
    *---------------------*
    *   'loadAll()' method */

   @Override
public ArrayList loadAll( long parentID ) throws ServerArchipelException
   {
      // The connection belongs to the transaction, so the finally block closes only the result set
      // and statement, never the connection.
      Connection                con    = Transaction.getConnection();
      PreparedStatement         stmt   = null;
      ResultSet                 rs     = null;
      String                    sqlStatement;

      // Stays null if an exception occurs before the list is built; if handle returns instead of
      // throwing, the caller then receives null rather than an empty list.
      ArrayList<ViewColumn> al    = null;

      try
      {
         // The join fills each view column's grid column in the same query; the eleven selected
         // columns must keep this order, because the loop below reads them purely by position.
         sqlStatement = "select VC.GRIDCOLUMN_ID, GC.GRID_ID, GC.NAME, GC.SYSTEMUSER_ID, GC.TIMESTAMP, VC.SEQUENCENUMBER, \n" +
         "VC.COLUMNWIDTH, VC.SORTINGPRIORITY, VC.SORTINGORDER, VC.SYSTEMUSER_ID, VC.TIMESTAMP \n" +
         "from VIEWCOLUMN VC, GRIDCOLUMN GC \n" +
         "where VC.GRIDCOLUMN_ID = GC.GRIDCOLUMN_ID \n" +
         "and VC.GRIDVIEW_ID = ?";

         stmt = con.prepareStatement( sqlStatement );
         stmt.setLong( 1, parentID );
         rs = stmt.executeQuery();

         al   = new ArrayList<ViewColumn>();

         ViewColumn viewcolumn = null;
         GridColumn gridColumn;
         // One GridView built from parentID alone is shared by every row, since all rows belong to
         // that view.
         GridView   gridView   = new GridView( parentID );

         while ( rs.next() )
         {
            // Reset per row so reading always starts at column 1.
            int index = 1;

            viewcolumn = new ViewColumn();

            viewcolumn.setGridView( gridView );

            gridColumn = new GridColumn( rs.getLong( index++ ) );
            gridColumn.setGrid	 		( new Grid( rs.getLong( index++ ) ) );
               gridColumn.setName      ( rs.getString   ( index++ ) );
               // Columns 4 and 5 are the grid column's own user id and timestamp; the view
               // column's pair comes later, at columns 10 and 11.
               gridColumn.setSystemUserID   ( rs.getLong     ( index++ ) );
               gridColumn.setTimestamp ( rs.getTimestamp( index++ ) );

            viewcolumn.setGridColumn    ( gridColumn );

            viewcolumn.setSequenceNumber( rs.getShort  ( index++ ) );
            viewcolumn.setColumnWidth   ( rs.getInt    ( index++ ) );
            viewcolumn.setSortingPriority( rs.getInt   ( index++ ) );
            viewcolumn.setSortingOrder  ( rs.getInt    ( index++ ) );
            viewcolumn.setSystemUserID  ( rs.getLong   ( index++ ) );
            // Column 11 is the last one, so the index is not advanced.
            viewcolumn.setTimestamp     ( rs.getTimestamp( index   ) );

            al.add( viewcolumn );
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

   /**
    * Looks up one row by its composite key, so the view column passed in must already hold both
    * its grid view and its grid column.
    */
   @Override
public void load( ViewColumn po ) throws ServerArchipelException
   {
            int            index    = 1;
      final ViewColumn     viewcolumn   = po;
      final Connection     con      = Transaction.getConnection();

            PreparedStatement stmt  = null;
            ResultSet        rs     = null;

      try
      {
         stmt = con.prepareStatement( LOAD );
         // The grid view id binds first and the grid column id second, matching the order in the
         // WHERE clause of getSQLSelectOneRecord.
         stmt.setLong( index++, viewcolumn.getGridView().getID() );
         stmt.setLong( index, viewcolumn.getGridColumn().getID() );
         index ++;

         rs = stmt.executeQuery();

         if ( rs.next() )
         {
            // Starts at column 2 to skip GRIDVIEW_ID, which the object already has; GRIDCOLUMN_ID
            // then replaces the grid column with a new object carrying only its id.
            index = 2;
            viewcolumn.setGridColumn      ( new GridColumn( rs.getLong( index++ ) ) );
            viewcolumn.setSequenceNumber  ( rs.getShort  ( index++ ) );
            viewcolumn.setColumnWidth     ( rs.getInt    ( index++ ) );
            viewcolumn.setSortingPriority ( rs.getInt    ( index++ ) );
            viewcolumn.setSortingOrder    ( rs.getInt    ( index++ ) );
            viewcolumn.setSystemUserID    ( rs.getLong   ( index++ ) );
            viewcolumn.setTimestamp       ( rs.getTimestamp( index++ ) );
           }
           else
           {
           // A missing row becomes an SQLException marked NO_DATA_FOUND, which the catch below
           // passes to the handler.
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

   public long createOrStore( PreparedStatement stmt,
                                   long            parentID,
                                   PersistentObject   po,
                                   long            sysUserID,
                                   boolean         createOperation
                                 ) throws SQLException
   {
      // The key is composite and nothing is generated, so 0 is returned for both create and store.
      long id = 0;
      final ViewColumn  viewcolumn = (ViewColumn)po;
      int         index = 1;

      // On insert the two key columns come first, as in getSQLInsert: 1 view id, 2 grid column id,
      // 3 sequence number, through 8 timestamp. On update they come last instead: 1 sequence
      // number through 6 timestamp, then 7 view id and 8 grid column id.
      if ( createOperation )
      {
         stmt.setLong( index++, parentID );
         stmt.setLong( index++, viewcolumn.getGridColumn().getID() );
      }

      stmt.setShort( index++, viewcolumn.getSequenceNumber()  );
      stmt.setInt  ( index++, viewcolumn.getColumnWidth()     );
      stmt.setInt  ( index++, viewcolumn.getSortingPriority() );
      stmt.setInt  ( index++, viewcolumn.getSortingOrder()    );
      // The user id comes from the caller, not from the object, and is written on every create and
      // store.
      stmt.setLong ( index++, sysUserID                       );
      // The stored timestamp is always the server's current time, whatever the object holds.
      stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );

      if ( !createOperation )
      {
         // The update key is taken from the object's own grid view, while an insert uses the
         // parentID argument.
         stmt.setLong( index++, viewcolumn.getGridView().getID() );
         stmt.setLong( index++, viewcolumn.getGridColumn().getID() );
      }

      int rows = stmt.executeUpdate();

      // An update that matches no row reports NO_DATA_FOUND to the caller as an SQLException; an
      // insert's row count is not checked.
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
                       ViewColumn         po,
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
                      ViewColumn      po,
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
      final ViewColumn viewcolumn = (ViewColumn)po;
      return viewcolumn.getGridView().getID();
   }



   /*---------------------------*
    |  'getErrorMessage()' method |
    *---------------------------*
    *   'getErrorMessage()' method */

   @Override
public String getErrorMessage( PersistentObject po )
   {
      final ViewColumn     viewcolumn = (ViewColumn)po;
      return viewcolumn.toString();
   }

   /*---------------------------*
    |  Operating SQL statements  |
    *---------------------------*
    * Operating SQL statements  */


   private static String getSQLSelectOneRecord()

   {
      // Feeds the static LOAD field; its parameter order, view id then grid column id, is the one
      // load binds.
      return  " select GRIDVIEW_ID, GRIDCOLUMN_ID, SEQUENCENUMBER, COLUMNWIDTH, SORTINGPRIORITY, SORTINGORDER, SYSTEMUSER_ID, TIMESTAMP " +
         " from VIEWCOLUMN " +
         " where GRIDVIEW_ID = ? and GRIDCOLUMN_ID = ? ";
   }


   private static String getSQLInsert()

   {
      // The count passed to getParams must stay equal to the eight listed columns.
      return " insert into VIEWCOLUMN (GRIDVIEW_ID, GRIDCOLUMN_ID, " +
         "SEQUENCENUMBER, COLUMNWIDTH, SORTINGPRIORITY, SORTINGORDER, " +
         "SYSTEMUSER_ID, TIMESTAMP ) " +
         " values ( " + getParams( 8 ) + " )";
   }


   private static String getSQLUpdate()

   {
      return  " update VIEWCOLUMN " +
         " set " +
         " SEQUENCENUMBER = ?, COLUMNWIDTH = ?, SORTINGPRIORITY = ?, SORTINGORDER = ?, " +
         "SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
         " where GRIDVIEW_ID = ? and GRIDCOLUMN_ID = ? ";
   }


   private static String getSQLDelete()

   {
      // Deletes one row by its composite key, in the same order as the update's WHERE clause.
      return  " delete from VIEWCOLUMN where GRIDVIEW_ID = ? and GRIDCOLUMN_ID = ? ";
   }

   @Override
public void deleteViewColumnsForGridView(long gridViewID)throws ServerArchipelException
   {
      // Removes all view columns of one grid view right away on the transaction's connection; the
      // row count is ignored, so a view with no columns is not an error.
      Connection con = Transaction.getConnection();
      String     SQLDELETE_VIEWCOLUMNS_FOR_GRIDVIEW =
                   "DELETE FROM " +
                   "VIEWCOLUMN VC " +
                   "WHERE " +
                   "VC.GRIDVIEW_ID = ?";
      PreparedStatement stmt           = null;
      try
      {
         stmt = con.prepareStatement( SQLDELETE_VIEWCOLUMNS_FOR_GRIDVIEW );
         stmt.setLong(1, gridViewID);
         stmt.executeUpdate();
      }
      catch( Exception ex )
      {
         ExceptionHandlerServer.handle( ex );
      }
      finally
      {
         // Only the statement needs closing, since no result set is opened.
         DbUtils.close( stmt );
      }

   }

	@Override
	public void loadDetails(ViewColumn obj) throws ServerArchipelException
	{
		ViewColumn viewcolumn = obj;
		// Passes only the grid column to the base genericLoadInfo; the view column's own fields
		// are left as they are.
		genericLoadInfo(viewcolumn.getGridColumn());
	}

}
