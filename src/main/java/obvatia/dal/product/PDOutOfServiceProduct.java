/*
 * Maps rows of the OUTOFSERVICEPRODUCT table to OutOfServiceProduct objects and back, inside the
 * connection supplied by Transaction. The constructor hands the insert, update, delete, single-row
 * select and lock statement texts to the inherited PersistenceDelegate fields. create and store
 * both run createOrStore against a prepared statement, and it binds parameters in an order that
 * fits both the insert and the update text. getCollection reads many rows by appending criteria to
 * a base select, while loadInfo fills one existing object by id. Two extra queries tell whether a
 * stock reservation per grade is currently out of service and delete all of its rows.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.product.OutOfServiceProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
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
public final class PDOutOfServiceProduct extends PersistenceDelegate<OutOfServiceProduct> implements IPDOutOfServiceProduct {
    
    /**
     * Each statement text is built once here, and the bind positions used by loadInfo and
     * createOrStore assume these exact column orders.
     */
    public PDOutOfServiceProduct(){
        
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }
    
    @Override
    public ArrayList<OutOfServiceProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<OutOfServiceProduct> al = null;
        try {
            // The base select ends in where 0=0, so the clause from getSQLWhere can always be
            // joined with AND. With no criteria every row is returned.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a clause was added, because the plain select has no
            // placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the list's starting capacity and is not a row count.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                // Column 1 is the id, and index is moved past it by hand so the following reads
                // start at column 2.
                long id = rs.getLong(1);
                index++;
                OutOfServiceProduct outofserviceproduct = new OutOfServiceProduct(id);

                outofserviceproduct.setOutOfServiceDate(rs.getDate(index++));
                outofserviceproduct.setSequencenumber(rs.getInt(index++));
                // STOCKRESERVATIONPERGRADE_ID column is not read here
                index++;
                // Because column 4 was skipped, status comes from column 5, and objects in this
                // list carry no stock reservation per grade.
                outofserviceproduct.setStatus(rs.getInt(index++));
                outofserviceproduct.setRemark(rs.getString(index++));
                outofserviceproduct.setSystemUserID(rs.getLong(index++));
                outofserviceproduct.setTimestamp(rs.getTimestamp(index++));

                al.add(outofserviceproduct);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }
    
    
    
    @Override
    public void loadInfo(final PreparedStatement stmt, OutOfServiceProduct po)
            throws Exception {

        int index = 1;
        OutOfServiceProduct outofserviceproduct = po;

        ResultSet rs = null;
        try {
            // The statement is expected to hold the LOAD text, whose only placeholder is the id.
            stmt.setLong(1, outofserviceproduct.getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Reads start at column 2 because column 1 repeats the id already on the object.
                index = 2;

                outofserviceproduct.setOutOfServiceDate(rs.getDate(index++));
                outofserviceproduct.setSequencenumber(rs.getInt(index++));
                // Only the id of the stock reservation per grade is known here, and the referenced
                // object is not loaded.
                outofserviceproduct.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(index++)));
                outofserviceproduct.setStatus(rs.getInt(index++));
                outofserviceproduct.setRemark(rs.getString(index++));
                outofserviceproduct.setSystemUserID(rs.getLong(index++));
                outofserviceproduct.setTimestamp(rs.getTimestamp(index++));

            } else {
                // An id with no row is reported as an SQLException carrying NO_DATA_FOUND as its
                // vendor code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            // Only the result set is closed, because stmt belongs to the caller.
            DbUtils.close(rs);
        }
    }
    
    
    public long createOrStore(final PreparedStatement stmt, PersistentObject po,
            final long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;

        int index = 1;
        OutOfServiceProduct outofserviceproduct = (OutOfServiceProduct) po;
        // A second statement on the LOAD text is prepared on every call but used only on store, to
        // read the row as it stands before the update.
        PreparedStatement stmtOrig = Transaction.getConnection().prepareStatement(LOAD);
        OutOfServiceProduct outofserviceproductOrig=null; 
        if (createOperation) {
            try {
                // On create the new id is written back into the object and bound as the first
                // insert parameter, so the remaining bindings start at 2.
                id = getTableNextID(Transaction.getConnection(), "OUTOFSERVICEPRODUCT");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            outofserviceproduct.setID(id);
            stmt.setLong(1, outofserviceproduct.getID());
            index++;
        } else {
            // On store index stays 1 because the update text has no leading id column, and the id
            // is bound last for its where clause.
            id = po.getID();
            outofserviceproductOrig = new OutOfServiceProduct(po.getID());
            loadInfo(stmtOrig,outofserviceproductOrig);
        }
        // next sequence number within the stock reservation per grade
        int newSequenceNr = ABSNumberUtils.toInt(selectOneColumnGeneric(Transaction.getConnection(), 
                    "select nvl(max(oosp.sequencenumber), 0) + 1\n" +
                    "  from outofserviceproduct oosp\n" +
                    " where oosp.stockreservationpergrade_id = " + outofserviceproduct.getStockReservationPerGrade().getID())
        ,1);

        // The sequence number is computed on every call but used only on create: it is one more
        // than the highest number within the same stock reservation per grade, or 1 when there is
        // none. For example, existing numbers 1 and 3 give 4. Store keeps the object's own number.
        stmt.setInt(index++, (createOperation ? newSequenceNr : outofserviceproduct.getSequencenumber()));
        // From here the bind order is sequence, reservation, date, status, remark, user,
        // timestamp, which matches both the insert columns after the id and the update set list.
        stmt.setLong(index++, outofserviceproduct.getStockReservationPerGrade().getID());

        // When getStatusPrev() is not -999, the object's status is written. The date is its
        // out-of-service date only for status 1, and getABSMaxDate() otherwise.
        if (outofserviceproduct.getStatusPrev() != -999 ) {
            stmt.setDate(index++, (outofserviceproduct.getStatus() == 1 ? outofserviceproduct.getOutOfServiceDate(): ABSDateUtils.getABSMaxDate()));            
            stmt.setInt(index++, outofserviceproduct.getStatus());
        } else {
            // When it is -999, create writes the object's own date and status, while store writes
            // back the values just read from the row, so both columns stay unchanged.
            stmt.setDate(index++, (createOperation ? outofserviceproduct.getOutOfServiceDate() : outofserviceproductOrig.getOutOfServiceDate()));            
            stmt.setInt(index++, (createOperation ? outofserviceproduct.getStatus() : outofserviceproductOrig.getStatus()));    
        }
        stmt.setString(index++, outofserviceproduct.getRemark());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current time, not the one loaded with the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        if (!createOperation) {
            // An update that touches no row means the id no longer exists, and this is reported as
            // NO_DATA_FOUND.
            if (rows == 0) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        if (stmtOrig != null){
            stmtOrig.close();            
        }

        // Returns the new id on create and the object's existing id on store.
        return id;
    }
    
    
    @Override
    public long create(final PreparedStatement stmt, OutOfServiceProduct po,
            final long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    

    @Override
    public void store(final PreparedStatement stmt, OutOfServiceProduct po,
            final long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }
    
    private static String getSQLSelectAll() {
        return " select OUTOFSERVICEPRODUCT_ID, OUTOFSERVICEDATE, SEQUENCENUMBER, STOCKRESERVATIONPERGRADE_ID, STATUS, REMARK, SYSTEMUSER_ID, TIMESTAMP "
                + " from OUTOFSERVICEPRODUCT "
                + " where 0=0";
    }
    
    private static String getSQLSelectOneRecord() {
        return " select OUTOFSERVICEPRODUCT_ID, OUTOFSERVICEDATE, SEQUENCENUMBER, STOCKRESERVATIONPERGRADE_ID, STATUS, REMARK, SYSTEMUSER_ID, TIMESTAMP "
                + " from OUTOFSERVICEPRODUCT "
                + " where OUTOFSERVICEPRODUCT_ID = ? ";
    }

    private static String getSQLInsert() {
        // This column order puts SEQUENCENUMBER before OUTOFSERVICEDATE, unlike the selects, so
        // that it lines up with the bind order in createOrStore. getParams(8) builds the values
        // list.
        return " insert into OUTOFSERVICEPRODUCT "
                + " (OUTOFSERVICEPRODUCT_ID, SEQUENCENUMBER, STOCKRESERVATIONPERGRADE_ID, OUTOFSERVICEDATE, STATUS, REMARK, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(8) + " )";
    }

    private static String getSQLUpdate() {
        // The id is the eighth and last parameter, and it is bound only on store.
        return " update OUTOFSERVICEPRODUCT "
                + " set "
                + " SEQUENCENUMBER = ?, STOCKRESERVATIONPERGRADE_ID = ?, OUTOFSERVICEDATE = ?, STATUS = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where OUTOFSERVICEPRODUCT_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from OUTOFSERVICEPRODUCT"
                + " where OUTOFSERVICEPRODUCT_ID = ? ";
    }
    
    private static String getLockAndGetUpdateInfo() {
        // for update locks the matched row until the transaction ends and returns who last changed
        // it and when.
        return " select SYSTEMUSER_ID, TIMESTAMP from OUTOFSERVICEPRODUCT where OUTOFSERVICEPRODUCT_ID = ? for update ";
    }
    
    @Override
    public boolean isOutOfServiceSRG(long srgID) throws ServerArchipelException{
        boolean isOutOfService = false;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // A reservation counts as out of service when at least one of its rows has status 0
            // and an out-of-service date on or before today. A single matching row is enough.
            String sqlStatement = "SELECT 1 FROM OUTOFSERVICEPRODUCT OOSP WHERE OOSP.OUTOFSERVICEDATE <= ? AND OOSP.STATUS = ? AND OOSP.STOCKRESERVATIONPERGRADE_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setDate(index++, new Date(System.currentTimeMillis()));
            stmt.setInt(index++, 0);
            stmt.setLong(index++, srgID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                isOutOfService = true;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }        
        return isOutOfService;
    }
    
    @Override
    public void deleteOutOfServiceProductForStockReservationPerGradeId(long stockReservationPerGradeId){
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Removes every row of the given reservation, whatever its status or date.
            String sqlStatement = "delete from OUTOFSERVICEPRODUCT O where O.STOCKRESERVATIONPERGRADE_ID = ?\n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, stockReservationPerGradeId);
            stmt.executeUpdate();
        } catch (Exception e) {
            // Failures here go to handleWithLogOnly, while the other methods in this class use
            // handle.
            ExceptionHandlerServer.handleWithLogOnly(e,"");
        } finally {
            DbUtils.close(stmt);
        }
    }

}
