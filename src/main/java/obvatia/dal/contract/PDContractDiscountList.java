/*
 * Persists the discount lists attached to a contract in CONTRACTDISCOUNTLIST, as children of the
 * contract through PDPOChild. The constructor hands the insert, update and delete SQL to the base
 * class and sets the remove-all, load and lock statements. create and store fill those statements
 * through the shared bind helper, so the column order of COLUMNS, the insert and the update must
 * stay in step. Reads go through the private select, which builds lists whose contract and general
 * discount list hold only their IDs. A separate bulk update moves the end dates of a terminated
 * contract's lists back to the termination date.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractDiscountList;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the general discount lists that the contracts use
 * (CONTRACTDISCOUNTLIST), children of the contract.
 */
@Repository
public class PDContractDiscountList extends PDPOChild<ContractDiscountList> implements IPDContractDiscountList {

	/**
	 * The column order here fixes the positions used by the insert and by select, which reads the
	 * list ID at column 1 through the timestamp at column 8.
	 */
	private static final String COLUMNS = "CONTRACTDISCOUNTLIST_ID, CONTRACT_ID, DISCOUNTTYPE, GENERALDISCOUNTLIST_ID, STARTDATE, ENDDATE, SYSTEMUSER_ID,"
			+ " TIMESTAMP";

	public PDContractDiscountList() {
		super("insert into CONTRACTDISCOUNTLIST (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update CONTRACTDISCOUNTLIST set CONTRACT_ID = ?, DISCOUNTTYPE = ?, GENERALDISCOUNTLIST_ID = ?, STARTDATE = ?, ENDDATE = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTDISCOUNTLIST_ID = ?",
				"delete from CONTRACTDISCOUNTLIST where CONTRACTDISCOUNTLIST_ID = ?");
		// Deletes every discount list of one contract, keyed by CONTRACT_ID rather than by the
		// list's own ID.
		REMOVE_ALL = "delete from CONTRACTDISCOUNTLIST where CONTRACT_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACTDISCOUNTLIST where CONTRACTDISCOUNTLIST_ID = ?";
		// FOR UPDATE locks the row until the transaction ends while its last user and timestamp
		// are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTDISCOUNTLIST where CONTRACTDISCOUNTLIST_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractDiscountList po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID and is written into po before binding, so the
		// caller's object carries the ID that was inserted.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTDISCOUNTLIST"));
		stmt.setLong(1, po.getID());
		// bind fills positions 2 to 8 after the ID at position 1, matching COLUMNS.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractDiscountList po, long sysUserID) throws Exception {
		// Starting at 1, bind fills CONTRACT_ID to TIMESTAMP at positions 1 to 7 and returns 8,
		// the position of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// No updated row means no list exists under that ID, and this is raised as an SQLException
		// carrying ExceptionHandlerServer.NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-ID columns from index on and returns the next free index. The general
	 * discount list must be set. The timestamp written is always the current time, not the one
	 * held by po.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, ContractDiscountList po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getDiscountType());
		stmt.setLong(index++, po.getGeneralDiscountList().getID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Contract contract = ((ContractDiscountList) po).getContract();
		// A list without a contract yields -1 as its parent ID.
		return contract != null ? contract.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Contract discount list " + po.getID();
	}

	@Override
	public List<ContractDiscountList> loadAll(long parentID) throws ServerArchipelException {
		// Lists come back ordered by discount type, then by start date.
		return select(" where CONTRACT_ID = ? order by DISCOUNTTYPE, STARTDATE", parentID);
	}

	@Override
	public void load(ContractDiscountList po) throws ServerArchipelException {
		// Reuses select, so the contract and general discount list copied into po are objects that
		// hold only IDs.
		List<ContractDiscountList> list = select(" where CONTRACTDISCOUNTLIST_ID = ?", po.getID());
		// When no row matches, the NO_DATA_FOUND error is passed to ExceptionHandlerServer, and po
		// keeps its fields if the handler returns.
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		// Copies the values field by field instead of replacing the object, so references that
		// callers hold to po see the loaded values.
		ContractDiscountList loaded = list.get(0);
		po.setContract(loaded.getContract());
		po.setDiscountType(loaded.getDiscountType());
		po.setGeneralDiscountList(loaded.getGeneralDiscountList());
		po.setStartDate(loaded.getStartDate());
		po.setEndDate(loaded.getEndDate());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	private List<ContractDiscountList> select(String where, long param) throws ServerArchipelException {
		List<ContractDiscountList> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// where is appended to the fixed column list and must contain exactly one placeholder,
			// the long bound at position 1.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTDISCOUNTLIST" + where);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// Columns are read by position in COLUMNS order, so index runs from 1 to 8 and
				// must match that order.
				ContractDiscountList discountList = new ContractDiscountList(rs.getLong(index++));
				discountList.setContract(new Contract(rs.getLong(index++)));
				discountList.setDiscountType(rs.getInt(index++));
				discountList.setGeneralDiscountList(new GeneralDiscountList(rs.getLong(index++)));
				discountList.setStartDate(rs.getDate(index++));
				discountList.setEndDate(rs.getDate(index++));
				discountList.setSystemUserID(rs.getLong(index++));
				discountList.setTimestamp(rs.getTimestamp(index++));
				list.add(discountList);
			}
		} catch (SQLException e) {
			// SQL failures go to ExceptionHandlerServer; if it returns, the rows read so far are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and the statement on both the normal and the failing path.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Ends the discount lists of the contract that run past the termination date (yyyyMMdd) on that
	 * date.
	 */
	@Override
	public void updateContractDiscountListsForTerminatedContract(Contract contract, long terminationDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			Date endDate = ABSDateUtils.fromLongToDate(terminationDate);
			// Only lists that are still open (null ENDDATE) or that end after the termination date
			// are changed; a list already ending on or before it keeps its date. For example, an
			// open-ended list and a list ending a month after termination both get the termination
			// date as ENDDATE.
			stmt = Transaction.getConnection().prepareStatement("update CONTRACTDISCOUNTLIST set ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CONTRACT_ID = ? and (ENDDATE is null or ENDDATE > ?)");
			stmt.setDate(1, endDate);
			// The user comes from getSysUserID of the base class rather than from a parameter.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, contract.getID());
			// The same date is bound twice, once as the new value and once as the bound of the
			// where clause.
			stmt.setDate(5, endDate);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateContractDiscountListsForExtendedContract(Contract extendedContract, long originalContractID, long extendedContractID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContractDiscountListsForExtendedContract");
	}

	@Override
	public ContractDiscountList createOrUpdateGeneralDiscountListForContract(int discountType, Contract contract, List discountLines)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateGeneralDiscountListForContract");
	}

	@Override
	public boolean hasCustomerDiscountForRent(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerDiscountForRent");
	}

	@Override
	public boolean hasCustomerDiscountForWash(long customerID, long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerDiscountForWash");
	}
}
