/*
 * Maps cost price lists, each holding a code and a description, to rows of COSTPRICELIST, and
 * hands their detail rows to the detail delegate in pdCostPriceListDetail. The constructor fills
 * the inherited SQL strings. create, store and loadInfo fill statements they are given, while
 * getCollection prepares and closes its own query ordered by code. create and store share bind,
 * and loadInfo and getCollection share readRow. Details are loaded on demand through loadDetails
 * and written after each create or store through the two after-hooks, which both call
 * storeDetails.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.CostPriceList;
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
 * The persistence delegate of the cost price lists (COSTPRICELIST); their details are stored by
 * PDCostPriceListDetail.
 */
@Repository
public class PDCostPriceList extends PersistenceDelegate<CostPriceList> implements IPDCostPriceList {

	/**
	 * Column order fixes positions: ID 1, code 2, description 3, user 4, timestamp 5, used alike
	 * by the insert and by readRow.
	 */
	private static final String COLUMNS = "COSTPRICELIST_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Detail delegate that loadDetails and storeDetails work through.
	 */
	private IPDCostPriceListDetail pdCostPriceListDetail;

	public PDCostPriceList() {
		CREATE = "insert into COSTPRICELIST (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from COSTPRICELIST where COSTPRICELIST_ID = ?";
		// The key comes last, at position 5 after the four set columns.
		STORE = "update COSTPRICELIST set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where COSTPRICELIST_ID = ?";
		REMOVE = "delete from COSTPRICELIST where COSTPRICELIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTPRICELIST where COSTPRICELIST_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CostPriceList costPriceList, long sysUserID) throws Exception {
		// The new key is set on the object before binding, so actionsAfterCreatePO can store the
		// details under it.
		long id = getTableNextID(Transaction.getConnection(), "COSTPRICELIST");
		costPriceList.setID(id);
		stmt.setLong(1, id);
		// Position 1 is the key, so bind fills 2 to 5.
		bind(stmt, 2, costPriceList, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CostPriceList costPriceList, long sysUserID) throws Exception {
		// bind fills 1 to 4 and returns 5, which is the WHERE position of the key in STORE.
		stmt.setLong(bind(stmt, 1, costPriceList, sysUserID), costPriceList.getID());
		// No updated row raises NO_DATA_FOUND as the SQLException's vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes code, description, the given user and the current time from index on and returns the
	 * next free index; the object's own timestamp is not written.
	 */
	private int bind(PreparedStatement stmt, int index, CostPriceList costPriceList, long sysUserID) throws SQLException {
		stmt.setString(index++, costPriceList.getCode());
		stmt.setString(index++, costPriceList.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CostPriceList costPriceList) throws Exception {
		stmt.setLong(1, costPriceList.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// No row for the ID raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, costPriceList);
		} finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CostPriceList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostPriceList> result = new ArrayList<>();
		try {
			// Null means no filter: the WHERE clause and its bind values are both left out, and
			// every list is read, sorted by CODE.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from COSTPRICELIST"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CostPriceList costPriceList = new CostPriceList();
				readRow(rs, costPriceList);
				result.add(costPriceList);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Column positions follow COLUMNS; a NULL user ID reads as 0 through getLong.
	 */
	private void readRow(ResultSet rs, CostPriceList costPriceList) throws SQLException {
		costPriceList.setID(rs.getLong(1));
		costPriceList.setCode(rs.getString(2));
		costPriceList.setDescription(rs.getString(3));
		costPriceList.setSystemUserID(rs.getLong(4));
		costPriceList.setTimestamp(rs.getTimestamp(5));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names not listed pass through unchanged as column names.
		switch (property) {
		case "ID":
			return "COSTPRICELIST_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	@Override
	public void loadDetails(CostPriceList costPriceList) throws ServerArchipelException {
		// The object gets a fresh ArrayList copied from the delegate's result for this list's ID.
		costPriceList.setCostPriceListDetails(new ArrayList<>(pdCostPriceListDetail.loadAll(costPriceList.getID())));
	}

	@Override
	protected void actionsAfterCreatePO(CostPriceList costPriceList) throws ServerArchipelException {
		storeDetails(costPriceList);
	}

	@Override
	protected void actionsAfterStorePO(CostPriceList costPriceList) throws ServerArchipelException {
		storeDetails(costPriceList);
	}

	/**
	 * Replaces the details of the list by those it holds, when it holds them.
	 */
	private void storeDetails(CostPriceList costPriceList) throws ServerArchipelException {
		// A null detail list, as on a list whose details were never loaded, leaves the stored
		// details untouched; an empty list is still passed on to storeAll.
		if (costPriceList.getCostPriceListDetails() != null) {
			pdCostPriceListDetail.storeAll(costPriceList.getID(), costPriceList.getCostPriceListDetails());
		}
	}

	@Override
	public void loadCostPriceListDetails(PersistentObject pObj, boolean loadDetailTable) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadCostPriceListDetails");
	}

	@Override
	public Double getMaxPriceFromActiveCostPriceListForAProduct(long productID, long businessUnitID, long plantID, long customerID, int orderTypeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxPriceFromActiveCostPriceListForAProduct");
	}
}
