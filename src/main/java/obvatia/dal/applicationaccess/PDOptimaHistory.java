/*
 * Persists OPTIMAHISTORY rows, keyed by plant department, workstation and delivery date, and reads
 * quantity totals from them. The constructor hands the inherited fields their insert, update,
 * delete, single-row select and lock statement texts. create, store and loadInfo receive an
 * already prepared statement and only bind and execute. The query methods take their connection
 * from Transaction and bind values in the order the placeholders appear in the SQL text. They pass
 * any exception to ExceptionHandlerServer; if that call returns, the method gives back what it had
 * built so far, null, or 0.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.OptimaHistory;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDOptimaHistory extends PersistenceDelegate<OptimaHistory> implements IPDOptimaHistory {

    /**
     * Caches the statement texts in inherited fields; lockAndGetUpdateInfo refuses to run if
     * LOCK_AND_GET_UPD_INFO is null.
     */
    public PDOptimaHistory() {

        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

    }
    
    /**
     * Appends the criteria's fragment after the constant "0=0" so it can always be joined with
     * AND; variables are bound only when a fragment exists.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList al = null;
        
        try {
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND "+sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity; the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 is PLANTDEPARTMENT_ID, and it becomes the object's ID.
                long id = rs.getLong(1);

                // index starts at 1 and is advanced once, so the reads below take columns 2 to 6:
                // workstation, delivery date, quantity, user, timestamp.
                int index = 1;
                index++;
                OptimaHistory optimahistory = new OptimaHistory(id);
                long id1 = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull must be checked right after it; a
                // NULL column leaves no workstation instead of one with ID 0.
                if (rs.wasNull())
                    optimahistory.setWorkstation(null);
                else
                    optimahistory.setWorkstation(new Workstation(id1));
                optimahistory.setDeliveryDate(rs.getDate(index++));
                optimahistory.setQuantity(rs.getDouble(index++));
                optimahistory.setSystemUserID(rs.getLong(index++));
                optimahistory.setTimestamp(rs.getTimestamp(index++));
                
                al.add(optimahistory);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Binds the three key parts in the order of the single-record select; po must already hold its
     * plant department, workstation and delivery date.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, OptimaHistory po) throws Exception {

        int index = 1;
        OptimaHistory optimahistory = po;
        stmt.setLong(1, optimahistory.getPlantDepartment().getID());
        stmt.setLong(2, optimahistory.getWorkstation().getID());
        stmt.setDate(3, optimahistory.getDeliveryDate());

        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (rs.next()) {

                // Columns 1 to 3 are the key that po already holds, so only quantity, user and
                // timestamp (columns 4 to 6) are copied back.
                index = 4;
                optimahistory.setQuantity(rs.getDouble(index++));
                optimahistory.setSystemUserID(rs.getLong(index++));
                optimahistory.setTimestamp(rs.getTimestamp(index++));
                
            } else {

                // A missing row is raised as an SQLException whose vendor code is
                // ExceptionHandlerServer.NO_DATA_FOUND.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {

            DbUtils.close(rs);

        }
    }

    /**
     * Follows each SQL text's placeholder order: insert binds the key at 1 to 3 and the data at 4
     * to 6, while update binds the data at 1 to 3 and the WHERE key at 4 to 6. The user is
     * sysUserID and the timestamp is the current time, not values from po. Always returns 0.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int index = 1;
        OptimaHistory optimahistory = (OptimaHistory) po;

        if (createOperation) {
            stmt.setLong(index++, optimahistory.getPlantDepartment().getID());
            stmt.setLong(index++, optimahistory.getWorkstation().getID());
            stmt.setDate(index++, optimahistory.getDeliveryDate());
        }

        stmt.setDouble(index++, optimahistory.getQuantity());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, optimahistory.getPlantDepartment().getID());
            stmt.setLong(index++, optimahistory.getWorkstation().getID());
            stmt.setDate(index++, optimahistory.getDeliveryDate());
        }
        int rows = stmt.executeUpdate();
        // Only an update that matches no row raises NO_DATA_FOUND; the insert's row count is not
        // checked.
        if (!createOperation && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, OptimaHistory po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, OptimaHistory po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        // The "0=0" clause lets getCollection append " AND ..." without checking whether a
        // condition already exists.
        return "select PLANTDEPARTMENT_ID, WORKSTATION_ID, DELIVERYDATE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP from OPTIMAHISTORY where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select PLANTDEPARTMENT_ID, WORKSTATION_ID, DELIVERYDATE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP from OPTIMAHISTORY where PLANTDEPARTMENT_ID = ? and WORKSTATION_ID = ? and DELIVERYDATE = ? ";
    }

    private static String getSQLInsert() {
        return "insert into OPTIMAHISTORY (PLANTDEPARTMENT_ID, WORKSTATION_ID, DELIVERYDATE, QUANTITY, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(6) + " )";
    }

    private static String getSQLUpdate() {
        // ATTENZIONE: l'ordine delle variabili nella clausola WHERE deve essere
        // uguale a quello dei campi che fanno parte della chiave
        return "update OPTIMAHISTORY set QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PLANTDEPARTMENT_ID = ? and WORKSTATION_ID = ? and DELIVERYDATE = ? ";
    }

    private static String getSQLDelete() {
        return "delete from OPTIMAHISTORY where null ";
    }

    private static String getLockAndGetUpdateInfo() {
        // The "for update" clause locks the matched row until the current transaction ends.
        return "select SYSTEMUSER_ID, TIMESTAMP from OPTIMAHISTORY where PLANTDEPARTMENT_ID = ? and WORKSTATION_ID = ? and DELIVERYDATE = ?  for update ";
    }

    /**
     * Locks the row by its key and returns the user and timestamp of its last change. A missing
     * row becomes NO_DATA_FOUND and goes to the handler; null is returned if the handler returns.
     */
    @Override
    public POUpdateInfo lockAndGetUpdateInfo(OptimaHistory obj) throws ServerArchipelException {
        
        if (LOCK_AND_GET_UPD_INFO == null) {
            throw new ServerArchipelException("Stored procedure LOCK_AND_GET_UPD_INFO not specified in " + getClass().getName(), "");
        }
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long sysUserID = 0;

        try {
            
            conn = Transaction.getConnection();

            stmt = conn.prepareStatement(LOCK_AND_GET_UPD_INFO);
            stmt.setLong(1, obj.getPlantDepartment().getID());
            stmt.setLong(2, obj.getWorkstation().getID());
            stmt.setDate(3, obj.getDeliveryDate());

            rs = stmt.executeQuery();

            if (rs.next()) {
                // Column 1 is SYSTEMUSER_ID and column 2 is TIMESTAMP, as selected by the lock
                // query.
                return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
            return null;
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    /**
     * Sums today's quantity for the plant department of the session's current batch job. With
     * station true it also filters on the session's workstation and binds that as a third
     * parameter. For example, rows of 120 and 80 for the department today give 200.0.
     */
    @Override
    public double getOptimaStationLine(boolean station) throws ServerArchipelException {
        
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            Connection con = Transaction.getConnection();
            
            String sqlStatement = "select sum(quantity) from optimahistory where plantdepartment_id = ? and deliverydate = ? ";
            if(station)
                sqlStatement+=" and workstation_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, getSession().getCurrentBatchJob().getPlantDepartment().getID());
            stmt.setDate(2, new Date(System.currentTimeMillis()));
            if(station)
                stmt.setLong(3, getSession().getWorkstation().getID());
                
            rs = stmt.executeQuery();
            if (rs.next()) {
                // SUM always yields one row; with no matching rows its value is SQL NULL, which
                // getDouble returns as 0.
                return rs.getDouble(1);
            }

            // Reached only if the aggregate query returns no row.
            return 0.00;
            
        } catch (java.lang.NullPointerException e) {
            //Non c'e' il batchjob
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // Also the result when no batch job is in the session, because the NullPointerException is
        // swallowed, or when the handler returns after another error.
        return 0.00;
    }
  
    /**
     * Builds one OptimaHistory per workstation for a plant and date, spreading its quantity over
     * eight plant-department slots and recording its scan count. The inner query tags each row
     * with group 0 to 7 from the lowest digit 1 to 8 in the department code (code "P23" gives 1),
     * the same rule as PDOptimaNorm.getPlantDeptCode. The outer query sums quantity per
     * workstation and group.
     */
    @Override
    public ArrayList<OptimaHistory> getAllOptimaHistoryPerDate(long plantID, Date dateSelected) throws ServerArchipelException {
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<OptimaHistory> ret = null;
        String lastWsCode = "";

        try {
            
            Connection con = Transaction.getConnection();

            long stayID = appServerCache.getStayID(1, 30, getSession().getLocale());
            
            // scanCount is a correlated subquery. It counts scans with a null
            // weareremployment_link_id, for the session's business unit and stayID, whose station
            // equals the workstation code, in [dateSelected, dateSelected + 1 day).
            String sqlStatement = "select workstation_id, \n"+
"       wCode, \n"+
"       plantDepGroupId, \n"+
"       sum(quantity), \n"+
"       (select count(1) \n"+
"          from scan sc \n"+
"         where sc.weareremployment_link_id is null \n"+
"           and sc.businessunit_id = ? \n"+
"           and sc.stay_id = ? \n"+
"           and sc.scanstation = optimaHWs.wCode \n"+
"           and sc.scantimestamp >= ? and sc.scantimestamp < ?) scanCount \n"+
"  from (select w.workstation_id, \n"+
"               w.code wCode, \n"+
"               p.plantdepartment_id, \n"+
"               case \n"+
"                 when instr(p.code, '1') > 0 then 0 \n"+
"                 when instr(p.code, '2') > 0 then 1 \n"+
"                 when instr(p.code, '3') > 0 then 2 \n"+
"                 when instr(p.code, '4') > 0 then 3 \n"+
"                 when instr(p.code, '5') > 0 then 4 \n"+
"                 when instr(p.code, '6') > 0 then 5 \n"+
"                 when instr(p.code, '7') > 0 then 6 \n"+
"                 when instr(p.code, '8') > 0 then 7 \n"+
"                 else -1 \n"+
"               end plantDepGroupId, \n"+
"               x.quantity \n"+
"          from optimahistory x, plantdepartment p, workstation w \n"+
"         where x.plantdepartment_id = p.plantdepartment_id \n"+
"           and x.workstation_id = w.workstation_id \n"+
"           and p.plant_id = ? \n"+
"           and x.deliverydate = ?) optimaHWs \n"+
" group by workstation_id, wCode, plantDepGroupId \n"+
" order by workstation_id";
            
            stmt = con.prepareStatement(sqlStatement);

            // The scan-count placeholders come first in the SQL text, so they take positions 1 to
            // 4; plant and date for the inner query take 5 and 6.
            int idx = 1;
            // where for scancount
            stmt.setLong(idx++, getSession().getCurrentBusinessUnit().getID() );
            stmt.setLong(idx++, stayID );
            stmt.setDate(idx++, dateSelected );
            stmt.setDate(idx++, ABSDateUtils.getDatePlusDays(dateSelected, 1) );
            // where for optima lines
            stmt.setLong(idx++, plantID );
            stmt.setDate(idx,dateSelected );
            
            rs = stmt.executeQuery();
                       
            ret = new ArrayList<>(rs.getFetchSize());
            OptimaHistory optimahistory = null;
            while (rs.next()) {

                // Rows are ordered by workstation_id, so all groups of one workstation are
                // adjacent; a change of code closes the previous object and starts a new one.
                if (!rs.getString(2).equals(lastWsCode)){
                    // Il cambio di workstation è l'id primario per gestire sia l'optimastazione che le varie linee optima
                    if (optimahistory != null)
                        ret.add(optimahistory);
                    
                    optimahistory = new OptimaHistory();
                    
                    Workstation ws = new Workstation(rs.getLong(1));
                    ws.setCode(rs.getString(2));
                    optimahistory.setWorkstation(ws);
                    lastWsCode = rs.getString(2);
                    
                    optimahistory.setDeliveryDate(dateSelected);
                    
                    // scanCount is the same on every row of a workstation, so it is read only on
                    // the first one; a count of 0 leaves the pool scan number unset.
                    if (rs.getLong(5) > 0)
                        optimahistory.setPoolInscanNumber(rs.getLong(5));
                }

                // Group -1, a code with none of the digits 1 to 8, is dropped. For example, a row
                // with group 2 and sum 35.5 sets slot 2 to 35.5.
                int plantDepIndex  = rs.getInt(3);
                if (plantDepIndex >= 0) 
                    optimahistory.setPlantDeptQty(plantDepIndex, rs.getDouble(4));
            }
            
            // The loop adds an object only when the next workstation starts, so the last one is
            // added here.
            if (optimahistory != null)
                ret.add(optimahistory);

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return ret;
    }

}
