/*
 * Stores the rows that attach special charges to contracts in CONTRACTSPECIALCHARGE and reads them
 * back as ContractSpecialCharge objects holding only the IDs of contract and charge. The
 * constructor fills the SQL fields of the PersistenceDelegate base, and create, store and loadInfo
 * bind and read those statements with the shared bind and read helpers.
 * storeContractSpecialCharges replaces a contract's whole set by deleting its rows and creating
 * new ones from the given charges. The customer-related operations throw
 * UnsupportedOperationException.
 */
package obvatia.dal.contract;

import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractSpecialCharge;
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
 * The PersistenceDelegate for the special charges agreed in the contracts (table
 * CONTRACTSPECIALCHARGE).
 */
@Repository
public final class PDContractSpecialCharge extends PersistenceDelegate<ContractSpecialCharge> implements IPDContractSpecialCharge {

	/**
	 * Column order sets the positions in bind and read: ID 1, contract 2, special charge 3, user
	 * 4, timestamp 5.
	 */
	private static final String COLUMNS = "CONTRACTSPECIALCHARGE_ID, CONTRACT_ID, SPECIALCHARGE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractSpecialCharge() {
		// Five placeholders for five columns; the update drops the ID from its set list and takes
		// it as the last parameter.
		CREATE = "insert into CONTRACTSPECIALCHARGE (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTSPECIALCHARGE where CONTRACTSPECIALCHARGE_ID = ?";
		STORE = "update CONTRACTSPECIALCHARGE set CONTRACT_ID = ?, SPECIALCHARGE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTSPECIALCHARGE_ID = ?";
		REMOVE = "delete from CONTRACTSPECIALCHARGE where CONTRACTSPECIALCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTSPECIALCHARGE where CONTRACTSPECIALCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractSpecialCharge po, long sysUserID) throws Exception {
		// The new ID is taken from getTableNextID and written into the object before the insert
		// runs.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTSPECIALCHARGE");
		po.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 is the ID, so bind fills 2 to 5.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractSpecialCharge po, long sysUserID) throws Exception {
		// Starting at 1, bind fills the four set columns and returns 5, the where parameter.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the ID no longer exists, raised as no-data-found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The object's contract and special charge must both be set, since their IDs are read
	 * directly; the timestamp is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractSpecialCharge po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContract().getID());
		stmt.setLong(index++, po.getSpecialCharge().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Contract and charge are rebuilt as ID-only objects; codes and descriptions are not part of
	 * this row.
	 */
	private static ContractSpecialCharge read(ResultSet rs, ContractSpecialCharge po) throws SQLException {
		po.setContract(new Contract(rs.getLong(2)));
		po.setSpecialCharge(new SpecialCharge(rs.getLong(3)));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractSpecialCharge po) throws Exception {
		// Only the ID parameter is bound on the caller's statement; try-with-resources closes the
		// result set but leaves the statement open.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Reads the code and description of the special charge.
	 */
	@Override
	public void loadDetails(ContractSpecialCharge po) throws ServerArchipelException {
		genericLoadInfo(po.getSpecialCharge());
	}

	@Override
	public ArrayList<ContractSpecialCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractSpecialCharge> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows come ordered by contract, then special charge.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTSPECIALCHARGE" + (where != null ? " where " + where : "")
					+ " order by CONTRACT_ID, SPECIALCHARGE_ID");
			// Variables are bound only when a where clause was produced; otherwise every row is
			// returned.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractSpecialCharge(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the object and its .ID form map to the foreign key column; unknown names pass
		// through unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTSPECIALCHARGE_ID";
		case "contract":
		case "contract.ID":
			return "CONTRACT_ID";
		case "specialCharge":
		case "specialCharge.ID":
			return "SPECIALCHARGE_ID";
		default:
			return property;
		}
	}

	/**
	 * The special charges as special charges of the contract, not stored yet.
	 */
	@Override
	public List convertToContractSpecialCharge(List list, long contractID) throws ServerArchipelException {
		// The input list is raw, so each element is cast to SpecialCharge and any other type fails
		// with ClassCastException. The results share one contract ID and are not persisted; an
		// empty input gives an empty list.
		List<ContractSpecialCharge> charges = new ArrayList<>();
		for (Object specialCharge : list) {
			ContractSpecialCharge charge = new ContractSpecialCharge();
			charge.setContract(new Contract(contractID));
			charge.setSpecialCharge((SpecialCharge) specialCharge);
			charges.add(charge);
		}
		return charges;
	}

	/**
	 * Replaces the special charges of the contract by the given ones; returns them as stored.
	 */
	@Override
	public List storeContractSpecialCharges(long contractID, List<SpecialCharge> specialCharges) throws ServerArchipelException {
		// Deleting first leaves the contract with exactly the given charges; an empty list simply
		// clears them.
		removeRecords("CONTRACTSPECIALCHARGE", "CONTRACT_ID", contractID);
		List<ContractSpecialCharge> charges = convertToContractSpecialCharge(specialCharges, contractID);
		// Each element, duplicates included, is passed to the inherited create, one at a time
		// after the delete.
		for (ContractSpecialCharge charge : charges) {
			create(charge);
		}
		return charges;
	}

	@Override
	public void removeContractSpecialChargeChilds(long newContractID, long parentContractID) throws ServerArchipelException {
		// This and the following customer-related operations are not supported here and throw
		// UnsupportedOperationException naming the method.
		throw new UnsupportedOperationException("PDContractSpecialCharge.removeContractSpecialChargeChilds");
	}

	@Override
	public void createContractSpecialChargeCust(ContractSpecialCharge csc, long contractCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractSpecialCharge.createContractSpecialChargeCust");
	}

	@Override
	public List<ContractSpecialCharge> loadAllContractSpecialChargesForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractSpecialCharge.loadAllContractSpecialChargesForCustomer");
	}

	@Override
	public boolean existSPChargeOnActiveContractCustomers(long spChargeID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractSpecialCharge.existSPChargeOnActiveContractCustomers");
	}

	@Override
	public void removeContractCustomerSpecialCharges(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractSpecialCharge.removeContractCustomerSpecialCharges");
	}
}
