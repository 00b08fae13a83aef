/*
 * Persists DeliveryTerm rows and keeps their prices in step through the price delegate held in
 * pdDeliveryTermPrice. After each insert or update, the term's price list is passed to storeAll
 * under its ID, and before a delete the prices are removed first. loadInfo reads only the term
 * row. The prices come in through loadDetails, which the one-off lookup calls itself.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.DeliveryTerm;
import obvatia.bl.delivery.DeliveryTermPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the delivery terms (DELIVERYTERM); their prices are stored with
 * them through the delegate of DeliveryTermPrice.
 */
@Repository
public final class PDDeliveryTerm extends PersistenceDelegate<DeliveryTerm> implements IPDDeliveryTerm {

	/**
	 * The ID comes first, then the six columns that read fills from position 2.
	 */
	private static final String COLUMNS = "DELIVERYTERM_ID, CODE, DESCRIPTION, NUMBEROFDAYS, ONEOFFORDERING, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Price delegate used by the create, store and remove hooks and by loadDetails.
	 */
	private IPDDeliveryTermPrice pdDeliveryTermPrice;

	public PDDeliveryTerm() {
		CREATE = "insert into DELIVERYTERM (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update DELIVERYTERM set CODE = ?, DESCRIPTION = ?, NUMBEROFDAYS = ?, ONEOFFORDERING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYTERM_ID = ?";
		LOAD = "select " + COLUMNS + " from DELIVERYTERM where DELIVERYTERM_ID = ?";
		REMOVE = "delete from DELIVERYTERM where DELIVERYTERM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYTERM where DELIVERYTERM_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "DELIVERYTERM_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "oneOffOrdering":
			return "ONEOFFORDERING";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryTerm po, long sysUserID) throws Exception {
		// The ID is fetched and set first, because it is parameter 1, the return value and the key
		// the prices are stored under afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYTERM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryTerm po, long sysUserID) throws Exception {
		// bind returns 7, the ID's place in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, DeliveryTerm po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getNumberOfDays());
		// read treats anything but 'Y' as false.
		stmt.setString(index++, po.isOneOffOrdering() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void actionsAfterCreatePO(DeliveryTerm po) throws ServerArchipelException {
		// Runs after the insert, when po already has its new ID.
		pdDeliveryTermPrice.storeAll(po.getID(), po.getPrices());
	}

	@Override
	protected void actionsAfterStorePO(DeliveryTerm po) throws ServerArchipelException {
		pdDeliveryTermPrice.storeAll(po.getID(), po.getPrices());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Prices are removed before the term, so none are left under a removed ID.
		pdDeliveryTermPrice.removeAll(id);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryTerm po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Shared by loadInfo and the one-off lookup, which both select COLUMNS with the ID in column
	 * 1; each caller handles the ID itself.
	 */
	private static void read(ResultSet rs, DeliveryTerm po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setNumberOfDays(rs.getInt(4));
		po.setOneOffOrdering("Y".equals(rs.getString(5)));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
	}

	@Override
	public void loadDetails(DeliveryTerm po) throws ServerArchipelException {
		po.setPrices(pdDeliveryTermPrice.loadAll(po.getID()));
	}

	/**
	 * The delivery term of the one-off orders with its prices, or null when no term is one.
	 */
	@Override
	public DeliveryTerm getDeliveryTermForOneOffOrdering() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DeliveryTerm term = null;
		try {
			// Ordered by ID with only the first row read, so when several terms are flagged the
			// lowest ID wins.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from DELIVERYTERM where ONEOFFORDERING = ? order by DELIVERYTERM_ID");
			stmt.setString(1, "Y");
			rs = stmt.executeQuery();
			if (rs.next()) {
				term = new DeliveryTerm(rs.getLong(1));
				read(rs, term);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Prices are loaded after the statement is closed, and only when a term was found.
		if (term != null) {
			loadDetails(term);
		}
		return term;
	}
}
