/*
 * Persists the default per-wearer prices of a contract as child rows of CONTRACTDEFWEARERPRICE.
 * The constructor hands the insert, update and delete strings to PDPOChild and sets the
 * delete-all, load and lock statements. Every read goes through select, which appends a where
 * clause to a fixed column list, binds the parameters in order and maps each row. loadAll, load
 * and getActualPrice differ only in that clause. Writes go through bind, which also stamps the
 * parent contract ID onto the object.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractDefWearerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the default prices per wearer of the contracts
 * (CONTRACTDEFWEARERPRICE), children of the contract; each price applies from its STARTDATE on.
 */
@Repository
public class PDContractDefWearerPrice extends PDPOChild<ContractDefWearerPrice> implements IPDContractDefWearerPrice {

	private static final String COLUMNS = "CONTRACTDEFWEARERPRICE_ID, CONTRACT_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractDefWearerPrice() {
		super("insert into CONTRACTDEFWEARERPRICE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CONTRACTDEFWEARERPRICE set CONTRACT_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CONTRACTDEFWEARERPRICE_ID = ?",
				"delete from CONTRACTDEFWEARERPRICE where CONTRACTDEFWEARERPRICE_ID = ?");
		// Deletes every price of one contract, keyed by the parent's ID rather than the row's.
		REMOVE_ALL = "delete from CONTRACTDEFWEARERPRICE where CONTRACT_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACTDEFWEARERPRICE where CONTRACTDEFWEARERPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTDEFWEARERPRICE where CONTRACTDEFWEARERPRICE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractDefWearerPrice po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the inserted row and the caller share
		// it.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTDEFWEARERPRICE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractDefWearerPrice po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, which is the row ID in the where clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, ContractDefWearerPrice po, long sysUserID) throws SQLException {
		// Writing the parent ID back keeps the object consistent with its row, so getParentID
		// later returns the contract it was saved under.
		po.setContractID(parentID);
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The cast means only ContractDefWearerPrice objects may be passed; any other type throws
		// ClassCastException.
		return ((ContractDefWearerPrice) po).getContractID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Default wearer price from " + ((ContractDefWearerPrice) po).getStartDate();
	}

	@Override
	public List<ContractDefWearerPrice> loadAll(long parentID) throws ServerArchipelException {
		// Ascending start date, so the earliest price comes first.
		return select(" where CONTRACT_ID = ? order by STARTDATE", parentID);
	}

	@Override
	public void load(ContractDefWearerPrice po) throws ServerArchipelException {
		// The row is read through the shared select rather than the LOAD string. An empty result
		// is passed to the handler, and the return keeps get(0) from running if the handler does
		// not throw.
		List<ContractDefWearerPrice> list = select(" where CONTRACTDEFWEARERPRICE_ID = ?", po.getID());
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		// Values are copied into the caller's object rather than replacing it, so references the
		// caller already holds see them.
		ContractDefWearerPrice loaded = list.get(0);
		po.setContractID(loaded.getContractID());
		po.setStartDate(loaded.getStartDate());
		po.setPrice(loaded.getPrice());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	/**
	 * The price of the contract with the latest start date that has begun, or null.
	 */
	@Override
	public IPOPrice getActualPrice(long contractID) throws ServerArchipelException {
		// Only prices that have begun by today qualify, and the newest comes first. Example: with
		// prices starting last month, last week and next month, next month's is filtered out and
		// last week's is returned.
		List<ContractDefWearerPrice> list = select(" where CONTRACT_ID = ? and STARTDATE <= ? order by STARTDATE desc", contractID,
				new Date(System.currentTimeMillis()));
		return list.isEmpty() ? null : list.get(0);
	}

	private List<ContractDefWearerPrice> select(String where, Object... params) throws ServerArchipelException {
		List<ContractDefWearerPrice> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where argument must begin with a space, since it is appended directly after the
			// table name.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTDEFWEARERPRICE" + where);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, so params[0] goes to placeholder 1.
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Unlike loadInfo in the gain and loss delegate, the ID is read here too, so
				// mapping starts at column 1.
				int index = 1;
				ContractDefWearerPrice price = new ContractDefWearerPrice(rs.getLong(index++));
				price.setContractID(rs.getLong(index++));
				price.setStartDate(rs.getDate(index++));
				price.setPrice(rs.getDouble(index++));
				price.setSystemUserID(rs.getLong(index++));
				price.setTimestamp(rs.getTimestamp(index++));
				list.add(price);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
