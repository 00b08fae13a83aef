/*
 * Maps the rows that link a contract product to a product-list-per-customer entry to and from
 * ContractProductPLPC objects. The SQL texts are set in the constructor and run by the inherited
 * PersistenceDelegate flow through the create, store and loadInfo callbacks. A link has no key of
 * its own: its ID is the contract product ID, and the pair of contract product and PLPC identifies
 * a row, so writes and loads bind both. read is shared by loadInfo and getCollection.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductPLPC;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOContractProductPLPC;
import obvatia.dto.contract.DTOPLPCForLinkingToContract;
import obvatia.dto.contract.DTOProductListPerCustomer;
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
 * The PersistenceDelegate for the links of the contract products to the products of the product
 * lists of the customers (table CONTRACTPRODUCTPLPC, keyed by the contract product and the product
 * of the list). The ID of an object is its contract product: remove(long) removes all links of a
 * contract product.
 */
@Repository
public final class PDContractProductPLPC extends PersistenceDelegate<ContractProductPLPC> implements IPDContractProductPLPC {

	/**
	 * The column order fixes the placeholder positions in create (1 to 4) and the positions read
	 * uses (2 to 4). getCollection reads column 1 itself to build the object.
	 */
	private static final String COLUMNS = "CONTRACTPRODUCT_ID, PRODUCTLISTPERCUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractProductPLPC() {
		CREATE = "insert into CONTRACTPRODUCTPLPC (" + COLUMNS + ") values (" + getParams(4) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTPRODUCTPLPC where CONTRACTPRODUCT_ID = ? and PRODUCTLISTPERCUSTOMER_ID = ?";
		STORE = "update CONTRACTPRODUCTPLPC set SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ? and PRODUCTLISTPERCUSTOMER_ID = ?";
		REMOVE = "delete from CONTRACTPRODUCTPLPC where CONTRACTPRODUCT_ID = ?";
		// Aggregates over all links of the contract product and takes the greatest user ID and the
		// greatest timestamp separately. Without matching rows the having clause yields no row,
		// instead of a single row of nulls.
		LOCK_AND_GET_UPD_INFO = "select max(SYSTEMUSER_ID), max(TIMESTAMP) from CONTRACTPRODUCTPLPC where CONTRACTPRODUCT_ID = ? having count(*) > 0";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractProductPLPC po, long sysUserID) throws Exception {
		// Position 1 takes po.getID(), the contract product ID, not a generated key, and that same
		// value is returned, so creating a link allocates no ID. The PLPC must be set, or the next
		// line throws a NullPointerException.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, po.getProductListPerCustomer().getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractProductPLPC po, long sysUserID) throws Exception {
		// Only the audit columns change. Both key values go into the where clause at positions 3
		// and 4, so store cannot move a link to another PLPC.
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, po.getID());
		stmt.setLong(4, po.getProductListPerCustomer().getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Reads columns 2 to 4. The PLPC is rebuilt as a bare ProductListPerCustomer that holds only
	 * its ID.
	 */
	private static ContractProductPLPC read(ResultSet rs, ContractProductPLPC po) throws SQLException {
		po.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(2)));
		po.setSystemUserID(rs.getLong(3));
		po.setTimestamp(rs.getTimestamp(4));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductPLPC po) throws Exception {
		// Both key parts are bound, so po must carry its PLPC before loading. po is filled in
		// place.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, po.getProductListPerCustomer().getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<ContractProductPLPC> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractProductPLPC> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Links are grouped per contract product and sorted by PLPC ID. When the criteria
			// yield no condition, the where clause is left out and nothing is bound, so every link
			// is returned.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTPRODUCTPLPC" + (where != null ? " where " + where : "")
					+ " order by CONTRACTPRODUCT_ID, PRODUCTLISTPERCUSTOMER_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProductPLPC(rs.getLong(1))));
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
		// Turns SelectionCriteria property names into column names. A PLPC object and its ID both
		// map to PRODUCTLISTPERCUSTOMER_ID, and any other name is returned unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTPRODUCT_ID";
		case "productListPerCustomer":
		case "productListPerCustomer.ID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		default:
			return property;
		}
	}

	@Override
	public void remove(long contractProductID, long plpcID) throws ServerArchipelException {
		// Targets the one link named by both key columns, whereas REMOVE deletes every link of the
		// contract product.
		removeRecords("CONTRACTPRODUCTPLPC", "CONTRACTPRODUCT_ID", contractProductID, "PRODUCTLISTPERCUSTOMER_ID", plpcID);
	}

	@Override
	public List<DTOContractProductPLPC> getNonContractProducts(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.getNonContractProducts");
	}

	@Override
	public DTOPLPCForLinkingToContract getActivePLPCForLinkingToContract(ProductListPerCustomer plpc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.getActivePLPCForLinkingToContract");
	}

	@Override
	public ArrayList<DTOProductListPerCustomer> getPLPCNotLinkedToContract(long contractCustomerID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.getPLPCNotLinkedToContract");
	}

	@Override
	public List<Long> getPLPCIDForContractProductAndQMGroup(long contractProductID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.getPLPCIDForContractProductAndQMGroup");
	}

	@Override
	public boolean isContractCustomerEndedAndContractProductDeleted(long contractCustomerID, long contractProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.isContractCustomerEndedAndContractProductDeleted");
	}

	@Override
	public void removeExpiredContractProduct(long contractProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPLPC.removeExpiredContractProduct");
	}
}
