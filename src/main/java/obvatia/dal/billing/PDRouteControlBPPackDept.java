/*
 * Maps rows of table ROUTECONTROLBPPACKDEPT, one per route control and plant department pair, to
 * RouteControlBPPackDept objects and back, and tracks the bulk packing status of each pair. The
 * static getSQL methods build the generic statements that the constructor stores in inherited
 * fields, and loadInfo and createOrStore bind values into statements passed in by the caller. The
 * other public methods prepare their own SQL on the connection from Transaction.getConnection to
 * seed rows, move the status through its values and summarize it per route control. The merge
 * writes new rows with status 1, updatePackingStatusInProgress sets 2, completePacking sets 3, or
 * 4 when completed short, and updateBulkPackingStatus sets a 3 back to 2 when quantities are short
 * again. Methods that prepare their own statements pass failures to ExceptionHandlerServer.handle,
 * while loadInfo, createOrStore, create and store let SQLException reach their caller.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlBPPackDept;
import obvatia.bl.plant.PlantDepartment;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Data Access Layer, persistence delegate for table ROUTECONTROLBPPACKDEPT
 */
@Repository
public final class PDRouteControlBPPackDept extends PersistenceDelegate<RouteControlBPPackDept> implements IPDRouteControlBPPackDept {
	
    /**
     * Fills the inherited statement fields once per instance, so every create, store, remove, load
     * and lock uses the fixed SQL below, keyed on ROUTECONTROL_ID and PLANTDEPARTMENT_ID.
     */
    public PDRouteControlBPPackDept() {
        super();
        CREATE  = getSQLInsert();
        STORE   = getSQLUpdate();
        REMOVE  = getSQLDelete();
        LOAD    = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }
	
    /**
     * Returns all rows matching the selection criteria, building each object from the eight
     * columns of getSQLSelectAll in their listed order. If ExceptionHandlerServer.handle returns
     * normally, the rows gathered so far are returned rather than an exception.
     */
    public ArrayList<RouteControlBPPackDept> getCollection(SelectionCriteria sc) throws ServerArchipelException {
	
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<RouteControlBPPackDept> al = new ArrayList<RouteControlBPPackDept>();
	
        try {
            String sqlStatement  = getSQLSelectAll();
            // getSQLSelectAll ends in "where 0 = 0", so a criteria clause can always be appended
            // with AND; a null clause leaves the query unfiltered.
            String sqlWhere = getSQLWhere(sc);
            if ( sqlWhere != null ) {
                sqlStatement += " AND " + sqlWhere;
            }
	
            stmt = con.prepareStatement (sqlStatement);
	
            // Variables are bound only when a clause was added, because without one the statement
            // has no placeholders to fill.
            if ( sqlWhere != null ) {
                doBindVariables(stmt, sc);
            }
	
            rs = stmt.executeQuery();
	
            while (rs.next()) {
                // The index restarts at 1 for every row, and each read advances it, so the setters
                // below must follow the select list order exactly.
                int index = 1;

                RouteControlBPPackDept routeControlBPPackDept = new RouteControlBPPackDept();
                // Only the IDs of the route control and plant department are set here; their other
                // fields are not read by this query.
                routeControlBPPackDept.setRouteControl(new RouteControl(rs.getLong(index++)));
                routeControlBPPackDept.setPlantDepartment(new PlantDepartment(rs.getLong(index++)));
                Timestamp timestamp = rs.getTimestamp(index++);
                // wasNull refers to the column read just before it, so it must directly follow
                // getTimestamp; a SQL null start becomes a null LocalDateTime instead of a
                // conversion of a null Timestamp.
                if (rs.wasNull()) {
                    routeControlBPPackDept.setBulkPackingStart(null);
                } else {
                    routeControlBPPackDept.setBulkPackingStart(timestamp.toLocalDateTime());
                }
                timestamp = rs.getTimestamp(index++);
                if (rs.wasNull()) {
                    routeControlBPPackDept.setBulkPackingEnd(null);
                } else {
                    routeControlBPPackDept.setBulkPackingEnd(timestamp.toLocalDateTime());
                }
                routeControlBPPackDept.setBulkPackedSystemUserID(rs.getLong(index++));
                routeControlBPPackDept.setBulkPackingStatus(rs.getInt(index++));
                routeControlBPPackDept.setSystemUserID(rs.getLong(index++));
                // The row timestamp is kept as a Timestamp, not converted, and is the last column,
                // so index is read without incrementing.
                routeControlBPPackDept.setTimestamp(rs.getTimestamp(index));

                al.add(routeControlBPPackDept);
            }
	
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closes the result set and statement but not the connection, which belongs to the
            // surrounding Transaction.
            DbUtils.close(rs, stmt);
        }
        return al;
    }
	
    /**
     * Binds the two key parts as parameters 1 and 2, runs the statement and copies the non-key
     * columns into the given object. A missing row raises SQLException with
     * ExceptionHandlerServer.NO_DATA_FOUND as its vendor code.
     */
    public void loadInfo(PreparedStatement stmt, RouteControlBPPackDept routeControlBPPackDept) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(1,routeControlBPPackDept.getRouteControl().getID());
            stmt.setLong(2,routeControlBPPackDept.getPlantDepartment().getID());

            rs = stmt.executeQuery();
            if (rs.next()) {
                // Columns 1 and 2 hold the key, which the object already has, so reading starts at
                // column 3, matching the select list of getSQLSelectOneRecord.
                index = 3;
                Timestamp timestamp = rs.getTimestamp(index++);
                if (rs.wasNull()) {
                    routeControlBPPackDept.setBulkPackingStart(null);
                } else {
                    routeControlBPPackDept.setBulkPackingStart(timestamp.toLocalDateTime());
                }
                timestamp = rs.getTimestamp(index++);
                if (rs.wasNull()) {
                    routeControlBPPackDept.setBulkPackingEnd(null);
                } else {
                    routeControlBPPackDept.setBulkPackingEnd(timestamp.toLocalDateTime());
                }
                routeControlBPPackDept.setBulkPackedSystemUserID(rs.getLong(index++));
                routeControlBPPackDept.setBulkPackingStatus(rs.getInt(index++));
                routeControlBPPackDept.setSystemUserID(rs.getLong(index++));
                routeControlBPPackDept.setTimestamp(rs.getTimestamp(index));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }
	
    public void loadDetails(RouteControlBPPackDept routeControlBPPackDept) throws ServerArchipelException {
    }

    /**
     * Binds one statement for both insert and update, because the two SQL texts list the data
     * columns in the same order and differ only in where the key goes. With createOperation true
     * the key takes parameters 1 and 2 and the data 3 to 8; with it false the data takes 1 to 6
     * and the key 7 and 8. The returned id is always 0.
     */
    public long createOrStore(PreparedStatement stmt, RouteControlBPPackDept routeControlBPPackDept, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, routeControlBPPackDept.getRouteControl().getID());
            stmt.setLong(index++, routeControlBPPackDept.getPlantDepartment().getID());
        }
        // A null start or end is bound with setNull and Types.TIMESTAMP, so the column is written
        // as SQL null rather than failing in Timestamp.valueOf.
        if (routeControlBPPackDept.getBulkPackingStart() == null) {
            stmt.setNull(index++, Types.TIMESTAMP);
        } else {
                stmt.setTimestamp(index++, Timestamp.valueOf(routeControlBPPackDept.getBulkPackingStart()));
        }
        if (routeControlBPPackDept.getBulkPackingEnd() == null) {
            stmt.setNull(index++, Types.TIMESTAMP);
        } else {
                stmt.setTimestamp(index++, Timestamp.valueOf(routeControlBPPackDept.getBulkPackingEnd()));
        }
        stmt.setLong(index++, routeControlBPPackDept.getBulkPackedSystemUserID());
        stmt.setInt(index++, routeControlBPPackDept.getBulkPackingStatus());
        // The audit columns come from the caller's sysUserID and the current time, not from the
        // values held on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // For updates the key binds last, filling the where clause of getSQLUpdate after the six
        // set parameters.
        if (!createOperation) {
            stmt.setLong(index++, routeControlBPPackDept.getRouteControl().getID());
            stmt.setLong(index,   routeControlBPPackDept.getPlantDepartment().getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matched no row is raised as NO_DATA_FOUND; an insert is not checked this
        // way.
        if (!createOperation && rows==0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }
	
    public long create(PreparedStatement stmt, RouteControlBPPackDept routeControlBPPackDept, long sysUserID) throws SQLException {
        return createOrStore(stmt, routeControlBPPackDept, sysUserID, true);
    }
	
    public void store(PreparedStatement stmt, RouteControlBPPackDept routeControlBPPackDept, long sysUserID) throws SQLException {
        createOrStore(stmt, routeControlBPPackDept, sysUserID, false);
    }

    /**
     * The always-true "where 0 = 0" lets getCollection append criteria with " AND " without
     * checking whether a where clause exists.
     */
    private static String getSQLSelectAll() {
        return " select ROUTECONTROL_ID, PLANTDEPARTMENT_ID, BULKPACKINGSTART, BULKPACKINGEND, BULKPACKEDSYSTEMUSER_ID, BULKPACKINGSTATUS, SYSTEMUSER_ID, TIMESTAMP " +
            " from ROUTECONTROLBPPACKDEPT " +
            " where 0 = 0 ";
    }
	
    private static String getSQLSelectOneRecord() {
        return " select ROUTECONTROL_ID, PLANTDEPARTMENT_ID, BULKPACKINGSTART, BULKPACKINGEND, BULKPACKEDSYSTEMUSER_ID, BULKPACKINGSTATUS, SYSTEMUSER_ID, TIMESTAMP " +
            " from ROUTECONTROLBPPACKDEPT " +
            " where ROUTECONTROL_ID = ? and PLANTDEPARTMENT_ID = ? ";
    }
	
    /**
     * getParams(8) supplies the placeholder list for the eight columns named above, in that order,
     * which createOrStore follows when createOperation is true.
     */
    private static String getSQLInsert() {
        return " insert into ROUTECONTROLBPPACKDEPT " +
            " (ROUTECONTROL_ID, PLANTDEPARTMENT_ID, BULKPACKINGSTART, BULKPACKINGEND, BULKPACKEDSYSTEMUSER_ID, BULKPACKINGSTATUS, SYSTEMUSER_ID, TIMESTAMP ) " +
            " values ( " + getParams(8) + " )";
    }
	
    /**
     * The key is not updated, so only the six data columns appear in the set list, with the
     * composite key in the where clause.
     */
    private static String getSQLUpdate() {
        return " update ROUTECONTROLBPPACKDEPT " +
            " set BULKPACKINGSTART = ?, BULKPACKINGEND = ?, BULKPACKEDSYSTEMUSER_ID = ?, " +
            "BULKPACKINGSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
            " where ROUTECONTROL_ID = ? and PLANTDEPARTMENT_ID = ? ";
    }
	
    private static String getSQLDelete() {
        return " delete from ROUTECONTROLBPPACKDEPT " +
            " where ROUTECONTROL_ID = ? and PLANTDEPARTMENT_ID = ? ";
    }
	
    /**
     * Reads the audit columns of one row with "for update", which locks that row until the
     * transaction ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from ROUTECONTROLBPPACKDEPT " +
            " where ROUTECONTROL_ID = ? and PLANTDEPARTMENT_ID = ? " +
            "for update ";
    }
	
    /**
     * Adds one row for each plant department that has packing notes on the given route control
     * with positive to-be-delivered quantity and no row in this table yet. Only the key and audit
     * columns are written, so status, start, end and bulk packed user stay unset. Running it twice
     * adds nothing the second time, because of the not exists check.
     */
    public void insertRouteControlBPPackDept(long routeControlID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        try {
            String sqlStatement = " insert into ROUTECONTROLBPPACKDEPT RCBPD\n" +
                "  (ROUTECONTROL_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, timestamp)\n" +
                "  with HELPER as\n" +
                "   (select ?, X.PLANTDEPARTMENT_ID, ?, ?\n" +
                "      from (select PN.PLANTDEPARTMENT_ID\n" +
                "              from PACKINGNOTE PN, PACKINGNOTELINE PNL, ROUTECONTROL RC\n" +
                "             where PN.ROUTECONTROL_ID = RC.ROUTECONTROL_ID\n" +
                "               and PN.STATUS_ID <> ?\n" +
                "               and RC.ROUTECONTROL_ID = ?\n" +
                "               and PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID\n" +
                "               and PNL.PUTUPTYPE in (?, ?)\n" +
                "               and not exists\n" +
                "             (select 1\n" +
                "                      from ROUTECONTROLBPPACKDEPT RCBPD\n" +
                "                     where RCBPD.ROUTECONTROL_ID = RC.ROUTECONTROL_ID\n" +
                "                       and RCBPD.PLANTDEPARTMENT_ID = PN.PLANTDEPARTMENT_ID)\n" +
                "             group by PN.PLANTDEPARTMENT_ID\n" +
                "            having NVL(sum(PNL.TOBEDELIVEREDAMOUNT), 0) > 0) X)\n" +
                "  select * from HELPER";
            stmt = con.prepareStatement(sqlStatement);
            // Parameter order follows the text: the three HELPER select values first, then the
            // status to exclude, the route control filter and the two put-up types.
            stmt.setLong(index++, routeControlID);
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            // Packing notes whose status equals the ID returned by appServerCache for these keys
            // and the session locale are left out.
            stmt.setLong(index++, appServerCache.getStatusID("PN", "40", getSession().getLocale()));
            stmt.setLong(index++, routeControlID);
            // Only packing note lines whose PUTUPTYPE is one of these two values count towards the
            // sum.
            stmt.setInt(index++, 2);
            stmt.setInt(index,   4);
            // The insert selects from HELPER, and the having clause wraps the sum in NVL so a
            // department whose quantities sum to null counts as 0 and gets no row.
            stmt.executeUpdate();
        
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
	
    /**
     * Merges one route control and plant department pair against its quantities in the bulk
     * packing table chosen by packByStop. A missing row is inserted with status 1; an existing row
     * with status 3 is set to 2 with its end cleared when any quantity is still short, and every
     * matched row gets the current user and time. If the chosen table has no rows for the pair,
     * the source query is empty and nothing changes.
     */
    public void updateBulkPackingStatus(long routeControlID, long plantDepartmentID, boolean packByStop) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // TOTALSHORT adds up, per line, to-be-packed minus packed, with packed capped at
            // to-be-packed by LEAST and null packed read as 0. Example: lines of 10 to pack with
            // 12 packed and 5 to pack with none packed give 0 plus 5, so TOTALSHORT is 5 and a
            // completed row would be reopened.
            String sqlStatement = "merge into ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  "using (select RCBP.ROUTECONTROL_ID,\r\n" +
                                  "              RCBP.PLANTDEPARTMENT_ID,\r\n" +
                                  "              sum(RCBP.QUANTITYTOBEPACKED -\r\n" +
                                  "                  LEAST(NVL(RCBP.QUANTITYPACKED, 0),\r\n" +
                                  "                        RCBP.QUANTITYTOBEPACKED)) TOTALSHORT\r\n" +
                                  ( packByStop ?
                                  "         from ROUTECONTROLBULKPACKSTOP RCBP\r\n" :
                                  "         from ROUTECONTROLBULKPACKING RCBP\r\n" ) +
                                  "        where RCBP.ROUTECONTROL_ID = ?\r\n" +
                                  "          and RCBP.PLANTDEPARTMENT_ID = ?\r\n" +
                                  "        group by RCBP.ROUTECONTROL_ID, RCBP.PLANTDEPARTMENT_ID) MERGEQUERY\r\n" +
                                  "on (RCBPD.ROUTECONTROL_ID = MERGEQUERY.ROUTECONTROL_ID and RCBPD.PLANTDEPARTMENT_ID = MERGEQUERY.PLANTDEPARTMENT_ID)\r\n" +
                                  "when not matched then\r\n" +
                                  "  insert\r\n" +
                                  "    (ROUTECONTROL_ID,\r\n" +
                                  "     PLANTDEPARTMENT_ID,\r\n" +
                                  "     BULKPACKINGSTATUS,\r\n" +
                                  "     SYSTEMUSER_ID,\r\n" +
                                  "     TIMESTAMP)\r\n" +
                                  "  values\r\n" +
                                  "    (MERGEQUERY.ROUTECONTROL_ID,\r\n" +
                                  "     MERGEQUERY.PLANTDEPARTMENT_ID,\r\n" +
                                  "     ?, -- not started\r\n" +
                                  "     ?,\r\n" +
                                  "     ?)\r\n" +
                                  "when matched then\r\n" +
                                  "  update\r\n" +
                                  "     set RCBPD.BULKPACKINGSTATUS = case\r\n" +
                                  "                                     when RCBPD.BULKPACKINGSTATUS = ? and MERGEQUERY.TOTALSHORT > 0 then\r\n" +
                                  "                                      ? -- in progress  when originally completed\r\n" +
                                  "                                     else\r\n" +
                                  "                                      RCBPD.BULKPACKINGSTATUS -- leave untouched\r\n" +
                                  "                                   end,\r\n" +
                                  "         RCBPD.BULKPACKINGEND    = case\r\n" +
                                  "                                       when RCBPD.BULKPACKINGSTATUS = ? and MERGEQUERY.TOTALSHORT > 0 then\r\n" +
                                  "                                        null -- blank when originally completed\r\n" +
                                  "                                       else\r\n" +
                                  "                                        RCBPD.BULKPACKINGEND -- leave untouched\r\n" +
                                  "                                     end, " +
                                  "        RCBPD.SYSTEMUSER_ID     = ?,\r\n" +
                                  "         RCBPD.TIMESTAMP         = ?\r\n";
            // The status and end case expressions both test the status as it was before the
            // update, so a completed row that is short again gets status 2 and a null end in the
            // same step.
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // Ten parameters in text order: the key for the source query, the insert status, user
            // and time, then the completed value compared, the in-progress value set, the
            // completed value compared again, and the update user and time.
            stmt.setLong(index++, routeControlID);
            stmt.setLong(index++, plantDepartmentID);
            stmt.setInt(index++, 1);
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            stmt.setInt(index++, 3);
            stmt.setInt(index++, 2);
            stmt.setInt(index++, 3);
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp (index++, new Timestamp(System.currentTimeMillis()));

            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
	
    /**
     * Deletes the pair's row when the bulk packing table chosen by packByStop no longer has any
     * row for the same route control and plant department. A pair that still has such rows is
     * kept.
     */
    public void deleteForInactiveRows(long routeControlID, long plantDepartmentID, boolean packByStop) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "delete from ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  " where RCBPD.PLANTDEPARTMENT_ID = ?\r\n" +
                                  "   and RCBPD.ROUTECONTROL_ID = ?\r\n" +
                                  "   and not exists (select 1\r\n" +
                                  ( packByStop ?
                                  "          from ROUTECONTROLBULKPACKSTOP RCBP\r\n" :
                                  "          from ROUTECONTROLBULKPACKING RCBP\r\n" ) +
                                  "         where RCBP.ROUTECONTROL_ID = ?\r\n" +
                                  "           and RCBP.PLANTDEPARTMENT_ID = ?)\r\n";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The outer where clause lists plant department before route control, while the
            // subquery lists route control first, so the binding order flips between the two
            // pairs.
            stmt.setLong(index++, plantDepartmentID);
            stmt.setLong(index++, routeControlID);
            
            stmt.setLong(index++, routeControlID);
            stmt.setLong(index,   plantDepartmentID);

            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Returns the stored status of one pair, or 0 when the pair has no row, so callers cannot tell
     * a missing row from a stored 0.
     */
    public int getBulkPackingStatus(long routeControlID, long plantDepartmentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select RCBPD.BULKPACKINGSTATUS\r\n" +
                                  "  from ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  " where RCBPD.ROUTECONTROL_ID = ?\r\n" +
                                  "   and RCBPD.PLANTDEPARTMENT_ID = ?\r\n";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, routeControlID);
            stmt.setLong(2, plantDepartmentID);
            
            rs = stmt.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            } else { // no rows found
                return 0;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return 0;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Sets a pair to completed, 4 when completedShort and otherwise 3, recording the end time and
     * the session user as bulk packer and auditor. Only rows at status 1 or 2 are changed, so a
     * row already at 3 or 4 keeps its end time and status.
     */
    public void completePacking(long routeControlID, long plantDepartmentID, boolean completedShort) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "update ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  "   set RCBPD.BULKPACKINGSTATUS = ?,\r\n" +
                                  "       RCBPD.BULKPACKINGEND    = ?,\r\n" +
                                  "       RCBPD.BULKPACKEDSYSTEMUSER_ID = ?,\r\n" +
                                  "       RCBPD.SYSTEMUSER_ID = ?,\r\n" +
                                  "       RCBPD.TIMESTAMP = ?\r\n" +
                                  " where RCBPD.BULKPACKINGSTATUS in (?, ?)\r\n" +
                                  "   and RCBPD.ROUTECONTROL_ID = ?\r\n" +
                                  "   and RCBPD.PLANTDEPARTMENT_ID = ?\r\n";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setInt(index++, (completedShort ? 4 : 3));
            // The end time and the audit timestamp each call LocalDateTime.now(), so the two
            // values can differ slightly.
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()   ));
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()   ));
            
            stmt.setInt(index++, 2);
            stmt.setInt(index++, 1);

            stmt.setLong(index++, routeControlID);
            stmt.setLong(index,   plantDepartmentID);

            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Sums up one route control as a single status: the lowest status across its departments while
     * that is below 3, otherwise the highest. Example: statuses 3, 4 and 3 give min 3, so max 4 is
     * returned; statuses 2 and 4 give 2.
     */
    public int getAllPlantDepartmentsPackStatus(long routeControlID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select min(RCBPD.BULKPACKINGSTATUS), max(RCBPD.BULKPACKINGSTATUS)\r\n" +
                                  "  from ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  " where RCBPD.ROUTECONTROL_ID = ?\r\n";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, routeControlID);
            
            // The aggregate returns one row even when the route control has no rows; min is then
            // SQL null, which getInt reads as 0, so 0 is returned.
            rs = stmt.executeQuery();
            if (rs.next()) {
                int minStatus = rs.getInt(1);
                // below 3 not every department is complete, so the lowest status wins
                if (minStatus < 3) {
                    return minStatus;
                } else {
                    return rs.getInt(2);
                }
            } else { // no rows found
                return 0;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return 0;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }
    
    /**
     * Marks a pair as in progress, looking up its route control through a row ID of the bulk
     * packing table chosen by packByStop. Only rows at status 4 or 1 move to 2; the end is
     * cleared, the bulk packer and audit columns are set, and the start keeps its first value
     * because of NVL.
     */
    public void updatePackingStatusInProgress(long routeControlBulkPackID, long plantDepartmentID, boolean packByStop) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlStatement = "update ROUTECONTROLBPPACKDEPT RCBPD\r\n" +
                                  "   set RCBPD.BULKPACKINGSTATUS = ?,\r\n" +
                                  "       RCBPD.BULKPACKINGSTART  = NVL(RCBPD.BULKPACKINGSTART, ?),\r\n" +
                                  "       RCBPD.BULKPACKINGEND    = null,\r\n" +
                                  "       RCBPD.BULKPACKEDSYSTEMUSER_ID = ?,\r\n" +
                                  "       RCBPD.SYSTEMUSER_ID     = ?,\r\n" +
                                  "       RCBPD.TIMESTAMP         = ?\r\n" +
                                  " where (RCBPD.BULKPACKINGSTATUS = ? or RCBPD.BULKPACKINGSTATUS = ?)\r\n" +
                                  "  and RCBPD.PLANTDEPARTMENT_ID = ?\r\n" +
                                  ( packByStop ?
                                  "  and  RCBPD.ROUTECONTROL_ID =\r\n" +
                                  "       (select RCBPS.ROUTECONTROL_ID\r\n" +
                                  "          from ROUTECONTROLBULKPACKSTOP RCBPS\r\n" +
                                  "         where RCBPS.ROUTECONTROLBULKPACKSTOP_ID = ?)\r\n" :
                                  "  and  RCBPD.ROUTECONTROL_ID =\r\n" +
                                  "       (select RCBP.ROUTECONTROL_ID\r\n" +
                                  "          from ROUTECONTROLBULKPACKING RCBP\r\n" +
                                  "         where RCBP.ROUTECONTROLBULKPACKING_ID = ?)\r\n" );

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setInt(index++, 2);
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()   ));
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setLong(index++, getSession().getSysUserProfile().getID());
            stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()   ));
                        
            // The two values accepted in the where clause exclude 2 and 3, so a row already in
            // progress or completed is not touched.
            stmt.setInt(index++, 4);
            stmt.setInt(index++, 1);

            stmt.setLong(index++, plantDepartmentID);
            // This ID fills the subquery and must be a ROUTECONTROLBULKPACKSTOP_ID or a
            // ROUTECONTROLBULKPACKING_ID, depending on packByStop.
            stmt.setLong(index,   routeControlBulkPackID);
            
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // No result set is opened here, so only the statement is closed.
            DbUtils.close(stmt);
        }
    }
    
    /**
     * Returns one object per plant department row of the route control, joined to PLANTDEPARTMENT
     * for its description. The objects carry a PlantDepartment with only its description set and
     * no RouteControl, so they suit display rather than a later store or load by key.
     */
    public List<RouteControlBPPackDept> getAllBulkPackingStatusForRouteControl(long routeControlID) throws ServerArchipelException {
        List<RouteControlBPPackDept> routeControlBPPackDept = new ArrayList<>();
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;

        try {
            String sqlStatement = "select PD.DESCRIPTION,\r\n" +
                                  "       RCPD.BULKPACKINGSTART,\r\n" +
                                  "       RCPD.BULKPACKINGEND,\r\n" +
                                  "       RCPD.BULKPACKINGSTATUS,\r\n" +
                                  "       RCPD.BULKPACKEDSYSTEMUSER_ID,\r\n" +
                                  "       RCPD.SYSTEMUSER_ID,\r\n" +
                                  "       RCPD.TIMESTAMP\r\n" +
                                  "  from ROUTECONTROLBPPACKDEPT RCPD, PLANTDEPARTMENT PD\r\n" +
                                  " where RCPD.PLANTDEPARTMENT_ID = PD.PLANTDEPARTMENT_ID\r\n" +
                                  "   and RCPD.ROUTECONTROL_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, routeControlID);
            rs = stmt.executeQuery();

            while(rs.next()) {
                // The select list puts BULKPACKINGSTATUS before BULKPACKEDSYSTEMUSER_ID, the
                // reverse of getCollection, so the reads below follow this query's own order.
                index = 1;
                RouteControlBPPackDept rcPackDept = new RouteControlBPPackDept();
                rcPackDept.setPlantDepartment(new PlantDepartment());
                rcPackDept.getPlantDepartment().setDescription(rs.getString(index++));
                
                Timestamp bulkPackingStart = rs.getTimestamp(index++);
                if (!rs.wasNull()) {
                    rcPackDept.setBulkPackingStart(bulkPackingStart .toLocalDateTime());
                } else {
                    rcPackDept.setBulkPackingStart(null);
                }
                
                Timestamp bulkPackingEnd = rs.getTimestamp(index++);
                if (!rs.wasNull()) {
                    rcPackDept.setBulkPackingEnd(bulkPackingEnd .toLocalDateTime());
                } else {
                    rcPackDept.setBulkPackingEnd(null);
                }
                rcPackDept.setBulkPackingStatus(rs.getInt(index++));
                rcPackDept.setBulkPackedSystemUserID(rs.getLong(index++));
                rcPackDept.setSystemUserID(rs.getLong(index++));
                rcPackDept.setTimestamp(rs.getTimestamp(index));
                
                routeControlBPPackDept.add(rcPackDept);
            }
            
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }  
        
        return routeControlBPPackDept;
    }
    
    /**
     * Returns true when at least one row exists for the route control, whatever its status, so a
     * route control whose rows are all at status 1 still counts as started.
     */
    public boolean bulkPackingStarted(long routeControlID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "select count(1)\r\n" +
                                "  from ROUTECONTROLBPPACKDEPT RCPD\r\n" +
                                " where RCPD.ROUTECONTROL_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, routeControlID);

            rs = stmt.executeQuery();
            
            // count always yields one row, so the answer depends only on whether the count is
            // above 0.
            if ( rs.next() && rs.getInt(1) > 0)
                return true;
            else
                return false;
            
        } catch(Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Reached only after ExceptionHandlerServer.handle returns, so a failed query reads as not
        // started.
        return false;
    }
}
