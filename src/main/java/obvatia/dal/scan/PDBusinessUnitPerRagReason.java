/*
 * Stores and reads the links between a rag reason, the parent, and its business units in the
 * BUSINESSUNITPERRAGREASON table. The constructor passes insert, update and delete SQL to the
 * PDPOChild base, and create, store and remove bind those statements' placeholders by position.
 * loadAll reads one parent's links joined to BUSINESSUNIT for code and description. Each insert
 * and update stamps the given system user and the current time.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.BusinessUnitPerRagReason;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBusinessUnitPerRagReason extends PDPOChild<BusinessUnitPerRagReason>
implements IPDBusinessUnitPerRagReason {
	/**
	 * Column order must match the index reads in loadAll: unit ID, user, timestamp, code,
	 * description.
	 */
	private static final String LOAD_ALL =
		"select BUPRR.BUSINESSUNIT_ID, BUPRR.SYSTEMUSER_ID, BUPRR.TIMESTAMP, BU.CODE, BU.DESCRIPTION " + " " +
		"from BUSINESSUNITPERRAGREASON BUPRR, BUSINESSUNIT BU " + 
		"where BUPRR.RAGREASON_ID = ? " +
		"and BUPRR.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID ";

	public PDBusinessUnitPerRagReason() {
		// Statements are passed as insert, update, delete; create, store and remove set their
		// parameters in matching order.
		super("insert into BUSINESSUNITPERRAGREASON (RAGREASON_ID, " 
		+ "BUSINESSUNIT_ID, " + "SYSTEMUSER_ID, " + "TIMESTAMP) values (?, ?, ?, ?) " ,

		"update BUSINESSUNITPERRAGREASON " +
			"set SYSTEMUSER_ID = ?, " 
			+ "TIMESTAMP = ? " 
			+ "  where  BUSINESSUNIT_ID = ? and RAGREASON_ID = ? " ,
		"delete from BUSINESSUNITPERRAGREASON " + "where RAGREASON_ID=? and BUSINESSUNIT_ID=? ");
	}

	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		try {
			stmtLoadAll = con.prepareStatement(LOAD_ALL);
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();
			int index = 1;

			// Keyed by business unit ID, so rows repeating a unit collapse to the last one read,
			// and the returned order follows the map, not the query.
			Map<Long, BusinessUnitPerRagReason> hmBusinessUnits = new HashMap<>();
			while (rs.next()) {
				index = 1;
				BusinessUnitPerRagReason buPerRr = new BusinessUnitPerRagReason(rs.getLong(index++));
				buPerRr.setSystemUserID(rs.getLong(index++));
				buPerRr.setTimestamp(rs.getTimestamp(index++));
				buPerRr.setCode(rs.getString(index++));
				buPerRr.setDescription(rs.getString(index));
				hmBusinessUnits.put(buPerRr.getID(), buPerRr);
			}
			return new ArrayList<>(hmBusinessUnits.values());
		} catch (SQLException sqle) {
			// If the handler returns, the caller gets an empty list, the same result as a reason
			// with no business units.
			ExceptionHandlerServer.handle(sqle);
			return new ArrayList<>();
		} finally {
			try {
				// The result set is closed before its statement, and close failures go to the
				// handler instead of propagating.
				DbUtils.close(rs);
				if (stmtLoadAll != null)
				 stmtLoadAll.close();
			} catch (SQLException sqle) {
				ExceptionHandlerServer.handle(sqle);
			}
		}
	}

	@Override
	public void load(BusinessUnitPerRagReason obj) throws ServerArchipelException {
		BusinessUnitPerRagReason buPerUG = obj;

		try {
			genericLoadInfo(buPerUG, BusinessUnit.class);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, BusinessUnitPerRagReason po, long sysUserID)
		throws SQLException {
		BusinessUnitPerRagReason buPerRR = po;

		// Taken from the server clock at call time, not from the object.
		Timestamp sysDate = new Timestamp(System.currentTimeMillis());
		stmt.setLong(1, parentID);
		stmt.setLong(2, buPerRR.getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, sysDate);

		stmt.execute();

		// The link has no key of its own, so the business unit ID serves as its ID.
		return buPerRR.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, BusinessUnitPerRagReason po, long sysUserID)
		throws SQLException {
		BusinessUnitPerRagReason buPerRR = po;

		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));

		// The update matches on unit then parent, the reverse of the delete's parameter order.
		stmt.setLong(3, buPerRR.getID());
		stmt.setLong(4, parentID);

		int rows = stmt.executeUpdate();
		// Zero rows means the link is gone, reported as an SQLException carrying the NO_DATA_FOUND
		// code.
		if (rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		BusinessUnitPerRagReason buPerRR = (BusinessUnitPerRagReason) po;
		return getResourceBundle().getString("BusinessUnitPerRagReason") + " " + buPerRR.getCode();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Returns -1 for every object.
		return -1;
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, BusinessUnitPerRagReason po)
		throws SQLException {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		
		int result = stmt.executeUpdate();
		if (result < 1)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}
}
