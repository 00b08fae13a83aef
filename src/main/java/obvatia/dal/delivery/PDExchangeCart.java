/*
 * Persists the cart part of a container in EXCHANGECART, whose key is the container's own ID, and
 * loads the container columns from CONTAINER through a join. create either keeps an ID already set
 * or looks up the container by its primary ID code, and create and store share the binder that
 * writes the distribution point, replacement type, user and time stamp. Loading fills the
 * container fields too and turns SQL NULL keys into null links; loadDetails then follows the stay
 * and the distribution point. Removing a cart first deletes its schedule and replacement rows.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the exchange carts (EXCHANGECART). An exchange cart is a container:
 * its record has the ID of the container and holds the distribution point the cart serves and its
 * replacement type; the container columns (ID codes, type, tare, stays) are read from CONTAINER and
 * are stored by the container's own delegate.
 */
@Repository
public class PDExchangeCart extends PersistenceDelegate<ExchangeCart> implements IPDExchangeCart {

	public PDExchangeCart() {
		CREATE = "insert into EXCHANGECART (EXCHANGECART_ID, DISTRIBUTIONPOINT_ID, REPLACEMENTTYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update EXCHANGECART set DISTRIBUTIONPOINT_ID = ?, REPLACEMENTTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXCHANGECART_ID = ?";
		REMOVE = "delete from EXCHANGECART where EXCHANGECART_ID = ?";
		// An inner join: a cart whose container row is missing gives no row and so loads as not
		// found.
		LOAD = "select EC.EXCHANGECART_ID, EC.DISTRIBUTIONPOINT_ID, EC.REPLACEMENTTYPE, EC.SYSTEMUSER_ID, EC.TIMESTAMP,"
				+ " C.PRIMARYID, C.SECONDARYID, C.CONTAINERTYPE_ID, C.TAREWEIGHT, C.STAY_ID, C.PREVSTAY_ID, C.BUSINESSUNIT_ID"
				+ " from EXCHANGECART EC join CONTAINER C on C.CONTAINER_ID = EC.EXCHANGECART_ID where EC.EXCHANGECART_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EXCHANGECART where EXCHANGECART_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "EXCHANGECART_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_ID";
		case "replacementType":
			return "REPLACEMENTTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Makes the container of the cart (its ID, else the container with its primary ID code) an
	 * exchange cart.
	 */
	@Override
	public long create(PreparedStatement stmt, ExchangeCart po, long sysUserID) throws Exception {
		// An ID of zero or less means the caller only knows the container's primary ID code; the
		// cart then takes that container's ID, since EXCHANGECART_ID equals CONTAINER_ID.
		if (po.getID() <= 0) {
			// Throws the NO_DATA_FOUND SQLException when no container has this code, so nothing is
			// inserted.
			po.setID(getContainerID(po.getPrimaryID()));
		}
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * Both the statement and the result set are closed by try-with-resources, also when the
	 * not-found exception is thrown; if several containers share the code, the first row returned
	 * wins.
	 */
	private static long getContainerID(String primaryID) throws SQLException {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select CONTAINER_ID from CONTAINER where PRIMARYID = ?")) {
			stmt.setString(1, primaryID);
			try (ResultSet rs = stmt.executeQuery()) {
				if (!rs.next()) {
					throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
				}
				return rs.getLong(1);
			}
		}
	}

	@Override
	public void store(PreparedStatement stmt, ExchangeCart po, long sysUserID) throws Exception {
		// bind fills positions 1 to 4 and returns 5, the position of EXCHANGECART_ID in the WHERE
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ExchangeCart po, long sysUserID) throws SQLException {
		// A cart without a distribution point is written as SQL NULL instead of an ID.
		if (po.getDistributionPoint() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getDistributionPoint().getID());
		}
		stmt.setInt(index++, po.getReplacementType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ExchangeCart po) throws Exception {
		// Column 1 is the ID already on the object, so reading starts at column 2, and columns 6
		// to 12 come from the joined container row.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong gives 0 for SQL NULL, and wasNull reports only on the column read last, so
			// it is checked right after each getLong; id can be reused because each value becomes
			// a link before the next read.
			long id = rs.getLong(2);
			po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
			po.setReplacementType(rs.getInt(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
			po.setPrimaryID(rs.getString(6));
			po.setSecondaryID(rs.getString(7));
			id = rs.getLong(8);
			po.setContainerType(rs.wasNull() ? null : new ContainerType(id));
			// A NULL tare weight reads as 0.0.
			po.setTareWeight(rs.getDouble(9));
			id = rs.getLong(10);
			po.setStay(rs.wasNull() ? null : new Stay(id));
			id = rs.getLong(11);
			po.setPrevStay(rs.wasNull() ? null : new Stay(id));
			id = rs.getLong(12);
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		}
	}

	/**
	 * Loads the stay of the cart and its distribution point with the department (and so the
	 * customer) it belongs to.
	 */
	@Override
	public void loadDetails(ExchangeCart po) throws ServerArchipelException {
		// The stay link set by loadInfo carries only its ID, so its own data is loaded here.
		if (po.getStay() != null) {
			genericLoadInfo(po.getStay());
		}
		if (po.getDistributionPoint() != null) {
			// The distribution point is loaded first because its department link is known only
			// afterwards.
			genericLoad(po.getDistributionPoint());
			if (po.getDistributionPoint().getDepartment() != null) {
				genericLoadInfo(po.getDistributionPoint().getDepartment());
			}
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Rows of both tables that point to the cart are deleted by cart ID before the cart row
		// itself is removed.
		removeRecords("EXCHANGECARTSCHEDULE", "EXCHANGECART_ID", id);
		removeRecords("EXCHANGECARTREPLACEMENT", "EXCHANGECART_ID", id);
	}

	/**
	 * Whether an exchange cart record exists for the container.
	 */
	@Override
	public boolean alreadyExistsExchangeCartForContainer(long containerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The cart ID is the container ID, so a cart exists for the container exactly when a
			// row with that key exists.
			stmt = Transaction.getConnection().prepareStatement("select 1 from EXCHANGECART where EXCHANGECART_ID = ?");
			stmt.setLong(1, containerID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If the handler returns instead of throwing, the container counts as having no cart.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<ExchangeCart> getCollectionForExchangeCart(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForExchangeCart");
	}

	@Override
	public long getExchangeCartId(long containerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartId");
	}

	@Override
	public List<ExchangeCart> getExchangeCartsForCustomer(long distributionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartsForCustomer");
	}

	@Override
	public List<ExchangeCart> getExchangeCartsForCustomerAndDay(SelectionCriteria sc, long deliveryDayId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartsForCustomerAndDay");
	}

	@Override
	public List<DTOCustomerPerExchangeCarts> getCustomersForDate(SelectionCriteria sc, long churchId, String countType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomersForDate");
	}

	@Override
	public DTONumber getCountedInAndScannedInExchangeCartsForDistrPoint(long churchId, Date inMoveDate, int fact) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountedInAndScannedInExchangeCartsForDistrPoint");
	}

	@Override
	public List<MultiReadExchangeCartCleanReturn> getProductsForExchangeCartCleanReturn(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForExchangeCartCleanReturn");
	}

	@Override
	public boolean isExchangeCartNotReplacedWithContainer(long exchangeCartId, long containerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isExchangeCartNotReplacedWithContainer");
	}

	@Override
	public boolean isExchangeCartSwappedForContainer(long exchangeCartId, long containerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isExchangeCartSwappedForContainer");
	}

	@Override
	public long getReplacementForExchangeCart(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplacementForExchangeCart");
	}

	@Override
	public List<ExchangeCart> getExchangeCartsForCustomerAndDayCleanReturn(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExchangeCartsForCustomerAndDayCleanReturn");
	}
}
