/*
 * Reads and writes back-order rows for work order line emblems in the BACKORDERWOLE table. The
 * constructor hands the insert, update, delete and single-row select text to the inherited CREATE,
 * STORE, REMOVE and LOAD fields. loadInfo and createOrStore read and bind columns in the same
 * order those statements list them. Linked emblems and stock reservations are held as objects
 * built from their id alone. The lookup methods first query matching ids and then call load for
 * each one, all on the connection from Transaction.getConnection(). They close their own
 * statements and result sets but not the connection.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderWOLE;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrderLineEmblem;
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

import org.springframework.stereotype.Repository;

@Repository
public class PDBackOrderWOLE extends PersistenceDelegate<BackOrderWOLE> implements IPDBackOrderWOLE {

    /**
     *Constructor.
     */
    public PDBackOrderWOLE() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }
    
    /**
     * Loads every row matching the criteria, including QUANTITYFILLED as the last column of the
     * select-all query.
     */
    @Override
    public ArrayList<BackOrderWOLE> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderWOLE> al = null;
        try {
            // initial sql statement
            String sqlStatement = getSQLSelectAll();
            // first stage where add
            String sqlWhere = getSQLWhere(sc);
            // The select-all text ends in "where 0=0", so criteria can always be appended with "
            // AND ". Variables are bound only when a criteria clause was added, because otherwise
            // the statement has no placeholders.
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list still grows past it, and a
            // query with no rows gives an empty list. If an exception is raised before this line
            // and handle returns, the method returns null.
            al = new ArrayList<BackOrderWOLE>(rs.getFetchSize());
            // extract object data if found any
            while (rs.next()) {
                // variables to load results
                long id = rs.getLong(1);
                int index = 1;
                index++; // 2 is id already loaded
                BackOrderWOLE backorderwole;
                // single load for each record
                backorderwole = new BackOrderWOLE(id);
                // extract current row
                long id1 = rs.getLong(index++);
                if (rs.wasNull()) {
                    backorderwole.setWorkOrderLineEmblem(null);
                } else {
                    backorderwole.setWorkOrderLineEmblem(new WorkOrderLineEmblem(id1));
                }
                long id2 = rs.getLong(index++);
                if (rs.wasNull()) {
                    backorderwole.setStockReservationPerGrade(null);
                } else {
                    backorderwole.setStockReservationPerGrade(new StockReservationPerGrade(id2));
                }
                // Columns 4 to 7 follow the select-all order: QUANTITY, SYSTEMUSER_ID, TIMESTAMP,
                // QUANTITYFILLED.
                backorderwole.setQuantity(rs.getInt(index++));
                backorderwole.setSystemUserID(rs.getLong(index++));
                backorderwole.setTimestamp(rs.getTimestamp(index++));
                backorderwole.setQuantityFilled(rs.getInt(index++));
                // add object in result
                al.add(backorderwole);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // return result
        return al;
    }
    
    @Override
    public void loadInfo(PreparedStatement stmt, BackOrderWOLE backorderwole) throws Exception {
        int index = 1; // sql var index
        BackOrderWOLE backorderwole1 = backorderwole;
        // variables to load results
        ResultSet rs = null;
        try {
            // insert pk value
            stmt.setLong(1, backorderwole1.getID());
            rs = stmt.executeQuery();
            // extract current row
            if (rs.next()) {
                // set index to position 2
                index++;
              long id3 = rs.getLong(index++);
                if (rs.wasNull()) {
                    backorderwole1.setWorkOrderLineEmblem(null);
                } else {
                    backorderwole1.setWorkOrderLineEmblem(new WorkOrderLineEmblem(id3));
                }
                long id4 = rs.getLong(index++);
                if (rs.wasNull()) {
                    backorderwole1.setStockReservationPerGrade(null);
                } else {
                    backorderwole1.setStockReservationPerGrade(new StockReservationPerGrade(id4));
                }
                backorderwole1.setQuantity(rs.getInt(index++));
                backorderwole1.setSystemUserID(rs.getLong(index++));
                backorderwole1.setTimestamp(rs.getTimestamp(index++));
                // The filled quantity is the last column of the query.
                backorderwole1.setQuantityFilled(rs.getInt(index++));
            } else {
                // The third argument is the vendor error code, so callers can tell a missing row
                // from other SQL failures by ExceptionHandlerServer.NO_DATA_FOUND.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }
    
    
    @Override
    public void loadDetails(BackOrderWOLE aVObject) throws ServerArchipelException {
        // The emblem must not be null, or this throws NullPointerException. The work order line is
        // read from the emblem only after the emblem itself has been loaded.
        genericLoadInfo(aVObject.getWorkOrderLineEmblem());
        genericLoadInfo(aVObject.getWorkOrderLineEmblem().getWorkOrderLine());
    }
    
    /**
     *
     * @param stmt
     * @param backorderwole
     * @param sysUserID
     * @param createOperation
     * @return
     * @throws Exception
     */
    public long createOrStore(PreparedStatement stmt, BackOrderWOLE backorderwole, long sysUserID, boolean createOperation)
            
            throws Exception {
        // Stays 0 when storing, so store's caller gets no id back. Placeholder order for insert is
        // id 1, emblem 2, reservation 3, quantity 4, user 5, timestamp 6, filled 7. For update it
        // is emblem 1 through filled 6, then id 7, matching the key at the end of the update text.
        long id = 0;
        int index = 1;// sql var index
        BackOrderWOLE backorderwole1 = backorderwole;
        // if create record, first of all get nextID in table
        if (createOperation) {
            try {
                // The new key comes from getTableNextID on the transaction's connection. Any
                // failure there is rethrown as an SQLException with a localized message and the
                // cause attached.
                id = getTableNextID(Transaction.getConnection(), "BACKORDERWOLE");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // set new ID
            backorderwole1.setID(id);
            // inser itno stmt so as to create new record
            stmt.setLong(1, backorderwole1.getID());
            // Shifts the remaining values to start at position 2 on insert. On update they start
            // at position 1.
            index++;// increase index for next var
        }
        if (backorderwole1.getWorkOrderLineEmblem() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, backorderwole1.getWorkOrderLineEmblem().getID());
        }
        if (backorderwole1.getStockReservationPerGrade() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, backorderwole1.getStockReservationPerGrade().getID());
        }
        stmt.setInt(index++, backorderwole1.getQuantity());
        // The user written is the sysUserID argument, not the object's own system user field,
        // which is left unchanged.
        stmt.setLong(index++, sysUserID);
        // record the current system time of the operation to the database
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setInt(index++, backorderwole1.getQuantityFilled());
        // if store records
        if (!createOperation) {
            stmt.setLong(index++, backorderwole.getID());
        }
        int rows = stmt.executeUpdate();
        // if nothing was stored when modifying then return that data was
        // already deleted by another transaction
        if (!createOperation && rows == 0) {
            // An update that touches no rows means no record with this id exists.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }
    
    /**
     * insert info to database
     */
    @Override
    public long create(PreparedStatement stmt, BackOrderWOLE backOrderWOLE, long sysUserID) throws Exception {
        // Returns the id from getTableNextID, which createOrStore has also set on the object.
        return createOrStore(stmt, backOrderWOLE, sysUserID, true);
    }
    
    /**
     * update info to database
     */
    @Override
    public void store(PreparedStatement stmt, BackOrderWOLE backOrderWOLE, long sysUserID) throws Exception {
        createOrStore(stmt, backOrderWOLE, sysUserID, false);
    }
    
    // sql statements
    private static String getSQLSelectAll() {
        // Column order here fixes the indices getCollection reads: id 1, emblem 2, reservation 3,
        // quantity 4, user 5, timestamp 6, filled 7.
        return (" select BACKORDERWOLE_ID, WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, " +
                "QUANTITY, SYSTEMUSER_ID, TIMESTAMP, QUANTITYFILLED " +
                " from BACKORDERWOLE " +
                " where 0=0");
    }
    
    private static String getSQLSelectOneRecord() {
        // Same columns and order as the select-all text, so loadInfo can use the same indices as
        // getCollection.
        return (" select BACKORDERWOLE_ID, WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, " +
                "QUANTITY, SYSTEMUSER_ID, TIMESTAMP, QUANTITYFILLED " +
                " from BACKORDERWOLE " +
                " where BACKORDERWOLE_ID = ? ");
    }
    
    private static String getSQLInsert() {
        // The count given to getParams matches the seven listed columns, in the order
        // createOrStore binds them on create.
        return (" insert into BACKORDERWOLE " +
            " (BACKORDERWOLE_ID, WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, " +
            "QUANTITY, SYSTEMUSER_ID, TIMESTAMP, QUANTITYFILLED ) " +
            " values ( " +
            getParams(7) +
            " )");
    }
    
    private static String getSQLUpdate() {
        // The key placeholder comes last, which is why createOrStore binds the id after all other
        // values when storing.
        return (" update BACKORDERWOLE " +
            " set " +
            " WORKORDERLINEEMBLEM_ID = ?, STOCKRESERVATIONPERGRADE_ID = ?, QUANTITY = ?, " +
            "SYSTEMUSER_ID = ?, TIMESTAMP = ?, QUANTITYFILLED = ? " +
            " where BACKORDERWOLE_ID = ? ");
    }
    
    private static String getSQLDelete() {
        return (" delete from BACKORDERWOLE where BACKORDERWOLE_ID = ? ");
    }
    
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from BACKORDERWOLE where BACKORDERWOLE_ID = ? for update ";
    }

    // gets the back order for a wole.
    @Override
    public BackOrderWOLE getBackOrderWOLE(long lineID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        BackOrderWOLE boWOLE = null;
        try {
            // initial sql statement
            String sqlStatement = "SELECT BOWOLE.BACKORDERWOLE_ID " +
                "FROM BACKORDERWOLE BOWOLE " +
                "WHERE BOWOLE.WORKORDERLINEEMBLEM_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, lineID);
            // Stays -1 when no row matches, and the id > 0 test then leaves the result null. When
            // several back orders reference the emblem, only the first row returned is used.
            long id=-1;
            rs = stmt.executeQuery();
            if (rs.next()) {
                id = rs.getLong(1);
            }
            if(id>0){
                boWOLE = new BackOrderWOLE(id);
                // load fills the remaining fields of the id-only object before it is returned.
                load(boWOLE);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return boWOLE;
    }

    @Override
    public boolean isBOWOLELinkedToPurchaseRequisition(long backOrderWOLEID) throws ServerArchipelException {
        int index = 1;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            // initial sql statement
            String sqlStatement = 
              "  SELECT COUNT(1) \n" +
              "   FROM backorderwole            bo, \n" +
              "        backorderexecutionwole   boe, \n" +
              "        backorderrequisitionwole bor \n" +
              "  WHERE bo.backorderwole_id = boe.backorderwole_id \n" +
              "    AND boe.backorderexecutionwole_id = bor.backorderexecutionwole_id\n" +
              "    AND bo.backorderwole_id = ? ";
            
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(index++, backOrderWOLEID);
            rs = stmt.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    @Override
    public ArrayList<BackOrderWOLE> getBackOrderWOLEForWOL(long lineID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<BackOrderWOLE> result=new ArrayList<BackOrderWOLE>();
        try {
            // initial sql statement
            String sqlStatement = "SELECT DISTINCT BOWOLE.BACKORDERWOLE_ID\n" +
                "  FROM BACKORDERWOLE BOWOLE, WORKORDERLINE WOL, WORKORDERLINEEMBLEM WOLE\n" +
                " WHERE BOWOLE.WORKORDERLINEEMBLEM_ID = WOLE.WORKORDERLINEEMBLEM_ID\n" +
                "   AND WOLE.WORKORDERLINE_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, lineID);
            rs = stmt.executeQuery();
            while(rs.next()) {
                BackOrderWOLE boWOLE = new BackOrderWOLE(rs.getLong(1));
                load(boWOLE);
                result.add(boWOLE);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    @Override
    public void deleteBackOrderWOLEmblemForWOLE(long wolEmblemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // initial sql statement
            String sqlStatement = "DELETE FROM BACKORDERWOLE BOWOLE WHERE BOWOLE.WORKORDERLINEEMBLEM_ID = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, wolEmblemID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public void deleteBackOrderWOLEForStockReservationPerGradeId(long stockReservationPerGradeId) {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // initial sql statement
            String sqlStatement = 
              "delete from BACKORDERWOLE B where B.STOCKRESERVATIONPERGRADE_ID = ?\n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, stockReservationPerGradeId);
            stmt.executeUpdate();
        } catch (Exception e) {
            // Failures go to handleWithLogOnly instead of handle, so this method declares no
            // checked exception.
            ExceptionHandlerServer.handleWithLogOnly(e,"");
        } finally {
            DbUtils.close(stmt);
        }
    }

}
