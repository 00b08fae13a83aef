/*
 * Maps delayed client delivery note line records between the CLIENTDELNOTELINEDELAYED table and
 * ClientDelNoteLineDelayed objects through a persistence delegate base class. The constructor
 * gives the base class its insert, update, delete, single-row load and row-lock SQL. loadInfo
 * fills an object from the load statement, and create and store both go through createOrStore,
 * which binds parameters in the exact column order of those SQL strings. getCollection builds a
 * joined query and appends a filter built from SelectionCriteria, whose property names
 * getDBColumnByProperty turns into qualified columns. The two line references are held as ID-only
 * ClientDeliveryNoteLine objects, and a SQL NULL becomes null.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.ClientDelNoteLineDelayed;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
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
public final class PDClientDelNoteLineDelayed extends PersistenceDelegate<ClientDelNoteLineDelayed> implements IPDClientDelNoteLineDelayed {

    /**
     * Fills the SQL strings that the inherited create, store, remove, load and lock operations
     * run; the placeholder order in each must match the binding order in createOrStore and
     * loadInfo.
     */
    public PDClientDelNoteLineDelayed() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @Override
    public ArrayList<ClientDelNoteLineDelayed> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Runs the joined select, optionally narrowed by the criteria, and maps each row to a new
        // object in column order. The filter is joined with AND because the base query already
        // ends in its join conditions. Variables are bound only when a filter exists, so with no
        // criteria the statement has no placeholders.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ClientDelNoteLineDelayed> al = null;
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

            // The driver's fetch size is only a sizing hint here; it may be 0, and the list grows
            // as rows are added.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                // the columns must be on the same order as in getSQLSelectAll
                int index = 1;
                // Column 1 is already read as id, so reading starts at column 2 (the delivery
                // line).
                index++; // id
                ClientDelNoteLineDelayed delayedLine = new ClientDelNoteLineDelayed(id);
                
                long deliveryLineId = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull tells a missing reference apart from
                // an ID of 0; the object then gets null rather than a line with ID 0.
                if (rs.wasNull()) {
                    delayedLine.setDeliveryLine(null);
                } else {
                    delayedLine.setDeliveryLine(new ClientDeliveryNoteLine(deliveryLineId));
                }
                
                long deliveredLineId = rs.getLong(index++);
                if (rs.wasNull()) {
                    delayedLine.setDeliveredLine(null);
                } else {
                    delayedLine.setDeliveredLine(new ClientDeliveryNoteLine(deliveredLineId));
                }
                // A NULL date or timestamp column comes back as null, while a NULL SYSTEMUSER_ID
                // would read as 0.
                delayedLine.setDeliveredDate(rs.getDate(index++));
                delayedLine.setCreditDate(rs.getDate(index++));
                delayedLine.setSystemUserID(rs.getLong(index++));
                delayedLine.setTimestamp(rs.getTimestamp(index++));
                al.add(delayedLine);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closes the result set and statement on every path; the connection belongs to the
            // current Transaction and stays open.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ClientDelNoteLineDelayed po) throws Exception {
        int index = 1;
        ClientDelNoteLineDelayed delayedLine = po;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, delayedLine.getID());
            
            rs = stmt.executeQuery();
            if ( !rs.next() ) {
               throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
            }
            // Column 1 is the ID the object already has, so reading resumes at column 2.
            index = 2;
            long deliveryLineId = rs.getLong(index++);
            if (rs.wasNull()) {
                delayedLine.setDeliveryLine(null);
            } else {
                delayedLine.setDeliveryLine(new ClientDeliveryNoteLine(deliveryLineId));
            }
                
            long deliveredLineId = rs.getLong(index++);
            if (rs.wasNull()) {
                delayedLine.setDeliveredLine(null);
            } else {
                delayedLine.setDeliveredLine(new ClientDeliveryNoteLine(deliveredLineId));
            }
            delayedLine.setDeliveredDate(rs.getDate(index++));
            delayedLine.setCreditDate(rs.getDate(index++));
            delayedLine.setSystemUserID(rs.getLong(index++));
            delayedLine.setTimestamp(rs.getTimestamp(index++));
            
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(ClientDelNoteLineDelayed po) throws ServerArchipelException {
        ClientDelNoteLineDelayed delayedLine = po;
    }

    /**
     * Binds and runs either the insert (createOperation true) or the update, and both share the
     * middle bindings. For an insert the positions run 1 ID, 2 delivery line, 3 delivered line, 4
     * delivered date, 5 credit date, 6 user, 7 timestamp. For an update the ID is skipped at the
     * start, so the same fields sit at 1 to 6 and the ID goes last, at 7, for the WHERE clause.
     * Returns the new ID on insert and 0 on update.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int index = 1;
        ClientDelNoteLineDelayed delayedLine = (ClientDelNoteLineDelayed) po;

        if (createOperation) {
            try {
                // A fresh key comes from the table's ID source; a failure is rethrown as an
                // SQLException with a localized message and the original cause.
                id = getTableNextID(Transaction.getConnection(), "CLIENTDELNOTELINEDELAYED");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }

            // The ID is set on the object before the insert runs, so the caller's object carries
            // it even if executeUpdate then fails.
            delayedLine.setID(id);

            stmt.setLong(index++, delayedLine.getID());
        }

        // A missing reference is written as a numeric NULL so the column stays empty instead of
        // holding 0.
        if (delayedLine.getDeliveryLine() != null) {
            stmt.setLong(index++, delayedLine.getDeliveryLine().getID());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }

        if (delayedLine.getDeliveredLine() != null) {
            stmt.setLong(index++, delayedLine.getDeliveredLine().getID());
        } else {
            stmt.setNull(index++, Types.NUMERIC);
        }
       
        stmt.setDate(index++, delayedLine.getDeliveredDate());
        stmt.setDate(index++, delayedLine.getCreditDate());
        stmt.setLong(index++, sysUserID);

        // The row's TIMESTAMP is the current time and its user is the sysUserID argument, not
        // values taken from the object; the object's own timestamp is not updated here.
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        stmt.setTimestamp(index++, currentTimestamp);

        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();
        // An update that touches no rows means the record is gone, and it is reported with the
        // same NO_DATA_FOUND code as loadInfo; row counts for inserts are not checked.
        if ((!createOperation) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ClientDelNoteLineDelayed po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ClientDelNoteLineDelayed po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Joins each delayed line to its delivery note line (B) and its note (C) so that criteria can
     * filter on product, size, finishing method or client. The trailing join condition is why
     * getCollection adds filters with AND, and the column order here is the read order in
     * getCollection.
     */
    private static String getSQLSelectAll() {
        return "select A.CLIENTDELNOTELINEDELAYED_ID, A.CLIENTDELIVERYNOTELINE_ID, A.DELIVERDLINE_ID, " 
                                + "A.DELIVEREDDATE, A.CREDITDATE, A.SYSTEMUSER_ID, A.TIMESTAMP from CLIENTDELNOTELINEDELAYED A, " 
                        + "CLIENTDELIVERYNOTELINE B, CLIENTDELIVERYNOTE C where A.CLIENTDELIVERYNOTELINE_ID = B.CLIENTDELIVERYNOTELINE_ID and "
                + "B.CLIENTDELIVERINOTE_ID = C.CLIENTDELIVERYNOTE_ID";
    }

    @Override
     public String getDBColumnByProperty(String property) {
         if (property.equals("deliveredLine")) {
             return "A.DELIVERDLINE_ID";
         } else if (property.equals("creditDate")) {
             return "A.CREDITDATE";
         } else if (property.equals("product")) {
             return "B.PRODUCT_LINK_ID";
         } else if (property.equals("sizedefinition")) {
             return "B.SIZEDEFINITION_LINK_ID";
         } else if (property.equals("finishingmethod")) {
             return "B.FINISHINGMETHOD_ID";
         } else if (property.equals("client")) {
             return "C.CLIENT_LINK_ID";
         } else {
             throw new IllegalArgumentException("Wrong property : " + property);
         }
     }
    
    /**
     * Selects by primary key; the column order matches what loadInfo reads from column 2 onward.
     */
    private static String getSQLSelectOneRecord() {
        return "select CLIENTDELNOTELINEDELAYED_ID, CLIENTDELIVERYNOTELINE_ID, DELIVERDLINE_ID, " 
                                + "DELIVEREDDATE, CREDITDATE, SYSTEMUSER_ID, TIMESTAMP from CLIENTDELNOTELINEDELAYED where CLIENTDELNOTELINEDELAYED_ID = ?";
    }

    private static String getSQLInsert() {
        // Seven placeholders, in the order createOrStore binds them for an insert.
        return "insert into CLIENTDELNOTELINEDELAYED " + "(CLIENTDELNOTELINEDELAYED_ID, CLIENTDELIVERYNOTELINE_ID, DELIVERDLINE_ID, "
                + "DELIVEREDDATE, CREDITDATE, SYSTEMUSER_ID, TIMESTAMP ) " + "values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return "update CLIENTDELNOTELINEDELAYED set CLIENTDELIVERYNOTELINE_ID = ?, DELIVERDLINE_ID = ?, "                        
                        + "DELIVEREDDATE = ?, CREDITDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CLIENTDELNOTELINEDELAYED_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from CLIENTDELNOTELINEDELAYED where CLIENTDELNOTELINEDELAYED_ID = ? ";
    }

    /**
     * Locks the row with FOR UPDATE and returns the user and timestamp that createOrStore writes
     * on every insert and update.
     */
    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELNOTELINEDELAYED where CLIENTDELNOTELINEDELAYED_ID = ? for update ";
    }

}
