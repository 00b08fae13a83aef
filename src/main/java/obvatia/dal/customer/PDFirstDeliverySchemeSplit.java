/*
 * Reads and writes the rows of FIRSTDELIVERYSCHEMESPLIT for FirstDeliverySchemeSplit objects, each
 * keyed by its own ID and pointing to its scheme through FIRSTDELIVERYSCHEME_ID. The constructor
 * hands the insert, update and delete SQL to PDPOChild and sets the inherited LOAD, REMOVE_ALL and
 * LOCK_AND_GET_UPD_INFO statements. create and store share bindValues, so the column order of both
 * statements must follow its binding order. load and getCollection share readRow, which reads by
 * position and relies on COLUMNS keeping the ID first.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.bl.customer.FirstDeliverySchemeSplit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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

/**
 * The persistence delegate of the splits of a first delivery scheme (table
 * FIRSTDELIVERYSCHEMESPLIT); the splits are stored with their scheme.
 */
@Repository
public final class PDFirstDeliverySchemeSplit extends PDPOChild<FirstDeliverySchemeSplit> implements IPDFirstDeliverySchemeSplit {

    /**
     * The order matters: the insert fills these seven columns by position, and readRow reads them
     * back by index, starting after the ID in position 1.
     */
    private static final String COLUMNS = "FIRSTDELIVERYSCHEMESPLIT_ID, FIRSTDELIVERYSCHEME_ID, SPLITNUMBER, PERCENTAGE, DAYSAFTERSTART, SYSTEMUSER_ID, TIMESTAMP";

    public PDFirstDeliverySchemeSplit() {
        // getParams(7) gives the seven placeholders of the insert, one per column of COLUMNS; the
        // update lists the ID last because it binds it after the other six values.
        super("insert into FIRSTDELIVERYSCHEMESPLIT (" + COLUMNS + ") values (" + getParams(7) + ")",
                "update FIRSTDELIVERYSCHEMESPLIT set FIRSTDELIVERYSCHEME_ID = ?, SPLITNUMBER = ?, PERCENTAGE = ?, DAYSAFTERSTART = ?,"
                        + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where FIRSTDELIVERYSCHEMESPLIT_ID = ?",
                "delete from FIRSTDELIVERYSCHEMESPLIT where FIRSTDELIVERYSCHEMESPLIT_ID = ?");
        // REMOVE_ALL deletes every split of one scheme, keyed by the scheme ID, while
        // LOCK_AND_GET_UPD_INFO locks one split row with for update while it reads its last user
        // and timestamp.
        LOAD = "select " + COLUMNS + " from FIRSTDELIVERYSCHEMESPLIT where FIRSTDELIVERYSCHEMESPLIT_ID = ?";
        REMOVE_ALL = "delete from FIRSTDELIVERYSCHEMESPLIT where FIRSTDELIVERYSCHEME_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FIRSTDELIVERYSCHEMESPLIT where FIRSTDELIVERYSCHEMESPLIT_ID = ? for update";
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, FirstDeliverySchemeSplit split, long sysUserID) throws Exception {
        // The ID is drawn before binding and set on the split, so the caller's object carries the
        // key of the row just inserted.
        long id = getTableNextID(Transaction.getConnection(), "FIRSTDELIVERYSCHEMESPLIT");
        split.setID(id);
        int index = 1;
        stmt.setLong(index++, id);
        // The ID takes parameter 1, so the other six values go to parameters 2 to 7.
        bindValues(stmt, index, parentID, split, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, FirstDeliverySchemeSplit split, long sysUserID) throws Exception {
        // bindValues fills parameters 1 to 6 and returns 7, the placeholder of the where clause,
        // where the ID goes.
        int index = bindValues(stmt, 1, parentID, split, sysUserID);
        stmt.setLong(index, split.getID());
        // An update that changes no row means the split's row no longer exists; it is reported as
        // NO_DATA_FOUND rather than passing silently.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds scheme ID, split number, percentage, days after start, user and a new timestamp of the
     * current time, and returns the next free index; from 2 it returns 8. The split's own
     * timestamp is not written.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, FirstDeliverySchemeSplit split, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setInt(index++, split.getSplitNumber());
        stmt.setDouble(index++, split.getPercentage());
        stmt.setInt(index++, split.getDaysAfterStart());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    @Override
    public void load(FirstDeliverySchemeSplit split) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, split.getID());
            rs = stmt.executeQuery();
            // A missing row raises NO_DATA_FOUND, which the handler below logs or not depending on
            // isLogNoDataFoundException.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, split);
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public List<FirstDeliverySchemeSplit> loadAll(long parentID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("FIRSTDELIVERYSCHEME", 1, Long.valueOf(parentID), 9);
        return getCollection(sc);
    }

    @Override
    public ArrayList<FirstDeliverySchemeSplit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<FirstDeliverySchemeSplit> splits = new ArrayList<>();
        try {
            // The always-true 0=0 gives a where clause that any criteria can be appended to with
            // AND.
            String sqlStatement = "select " + COLUMNS + " from FIRSTDELIVERYSCHEMESPLIT where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Rows come grouped by scheme and, within a scheme, in split number order.
            stmt = con.prepareStatement(sqlStatement + " order by FIRSTDELIVERYSCHEME_ID, SPLITNUMBER");
            // Parameters are bound only when criteria produced a where clause; with no criteria
            // the statement has none to bind.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                FirstDeliverySchemeSplit split = new FirstDeliverySchemeSplit(rs.getLong(1));
                readRow(rs, split);
                splits.add(split);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return splits;
    }

    private void readRow(ResultSet rs, FirstDeliverySchemeSplit split) throws SQLException {
        // Starts at column 2 because the caller has already read the ID from column 1.
        int index = 2;
        // The scheme is set as a new object holding only its ID.
        split.setFirstDeliveryScheme(new FirstDeliveryScheme(rs.getLong(index++)));
        split.setSplitNumber(rs.getInt(index++));
        split.setPercentage(rs.getDouble(index++));
        split.setDaysAfterStart(rs.getInt(index++));
        split.setSystemUserID(rs.getLong(index++));
        split.setTimestamp(rs.getTimestamp(index++));
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Accepts the property in any letter case; "splitNumber" is the only other property, and
        // it must match exactly.
        if ("FIRSTDELIVERYSCHEME".equalsIgnoreCase(property) || "firstDeliveryScheme".equals(property)) {
            return "FIRSTDELIVERYSCHEME_ID";
        } else if ("splitNumber".equals(property)) {
            return "SPLITNUMBER";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    protected long getParentID(PersistentObject po) {
        FirstDeliveryScheme scheme = ((FirstDeliverySchemeSplit) po).getFirstDeliveryScheme();
        // A split with no scheme gives -1 as its parent ID.
        return scheme != null ? scheme.getID() : -1;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        FirstDeliverySchemeSplit split = (FirstDeliverySchemeSplit) po;
        // Example: split 2 of 40 percent gives "FirstDeliverySchemeSplit 2/40.0".
        return "FirstDeliverySchemeSplit " + split.getSplitNumber() + "/" + split.getPercentage();
    }
}
