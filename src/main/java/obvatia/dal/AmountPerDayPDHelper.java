/*
 * Reads and rewrites the per-day amounts stored under one parent ID, using the three SQL strings
 * passed in and the session that supplies the acting user's profile ID. storeAll replaces rather
 * than merges: it deletes every row of the parent, then inserts the given values with one
 * statement execution per row. The caller owns the connection and any transaction; only statements
 * and result sets are closed here.
 */
package obvatia.dal;

import obvatia.bl.AmountPerDay;
import obvatia.bl.customer.Day;
import obvatia.bl.session.Session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AmountPerDayPDHelper {

    private String create = null;
    private String removeAll = null;
    private String loadAll = null;
    private Session session;

    public AmountPerDayPDHelper(String create, String removeAll, String loadAll, Session session) {
        this.create = create;
        this.removeAll = removeAll;
        this.loadAll = loadAll;
        this.session = session;
    }

    public List<AmountPerDay> loadAll(Connection conn, long parentID) throws SQLException {
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        try {
            stmtLoadAll = conn.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();

            List<AmountPerDay> result = new ArrayList<AmountPerDay>();
            while (rs.next()) {
                // Columns are read by position: day ID, day number, amount, previous amount; the
                // amount passed to the constructor is overwritten at once.
                AmountPerDay amountPerDay = new AmountPerDay(new Day(rs.getLong(1)), 0);
                amountPerDay.setDayNumber(rs.getByte(2));
                amountPerDay.setAmount(rs.getInt(3));
                amountPerDay.setPreviousAmount(rs.getInt(4));
                result.add(amountPerDay);
            }
            return result;
        } finally {
            DbUtils.close(rs);
            if (stmtLoadAll != null) {
                stmtLoadAll.close();
            }
        }
    }

    public void storeAll(Connection conn, long parentID, List<AmountPerDay> values) throws SQLException {
        // Stores every value, including zero and negative amounts.
        storeAll(conn, parentID, values, false);
    }

    public void storeAll(Connection conn, long parentID, List<AmountPerDay> values, boolean onlyPos)
            throws SQLException {
        PreparedStatement stmt = null;
        try {
            // first of all, remove all associated AmountPerDay's from persistent data
            stmt = conn.prepareStatement(removeAll);
            stmt.setLong(1, parentID);
            stmt.execute();
            // The delete statement is closed before the variable is reused; the finally then
            // closes the insert statement, or the delete one if the delete failed.
            DbUtils.close(stmt);
            // A null list leaves the parent with no rows at all.
            if (values == null) {
                return;
            }

            // second, create all the AmountPerDay's that we have at this point
            stmt = conn.prepareStatement(create);
            Iterator<AmountPerDay> it = values.iterator();
            while (it.hasNext()) {
                AmountPerDay amountPerDay = it.next();
                // E.g. amounts 5, 0 and -2 with onlyPos set insert only the row with 5.
                if (onlyPos && amountPerDay.getAmount() <= 0) {
                    continue;
                }
                stmt.setLong(1, parentID);
                stmt.setLong(2, amountPerDay.getID());
                stmt.setInt(3, amountPerDay.getAmount());
                stmt.setInt(4, amountPerDay.getPreviousAmount());
                stmt.setLong(5, session.getSysUserProfile().getID());
                // A timestamp is taken per row, so rows written in one call may carry different
                // times.
                stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
                stmt.execute();
            }
        } finally {
            DbUtils.close(stmt);
        }
    }

}
