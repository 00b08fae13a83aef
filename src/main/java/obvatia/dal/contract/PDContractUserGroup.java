package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractUserGroup;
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
 * Persistent Class layer object to manage user group in a contract
 */
@Repository
public final class PDContractUserGroup extends PDPOChild<ContractUserGroup> implements IPDContractUserGroup {

	/** constructor for the class */
	public PDContractUserGroup() {
		// The per-row delete narrows the delete of all groups of a contract to one group.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete() + "and USERGROUP_ID = ? ");
		this.REMOVE_ALL = getSQLDelete();
	}

	/**
	 * Load the ContractUserGroup
	 * 
	 * @param parentID the id of the parent contract.
	 * @return list
	 * @throws ServerArchipelException the ServerArchipelException
	 */
	@Override
	public ArrayList<ContractUserGroup> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ContractUserGroup> al = new ArrayList<>();
		try {
			String loadAll = getSQLSelectAll();

			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			while (rs.next()) {
				int index = 1;
				// Column order follows the select list: group id, name, description.
				ContractUserGroup contractusergroup = new ContractUserGroup(rs.getLong(index++));
				contractusergroup.setGroupName(rs.getString(index++));
				contractusergroup.setDescription(rs.getString(index++));
				al.add(contractusergroup);
			}

		} catch (Exception e) {
			// If the handler returns instead of throwing, the list holds whatever rows were read
			// before the failure, possibly none.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/**
	 * create and store the Contract user group
	 * 
	 * @param stmt the PreparedStatement prepared statement
	 * @param parentID the id of the parent contract.
	 * @param contractusergroup the ContractUserGroup
	 * @param sysUserID the system user id
	 * @param createOperation the create operation flag
	 * @return the key of the po that is added (may be generated key)
	 * @throws SQLException if something goes wrong during statement execution
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, ContractUserGroup contractusergroup, long sysUserID, boolean createOperation) throws SQLException {
		/** Set values on the prepared statement */
		int index = 1;
		// On insert the keys come first (CONTRACT_ID, USERGROUP_ID); on update they move to the
		// where clause after SYSTEMUSER_ID and TIMESTAMP, so the bind order must follow the SQL
		// text.
		if (createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, contractusergroup.getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index, contractusergroup.getID());
		}
		/** Execute statement */
		int rows = stmt.executeUpdate();
		/** No rows affected */
		if (!createOperation && rows == 0) {
			// Only an update with no matching row is treated as missing data; an insert that
			// affects no row is not checked here.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The returned key is the group id already on the object, since the primary key is the
		// pair of contract and group id and nothing is generated.
		return contractusergroup.getID();
	}

	/**
	 * Create the Contract Usergroup
	 * 
	 * @param stmt the PreparedStatement
	 * @param parentID the id of the parent contract.
	 * @param po the ContractUserGroup
	 * @param sysUserID the system user id
	 * @return the key of the po that is added (may be generated key)
	 * @throws SQLException if something goes wrong during statement execution
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID, ContractUserGroup po, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	/**
	 * Store the Contract user group
	 * 
	 * @param stmt the PreparedStatement
	 * @param parentID the id of the parent contract.
	 * @param po the ContractUserGroup
	 * @param sysUserID the system user id
	 * @throws SQLException if something goes wrong during statement execution
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, ContractUserGroup po, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Delete the Contract user group, keyed by the contract and the group
	 * 
	 * @param stmt the PreparedStatement
	 * @param parentID the id of the parent contract.
	 * @param po the ContractUserGroup
	 * @throws SQLException if something goes wrong during statement execution
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractUserGroup po) throws SQLException {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		stmt.executeUpdate();
	}

	/**
	 * Return the parent class ID which is not present in contract user group.
	 * 
	 * @param po the ContractUserGroup
	 * @return the -1 long
	 */
	@Override
	public long getParentID(PersistentObject po) {
		// The object carries no contract id, so -1 is returned and the parent id must come from
		// the caller.
		return -1;
	}

	/**
	 * Return the error message.
	 * 
	 * @param po the ContractUserGroup
	 * @return the error message
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		ContractUserGroup contractusergroup = (ContractUserGroup) po;
		return contractusergroup.toString();
	}

	/**
	 * Return SQL statement for load all ContractUserGroup
	 * @return SQL statement
	 */
	private static String getSQLSelectAll() {
		return " select UG.USERGROUP_ID, UG.GROUPNAME, UG.DESCRIPTION " + " from CONTRACTUSERGROUP CUG" + "\t\tinner join USERGROUP UG     on CUG.USERGROUP_ID = UG.USERGROUP_ID " + " where CONTRACT_ID = ? ";
	}

	/**
	 * Return SQL statement for insert in ContractUserGroup
	 * @return SQL statement
	 */
	private static String getSQLInsert() {
		return " insert into CONTRACTUSERGROUP " + " (CONTRACT_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( " + getParams(4) + " )";
	}

	/**
	 * Return SQL statement for update ContractUserGroup
	 * @return SQL statement
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTUSERGROUP " + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where CONTRACT_ID = ? and USERGROUP_ID = ? ";
	}

	/**
	 * Returns the sql statement for delete all records of a contract from ContractUserGroup
	 * @return sql statement
	 */
	private static String getSQLDelete() {
		return " delete from CONTRACTUSERGROUP where CONTRACT_ID = ? ";
	}

	/**
	 * True when the current system user belongs to any group linked to the contract of the given
	 * contract product; the row content is ignored.
	 */
	@Override
	public boolean isQualifiedUser(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Uses implicit joins; a user with no group or a contract with no groups yields no row
			// and thus false.
			String sqlStatement = "select CUG.CONTRACT_ID\r\n" + "  from CONTRACTUSERGROUP CUG, CONTRACTPRODUCT CP, SYSTEMUSER SU\r\n"
					+ " where CUG.CONTRACT_ID = CP.CONTRACT_ID\r\n" + "   and SU.USERGROUP_ID = CUG.USERGROUP_ID\r\n" + "   and CP.CONTRACTPRODUCT_ID = ?\r\n" + "   and SU.SYSTEMUSER_ID = ?";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, contractProductID);
			// The user is taken from the current session context, not passed in by the caller.
			stmt.setLong(2, getSysUserID());

			rs = stmt.executeQuery();
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler swallows the exception, so a failed query reads as "not
		// qualified".
		return false;
	}
}
