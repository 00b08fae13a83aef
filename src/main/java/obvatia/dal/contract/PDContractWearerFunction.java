/*
 * Keeps the wearer functions of contracts in table CONTRACTWEARERFUNCTION, each holding a contract
 * ID, code and description plus last user and timestamp. Both create and store go through
 * createOrStore, which fills the insert or the update depending on a flag. loadInfo and
 * getCollection read rows through read. The contract is held on the object as a plain ID, not as a
 * Contract object.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractWearerFunction;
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

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the wearer functions of the contracts (table CONTRACTWEARERFUNCTION).
 */
@Repository
public final class PDContractWearerFunction extends PersistenceDelegate<ContractWearerFunction> implements IPDContractWearerFunction {

	/**
	 * Column order sets the positions in read: ID 1, contract 2, code 3, description 4, user 5,
	 * timestamp 6.
	 */
	private static final String SELECT = "select CONTRACTWEARERFUNCTION_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from CONTRACTWEARERFUNCTION";

	public PDContractWearerFunction() {
		// The insert lists the same six columns in the same order, so createOrStore binds them
		// from index 1.
		CREATE = "insert into CONTRACTWEARERFUNCTION (CONTRACTWEARERFUNCTION_ID, CONTRACT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		STORE = "update CONTRACTWEARERFUNCTION set CONTRACT_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTWEARERFUNCTION_ID = ?";
		LOAD = SELECT + " where CONTRACTWEARERFUNCTION_ID = ?";
		REMOVE = "delete from CONTRACTWEARERFUNCTION where CONTRACTWEARERFUNCTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTWEARERFUNCTION where CONTRACTWEARERFUNCTION_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTRACTWEARERFUNCTION_ID";
		// Both contractID and CONTRACT give CONTRACT_ID; unlisted names pass through unchanged.
		case "contractID":
		case "CONTRACT":
			return "CONTRACT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	/**
	 * For a create, index 1 gets a new ID and the fields follow at 2 to 6; for a store, the fields
	 * fill 1 to 5 and the ID goes to 6. Returns the new ID, or 0 for a store.
	 */
	private long createOrStore(PreparedStatement stmt, ContractWearerFunction cwf, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CONTRACTWEARERFUNCTION");
			cwf.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, cwf.getContractID());
		stmt.setString(index++, cwf.getCode());
		stmt.setString(index++, cwf.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, cwf.getID());
		}
		// Only a store checks the update count; zero then means the row no longer exists.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ContractWearerFunction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContractWearerFunction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static ContractWearerFunction read(ResultSet rs, ContractWearerFunction cwf) throws SQLException {
		cwf.setContractID(rs.getLong(2));
		cwf.setCode(rs.getString(3));
		cwf.setDescription(rs.getString(4));
		cwf.setSystemUserID(rs.getLong(5));
		cwf.setTimestamp(rs.getTimestamp(6));
		return cwf;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractWearerFunction po) throws Exception {
		// Only the result set is closed here; the statement belongs to the caller.
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<ContractWearerFunction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractWearerFunction> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Functions are returned ordered by code; criteria variables are bound only when a
			// where clause exists.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractWearerFunction(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractWearerFunction> getAvailableContractWearerFunctions(long contractID) throws ServerArchipelException {
		// This and the following operations are not supported here and throw
		// UnsupportedOperationException naming the method.
		throw new UnsupportedOperationException("PDContractWearerFunction.getAvailableContractWearerFunctions");
	}

	@Override
	public void createContractWearerFunctionCust(long wearerFunctionID, long contractCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractWearerFunction.createContractWearerFunctionCust");
	}

	@Override
	public void loadPrices(ContractWearerFunction cwf) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractWearerFunction.loadPrices");
	}
}
