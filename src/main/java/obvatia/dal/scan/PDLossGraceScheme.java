/*
 * Maps loss grace schemes to and from the LOSSGRACESCHEME table and keeps their details in step
 * through a second delegate. Scheme rows go through bind and read by column position, and
 * getCollection returns schemes ordered by code. The hooks after create and after store hand the
 * scheme's details to the detail delegate, leaving out those flagged 'D'. The hook before remove
 * deletes all details of the scheme ID, and loadDetails fills the details back in on request.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.LossGraceScheme;
import obvatia.bl.scan.LossGraceSchemeDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the loss grace schemes (table LOSSGRACESCHEME) with their details.
 */
@Repository
public class PDLossGraceScheme extends PersistenceDelegate<LossGraceScheme> implements IPDLossGraceScheme {

	/**
	 * Delegate of the details; every call to it passes the scheme's ID to load, store or remove
	 * them.
	 */
	private IPDLossGraceSchemeDetail pdLossGraceSchemeDetail;

	private static final String SELECT = "select LOSSGRACESCHEME_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
			+ " from LOSSGRACESCHEME";

	public PDLossGraceScheme() {
		// The ID comes first; STORE lists the other four columns and puts the ID in its where
		// clause.
		CREATE = "insert into LOSSGRACESCHEME (LOSSGRACESCHEME_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update LOSSGRACESCHEME set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LOSSGRACESCHEME_ID = ?";
		REMOVE = "delete from LOSSGRACESCHEME where LOSSGRACESCHEME_ID = ?";
		LOAD = SELECT + " where LOSSGRACESCHEME_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LOSSGRACESCHEME where LOSSGRACESCHEME_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LossGraceScheme po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so storeDetails later finds the inserted ID in
		// po.getID().
		po.setID(getTableNextID(Transaction.getConnection(), "LOSSGRACESCHEME"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LossGraceScheme po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 4 and returns 5, the placeholder of LOSSGRACESCHEME_ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds code, description, user and current time from index on and returns the next index; the
	 * stamp is set on every call.
	 */
	private static int bind(PreparedStatement stmt, int index, LossGraceScheme po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LossGraceScheme po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// The ID matched no row.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static LossGraceScheme read(ResultSet rs, LossGraceScheme po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<LossGraceScheme> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<LossGraceScheme> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 holds the ID and is read here, since read starts at column 2.
				result.add(read(rs, new LossGraceScheme(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<LossGraceScheme> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are bound only when they produced a where clause.
		return select(SELECT + (where != null ? " where " + where : "") + " order by CODE", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	@Override
	public void loadDetails(LossGraceScheme po) throws ServerArchipelException {
		// Replaces whatever details po held with those read for its ID.
		po.setAllLossGraceSchemeDetails(pdLossGraceSchemeDetail.loadAll(po.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(LossGraceScheme po) throws ServerArchipelException {
		storeDetails(po);
	}

	@Override
	protected void actionsAfterStorePO(LossGraceScheme po) throws ServerArchipelException {
		storeDetails(po);
	}

	/**
	 * Replaces the details of the scheme by those of po; a scheme without its details loaded
	 * keeps those in the database.
	 */
	private void storeDetails(LossGraceScheme po) throws ServerArchipelException {
		// A null list means the details were never loaded; an empty list, by contrast, goes on to
		// storeAll with nothing kept.
		if (po.getAllLossGraceSchemeDetails() == null) {
			return;
		}
		List<LossGraceSchemeDetail> kept = new ArrayList<>();
		for (LossGraceSchemeDetail detail : po.getAllLossGraceSchemeDetails()) {
			// Details flagged 'D' are left out of the list handed on; the rest are pointed at this
			// scheme so they refer to it and its ID.
			if (detail.getDbFlag() != 'D') {
				detail.setLossGraceScheme(po);
				kept.add(detail);
			}
		}
		pdLossGraceSchemeDetail.storeAll(po.getID(), kept);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The details are removed by the scheme's ID.
		pdLossGraceSchemeDetail.removeAll(id);
	}
}
