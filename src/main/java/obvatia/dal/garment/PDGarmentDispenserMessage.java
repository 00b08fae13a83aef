/*
 * Reads and writes rows of the GARMENTDISPENSERMESSAGE table for GarmentDispenserMessage objects.
 * The constructor fills the inherited CREATE, LOAD, STORE and REMOVE statements, and create,
 * loadInfo and store bind parameters by position, so each method's indices must match the column
 * order of its statement. getCollection builds its own query with an optional filter from
 * SelectionCriteria. storeAllGarmentDispenserMessages prepares STORE once and passes it to store
 * for each list element, and getGDMForCode looks up an id by its code.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.GarmentDispenserMessage;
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
public final class PDGarmentDispenserMessage extends PersistenceDelegate<GarmentDispenserMessage>  implements IPDGarmentDispenserMessage {
    public PDGarmentDispenserMessage() {
        // The id comes first and the six value columns follow; create binds indices 1 to 7 in
        // exactly this order, so adding or moving a column here means changing create too.
        this.CREATE = "insert into GARMENTDISPENSERMESSAGE (" +
            "garmentdispensermessage_id, " +
            "interface, " +
            "code, " +
            "message, " +
			"description, " +
            "systemuser_id, " +
            "timestamp) " +
            "values (" +
            getParams(7) +
            ")";
        // The id is selected as column 1, so loadInfo skips it and reads the fields from column 2
        // onward; the single placeholder is the id.
        this.LOAD = "select " +
            "garmentdispensermessage_id, " +
            "interface, " +
            "code, " +
            "message, " +
            "description, " +
            "systemuser_id, " +
            "timestamp " +
            "from GARMENTDISPENSERMESSAGE " +
            "where garmentdispensermessage_id = ? ";

        // The id placeholder is last, so store binds the six values at indices 1 to 6 and the id
        // at index 7.
        this.STORE = "update GARMENTDISPENSERMESSAGE set " +
            "interface = ?, " +
            "code = ?, " +
            "message = ?, " +
            "description = ?, " +
            "systemuser_id = ?, " +
            "timestamp = ? " +
            "where garmentdispensermessage_id = ? ";

        this.REMOVE = "delete from GARMENTDISPENSERMESSAGE where garmentdispensermessage_id = ? ";
    }

    /**
     * Expects a statement prepared from STORE. The timestamp comes from the clock and the user
     * from sysUserID, not from the object. Zero updated rows means no row has this id, and that is
     * raised as NO_DATA_FOUND.
     */
    public void store(PreparedStatement stmt, GarmentDispenserMessage obj, long sysUserID) throws Exception {
        GarmentDispenserMessage gd = obj;
        int index = 1;

        stmt.setInt(index++, gd.getInterfaceType());
        stmt.setString(index++, gd.getCode());
        stmt.setString(index++, gd.getMessage());
        stmt.setString(index++, gd.getDescription());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, gd.getID());

        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            // WHERE 1=1 lets the criteria be appended with " AND " whether or not a filter exists;
            // the column order must match the reads at indices 1 to 7 below.
            String sqlStatement = "SELECT GARMENTDISPENSERMESSAGE_ID, INTERFACE, CODE, MESSAGE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP FROM GARMENTDISPENSERMESSAGE WHERE 1=1";
            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Bind only when a where clause was added, because without one the query has no
            // placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }


            rs = stmt.executeQuery();

            // The fetch size is only a capacity hint, not the row count.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                GarmentDispenserMessage gd = new GarmentDispenserMessage(id);
                gd.setInterfaceType(rs.getInt(2));
                gd.setCode(rs.getString(3));
                gd.setMessage(rs.getString(4));
                gd.setDescription(rs.getString(5));
                gd.setSystemUserID(rs.getLong(6));
                gd.setTimestamp(rs.getTimestamp(7));
                al.add(gd);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // If handle returns instead of throwing and the failure came before the list was created,
        // null is returned.
        return al;
    }

    /**
     * Expects a statement prepared from LOAD; fills the passed object in place and fails with
     * NO_DATA_FOUND when no row has its id.
     */
    public void loadInfo(PreparedStatement stmt, GarmentDispenserMessage obj) throws Exception {
        GarmentDispenserMessage gd = obj;

        stmt.setLong(1, gd.getID());
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery();
            if (!rs.next()) {
            // to avoid cursor move status error
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            gd.setInterfaceType(rs.getInt(2));
            gd.setCode(rs.getString(3));
            gd.setMessage(rs.getString(4));
            gd.setDescription(rs.getString(5));
            gd.setSystemUserID(rs.getLong(6));
            gd.setTimestamp(rs.getTimestamp(7));
        } finally {
            DbUtils.close(rs);
        }
    }

    public void loadDetails(GarmentDispenserMessage obj) throws ServerArchipelException {
    // to be implemented as required
    }

    /**
     * The new id is taken from getTableNextID and set on the object before the insert, so the
     * caller sees it on both the object and the return value. execute is used, so the affected row
     * count is not checked here.
     */
    public long create(PreparedStatement stmt, GarmentDispenserMessage obj, long sysUserID)
            throws Exception {
        GarmentDispenserMessage gd = obj;
        long id = 0;
        id = getTableNextID(Transaction.getConnection(), "GARMENTDISPENSERMESSAGE");
        stmt.setLong(1, id);
        obj.setID(id);

        stmt.setInt(2, gd.getInterfaceType());
        stmt.setString(3, gd.getCode());
        stmt.setString(4, gd.getMessage());
        stmt.setString(5, gd.getDescription());
        stmt.setLong(6, sysUserID);
        stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));

        stmt.execute();
        return id;
    }

    /**
     * Only the property "INTERFACE" maps to a column; any other name throws.
     */
    public String getDBColumnByProperty(String property) {
        if (property.equals("INTERFACE")) {
            return "INTERFACE";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }


    public void storeAllGarmentDispenserMessages(ArrayList<GarmentDispenserMessage> objectList) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            stmt = con.prepareStatement(STORE);
            GarmentDispenserMessage gdm = null;

            // The first store that throws ends the loop, so the elements before it have already
            // been updated and the rest are skipped.
            for (Iterator it = objectList.iterator(); it.hasNext();) {
                gdm = (GarmentDispenserMessage) it.next();
                store(stmt, gdm, getSysUserID());
            }
        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
    }


    /**
     * Returns the id of the first row whose code matches, or -1 when none matches or when a
     * handled exception occurs.
     */
    public long getGDMForCode(String code) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            String sqlStatement =
                " select gdm.garmentdispensermessage_id from garmentdispensermessage gdm where gdm.code = ? ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, code);

            rs=  stmt.executeQuery();
            if (!rs.next()) {
                return -1;
            } else {
                return rs.getLong(1);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

}
