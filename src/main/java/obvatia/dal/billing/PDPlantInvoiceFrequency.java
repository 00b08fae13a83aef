/*
 * Maps plant invoice frequency objects to PLANTINVOICEFREQUENCY rows for the shared persistence
 * base class. The constructor supplies the insert, update, load, delete and lock statements, and
 * the overridden methods bind and read their parameters. create and store share one bind routine
 * that writes the plant, invoice frequency, frequency type, user and a fresh timestamp. Because of
 * that, the column order in the SQL strings and in bind must stay aligned.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.bl.plant.Plant;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the invoice frequencies of the plants (PLANTINVOICEFREQUENCY).
 */
@Repository
public final class PDPlantInvoiceFrequency extends PersistenceDelegate<PlantInvoiceFrequency> implements IPDPlantInvoiceFrequency {

	public PDPlantInvoiceFrequency() {
		// The six placeholders are filled by create: the ID at position 1, then bind at positions
		// 2 to 6 in the listed column order.
		CREATE = "insert into PLANTINVOICEFREQUENCY (PLANTINVOICEFREQUENCY_ID, PLANT_ID, INVOICEFREQUENCY_ID, FREQUENCYTYPE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		// The ID placeholder comes last, so store binds the five data columns at 1 to 5 and the ID
		// at 6, the index bind returns.
		STORE = "update PLANTINVOICEFREQUENCY set PLANT_ID = ?, INVOICEFREQUENCY_ID = ?, FREQUENCYTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where PLANTINVOICEFREQUENCY_ID = ?";
		LOAD = "select PLANTINVOICEFREQUENCY_ID, PLANT_ID, INVOICEFREQUENCY_ID, FREQUENCYTYPE, SYSTEMUSER_ID, TIMESTAMP from PLANTINVOICEFREQUENCY"
				+ " where PLANTINVOICEFREQUENCY_ID = ?";
		REMOVE = "delete from PLANTINVOICEFREQUENCY where PLANTINVOICEFREQUENCY_ID = ?";
		// Selects only the user and timestamp of the row, and with for update locks it until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTINVOICEFREQUENCY where PLANTINVOICEFREQUENCY_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property paths match exactly and case-sensitively. An object reference and its ".ID"
		// path both resolve to the foreign-key column, and any other name, such as "systemUserID",
		// throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "PLANTINVOICEFREQUENCY_ID";
		case "plant":
		case "plant.ID":
			return "PLANT_ID";
		case "invoiceFrequency":
		case "invoiceFrequency.ID":
			return "INVOICEFREQUENCY_ID";
		case "frequencyType":
			return "FREQUENCYTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, PlantInvoiceFrequency po, long sysUserID) throws Exception {
		// The new ID is taken from the table's next ID and set on the object before binding, so
		// the object already carries it when executeUpdate runs.
		po.setID(getTableNextID(Transaction.getConnection(), "PLANTINVOICEFREQUENCY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PlantInvoiceFrequency po, long sysUserID) throws Exception {
		// bind returns the next free index, so the ID lands on the where placeholder; zero updated
		// rows means the ID does not exist and is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the five data columns from position index on and returns index + 5. Plant and invoice
	 * frequency must be set, since their IDs are read without a null check. The timestamp written
	 * is always the current time, not the object's own.
	 */
	private static int bind(PreparedStatement stmt, int index, PlantInvoiceFrequency po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getPlant().getID());
		stmt.setLong(index++, po.getInvoiceFrequency().getID());
		stmt.setInt(index++, po.getFrequencyType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PlantInvoiceFrequency po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Only the IDs of the plant and invoice frequency are read, so the referenced objects
			// are built from their ID alone. Column 1, the ID, is skipped because po already holds
			// it.
			po.setPlant(new Plant(rs.getLong(2)));
			po.setInvoiceFrequency(new InvoiceFrequency(rs.getLong(3)));
			po.setFrequencyType(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void removePlantInvoiceFrequency(long plantId, long invoiceFrequencyId, int frequencyType) throws ServerArchipelException {
		throw new UnsupportedOperationException("removePlantInvoiceFrequency");
	}

	@Override
	public ArrayList getInvoiceFrequenciesForBDE(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceFrequenciesForBDE");
	}

	@Override
	public InvoiceFrequency getSmallestInvoiceFrequencyForPlant(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSmallestInvoiceFrequencyForPlant");
	}

	@Override
	public InvoiceFrequency getMonthlyInvoiceFrequencyForStatementGenerationProcess(long plantId, int freqType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMonthlyInvoiceFrequencyForStatementGenerationProcess");
	}

	@Override
	public ArrayList getInfoForComboBox(SelectionCriteria filter) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoForComboBox");
	}

	@Override
	public boolean isDefinedInvoiceFrequencyMontlyWithCoefficient(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDefinedInvoiceFrequencyMontlyWithCoefficient");
	}

	@Override
	public List<InvoiceFrequency> getInvoiceFrequenciesForCurrentPlant() throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceFrequenciesForCurrentPlant");
	}
}
