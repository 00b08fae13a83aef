/*
 * Reads and writes rows of the CONTRACTPRODUCTMISCELLANEOUS table, keyed by CONTRACTPRODUCT_ID,
 * and maps them to ContractProductMiscellaneous objects. The constructor hands the parent
 * PersistenceDelegate the insert, update, delete, single-row select and row-lock statements.
 * loadInfo, create and store then read or bind columns in the exact order those SQL strings list
 * them. Nullable numeric columns travel through sentinel values: -999 for EAN and NAN numbers and
 * 999 for the compliancy rule, each turned back into NULL on write. The remaining methods run
 * contract-wide bulk updates and uniqueness or existence checks on the connection returned by
 * Transaction.getConnection().
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractProductMiscellaneous;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Every method takes its connection from Transaction.getConnection() and never closes it; each
 * closes only the statements and result sets it opens itself.
 */
@Repository
public final class PDContractProductMiscellaneous extends PersistenceDelegate<ContractProductMiscellaneous> implements IPDContractProductMiscellaneous {

	/**
	 * Consulted by loadDetails to find out whether a CPM belongs to a brand.
	 */
	private IPDContractProductBrand pdContractProductBrand;

	/**
	 * Fills the SQL fields inherited from PersistenceDelegate. The bind order in createOrStore and
	 * the read order in loadInfo depend on the column lists of these strings, so a column change
	 * must be made in all of them together.
	 */
	public PDContractProductMiscellaneous() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Appends the criteria's WHERE fragment to the base query, whose "where 0=0" lets the fragment
	 * always be joined with AND. Bind variables are applied only when a fragment exists. Each row
	 * becomes a new object, with the same null handling as loadInfo.
	 */
	@Override
	public ArrayList<ContractProductMiscellaneous> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractProductMiscellaneous> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size serves only as the initial capacity; the list grows as rows are
			// added.
			al = new ArrayList<ContractProductMiscellaneous>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				// the remaining columns start after the id column
				index++;
				ContractProductMiscellaneous contractProductMiscellaneous = new ContractProductMiscellaneous(id);
				contractProductMiscellaneous.setCustomCode(rs.getString(index++));
				contractProductMiscellaneous.setCustomDescription(rs.getString(index++));
				long eanNumber = rs.getLong(index++);
				// A NULL EAN number becomes -999, the value createOrStore writes back as NULL.
				if (rs.wasNull()) {
					contractProductMiscellaneous.setEanNumber(-999);
				} else {
					contractProductMiscellaneous.setEanNumber(eanNumber);
				}
				long nanNumber = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setNanNumber(-999);
				} else {
					contractProductMiscellaneous.setNanNumber(nanNumber);
				}
				// getLong returns 0 for NULL, so the wasNull check is what keeps a missing
				// employee from becoming an Employee with ID 0. Related objects are created with
				// only their ID; loadDetails fills in the employees.
				long salesEmployeeId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setSalesEmployee(null);
				} else {
					contractProductMiscellaneous.setSalesEmployee(new Employee(salesEmployeeId));
				}
				// Only the exact string "Y" reads as true; "N", NULL or any other value reads as
				// false.
				contractProductMiscellaneous.setCommissionPayable("Y".equals(rs.getString(index++)));
				long salesEmployee2Id = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setSalesEmployee2(null);
				} else {
					contractProductMiscellaneous.setSalesEmployee2(new Employee(salesEmployee2Id));
				}
				long purchaseOrderId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setContractPurchaseOrder(null);
				} else {
					contractProductMiscellaneous.setContractPurchaseOrder(new ContractPurchaseOrder(purchaseOrderId));
				}
				long purchaseOrderLineId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setContractPurchaseOrderLine(null);
				} else {
					contractProductMiscellaneous.setContractPurchaseOrderLine(new ContractPurchaseOrderLine(purchaseOrderLineId));
				}
				long gainReasonId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setGainReason(null);
				} else {
					contractProductMiscellaneous.setGainReason(new GainLostReason(gainReasonId));
				}
				long gainCompetitorId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setGainCompetitor(null);
				} else {
					contractProductMiscellaneous.setGainCompetitor(new Competitor(gainCompetitorId));
				}
				long lostReasonId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setLostReason(null);
				} else {
					contractProductMiscellaneous.setLostReason(new GainLostReason(lostReasonId));
				}
				long lostCompetitorId = rs.getLong(index++);
				if (rs.wasNull()) {
					contractProductMiscellaneous.setLostCompetitor(null);
				} else {
					contractProductMiscellaneous.setLostCompetitor(new Competitor(lostCompetitorId));
				}
				contractProductMiscellaneous.setRemark(rs.getString(index++));
				// The last writer and write time, as stamped by createOrStore.
				contractProductMiscellaneous.setSystemUserID(rs.getLong(index++));
				contractProductMiscellaneous.setTimestamp(rs.getTimestamp(index++));
				// A NULL compliancy rule becomes 999, as in loadInfo and
				// getMiscellaneousCompliancyRuleForContractProduct.
				int rule = rs.getInt(index++);
				contractProductMiscellaneous.setCompliancyRule(rs.wasNull() ? 999 : rule);
				contractProductMiscellaneous.setBrandless("Y".equals(rs.getString(index++)));

				al.add(contractProductMiscellaneous);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set before its statement. The connection stays open for the
			// surrounding transaction.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	/**
	 * Binds the ID as the only parameter of the single-row select and reads the first row. It
	 * throws an SQLException carrying NO_DATA_FOUND when no row matches. The statement belongs to
	 * the caller and stays open; only the result set is closed here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductMiscellaneous contractProductMiscellaneous) throws Exception {
		ResultSet rs = null;
		int index = 1;
		try {
			stmt.setLong(index, contractProductMiscellaneous.getID());
			rs = stmt.executeQuery();

			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// attach the rs columns here index=2
			index = 2;
			contractProductMiscellaneous.setCustomCode(rs.getString(index++));
			contractProductMiscellaneous.setCustomDescription(rs.getString(index++));
			long eanNumber = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setEanNumber(-999);
			} else {
				contractProductMiscellaneous.setEanNumber(eanNumber);
			}
			long nanNumber = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setNanNumber(-999);
			} else {
				contractProductMiscellaneous.setNanNumber(nanNumber);
			}
			long salesEmployeeId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setSalesEmployee(null);
			} else {
				contractProductMiscellaneous.setSalesEmployee(new Employee(salesEmployeeId));
			}
			contractProductMiscellaneous.setCommissionPayable("Y".equals(rs.getString(index++)));
			long salesEmployee2Id = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setSalesEmployee2(null);
			} else {
				contractProductMiscellaneous.setSalesEmployee2(new Employee(salesEmployee2Id));
			}
			long purchaseOrderId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setContractPurchaseOrder(null);
			} else {
				contractProductMiscellaneous.setContractPurchaseOrder(new ContractPurchaseOrder(purchaseOrderId));
			}
			long purchaseOrderLineId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setContractPurchaseOrderLine(null);
			} else {
				contractProductMiscellaneous.setContractPurchaseOrderLine(new ContractPurchaseOrderLine(purchaseOrderLineId));
			}
			long gainReasonId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setGainReason(null);
			} else {
				contractProductMiscellaneous.setGainReason(new GainLostReason(gainReasonId));
			}
			long gainCompetitorId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setGainCompetitor(null);
			} else {
				contractProductMiscellaneous.setGainCompetitor(new Competitor(gainCompetitorId));
			}
			long lostReasonId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setLostReason(null);
			} else {
				contractProductMiscellaneous.setLostReason(new GainLostReason(lostReasonId));
			}
			long lostCompetitorId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setLostCompetitor(null);
			} else {
				contractProductMiscellaneous.setLostCompetitor(new Competitor(lostCompetitorId));
			}
			contractProductMiscellaneous.setRemark(rs.getString(index++));
			contractProductMiscellaneous.setSystemUserID(rs.getLong(index++));
			contractProductMiscellaneous.setTimestamp(rs.getTimestamp(index++));
			// A NULL rule becomes 999, the same sentinel createOrStore turns back into NULL.
			int rule = rs.getInt(index++);
			contractProductMiscellaneous.setCompliancyRule(rs.wasNull() ? 999 : rule);
			contractProductMiscellaneous.setBrandless("Y".equals(rs.getString(index++)));
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * Completes the employees that loadInfo created with only an ID, and skips those that are
	 * absent. Both are loaded before the brand check.
	 */
	@Override
	public void loadDetails(ContractProductMiscellaneous contractProductMiscellaneous) throws ServerArchipelException {
		if (contractProductMiscellaneous.getSalesEmployee() != null)
			genericLoadInfo(contractProductMiscellaneous.getSalesEmployee());
		if (contractProductMiscellaneous.getSalesEmployee2() != null)
			genericLoadInfo(contractProductMiscellaneous.getSalesEmployee2());

		// Dit wordt gedaan om te weten van het een CPM deel uitmaakt van een brand
		contractProductMiscellaneous.setProductInABrand(pdContractProductBrand.checkProductInABrand(contractProductMiscellaneous.getID()));
	}

	/**
	 * Binds the same 18 data columns for both statements; only the position of the ID differs. For
	 * insert, the ID goes at 1, the custom code at 2 and brandless at 19. For update, the custom
	 * code goes at 1, brandless at 18, and the ID at 19 for the WHERE clause. The statement is
	 * supplied by the caller.
	 */
	public long createOrStore(PreparedStatement stmt, ContractProductMiscellaneous contractProductMiscellaneous, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		// Only the insert lists the ID first, so every later parameter shifts by one.
		if (createOperation) {
			stmt.setLong(index, contractProductMiscellaneous.getID());
			index++;
		}
		stmt.setString(index, contractProductMiscellaneous.getCustomCode());
		index++;
		stmt.setString(index, contractProductMiscellaneous.getCustomDescription());
		index++;
		// -999 is the sentinel loadInfo uses for a NULL EAN number, so an object holding -999 is
		// always written as NULL.
		if (contractProductMiscellaneous.getEanNumber() == -999) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getEanNumber());
		}
		index++;
		if (contractProductMiscellaneous.getNanNumber() == -999) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getNanNumber());
		}
		index++;
		if (contractProductMiscellaneous.getSalesEmployee() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getSalesEmployee().getID());
		}
		index++;
		// Stored as "Y" or "N", the two values the readers compare against.
		stmt.setString(index, contractProductMiscellaneous.isCommissionPayable() ? "Y" : "N");
		index++;
		if (contractProductMiscellaneous.getSalesEmployee2() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getSalesEmployee2().getID());
		}
		index++;
		if (contractProductMiscellaneous.getContractPurchaseOrder() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getContractPurchaseOrder().getID());
		}
		index++;
		if (contractProductMiscellaneous.getContractPurchaseOrderLine() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getContractPurchaseOrderLine().getID());
		}
		index++;
		if (contractProductMiscellaneous.getGainReason() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getGainReason().getID());
		}
		index++;
		if (contractProductMiscellaneous.getGainCompetitor() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getGainCompetitor().getID());
		}
		index++;
		if (contractProductMiscellaneous.getLostReason() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getLostReason().getID());
		}
		index++;
		if (contractProductMiscellaneous.getLostCompetitor() == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, contractProductMiscellaneous.getLostCompetitor().getID());
		}
		index++;
		stmt.setString(index, contractProductMiscellaneous.getRemark());
		index++;
		// The user ID comes from the parameter rather than from the object, and the timestamp is
		// always the current time. Each write therefore stamps the caller and the moment, whatever
		// the object held.
		stmt.setLong(index, sysUserID);
		index++;
		stmt.setTimestamp(index, new java.sql.Timestamp(System.currentTimeMillis()));
		index++;
		// 999 is the NULL sentinel set by loadInfo and getCollection.
		if (contractProductMiscellaneous.getCompliancyRule() == 999) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setInt(index, contractProductMiscellaneous.getCompliancyRule());
		}
		index++;
		stmt.setString(index, contractProductMiscellaneous.isBrandless() ? "Y" : "N");
		// For update, index moves from 18 to 19 for the WHERE parameter. For insert, brandless
		// already sits at 19, the last placeholder.
		if (!createOperation)
			index++;
		if (!createOperation)
			stmt.setLong(index, contractProductMiscellaneous.getID());

		// An update that touches no row means the CPM is gone, so it is reported as NO_DATA_FOUND,
		// as loadInfo does. An insert relies on executeUpdate's own exceptions.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	/**
	 * Uses the ID already set on the object as the key; no ID is generated here.
	 */
	@Override
	public long create(PreparedStatement stmt, ContractProductMiscellaneous contractProductMiscellaneous, long sysUserID) throws Exception {
		return createOrStore(stmt, contractProductMiscellaneous, sysUserID, true);
	}

	/**
	 * Binds the ID last, as the WHERE parameter of the update.
	 */
	@Override
	public void store(PreparedStatement stmt, ContractProductMiscellaneous contractProductMiscellaneous, long sysUserID) throws Exception {
		createOrStore(stmt, contractProductMiscellaneous, sysUserID, false);
	}

	/**
	 * Ends with "where 0=0" so that getCollection can always append " AND " and a criteria
	 * fragment. The column order must match the reads in getCollection.
	 */
	private static String getSQLSelectAll() {
		return " select " + "CONTRACTPRODUCT_ID, " + "CUSTOMCODE, " + "CUSTOMDESCRIPTION, " + "EANNUMBER, " + "NANNUMBER, " + "SALESEMPLOYEE_ID, "
				+ "COMMISSIONPAYABLE, " + "SALESEMPLOYEE2_ID, " + "CONTRACTPURCHASEORDER_ID, " + "CONTRACTPURCHASEORDERLINE_ID, " + "GAINREASON_ID, "
				+ "GAINCOMPETITOR_ID, " + "LOSTREASON_ID, " + "LOSTCOMPETITOR_ID, " + "REMARK, " + "SYSTEMUSER_ID, " + "TIMESTAMP, " + "COMPLIANCYRULE, "
				+ "BRANDLESS " + " from CONTRACTPRODUCTMISCELLANEOUS " + " where 0=0";
	}

	/**
	 * Same column list as the full select, keyed by the ID. loadInfo binds the ID here and reads
	 * the data from column 2 onward.
	 */
	private static String getSQLSelectOneRecord() {
		return " select " + "CONTRACTPRODUCT_ID, " + "CUSTOMCODE, " + "CUSTOMDESCRIPTION, " + "EANNUMBER, " + "NANNUMBER, " + "SALESEMPLOYEE_ID, "
				+ "COMMISSIONPAYABLE, " + "SALESEMPLOYEE2_ID, " + "CONTRACTPURCHASEORDER_ID, " + "CONTRACTPURCHASEORDERLINE_ID, " + "GAINREASON_ID, "
				+ "GAINCOMPETITOR_ID, " + "LOSTREASON_ID, " + "LOSTCOMPETITOR_ID, " + "REMARK, " + "SYSTEMUSER_ID, " + "TIMESTAMP, " + "COMPLIANCYRULE, "
				+ "BRANDLESS " + " from CONTRACTPRODUCTMISCELLANEOUS " + " where CONTRACTPRODUCT_ID = ? ";
	}

	/**
	 * The 19 in getParams(19) must match the 19 columns listed, and the bind order in
	 * createOrStore follows this list.
	 */
	private static String getSQLInsert() {
		return " insert into CONTRACTPRODUCTMISCELLANEOUS " + " (" + "CONTRACTPRODUCT_ID, " + "CUSTOMCODE, " + "CUSTOMDESCRIPTION, " + "EANNUMBER, "
				+ "NANNUMBER, " + "SALESEMPLOYEE_ID, " + "COMMISSIONPAYABLE, " + "SALESEMPLOYEE2_ID, " + "CONTRACTPURCHASEORDER_ID, "
				+ "CONTRACTPURCHASEORDERLINE_ID, " + "GAINREASON_ID, " + "GAINCOMPETITOR_ID, " + "LOSTREASON_ID, " + "LOSTCOMPETITOR_ID, " + "REMARK, "
				+ "SYSTEMUSER_ID, " + "TIMESTAMP, " + "COMPLIANCYRULE, " + "BRANDLESS" + " )  values ( " + getParams(19) + " )";
	}

	/**
	 * The ID is the 19th and last parameter, matching createOrStore's store branch.
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTPRODUCTMISCELLANEOUS " + " set " + " CUSTOMCODE = ?, " + "CUSTOMDESCRIPTION = ?, " + "EANNUMBER = ?, " + "NANNUMBER = ?, "
				+ "SALESEMPLOYEE_ID = ?, " + "COMMISSIONPAYABLE = ?, " + "SALESEMPLOYEE2_ID = ?, " + "CONTRACTPURCHASEORDER_ID = ?, "
				+ "CONTRACTPURCHASEORDERLINE_ID = ?, " + "GAINREASON_ID = ?, " + "GAINCOMPETITOR_ID = ?, " + "LOSTREASON_ID = ?, " + "LOSTCOMPETITOR_ID = ?, "
				+ "REMARK = ?, " + "SYSTEMUSER_ID = ?, " + "TIMESTAMP = ?, " + "COMPLIANCYRULE = ?, " + "BRANDLESS = ? " + " where CONTRACTPRODUCT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from CONTRACTPRODUCTMISCELLANEOUS " + "where CONTRACTPRODUCT_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row until the transaction ends. It returns the user and timestamp last
	 * stamped by createOrStore.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTMISCELLANEOUS where CONTRACTPRODUCT_ID = ? for update ";
	}

	/**
	 * Marks as lost every CPM of the contract whose contract product ends on or after the new
	 * termination date. A product ending exactly on that date is included because of >=. Reason
	 * and competitor are bound with setLong, so this statement never writes them as NULL.
	 */
	@Override
	public void updateContractProductsMiscForTerminatedContract(Contract contract, long newTerminationDateLong, long lostReasonCodeID, long lostCompetitorID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			// The termination date arrives as a long and is converted to a SQL date for the
			// ENDDATE comparison.
			java.sql.Date newTerminationDate = ABSDateUtils.fromLongToDate(newTerminationDateLong);
			sqlStatement = " update CONTRACTPRODUCTMISCELLANEOUS CPRM " + "   set CPRM.LOSTREASON_ID = ?, " + "				CPRM.LOSTCOMPETITOR_ID = ? "
					+ " where CPRM.CONTRACTPRODUCT_ID in (select CPR.CONTRACTPRODUCT_ID from CONTRACTPRODUCT CPR where CPR.CONTRACT_ID = ? and CPR.ENDDATE >= ?) ";
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, lostReasonCodeID);
			stmt.setLong(index++, lostCompetitorID);
			stmt.setLong(index++, contract.getID());
			stmt.setDate(index++, newTerminationDate);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

	}

	/**
	 * Clears the lost reason and lost competitor of the contract's CPMs that still carry the contract's lost reason and lost competitor.
	 */
	@Override
	public void updateContractProductsMiscForReactivatedContract(Contract contract) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			// @formatter:off
			sqlStatement = " update CONTRACTPRODUCTMISCELLANEOUS CPM\r\n" + "   set CPM.LOSTREASON_ID     = ?,\r\n"
					+ "       CPM.LOSTCOMPETITOR_ID = ?,\r\n" + "       CPM.TIMESTAMP         = ?,\r\n" + "       CPM.SYSTEMUSER_ID     = ?\r\n"
					+ " where CPM.CONTRACTPRODUCT_ID in\r\n" + "       (select CP.CONTRACTPRODUCT_ID\r\n" + "          from CONTRACTPRODUCT CP\r\n"
					+ "         where CP.CONTRACT_ID = ?)\r\n" + "   and CPM.LOSTREASON_ID = ?\r\n" + "   and CPM.LOSTCOMPETITOR_ID = ?\r\n";
			// @formatter:on

			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setNull(index++, Types.NUMERIC);
			stmt.setNull(index++, Types.NUMERIC);
			stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
			// The session user is recorded as the writer, as createOrStore does with its
			// sysUserID.
			stmt.setLong(index++, getSession().getSysUserProfile().getID());
			stmt.setLong(index++, contract.getID());
			stmt.setLong(index++, contract.getLostReason().getID());
			stmt.setLong(index++, contract.getLostCompetitor().getID());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}

	}

	/**
	 * Updates the brandless flag of every CPM of the given contract.
	 */
	@Override
	public void updateContractProductsMiscForBrandless(Contract contract, boolean isBrandless) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = "update CONTRACTPRODUCTMISCELLANEOUS cprm "// @formatter:off
					+ "   set cprm.BRANDLESS = ? "
					+ " where exists (select 1 from CONTRACTPRODUCT cp where cp.CONTRACTPRODUCT_ID = cprm.CONTRACTPRODUCT_ID and cp.CONTRACT_ID = ?)";// @formatter:on
			int idx = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(idx++, isBrandless ? "N" : "Y");
			stmt.setLong(idx++, contract.getID());
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Returns true when no other CPM of the contract uses the given EAN number.
	 */
	@Override
	public boolean isEANNumberUnique(long contractID, long contractProductID, long eanNumber) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		try {
			sqlStatement = "	" + "select count(*) " + "		from CONTRACTPRODUCT CP, CONTRACTPRODUCTMISCELLANEOUS CPM "
					+ " where CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID " + "		and CP.CONTRACT_ID = ? " + "		and CPM.CONTRACTPRODUCT_ID <> ? "
					+ "		and CPM.EANNUMBER = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractID);
			stmt.setLong(2, contractProductID);
			stmt.setLong(3, eanNumber);
			rs = stmt.executeQuery();
			// A count(*) without GROUP BY always returns one row, so this guard trips only on an
			// unexpected empty result.
			if (!rs.next())
				throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
			return rs.getInt(1) == 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Returns true when no other currently active contract product of the contract, for another product, uses the given NAN number.
	 */
	@Override
	public boolean isNANNumberUnique(long contractID, long productID, long contractProductID, long nanNumber) throws ServerArchipelException {
		boolean found = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Date today = new Date(System.currentTimeMillis());
			Connection con = Transaction.getConnection();

			String sqlStatement = "	" + "select 1  	" + "from CONTRACTPRODUCT CP, CONTRACTPRODUCTMISCELLANEOUS CPM "
					+ " where CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID " + "		and CP.CONTRACT_ID = ? " + "		and CP.CONTRACTPRODUCT_ID <> ? "
					+ "   and CP.PRODUCT_ID <> ? " + "   and CPM.NANNUMBER = ? " + "   and CP.STARTDATE <= ? " + "   and CP.ENDDATE > ? ";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, contractID);
			stmt.setLong(index++, contractProductID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, nanNumber);
			stmt.setDate(index++, today);
			stmt.setDate(index++, today);
			rs = stmt.executeQuery();
			found = rs.next();
		} catch (Exception e) {
			// The user name of the session is passed to the handler along with the exception.
			ExceptionHandlerServer.handle(e, getSession().getSysUserProfile().getName());
		} finally {
			DbUtils.close(rs, stmt);
		}
		return !found;
	}

	@Override
	public int getMiscellaneousCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int compliancyRule = -1;
		try {
			String sqlStatement = "	select CPM.COMPLIANCYRULE from CONTRACTPRODUCTMISCELLANEOUS CPM where CPM.CONTRACTPRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				compliancyRule = rs.getInt(1);
				if (rs.wasNull()) {
					compliancyRule = 999;
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return compliancyRule;
	}

	/**
	 * Loads only the custom code, the custom description and the sales employee.
	 */
	@Override
	public ContractProductMiscellaneous getMinimalInfo(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "	select CUSTOMCODE, " // @formatter:off 
					+ "				 CUSTOMDESCRIPTION, " 
					+ "				 SALESEMPLOYEE_ID " 
					+ "		from CONTRACTPRODUCTMISCELLANEOUS CPM " 
					+ "	 where CPM.CONTRACTPRODUCT_ID = ? ";// @formatter:on
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			int index = 1;
			ContractProductMiscellaneous contractProductMiscellaneous = new ContractProductMiscellaneous(contractProductID);

			String customCode = rs.getString(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setCustomCode(null);
			} else {
				contractProductMiscellaneous.setCustomCode(customCode);
			}
			String customDescription = rs.getString(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setCustomDescription(null);
			} else {
				contractProductMiscellaneous.setCustomDescription(customDescription);
			}

			// getLong returns 0 for NULL, so wasNull decides whether a sales employee exists.
			long salesEmpId = rs.getLong(index++);
			if (rs.wasNull()) {
				contractProductMiscellaneous.setSalesEmployee(null);
			} else {
				contractProductMiscellaneous.setSalesEmployee(new Employee(salesEmpId));
			}

			return contractProductMiscellaneous;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	@Override
	public boolean existsCPMWithEANNumberOfNANNumberNotNull(long contractID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			String sqlStatement = "select 1 " + " from CONTRACTPRODUCT CP, CONTRACTPRODUCTMISCELLANEOUS CPM " + "where CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID "
					+ "  and CP.CONTRACT_ID = ? " + "  and CP.ENDDATE >= ? " + "  and not (CPM.NANNUMBER is null and CPM.EANNUMBER is null) " + "  and ROWNUM = 1";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractID);
			// Today's date, compared with >= so that a contract product ending today still counts.
			stmt.setDate(2, Date.valueOf(LocalDate.now()));
			rs = stmt.executeQuery();
			result = rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void setEANNumberAndNANNumberToNullForCPM(long contractID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = "merge into CONTRACTPRODUCTMISCELLANEOUS CPM " // @formatter:off
					+ " using (select CP.CONTRACTPRODUCT_ID " + "         from CONTRACTPRODUCT CP " + "        where CP.CONTRACT_ID = ? " + "          and CP.ENDDATE >= ?) CPP "
					+ " on (CPM.CONTRACTPRODUCT_ID = CPP.CONTRACTPRODUCT_ID) " + " when matched then " + "  update set CPM.NANNUMBER = null, CPM.EANNUMBER = null ";// @formatter:on
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, contractID);
			// idx is already 2 here, the date placeholder in the USING subquery.
			stmt.setDate(idx, java.sql.Date.valueOf(LocalDate.now()));
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
