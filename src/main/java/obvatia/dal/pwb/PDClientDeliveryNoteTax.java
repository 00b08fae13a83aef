/*
 * Maps per-note tax rows of CLIENTDELIVERYNOTETAX to ClientDeliveryNoteTax objects with the same
 * persistence delegate pattern. Each object's ID is the delivery note ID stored in
 * CLIENTDELIVERINOTE_ID: getCollection and loadInfo read it from column 1, and createOrStore
 * writes it unchanged instead of generating a key. The tax group is held as an ID-only TaxGroup, a
 * NULL becomes null, and the tax figures are carried as doubles. deleteAll removes every tax row
 * of one note in a single statement.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.pwb.ClientDeliveryNoteTax;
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
public final class PDClientDeliveryNoteTax extends PersistenceDelegate<ClientDeliveryNoteTax> implements IPDClientDeliveryNoteTax {

    /**
     * Supplies the inherited operations with their SQL; the insert and update placeholder order
     * must match createOrStore.
     */
    public PDClientDeliveryNoteTax() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<ClientDeliveryNoteTax> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Lists tax rows, optionally filtered by the criteria. The base query ends in the
        // always-true 0=0, so any filter can be appended with AND, and placeholders are bound only
        // when a filter exists.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ClientDeliveryNoteTax> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 is the delivery note ID, which becomes the object's ID; reading
                // continues at column 2.
                long id = rs.getLong(1);
                // the columns must be on the same order as in getSQLSelectAll
                int index = 1;
                index++; // id
                ClientDeliveryNoteTax taxLine = new ClientDeliveryNoteTax(id);
                long taxGroupId = rs.getLong(index++);
                // wasNull tells a NULL tax group apart from an ID of 0, while NULL numeric columns
                // read as 0.0 or 0.
                if (rs.wasNull()) {
                    taxLine.setTaxgroup(null);
                } else {
                    taxLine.setTaxgroup(new TaxGroup(taxGroupId));
                }
                taxLine.setTaxpercentage(rs.getDouble(index++));
                taxLine.setTaxamount(rs.getDouble(index++));
                taxLine.setOveramount(rs.getDouble(index++));
                taxLine.setSystemUserID(rs.getLong(index++));
                taxLine.setTimestamp(rs.getTimestamp(index++));
                al.add(taxLine);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closes the result set and statement; the transaction's connection stays open.
            DbUtils.close(rs, stmt);
        }
        return al;

    }

    @Override
    public void loadInfo(PreparedStatement stmt, ClientDeliveryNoteTax po) throws Exception {
        int index = 1;
        ClientDeliveryNoteTax taxLine = po;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, taxLine.getID());
            rs = stmt.executeQuery();
            if ( !rs.next() ) {
               throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
            index = 2;
            long taxGroupId = rs.getLong(index++);
            if (rs.wasNull()) {
                taxLine.setTaxgroup(null);
            } else {
                taxLine.setTaxgroup(new TaxGroup(taxGroupId));
            }
            taxLine.setTaxpercentage(rs.getDouble(index++));
            taxLine.setTaxamount(rs.getDouble(index++));
            taxLine.setOveramount(rs.getDouble(index++));
            taxLine.setSystemUserID(rs.getLong(index++));
            taxLine.setTimestamp(rs.getTimestamp(index++));
            
        } finally {
            DbUtils.close(rs);
        }
    }
    
    
    @Override
    public void loadDetails(ClientDeliveryNoteTax po) throws ServerArchipelException {
        ClientDeliveryNoteTax taxLine = po;
    }

    /**
     * Binds the insert or update in column order. For an insert the positions are 1 note ID, 2 tax
     * group, 3 percentage, 4 amount, 5 over amount, 6 user, 7 timestamp. For an update the same
     * fields sit at 1 to 6 and the note ID goes to 7 for the WHERE clause. No ID is generated, so
     * the object must already carry its note's ID before create.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        ClientDeliveryNoteTax taxLine = (ClientDeliveryNoteTax) po;
        
        if (createOperation) {
            stmt.setLong(index++, taxLine.getID());
        }
        
        // The tax group slot gets either NULL or the group ID, and index then advances once for
        // both branches.
        if (taxLine.getTaxgroup() == null) {
            stmt.setNull(index, Types.NUMERIC);
        } else {
            stmt.setLong(index, taxLine.getTaxgroup().getID());
        }
        index++;
        stmt.setDouble(index++, taxLine.getTaxpercentage());
        stmt.setDouble(index++, taxLine.getTaxamount());
        stmt.setDouble(index++, taxLine.getOveramount());
        stmt.setLong(index++, sysUserID);

        // TIMESTAMP and SYSTEMUSER_ID come from the current time and the sysUserID argument, not
        // from the object.
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        stmt.setTimestamp(index++, currentTimestamp);

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // Zero rows on update means there is no tax row for this note, and it is raised as
        // NO_DATA_FOUND.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ClientDeliveryNoteTax po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ClientDeliveryNoteTax po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        // Column 1 is the note ID, and the column order must match the reads in getCollection.
        return "select CLIENTDELIVERINOTE_ID, TAXGROUP_ID, TAXPERCENTAGE, TAXAMOUNT, OVERAMOUNT, SYSTEMUSER_ID, TIMESTAMP from " + "CLIENTDELIVERYNOTETAX where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "select CLIENTDELIVERINOTE_ID, TAXGROUP_ID, TAXPERCENTAGE, TAXAMOUNT, OVERAMOUNT, SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTETAX "
                + "where CLIENTDELIVERINOTE_ID = ? ";
    }

    private static String getSQLInsert() {
        // Seven placeholders, bound by createOrStore in this order.
        return "insert into CLIENTDELIVERYNOTETAX " + "(CLIENTDELIVERINOTE_ID, TAXGROUP_ID, TAXPERCENTAGE, TAXAMOUNT, OVERAMOUNT, SYSTEMUSER_ID, TIMESTAMP ) " + "values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return "update CLIENTDELIVERYNOTETAX set TAXGROUP_ID = ?, TAXPERCENTAGE = ?, TAXAMOUNT = ?, OVERAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where CLIENTDELIVERINOTE_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from CLIENTDELIVERYNOTETAX where " + "null ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTETAX where " + "null for update ";
    }
    @Override
    public void deleteAll(long clientDeliveryNoteID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlStatement = "delete from CLIENTDELIVERYNOTETAX where CLIENTDELIVERINOTE_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, clientDeliveryNoteID);
            stmt.executeUpdate();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch ( Exception e ) {
                ExceptionHandlerServer.handle(e);
            }
        }
    }
}
