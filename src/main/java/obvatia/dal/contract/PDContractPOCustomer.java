/*
 * Persists the links between contract purchase orders and contract customers in
 * CONTRACTPOCUSTOMER, each with a start and end date, through PersistenceDelegate. create and
 * store bind the non-ID columns through bind, and loadInfo and query read rows through read, all
 * in the order of COLUMNS. The private query runs every list lookup, ordered by purchase order and
 * start date. getCollection and the two lookups, by purchase order or by contract customer, are
 * built on it. Linked objects come back holding only their IDs.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPOCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOContractPurchaseOrderCustomer;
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
 * The PersistenceDelegate for the links of the contract purchase orders to the customers of the
 * contracts (table CONTRACTPOCUSTOMER).
 */
@Repository
public final class PDContractPOCustomer extends PersistenceDelegate<ContractPOCustomer> implements IPDContractPOCustomer {

	/**
	 * The column order shared by the insert, the selects, bind and read: the ID at 1 through the
	 * timestamp at 7.
	 */
	private static final String COLUMNS = "CONTRACTPOCUSTOMER_ID, CONTRACTPURCHASEORDER_ID, CONTRACTCUSTOMER_ID, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Ends at the table name, so query can append a where clause.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPOCUSTOMER";

	public PDContractPOCustomer() {
		// Seven placeholders, one per column.
		CREATE = "insert into CONTRACTPOCUSTOMER (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = SELECT + " where CONTRACTPOCUSTOMER_ID = ?";
		// The ID comes last, at position 7, after the six columns being set.
		STORE = "update CONTRACTPOCUSTOMER set CONTRACTPURCHASEORDER_ID = ?, CONTRACTCUSTOMER_ID = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CONTRACTPOCUSTOMER_ID = ?";
		REMOVE = "delete from CONTRACTPOCUSTOMER where CONTRACTPOCUSTOMER_ID = ?";
		// FOR UPDATE locks the row until the transaction ends while its last user and timestamp
		// are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPOCUSTOMER where CONTRACTPOCUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractPOCustomer po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID and is set on po before binding, so the caller's
		// object carries it.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTPOCUSTOMER");
		po.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 7 after the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractPOCustomer po, long sysUserID) throws Exception {
		// Starting at 1, bind fills the six columns and returns 7, the position of the
		// where-clause ID.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the link no longer exists, and this is raised as SQLException
		// with NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Both the purchase order and the contract customer must be set. The timestamp written is
	 * always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractPOCustomer po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContractPurchaseOrder().getID());
		stmt.setLong(index++, po.getContractCustomer().getID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads from column 2 on, because the caller supplies the ID from column 1; the linked
	 * purchase order and customer get only their IDs.
	 */
	private static ContractPOCustomer read(ResultSet rs, ContractPOCustomer po) throws SQLException {
		po.setContractPurchaseOrder(new ContractPurchaseOrder(rs.getLong(2)));
		po.setContractCustomer(new ContractCustomer(rs.getLong(3)));
		po.setStartDate(rs.getDate(4));
		po.setEndDate(rs.getDate(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractPOCustomer po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes the result set. The statement is not closed here; it belongs
		// to the caller.
		try (ResultSet rs = stmt.executeQuery()) {
			// A missing row raises NO_DATA_FOUND before po is changed.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * where goes after the keyword "where", or is left out when null so that all rows match. The
	 * params are bound from 1 and the criteria continue after them. For example, the lookup by
	 * purchase order passes one param and no criteria, while getCollection passes no params, so
	 * the variables of sc start at 1.
	 */
	private ArrayList<ContractPOCustomer> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractPOCustomer> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACTPURCHASEORDER_ID, STARTDATE");
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractPOCustomer(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer; if it returns, the links read so far are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractPOCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Without a where clause, sc is not passed on, so nothing is bound.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTRACTPOCUSTOMER_ID";
		case "contractPurchaseOrder":
		case "contractPurchaseOrder.ID":
			return "CONTRACTPURCHASEORDER_ID";
		case "contractCustomer":
		case "contractCustomer.ID":
			return "CONTRACTCUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		// Unknown names are passed through unchanged, so a criteria property may already be a
		// column name.
		default:
			return property;
		}
	}

	@Override
	public ArrayList<ContractPOCustomer> getContractPOCustomerForContractPurchaseOrderID(long contractPurchaseOrderID) throws ServerArchipelException {
		// All links of one purchase order, in start date order.
		return query("CONTRACTPURCHASEORDER_ID = ?", null, contractPurchaseOrderID);
	}

	@Override
	public ArrayList<ContractPOCustomer> getContractPurchaseOrdersForContractCustomerID(long contractCustomerID) throws ServerArchipelException {
		// All links of one contract customer, ordered by purchase order, then by start date.
		return query("CONTRACTCUSTOMER_ID = ?", null, contractCustomerID);
	}

	@Override
	public void updateContractPOCustomerForTerminatedContract(ContractPOCustomer tempContractPOCustomer, long customerEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.updateContractPOCustomerForTerminatedContract");
	}

	@Override
	public void replacePurchaseOrder(long contractPurchaseOrderID, ContractPurchaseOrder theNewContractPurchaseOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.replacePurchaseOrder");
	}

	@Override
	public void removeContractPOCustomer(long contractPurchaseOrderID, long contractProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.removeContractPOCustomer");
	}

	@Override
	public void removeCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate(long contractPurchaseOrderID, long contractCustomerID, long endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.removeCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate");
	}

	@Override
	public void updateCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate(long contractPurchaseOrderID, long contractCustomerID, long endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.updateCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate");
	}

	@Override
	public ArrayList<DTOContractPurchaseOrderCustomer> getContractPOCustomerDTOsForContractPurchaseOrderID(long contractPurchaseOrderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.getContractPOCustomerDTOsForContractPurchaseOrderID");
	}

	@Override
	public void updateContractPOCustomersForReactivatedContract(Contract theContract, long reactivationDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.updateContractPOCustomersForReactivatedContract");
	}

	@Override
	public void updateContractPOCustomerStartDateAndEndDate (long contractCustomerID, DTOContractPurchaseOrderCustomer theDTOContractPOCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.updateContractPOCustomerStartDateAndEndDate");
	}

	@Override
	public List<DTOContractPurchaseOrderCustomer> getContractPOCustomerDTOsForGivenCustomers(long contractID, List<Long> customerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPOCustomer.getContractPOCustomerDTOsForGivenCustomers");
	}

}
