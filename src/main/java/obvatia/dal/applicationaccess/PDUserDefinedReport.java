/*
 * Maps UserDefinedReport objects to USERDEFINEDRPT rows. The constructor supplies the SQL that the
 * base delegate runs for insert, update, load, delete and row locking, and the methods here bind
 * parameters and read columns by position. getCollection builds its own query, which is joined to
 * the report server cluster and adds the user-group link table only when the criteria filter on
 * "usergroup"; getDBColumnByProperty gives the column names for that filter. create and store
 * share createOrStore, which stamps the current user and time. After a create, the user-group
 * links are saved, and loadDetails later reloads them along with the cluster.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.applicationaccess.UserDefinedReport;
import obvatia.bl.applicationaccess.UserGroupPerUserDefinedRpt;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUserDefinedReport extends PersistenceDelegate<UserDefinedReport> implements IPDUserDefinedReport {

    /**
     * inits request strings
     */
    public PDUserDefinedReport() {
        //inits:
        CREATE = "insert into USERDEFINEDRPT (userdefinedrpt_id, description, rptfilename, systemuser_id, timestamp, reportservercluster_id, useasinvoiceappendix) values (?, ?, ?, ?, ?, ?, ?) ";
        STORE = "update USERDEFINEDRPT set description = ?, rptfilename = ?, systemuser_id = ?, timestamp = ?, reportservercluster_id = ?, useasinvoiceappendix = ? where userdefinedrpt_id = ? ";
        LOAD = "select userdefinedrpt_id, description, rptfilename, systemuser_id, timestamp, " +
                " \t\t\t reportservercluster_id, useasinvoiceappendix " +
                "  from USERDEFINEDRPT " +
                " where userdefinedrpt_id = ? ";
        REMOVE = "delete from USERDEFINEDRPT where userdefinedrpt_id = ? ";
        LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from USERDEFINEDRPT where userdefinedrpt_id = ?  for update";
    }

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = "SELECT distinct r.userdefinedrpt_id, r.description, r.rptfilename, " +
                    "\t\t\t\tr.systemuser_id,r.timestamp, r.reportservercluster_id,cl.description,cl.reporttype, " +
                    " \t\t\tr.useasinvoiceappendix " +
                    " FROM userdefinedrpt r  " +
                    "  left outer join reportservercluster cl on r.reportservercluster_id = cl.reportservercluster_id ";
            String sqlWhere = getSQLWhere(sc);
            // With a "usergroup" condition the link table g is added and joined on the report id;
            // otherwise "WHERE 0=0" is used so that any criteria can always be appended with AND.
            if (sc != null && sc.getConditionForField("usergroup") != null) {
                sqlStatement += ", usrgrpperuserdefinedrpt g WHERE r.userdefinedrpt_id=g.userdefinedrpt_id ";
            } else {
                sqlStatement += " WHERE 0=0 ";
            }
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Values are bound only when getSQLWhere produced a fragment, because otherwise the
            // statement has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }


            rs = stmt.executeQuery();
            // The fetch size serves only as the list's starting capacity.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // index ends up at 2, the first column after the id already read from column 1.
                int index = 1;
                index++;
                UserDefinedReport userdefinedrpt = new UserDefinedReport(id);
                userdefinedrpt.setDescription(rs.getString(index++));
                userdefinedrpt.setRptFileName(rs.getString(index++));
                userdefinedrpt.setSystemUserID(rs.getLong(index++));
                userdefinedrpt.setTimestamp(rs.getTimestamp(index++));
                long idCluster = rs.getLong(index++);
                // wasNull tells a NULL cluster id apart from 0. When it is NULL, the two joined
                // cluster columns are skipped so that index still reaches column 9. For example,
                // after column 6 is NULL, index goes from 7 to 9.
                if(!rs.wasNull ()){
                    ReportServerCluster cluster = new ReportServerCluster(idCluster);
                    cluster.setDescription(rs.getString(index++));
                    cluster.setReportType(rs.getInt(index++));
                    userdefinedrpt.setServerCluster(cluster);
                } else {
                    // skip the cluster description and report type columns
                    index += 2;
                }
                 // Only "Y", in any case, gives true; any other value, including NULL, gives
                 // false.
                 userdefinedrpt.setUseAsInvoiceAppendix("Y".equalsIgnoreCase(rs.getString(index++)));
                al.add(userdefinedrpt);

            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, UserDefinedReport po) throws Exception {
        int index = 1;
        UserDefinedReport userdefinedrpt = po;
        stmt.setLong(1, userdefinedrpt.getID());

        index++;

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            //skip ID
            index = 2;
            userdefinedrpt.setDescription(rs.getString(index++));
            userdefinedrpt.setRptFileName(rs.getString(index++));
            userdefinedrpt.setSystemUserID(rs.getLong(index++));
            userdefinedrpt.setTimestamp(rs.getTimestamp(index++));
            long  clusterId  = rs.getLong(index++) ;
            if(!rs.wasNull ()){
               userdefinedrpt.setServerCluster(new ReportServerCluster(clusterId));                
            }
            userdefinedrpt.setUseAsInvoiceAppendix("Y".equalsIgnoreCase(rs.getString(index++)));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(UserDefinedReport po) throws ServerArchipelException {
        UserDefinedReport report = po;
        // The user-group links are loaded by the report's id, and the cluster is loaded only if
        // loadInfo found a non-NULL cluster id.
        report.setUserGroups((ArrayList<UserGroupPerUserDefinedRpt>) genericLoadAll(report.getID(), UserGroupPerUserDefinedRpt.class));
        if(report.getServerCluster() != null)
            genericLoad(report.getServerCluster());
    }

    /**
     * On create, the next table id is bound as parameter 1 and written back to po so that
     * actionsAfterCreatePO can store children under it. On store, the id is bound last, parameter
     * 7, and 0 is returned.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        UserDefinedReport userdefinedrpt = (UserDefinedReport) po;

        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "USERDEFINEDRPT");
            stmt.setLong(index++, id);
            //set ID for child as well
            po.setID(id);
        }

        stmt.setString(index++, userdefinedrpt.getDescription());
        stmt.setString(index++, userdefinedrpt.getRptFileName());
        stmt.setLong(index++, sysUserID);
        // The stored user is sysUserID, not the report's own user id, and the timestamp is the
        // current time.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if(userdefinedrpt.getServerCluster() == null){
            // A missing cluster is written as a NUMERIC NULL, which getCollection and loadInfo
            // then detect with wasNull.
            stmt.setNull(index++, Types.NUMERIC);
        } else{
            stmt.setLong(index++, userdefinedrpt.getServerCluster().getID());
        }
        stmt.setString(index++, (userdefinedrpt.isUseAsInvoiceAppendix() ? "Y" : "N"));
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND, the same way a load reports
        // a missing row.
        if (!createOperation && rows == 0) // if it is StoreOperation
        {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, UserDefinedReport po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    protected void actionsAfterCreatePO(UserDefinedReport obj) throws ServerArchipelException {
        UserDefinedReport report = obj;
        // This runs after the insert, so the report id assigned in createOrStore is the key the
        // links are stored under.
        genericStoreAll(report.getID(), report.getUserGroups());
    }

    @Override
    public void store(PreparedStatement stmt, UserDefinedReport po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("usergroup")) {
            return "usergroup_id";
        } else if (property.equals("description")) {
            return "r.description";
        } else if (property.equals("rptFileName")) {
            return "r.rptfilename";
        } if (property.equals("reportClusterID")) {
            return "r.reportservercluster_id";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
}
