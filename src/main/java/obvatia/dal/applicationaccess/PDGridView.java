package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Grid;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.ViewColumn;
import obvatia.bl.applicationaccess.ViewFilter;
import obvatia.bl.applicationaccess.ViewMiscFilter;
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
import java.sql.Types;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDGridView extends PersistenceDelegate<GridView> implements IPDGridView
{

    public static final int MAX_DESCRIPTION_SIZE = 30;

    private final DescriptionObjectPDHelper pdDescriptionObject;
    private IPDViewColumn pdViewColumn;

    private IPDViewMiscFilter pdViewMiscFilter;

    private IPDViewFilter pdViewFilter;

    @Autowired
    public PDGridView(DescriptionObjectPDHelper pdDescriptionObject)
    {
        this.pdDescriptionObject = pdDescriptionObject;

        // The SQL texts are built once per instance and handed to the base class, which runs them
        // for the generic create, store, remove, load and lock operations.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @PostConstruct
    public void postConstruct()
    {
        // The description helper is bound to the GRIDVIEW_DESC table only after construction, so
        // descriptions cannot be loaded or stored before this runs.
        pdDescriptionObject.initialize("GRIDVIEW_DESC");
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        // 1. prepare all the variable used in the method.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GridView> gridViews = null;

        // 2. try to do the operation of retriving all the object to a result set.
        try
        {
        	boolean loadFilters = false;
        	if (sc!=null) {
        		SelectionCriteria.ConditionObject condition = sc.getConditionForField("loadAlsoGridFilters");
	        	if (condition!=null) {
	        		sc.removeCondition(condition);
	        		loadFilters=true;
	        	}
        	}
            String sqlStatement =
                    " select GRIDVIEW_ID, GRID_ID, SHARED_YN, OWNERUSER_ID, AUTOLOADALLROWS_YN, SYSTEMUSER_ID, TIMESTAMP \n" +
                    " from GRIDVIEW \n" +
                    " where 0=0 \n";

            // apply where clouse of the select regarding the selection criteria
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere!=null)
            {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);

            // bind parameter of the query with the selection criteria conditions
            if (sqlWhere!=null)
            {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            // 3. copy the data from the result set to the user custom objects.
            gridViews = new ArrayList<>(rs.getFetchSize());
            GridView gridView = null;
            int index = 1;
            while (rs.next()){
                index = 1;

                gridView = new GridView(rs.getLong(index++));
                gridView.setGrid(new Grid(rs.getLong(index++)));
                gridView.setShared("Y".equals(rs.getString(index++)));

                long ownerUserID = rs.getLong(index++);
                if (rs.wasNull()){
                    gridView.setOwnerUser(null);
                }else{
                    gridView.setOwnerUser(new SysUserProfile(ownerUserID));
                }
                gridView.setAutoLoadAllRows("Y".equals(rs.getString(index++)));

                gridView.setSystemUserID(rs.getLong(index++));
                gridView.setTimestamp(rs.getTimestamp(index++));

                gridView.setAllDescriptions(pdDescriptionObject.loadDescriptions(gridView.getID()));

                //if we need to load also the grid filters, the sign is passed in the select criteria
                if (loadFilters) gridView.setViewFilters(genericLoadAll(gridView.getID(), ViewFilter.class));

                gridViews.add(gridView);
            }
        }
        catch (Exception e)
        {
            // If the handler does not throw, the method returns null or a partly filled list,
            // since the list is created only after the query runs.
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            // 4. release all the variable used in the method.
            try
            {
                DbUtils.close(rs, stmt);
            }
            catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }

        // 5. return the result
        return gridViews;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, GridView po) throws Exception
    {
        // 1. prepare all the variable used in the method.
        int index = 1;
        GridView gridview = po;
        ResultSet rs = null;

        // 2. try to do the operation of retrieving the object to the result set and then move all data from result set
        // to the object properties.
        try
        {
            // Only the first column is bound here; the remaining columns of LOAD are read from
            // index 2 on, and their order must match the select list in getSQLSelectOneRecord.
            stmt.setLong(1, gridview.getID());
            rs = stmt.executeQuery();
            if (rs.next())
            {
            	index = 2; // skip the first column, the ID is already set on the object

                gridview.setGrid(new Grid(rs.getLong(index++)));
                gridview.setShared("Y".equals(rs.getString(index++)));

                long ownerUserID = rs.getLong(index++);
                if (rs.wasNull()){
                    gridview.setOwnerUser(null);
                }else{
                    gridview.setOwnerUser(new SysUserProfile(ownerUserID));
                }
                gridview.setAutoLoadAllRows("Y".equals(rs.getString(index++)));

                gridview.setSystemUserID(rs.getLong(index++));
                gridview.setTimestamp(rs.getTimestamp(index++));

                gridview.setAllDescriptions(pdDescriptionObject.loadDescriptions(gridview.getID()));

            }
            else
            {
                // No row for the ID is reported as NO_DATA_FOUND instead of leaving the object
                // half filled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        finally
        {
            // 3. release all the variable used in the method. (In this case only the ResultSet is closed)
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(GridView po) throws ServerArchipelException
    {
        GridView gridview = po;
        
        // Details are loaded separately from loadInfo, so a plain load gives a view without
        // filters, columns or misc filters.
        gridview.setViewFilters(genericLoadAll(gridview.getID(), ViewFilter.class));
        gridview.setViewColumns(genericLoadAll(gridview.getID(), ViewColumn.class));
        gridview.setViewMiscFilter(genericLoadAll(gridview.getID(), ViewMiscFilter.class));
    }

    public long createOrStore(PreparedStatement stmt,
                              PersistentObject po,
                              long sysUserID,
                              boolean createOperation) throws Exception
    {
        // 1. prepare all the variable used in the method.
        long id = 0;
        int index = 1;
        GridView gridview = (GridView) po;

        // 2. if the create operation is in action the id of the new record must got from the table sequence
        if (createOperation)
        {
            try{
                id = getTableNextID(Transaction.getConnection(),"GRIDVIEW");
            }catch (Exception ex){
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            gridview.setID(id);
            stmt.setLong(index++, gridview.getID());
        }

        // 3. try to copy from all object properties to the query parameters.
        stmt.setLong(index++, gridview.getGrid().getID());
        
        stmt.setString(index++, gridview.isShared()? "Y" : "N");
        
        // A missing owner is stored as SQL NULL; the readers use wasNull to turn it back into a
        // null owner.
        if (gridview.getOwnerUser() == null){
        	stmt.setNull(index++, Types.NUMERIC);
        }else{        	
        	stmt.setLong(index++, gridview.getOwnerUser().getID());
        }
        
        stmt.setString(index++, gridview.isAutoLoadAllRows()? "Y" : "N");
        
        stmt.setLong(index++, sysUserID);

        // The timestamp is always the current server time, not the value held on the object.
        Timestamp systemTime = new Timestamp(System.currentTimeMillis());
        stmt.setTimestamp(index++, systemTime);

        // 4. bind the last parameter(s) to the prepared statement if is needed.
        if (!createOperation)
        {
            stmt.setLong(index++, po.getID());
        }

        // 5. execute the prepared statement and check if all has gone all right.
        int rows = stmt.executeUpdate();

        // An update that touches no row means the record is gone, so it is reported as
        // NO_DATA_FOUND; a create with zero rows is not checked.
        if ((!createOperation) && (rows == 0))
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // cut description that is larger than maximum object description field size (30 characters)
        ArrayList<DescriptionObject> descriptions = gridview.getAllDescriptions();
        // Descriptions longer than 30 characters are cut to their first 30 in place on the object,
        // so the caller's view also sees the shortened text; a 45-character name keeps characters
        // 0 to 29.
        descriptions.stream().filter(p -> p.getDescription()!=null).filter(p -> p.getDescription().length()>30).
        					forEach(descObj -> descObj.setDescription(descObj.getDescription().substring(0, 30)));
        
        // MAX_DESCRIPTION_SIZE is passed as well, so the helper gets the same 30-character limit
        // the loop above applies.
        pdDescriptionObject.storeDescriptions(gridview.getID(), sysUserID, descriptions, MAX_DESCRIPTION_SIZE);

        // 6. return the result
        return id;
    }

    @Override
    public long create(PreparedStatement stmt,
                                     GridView po,
                                     long sysUserID) throws Exception
    {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt,
                                    GridView po,
                                    long sysUserID) throws Exception
    {
        this.createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectOneRecord()
    {
        return
                " select GRIDVIEW_ID, GRID_ID, SHARED_YN, OWNERUSER_ID, AUTOLOADALLROWS_YN, SYSTEMUSER_ID, TIMESTAMP " + 
                " from GRIDVIEW " + 
                " where GRIDVIEW_ID = ? "
        ;
    }

    private static String getSQLInsert()
    {
        return
                " insert into GRIDVIEW " +
                " (GRIDVIEW_ID, GRID_ID, SHARED_YN, OWNERUSER_ID, AUTOLOADALLROWS_YN, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(7) + " )"
        ;
    }

    private static String getSQLUpdate()
    {
        return
                " update GRIDVIEW " +
                " set  GRID_ID = ?, SHARED_YN = ?, OWNERUSER_ID = ?, AUTOLOADALLROWS_YN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where GRIDVIEW_ID = ? "
        ;
    }

    private static String getSQLDelete()
    {
        return " delete from GRIDVIEW where GRIDVIEW_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo()
    {
        return " select SYSTEMUSER_ID, TIMESTAMP from GRIDVIEW where GRIDVIEW_ID = ? for update ";
    }

    private static String getSQLInsertDesc()
    {
        return
                "insert into GRIDVIEW_DESC " +
                "(GRIDVIEW_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) " +
                "values ( " + getParams(5) + " )"
        ;
    }

    private static String getSQLUpdateDesc()
    {
        return
                "update GRIDVIEW_DESC " +
                "set DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
                "where GRIDVIEW_ID = ? "
        ;
    }

    private static String getSQLDeleteDesc()
    {
        return "delete from GRIDVIEW_DESC where GRIDVIEW_ID = ? ";
    }

    private static String getSQLSelectOneRecordDesc()
    {
        return
                "select GRIDVIEW_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from GRIDVIEW_DESC where GRIDVIEW_ID = ?";
    }

	@Override
	protected void actionsAfterStorePO(GridView obj) throws ServerArchipelException {
		GridView gv = obj;
		pdViewFilter.removeAll(gv.getID(), false);
		genericStoreAll(gv.getID(), gv.getViewFilters());
		pdViewColumn.removeAll(gv.getID(), false);
		genericStoreAll(gv.getID(), gv.getViewColumns());
		pdViewMiscFilter.removeAll(gv.getID(), false);
		genericStoreAll(gv.getID(), gv.getViewMiscFilter());
	}

	@Override
	protected void actionsAfterCreatePO(GridView obj) throws ServerArchipelException {
		GridView gv = obj;
		genericStoreAll(gv.getID(), gv.getViewFilters());
		genericStoreAll(gv.getID(), gv.getViewColumns());
		genericStoreAll(gv.getID(), gv.getViewMiscFilter());
	}


	@Override
	public String getDBColumnByProperty(String property) 
	{
		if (property.equals("GRID_VIEW_ID")) 
		{
			return "GRIDVIEW_ID";
		}
		else if (property.equals("GRID_ID")) 
		{
			return "GRID_ID";
		}
		else if (property.equals("OWNERUSER_ID")) 
		{
			return "OWNERUSER_ID";
		}
		else if (property.equals("SHARED_YN")) 
		{
			return "SHARED_YN";
		}
		
		throw new IllegalArgumentException("Wrong property : "+property);
	}


	@Override
	public ArrayList<GridView> getGridViewsForGrid(long gridID, long ownerID)
			throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GridView gridView = null;
        ArrayList<GridView> gridViews = new ArrayList<>();

        // 2. try to do the operation of retriving all the object to a result set.
        String sqlStatement = 
        		  "SELECT GV.GRIDVIEW_ID, GV.GRID_ID, GV.SHARED_YN, GV.OWNERUSER_ID, GV.AUTOLOADALLROWS_YN " 
        		+ "FROM GRIDVIEW GV " 
        		+ "WHERE GV.GRID_ID = ? ";
		
        // A negative owner ID means no owner condition, so every view of the grid is returned; the
        // second parameter is bound only when the clause was added.
        if (ownerID > -1)
        { sqlStatement += " AND GV.OWNERUSER_ID = ?"; }
        
        try {	
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, gridID);
	        if (ownerID > -1)
	        {
	        	stmt.setLong(2, ownerID);
	        }
	
	        rs = stmt.executeQuery();
	
	        // 3. copy the data from the result set to the user custom objects.
	        int index = 1;
	        while (rs.next()) {
	            index = 1;
	
	            gridView = new GridView();
	            gridView.setID(rs.getLong(index++));
	            gridView.setGrid(new Grid(rs.getLong(index++)));
	            gridView.setShared("Y".equalsIgnoreCase(rs.getString(index++)));
	            // The owner column is read without a wasNull check, so a NULL owner comes back as
	            // a profile with ID 0 rather than null.
	            gridView.setOwnerUser(new SysUserProfile(rs.getLong(index++)));
	            gridView.setAutoLoadAllRows("Y".equalsIgnoreCase(rs.getString(index++)));    
	            gridView.setAllDescriptions(pdDescriptionObject.loadDescriptions(gridView.getID()));
	
	            gridViews.add(gridView);
	        }
	    }
	    catch (Exception e)
	    {
	        ExceptionHandlerServer.handle(e);
	    }
	    finally
	    {
	        // 4. release all the variable used in the method.
	        DbUtils.close(rs, stmt);
	    }
        
        return gridViews;
	}

	/** 
	 * Returns the last GridView used for the parameterized gridID
	 * 
	 * @param gridID 
	 * 		  GridID of the GridView details 
	 * 
	 * @throws ServerArchipelException
	 * 
	 */
	@Override
	public GridView getLastGridView(long gridID) throws ServerArchipelException {
		// 1. prepare all the variable used in the method.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		GridView gridView = null;
		// 2. try to do the operation of retriving all the object to a result set.
		try {
			String sqlStatement =
					  "SELECT gv.gridview_id, gv.shared_yn, gv.owneruser_id, gv.autoloadallrows_yn, gv.systemuser_id, gv.timestamp \n"
					+ "FROM lastusedgridview lugv, gridview gv \n"
					+ "WHERE lugv.view_id = gv.gridview_id \n"
					+ "      AND lugv.grid_id = ? \n";
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++,gridID);
			rs = stmt.executeQuery();
			Grid grid = new Grid(gridID);
			//propagate the result
			while (rs.next()){				
				idx = 1;
				gridView = new GridView();
				gridView.setID(rs.getLong(idx++));
				gridView.setGrid(grid);
				gridView.setShared("Y".equalsIgnoreCase(rs.getString(idx++)));
				long id = rs.getLong(idx++);
				if(rs.wasNull())
				{
					gridView.setOwnerUser(null);
				}
				else
				{
					gridView.setOwnerUser(new SysUserProfile(id));
				}
				gridView.setAutoLoadAllRows("Y".equalsIgnoreCase(rs.getString(idx++)));
				gridView.setSystemUserID(rs.getLong(idx++));
				gridView.setTimestamp(rs.getTimestamp(idx++));
			}
		} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
		} finally {
			// 4. release all the variable used in the method.
			DbUtils.close(rs, stmt);
		}
		// 5. return the result
		return gridView;
	}		

	/** 
	 * Returns the shared GridViews of the grid and the current user's
	 * non-shared ones, with their descriptions
	 * 
	 * @param gridID 
	 * 		  ID of the grid 
	 * 
	 * @throws ServerArchipelException
	 * 
	 */
	@Override
	public ArrayList<GridView> getAllGridViewsForGrid(long gridID)throws ServerArchipelException {
		// 1. prepare all the variable used in the method.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		GridView gridView = null;
		ArrayList<GridView> gridViews = new ArrayList<>();
		// 2. try to do the operation of retriving all the object to a result set.
		try {
			String sqlStatement =
					  "SELECT gv.gridview_id, gv.shared_yn, gv.owneruser_id, gv.autoloadallrows_yn, gv.systemuser_id, gv.timestamp \n"
					+ "FROM gridview gv \n"
					+ "WHERE gv.grid_id = ? \n"
					+ "      AND ((gv.shared_yn = ? AND gv.owneruser_id = ?) OR gv.shared_yn = ?) \n"
					+ "ORDER BY gv.shared_yn, \n"
					+ "         (SELECT LOWER(gvd.description) FROM gridview_desc gvd WHERE gvd.gridview_id = gv.gridview_id AND gvd.language_id = ?) \n";
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;

			stmt.setLong(idx++,gridID);
			stmt.setString(idx++,"N");
			stmt.setLong(idx++,getSysUserID());
			stmt.setString(idx++,"Y");
			stmt.setLong(idx++,getSession().getCurrentLanguage().getID());
			rs = stmt.executeQuery();
			Grid grid = new Grid(gridID);
			//propagate the result
			while (rs.next()){				
				idx = 1;
				gridView = new GridView();
				gridView.setID(rs.getLong(idx++));
				gridView.setGrid(grid);
				gridView.setShared("Y".equalsIgnoreCase(rs.getString(idx++)));
				long id = rs.getLong(idx++);
				if(rs.wasNull())
				{
					gridView.setOwnerUser(null);
				}
				else
				{
					gridView.setOwnerUser(new SysUserProfile(id));
				}
				gridView.setAutoLoadAllRows("Y".equalsIgnoreCase(rs.getString(idx++)));
				gridView.setSystemUserID(rs.getLong(idx++));
				gridView.setTimestamp(rs.getTimestamp(idx++));
				gridView.setAllDescriptions(pdDescriptionObject.loadDescriptions(gridView.getID()));
				gridViews.add(gridView);
			}			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// 4. release all the variable used in the method.
			DbUtils.close(rs, stmt);
		}
		// 5. return the result
		return gridViews;
	}		
	
	/** 
	 * Returns all a user's non-shared GridViews for a specified grid
	 * 
	 * @param gridID 
	 * 		  GridID of the GridView details 
	 *
	 * @param ownerID
	 * 		  UserID of the owner of the GridView
     *
	 * @throws ServerArchipelException
	 * 
	 */
	@Override
	public ArrayList<GridView> getPersonalNonSharedGridViews(long gridID, long ownerID)throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GridView gridView = null;
        ArrayList<GridView> gridViews = new ArrayList<>();

        // 2. try to do the operation of retriving all the object to a result set.
        String sqlStatement = 
        		  "SELECT GV.GRIDVIEW_ID, GV.GRID_ID, GV.SHARED_YN, GV.OWNERUSER_ID, GV.AUTOLOADALLROWS_YN " 
        		+ "FROM GRIDVIEW GV " 
        		+ "WHERE GV.GRID_ID = ? "
        		+ "AND GV.SHARED_YN = 'N' "
        		+ "AND GV.OWNERUSER_ID = ?";

        try {
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, gridID);
	        stmt.setLong(2, ownerID);
	
	        rs = stmt.executeQuery();
	
	        // 3. copy the data from the result set to the user custom objects.
	        int index = 1;
	        while (rs.next()){
	            index = 1;
	
	            gridView = new GridView();
	            gridView.setID(rs.getLong(index++));
	            gridView.setGrid(new Grid(rs.getLong(index++)));
	            gridView.setShared("Y".equalsIgnoreCase(rs.getString(index++)));
	            // Like getGridViewsForGrid, a NULL owner would become a profile with ID 0; the
	            // WHERE clause on OWNERUSER_ID keeps NULL rows out here.
	            gridView.setOwnerUser(new SysUserProfile(rs.getLong(index++)));
	            gridView.setAutoLoadAllRows("Y".equalsIgnoreCase(rs.getString(index++)));
	            gridViews.add(gridView);
	        }
	    }
	    catch (Exception e)
	    {
	        ExceptionHandlerServer.handle(e);
	    }
	    finally
	    {
	        // 4. release all the variable used in the method.
	        DbUtils.close(rs, stmt);
	    }
        
        return gridViews;
	}

	@Override
	public GridView findGridViewByName(String description, long gridID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        GridView gridView = null;

        // 2. try to do the operation of retriving all the object to a result set.
        String sqlStatement = 
        		  "SELECT GV.GRIDVIEW_ID, GV.GRID_ID " 
        		+ "FROM GRIDVIEW GV, GRIDVIEW_DESC GVD "
        		+ "WHERE\n"
        		+ "GV.GRIDVIEW_ID = GVD.GRIDVIEW_ID\n"
        		+ "AND GV.GRID_ID  = ?\n"
        		+ "AND GV.OWNERUSER_ID = ?\n"
        		+ "AND GVD.DESCRIPTION = ?";

        try {
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, gridID);
	        stmt.setLong(2, getSession().getSysUserProfile().getID());
	        stmt.setString(3, description);
	
	        rs = stmt.executeQuery();
	
	        // 3. copy the data from the result set to the user custom objects.
	        int index = 1;
	        if (rs.next()){
	            index = 1;
	
	            gridView = new GridView();
	            gridView.setID(rs.getLong(index++));
	            gridView.setGrid(new Grid(rs.getLong(index++)));
	        }
	    }
	    catch (Exception e)
	    {
	        ExceptionHandlerServer.handle(e);
	        // On failure the handler is called and null is returned, the same result as no match.
	        return null;
	    }
	    finally
	    {
	        // 4. release all the variable used in the method.
	        DbUtils.close(rs, stmt);
	    }
        
        return gridView;
	}	
}
