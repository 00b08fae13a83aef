/*
 * Reads and writes loss grace scheme detail rows, each keyed by its parent scheme ID plus a number
 * of days, so a scheme holds one percentage per day count. The constructor hands the insert,
 * update and delete SQL built by the static helpers to PDPOChild. create and store bind values
 * into statements made from that SQL, in the placeholder order those strings define. loadAll and
 * load run their own queries on the connection from Transaction and map columns by position, so
 * the column lists and index steps must stay in step.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.LossGraceScheme;
import obvatia.bl.scan.LossGraceSchemeDetail;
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

import org.springframework.stereotype.Repository;

/**
 * PersistenceDelegate for {@link obvatia.bl.scan.LossGraceSchemeDetail}.
 */
@Repository
public final class PDLossGraceSchemeDetail extends PDPOChild<LossGraceSchemeDetail>
                                           implements IPDLossGraceSchemeDetail {
	public PDLossGraceSchemeDetail() {
		// Passes the insert, update and delete statements to the parent.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());

		// Deletes every detail of one scheme by the parent ID alone, unlike the single-row delete,
		// which also matches NUMBEROFDAYS.
		REMOVE_ALL = " delete from LOSSGRACESCHEMEDETAIL where LOSSGRACESCHEME_ID = ? ";
	}

	@Override
	public ArrayList<LossGraceSchemeDetail> loadAll(long parentID ) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<LossGraceSchemeDetail> al = null;

		try {
			String sqlStatement = " select NUMBEROFDAYS, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from LOSSGRACESCHEMEDETAIL "
				+ " where LOSSGRACESCHEME_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();

			al = new ArrayList<LossGraceSchemeDetail>();

			// One LossGraceScheme built from parentID is shared by every detail in the result, so
			// all returned rows point to the same parent object.
			LossGraceScheme lossGraceScheme = new LossGraceScheme(parentID);
			LossGraceSchemeDetail lossGraceSchemeDetail = null;

			while (rs.next()) {
				// The index is reset for each row, and the getters below read columns 1 to 4 in
				// the order of the select list.
				int index = 1;

				lossGraceSchemeDetail = new LossGraceSchemeDetail();
				lossGraceSchemeDetail.setLossGraceScheme(lossGraceScheme);
				lossGraceSchemeDetail.setNumberOfDays(rs.getInt(index++));
				lossGraceSchemeDetail.setPercentage(rs.getInt(index++));
				lossGraceSchemeDetail.setSystemUserID(rs.getLong(index++));
				lossGraceSchemeDetail.setTimestamp(rs.getTimestamp(index++));
				al.add(lossGraceSchemeDetail);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

		return al;
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, LossGraceSchemeDetail po) throws SQLException {
		int result;

		LossGraceSchemeDetail lossGraceSchemeDetail = po;

		// Binds the two key columns in the order of the delete statement: scheme ID first, then
		// day count.
		stmt.setLong(1, lossGraceSchemeDetail.getLossGraceScheme().getID());
		stmt.setLong(2, lossGraceSchemeDetail.getNumberOfDays());
		result = stmt.executeUpdate();

		// A delete that matches no row is reported as NO_DATA_FOUND instead of passing silently.
		if (result < 1) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void load(LossGraceSchemeDetail po) throws ServerArchipelException {
		int index = 1;
		LossGraceSchemeDetail lossGraceSchemeDetail = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = " select PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from LOSSGRACESCHEMEDETAIL "
				+ " where LOSSGRACESCHEME_ID = ? AND NUMBEROFDAYS = ? ";

			stmt = con.prepareStatement(sqlStatement );
			// The key comes from the passed object, so its scheme and day count must already be
			// set; only the remaining fields are filled from the row.
			stmt.setLong(index++, lossGraceSchemeDetail.getLossGraceScheme().getID());
			stmt.setInt(index++, lossGraceSchemeDetail.getNumberOfDays());
			rs = stmt.executeQuery();

			// No matching row raises NO_DATA_FOUND, which the catch below passes to
			// ExceptionHandlerServer.handle like any other failure.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Result columns are numbered separately from parameters, so the index restarts at 1
			// for PERCENTAGE.
			index = 1;
			lossGraceSchemeDetail.setPercentage(rs.getInt(index++));
			lossGraceSchemeDetail.setSystemUserID(rs.getLong(index++));
			lossGraceSchemeDetail.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Shares one binding routine between insert and update because both statements carry the same
	 * values, only in a different order. For create the key goes first: scheme ID 1, days 2,
	 * percentage 3, user 4, timestamp 5. For store the key moves to the where clause: percentage
	 * 1, user 2, timestamp 3, scheme ID 4, days 5. The timestamp is always the current time, not
	 * the object's value. No ID is generated, so 0 is returned.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws SQLException {
		LossGraceSchemeDetail lossGraceSchemeDetail = (LossGraceSchemeDetail) po;
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, lossGraceSchemeDetail.getLossGraceScheme().getID());
			stmt.setInt(index++, lossGraceSchemeDetail.getNumberOfDays());
		}
		stmt.setInt(index++, lossGraceSchemeDetail.getPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, lossGraceSchemeDetail.getLossGraceScheme().getID());
			stmt.setInt(index++, lossGraceSchemeDetail.getNumberOfDays());
		}
		int rows = stmt.executeUpdate();
		// Only an update that touches no row is an error; the row count of an insert is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return 0;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, LossGraceSchemeDetail po,
			long sysUserID) throws SQLException {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, LossGraceSchemeDetail po,
			long sysUserID) throws SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		// The parent key is the scheme's ID, read from the object rather than from any parameter.
		LossGraceSchemeDetail lossGraceSchemeDetail = (LossGraceSchemeDetail)po;

		return lossGraceSchemeDetail.getLossGraceScheme().getID();
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		LossGraceSchemeDetail lossGraceSchemeDetail = (LossGraceSchemeDetail)po;
		return lossGraceSchemeDetail.toString();
	}

	private static String getSQLInsert() {
		//@formatter:off
		return " insert into LOSSGRACESCHEMEDETAIL "
			 + " (LOSSGRACESCHEME_ID, NUMBEROFDAYS, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP ) "
			 + " values ( " + getParams(5) + " )";
		//@formatter:on
	}

	private static String getSQLUpdate() {
		//@formatter:off
		return " update LOSSGRACESCHEMEDETAIL "
			 + " set"
			 + "    PERCENTAGE = ?,"
			 + " SYSTEMUSER_ID = ?,"
			 + " TIMESTAMP = ? "
			 + " where"
			 + "  LOSSGRACESCHEME_ID = ? AND NUMBEROFDAYS = ? ";
		//@formatter:on
	}

	private static String getSQLDelete() {
		return " delete from LOSSGRACESCHEMEDETAIL where LOSSGRACESCHEME_ID = ? AND NUMBEROFDAYS = ? ";
	}

}
