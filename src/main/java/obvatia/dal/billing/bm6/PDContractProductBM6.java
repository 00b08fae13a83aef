/*
 * Persists the billing method 6 settings of a contract product, one row keyed by the contract
 * product's ID, with child rows per number of deliveries a week. Create and store share bind,
 * which writes the selection flag, the level values through PDProductGroupBM6.bindLevel, the user
 * and the current time. loadInfo reads these back and then loads the child rows.
 * createOrStoreContractProductBM6 loads any stored row, flags the values that differ, writes the
 * row and then the new or updated child rows.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ContractProductBM6;
import obvatia.bl.billing.bm6.ContractProductBM6DelDays;
import obvatia.bl.contract.ContractProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.dto.contract.DTOProductCompliancyStatus;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the billing method 6 settings of the contract products
 * (CONTRACTPRODUCTBM6; the ID is the contract product's), stored with their settings per number
 * of deliveries a week.
 */
@Repository
public class PDContractProductBM6 extends PersistenceDelegate<ContractProductBM6> implements IPDContractProductBM6 {

	/**
	 * Child delegate for the rows per number of deliveries, used by loadInfo, the removal hook and
	 * createOrStoreContractProductBM6.
	 */
	private IPDContractProductBM6DelDays pdContractProductBM6DelDays;

	public PDContractProductBM6() {
		CREATE = "insert into CONTRACTPRODUCTBM6 (CONTRACTPRODUCT_ID, SELECTEDBM6, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER,"
				+ " INVENTORYMAINTPERC, CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update CONTRACTPRODUCTBM6 set SELECTEDBM6 = ?, ONEOFFPRICEMULTIPLIER = ?, CHANGEDONEOFFPRICEMULTIPLIER = ?, INVENTORYMAINTPERC = ?,"
				+ " CHANGEDINVENTORYMAINTPERC = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?";
		LOAD = "select CONTRACTPRODUCT_ID, SELECTEDBM6, ONEOFFPRICEMULTIPLIER, CHANGEDONEOFFPRICEMULTIPLIER, INVENTORYMAINTPERC,"
				+ " CHANGEDINVENTORYMAINTPERC, SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTBM6 where CONTRACTPRODUCT_ID = ?";
		REMOVE = "delete from CONTRACTPRODUCTBM6 where CONTRACTPRODUCT_ID = ?";
		// "for update" locks the row while its last user and timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTBM6 where CONTRACTPRODUCT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ContractProductBM6 po, long sysUserID) throws Exception {
		stmt.setLong(1, po.getID());
		// From index 2 the flag goes to parameter 2, the four level values to 3 to 6, the user to
		// 7 and the time to 8, filling the eight placeholders of CREATE.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractProductBM6 po, long sysUserID) throws Exception {
		// Starting at 1, bind returns 8 (flag 1, level values 2 to 5, user 6, time 7), so the ID
		// lands on the placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the contract product has no settings row; the SQLException carries
		// NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ContractProductBM6 po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.isSelectedBM6() ? "Y" : "N");
		index = PDProductGroupBM6.bindLevel(stmt, index, po);
		stmt.setLong(index++, sysUserID);
		// The timestamp written is the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductBM6 po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setSelectedBM6("Y".equals(rs.getString(2)));
			// Columns 3 to 6 hold the two level values and their changed flags; a null column
			// reads as a null Double.
			PDProductGroupBM6.readLevel(rs, 3, po);
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		} finally {
			DbUtils.close(rs);
		}
		// The child rows are loaded after the result set is closed.
		po.setDelDaysPerWeek(pdContractProductBM6DelDays.loadAll(po.getID()));
	}

	/**
	 * Removes the settings per number of deliveries with the contract product's settings.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdContractProductBM6DelDays.deleteDeliveryDays(id);
	}

	/**
	 * Marks the values that differ from the stored ones as changed, stores the settings (creating
	 * them when the contract product has none yet) and then the settings per number of deliveries
	 * flagged 'I' or 'U'.
	 */
	@Override
	public void createOrStoreContractProductBM6(ContractProductBM6 contractProductBM6) throws ServerArchipelException {
		// When no row exists, stored keeps its values unset, so markChanges flags each value set
		// on the new object; a stored multiplier of 1.5 against a new 1.5 leaves the flag as it
		// is, against 2.0 sets it.
		ContractProductBM6 stored = new ContractProductBM6(contractProductBM6.getID());
		boolean exists = existsCPBM6(contractProductBM6.getID());
		if (exists) {
			loadInfo(stored);
		}
		// Must run before store or create, since the flags it sets are written with the row.
		PDProductGroupBM6.markChanges(stored, contractProductBM6);
		if (exists) {
			store(contractProductBM6);
		} else {
			create(contractProductBM6);
		}
		for (ContractProductBM6DelDays delDays : contractProductBM6.getDelDaysPerWeek()) {
			// Child rows with any other flag are not written here.
			if (delDays.getDbFlag() == 'I' || delDays.getDbFlag() == 'U') {
				// Links the child to the contract product by its ID before it is stored.
				delDays.setContractProduct(new ContractProduct(contractProductBM6.getID()));
				pdContractProductBM6DelDays.createOrStoreContractProductBM6DelDays(delDays);
			}
		}
	}

	@Override
	public boolean existsCPBM6(long contractProductID) throws ServerArchipelException {
		return PDProductGroupBM6.existsRecord("select 1 from CONTRACTPRODUCTBM6 where CONTRACTPRODUCT_ID = ?", contractProductID);
	}

	@Override
	public boolean isContractProductBM6(long contractProductBM6ID) throws ServerArchipelException {
		// Unlike existsCPBM6, a row with SELECTEDBM6 'N' gives false.
		return PDProductGroupBM6.existsRecord("select 1 from CONTRACTPRODUCTBM6 where CONTRACTPRODUCT_ID = ? and SELECTEDBM6 = 'Y'", contractProductBM6ID);
	}

	@Override
	public List<DTOCustomerContractCompliancy> getCustomerContractProductBillingMethod6Compliancy(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerContractProductBillingMethod6Compliancy");
	}

	@Override
	public List<Long> getOnlyBM6Customers(List<Long> customerIds, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOnlyBM6Customers");
	}

	@Override
	public List<DTOProductCompliancyStatus> getProductBM6CompliancyStatus(long productID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductBM6CompliancyStatus");
	}
}
