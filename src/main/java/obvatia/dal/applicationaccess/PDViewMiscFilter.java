/*
 * Reads and writes VIEWMISCFILTER rows, each a component name and value saved for a grid view,
 * keyed by the pair GRIDVIEW_ID and COMPONENTNAME. The static helpers build the insert, update and
 * delete SQL and hand it to the PDPOChild superclass, which prepares those statements and passes
 * them to create and store. createOrStore then binds the columns in the order each statement
 * expects. The query methods take their connection from Transaction, bind a grid view or grid ID,
 * map each result row into a ViewMiscFilter and close the result set and statement in finally.
 * Component names longer than 30 characters are cut to 30 wherever they are written or used as a
 * key, so lookups match what was stored.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.ViewMiscFilter;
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
public final class PDViewMiscFilter extends PDPOChild<ViewMiscFilter> implements IPDViewMiscFilter{

	/**
	 * Built once for the class and reused by load; it binds GRIDVIEW_ID first, then COMPONENTNAME.
	 */
	private static final String LOAD = getSQLSelectOneRecord();

	public PDViewMiscFilter(){

		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		// REMOVE_ALL is an inherited field set after super, so the superclass can delete every
		// filter of one grid view by binding only GRIDVIEW_ID.
		REMOVE_ALL = " delete from VIEWMISCFILTER where GRIDVIEW_ID = ? ";
	}
           
	public ArrayList loadAll(long parentID) throws ServerArchipelException {

		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {

			String sqlStatement = " select COMPONENTNAME, VALUE, SYSTEMUSER_ID, TIMESTAMP \n"
									+ " from VIEWMISCFILTER \n"
									+ " where GRIDVIEW_ID = ? \n";
			stmt = con.prepareStatement (sqlStatement);
			stmt.setLong(1,parentID);
			rs = stmt.executeQuery ();
			// One GridView holding only the parent ID is shared by every filter in the list, since
			// all rows come from the same GRIDVIEW_ID.
			GridView gridView = new GridView(parentID);
			ViewMiscFilter viewMiscFilter = null;  
			al = new ArrayList();

			while (rs.next ()) {
				// Columns are read by position in the select order: name, value, user, timestamp.
				int index = 1;
				viewMiscFilter = new ViewMiscFilter();
				viewMiscFilter.setGridView(gridView);
				viewMiscFilter.setComponentName(rs.getString(index++));
				viewMiscFilter.setValue(rs.getString(index++));
				viewMiscFilter.setSystemUserID(rs.getLong(index++));
				viewMiscFilter.setTimestamp(rs.getTimestamp(index++));
				al.add(viewMiscFilter);
			};
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally	{
			try {
				DbUtils.close (rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle (e);
			}
		}
		return al;

	}

	public void load(ViewMiscFilter po) throws ServerArchipelException {

		int index = 1;
		ViewMiscFilter viewmiscfilter = (po);
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.prepareStatement (LOAD);
			stmt.setLong (1,viewmiscfilter.getGridView().getID());
			String componentName = viewmiscfilter.getComponentName();
			// The name is cut to 30 characters as on insert, so a filter whose in-memory name is
			// longer still finds its stored row; a null name fails here on length().
			stmt.setString (2,componentName.length() > 30 ? componentName.substring(0, 30) : componentName);
			index++;
			rs = stmt.executeQuery ();	
			if (rs.next ()) {
				// Column 1 is GRIDVIEW_ID, already known from the object, so reading starts at
				// column 2; the stored, possibly truncated name replaces the object's name.
				index = 2;
				viewmiscfilter.setComponentName(rs.getString(index++));
				viewmiscfilter.setValue(rs.getString(index++));
				viewmiscfilter.setSystemUserID(rs.getLong(index++));
				viewmiscfilter.setTimestamp(rs.getTimestamp(index++));
				
			} else {
				// A missing row raises an SQLException carrying the NO_DATA_FOUND vendor code,
				// which the catch below passes to the handler.
				throw new java.sql.SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} 
		catch (Exception e) 
		{
			ExceptionHandlerServer.handle (e);
		} 
		finally 
		{
			try 
			{
				DbUtils.close(rs, stmt);
			} catch (Exception e) 
			{
				ExceptionHandlerServer.handle (e);			
			}
		}
	}

	/**
	 * Binds parameters to the insert or update statement prepared by the superclass and runs it;
	 * it always returns 0 because these rows have no generated ID.
	 */
	public long createOrStore(PreparedStatement stmt, 
                                  long        parentID,
                                  PersistentObject po,
                                  long        sysUserID,
                                  boolean     createOperation) 
            throws SQLException {
        
        long id = 0; 
		ViewMiscFilter viewmiscfilter = (ViewMiscFilter)po;
		int index = 1;

		if (createOperation) {        
			// On insert the parentID argument, not the object's grid view, becomes GRIDVIEW_ID.
			stmt.setLong(   index++, parentID);
			// COMPONENTNAME is cut to 30 characters on insert, so a 35 character name is stored as
			// its first 30. The update key is cut the same way, so a stored long name still
			// matches later.
			if (viewmiscfilter.getComponentName().length() > 30) {
				stmt.setString(index++, viewmiscfilter.getComponentName().substring(0, 30));
			} else {
				stmt.setString(index++, viewmiscfilter.getComponentName());
			}

		}
            
		// These bindings serve both statements: on insert they are parameters 3 to 5, on update
		// parameters 1 to 3, matching the column order in getSQLInsert and getSQLUpdate.
		stmt.setString(index++, viewmiscfilter.getValue());
		stmt.setLong(  index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp (System.currentTimeMillis ()));

		if (!createOperation) {
			// The update key comes from the object's own grid view rather than from parentID.
			stmt.setLong(index++,viewmiscfilter.getGridView().getID());
			String componentName = viewmiscfilter.getComponentName();
			stmt.setString(index++, componentName.length() > 30 ? componentName.substring(0, 30) : componentName);
		}
            
		int rows = stmt.executeUpdate ();
		// An update that matches no row, for example a name never inserted for that view, is
		// reported as NO_DATA_FOUND; an insert's row count is not checked.
		if (!createOperation && rows == 0) {
			throw new java.sql.SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
		}
            
		return id;
	}

	public long create(PreparedStatement stmt, 
                           long              parentID,
                           ViewMiscFilter po,
                           long              sysUserID) 
            throws SQLException {

		return createOrStore(stmt, parentID, po, sysUserID, true);

	}

	public void store(PreparedStatement stmt, 
                          long          parentID,
                          ViewMiscFilter po,
                          long          sysUserID) 
            throws SQLException {

		createOrStore(stmt, parentID, po, sysUserID, false);

	}

	/**
	 * The superclass uses the grid view ID as the parent key.
	 */
	public long getParentID(PersistentObject po) {
		ViewMiscFilter viewmiscfilter = (ViewMiscFilter)po;
		return viewmiscfilter.getGridView().getID();
	}

	public String getErrorMessage(PersistentObject po) {
		ViewMiscFilter viewmiscfilter = (ViewMiscFilter)po;
		return viewmiscfilter.toString();
	}

	
	private static String getSQLSelectOneRecord() { 
		return " select GRIDVIEW_ID, COMPONENTNAME, VALUE, SYSTEMUSER_ID, TIMESTAMP " +
                       " from VIEWMISCFILTER " +
                       " where GRIDVIEW_ID = ? and COMPONENTNAME = ? ";
	}

	private static String getSQLInsert() {
		return " insert into VIEWMISCFILTER " +
                       " (GRIDVIEW_ID, COMPONENTNAME, VALUE, SYSTEMUSER_ID, TIMESTAMP ) " +
                       " values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate() {
		return " update VIEWMISCFILTER " + 
                       " set  VALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
                       " where GRIDVIEW_ID = ? and COMPONENTNAME = ? ";
	}

	private static String getSQLDelete(){   
		return " delete from VIEWMISCFILTER where GRIDVIEW_ID = ? and COMPONENTNAME = ? ";

	}
	private static String getLockAndGetUpdateInfo() { 
		return " select SYSTEMUSER_ID, TIMESTAMP from VIEWMISCFILTER where null for update ";
	}
	
	/**
	 * Joins through GRIDVIEW to collect the filters of every view belonging to one grid. Each
	 * filter gets its own GridView carrying only its ID, and the user ID and timestamp are not
	 * loaded.
	 */
	public ArrayList<ViewMiscFilter> getViewMiscFiltersForGrid(long gridID) throws ServerArchipelException  {
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ViewMiscFilter> viewMiscFilters = new ArrayList<ViewMiscFilter>();
		
		String sqlStatement = "SELECT VMF.GRIDVIEW_ID, VMF.COMPONENTNAME, VMF.VALUE FROM VIEWMISCFILTER VMF, GRIDVIEW GV \n" +
								"WHERE VMF.GRIDVIEW_ID = GV.GRIDVIEW_ID\n" +
								" AND GV.GRID_ID = ?";
		
		try {
			stmt = con.prepareStatement (sqlStatement);
			stmt.setLong(1,gridID);
			rs = stmt.executeQuery ();
			int index = 1;
			ViewMiscFilter vmf = null;

			while (rs.next ()) {
				index = 1;
				vmf = new ViewMiscFilter();
				vmf.setGridView(new GridView(rs.getLong(index++)));
				vmf.setComponentName(rs.getString(index++));
				vmf.setValue(rs.getString(index++));
				viewMiscFilters.add(vmf);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally {
			DbUtils.close (rs, stmt);
		}
		
		return viewMiscFilters;
	}
	
	/**
	 * Deletes all filters of one grid view with its own statement; the deleted row count is not
	 * checked, so an unknown ID simply removes nothing.
	 */
	public void deleteViewMiscFiltersForGridView(long gridViewID) throws ServerArchipelException  {
		Connection con = Transaction.getConnection ();
		PreparedStatement stmt = null;
		
		String sqlStatement = "DELETE FROM VIEWMISCFILTER VMF WHERE VMF.GRIDVIEW_ID = ?";
		
		try {
			stmt = con.prepareStatement (sqlStatement);
			stmt.setLong(1,gridViewID);
			stmt.executeUpdate ();
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally {
			DbUtils.close (stmt);
		}
	}
	
		
}
