/*
 * Persists one set of tax export settings per plant in PLANTTAXEXPORTSETTINGS, where plant_id is
 * the key and the settings object's own ID holds that plant ID. The statements given to the
 * PDPOChild parent insert, update and delete by plant_id, and createOrStore binds the nine data
 * columns in the same order for both, adding the key first on insert and last on update. load and
 * loadAll run the same select, which returns no key column, so data is read from column 1 and the
 * ID comes from the caller. updateReqSeqNo changes only the request sequence number and the audit
 * columns of one plant's row.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPlantTaxExportSettings extends PDPOChild<PlantTaxExportSettings> implements IPDPlantTaxExportSettings {
	public PDPlantTaxExportSettings() {
		// Insert and update each take ten parameters: plant_id plus the nine data columns.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	// load PlantTaxExportSettings
	public void load(PlantTaxExportSettings taxExportCredentials) throws ServerArchipelException {
		// Fills the object in place from the row whose plant_id equals the object's ID. No row
		// raises NO_DATA_FOUND, which reaches the exception handler like any other failure.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, taxExportCredentials.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// idx goes back to 1 because the select lists no key column: the nine columns from
			// requestsequencenr to timestamp fill positions 1 to 9.
			idx = 1;

			//lRequestSequenceNR, sLoginName, sPasswordHash, sTaxNumber, sSignatureKey, sReplacementKey, sEnvironment, lSystemUserID, dtTimestamp
			taxExportCredentials.setRequestSequenceNR(rs.getLong(idx++));

			taxExportCredentials.setLoginName(rs.getString(idx++));
			taxExportCredentials.setPasswordHash(rs.getString(idx++));

			taxExportCredentials.setTaxNumber(rs.getString(idx++));

			taxExportCredentials.setSignatureKey(rs.getString(idx++));
			taxExportCredentials.setReplacementKey(rs.getString(idx++));

			taxExportCredentials.setEnvironment(rs.getString(idx++));

			taxExportCredentials.setSystemUserID(rs.getLong(idx++));
			taxExportCredentials.setTimestamp(rs.getTimestamp(idx++));

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}


	// create or update PlantTaxExportSettings
	public long createOrStore(PreparedStatement stmt,
			PlantTaxExportSettings taxExportCredentials, long sysUserID, boolean createOperation) throws SQLException {
		// Returns the object's ID on create and 0 on store. On create plant_id is position 1 and
		// the data columns are 2 to 10; on store the data columns are 1 to 9 and plant_id fills
		// the where clause at 10.
		long id = 0;
		int index = 1;

		// the existing ID is used as key
		if (createOperation) {
			// The object's ID must already equal the target plant's ID before create, because no
			// new key is generated.
			id = taxExportCredentials.getID();
			stmt.setLong(index++, id);
		}

		stmt.setLong(index++, taxExportCredentials.getRequestSequenceNR());

		stmt.setString(index++, taxExportCredentials.getLoginName());
		stmt.setString(index++, taxExportCredentials.getPasswordHash());

		stmt.setString(index++, taxExportCredentials.getTaxNumber());

		stmt.setString(index++, taxExportCredentials.getSignatureKey());
		stmt.setString(index++, taxExportCredentials.getReplacementKey());

		stmt.setString(index++, taxExportCredentials.getEnvironment());

		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current time, and sysUserID replaces the object's own user.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, taxExportCredentials.getID());
		}

		int rows = stmt.executeUpdate();

		// Only an update checks rows: zero means this plant has no settings row, which is reported
		// as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	// create PlantTaxExportSettings
	public long create(PreparedStatement stmt,
			long parentID,
			PlantTaxExportSettings taxExportCredentials, long sysUserID) throws SQLException {
		// parentID is not passed on, so the plant key comes only from the object's ID; store below
		// does the same.
		return createOrStore(stmt, taxExportCredentials, sysUserID, true);
	}


	// update PlantTaxExportSettings
	public void store(PreparedStatement stmt,
			long parentID,
			PlantTaxExportSettings taxExportCredentials, long sysUserID) throws Exception {
		createOrStore(stmt, taxExportCredentials, sysUserID, false);
	}



	private static String getSQLSelectAll() {
		// load and loadAll run the same query on plant_id, because plant_id is the only key of
		// this table.
		return getSQLSelectOneRecord();
	}

	private static String getSQLSelectOneRecord() {
		//lRequestSequenceNR, sLoginName, sPasswordHash, sTaxNumber, sSignatureKey, sReplacementKey, sEnvironment, lSystemUserID, dtTimestamp		
		return "select requestsequencenr, loginname, passwordhash, taxnumber, signaturekey, " +
		"replacementkey, environment, systemuser_id, timestamp " +
		"from PLANTTAXEXPORTSETTINGS where plant_id = ? ";
	}

	private static String getSQLInsert() {
		//lRequestSequenceNR, sLoginName, sPasswordHash, sTaxNumber, sSignatureKey, sReplacementKey, sEnvironment, lSystemUserID, dtTimestamp		
		return "insert into PLANTTAXEXPORTSETTINGS " +
				"( plant_id, requestsequencenr, loginname, passwordhash, taxnumber, signaturekey, replacementkey, environment, systemuser_id, timestamp ) " +
				" values ( " +
				getParams(10) + " )";
	}

	private static String getSQLUpdate() {
		//lRequestSequenceNR, sLoginName, sPasswordHash, sTaxNumber, sSignatureKey, sReplacementKey, sEnvironment, lSystemUserID, dtTimestamp		
		return "update PLANTTAXEXPORTSETTINGS " +
				"set requestsequencenr = ?, loginname = ?, passwordhash = ?, taxnumber = ?, signaturekey = ?, " +
				"replacementkey = ?, environment = ?, systemuser_id = ?, timestamp = ? " +
				" where plant_id = ? ";
	}

	private static String getSQLDelete() {
		return "delete from PLANTTAXEXPORTSETTINGS where plant_id = ?";
	}

	public long getParentID(PersistentObject po) {
		// Returns -1 whatever object is passed.
		return -1;
	}
	/**
	 * Returns the rows whose plant_id equals parentID, each with parentID as its ID, or an empty
	 * list when there are none. If the handler returns rather than throws, the result is null when
	 * the failure came before the list was created, and otherwise holds the rows read so far.
	 */
	public ArrayList<PlantTaxExportSettings> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PlantTaxExportSettings> al = null;

		try {
			String loadAll = getSQLSelectAll();

			stmtLoadAll = con.prepareStatement(loadAll);

			al = new ArrayList<PlantTaxExportSettings>();

			//set parent plant id
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();

			while (rs.next()) {
				// Column 1 here is the request sequence number, not an ID, so the new object gets
				// the plant's ID as its ID and reading starts at column 1.
				long id = parentID;

				int idx = 1;

				//lRequestSequenceNR, sLoginName, sPasswordHash, sTaxNumber, sSignatureKey, sReplacementKey, sEnvironment, lSystemUserID, dtTimestamp		
				PlantTaxExportSettings taxExportCredentials = new PlantTaxExportSettings(id);

				taxExportCredentials.setRequestSequenceNR(rs.getLong(idx++));

				taxExportCredentials.setLoginName(rs.getString(idx++));
				taxExportCredentials.setPasswordHash(rs.getString(idx++));

				taxExportCredentials.setTaxNumber(rs.getString(idx++));

				taxExportCredentials.setSignatureKey(rs.getString(idx++));
				taxExportCredentials.setReplacementKey(rs.getString(idx++));

				taxExportCredentials.setEnvironment(rs.getString(idx++));

				taxExportCredentials.setSystemUserID(rs.getLong(idx++));
				taxExportCredentials.setTimestamp(rs.getTimestamp(idx++));

				al.add(taxExportCredentials);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		return al;
	}

	/**
	 * The error text is the object's toString.
	 */
	protected String getErrorMessage(PersistentObject po) {
		PlantTaxExportSettings taxExportCredentials = (PlantTaxExportSettings) po;
		return taxExportCredentials.toString();
	}

	// sets the request sequence number of the plant's settings
	public void updateReqSeqNo(long reqSeqNo, long plantID)
			throws ServerArchipelException {
		// Only requestsequencenr and the audit columns are written, so the other settings stay as
		// they are, and the user comes from getSysUserID rather than a parameter. The row count is
		// not checked, so when the plant has no settings row nothing changes and no error is
		// raised.
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;

		try {

			sqlStatement = "update PLANTTAXEXPORTSETTINGS set requestsequencenr = ?, systemuser_id = ?, timestamp = ? where plant_id = ? ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, reqSeqNo);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, plantID);
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

}
