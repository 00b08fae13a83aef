/*
 * Maps Competitor objects to rows of the COMPETITOR table. The constructor sets the insert,
 * select, update and delete SQL strings, and create, loadInfo and store bind or read that SQL's
 * parameters and columns by position. Because of this, the indices in each method must stay in
 * step with the column order of its matching string. getCollection builds its own query on the
 * transaction's connection and returns every competitor.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Competitor;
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

/**
 * The Class PDCompetitor.
 */
@Repository
public final class PDCompetitor extends PersistenceDelegate<Competitor> implements IPDCompetitor {

    /**
     * Instantiates a new pD competitor.
     */
    public PDCompetitor() {
        // The count 5 must match the five listed columns and the five parameters bound in create.
        this.CREATE = "insert into COMPETITOR (competitor_id, code, name, systemuser_id, timestamp) values ("
                + this.getParams(5) + ")";
        this.LOAD = "select competitor_id, code, name, systemuser_id, timestamp from COMPETITOR where competitor_id = ? ";
        // competitor_id is the last placeholder here, which is why store binds the ID at index 5
        // after the four SET values.
        this.STORE = "update COMPETITOR set code = ?, name = ?, systemuser_id = ?, timestamp = ?   where competitor_id = ?";
        this.REMOVE = "delete from COMPETITOR where competitor_id = ?";
    }

    /* (non-Javadoc)
     * @see obvatia.dal.PersistenceDelegate#store(java.sql.PreparedStatement, obvatia.bl.BusinessObject, long)
     */
    @Override
    public void store(final PreparedStatement pstmt, final Competitor po,
                      final long sysUserID) throws Exception {
        Competitor c = po;
        int colIdx = 1;

        pstmt.setString(colIdx++, c.getCode());
        // The description is written to the NAME column, and loadInfo and getCollection read NAME
        // back into the description.
        pstmt.setString(colIdx++, c.getDescription());
        pstmt.setLong(colIdx++, sysUserID);
        // The timestamp comes from the server clock at each write, not from the object.
        pstmt.setTimestamp(colIdx++, new Timestamp(System.currentTimeMillis()));
        pstmt.setLong(colIdx++, po.getID());
        int n = pstmt.executeUpdate();
        // Zero updated rows means no row has this ID. That case is raised as an SQLException
        // carrying NO_DATA_FOUND as its vendor code.
        if (n == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /* (non-Javadoc)
     * @see obvatia.dal.IPersistenceDelegate#getCollection(obvatia.util.SelectionCriteria)
     */
    @Override
    public ArrayList getCollection(final SelectionCriteria sc)
    throws ServerArchipelException {

        // The connection belongs to the Transaction, so the finally block closes only the result
        // set and statement.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {

            // There is no WHERE clause and sc is not used, so every row comes back, in whatever
            // order the database returns them.
            String sqlStatement = "SELECT COMPETITOR_ID, CODE, NAME, SYSTEMUSER_ID, TIMESTAMP " + " FROM COMPETITOR ";

            stmt = con.prepareStatement(sqlStatement);

            rs = stmt.executeQuery();

            // The fetch size is only a starting capacity; the list grows as rows are added.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {

                long id = rs.getLong(1);

                Competitor c = new Competitor();
                c.setID(id);
                c.setCode(rs.getString(2));
                c.setDescription(rs.getString(3));
                c.setSystemUserID(rs.getLong(4));
                c.setTimestamp(rs.getTimestamp(5));
                al.add(c);

            }

        } catch (Exception e) {

            ExceptionHandlerServer.handle(e);

        } finally {

            DbUtils.close(rs, stmt);

        }

        return al;
    }

    /* (non-Javadoc)
     * @see obvatia.dal.PersistenceDelegate#loadInfo(java.sql.PreparedStatement, obvatia.bl.BusinessObject)
     */
    @Override
    public void loadInfo(final PreparedStatement pstmt, final Competitor po)
    throws Exception {
        ResultSet rs = null;
        try {
            Competitor competitor = po;
            // LOAD takes the ID as its only parameter. Reading starts at column 2 because column 1
            // is the ID already on the object.
            pstmt.setLong(1, competitor.getID());

            rs = pstmt.executeQuery();
            if (rs.next()) {
                competitor.setCode(rs.getString(2));
                competitor.setDescription(rs.getString(3));
                competitor.setSystemUserID(rs.getLong(4));
                competitor.setTimestamp(rs.getTimestamp(5));

            } else {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            // Only the result set is closed here; the prepared statement is the caller's.
            DbUtils.close(rs);
        }
    }

    /* (non-Javadoc)
     * @see obvatia.dal.PersistenceDelegate#create(java.sql.PreparedStatement, obvatia.bl.BusinessObject, long)
     */
    @Override
    public long create(final PreparedStatement pstmt, final Competitor po,
                       final long sysUserID) throws Exception {

        Competitor c = po;
        long objectID = 0;

        // The new key is fetched before the insert, on the same transaction connection.
        objectID = getTableNextID(Transaction.getConnection(), "COMPETITOR");

        pstmt.setLong(1, objectID);
        // The ID is stored on the object before the insert runs, so the caller sees it even though
        // create also returns it.
        po.setID(objectID);
        pstmt.setString(2, c.getCode());
        pstmt.setString(3, c.getDescription());
        pstmt.setLong(4, sysUserID);
        pstmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
        pstmt.execute();

        return objectID;
    }

}
