/*
 * Maps rows of CONTRACTSPERCUSTOMER to ContractsPerCustomer objects and back. Inserts and updates
 * share createOrStore, which binds the same columns in the same order. The insert puts a new ID in
 * front of them, and the update puts the contract ID after them. Every load and finder uses the
 * SELECT text, so each row has one column layout: read decodes it from column 2 on, and column 1
 * becomes the object's ID. The single-contract finders add the ACTIVE filter and a sort order,
 * then keep the first row. Statements run on Transaction.getConnection(), and SQL errors go to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the contracts of the customers (table CONTRACTSPERCUSTOMER), the
 * children of the customers. A contract is active on a day from its DATEACTIVE up to its
 * DATEINACTIVE (none: open-ended).
 */
@Repository
public final class PDContractsPerCustomer extends PDPOChild<ContractsPerCustomer> implements IPDContractsPerCustomer {

	/**
	 * read walks these columns by position, so a column added or moved here must be matched there.
	 * The left outer join keeps contracts that have no account manager; for them,
	 * ACCOUNTMANAGER_ID and EMPLOYEENUMBER come back NULL.
	 */
	private static final String SELECT = "select CPC.CONTRACTSPERCUSTOMER_ID, CPC.CUSTOMER_ID, CPC.CODE, CPC.SIGNDATE, CPC.DATEACTIVE, CPC.DATEINACTIVE,"
			+ " CPC.NEXTANNIVERSARYDATE, CPC.ACCOUNTMANAGER_ID, E.EMPLOYEENUMBER, CPC.CONTINUESERVICE, CPC.SYSTEMUSER_ID, CPC.TIMESTAMP"
			+ " from CONTRACTSPERCUSTOMER CPC left outer join EMPLOYEE E on E.EMPLOYEE_ID = CPC.ACCOUNTMANAGER_ID";

	/**
	 * Both placeholders take the same day, and both bounds are inclusive. A contract from day 5 to
	 * day 9 matches days 5 through 9, and one with no DATEINACTIVE matches every day from day 5
	 * on. The text starts with " and", so it can only follow a where clause.
	 */
	private static final String ACTIVE = " and CPC.DATEACTIVE <= ? and (CPC.DATEINACTIVE is null or CPC.DATEINACTIVE >= ?)";

	public PDContractsPerCustomer() {
		super("insert into CONTRACTSPERCUSTOMER (CONTRACTSPERCUSTOMER_ID, CUSTOMER_ID, CODE, SIGNDATE, DATEACTIVE, DATEINACTIVE, NEXTANNIVERSARYDATE,"
				+ " ACCOUNTMANAGER_ID, CONTINUESERVICE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
				"update CONTRACTSPERCUSTOMER set CUSTOMER_ID = ?, CODE = ?, SIGNDATE = ?, DATEACTIVE = ?, DATEINACTIVE = ?, NEXTANNIVERSARYDATE = ?,"
						+ " ACCOUNTMANAGER_ID = ?, CONTINUESERVICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTSPERCUSTOMER_ID = ?",
				"delete from CONTRACTSPERCUSTOMER where CONTRACTSPERCUSTOMER_ID = ?");
		REMOVE_ALL = "delete from CONTRACTSPERCUSTOMER where CUSTOMER_ID = ?";
		LOAD = SELECT + " where CPC.CONTRACTSPERCUSTOMER_ID = ?";
		// "for update" locks the contract row for the rest of the transaction while its
		// SYSTEMUSER_ID and TIMESTAMP are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTSPERCUSTOMER where CONTRACTSPERCUSTOMER_ID = ? for update";
	}

	/**
	 * Binds from index 1 and always binds eleven values. On create, the new ID comes first and the
	 * ten columns follow. On store, the ten columns come first and the ID for the where clause
	 * comes last. Returns the new ID on create and 0 on store. On store, an update that touches no
	 * row raises an SQLException carrying the NO_DATA_FOUND vendor code.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, ContractsPerCustomer cpc, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CONTRACTSPERCUSTOMER");
			cpc.setID(id);
			stmt.setLong(index++, id);
		}
		// A positive parentID replaces the contract's customer. A parentID of 0 or less keeps the
		// CUSTOMER_ID already on the object, so store still writes the existing customer.
		cpc.setCustomerID(parentID > 0 ? parentID : cpc.getCustomerID());
		stmt.setLong(index++, cpc.getCustomerID());
		stmt.setString(index++, cpc.getCode());
		stmt.setDate(index++, cpc.getSignDate());
		stmt.setDate(index++, cpc.getDateActive());
		stmt.setDate(index++, cpc.getDateInactive());
		stmt.setDate(index++, cpc.getNextAnniversaryDate());
		// An absent account manager, or one with an ID of 0 or less, is written as SQL NULL rather
		// than 0.
		if (cpc.getAccountManager() != null && cpc.getAccountManager().getID() > 0) {
			stmt.setLong(index++, cpc.getAccountManager().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// The flag is stored as the text "Y" or "N"; read maps only "Y" back to true.
		stmt.setString(index++, cpc.isContinueService() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, cpc.getID());
		}
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractsPerCustomer po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractsPerCustomer po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ContractsPerCustomer) po).getCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return String.valueOf(po);
	}

	/**
	 * Column 1, the ID, is read by the caller and either given to the constructor or already on
	 * the object, so reading starts at column 2.
	 */
	private static ContractsPerCustomer read(ResultSet rs, ContractsPerCustomer cpc) throws SQLException {
		int index = 2;
		cpc.setCustomerID(rs.getLong(index++));
		cpc.setCode(rs.getString(index++));
		cpc.setSignDate(rs.getDate(index++));
		cpc.setDateActive(rs.getDate(index++));
		cpc.setDateInactive(rs.getDate(index++));
		cpc.setNextAnniversaryDate(rs.getDate(index++));
		// wasNull has to follow this getLong directly, because getLong alone returns 0 for a NULL
		// column.
		long accountManagerID = rs.getLong(index++);
		if (rs.wasNull()) {
			cpc.setAccountManager(null);
			// With no manager, the EMPLOYEENUMBER column is skipped so the following reads stay
			// aligned on CONTINUESERVICE, SYSTEMUSER_ID and TIMESTAMP.
			index++;
		} else {
			Employee accountManager = new Employee(accountManagerID);
			accountManager.setEmployeeNumber(rs.getLong(index++));
			cpc.setAccountManager(accountManager);
		}
		cpc.setContinueService("Y".equals(rs.getString(index++)));
		cpc.setSystemUserID(rs.getLong(index++));
		cpc.setTimestamp(rs.getTimestamp(index++));
		return cpc;
	}

	/**
	 * The contracts that the statement selects; params are bound in their order.
	 */
	private ArrayList<ContractsPerCustomer> query(String sql, Object... params) throws ServerArchipelException {
		// Values are bound with setObject in placeholder order. Callers pass them as the ? marks
		// appear: for example, the customer ID, then the date twice for ACTIVE.
		ArrayList<ContractsPerCustomer> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractsPerCustomer(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Fills the given contract in place, found by its ID. If no row matches, an SQLException with
	 * the NO_DATA_FOUND vendor code is raised and goes to the same handler as other SQL errors.
	 */
	@Override
	public void load(ContractsPerCustomer po) throws ServerArchipelException {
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
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ContractsPerCustomer> loadAll(long parentID) throws ServerArchipelException {
		return query(SELECT + " where CPC.CUSTOMER_ID = ? order by CPC.DATEACTIVE", parentID);
	}

	/**
	 * The contracts of the customer; with active only those active today.
	 */
	@Override
	public ArrayList loadAll(long customerID, boolean active) throws ServerArchipelException {
		if (!active) {
			return loadAll(customerID);
		}
		Date today = new Date(System.currentTimeMillis());
		return query(SELECT + " where CPC.CUSTOMER_ID = ?" + ACTIVE + " order by CPC.DATEACTIVE", customerID, today, today);
	}

	/**
	 * The contract of the customer active on the date that started last, or null.
	 */
	@Override
	public ContractsPerCustomer getActiveContract(long customerID, Date startDate) throws ServerArchipelException {
		// The whole matching list is read, and only its first element is kept.
		ArrayList<ContractsPerCustomer> list = query(SELECT + " where CPC.CUSTOMER_ID = ?" + ACTIVE + " order by CPC.DATEACTIVE desc", customerID, startDate,
				startDate);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public ContractsPerCustomer getYoungestAndActiveContract(long customerID) throws ServerArchipelException {
		return getYoungestAndActiveContract(customerID, new Date(System.currentTimeMillis()));
	}

	/**
	 * Of the contracts of the customer active on the date, the one that ends last (an open-ended
	 * one first), or null.
	 */
	@Override
	public ContractsPerCustomer getYoungestAndActiveContract(long customerID, Date contractDate) throws ServerArchipelException {
		// Four values in placeholder order: the customer, the date twice for ACTIVE, and
		// ABSDateUtils.getABSMaxDate() for nvl, which stands in for a NULL DATEINACTIVE when
		// sorting. Among rows with the same end date, the later DATEACTIVE comes first.
		ArrayList<ContractsPerCustomer> list = query(SELECT + " where CPC.CUSTOMER_ID = ?" + ACTIVE
				+ " order by nvl(CPC.DATEINACTIVE, ?) desc, CPC.DATEACTIVE desc", customerID, contractDate, contractDate, ABSDateUtils.getABSMaxDate());
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public void setContractsPerCustomerInactive(ProxyCallbackProgressListener callback, Customer customer, Date dtEndDate, GainLostReason gainLostReason,
			Competitor competitor) throws SQLException {
		throw new UnsupportedOperationException("PDContractsPerCustomer.setContractsPerCustomerInactive");
	}

	@Override
	public boolean hasAniversaryPrice(long contractPerCustomerID, Date dtInvoicingAt) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractsPerCustomer.hasAniversaryPrice");
	}

	@Override
	public void updateContractsPerCustForReplacedPerson(long contactPersonID, long oldContactPersonID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractsPerCustomer.updateContractsPerCustForReplacedPerson");
	}

	@Override
	public void updateContinueServiceForAllContracts(ContractsPerCustomer contractPerCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractsPerCustomer.updateContinueServiceForAllContracts");
	}

	@Override
	public DTOCode getActiveContractInfoForCustomerId(long customerID, Date contractDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractsPerCustomer.getActiveContractInfoForCustomerId");
	}
}
