/*
 * Stores one FlexibleStorage row per flexible storage location in FLEXIBLESTORAGE, using the
 * location id both as the parent id and as the row key. The insert, update and delete strings go
 * to the parent class at construction, and createOrStore binds values in the column order they
 * list. Loading reads the row with readDataIntoObject. loadDetails then completes the distribution
 * point and adds the department and customer found through the department and customer delegates.
 * Extra helpers test whether a location has a storage row and delete a row by location id.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.FlexibleStorage;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for FlexibleStorage
 * 
 */
@Repository
public final class PDFlexibleStorage extends PDPOChild<FlexibleStorage> implements IPDFlexibleStorage {

    /**
     * Resolves the department that owns a distribution point during loadDetails.
     */
    private IPDDepartment pdDepartment;
    
    /**
     * Loads reduced customer data for the department's customer during loadDetails.
     */
    private IPDCustomer pdCustomer;
    
    /**
     * Number of columns in the insert, and thus the number of placeholders getParams builds for
     * it.
     */
    public static final int NO_OF_COLUMNS = 6;

    public PDFlexibleStorage() {
        // The SQL strings must reach the parent constructor before any instance code runs, so they
        // come from static methods; LOAD is set afterwards.
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * Returns an empty list, not null, when no row matches the parent location id.
     */
    public ArrayList<FlexibleStorage> loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<FlexibleStorage> al = new ArrayList<FlexibleStorage>();
        try {
            String loadAll = getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            while (rs.next()) {
                int index = 1;
                // Column 1 is the location id, used as the object's id; readDataIntoObject
                // continues from column 2.
                FlexibleStorage flexiblestorage = new FlexibleStorage(rs.getLong(index++));
                readDataIntoObject(rs, flexiblestorage, index);
                loadDetails(flexiblestorage);
                al.add(flexiblestorage);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }
        return al;
    }

    public void load(FlexibleStorage flexiblestorage) throws ServerArchipelException {
        load(flexiblestorage, true);
    }

    /**
     * When no row matches and logNoDataFoundException is true, an SQLException with NO_DATA_FOUND
     * is raised and passed to the handler; with false the object is left unchanged.
     */
    public void load(FlexibleStorage flexiblestorage, boolean logNoDataFoundException) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, flexiblestorage.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // The id column is skipped because the object already carries it.
                index = 2;
                readDataIntoObject(rs, flexiblestorage, index);
                loadDetails(flexiblestorage);
            } else // not needed since it is just after rs.next()
                if (!rs.next() && logNoDataFoundException)
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    public void loadDetails(FlexibleStorage obj) throws ServerArchipelException{
        FlexibleStorage flexibleStorage = obj;
        // The distribution point, department and customer are resolved in that order, since each
        // lookup needs the id from the one before.
        genericLoadInfo(flexibleStorage.getDistributionPoint());        
        
        if (flexibleStorage.getDistributionPoint()!= null){ 
        	flexibleStorage.setDepartment(pdDepartment.getDepartmentForDistributionPointId(flexibleStorage.getDistributionPoint().getID()));
            // The customer is only loaded when the department was found and refers to a customer;
            // otherwise the customer field keeps its previous value.
            if (flexibleStorage.getDepartment() != null && flexibleStorage.getDepartment().getCustomer() != null)
            	flexibleStorage.setCustomer(pdCustomer.getCustomerMinimalInfo(flexibleStorage.getDepartment().getCustomer().getID()));        
        }
        
    }

    /**
     * On create, the storage takes the parent location id as its own id and binds it first. On
     * update, the id goes last, at index 6, to match the update's where clause.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, FlexibleStorage flexiblestorage, long sysUserID,
        boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            flexiblestorage.setID(parentID);
            stmt.setLong(index++, flexiblestorage.getID());
        }
        stmt.setLong(index++, flexiblestorage.getDistributionPoint().getID());        
        stmt.setString(index++, flexiblestorage.getItemDescription());        
        stmt.setTimestamp(index++, flexiblestorage.getStorageTimestamp());
        stmt.setLong(index++, sysUserID);
        // The row timestamp is the current local time, while STORAGETIMESTAMP comes from the
        // object.
        stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
        if (!createOperation)
            stmt.setLong(index, flexiblestorage.getID());
        int rows = stmt.executeUpdate();
        // An update matching no row raises NO_DATA_FOUND; the return value is 0 in every case
        // because no id is generated.
        if (!createOperation && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    public long create(PreparedStatement stmt, long parentID, FlexibleStorage flexiblestorage, long sysUserID)
        throws SQLException {
        return createOrStore(stmt, parentID, flexiblestorage, sysUserID, true);
    }

    public void store(PreparedStatement stmt, long parentID, FlexibleStorage flexiblestorage, long sysUserID)
        throws SQLException {
        createOrStore(stmt, parentID, flexiblestorage, sysUserID, false);
    }

    /**
     * The parent is the flexible storage location, whose id is also this object's key.
     */
    public long getParentID(PersistentObject po) {
        FlexibleStorage flexiblestorage = (FlexibleStorage)po;
        return flexiblestorage.getFlexibleStorageLocation().getID();
    }

    public String getErrorMessage(PersistentObject po) {
        FlexibleStorage flexiblestorage = (FlexibleStorage)po;
        // The distribution point is added through its string form; the two surrounding texts come
        // from the resource bundle.
        return getResourceBundle().getString("flexible_Storage") +
            " " + flexiblestorage.getItemDescription() + " "
            + flexiblestorage.getDistributionPoint() + " "
            + getResourceBundle().getString("cannot_be_saved_1");
    }

    /**
     * Identical to the single-record query; both filter only by location id.
     */
    private static String getSQLSelectAll() {
        return " select FLEXIBLESTORAGELOCATION_ID, DISTRIBUTIONPOINT_ID, ITEMDESCRIPTION, STORAGETIMESTAMP, SYSTEMUSER_ID, TIMESTAMP " +
            " from FLEXIBLESTORAGE " +
            " where FLEXIBLESTORAGELOCATION_ID = ?  ";
    }

    private static String getSQLSelectOneRecord() {        
        return " select FLEXIBLESTORAGELOCATION_ID, DISTRIBUTIONPOINT_ID, ITEMDESCRIPTION, STORAGETIMESTAMP, SYSTEMUSER_ID, TIMESTAMP " +
        		" from FLEXIBLESTORAGE " + 
        		" where FLEXIBLESTORAGELOCATION_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into FLEXIBLESTORAGE " +
            " (FLEXIBLESTORAGELOCATION_ID, DISTRIBUTIONPOINT_ID, ITEMDESCRIPTION, STORAGETIMESTAMP, SYSTEMUSER_ID, TIMESTAMP ) " +
            " values ( " + getParams(NO_OF_COLUMNS) + " )";
    }

    private static String getSQLUpdate() {
        return " update FLEXIBLESTORAGE " +
            " set  DISTRIBUTIONPOINT_ID = ?, ITEMDESCRIPTION = ?, STORAGETIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
            " where FLEXIBLESTORAGELOCATION_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from FLEXIBLESTORAGE where FLEXIBLESTORAGELOCATION_ID = ? ";
    }

    /**
     * Reads five consecutive columns starting at idx and returns the next unread index; for
     * example, idx 2 reads columns 2 to 6 and returns 7.
     */
    public int readDataIntoObject(ResultSet rs, FlexibleStorage po, int idx) throws SQLException {
        FlexibleStorage flexibleStorage = po;
        flexibleStorage.setDistributionPoint(new DistributionPoint(rs.getLong(idx++)));        
        flexibleStorage.setItemDescription(rs.getString(idx++));
        flexibleStorage.setStorageTimestamp(rs.getTimestamp(idx++));
        flexibleStorage.setSystemUserID(rs.getLong(idx++));
        flexibleStorage.setTimestamp(rs.getTimestamp(idx++));
        return idx;
    }

    /**
     * True when at least one row exists for the location; if the handler returns after an
     * SQLException, false is returned.
     */
    public boolean existsFlexStorageForLocation(long flexibleStorageLocID) throws ServerArchipelException
    {
        String sqlStatement =
            " select 1\r\n" + 
            "          from FLEXIBLESTORAGE FS\r\n" + 
            "         where FS.FLEXIBLESTORAGELOCATION_ID = ? ";
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, flexibleStorageLocID);
            rs = stmt.executeQuery();
            return rs.next();
        }
        catch (SQLException e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return false;
    }


     /**
      * Deletes by location id without checking how many rows were removed, so a missing row is not
      * reported.
      */
     public void remove(long id) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try
        {
            stmt = con.prepareStatement(getSQLDelete());
            stmt.setLong(1, id);            
            stmt.execute();
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {            
            DbUtils.close(stmt);
        }
    }
     

}
