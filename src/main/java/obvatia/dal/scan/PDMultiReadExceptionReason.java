/*
 * Maps multi-read exception reasons to rows of MULTIREADEXCEPTIONREASON and back, for use through
 * the inherited PersistenceDelegate members. The constructor sets the SQL texts held in the
 * inherited fields, and create, store and loadInfo bind parameters in the order those texts
 * expect. create and store share bind, which writes every column after the ID and returns the next
 * free parameter index. loadInfo and select share read, which takes the columns by position.
 * getCollection builds a where clause from selection criteria, orders by CODE and runs the query
 * through select.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadExceptionReason;
import obvatia.bl.scan.MultiReadExceptionReasonInfo;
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
 * The persistence delegate of the multi-read exception reasons (table MULTIREADEXCEPTIONREASON).
 */
@Repository
public class PDMultiReadExceptionReason extends PersistenceDelegate<MultiReadExceptionReason> implements IPDMultiReadExceptionReason {

	/**
	 * The column order here fixes the positions read uses: the ID is column 1, and CODE,
	 * DESCRIPTION, SYSTEMUSER_ID and TIMESTAMP are 2 to 5. Reordering or inserting a column means
	 * changing read too.
	 */
	private static final String SELECT = "select MULTIREADEXCEPTIONREASON_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
			+ " from MULTIREADEXCEPTIONREASON";

	public PDMultiReadExceptionReason() {
		// CREATE has the ID first and STORE has it last, which is why create binds the ID at 1 and
		// bind from 2, while store binds from 1 and puts the ID at the index bind returns.
		CREATE = "insert into MULTIREADEXCEPTIONREASON (MULTIREADEXCEPTIONREASON_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update MULTIREADEXCEPTIONREASON set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MULTIREADEXCEPTIONREASON_ID = ?";
		REMOVE = "delete from MULTIREADEXCEPTIONREASON where MULTIREADEXCEPTIONREASON_ID = ?";
		LOAD = SELECT + " where MULTIREADEXCEPTIONREASON_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MULTIREADEXCEPTIONREASON where MULTIREADEXCEPTIONREASON_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MultiReadExceptionReason po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the current transaction's connection and is set
		// on po before binding, so po carries it and it is also the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "MULTIREADEXCEPTIONREASON"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MultiReadExceptionReason po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5, the where parameter for the ID. An update
		// that touches no row, such as one for an ID no longer in the table, is raised as
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MultiReadExceptionReason po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is the current time of this write rather than a value from po, and
		// SYSTEMUSER_ID is the given user, so each create or store records who wrote last and
		// when.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MultiReadExceptionReason po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static MultiReadExceptionReason read(ResultSet rs, MultiReadExceptionReason po) throws SQLException {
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
	private ArrayList<MultiReadExceptionReason> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<MultiReadExceptionReason> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Plain values take parameters 1 to n in the order given, and sc's conditions follow
			// from n + 1. With one value, doBindVariables starts at 2.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new MultiReadExceptionReason(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle returns instead of throwing, the rows gathered before the failure are
			// returned. The result set and statement are closed either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<MultiReadExceptionReason> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When getSQLWhere yields null, the query has no where clause and sc is passed as null, so
		// nothing is bound.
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
			// A property without a case is passed through unchanged as the column name.
			return property;
		}
	}

	@Override
	public List<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatch(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRejectReasonsForBatch");
	}

	@Override
	public List<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatchWithBundle(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRejectReasonsForBatchWithBundle");
	}
}
