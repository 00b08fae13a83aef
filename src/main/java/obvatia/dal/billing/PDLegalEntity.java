/*
 * Maps legal entities to rows of LEGALENTITY. The constructor fills the inherited SQL strings, and
 * create, store and loadInfo bind or read the parameters of statements prepared from them. create
 * and store share bind, which writes code, description, user and the current time in the same
 * order as the columns after the ID. Because of this, the key is bound before bind for the insert
 * and after it for the update, and loadInfo reads the same columns back starting at position 2.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LegalEntity;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the legal entities (LEGALENTITY).
 */
@Repository
public final class PDLegalEntity extends PersistenceDelegate<LegalEntity> implements IPDLegalEntity {

	public PDLegalEntity() {
		// Five placeholders in column order with the ID first; STORE instead puts the ID last, in
		// its WHERE clause.
		CREATE = "insert into LEGALENTITY (LEGALENTITY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update LEGALENTITY set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LEGALENTITY_ID = ?";
		LOAD = "select LEGALENTITY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from LEGALENTITY where LEGALENTITY_ID = ?";
		REMOVE = "delete from LEGALENTITY where LEGALENTITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LEGALENTITY where LEGALENTITY_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "LEGALENTITY_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			// Only ID, code and description can be mapped; any other property name throws.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, LegalEntity po, long sysUserID) throws Exception {
		// The ID is taken from the table sequence before anything is bound and stays on po, so the
		// caller sees it even without using the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "LEGALENTITY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LegalEntity po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 4 and returns 5, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID does not exist, which is reported with the no-data-found
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, LegalEntity po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		// Every write stores the current time and the given user, whatever po holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the index after the last bound parameter, e.g. 6 when called with 2.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LegalEntity po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// An ID with no row is reported as no data found, and po is not changed.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 holds the ID already set on po, so reading begins at column 2.
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public boolean existsLegalEntity() throws ServerArchipelException {
		throw new UnsupportedOperationException("existsLegalEntity");
	}

	@Override
	public void loadInfoMultiple(Map<Long, LegalEntity> legalEntitiesMap) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoMultiple");
	}

	@Override
	public String getLegalEntityCodeForBusinessUnit(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLegalEntityCodeForBusinessUnit");
	}
}
