/*
 * Maps turnover forecast rows to and from TurnoverForecastHeader objects, one row per plant, year,
 * month, version and turnover group, each with an amount. The constructor fills the inherited SQL
 * strings. create and store bind their parameters through the shared bind helper, whose order must
 * match the column lists of those strings, and loadInfo and getCollection turn rows back into
 * objects through read. Every write stamps the row with the given user ID and the current time.
 * Bulk deletion and the collection query share one four-key where clause, which bindSelection
 * binds.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TurnoverForecastHeader;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the turnover forecasts (TURNOVERFORECASTHEADER), selected by plant,
 * year, month and version.
 */
@Repository
public class PDTurnoverForecastHeader extends PersistenceDelegate<TurnoverForecastHeader> implements IPDTurnoverForecastHeader {

	/**
	 * The column order here fixes the positions that read uses: 1 is the ID, 2 the plant, and so
	 * on through 9, the timestamp.
	 */
	private static final String SELECT = "select TURNOVERFORECASTHEADER_ID, BUSINESSUNIT_ID, FORECASTYEAR, FORECASTMONTH, VERSION, TURNOVERGROUP_ID,"
			+ " AMOUNT, SYSTEMUSER_ID, TIMESTAMP from TURNOVERFORECASTHEADER";

	/**
	 * Four placeholders, bound by bindSelection in plant, year, month, version order; shared by
	 * the bulk delete and the collection query.
	 */
	private static final String SELECTION = " where BUSINESSUNIT_ID = ? and FORECASTYEAR = ? and FORECASTMONTH = ? and VERSION = ?";

	public PDTurnoverForecastHeader() {
		// Nine columns, and getParams receives 9 to match; create binds the ID at position 1 and
		// bind fills positions 2 through 9.
		CREATE = "insert into TURNOVERFORECASTHEADER (TURNOVERFORECASTHEADER_ID, BUSINESSUNIT_ID, FORECASTYEAR, FORECASTMONTH, VERSION, TURNOVERGROUP_ID,"
				+ " AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		// The ID is the ninth and last placeholder, after the eight values bind sets, so store
		// binds it at the index that bind returns.
		STORE = "update TURNOVERFORECASTHEADER set BUSINESSUNIT_ID = ?, FORECASTYEAR = ?, FORECASTMONTH = ?, VERSION = ?, TURNOVERGROUP_ID = ?,"
				+ " AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TURNOVERFORECASTHEADER_ID = ?";
		LOAD = SELECT + " where TURNOVERFORECASTHEADER_ID = ?";
		REMOVE = "delete from TURNOVERFORECASTHEADER where TURNOVERFORECASTHEADER_ID = ?";
		// Reads the audit user and timestamp of one row and locks that row with for update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TURNOVERFORECASTHEADER where TURNOVERFORECASTHEADER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TurnoverForecastHeader po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller's object carries the new
		// key once create returns.
		po.setID(getTableNextID(Transaction.getConnection(), "TURNOVERFORECASTHEADER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TurnoverForecastHeader po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 8 and returns 9, which is the ID placeholder of the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero rows updated means no row has this ID; this is reported as an SQLException that
		// carries NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight non-key columns starting at index, in the order of the CREATE and STORE
	 * column lists, and returns the next free index. Called with 2 it fills 2 to 9 and returns 10;
	 * called with 1 it returns 9. The user written is the sysUserID argument, not the object's,
	 * and the timestamp is the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, TurnoverForecastHeader po, long sysUserID) throws SQLException {
		// getPlant and getTurnoverGroup must not return null here, because only their IDs are read
		// and written.
		stmt.setLong(index++, po.getPlant().getID());
		stmt.setInt(index++, po.getForecastYear());
		stmt.setInt(index++, po.getForecastMonth());
		stmt.setInt(index++, po.getVersion());
		stmt.setLong(index++, po.getTurnoverGroup().getID());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills the object from positions 2 to 9 of SELECT and leaves the ID at position 1 to the
	 * caller. The plant and the turnover group are new objects that carry only their IDs.
	 */
	private static TurnoverForecastHeader read(ResultSet rs, TurnoverForecastHeader po) throws SQLException {
		po.setPlant(new BusinessUnit(rs.getLong(2)));
		po.setForecastYear(rs.getInt(3));
		po.setForecastMonth(rs.getInt(4));
		po.setVersion(rs.getInt(5));
		po.setTurnoverGroup(new TurnoverGroup(rs.getLong(6)));
		po.setAmount(rs.getDouble(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TurnoverForecastHeader po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An ID with no row raises NO_DATA_FOUND rather than leaving the object half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here, since the statement is passed in by the caller.
			DbUtils.close(rs);
		}
	}

	private static void bindSelection(PreparedStatement stmt, BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws SQLException {
		stmt.setLong(1, plantIn.getID());
		stmt.setInt(2, forecastYear);
		stmt.setInt(3, forecastMonth);
		stmt.setInt(4, version);
	}

	@Override
	public void removeAllTurnoverForecastHeaders(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every row that matches the four keys; finding no matching row is not an
			// error.
			stmt = Transaction.getConnection().prepareStatement("delete from TURNOVERFORECASTHEADER" + SELECTION);
			bindSelection(stmt, plantIn, forecastYear, forecastMonth, version);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return the forecasts of the plant, year, month and version, by turnover group
	 */
	@Override
	public ArrayList getCollection(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException {
		ArrayList<TurnoverForecastHeader> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows come back sorted by turnover group ID.
			stmt = Transaction.getConnection().prepareStatement(SELECT + SELECTION + " order by TURNOVERGROUP_ID");
			bindSelection(stmt, plantIn, forecastYear, forecastMonth, version);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each object is built with the ID from column 1, and read then fills the
				// remaining fields.
				result.add(read(rs, new TurnoverForecastHeader(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public boolean hasTurnoverGroups(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException {
		// Answers by loading the whole collection and checking that it holds at least one row.
		return !getCollection(plantIn, forecastYear, forecastMonth, version).isEmpty();
	}

	@Override
	public long createTurnoverForecastDetail(PersistentObject detail) throws Exception {
		throw new UnsupportedOperationException("createTurnoverForecastDetail");
	}

	@Override
	public boolean alreadyExists(PersistentObject details) throws ServerArchipelException {
		throw new UnsupportedOperationException("alreadyExists");
	}
}
