/*
 * Stores price indexes in PRICEINDEX through the CREATE, LOAD, STORE, REMOVE and lock statements
 * that the constructor puts in the PersistenceDelegate fields. The create and store methods bind
 * placeholders in the same order as those statements, and read maps a SELECT row onto the object.
 * The base class then calls the actions hooks. After a create or store, the index's history list
 * is written through pdPriceIndexHistory. Before a remove, all history rows of the index are
 * deleted. The hooks need the index ID to be set first, which create does before returning. The
 * class also lists indexes by selection criteria and reports the customer contracts that follow an
 * index.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PriceIndex;
import obvatia.bl.customer.PriceIndexHistory;
import obvatia.bl.customer.PriceIndexHistoryInUseByDTO;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The price indexes (PRICEINDEX) with their dated percentages, which PDPriceIndexHistory stores:
 * the history rows of an index are written by their flag ('I' insert, 'U' update, 'D' delete)
 * when the index is created or stored, and removed with it.
 */
@Repository
public final class PDPriceIndex extends PersistenceDelegate<PriceIndex> implements IPDPriceIndex {

	/**
	 * The column order is fixed: read takes columns 2 to 5, and callers read column 1 (the ID)
	 * themselves to construct the object.
	 */
	private static final String SELECT = "select PRICEINDEX_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from PRICEINDEX ";

	/**
	 * Delegate for the history rows. loadDetails, storeHistory and actionsBeforeRemovePO all go
	 * through it.
	 */
	private IPDPriceIndexHistory pdPriceIndexHistory;

	/**
	 * The placeholder order of each statement must match the binding in create and store. In STORE
	 * the ID comes last, after the four values that are set.
	 */
	public PDPriceIndex() {
		CREATE = "insert into PRICEINDEX (PRICEINDEX_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + "where PRICEINDEX_ID = ?";
		STORE = "update PRICEINDEX set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRICEINDEX_ID = ?";
		REMOVE = "delete from PRICEINDEX where PRICEINDEX_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRICEINDEX where PRICEINDEX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PriceIndex po, long sysUserID) throws Exception {
		// The ID is taken before binding and set on po, so that storeHistory, which runs after the
		// create, can give every history row this new ID.
		long id = getTableNextID(Transaction.getConnection(), "PRICEINDEX");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current time and the calling user into SYSTEMUSER_ID and
		// TIMESTAMP.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, PriceIndex po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// No row updated means no row has this ID. The NO_DATA_FOUND code is raised so that
		// callers can tell this case apart from other SQL errors.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PriceIndex po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An ID with no row gives the same NO_DATA_FOUND error as store.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Column 1 is skipped because po already carries the ID. getCollection builds each object from
	 * column 1 before calling this.
	 */
	private static PriceIndex read(ResultSet rs, PriceIndex po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void loadDetails(PriceIndex po) throws ServerArchipelException {
		// Each loaded row gets a back-reference to po. A null list is stored on po as it is.
		List<PriceIndexHistory> history = pdPriceIndexHistory.loadAll(po.getID());
		if (history != null) {
			for (PriceIndexHistory row : history) {
				row.setPriceIndex(po);
			}
		}
		po.setPriceIndexHistory(history);
	}

	@Override
	protected void actionsAfterCreatePO(PriceIndex po) throws ServerArchipelException {
		storeHistory(po);
	}

	@Override
	protected void actionsAfterStorePO(PriceIndex po) throws ServerArchipelException {
		storeHistory(po);
	}

	/**
	 * Writes the history rows of the index by their flag: deletions first, so that a start date
	 * freed by a deleted row can be taken by a new one.
	 */
	private void storeHistory(PriceIndex po) throws ServerArchipelException {
		List<PriceIndexHistory> history = po.getPriceIndexHistory();
		if (history == null) {
			return;
		}
		for (PriceIndexHistory row : history) {
			if (row.getDbFlag() == 'D') {
				// A row carries the index's ID, so rows added before the index had an ID still
				// reach the right index after the create.
				row.setID(po.getID());
				row.setPriceIndex(po);
				pdPriceIndexHistory.remove(row);
			}
		}
		for (PriceIndexHistory row : history) {
			char flag = row.getDbFlag();
			// Rows with any other flag, such as the blank set below, are left untouched. This
			// means an unchanged history is not written again.
			if (flag != 'I' && flag != 'U') {
				continue;
			}
			row.setID(po.getID());
			row.setPriceIndex(po);
			if (flag == 'I') {
				pdPriceIndexHistory.create(row);
			} else {
				pdPriceIndexHistory.store(row);
			}
			// Clearing the old date and the flag marks the row as saved, so a second store of the
			// same object does not insert or update it twice.
			row.setOldDate(null);
			row.setDbFlag(' ');
		}
		// Deleted rows leave the in-memory list only after both loops. Rows whose write failed
		// keep their flag, because the exception leaves before this line.
		history.removeIf(row -> row.getDbFlag() == 'D');
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The history rows are deleted before the PRICEINDEX row, so none of them remain once the
		// index is gone.
		pdPriceIndexHistory.removeAll(id);
	}

	@Override
	public ArrayList<PriceIndex> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PriceIndex> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "where 0=0" lets the criteria clause always be added with " and", whether or not it
			// is there.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by CODE");
			// Criteria values are bound only when getSQLWhere gave a clause. Without one, the
			// statement has no placeholders.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PriceIndex(rs.getLong(1))));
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
		// Maps selection-criteria property names to columns. Any other name is used as the column
		// name unchanged.
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	/**
	 * The contracts of customers that follow the price index, by customer number; with onlyActive
	 * only those active today.
	 */
	@Override
	public List<PriceIndexHistoryInUseByDTO> getContractsThatUsePriceIndex(long priceIndexID, boolean onlyActive) throws ServerArchipelException {
		List<PriceIndexHistoryInUseByDTO> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select CPC.CONTRACTSPERCUSTOMER_ID, C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME,\n"
					+ "       CPC.DATEACTIVE, CPC.DATEINACTIVE, CPC.NEXTANNIVERSARYDATE\n"
					+ "  from CONTRACTSPERCUSTOMER CPC\n"
					+ "  join CUSTOMER C\n"
					+ "    on C.CUSTOMER_ID = CPC.CUSTOMER_ID\n"
					+ " where CPC.PRICEINDEX_ID = ?\n"
					+ (onlyActive ? "   and CPC.DATEACTIVE <= ?\n   and (CPC.DATEINACTIVE is null or CPC.DATEINACTIVE >= ?)\n" : "")
					+ " order by C.CUSTOMERNUMBER, CPC.DATEACTIVE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, priceIndexID);
			if (onlyActive) {
				Date today = Date.valueOf(LocalDate.now());
				stmt.setDate(index++, today);
				stmt.setDate(index++, today);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The column index restarts at 1 for every row, because the same variable was used
				// for the parameters.
				index = 1;
				PriceIndexHistoryInUseByDTO dto = new PriceIndexHistoryInUseByDTO();
				dto.setContractsPerCustomerID(rs.getLong(index++));
				dto.setCustomerID(rs.getLong(index++));
				dto.setCustomerNumber(rs.getLong(index++));
				dto.setCustomerName(rs.getString(index++));
				dto.setDateActive(rs.getDate(index++));
				dto.setDateInactive(rs.getDate(index++));
				dto.setNextAnniversaryDate(rs.getDate(index++));
				list.add(dto);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
