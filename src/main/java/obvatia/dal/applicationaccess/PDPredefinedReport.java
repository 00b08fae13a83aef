/*
 * Reads and writes rows of the PREDEFINEDREPORT table, each linking a dialog to a report file with
 * descriptions in three languages. The constructor hands the base class its insert, update,
 * delete, single-row select and lock statements. create and store share createOrStore, which
 * stamps every write with the given user id and the current time. getCollection builds a filtered
 * list from SelectionCriteria, and loadInfo fills an object that already carries its id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for PredefinedReport object;
 * This PD is able to select, insert,update, delete a PredefinedReport.
 */
@Repository
public final class PDPredefinedReport extends PersistenceDelegate<PredefinedReport> implements IPDPredefinedReport {

    public PDPredefinedReport() {
        this.CREATE = getSQLInsert();
        this.STORE = getSQLUpdate();
        this.REMOVE = getSQLDelete();
        this.LOAD = getSQLSelectOneRecord();
        // This statement locks the row and reads only its user id and timestamp.
        this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<PredefinedReport> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<PredefinedReport> al = null;

        try {
            // The select ends in "where 0=0", so criteria can be appended with AND. No ORDER BY is
            // added, so row order is whatever the database returns.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                // Variables are bound only when a clause was added, matching the placeholders that
                // getSQLWhere produced.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<PredefinedReport>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 1;//because the first one is for id and was read already
                ++index;
                PredefinedReport predefinedreport = new PredefinedReport(id);
                predefinedreport.setDialogs(new Dialogs(rs.getLong(index++)));
                predefinedreport.setRptFileName(rs.getString(index++));
                predefinedreport.setNlDescription(rs.getString(index++));
                predefinedreport.setEnDescription(rs.getString(index++));
                predefinedreport.setGeDescription(rs.getString(index++));
                predefinedreport.setSystemUserID(rs.getLong(index++));
                predefinedreport.setTimestamp(rs.getTimestamp(index++));
                al.add(predefinedreport);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The id is bound as the only parameter of the single-row select; a missing row raises
     * NoDataFoundException naming the id.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PredefinedReport po)
            throws Exception {
        int index = 1;
        PredefinedReport predefinedreport = po;
        stmt.setLong(1, predefinedreport.getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new NoDataFoundException("No data found while searching in table PREDEFINEDREPORT for id " + predefinedreport.getID(), "");
            }
            // Column 1 is PREDEFINEDREPORT_ID, which the object already has, so reading starts at
            // DIALOG_ID in column 2 and ends at TIMESTAMP in column 8.
            index = 2;
            predefinedreport.setDialogs(new Dialogs(rs.getLong(index++)));
            predefinedreport.setRptFileName(rs.getString(index++));
            predefinedreport.setNlDescription(rs.getString(index++));
            predefinedreport.setEnDescription(rs.getString(index++));
            predefinedreport.setGeDescription(rs.getString(index++));
            predefinedreport.setSystemUserID(rs.getLong(index++));
            predefinedreport.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(PredefinedReport po) throws ServerArchipelException {
        PredefinedReport predefinedreport = po;
        // Only the linked Dialogs object is loaded further; the report's own columns come from
        // loadInfo.
        genericLoadInfo(predefinedreport.getDialogs());
    }

    /**
     * On create the new id goes into parameter 1 and index moves to 2, so DIALOG_ID through
     * TIMESTAMP take parameters 2 to 8 of the insert. On store index stays at 1, so those columns
     * take 1 to 7 and the id takes 8 for the WHERE clause. The return value is the new id on
     * create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        PredefinedReport predefinedreport = (PredefinedReport) po;
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "PREDEFINEDREPORT");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The new id is written onto the object before binding, so after create the caller's
            // instance carries its key.
            predefinedreport.setID(id);
            stmt.setLong(1, predefinedreport.getID());
            ++index;
        }
        stmt.setLong(index++, predefinedreport.getDialogs().getID());
        stmt.setString(index++, predefinedreport.getRptFileName());
        stmt.setString(index++, predefinedreport.getNlDescription());
        stmt.setString(index++, predefinedreport.getEnDescription());
        stmt.setString(index++, predefinedreport.getGeDescription());
        // SYSTEMUSER_ID comes from the sysUserID argument, not from the object, and TIMESTAMP is
        // always the current server time. Each create or store therefore records who wrote the row
        // and when.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        long rows = stmt.executeUpdate();
        // An update that changed no row means the id does not exist, and it is reported as
        // NO_DATA_FOUND.
        if (!createOperation) {
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, PredefinedReport po, long sysUserID)
            throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, PredefinedReport po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Maps SelectionCriteria property names to column names for the WHERE clause. Only the dialog,
     * file name and description properties are accepted; any other name throws
     * IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("dialogs")) {
            return "DIALOG_ID";
        } else if (property.equals("rptFileName")) {
            return "rptFileName";
        } else if (property.equals("enDescription")) {
            return "enDescription";
        } else if (property.equals("nlDescription")) {
            return "nlDescription";
        } else if (property.equals("geDescription")) {
            return "geDescription";
        } else {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    private static String getSQLSelectAll() {
        return "select PREDEFINEDREPORT_ID, DIALOG_ID, RPTFILENAME, NLDESCRIPTION, ENDESCRIPTION, GEDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from PREDEFINEDREPORT where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select PREDEFINEDREPORT_ID, DIALOG_ID, RPTFILENAME, NLDESCRIPTION, ENDESCRIPTION, GEDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from PREDEFINEDREPORT where PREDEFINEDREPORT_ID = ?";
    }

    private static String getSQLInsert() {
        // getParams(8) supplies the placeholders for the eight listed columns, in the order
        // createOrStore binds them.
        return "insert into PREDEFINEDREPORT (PREDEFINEDREPORT_ID, DIALOG_ID, RPTFILENAME, NLDESCRIPTION, ENDESCRIPTION, GEDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(8) + " )";
    }

    private static String getSQLUpdate() {
        return "update PREDEFINEDREPORT set DIALOG_ID = ?, RPTFILENAME = ?, NLDESCRIPTION = ?, ENDESCRIPTION = ?, GEDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PREDEFINEDREPORT_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from PREDEFINEDREPORT where PREDEFINEDREPORT_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from PREDEFINEDREPORT where PREDEFINEDREPORT_ID = ? for update ";
    }
}
