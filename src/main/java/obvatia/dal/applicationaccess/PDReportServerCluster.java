/*
 * Reads and writes report server clusters in the REPORTSERVERCLUSTER table through the
 * PersistenceDelegate base. The constructor fills the inherited SQL strings, and their parameter
 * order matches the binding in createOrStore and the reading in loadInfo. Boolean flags are stored
 * as "Y" or "N". After a create or store, connected dialogs are stored, report servers are
 * created, and a default cluster takes the default flag from all others. Before removal the
 * cluster's report servers are deleted. All SQL runs on the connection from
 * Transaction.getConnection(), and caught exceptions go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.ReportServer;
import obvatia.bl.applicationaccess.ReportServerCluster;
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
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDReportServerCluster extends PersistenceDelegate<ReportServerCluster> implements IPDReportServerCluster {

    public PDReportServerCluster() {
        // Seven parameters in column order with the id first, which is why createOrStore binds the
        // new id before any other value when creating.
        CREATE = "insert into REPORTSERVERCLUSTER"
                + " (reportservercluster_id, description, reporttype,  "
                + "  active, defaultservercluster, systemuser_id, timestamp) "
                + " values (" + getParams(7) + ")";

        // The id is the seventh parameter here, in the where clause, so createOrStore binds it
        // last when updating.
        STORE = "update REPORTSERVERCLUSTER  set description = ?, reporttype = ?, "
                + "  active = ?, defaultservercluster = ? , systemuser_id = ?, timestamp = ? "
                + " where reportservercluster_id = ? ";

        // Column 1 is the id, which loadInfo skips because the object already carries it.
        LOAD = "select reportservercluster_id, "
                + "  description, reporttype, "
                + "  active, defaultservercluster,  systemuser_id, timestamp "
                + " from REPORTSERVERCLUSTER where reportservercluster_id = ? ";

        REMOVE = "delete from REPORTSERVERCLUSTER where reportservercluster_id = ? ";

        // Locks the cluster row with for update and returns its last editing user and timestamp.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REPORTSERVERCLUSTER "
                + "where REPORTSERVERCLUSTER_ID = ? for update ";
    }

    /**
     * Builds the base select, appends the criteria from getSQLWhere with AND, binds variables only
     * when a where clause exists, and maps each row to a new ReportServerCluster; al stays null
     * until the query has run.
     */
    @Override
    public ArrayList<ReportServerCluster> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ReportServerCluster> al = null;

        try {
            // "where 0=0" is always true, so any criteria can be appended with a leading AND
            // without checking whether a where clause already exists.
            String sqlStatement = "SELECT rsc.reportservercluster_id ,  rsc.description, rsc.reporttype, "
                    + " rsc.active, rsc.defaultservercluster, rsc.systemuser_id, rsc.timestamp "
                    + " FROM  REPORTSERVERCLUSTER rsc where 0=0  ";

            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            // The fetch size is only a capacity hint; the list grows as rows are added.
            al = new ArrayList<ReportServerCluster>(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);

                ReportServerCluster reportservercluster = new ReportServerCluster(id);

                reportservercluster.setDescription(rs.getString(2));
                reportservercluster.setReportType(rs.getInt(3));
                // Only "Y" gives true; "N", null or any other value gives false.
                reportservercluster.setActive("Y".equals(rs.getString(4)));
                reportservercluster.setDefaultServerCluster("Y".equals(rs.getString(5)));
                reportservercluster.setSystemUserID(rs.getLong(6));
                reportservercluster.setTimestamp(rs.getTimestamp(7));
                al.add(reportservercluster);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Binds the object's id as the only LOAD parameter and copies columns 2 to 7 into the same
     * object; the statement belongs to the caller, so only the result set is closed here.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, ReportServerCluster po) throws Exception {
        ReportServerCluster reportservercluster = po;
        stmt.setLong(1, reportservercluster.getID());
        ResultSet rs = null;

        try {
            rs = stmt.executeQuery();

            // No row for the id becomes an SQLException carrying NO_DATA_FOUND as its SQL state.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            reportservercluster.setDescription(rs.getString(2));

            reportservercluster.setReportType(rs.getInt(3));

            reportservercluster.setActive("Y".equals(rs.getString(4)));

            reportservercluster.setDefaultServerCluster("Y".equals(rs.getString(5)));

            reportservercluster.setSystemUserID(rs.getLong(6));
            reportservercluster.setTimestamp(rs.getTimestamp(7));

        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Shared binding for insert and update, with index counting the placeholders. Create: id 1,
     * description 2, type 3, active 4, default 5, user 6, timestamp 7. Store: description 1
     * through timestamp 6, id 7. Returns the new id on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,
            boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        ReportServerCluster reportServerCluster = (ReportServerCluster) po;

        if (createOperation) {
            // The id comes from getTableNextID and is written back to po before the insert, so
            // later steps see it.
            id = getTableNextID(Transaction.getConnection(), "REPORTSERVERCLUSTER");
            stmt.setLong(index++, id);
            po.setID(id);
        }

        stmt.setString(index++, reportServerCluster.getDescription());
        stmt.setInt(index++, reportServerCluster.getReportType());
        stmt.setString(index++, reportServerCluster.isActive() ? "Y" : "N");
        stmt.setString(index++, reportServerCluster.isDefaultServerCluster() ? "Y" : "N");

        // A sysUserID of 0 keeps the user id already on the object; any other value overrides it.
        if (sysUserID == 0) {
            stmt.setLong(index++, reportServerCluster.getSystemUserID());
        } else {
            stmt.setLong(index++, sysUserID);
        }
        // The object's own timestamp is ignored; the row always gets the current time.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();

        // Only updates are checked: zero rows means the id no longer exists, reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ReportServerCluster po, long sysUserID)
            throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ReportServerCluster po, long sysUserID)
            throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * A new cluster gets the same follow-up work as a stored one.
     */
    @Override
    protected void actionsAfterCreatePO(ReportServerCluster obj)
            throws ServerArchipelException {
        actionsAfterStorePO(obj);
    }

    /**
     * Sets defaultservercluster to "N" on every other cluster that is currently "Y", stamping them
     * with the session user and the current time; the cluster rscID itself is not touched.
     * Limiting the update to "Y" rows leaves the timestamps of non-default clusters unchanged.
     */
    public void updateDefaultServerCluster(long rscID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        String sqlStatement;
        final java.sql.Timestamp timestamp = new java.sql.Timestamp(System.currentTimeMillis());
        try {
            // every other cluster loses the default flag
            sqlStatement = " update reportservercluster"
                    + " set defaultservercluster = ? ,  timestamp = ?, systemuser_id = ? "
                    + " WHERE reportservercluster_id   <>   ? AND defaultservercluster = ?  ";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setString(1, "N");
            stmt.setTimestamp(2, timestamp);
            stmt.setLong(3, getSession().getSysUserProfile().getID());
            stmt.setLong(4, rscID);
            stmt.setString(5, "Y");

            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closing is wrapped separately so a failure there also goes to the exception handler.
            try {
                DbUtils.close(stmt);

            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

    }

    /**
     * Points each dialog from getDialogsConnected at this cluster and stores it, then points each
     * report server from getAllReportServers at it and creates it with genericCreate.
     */
    @Override
    protected void actionsAfterStorePO(ReportServerCluster obj)
            throws ServerArchipelException {
        ReportServerCluster rsc = obj;
        if (rsc != null && rsc.getDialogsConnected() != null) {
            Iterator it = rsc.getDialogsConnected().iterator();
            while (it.hasNext()) {
                Dialogs dlg = (Dialogs) it.next();
                dlg.setReportServerCluster(rsc);
                genericStore(dlg);
            }
        }

        if (rsc != null && rsc.getAllReportServers() != null) {
            Iterator it = rsc.getAllReportServers().iterator();
            while (it.hasNext()) {
                ReportServer rs = (ReportServer) it.next();
                rs.setReportServerCluster(rsc);
                genericCreate(rs);
            }
        }

        // A null or non-default cluster leaves the other clusters' flags as they are.
        if (rsc == null || !rsc.isDefaultServerCluster()) {
            return;
        }
        updateDefaultServerCluster(rsc.getID());
    }

    @Override
    protected void actionsAfterRemovePO(long id) throws ServerArchipelException {
    }

    /**
     * Maps filter property names to columns under the rsc alias used in getCollection; names not
     * listed, such as "timestamp", throw IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("active")) {
            return "rsc.active";
        }
        if (property.equals("description")) {
            return "rsc.description";
        }
        if (property.equals("reporttype")) {
            return "rsc.reporttype";
        }
        if (property.equals("defaultservercluster")) {
            return "rsc.defaultservercluster";
        }
        if (property.equals("reportservercluster_id")) {
            return "rsc.reportservercluster_id";
        }

        throw new IllegalArgumentException("Wrong property : " + property);
    }

    /**
     * Returns false only when exactly one report server remains and either the cluster is default
     * or a dialog or user-defined report still references it. With isDefault the count includes
     * only servers of a cluster flagged "Y". Examples: count 1, not default, 2 dialogs → false;
     * count 2 → true; count 0 → true.
     */
    @Override
    public boolean canBeDisconected(long repServerClusterID, boolean isDefault) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long countReportServer = 0;
        try {

            String sqlStatement = "SELECT count (reportserver_id) from reportserver r, reportservercluster rsc "
                    + "  where r.reportservercluster_id = ? and r.reportservercluster_id = rsc.reportservercluster_id  ";
            if (isDefault) {
                sqlStatement = sqlStatement + " and rsc.defaultservercluster = 'Y'";
            }
            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, repServerClusterID);

            rs = stmt.executeQuery();

            if (rs.next()) {
                countReportServer = rs.getLong(1);
            }

            // the last report server stays while dialogs or user defined reports still use the cluster
            if (countReportServer == 1 && !isDefault) {
                // The first statement and result set are closed before the variables are reused,
                // so the finally block only has to close the second pair.
                DbUtils.close(stmt);
                if (rs != null) {
                    rs.close();
                }
                // union removes duplicate rows, so equal dialog and report counts give a single
                // row; the loop checks every row returned.
                sqlStatement = " SELECT count (*) from dialogs d where d.reportservercluster_id = ? "
                        + " union " + " SELECT count (*) from userdefinedrpt u where u.reportservercluster_id = ? ";

                stmt = con.prepareStatement(sqlStatement);
                stmt.setLong(1, repServerClusterID);
                stmt.setLong(2, repServerClusterID);
                rs = stmt.executeQuery();

                
                while (rs.next()) {
                    if (rs.getLong(1) >= 1) {
                        return false;
                    }
                }
            }
            
            // The default cluster keeps its last report server whether or not anything references
            // it.
            if(countReportServer == 1 && isDefault){
                return false;
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {

            DbUtils.close(rs, stmt);
        }
        return true;
    }
    
    /**
     * Not a real count: returns 1 as soon as any cluster is flagged "Y", and -1 otherwise.
     */
    @Override
    public long countRSCDefault() throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long countDefault = -1;
        try
        {
            String sqlStatement = "SELECT 1 from reportservercluster r where  r.defaultservercluster = ? ";
            stmt = con.prepareStatement(sqlStatement);
            
            stmt.setString(1, "Y");
            
            rs = stmt.executeQuery();
            
           if(rs.next()){            
                return 1;      
           }                
        }
        catch (Exception e) 
        {
            ExceptionHandlerServer.handle(e);
        } 
        finally 
        {

            DbUtils.close(rs, stmt);
        }
        return countDefault;
    }

    /**
     * The cluster's report servers are deleted before the cluster row so that no reportserver row
     * is left with a removed cluster's id.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        removeConnectedReportServers(id);
    }

    /**
     * Deletes every report server with this parent id; finding none is not an error.
     */
    private void removeConnectedReportServers(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(" delete from reportserver rs where rs.reportservercluster_id = ? ");
            stmt.setLong(1, parentID);
            stmt.execute();
        } catch (SQLException sqle) {
            ExceptionHandlerServer.handle(sqle);
        }  finally {
            DbUtils.close(stmt);
        }
    }
}
