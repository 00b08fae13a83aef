/*
 * Maps ReferenceWeighing objects to REFERENCEWEIGHING rows and keeps their detail rows in step.
 * The constructor fills the inherited statement strings. create and store share bind for the
 * column values, and loadInfo reads the same columns back by position. The create and store hooks
 * write the details after the header row, so the header ID is already set. The remove hook deletes
 * the details before the header. existAnotherReferenceWeighingWithHigherDate runs its own query on
 * the transaction's connection.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ReferenceWeighing;
import obvatia.bl.delivery.ReferenceWeighingDetails;
import obvatia.bl.plant.Plant;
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
 * The persistence delegate of the reference weighings (REFERENCEWEIGHING); their details
 * (REFERENCEWEIGHINGDETAILS) are read and written with them.
 */
@Repository
public final class PDReferenceWeighing extends PersistenceDelegate<ReferenceWeighing> implements IPDReferenceWeighing {

	/**
	 * The order here is positional. create binds the ID at 1 and the rest from 2, and loadInfo
	 * reads customer through timestamp as indexes 2 to 7.
	 */
	private static final String COLUMNS = "REFERENCEWEIGHING_ID, CUSTOMER_ID, PLANT_ID, WEIGHINGDATE, TOTALWEIGHT, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Delegate for the detail rows, used by loadDetails, storeDetails and actionsBeforeRemovePO.
	 */
	private IPDReferenceWeighingDetails pdReferenceWeighingDetails;

	public PDReferenceWeighing() {
		CREATE = "insert into REFERENCEWEIGHING (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from REFERENCEWEIGHING where REFERENCEWEIGHING_ID = ?";
		// The ID comes last here, so store binds from 1 and puts the ID at the index bind returns,
		// which is 7.
		STORE = "update REFERENCEWEIGHING set CUSTOMER_ID = ?, PLANT_ID = ?, WEIGHINGDATE = ?, TOTALWEIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where REFERENCEWEIGHING_ID = ?";
		REMOVE = "delete from REFERENCEWEIGHING where REFERENCEWEIGHING_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REFERENCEWEIGHING where REFERENCEWEIGHING_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ReferenceWeighing weighing, long sysUserID) throws Exception {
		// The new ID is set on the object itself, so the caller and the later detail hook see it.
		weighing.setID(getTableNextID(Transaction.getConnection(), "REFERENCEWEIGHING"));
		stmt.setLong(1, weighing.getID());
		bind(stmt, 2, weighing, sysUserID);
		stmt.execute();
		return weighing.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ReferenceWeighing weighing, long sysUserID) throws Exception {
		int index = bind(stmt, 1, weighing, sysUserID);
		stmt.setLong(index, weighing.getID());
		// Zero updated rows means no row has this ID. That is reported as an SQLException carrying
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index. Starting at 2 it fills 2 to 7 and returns 8; starting at 1 it
	 * returns 7.
	 */
	private static int bind(PreparedStatement stmt, int index, ReferenceWeighing weighing, long sysUserID) throws SQLException {
		stmt.setLong(index++, weighing.getCustomer().getID());
		// The plant is optional, and a missing one is written as SQL NULL.
		if (weighing.getPlant() != null) {
			stmt.setLong(index++, weighing.getPlant().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, weighing.getWeighingDate());
		stmt.setDouble(index++, weighing.getTotalWeight());
		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the server clock at write time, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ReferenceWeighing weighing) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, weighing.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			weighing.setCustomer(new Customer(rs.getLong(2)));
			// getLong gives 0 for NULL, so wasNull is what turns a missing plant back into null
			// rather than Plant(0).
			long plantID = rs.getLong(3);
			weighing.setPlant(rs.wasNull() ? null : new Plant(plantID));
			weighing.setWeighingDate(rs.getDate(4));
			weighing.setTotalWeight(rs.getDouble(5));
			weighing.setSystemUserID(rs.getLong(6));
			weighing.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ReferenceWeighing weighing) throws ServerArchipelException {
		weighing.setReferenceWeighingDetails(new ArrayList<>(pdReferenceWeighingDetails.loadAll(weighing.getID())));
	}

	@Override
	protected void actionsAfterCreatePO(ReferenceWeighing weighing) throws ServerArchipelException {
		storeDetails(weighing);
	}

	@Override
	protected void actionsAfterStorePO(ReferenceWeighing weighing) throws ServerArchipelException {
		storeDetails(weighing);
	}

	private void storeDetails(ReferenceWeighing weighing) throws ServerArchipelException {
		// Each detail gets its back-reference before storeAll writes them under the header ID.
		for (ReferenceWeighingDetails details : weighing.getReferenceWeighingDetails()) {
			details.setReferenceWeighing(weighing);
		}
		pdReferenceWeighingDetails.storeAll(weighing.getID(), weighing.getReferenceWeighingDetails());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the header row is deleted, so the detail rows go first.
		pdReferenceWeighingDetails.removeAll(id);
	}

	/**
	 * True when the customer has a reference weighing in the plant, other than the given one, of a
	 * later date than the given date.
	 */
	@Override
	public boolean existAnotherReferenceWeighingWithHigherDate(long referenceWeighingID, long customerID, Date date, long plantID)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from REFERENCEWEIGHING where REFERENCEWEIGHING_ID <> ? and CUSTOMER_ID = ?"
					+ " and PLANT_ID = ? and WEIGHINGDATE > ?");
			stmt.setLong(1, referenceWeighingID);
			stmt.setLong(2, customerID);
			stmt.setLong(3, plantID);
			stmt.setDate(4, date);
			rs = stmt.executeQuery();
			// Any single matching row is enough to answer true.
			return rs.next();
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the answer is false.
			ExceptionHandlerServer.handle(ex);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
