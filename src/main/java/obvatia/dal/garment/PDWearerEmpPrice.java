package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerEmpPrice;
import obvatia.bl.garment.WearerEmployment;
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
 * Handles the persistence for the <code>WEAREREMPPRICE</code> table. It provides methods for creating, storing, loading, removing one or
 * a collection of <code>WearerEmpPrice</code> objects. It extends from the <code>PDPOChild<WearerEmpPrice></code> class, which is an abstract
 * class that provides a framework for handling the persistence of child object based on the <i>Template Method</i> pattern.
 * <p>This class is responsible of storing a specific price by wearer employment
 */
@Repository
public final class PDWearerEmpPrice extends PDPOChild<WearerEmpPrice> implements IPDWearerEmpPrice {
	/**
	 * Select statement for all prices of one wearer employment, newest start date first; built in
	 * the constructor next to the base class statements.
	 */
	private final String LOAD_ALL;

	/**
	 * Default constructor for this class. Initializes the base class with the following sql statements: <ul> <li>create the default SQL
	 * statement for creating a <code>WearerEmpPrice</code> object)</li> <li>create the default SQL statement for storing a
	 * <code>WearerEmpPrice</code> object)</li> <li>create the default SQL statement for removing a <code>WearerEmpPrice</code> object)</li>
	 * </ul>
	 */
	public PDWearerEmpPrice() {
		// Parameter order must match createOrStore: on insert the new id binds first, on update
		// the id binds last, after the timestamp.
		super("insert into WEAREREMPPRICE (wearerempprice_id, weareremployment_id, startdate, price, systemuser_id, timestamp) " + "values (?, ?, ?, ?, ?, ?)",
		        "update WEAREREMPPRICE set weareremployment_id = ?, startdate = ?, price = ?, systemuser_id = ?, "
		                + " \ttimestamp = ?  " + " where wearerempprice_id = ? ", "delete from WEAREREMPPRICE where wearerempprice_id = ?");
		LOAD_ALL = "select wearerempprice_id, startdate, price, systemuser_id, timestamp "
		        + "from wearerempprice where weareremployment_id=? " + "order by startdate desc ";
	}

	/**
	 * Returns every price of the wearer employment, newest start date first; an empty list when
	 * none exist. On a database error the handler is called and the rows read so far are returned.
	 */
	@Override
	public ArrayList loadAll(long wearerEmploymentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList aa = new ArrayList();
		try {
			stmtLoadAll = con.prepareStatement(LOAD_ALL);
			stmtLoadAll.setLong(1, wearerEmploymentID);
			rs = stmtLoadAll.executeQuery();
			// One WearerEmployment instance is shared by all returned prices, since they all
			// belong to the same parent.
			WearerEmployment we = new WearerEmployment(wearerEmploymentID);
			while (rs.next()) {
				long id = rs.getLong(1);
				WearerEmpPrice wearerempprice = new WearerEmpPrice(id);
				wearerempprice.setWearerEmployment(we);
				wearerempprice.setStartDate(rs.getDate(2));
				wearerempprice.setPrice(rs.getDouble(3));
				wearerempprice.setSystemUserID(rs.getLong(4));
				wearerempprice.setTimestamp(rs.getTimestamp(5));
				// Marks each row as loaded from the database.
				wearerempprice.setDbFlag('X');
				aa.add(wearerempprice);
			}
			// The statement is closed in the finally block, so it is released on success and on
			// failure alike.
			return aa;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return aa;
		} finally {
			// A failure while closing is passed to the handler and not rethrown, so the list is
			// still returned.
			try {
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}
				DbUtils.close(rs);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * This method is not implemented.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Callers get null here, not an empty list.
		return null;
	}

	/**
	 * Loads the data for the specified <code>WearerEmpPrice</code> object.
	 * 
	 * @param stmt The prepared statement to be used for loading data
	 * @param po The <code>WearerEmpPrice</code> object which data are to be loaded
	 * @exception Exception An <code>SQLException</code> if no data are found, or any other database exception
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, WearerEmpPrice po) throws Exception {
		WearerEmpPrice wearerempprice = po;
		stmt.setLong(1, wearerempprice.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No matching row is reported as an SQLException carrying the NO_DATA_FOUND code,
				// so callers can tell it from other database errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Columns start at 2 because column 1 is the id, which the object already holds.
			wearerempprice.setWearerEmployment(new WearerEmployment(rs.getLong(2)));
			wearerempprice.setStartDate(rs.getDate(3));
			wearerempprice.setPrice(rs.getDouble(4));
			wearerempprice.setSystemUserID(rs.getLong(5));
			wearerempprice.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	// Inserts or updates a price; a positive parentID overrides the wearer employment of the price
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)
	        throws SQLException {
		// Stays 0 for updates, so only create returns a real id.
		long id = 0;
		int index = 1;
		WearerEmpPrice wearerempprice = (WearerEmpPrice) po;
		if (createOperation) {
			// The id is taken from the table sequence before the insert and set on the object at
			// once, so the caller sees it even if the insert later fails.
			id = getTableNextID(Transaction.getConnection(), "WEAREREMPPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// A positive parentID wins over the object's own wearer employment; create and store pass
		// -1 so the object's value is used. With parentID 0 or less getWearerEmployment must not
		// be null.
		stmt.setLong(index++, parentID > 0 ? parentID : wearerempprice.getWearerEmployment().getID());
		stmt.setDate(index++, wearerempprice.getStartDate());
		stmt.setDouble(index++, wearerempprice.getPrice());
		stmt.setLong(index++, sysUserID);
		// The row timestamp is always the server's current time, never the timestamp held by the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the price was removed or never existed; reported as
		// NO_DATA_FOUND. An insert is not checked this way.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Calls <code>createOrStore</code> with the <code>createOperation</code> argument set to <code>true</code>.
	 */
	@Override
	public long create(PreparedStatement stmt, WearerEmpPrice po, long sysUserID) throws Exception {
		// -1 keeps the wearer employment stored on the object.
		return createOrStore(stmt, -1, po, sysUserID, true);
	}

	/**
	 * Calls <code>createOrStore</code> with the <code>createOperation</code> argument set to <code>false</code>.
	 */
	@Override
	public void store(PreparedStatement stmt, WearerEmpPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, -1, po, sysUserID, false);
	}

	/**
	 * Calls <code>createOrStore</code> with the <code>createOperation</code> argument set to <code>false</code>.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, WearerEmpPrice obj, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, obj, sysUserID, false);
	}

	/**
	 * Calls <code>createOrStore</code> with the <code>createOperation</code> argument set to <code>true</code>.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, WearerEmpPrice obj, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, obj, sysUserID, true);
	}

	/**
	 * Removes the specified <code>WearerEmpPrice</code> object using the specified prepared statement.
	 *
	 * @param stmt The prepared statement to be used for deleting the <code>WearerEmpPrice</code> object
	 * @param parentID The parent ID of the removed <code>WearerEmpPrice</code> object - unused
	 * @param po The <code>WearerEmpPrice</code> object which is to be removed
	 * @exception SQLException In case when any database exception occurs
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, WearerEmpPrice po) throws SQLException {
		stmt.setLong(1, po.getID());
		stmt.execute();
	}

	/*
	 * @see PDPOChild#getErrorMessage()
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		WearerEmpPrice wearerempprice = (WearerEmpPrice) po;
		// The message is the resource text followed by the start date, for example "Wearer
		// employment" + "2020-01-01".
		return getResourceBundle().getString("Wearer_employment") + wearerempprice.getStartDate();
	}

	/*
	 * @see PDPOChild#getParentID()
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		WearerEmpPrice wearerempprice = (WearerEmpPrice) po;
		// Throws if the price has no wearer employment.
		return wearerempprice.getWearerEmployment().getID();
	}

	/**
	 * Returns the price valid today
	 */
	@Override
	public IPOPrice getActualPrice(long parentID) throws ServerArchipelException {
		// Uses the current time as a java.sql.Date for the day valid today.
		return getActualPrice(parentID, new Date(System.currentTimeMillis()));
	}

	/*
	 * @see IPDWearerEmpPrice#getActualPrice(long, Date);
	 */
	@Override
	public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = Transaction.getConnection();
			// Start dates on or before the given day, newest first: the first row is the price in
			// force on that day. For prices starting on 1 Jan and 1 Mar, a date of 15 Feb gives
			// the 1 Jan price.
			String sqlStatement = "SELECT WEAREREMPPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM  "
			        + "WEAREREMPPRICE  where WEAREREMPLOYMENT_ID = ? and STARTDATE <= ? ORDER BY STARTDATE DESC ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();

			// No price started on or before the date, so there is no price in force.
			if (!rs.next())
				return null;

			long id = rs.getLong(1);
			WearerEmpPrice wearerempprice = new WearerEmpPrice(id);
			wearerempprice.setWearerEmployment(new WearerEmployment(parentID));
			wearerempprice.setStartDate(rs.getDate(2));
			wearerempprice.setPrice(rs.getDouble(3));
			wearerempprice.setSystemUserID(rs.getLong(4));
			wearerempprice.setTimestamp(rs.getTimestamp(5));

			return wearerempprice;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		// Reached only after an exception was passed to the handler.
		return null;
	}

	/**
	 * Looks up the price starting exactly on the given date; null when none matches or an error
	 * occurs. Unlike getActualPrice, an earlier price is not used as a fallback.
	 */
	@Override
	public WearerEmpPrice getWearerEmpPrice(long weID, Date date) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WearerEmpPrice wearerempprice = null;
		try {
			con = Transaction.getConnection();
			String sqlStatement = "SELECT WEAREREMPPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP FROM  \r\n "
			        + "    WEAREREMPPRICE  where WEAREREMPLOYMENT_ID = ? and STARTDATE = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, weID);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long id = rs.getLong(1);
				wearerempprice = new WearerEmpPrice(id);
				wearerempprice.setWearerEmployment(new WearerEmployment(weID));
				wearerempprice.setStartDate(rs.getDate(2));
				wearerempprice.setPrice(rs.getDouble(3));
				wearerempprice.setSystemUserID(rs.getLong(4));
				wearerempprice.setTimestamp(rs.getTimestamp(5));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return wearerempprice;
	}

}
