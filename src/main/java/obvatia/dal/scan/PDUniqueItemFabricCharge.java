/*
 * Reads and writes rows of UNIQUEITEMFABRICCHARGE, whose key is the pair FABRICCHARGE_ID and
 * UNIQUEITEM_LINK_ID, and maps them to UniqueItemFabricCharge objects. The constructor assigns the
 * SQL strings to the inherited CREATE, STORE, REMOVE and LOAD fields. create, store and loadInfo
 * receive an already prepared statement and only bind parameters in the placeholder order of those
 * strings. The stand-alone queries take their connection from Transaction, pass any exception to
 * ExceptionHandlerServer and close the result set and statement in finally.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.Fabric;
import obvatia.bl.scan.UniqueItemFabricCharge;
import obvatia.bl.scan.UniqueItemLink;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDUniqueItemFabricCharge extends PersistenceDelegate<UniqueItemFabricCharge> implements IPDUniqueItemFabricCharge {

    /**
     * REMOVE filters on UNIQUEITEM_LINK_ID alone, so running it deletes every fabric charge of
     * that link, not one key pair.
     */
    public PDUniqueItemFabricCharge() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * Appends the criteria's WHERE fragment after the always-true "where 0 = 0", so the fragment
     * can always be joined with AND. Variables are bound only when a fragment exists, because
     * without one the statement has no placeholders. The list is created only after the query has
     * run.
     */
    @Override
    public ArrayList<UniqueItemFabricCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();

        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList<UniqueItemFabricCharge> al = null;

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

            // The fetch size only sets the initial capacity, and the list grows past it as needed;
            // a fetch size of 0 just starts it empty.
            al = new ArrayList<>(rs.getFetchSize());

            while (rs.next()) {
                // Columns are read by position in the order of getSQLSelectAll: charge ID, link
                // ID, sequence number, user, timestamp. Changing that select list means changing
                // these reads.
                int index = 1;

                UniqueItemFabricCharge uniqueitemfabriccharge = new UniqueItemFabricCharge(rs.getLong(index++));
                // The link is rebuilt from its ID only, and no other link data is loaded here.
                uniqueitemfabriccharge.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));

                uniqueitemfabriccharge.setSequenceNumber(rs.getShort(index++));
                
                uniqueitemfabriccharge.setSystemUserID(rs.getLong(index++));
                uniqueitemfabriccharge.setTimestamp(rs.getTimestamp(index++));

                al.add(uniqueitemfabriccharge);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    /**
     * Binds the charge ID first and the link ID second, matching the WHERE order of LOAD, so
     * getUniqueItemLink() must not be null. LOAD selects only non-key columns, so reading restarts
     * at column 1. No row raises an SQLException carrying NO_DATA_FOUND as its vendor code. Only
     * the result set is closed, because the caller owns the statement.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, UniqueItemFabricCharge uniqueitemfabriccharge) throws SQLException {
        int index = 1;
        ResultSet rs = null;

        try {
            stmt.setLong(index++, uniqueitemfabriccharge.getID());
            stmt.setLong(index++, uniqueitemfabriccharge.getUniqueItemLink().getID());
            rs = stmt.executeQuery();
            if (rs.next()) {
                index = 1;
                uniqueitemfabriccharge.setSequenceNumber(rs.getShort(index++));
                uniqueitemfabriccharge.setSystemUserID(rs.getLong(index++));
                uniqueitemfabriccharge.setTimestamp(rs.getTimestamp(index++));
            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Leaves the object as loadInfo filled it; no dependent objects are loaded.
     */
    @Override
    public void loadDetails(UniqueItemFabricCharge uniqueitemfabriccharge) throws ServerArchipelException {
    }

    /**
     * Both statements bind the same five values, but the key columns come first in the INSERT and
     * last in the UPDATE's WHERE clause. Insert order is 1 charge ID, 2 link ID, 3 sequence, 4
     * user, 5 time. Update order is 1 sequence, 2 user, 3 time, 4 charge ID, 5 link ID. The
     * timestamp is taken from the server clock, not from the object.
     */
    public long createOrStore(PreparedStatement stmt, UniqueItemFabricCharge uniqueitemfabriccharge, long sysUserID, boolean createOperation) throws SQLException {
        // The key is supplied by the object itself, so nothing is generated and both operations
        // return 0.
        long id = 0;
        int index = 1;
        if (createOperation) {
            stmt.setLong(index++, uniqueitemfabriccharge.getID());
            stmt.setLong(index++, uniqueitemfabriccharge.getUniqueItemLink().getID());
        }
        stmt.setShort(index++, uniqueitemfabriccharge.getSequenceNumber());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, uniqueitemfabriccharge.getID());
            stmt.setLong(index++, uniqueitemfabriccharge.getUniqueItemLink().getID());
        }
        int rows = stmt.executeUpdate();

        // An update that matches no key pair is reported as NO_DATA_FOUND instead of passing
        // silently.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    @Override
    public long create(PreparedStatement stmt, UniqueItemFabricCharge uniqueitemfabriccharge, long sysUserID) throws SQLException {
        return createOrStore(stmt, uniqueitemfabriccharge, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, UniqueItemFabricCharge uniqueitemfabriccharge, long sysUserID) throws SQLException {
        createOrStore(stmt, uniqueitemfabriccharge, sysUserID, false);
    }

    /**
     * "where 0 = 0" is always true and exists only so getCollection can append " AND " plus
     * criteria.
     */
    private static String getSQLSelectAll() {

        return " select FABRICCHARGE_ID, UNIQUEITEM_LINK_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP "
                + "   from UNIQUEITEMFABRICCHARGE "
                + "  where 0 = 0";
    }

    /**
     * The key is already known to the caller, so only the three data columns are fetched.
     */
    private static String getSQLSelectOneRecord() {
        return " select SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP "
                + "   from UNIQUEITEMFABRICCHARGE "
                + "  where FABRICCHARGE_ID = ? "
                + "    and UNIQUEITEM_LINK_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into UNIQUEITEMFABRICCHARGE "
                + " ( FABRICCHARGE_ID, UNIQUEITEM_LINK_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return " update UNIQUEITEMFABRICCHARGE "
                + "    set SEQUENCENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + "  where FABRICCHARGE_ID = ? "
                + "    and UNIQUEITEM_LINK_ID = ? ";
    }

    /**
     * Deletes by link only: every charge row of one unique item link goes at once.
     */
    private static String getSQLDelete() {
        return " delete from UNIQUEITEMFABRICCHARGE where UNIQUEITEM_LINK_ID = ? ";
    }

    /**
     * count(1) always yields exactly one row, so the result is true when at least one row
     * references the fabric charge, for example true for a count of 3 and false for 0. It stays
     * false if an exception is handled without being rethrown.
     */
    @Override
    public boolean isFabricChargeUsedOnUniqueItem(long fabricChargeID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            String sqlStatement = "select count(1) "
                    + "  from UNIQUEITEMFABRICCHARGE UIFC"
                    + "  where UIFC.FABRICCHARGE_ID = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, fabricChargeID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                result = rs.getInt(1) > 0;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }

    /**
     * Joins each charge row to its link, fabric charge and fabric. rag picks whether the item ID
     * is matched against RAGGEDITEM_ID or UNIQUEITEM_ID of the link. Rows come back in
     * sequence-number order, and the list is empty when nothing matches.
     */
    @Override
    public List<UniqueItemFabricCharge> getUniqueItemFabricCharge(long itemID, boolean rag) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<UniqueItemFabricCharge> uniqueItemFabricCharges = new ArrayList<>();

        String sqlStatement = "select FC.FABRICCHARGE_ID, "
                + "       FC.CHARGE, "
                + "       FC.CHARGEDATE, \t\t\t\t"
                + "F.FABRIC_ID, "
                + "       F.CODE, "
                + getCFsDescriptionSubSelect("F.FABRIC_ID", "FABRIC")
                + "  from UNIQUEITEMFABRICCHARGE UIFC, "
                + "       UNIQUEITEM_LINK        UIL, "
                + "       FABRICCHARGE           FC, "
                + "       FABRIC                 F  "
                + "where UIFC.UNIQUEITEM_LINK_ID = UIL.UNIQUEITEM_LINK_ID   "
                + " and UIFC.FABRICCHARGE_ID = FC.FABRICCHARGE_ID   "
                + " and FC.FABRIC_ID = F.FABRIC_ID "
                + (rag ? " and UIL.RAGGEDITEM_ID = ? " : " and UIL.UNIQUEITEM_ID = ? ")
                + "\torder by UIFC.SEQUENCENUMBER";
        
        try {
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The language ID is bound ahead of the item ID, so its placeholder is the one in the
            // description subselect, which appears before the WHERE clause. Swapping these two
            // binds would filter on the wrong values.
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setLong(index++, itemID);

            rs = stmt.executeQuery();

            while (rs.next()) {
                index = 1;
                // The objects built here carry the charge and fabric data only; link, sequence
                // number, user and timestamp are not set.
                UniqueItemFabricCharge uifc = new UniqueItemFabricCharge(rs.getLong(index++));
                uifc.setCharge(rs.getString(index++));
                uifc.setChargeDate(rs.getDate(index++));
                uifc.setFabric(new Fabric(rs.getLong(index++)));
                uifc.getFabric().setCode(rs.getString(index++));
                // The single description returned by the subselect is wrapped in the session's
                // current language and becomes the fabric's only description.
                DescriptionObject dob = new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++));
                ArrayList descr = new ArrayList();
                descr.add(dob);
                uifc.getFabric().setAllDescriptions(descr);
                uniqueItemFabricCharges.add(uifc);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return uniqueItemFabricCharges;
    }

}
