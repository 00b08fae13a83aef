/*
 * Keeps STATUSQUOHEADER rows in step with StatusQuoHeader objects through PersistenceDelegate,
 * with every statement set in the constructor. create and store fill parameters through bind in
 * COLUMNS order, and loadInfo and getCollection read rows through readRow in the same order. Two
 * more queries find the highest header ID of a plant, year, week and type dated on or before a
 * date, and list the year and week pairs that have headers of a type.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the status quo headers (STATUSQUOHEADER), which the status quo lines refer to.
 */
@Repository
public class PDStatusQuoHeader extends PersistenceDelegate<StatusQuoHeader> implements IPDStatusQuoHeader {

	/**
	 * The column order is shared by the insert placeholders and the bind and readRow indexes; a
	 * new column must be added in the same position in all of them and in getParams(11).
	 */
	private static final String COLUMNS = "STATUSQUOHEADER_ID, PLANT_ID, YEAR, WEEK, STATUSQUODATE, STATUSQUOTYPE, SUBTYPE,"
			+ " PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDStatusQuoHeader() {
		CREATE = "insert into STATUSQUOHEADER (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from STATUSQUOHEADER where STATUSQUOHEADER_ID = ?";
		// The update lists the non-key columns in COLUMNS order with the key last, so bind serves
		// both the insert (from index 2) and the update (from index 1).
		STORE = "update STATUSQUOHEADER set PLANT_ID = ?, YEAR = ?, WEEK = ?, STATUSQUODATE = ?, STATUSQUOTYPE = ?, SUBTYPE = ?,"
				+ " PROCESSBUSINESSUNIT_ID = ?, INVOICEBUSINESSUNIT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STATUSQUOHEADER_ID = ?";
		REMOVE = "delete from STATUSQUOHEADER where STATUSQUOHEADER_ID = ?";
		// The for update clause locks the header for the rest of the transaction while its last
		// user and change time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STATUSQUOHEADER where STATUSQUOHEADER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StatusQuoHeader header, long sysUserID) throws Exception {
		// The key comes from getTableNextID and is set on the object before binding.
		long id = getTableNextID(Transaction.getConnection(), "STATUSQUOHEADER");
		header.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// bind fills parameters 2 to 11 after the key.
		bind(stmt, index, header, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StatusQuoHeader header, long sysUserID) throws Exception {
		// bind fills parameters 1 to 10 and returns 11, the key's position in the where clause.
		int index = bind(stmt, 1, header, sysUserID);
		stmt.setLong(index, header.getID());
		// Zero updated rows means no header has this ID; reported as an SQLException carrying
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, StatusQuoHeader header, long sysUserID) throws SQLException {
		// Plant and the two business units are bound as their IDs, or as NUMERIC NULL when unset,
		// which readRow turns back into null.
		if (header.getPlant() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, header.getPlant().getID());
		}
		stmt.setInt(index++, header.getYear());
		stmt.setInt(index++, header.getWeek());
		stmt.setDate(index++, header.getStatusQuoDate());
		stmt.setInt(index++, header.getStatusQuoType());
		stmt.setInt(index++, header.getSubType());
		if (header.getProcessBusinessUnit() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, header.getProcessBusinessUnit().getID());
		}
		if (header.getInvoiceBusinessUnit() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, header.getInvoiceBusinessUnit().getID());
		}
		stmt.setLong(index++, sysUserID);
		// The change time is the current server clock; the object's own timestamp is not changed
		// by bind.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StatusQuoHeader header) throws Exception {
		// Binds the ID into the statement it is given and closes only the result set, leaving the
		// statement to the caller; a missing row throws NO_DATA_FOUND straight to the caller,
		// since nothing here catches it.
		stmt.setLong(1, header.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, header);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StatusQuoHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StatusQuoHeader> result = new ArrayList<>();
		try {
			// 0=0 lets the criteria clause be appended with " and " whether or not one follows.
			String sqlStatement = "select " + COLUMNS + " from STATUSQUOHEADER where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Rows are ordered by year, week and ID.
			stmt = con.prepareStatement(sqlStatement + " order by YEAR, WEEK, STATUSQUOHEADER_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StatusQuoHeader header = new StatusQuoHeader();
				readRow(rs, header);
				result.add(header);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills header from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, StatusQuoHeader header) throws SQLException {
		int index = 1;
		header.setID(rs.getLong(index++));
		long plantID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull is checked right after each reference read to
		// tell NULL from ID 0.
		header.setPlant(rs.wasNull() ? null : new Plant(plantID));
		header.setYear(rs.getInt(index++));
		header.setWeek(rs.getInt(index++));
		header.setStatusQuoDate(rs.getDate(index++));
		header.setStatusQuoType(rs.getInt(index++));
		header.setSubType(rs.getInt(index++));
		long processBusinessUnitID = rs.getLong(index++);
		header.setProcessBusinessUnit(rs.wasNull() ? null : new BusinessUnit(processBusinessUnitID));
		long invoiceBusinessUnitID = rs.getLong(index++);
		header.setInvoiceBusinessUnit(rs.wasNull() ? null : new BusinessUnit(invoiceBusinessUnitID));
		header.setSystemUserID(rs.getLong(index++));
		header.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other name, including the system user and timestamp,
		// throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "STATUSQUOHEADER_ID";
		case "plant":
			return "PLANT_ID";
		case "year":
			return "YEAR";
		case "week":
			return "WEEK";
		case "statusQuoDate":
			return "STATUSQUODATE";
		case "statusQuoType":
			return "STATUSQUOTYPE";
		case "subType":
			return "SUBTYPE";
		case "processBusinessUnit":
			return "PROCESSBUSINESSUNIT_ID";
		case "invoiceBusinessUnit":
			return "INVOICEBUSINESSUNIT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the ID of the status quo header of the plant for the year and week of the given type
	 *         taken on or before the date, or -1 when there is none
	 */
	@Override
	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An aggregate without group by returns one row even when nothing matches, with a NULL
			// max; if headers 5 and 9 both match, 9 is returned.
			stmt = Transaction.getConnection().prepareStatement("select max(STATUSQUOHEADER_ID) from STATUSQUOHEADER"
					+ " where PLANT_ID = ? and YEAR = ? and WEEK = ? and STATUSQUOTYPE = ? and STATUSQUODATE <= ?");
			stmt.setLong(1, plant.getID());
			stmt.setInt(2, year);
			stmt.setInt(3, week);
			stmt.setLong(4, sQTypeId);
			// The date test is inclusive, so a header dated on planningForDate counts.
			stmt.setDate(5, planningForDate);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long id = rs.getLong(1);
				// The NULL max of no matching header becomes -1.
				return rs.wasNull() ? -1 : id;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// -1 is also returned when handle returns after an SQL error.
		return -1;
	}

	@Override
	public long existsStatusQuoForDate(Plant plant, Date deliveryDate, int year, int week, long sQTypeId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStatusQuoForDate per customer");
	}

	@Override
	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId, long customerBUId, long productId, long sizeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStatusQuoForDate per product and size");
	}

	@Override
	public long existsStatusQuoForDate(Plant plant, Date planningForDate, int year, int week, long sQTypeId, long customerBUId, long productId, long sizeId,
			boolean exactDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStatusQuoForDate per product and size");
	}

	@Override
	public void duplicateStatusQuoHeaderLines(long StatusQuoId, long newStatusQuoId, int iSQType) throws ServerArchipelException {
		throw new UnsupportedOperationException("duplicateStatusQuoHeaderLines");
	}

	/**
	 * @return the years and weeks (int[] {year, week}) that have a status quo of the type, newest
	 *         first
	 */
	@Override
	public ArrayList getAllYearsWeeksForSQType(int iSQTypeId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<int[]> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select distinct YEAR, WEEK from STATUSQUOHEADER where STATUSQUOTYPE = ? order by YEAR desc, WEEK desc");
			stmt.setInt(1, iSQTypeId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each entry is an int[2] with the year at index 0 and the week at index 1.
				result.add(new int[] { rs.getInt(1), rs.getInt(2) });
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public StatusQuoHeader getLastSQForSQType(int iSQTypeId, long plantId, Date tillDate, Date customerFollowedSince, ArrayList exclusions)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastSQForSQType");
	}

	@Override
	public void fillSQARAging(long plantId, long participatingPlantId) throws SQLException {
		throw new UnsupportedOperationException("fillSQARAging");
	}
}
