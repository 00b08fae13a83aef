/*
 * Persists wearer inventory prices, the dated price rows of a wearer inventory, and finds which
 * price applies on a given day. The constructor hands insert, update and delete SQL to the parent
 * class, and createOrStore binds the insert and update in those column orders. The create and
 * store overloads without a parent pass -1, so the inventory ID is then read from the price object
 * itself. Lookups can list every price newest first, pick the latest one starting on or before a
 * date, or match a start date exactly.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerInvPrice;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The class <code>PDWearerInvPrice</code> manage persistence of WearerInvPrice data.
 */
@Repository
public final class PDWearerInvPrice extends PDPOChild<WearerInvPrice> implements IPDWearerInvPrice {
	/**
	 * Select for loadAll, built in the constructor. It orders by start date descending so the
	 * newest price comes first.
	 */
	private final String LOAD_ALL;

	/**
	 * Constructor
	 */
	public PDWearerInvPrice() {
		super(
				"insert into WEARERINVPRICE "
						+ "(wearerinvprice_id, wearerinventory_id, startdate, price, systemuser_id, timestamp) "
						+ "values (?, ?, ?, ?, ?, ?)",

				"update WEARERINVPRICE "
						+ "set wearerinventory_id = ?, startdate = ?, price = ?, systemuser_id = ?, "
						+ " \ttimestamp = ?   "
						+ "where wearerinvprice_id = ?",

				"delete from WEARERINVPRICE where wearerinvprice_id = ?");

		// The select has five columns, ID first, and leaves out the inventory ID because loadAll
		// already knows it from its parameter.
		LOAD_ALL = "select wearerinvprice_id, startdate, price, systemuser_id, timestamp  "
				+ "from wearerinvprice where wearerinventory_id=? " + "order by startdate desc ";
	}

	/**
	 * Method to load all WearerInvPrice for a given WearerInventory.
	 * 
	 * @param parentID
	 * @exception ServerArchipelException
	 */
	@Override
	public ArrayList loadAll(final long parentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		final ArrayList priceList = new ArrayList();

		try {
			stmtLoadAll = con.prepareStatement(LOAD_ALL);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();

			// One WearerInventory holding only parentID is shared by every price in the list, not
			// one per row.
			final WearerInventory wi = new WearerInventory(parentID);

			while (rs.next()) {
				final long id = rs.getLong(1);
				final WearerInvPrice wearerInvPrice = new WearerInvPrice(id);
				wearerInvPrice.setWearerInventory(wi);
				wearerInvPrice.setStartDate(rs.getDate(2));
				wearerInvPrice.setPrice(rs.getDouble(3));
				wearerInvPrice.setSystemUserID(rs.getLong(4));
				wearerInvPrice.setTimestamp(rs.getTimestamp(5));
				// Every row read here is marked with dbFlag 'X' before it is added to the list.
				wearerInvPrice.setDbFlag('X');
				priceList.add(wearerInvPrice);
			}

			return priceList;
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}

				DbUtils.close(rs);
			} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

		// Reached only when the handler returns after an exception. The list then holds the rows
		// read before the failure, possibly none.
		return priceList;
	}

	@Override
	public ArrayList getCollection(final SelectionCriteria sc) throws ServerArchipelException {
		return null;
	}

	/**
	 * Loads the WearerInvPrice data into a WearerInvPrice object.
	 * 
	 * @param stmt
	 *            PreparedStatement
	 * @param po
	 *            WearerInvPrice
	 * @exception Exception
	 */
	@Override
	public void loadInfo(final PreparedStatement stmt, final WearerInvPrice po) throws Exception {
		// The caller supplies the statement and its select. Parameter 1 is the price ID, and the
		// columns are read as 2 inventory ID, 3 start date, 4 price, 5 user and 6 timestamp. The
		// result set is closed here, but the statement stays with the caller.
		final WearerInvPrice wearerinvprice = po;
		stmt.setLong(1, wearerinvprice.getID());
		ResultSet rs = null;

		try {
			rs = stmt.executeQuery();

			if (rs.next()) {
				wearerinvprice.setWearerInventory(new WearerInventory(rs.getLong(2)));
				wearerinvprice.setStartDate(rs.getDate(3));
				wearerinvprice.setPrice(rs.getDouble(4));
				wearerinvprice.setSystemUserID(rs.getLong(5));
				wearerinvprice.setTimestamp(rs.getTimestamp(6));
			} else {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Binds the insert as ID, inventory, start date, price, user and timestamp, or the update as
	 * inventory, start date, price, user, timestamp and ID. The return value is the new ID on
	 * create and 0 on store.
	 */
	public long createOrStore(final PreparedStatement stmt, final long parentID, final PersistentObject po,
			final long sysUserID, final boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		final WearerInvPrice wearerinvprice = (WearerInvPrice) po;

		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "WEARERINVPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}

		// A parentID of 0 or less falls back to the inventory on the object. The overloads without
		// a parent pass -1, so they always take this fallback.
		stmt.setLong(index++, parentID > 0 ? parentID : wearerinvprice.getWearerInventory().getID());
		stmt.setDate(index++, wearerinvprice.getStartDate());
		stmt.setDouble(index++, wearerinvprice.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}

		final int rows = stmt.executeUpdate();

		// An update touching no row is reported as NO_DATA_FOUND. Inserts never are.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(final PreparedStatement stmt, final WearerInvPrice po, final long sysUserID)
			throws Exception {
		return createOrStore(stmt, -1, po, sysUserID, true);
	}

	@Override
	public void store(final PreparedStatement stmt, final WearerInvPrice po, final long sysUserID)
			throws Exception {
		createOrStore(stmt, -1, po, sysUserID, false);
	}

	@Override
	protected void store(final PreparedStatement stmt, final long parentID, final WearerInvPrice po,
			final long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long create(final PreparedStatement stmt, final long parentID, final WearerInvPrice po,
			final long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	/**
	 * Only the price ID is bound, because the delete statement filters on that alone; parentID is
	 * not used.
	 */
	@Override
	protected void remove(final PreparedStatement stmt, final long parentID, final WearerInvPrice po)
			throws SQLException {
		stmt.setLong(1, po.getID());
		stmt.execute();
	}

	@Override
	protected String getErrorMessage(final PersistentObject po) {
		final WearerInvPrice wearerInvPrice = (WearerInvPrice) po;

		// The message is the resource text with the start date appended directly, with no
		// separator.
		return getResourceBundle().getString("Wearer_inventory") + wearerInvPrice.getStartDate();
	}

	@Override
	protected long getParentID(final PersistentObject po) {
		final WearerInvPrice wearerInvPrice = (WearerInvPrice) po;

		return wearerInvPrice.getWearerInventory().getID();
	}

	/**
	 * Returns the price with the latest start date not after date, taken from the first row of the
	 * descending order. Example: start days 10 and 40 with date day 25 leave only day 10, so its
	 * price is returned. Returns null when no price starts on or before that date.
	 */
	@Override
	public IPOPrice getActualPrice(final long parentID, final Date date) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			con = Transaction.getConnection();

			stmt = null;
			rs = null;

			final String sqlStatement = "SELECT WEARERINVPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP "
					+ "FROM  WEARERINVPRICE  " + "where WEARERINVENTORY_ID = ? and  STARTDATE <= ? "
					+ "ORDER BY STARTDATE DESC ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();

			if (rs.next()) {
				final long id = rs.getLong(1);
				final WearerInvPrice wearerInvPrice = new WearerInvPrice(id);
				wearerInvPrice.setWearerInventory(new WearerInventory(parentID));
				wearerInvPrice.setStartDate(rs.getDate(2));
				wearerInvPrice.setPrice(rs.getDouble(3));
				wearerInvPrice.setSystemUserID(rs.getLong(4));
				wearerInvPrice.setTimestamp(rs.getTimestamp(5));

				return wearerInvPrice;
			} else {
				return null;
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return null;
	}

	@Override
	public IPOPrice getActualPrice(final long parentID) throws ServerArchipelException {
		// Uses the current instant as the date, so the lookup returns the price in force now.
		return getActualPrice(parentID, new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns the price whose start date equals date exactly, or null if there is none. Only the
	 * first row is used if several share that start date.
	 */
	@Override
	public WearerInvPrice getWearerInvPrice(final long wiID, final Date date) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			con = Transaction.getConnection();

			stmt = null;
			rs = null;

			final String sqlStatement = "SELECT WEARERINVPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP "
					+ "FROM\r\n" + "    WEARERINVPRICE  " + "where WEARERINVENTORY_ID = ? "
					+ "and STARTDATE = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, wiID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();

			if (rs.next()) {
				final long id = rs.getLong(1);
				final WearerInvPrice wearerinvprice = new WearerInvPrice(id);
				wearerinvprice.setWearerInventory(new WearerInventory(wiID));
				wearerinvprice.setStartDate(rs.getDate(2));
				wearerinvprice.setPrice(rs.getDouble(3));
				wearerinvprice.setSystemUserID(rs.getLong(4));
				wearerinvprice.setTimestamp(rs.getTimestamp(5));

				return wearerinvprice;
			} else {
				return null;
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return null;
	}
}
