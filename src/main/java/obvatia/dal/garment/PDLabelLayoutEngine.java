/*
 * Keeps which print engine serves each label layout in each plant, in the LABELLAYOUTENGINE table,
 * where layout, print engine and plant together identify a row. It also answers lookups needed for
 * label printing. The constructor gives insert, update and delete SQL to the PDPOChild base, and
 * create, store and remove bind parameters in the column order of those statements. Read methods
 * take the connection from Transaction and pass failures to ExceptionHandlerServer. If that
 * handler returns instead of throwing, they fall back to null, -1 or an empty map.
 * getORSLabelLayoutID chooses a layout from the customer's delivery layout, the business unit's
 * production layout or the V_UNIQUEORPACK view, depending on item status and a system setting.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrintEngine;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.LabelLayoutEngine;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLabelLayoutEngine extends  PDPOChild<LabelLayoutEngine> implements IPDLabelLayoutEngine
{
    /**
     * Read only by getORSLabelLayoutID, for the PACKLABELPRINTING setting.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    public PDLabelLayoutEngine(){
	 super("insert into LABELLAYOUTENGINE "
			 + "(labellayout_id, labelprintengine_id, plant_id, defaultlabellayoutengine, systemuser_id, timestamp "
			 + "\t, interfacecode) values (?, ?, ?, ?, ?, ?, ?)",

     	"update LABELLAYOUTENGINE set defaultlabellayoutengine = ?, systemuser_id = ?, "
     	+ "	timestamp = ?, interfacecode = ? where labellayout_id = ? and labelprintengine_id = ? and plant_id = ? ",

	 	"delete from LABELLAYOUTENGINE where labellayout_id = ? and labelprintengine_id = ? and plant_id = ? ");

	 // LOAD filters by layout alone, so it spans all plants; loadAll uses its own plant-restricted
	 // query instead. REMOVE_ALL likewise deletes the layout's rows in every plant.
	 LOAD = "select labellayout_id, labelprintengine_id, plant_id, defaultlabellayoutengine, systemuser_id, timestamp, " +
			 "interfacecode from labellayoutengine where labellayout_id = ? ";
	 REMOVE_ALL = "delete from LABELLAYOUTENGINE where labellayout_id = ? ";
    }

    /**
     * Returns only the rows for the current business unit's plant. The SELECT lists plant_id
     * before labelprintengine_id, so column 2 is the plant and column 3 the engine, unlike LOAD.
     * The result is null if the handler returns after a failure before the list is built.
     */
    @Override
	public ArrayList loadAll(long labelLayoutID) throws ServerArchipelException {

	Connection con = Transaction.getConnection();
	PreparedStatement stmt = null;
	ResultSet rs = null;
	ArrayList al = null;

	try {

		String sqlStatement = "SELECT labellayout_id ,plant_id ,labelprintengine_id , "
				+ "defaultlabellayoutengine ,systemuser_id ,timestamp ,interfacecode "
		  		+ "  FROM labellayoutengine  WHERE labellayout_id = ? and plant_id = ? ";

		  stmt = con.prepareStatement(sqlStatement);

		  stmt.setLong(1, labelLayoutID);
		  stmt.setLong(2, getSession().getCurrentBusinessUnit().getPlant().getID());

		  rs = stmt.executeQuery();
		  // getFetchSize is only a capacity hint here; a value of 0 still gives a working list.
		  al = new ArrayList(rs.getFetchSize());

		  while (rs.next())
		  {
			  long printengine_id = rs.getLong(3);
	         LabelLayoutEngine le = new LabelLayoutEngine(printengine_id);
	         le.setLabelLayout(new LabelLayout(rs.getLong(1)));
	         le.setPlant(new Plant(rs.getLong(2)));
	         LabelPrintEngine lpe = new LabelPrintEngine(printengine_id);
	         genericLoadInfo(lpe);
	         le.setLabelPrintEngine(lpe);
	         // The flag is stored as "Y"/"N"; any other value, including null, reads as false.
	         le.setDefaultLabelLayoutEngine("Y".equals(rs.getString(4)));
	         le.setSystemUserID(rs.getLong(5));
	         le.setTimestamp(rs.getTimestamp(6));
	         le.setInterfaceCode(rs.getString(7));
	         al.add(le);
		  }
	}
	catch (Exception e) {
		ExceptionHandlerServer.handle(e);
	} finally {
	   DbUtils.close(rs, stmt);
	}

	return al;
    }

    @Override
	public void load(LabelLayoutEngine po) throws ServerArchipelException
    {
//	Currently not needed!!
    }

    /**
     * Shares binding between insert and update by moving the three key columns around the common
     * fields. The insert binds layout, engine and plant at 1 to 3, then default, user, timestamp
     * and interface code at 4 to 7. The update binds default, user, timestamp and interface code
     * at 1 to 4, then layout, engine and plant at 5 to 7. The id stays 0 because the key is
     * composite and no id is generated.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {

        long id = 0;
        int rows;

        int index = 1;

        LabelLayoutEngine labellayoutengine = (LabelLayoutEngine) po;

        if (createOperation) 
        {
	    	stmt.setLong(index++, labellayoutengine.getLabelLayout().getID());
	    	stmt.setLong(index++, labellayoutengine.getLabelPrintEngine().getID());
	    	stmt.setLong(index++, labellayoutengine.getPlant().getID());
        }
		stmt.setString(index++, labellayoutengine.isDefaultLabelLayoutEngine() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
		// The timestamp comes from the server clock at write time, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, labellayoutengine.getInterfaceCode());

        if (!createOperation) 
        {
	    	stmt.setLong(index++, labellayoutengine.getLabelLayout().getID());
	    	stmt.setLong(index++, labellayoutengine.getLabelPrintEngine().getID());
	    	stmt.setLong(index++, labellayoutengine.getPlant().getID());
        }

        rows = stmt.executeUpdate();

        // Only an update is checked: zero affected rows becomes an SQLException carrying the
        // NO_DATA_FOUND code.
        if (!createOperation && rows == 0) { // database does not contain current row
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;

    }

    @Override
    public long create(PreparedStatement stmt, long parentID, LabelLayoutEngine po, long sysUserID) throws SQLException {

        // parentID is ignored; all key values come from the object itself.
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID,  LabelLayoutEngine po, long sysUserID) throws SQLException {

        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
	public long getParentID(PersistentObject po) {
	LabelLayoutEngine labellayoutengine = (LabelLayoutEngine) po;

	return labellayoutengine.getLabelLayout().getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        return "PDLabelLayoutEngine";
    }

    /**
     * The layout key is bound from parentID rather than from the object's layout. The execute
     * result is not checked, so deleting a missing row passes silently.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID,  LabelLayoutEngine po) throws SQLException {

   		LabelLayoutEngine le = po;

        stmt.setLong (1, parentID);
        stmt.setLong (2, le.getLabelPrintEngine().getID());
        stmt.setLong (3, le.getPlant().getID());

        stmt.execute();

    }

	/**
	 * The join to BUSINESSUNIT turns the business unit into its plant. The method returns the
	 * first row's code, which may itself be null, or null when no row matches.
	 */
	@Override
	public String getInterfaceCode(long labelLayoutID, long businessUnitID, long labelPrintEngineID) throws ServerArchipelException
	{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		  
		try {

			String sqlStatement = 
					"select LLE.INTERFACECODE " 
					+ "from LABELLAYOUTENGINE LLE, BUSINESSUNIT BU " 
					+ "where LLE.LABELLAYOUT_ID = ? and LLE.LABELPRINTENGINE_ID = ? "
					+ "and LLE.PLANT_ID = BU.PLANT_ID and BU.BUSINESSUNIT_ID = ? " ;

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong (1, labelLayoutID);
			stmt.setLong (2, labelPrintEngineID);
			
			stmt.setLong (3, businessUnitID);   
		  
			rs = stmt.executeQuery();
	  
			if (!rs.next()) {
				return null;
			}
			else {
				return rs.getString(1);
			}
	  
		} 
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return null;
	}

	/**
	 * Returns -1 when the view has no row for the item.
	 */
	@Override
	public long getORSCustomer(UniqueItemPool ui) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			String sql = "SELECT v.customer_id FROM V_UNIQUEORPACK V WHERE V.uniqueitem_id = ?";
			stmt = con.prepareStatement(sql);
			stmt.setLong(1, ui.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) return -1l;
			else return rs.getLong(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return -1l;
	}

	/**
	 * Cases are tried in order. If the item has status "40" of group "OR" and the customer list
	 * has a delivery layout with id > 0, that layout wins. Otherwise, if PACKLABELPRINTING > 0 and
	 * the status is "20", the business unit's production layout is used when its id is > 0.
	 * Anything else falls to the view query. For example, with the setting at 0 and status "20",
	 * the view query runs. -1 means the view had no row.
	 */
	@Override
	public long getORSLabelLayoutID(UniqueItemPool ui, ProductListPerCustomer plpc) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sql;

			sql = "SELECT v.labellayout_id FROM V_UNIQUEORPACK V WHERE V.uniqueitem_id = ?";
			int settingPackLabelPrinting = systemSettingsAndModulesMgr.getIntSettingValue("PACKLABELPRINTING");
			long statusAssambled = super.appServerCache.getStatusID("OR", "20", getSession().getLocale());
			long statusDelivered = super.appServerCache.getStatusID("OR", "40", getSession().getLocale());

			if(plpc.getDeliveryLabelLayout() != null && plpc.getDeliveryLabelLayout().getID() > 0
					&& ui.getStatus().getID() == statusDelivered){

				return  plpc.getDeliveryLabelLayout().getID();
			}
			else if(settingPackLabelPrinting > 0 && ui.getStatus().getID() == statusAssambled) {

				if(getSession().getCurrentBusinessUnit().getOrProductionLabelLayout() != null
				&& getSession().getCurrentBusinessUnit().getOrProductionLabelLayout().getID() > 0)
					return getSession().getCurrentBusinessUnit().getOrProductionLabelLayout().getID();

				// If no layout is defined for b.unit - proceed with the pack layout
				stmt = con.prepareStatement(sql);
				stmt.setLong(1, ui.getID());
				rs = stmt.executeQuery();

				if(rs.next()) return rs.getLong(1);
				else return -1l;

			}
			else {
				stmt = con.prepareStatement(sql);
				stmt.setLong(1, ui.getID());
				rs = stmt.executeQuery();

				if (!rs.next()) return -1l;
				else return rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return -1l;
	}

	/**
	 * Map keyed by layout id; layouts with no row for this engine and plant are simply absent, and
	 * a repeated key keeps the last value read.
	 */
	@Override
	public Map<Long, String> getInterfaceCodeForLabelLayouts(List<Long> labelLAyoutIDList, long labelPrintEngineID)
			throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<Long, String> interfaceCodeForLabelLayoutMap = new HashMap<>();

		try {

			String sqlStatement =
					"select LLE.LABELLAYOUT_ID, nvl(LLE.INTERFACECODE, '')\n" +
							"from LABELLAYOUTENGINE LLE\n" +
							"where LLE.LABELPRINTENGINE_ID = ?\n" +
							"and LLE.PLANT_ID = ?\n" +
							"and " + prepareConditionsForSqlInSplitted("LLE.LABELLAYOUT_ID", labelLAyoutIDList.size()) ;

			stmt = con.prepareStatement(sqlStatement);

			int idx = 1;
			stmt.setLong(idx++, labelPrintEngineID);
			// This uses the session's current plant id, whereas loadAll takes the plant from the
			// current business unit.
			stmt.setLong(idx++, getSession().getCurrentPlantID());

			for(Long lleID : labelLAyoutIDList) {
				stmt.setLong(idx++, lleID);
			}

			rs = stmt.executeQuery();

			while (rs.next()) {
				idx = 1;
				// Java evaluates arguments left to right, so getLong reads column 1 as the key
				// before getString reads column 2. idx is reset to 1 for each row.
				interfaceCodeForLabelLayoutMap.put(rs.getLong(idx++), rs.getString(idx));
			}

		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return interfaceCodeForLabelLayoutMap;
	}
}
