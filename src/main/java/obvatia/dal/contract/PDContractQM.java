/*
 * Maps contract QM groups between ContractQM objects and rows of CONTRACTQMGROUP, as a child
 * delegate whose parent is the owning contract. The constructor passes the insert, update and
 * delete statements to PDPOChild and sets the load, bulk-remove and lock queries. create and store
 * fill those statements through bind, whose column order must match the insert after its ID and
 * the update before its where clause. Every read goes through query or load and converts rows with
 * read, so single loads, per-contract loads and criteria searches share one column layout.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractQM;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the QM groups of a contract (table CONTRACTQMGROUP).
 */
@Repository
public final class PDContractQM extends PDPOChild<ContractQM> implements IPDContractQM {

	/**
	 * Column order fixes the positions used by bind and read: ID at 1, contract at 2, then code,
	 * description, user and timestamp at 3 to 6.
	 */
	private static final String COLUMNS = "CONTRACTQMGROUP_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CONTRACTQMGROUP";

	public PDContractQM() {
		// The update lists the same fields without the ID, which moves to the final where
		// parameter, so bind can fill both statements from different start indexes.
		super("insert into CONTRACTQMGROUP (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CONTRACTQMGROUP set CONTRACT_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTQMGROUP_ID = ?",
				"delete from CONTRACTQMGROUP where CONTRACTQMGROUP_ID = ?");
		LOAD = SELECT + " where CONTRACTQMGROUP_ID = ?";
		// Deletes every QM group of one contract at once, bound by the contract ID rather than a
		// row ID.
		REMOVE_ALL = "delete from CONTRACTQMGROUP where CONTRACT_ID = ?";
		// The for update clause locks the row while reading its last user and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTQMGROUP where CONTRACTQMGROUP_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractQM po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the transaction's connection and is written into
		// the object before binding.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTQMGROUP");
		po.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 holds the ID, so bind fills parameters 2 to 6.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractQM po, long sysUserID) throws Exception {
		// Starting at 1, bind fills the five set columns and returns 6, the index of the where
		// parameter.
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update count of zero means no row had this ID, reported as the no-data-found
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index, e.g. starting at 2 it fills 2 to 6 and returns 7; the timestamp
	 * is always the current time, not the object's.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ContractQM po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Column 1 is skipped because the caller already set the ID; the contract is only an
	 * ID-holding Contract.
	 */
	private static ContractQM read(ResultSet rs, ContractQM po) throws SQLException {
		po.setContract(new Contract(rs.getLong(2)));
		po.setCode(rs.getString(3));
		po.setDescription(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ContractQM) po).getContract().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ContractQM " + ((ContractQM) po).getCode();
	}

	@Override
	public void load(ContractQM po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<ContractQM> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractQM> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The optional where clause goes before the fixed ordering by contract and code.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACT_ID, CODE");
			// Positional parameters come first and criteria variables start right after them, e.g.
			// one parameter means criteria bind from index 2.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractQM(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractQM> loadAll(long contractID) throws ServerArchipelException {
		return query("CONTRACT_ID = ?", null, contractID);
	}

	@Override
	public ArrayList<ContractQM> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are bound only when getSQLWhere produced a clause; with none, all groups are
		// returned.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names from selection criteria to columns; contract and contract.ID both
		// give CONTRACT_ID and unknown names pass through unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTQMGROUP_ID";
		case "contract":
		case "contract.ID":
			return "CONTRACT_ID";
		case "code":
			return "CODE";
		default:
			return property;
		}
	}
}
