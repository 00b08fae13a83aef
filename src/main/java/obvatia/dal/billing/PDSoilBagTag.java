/*
 * Maps soil bag tags between SOILBAGTAG rows and SoilBagTag objects, linking each tag to its soil
 * ticket by ID only. The constructor fills the inherited SQL templates from the private builder
 * methods. loadInfo, create and store work on statements prepared from LOAD, CREATE and STORE and
 * bind columns in those templates' order. The remaining methods run their own queries on the
 * transaction's connection: a filtered listing, a lookup by tag number that also loads the linked
 * ticket, a status update by tag number, and the list of tag numbers belonging to one ticket.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SoilBagTag;
import obvatia.bl.billing.SoilTicket;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSoilBagTag extends PersistenceDelegate<SoilBagTag> implements IPDSoilBagTag {

    public PDSoilBagTag() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // This query selects the user and timestamp columns with FOR UPDATE, which locks the
        // matched row until the current transaction ends.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }


    /**
     * The always-true 1 = 1 lets getCollection append a criteria clause with a plain AND.
     */
    private static String getSQLSelectAll() {
        return "SELECT SOILBAGTAG_ID, SOILTICKET_ID, SOILBAGTAGNUMBER, STATUS, SYSTEMUSER_ID, TIMESTAMP " +
                "FROM SOILBAGTAG " +
                "WHERE 1 = 1 ";
    }

    private static String getSQLSelectOneRecord() {
        return "SELECT SOILBAGTAG_ID, SOILTICKET_ID, SOILBAGTAGNUMBER, STATUS, SYSTEMUSER_ID, TIMESTAMP " +
                "FROM SOILBAGTAG " +
                "WHERE SOILBAGTAG_ID = ?";
    }

    /**
     * The value list comes from getParams for the six listed columns, in the same order
     * createOrStore binds them on create.
     */
    private static String getSQLInsert() {
        return "insert into SOILBAGTAG (SOILBAGTAG_ID, SOILTICKET_ID, SOILBAGTAGNUMBER, STATUS, SYSTEMUSER_ID, TIMESTAMP) " +
                "values ( " + getParams(6) + " )";
    }

    /**
     * The key is bound last here but first in the insert, so createOrStore places the ID
     * differently for create and store.
     */
    private static String getSQLUpdate() {
        return "UPDATE SOILBAGTAG " +
                "set SOILTICKET_ID = ?, SOILBAGTAGNUMBER = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                "WHERE SOILBAGTAG_ID = ? ";
    }

    private static String getSQLDelete() {
        return "DELETE FROM SOILBAGTAG WHERE SOILBAGTAG_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP " +
                "from SOILBAGTAG where SOILBAGTAG_ID = ? for update ";
    }

    /**
     * Unlike the other listings this query has no ORDER BY, so the row order is whatever the
     * database returns. Linked soil tickets carry only their ID.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            stmt = con.prepareStatement(sqlStatement);

            // Criteria parameters are bound starting at position 1, since the base query itself
            // has no placeholders.
            if (sqlWhere != null)
                doBindVariables(1, stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size only sizes the list up front; the list grows past it as needed.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                int idx = 1;
                SoilBagTag soilBagTag = new SoilBagTag(rs.getLong(idx++));
                soilBagTag.setSoilTicket(new SoilTicket(rs.getLong(idx++)));
                soilBagTag.setSoilBagTagNumber(rs.getLong(idx++));
                soilBagTag.setStatus(rs.getInt(idx++));
                soilBagTag.setSystemUserID(rs.getLong(idx++));
                soilBagTag.setTimestamp(rs.getTimestamp(idx++));
                al.add(soilBagTag);
            }

            return al;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // If handle returns without throwing, the caller gets the partial list, or null when
            // the query never ran.
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Looks the row up by po's existing ID and fills the remaining fields; when no row matches it
     * throws NoDataFoundException naming the ID.
     */
    public void loadInfo(PreparedStatement stmt, SoilBagTag po) throws Exception {
        int idx = 1;
        ResultSet rs = null;
        try {
            SoilBagTag soilBagTag = po;
            stmt.setLong(1, soilBagTag.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new NoDataFoundException("No data found while searching in table SOILBAGTAG for id " + soilBagTag.getID(), "");
            }
            // column 1 is the ID, which is already set
            idx = 2;
            // A NULL SOILTICKET_ID comes back from getLong as 0, so the tag then gets a SoilTicket
            // with ID 0 rather than no ticket.
            soilBagTag.setSoilTicket(new SoilTicket(rs.getLong(idx++)));
            soilBagTag.setSoilBagTagNumber(rs.getLong(idx++));
            soilBagTag.setStatus(rs.getInt(idx++));
            soilBagTag.setSystemUserID(rs.getLong(idx++));
            soilBagTag.setTimestamp(rs.getTimestamp(idx++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Binds parameters to match CREATE or STORE. Create binds ID, ticket, number, status, user and
     * timestamp at positions 1 to 6. Store binds the same fields without the ID at positions 1 to
     * 5, then the ID at 6. Returns the new ID on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean create) throws Exception {
        long id = 0;
        int index = 1;
        SoilBagTag soilBagTag = (SoilBagTag) po;

        if (create) {
            try {
                id = getTableNextID(Transaction.getConnection(), "SOILBAGTAG");
            } catch (Exception ex) {
                // Any failure to get the next ID is reported as an SQLException with a localized
                // message, and the original failure is kept as its cause.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            soilBagTag.setID(id);
            stmt.setLong(index++, soilBagTag.getID());
        }
        // A tag without a ticket stores NULL in SOILTICKET_ID rather than failing on a null
        // reference.
        if (soilBagTag.getSoilTicket() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, soilBagTag.getSoilTicket().getID());
        }
        stmt.setLong(index++, soilBagTag.getSoilBagTagNumber());
        stmt.setInt(index++, soilBagTag.getStatus());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!create) {
            stmt.setLong(index++, po.getID());
        }
        stmt.execute();
        return id;
    }

    public long create(PreparedStatement stmt, SoilBagTag po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, SoilBagTag po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Returns the first tag whose number matches, with only its ID and ticket set. The ticket is
     * passed to genericLoadInfo with just its ID. Returns null when nothing matches or when handle
     * returns after a failure.
     */
    public SoilBagTag getSoilBagTag(String soilBagTagNumber) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = "SELECT SBT.SOILBAGTAG_ID, SBT.SOILTICKET_ID\n" +
                    "  FROM SOILBAGTAG SBT\n" +
                    " WHERE SBT.SOILBAGTAGNUMBER = ? ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1,soilBagTagNumber);
            rs = stmt.executeQuery();
            if(!rs.next()) {
                return null;
            }
            int i = 1;
            SoilBagTag soilBagTag = new SoilBagTag(rs.getLong(i++));
            long soilTicketID = rs.getLong(i++);
            soilBagTag.setSoilTicket(new SoilTicket(soilTicketID));
            genericLoadInfo(soilBagTag.getSoilTicket());
            return soilBagTag;

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }

    }

    /**
     * A null tag number is ignored. Otherwise STATUS is set to 1 on every row with that number,
     * and no match is not treated as an error.
     */
    public void updateStatus(String scannedSoilBagTag) throws ServerArchipelException{
        if(scannedSoilBagTag == null) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            String sqlStatement = "update soilbagtag \n" +
                    "set status = 1 " +
                   "where soilbagtagnumber = ? ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1,scannedSoilBagTag);
            stmt.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * The join to SOILTICKET returns only tags whose ticket row exists. The numbers are collected
     * as Long values in database order. No matches give an empty list, while a handled failure
     * gives null.
     */
    public ArrayList getSoilBagTagNumbersForSoilTicket(long soilTicketID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList soilBagTagsAr = new ArrayList();
        try {
            String sqlStatement ="  select sbt.soilbagtagnumber\n" +
                    "  from soilbagtag sbt, soilticket st\n" +
                    "  where sbt.soilticket_id = st.soilticket_id\n" +
                    "  and st.soilticket_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1,soilTicketID);
            rs = stmt.executeQuery();
            while(rs.next()) {
              soilBagTagsAr.add(rs.getLong(1));
            }
            return soilBagTagsAr;
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

}
