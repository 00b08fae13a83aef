/*
 * Stores the compartments of a SorTexx device configuration as child rows of
 * SORTEXXDEVCOMPARTMENT, linked to their configuration by SORTEXXDEVICECONFIG_ID. The insert,
 * update and delete strings go to the PDPOChild constructor, and create and store receive the
 * parent ID with each compartment; bind writes that parent ID into the compartment object as well
 * as into the row. REMOVE_ALL deletes every compartment of one configuration, and loadAll reads
 * them back ordered by compartment number.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SorTexxDevCompartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the compartments of the SorTexx sorting devices (table
 * SORTEXXDEVCOMPARTMENT), children of their device configuration.
 */
@Repository
public class PDSorTexxDevCompartment extends PDPOChild<SorTexxDevCompartment> implements IPDSorTexxDevCompartment {

	public PDSorTexxDevCompartment() {
		// Six placeholders: the compartment ID, then the five values bind sets in the same order.
		super("insert into SORTEXXDEVCOMPARTMENT (SORTEXXDEVCOMPARTMENT_ID, SORTEXXDEVICECONFIG_ID, COMPARTMENTNUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update SORTEXXDEVCOMPARTMENT set SORTEXXDEVICECONFIG_ID = ?, COMPARTMENTNUMBER = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where SORTEXXDEVCOMPARTMENT_ID = ?",
				"delete from SORTEXXDEVCOMPARTMENT where SORTEXXDEVCOMPARTMENT_ID = ?");
		REMOVE_ALL = "delete from SORTEXXDEVCOMPARTMENT where SORTEXXDEVICECONFIG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTEXXDEVCOMPARTMENT where SORTEXXDEVCOMPARTMENT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SorTexxDevCompartment po, long sysUserID) throws Exception {
		// A new compartment gets its ID from the table's next ID before the insert is bound, and
		// keeps it even if the insert then fails.
		po.setID(getTableNextID(Transaction.getConnection(), "SORTEXXDEVCOMPARTMENT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SorTexxDevCompartment po, long sysUserID) throws Exception {
		// Starting at 1, bind sets five values and returns 6, the placeholder of
		// SORTEXXDEVCOMPARTMENT_ID in the where clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// Zero updated rows means no compartment has this ID.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, SorTexxDevCompartment po, long sysUserID) throws SQLException {
		// The compartment takes the parent ID it is saved under, so getParentID afterwards reports
		// the configuration it was actually written with.
		po.setSorTexxDeviceConfigID(parentID);
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getCompartmentNumber());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((SorTexxDevCompartment) po).getSorTexxDeviceConfigID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Names the compartment by its number in messages, for example "SORTEXXDEVCOMPARTMENT 3"
		// for compartment number 3.
		return "SORTEXXDEVCOMPARTMENT " + ((SorTexxDevCompartment) po).getCompartmentNumber();
	}

	@Override
	public List<SorTexxDevCompartment> loadAll(long parentID) throws ServerArchipelException {
		List<SorTexxDevCompartment> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The parent column is not selected; each compartment is given parentID from the
			// argument instead.
			stmt = Transaction.getConnection().prepareStatement("select SORTEXXDEVCOMPARTMENT_ID, COMPARTMENTNUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
					+ " from SORTEXXDEVCOMPARTMENT where SORTEXXDEVICECONFIG_ID = ? order by COMPARTMENTNUMBER");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SorTexxDevCompartment compartment = new SorTexxDevCompartment(rs.getLong(1));
				compartment.setSorTexxDeviceConfigID(parentID);
				compartment.setCompartmentNumber(rs.getInt(2));
				compartment.setDescription(rs.getString(3));
				compartment.setSystemUserID(rs.getLong(4));
				compartment.setTimestamp(rs.getTimestamp(5));
				result.add(compartment);
			}
		} catch (Exception e) {
			// Any exception goes to ExceptionHandlerServer.handle, and finally closes the result
			// set and statement.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
