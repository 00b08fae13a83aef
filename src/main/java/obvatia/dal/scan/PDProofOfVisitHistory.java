/*
 * Maps proof-of-visit history rows in PROOFOFVISITHISTORY to ProofOfVisitHistory objects and back
 * through JDBC, using the connection from Transaction. The constructor hands the insert, update,
 * delete, single-row select and row-lock SQL to the inherited PersistenceDelegate fields, and
 * loadInfo, create and store bind or read parameters in the column order of those strings. Each
 * record references a distribution point link and a stop; getCollection and loadInfo attach them
 * holding only IDs, and loadDetails replaces the link with one built from a fully loaded
 * distribution point. updateProofOfVisitForCancelStop detaches records from a set of stops by
 * setting their STOP_ID to NULL in one statement.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.scan.ProofOfVisitHistory;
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
public final class PDProofOfVisitHistory
        extends PersistenceDelegate<ProofOfVisitHistory>
        implements IPDProofOfVisitHistory {
    /**
     * Each SQL string is built once per instance; the binding and reading code below depends on
     * its column order.
     */
    @SuppressWarnings("unchecked")
    public PDProofOfVisitHistory() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * getCollection
     *
     * @param sc SelectionCriteria
     * @throws ServerArchipelException
     * @return ArrayList
     */
    @Override
    public ArrayList<ProofOfVisitHistory> getCollection(SelectionCriteria sc) throws
            ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ProofOfVisitHistory> al = null;
        try {
            // The base query ends in where 0=0, so criteria can always be appended after AND
            // without checking for an existing WHERE.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Bind variables are set only when criteria added placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                // Columns 1 to 5 fill ID, link, visit time, barcode and scanned flag; a NULL link
                // ID reads as 0 through getLong, giving a link with ID 0 rather than no link.
                ProofOfVisitHistory proofOfVisitHistory = new ProofOfVisitHistory(rs.
                        getLong(index++));
                proofOfVisitHistory.setDistributionPointLink(new DistributionPointLink
                        (rs.getLong(index++)));
                proofOfVisitHistory.setVisitDateTime(rs.getTimestamp(index++));
                proofOfVisitHistory.setBarcode(rs.getString(index++));
                // Only the exact string Y gives true; N, other values and NULL give false.
                proofOfVisitHistory.setScanned("Y".equals(rs.getString(index++)));
                // After the scanned flag the index is 6; adding 2 skips user and time stamp in
                // columns 6 and 7, which list entries leave unset, so the stop is read from column
                // 8.
                index += 2;
                // A NULL STOP_ID also reads as 0 here, so each entry gets a Stop object even when
                // the row has no stop.
                proofOfVisitHistory.setStop(new Stop(rs.getLong(index++)));
                al.add(proofOfVisitHistory);
            }
        }
        catch (Exception e) {
            // Any failure goes to the server exception handler; if that returns, al is null when
            // the failure came before the query ran.
            ExceptionHandlerServer.handle(e);
        }
        finally {

            // Unlike the production buffer delegate, a failure while closing is not caught here
            // and leaves the method.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Binds the ID and loads the matching record into the given object.
     * @param stmt PreparedStatement
     * @param po ProofOfVisitHistory
     * @throws Exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt,
                         ProofOfVisitHistory po) throws
            Exception {

        int index = 1;
        ResultSet rs = null;
        try {
            ProofOfVisitHistory proofOfVisitHistory = po;
            // The single-row select has one placeholder, the history ID.
            stmt.setLong(1, proofOfVisitHistory.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // A missing row is reported as an SQLException carrying the NO_DATA_FOUND code.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Columns 2 to 8 follow getSQLSelectOneRecord; unlike getCollection, user and time
            // stamp are read here too.
            index = 2;
            proofOfVisitHistory.setDistributionPointLink(new DistributionPointLink(rs.
                    getLong(index++)));
            proofOfVisitHistory.setVisitDateTime(rs.getTimestamp(index++));
            proofOfVisitHistory.setBarcode(rs.getString(index++));
            proofOfVisitHistory.setScanned("Y".equals(rs.getString(index++)));
            proofOfVisitHistory.setSystemUserID(rs.getLong(index++));
            proofOfVisitHistory.setTimestamp(rs.getTimestamp(index++));
            proofOfVisitHistory.setStop(new Stop(rs.getLong(index++)));
        }
        finally {
            // Only the result set is closed; the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(ProofOfVisitHistory po)
            throws ServerArchipelException {
        ProofOfVisitHistory proofOfVisitHistory = po;
        // The DISTRIBUTIONPOINT_LINK_ID value is used as a DistributionPoint ID; the loaded point
        // then builds the link that replaces the ID-only one.
        DistributionPoint d = new DistributionPoint(proofOfVisitHistory.
                                                    getDistributionPointLink()
                                                    .getID());
        genericLoadInfo(d);
        proofOfVisitHistory.setDistributionPointLink(d.makeDistributionPointLink());
    }

    /**
     * IMP:  keep index always one more (i.e clean) after execution of
     * each query.
     * @param stmt PreparedStatement
     * @param po PersistentObject
     * @param sysUserID long
     * @param createOperation boolean
     * @throws Exception
     * @return long
     */
    public long createOrStore(PreparedStatement stmt,
                              PersistentObject po,
                              long sysUserID,
                              boolean createOperation) throws
            Exception {
        long id = 0;
        int index = 1;
        // Any PersistentObject other than ProofOfVisitHistory fails here with ClassCastException.
        ProofOfVisitHistory proofOfVisitHistory = (ProofOfVisitHistory) po;
        // For an insert the new ID comes from getTableNextID, is written back to the object, and
        // takes parameter 1, shifting every later field up by one.
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(),
                                    "PROOFOFVISITHISTORY");
            }
            catch (Exception ex) {
                // A failure to obtain the ID is rethrown as an SQLException with a localized
                // message, keeping the cause.
                throw new SQLException(getResourceBundle().getString(
                        "msgFail_to_get_nextID"), ex);
            }
            proofOfVisitHistory.setID(id);
            stmt.setLong(index++, proofOfVisitHistory.getID());
        }

        //DISTRIBUTIONPOINT_LINK_ID, VISITDATETIME, BARCODE, SCANNED,
        //SYSTEMUSER_ID, TIMESTAMP , STOP_ID
        if (proofOfVisitHistory.getDistributionPointLink() == null) {
            stmt.setNull(index, Types.NUMERIC);
        }
        else {
            stmt.setLong(index, proofOfVisitHistory.getDistributionPointLink().getID());
        }
        index++;
        // Insert binds link 2, visit time 3, barcode 4, scanned 5, user 6, time stamp 7, stop 8;
        // update binds them to 1 through 7 and the ID to 8.
        stmt.setTimestamp(index++, proofOfVisitHistory.getVisitDateTime());
        stmt.setString(index++, proofOfVisitHistory.getBarcode());
        stmt.setString(index++, proofOfVisitHistory.isScanned() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored time stamp is the application server's current time, not a value from the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        // A missing stop is likewise stored as SQL NULL, with the index advanced once after the
        // branch.
        if (proofOfVisitHistory.getStop() == null) {
            stmt.setNull(index, Types.NUMERIC);
        }
        else {
            stmt.setLong(index, proofOfVisitHistory.getStop().getID());
        }
        index++;
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that matched no row means the record is gone, reported as NO_DATA_FOUND;
        // inserts are not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "",
                                   ExceptionHandlerServer.
                                   NO_DATA_FOUND);
        }
        // Returns the new ID on insert and 0 on update, which store discards.
        return id;
    }

    /**
     * Create
     *
     * @param stmt PreparedStatement
     * @param po ProofOfVisitHistory
     * @param sysUserID long
     * @throws Exception
     * @return long
     */
    @Override
    public long create(PreparedStatement stmt,
                       ProofOfVisitHistory po,
                       long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * Store
     *
     * @param stmt PreparedStatement
     * @param po ProofOfVisitHistory
     * @param sysUserID long
     * @throws Exception
     */
    @Override
    public void store(PreparedStatement stmt,
                      ProofOfVisitHistory po,
                      long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll() {
        // Ends in where 0=0 so getCollection can append criteria with AND.
        return "SELECT P.PROOFOFVISITHISTORY_ID, P.DISTRIBUTIONPOINT_LINK_ID, P.VISITDATETIME, P.BARCODE,\n" +
                "P.SCANNED , P.SYSTEMUSER_ID, P.TIMESTAMP, P.STOP_ID " +
                "FROM PROOFOFVISITHISTORY P " +
                "where 0=0";
    }

    private static String getSQLSelectOneRecord() {
        return "SELECT P.PROOFOFVISITHISTORY_ID, P.DISTRIBUTIONPOINT_LINK_ID, P.VISITDATETIME, P.BARCODE,\n" +
                "P.SCANNED , P.SYSTEMUSER_ID, P.TIMESTAMP, P.STOP_ID  " +
                "FROM PROOFOFVISITHISTORY P where P.PROOFOFVISITHISTORY_ID = ?";
    }

    /**
     * The eight placeholders must match the eight listed columns and the binding order in
     * createOrStore.
     */
    private static String getSQLInsert() {
        return "insert into PROOFOFVISITHISTORY " +
                "(PROOFOFVISITHISTORY_ID, DISTRIBUTIONPOINT_LINK_ID, VISITDATETIME, BARCODE, SCANNED,  SYSTEMUSER_ID, TIMESTAMP , STOP_ID) " +
                "values ( " + getParams(8) + " )";
    }

    /**
     * The SET list has seven columns and the ID comes last, so createOrStore binds the ID at
     * parameter 8.
     */
    private static String getSQLUpdate() {
        return "update PROOFOFVISITHISTORY " +
                "set DISTRIBUTIONPOINT_LINK_ID = ?, VISITDATETIME = ?, BARCODE = ?, SCANNED = ?,  SYSTEMUSER_ID = ?, TIMESTAMP = ?, STOP_ID = ?  " +
                "where PROOFOFVISITHISTORY_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from PROOFOFVISITHISTORY where PROOFOFVISITHISTORY_ID = ? ";
    }

    /**
     * FOR UPDATE locks the row until the transaction ends while reading its last user and time
     * stamp.
     */
    private static String getLockAndGetUpdateInfo() {
        return "select SYSTEMUSER_ID, TIMESTAMP from PROOFOFVISITHISTORY where PROOFOFVISITHISTORY_ID = ? for update ";
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Every property is rejected; this delegate maps no property name to a column.
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    public void updateProofOfVisitForCancelStop(long stopID) throws
							ServerArchipelException {
		// Wraps the single ID in a one-element list so both overloads share one statement.
		ArrayList stopList = new ArrayList<>();
		stopList.add(new Stop(stopID));
		updateProofOfVisitForCancelStop(stopList);
	}

	@Override
	public void updateProofOfVisitForCancelStop(ArrayList stopList) throws
							ServerArchipelException {
		// Returns without touching the database when there is nothing to update; with zero stops
		// the IN list would be empty, which is not valid SQL.
		if (stopList == null || stopList.isEmpty()) {
			return;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			// Clears STOP_ID on every history row pointing at one of the stops and stamps the row
			// with the session user and the current time.
			sqlStatement =
					"UPDATE PROOFOFVISITHISTORY SET STOP_ID     = NULL, " +
					"SYSTEMUSER_ID   = ?, " +
					"TIMESTAMP       = ? " +
					"WHERE STOP_ID  in (" + getParams(stopList.size()) +
					")";

			stmt = con.prepareStatement(sqlStatement);
			// Parameters 1 and 2 are user and time, so stop IDs start at 3: three stops fill
			// parameters 3, 4 and 5 of five.
			stmt.setLong(1, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			for (int i = 0; i < stopList.size(); i++) {
				// Each element must be a Stop; otherwise a ClassCastException escapes, since only
				// SQLException is caught.
				stmt.setLong(i + 3, ((Stop) stopList.get(i)).getID());
			}
			// The row count is ignored, so stops with no history rows are not an error.
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			// The statement is closed whether or not the update succeeded.
			DbUtils.close(stmt);
		}
	}
}
