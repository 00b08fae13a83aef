/*
 * Maps ResidentialRent objects to RESIDENTIALRENT rows, with COLUMNS fixing one column order for
 * insert and load. create and store share bind, which writes the ten non-key columns and returns
 * the next parameter index. create binds from 2 after the newly fetched key, and store binds from
 * 1 and puts the key at index 11 in its where clause. Customer and product are always written as
 * plain IDs, while client, size definition and finishing method go through setID and come back
 * through wasNull, so NULL in the table and null on the object mean the same. No matching row on
 * store or load raises an SQLException with the NO_DATA_FOUND vendor code.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientRentAdjustmentView;
import obvatia.bl.pwb.ResidentialRent;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the residential rents (table RESIDENTIALRENT); the client, size, finishing method
 * and end date of a rent may be empty (NULL).
 */
@Repository
public class PDResidentialRent extends PersistenceDelegate<ResidentialRent> implements IPDResidentialRent {

	/**
	 * Parameter positions in bind and column indexes in loadInfo both follow this list, with the
	 * key at position 1.
	 */
	private static final String COLUMNS = "RESIDENTIALRENT_ID, CUSTOMER_ID, CLIENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, STARTDATE, ENDDATE, "
			+ "RESIDENTIALRENTSTATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDResidentialRent() {
		// The insert uses the COLUMNS order, with eleven parameters: the key plus the ten that
		// bind fills.
		CREATE = "insert into RESIDENTIALRENT (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from RESIDENTIALRENT where RESIDENTIALRENT_ID = ?";
		STORE = "update RESIDENTIALRENT set CUSTOMER_ID = ?, CLIENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, STARTDATE = ?, ENDDATE = ?, "
				+ "RESIDENTIALRENTSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RESIDENTIALRENT_ID = ?";
		REMOVE = "delete from RESIDENTIALRENT where RESIDENTIALRENT_ID = ?";
		// Locks the rent row for the transaction and reads who wrote it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RESIDENTIALRENT where RESIDENTIALRENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ResidentialRent po, long sysUserID) throws Exception {
		// The key is set on po before binding, so it is both parameter 1 and the returned ID.
		po.setID(getTableNextID(Transaction.getConnection(), "RESIDENTIALRENT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ResidentialRent po, long sysUserID) throws Exception {
		// From 1, bind fills ten parameters and returns 11, the where placeholder of STORE; zero
		// updated rows means the rent ID has no row.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Customer and product must be set, since their IDs are read with no null check; the other
	 * three references may be null. Returns index plus 10.
	 */
	private static int bind(PreparedStatement stmt, int index, ResidentialRent po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomer().getID());
		setID(stmt, index++, po.getClient());
		stmt.setLong(index++, po.getProduct().getID());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		// The status goes in as the raw int from the object, and no range is checked here.
		stmt.setInt(index++, po.getResidentialRentStatus());
		stmt.setLong(index++, sysUserID);
		// The stored TIMESTAMP is the time of this write, not the object's timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference or an ID of 0 or less gives SQL NULL: a size definition with ID 0 becomes
	 * NULL, and one with ID 7 is bound as 7.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ResidentialRent po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCustomer(new Customer(rs.getLong(2)));
			// getLong returns 0 for NULL, so wasNull is checked straight after each optional
			// column to keep an empty client, size or finishing method as null.
			long clientID = rs.getLong(3);
			po.setClient(rs.wasNull() ? null : new Client(clientID));
			po.setProduct(new Product(rs.getLong(4)));
			long sizeID = rs.getLong(5);
			po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeID));
			long finishingMethodID = rs.getLong(6);
			po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
			po.setStartDate(rs.getDate(7));
			// getDate already returns null for SQL NULL, so an empty end date needs no wasNull
			// check.
			po.setEndDate(rs.getDate(8));
			po.setResidentialRentStatus(rs.getInt(9));
			po.setSystemUserID(rs.getLong(10));
			po.setTimestamp(rs.getTimestamp(11));
		} finally {
			// Only the result set is closed, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void moveRentForCustomer(long fromCustomerID, long toCustomerID, long productID, long productSizeID, int residentialRentStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("moveRentForCustomer");
	}

	@Override
	public ArrayList<ClientRentAdjustmentView> loadResidentialRentForNewClient(long customerID, Date rentAddedOn) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadResidentialRentForNewClient");
	}

	@Override
	public ArrayList loadResidentialRentProducts(long customerID, Date rentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadResidentialRentProducts");
	}

	@Override
	public ArrayList loadResidentialRentSizeDefinitionsForProduct(long customerID, Date rentDate, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadResidentialRentSizeDefinitionsForProduct");
	}

	@Override
	public ArrayList loadResidentialRentFinMethodsForProductAndSize(long customerID, Date rentDate, long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadResidentialRentFinMethodsForProductAndSize");
	}

	@Override
	public void updateResidentialRentBU(long residentialRentID, long productID, long productSizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateResidentialRentBU");
	}

	@Override
	public boolean hasResidentialRent(long customerID, long productID, long sizeID, long finishingMethodID, boolean previousRent) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasResidentialRent");
	}

	@Override
	public boolean hasResidentialRentPrice(long customerID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasResidentialRentPrice");
	}
}
