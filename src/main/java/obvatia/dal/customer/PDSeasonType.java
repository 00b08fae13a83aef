/*
 * Reads and writes season types, one SEASONTYPE row each, through the statement texts the
 * constructor sets for the inherited create, load, store and remove steps. create and store bind
 * values in the order of those texts, and loadInfo and getCollection share readInto to fill
 * objects from a row. Removing a type first removes its seasons through the season delegate.
 * existsPLPCForSeasonType tells whether any standard delivery line is bound to a season of the
 * type.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SeasonType;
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
 * Persistence of the season types (table SEASONTYPE); their seasons are stored by the delegate
 * of the seasons.
 */
@Repository
public final class PDSeasonType extends PersistenceDelegate<SeasonType> implements IPDSeasonType {

	/**
	 * Columns are in the order readInto expects, with the ID first.
	 */
	private static final String SELECT = "select SEASONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from SEASONTYPE";

	/**
	 * Used only to remove the seasons of a type before the type itself.
	 */
	private IPDSeason pdSeason;

	public PDSeasonType() {
		// Five ? in column order; create binds them in that same order.
		CREATE = "insert into SEASONTYPE (SEASONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + " where SEASONTYPE_ID = ?";
		STORE = "update SEASONTYPE set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SEASONTYPE_ID = ?";
		REMOVE = "delete from SEASONTYPE where SEASONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SEASONTYPE where SEASONTYPE_ID = ? for update";
	}

	private static void readInto(ResultSet rs, SeasonType seasonType) throws SQLException {
		// Starts at column 2 because the ID in column 1 is set by the caller: loadInfo takes it
		// from the object itself, and getCollection reads it from the row.
		int index = 2;
		seasonType.setCode(rs.getString(index++));
		seasonType.setDescription(rs.getString(index++));
		seasonType.setSystemUserID(rs.getLong(index++));
		seasonType.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public long create(PreparedStatement stmt, SeasonType seasonType, long sysUserID) throws Exception {
		// The ID is drawn before the insert and set on the object, so the object holds its new ID
		// after create.
		long id = getTableNextID(Transaction.getConnection(), "SEASONTYPE");
		seasonType.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, seasonType.getCode());
		stmt.setString(index++, seasonType.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SeasonType seasonType, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, seasonType.getCode());
		stmt.setString(index++, seasonType.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, seasonType.getID());
		// Zero rows updated means no row has this ID; this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SeasonType seasonType) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, seasonType.getID());
			rs = stmt.executeQuery();
			// A missing row throws NO_DATA_FOUND instead of leaving the object half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, seasonType);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The seasons of a season type go with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the SEASONTYPE row is deleted, passing the type ID as the parent of the
		// seasons.
		pdSeason.removeAll(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("code".equals(property)) {
			return "CODE";
		} else if ("description".equals(property)) {
			return "DESCRIPTION";
		}
		// Unknown properties pass through unchanged as column names.
		return property;
	}

	@Override
	public ArrayList<SeasonType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SeasonType> al = new ArrayList<SeasonType>();
		try {
			// 0=0 allows the and below whether or not criteria exist; variables are bound only
			// when they do.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SeasonType seasonType = new SeasonType(rs.getLong(1));
				readInto(rs, seasonType);
				al.add(seasonType);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return true when a standard delivery line of a customer is bound to a season of the type
	 */
	@Override
	public boolean existsPLPCForSeasonType(long seasonTypeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from STANDARDDELIVERYLINE SDL, SEASON S"
					+ " where S.SEASON_ID = SDL.SEASON_ID and S.SEASONTYPE_ID = ?");
			stmt.setLong(1, seasonTypeID);
			rs = stmt.executeQuery();
			// True as soon as one row exists; later rows are not fetched.
			return rs.next();
		} catch (SQLException e) {
			// If the handler returns, an SQL failure reads as no binding.
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
