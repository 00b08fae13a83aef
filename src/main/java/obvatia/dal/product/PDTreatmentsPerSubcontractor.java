package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Subcontractor;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.product.TreatmentsPerSubcontractor;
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

/**
 * This class is responsible for all the database operations related to
 * BLTreatmentsPerSubcontractor.
 * 
 */
@Repository
public final class PDTreatmentsPerSubcontractor extends PDPOChild<TreatmentsPerSubcontractor> implements IPDTreatmentsPerSubcontractor {

	/**
	 * Default constructor of the PDTreatmentsPerSubcontractor class. Initializes queries
	 * to the database
	 */
	public PDTreatmentsPerSubcontractor() {
		// The insert, update and delete statements are passed to PDPOChild, which uses them for
		// create, store and remove.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 * Retrieves all the instances of the <code>BLTreatmentsPerSubcontractor</code>
	 * 
	 * @param parentID
	 * 		ID of the parent persistent object BLSubcontractor
	 * @return ArrayList of TreatmentsPerSubcontractor objects
	 */
	@Override
	public ArrayList<TreatmentsPerSubcontractor> loadAll(long parentID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<TreatmentsPerSubcontractor> al = null;
		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			// parentID is matched against SUBCONTRACTOR_ID.
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			// When the subcontractor has no treatments, the result is an empty list, not null.
			al = new ArrayList<>();
			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				// Column 1 has been read as the ID, so field reading continues at column 2.
				index++;
				TreatmentsPerSubcontractor treatmentspersubcontractor = new TreatmentsPerSubcontractor(id);
				// NULL foreign keys are not checked and come back as references with ID 0.
				treatmentspersubcontractor.setPlant(new Plant(rs.getLong(index++)));
				treatmentspersubcontractor.setSubcontractor(new Subcontractor(rs.getLong(index++)));
				treatmentspersubcontractor.setTreatmentType(new TreatmentType(rs.getLong(index++)));
				treatmentspersubcontractor.setSystemUserID(rs.getLong(index++));
				treatmentspersubcontractor.setTimestamp(rs.getTimestamp(index++));
				al.add(treatmentspersubcontractor);
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the method returns null, or the rows
			// read before the failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/**
	 * Loads information about the input <code>BLTreatmentsPerSubcontractor</code>
	 * 
	 * @param treatmentspersubcontractor
	 * 		TreatmentsPerSubcontractor object
	 */
	@Override
	public void load(TreatmentsPerSubcontractor treatmentspersubcontractor) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, treatmentspersubcontractor.getID());
			index++;
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row raises NO_DATA_FOUND, which goes to the handler below.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Field columns start at 2, because column 1 is the ID that is already known.
			index = 2;
			treatmentspersubcontractor.setPlant(new Plant(rs.getLong(index++)));
			treatmentspersubcontractor.setSubcontractor(new Subcontractor(rs.getLong(index++)));
			treatmentspersubcontractor.setTreatmentType(new TreatmentType(rs.getLong(index++)));
			treatmentspersubcontractor.setSystemUserID(rs.getLong(index++));
			treatmentspersubcontractor.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				// A failure while closing goes to the handler as well, so it cannot escape the
				// finally block unhandled.
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Creates or Updates the persistent information about the
	 * <code>BLTreatmentsPerSubcontractor</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param treatmentspersubcontractor
	 * 		TreatmentsPerSubcontractor BL object
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 * @param createOperation
	 * 		Operation mode
	 * @return ID of the created <code>BLTreatmentsPerSubcontractor</code>
	 */
	public long createOrStore(PreparedStatement stmt, TreatmentsPerSubcontractor treatmentspersubcontractor, long sysUserID,
							  boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// The ID is taken before the insert; if that fails, no parameters are bound and no
				// statement is executed.
				id = getTableNextID(Transaction.getConnection(), "TREATMENTSPERSUBCONTRACTOR");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is stored on the object before the insert is executed.
			treatmentspersubcontractor.setID(id);
			stmt.setLong(1, treatmentspersubcontractor.getID());
			// The insert starts with the ID; the update starts directly with PLANT_ID.
			index++;
		}
		stmt.setLong(index++, treatmentspersubcontractor.getPlant().getID());
		stmt.setLong(index++, treatmentspersubcontractor.getSubcontractor().getID());
		stmt.setLong(index++, treatmentspersubcontractor.getTreatmentType().getID());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the server clock at write time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// The ID fills the update's WHERE placeholder, the sixth position.
			stmt.setLong(index++, treatmentspersubcontractor.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that affects no row fails with NO_DATA_FOUND; only create returns a non-zero
		// ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Creates the persistent information about the
	 * <code>BLTreatmentsPerSubcontractor</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param parentID
	 * 		ID of the parent persistent object
	 * @param treatmentspersubcontractor
	 * 		TreatmentsPerSubcontractor object
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 * @return ID of the created <code>BLTreatmentsPerSubcontractor</code>
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID, TreatmentsPerSubcontractor treatmentspersubcontractor, long sysUserID)
		throws SQLException {
		// parentID is not used here; the subcontractor written to the row is the one set on the
		// object.
		return createOrStore(stmt, treatmentspersubcontractor, sysUserID, true);
	}

	/**
	 * Updates the persistent information about the
	 * <code>BLTreatmentsPerSubcontractor</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param parentID
	 * 		ID of the parent persistent object
	 * @param treatmentspersubcontractor
	 * 		TreatmentsPerSubcontractor object
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, TreatmentsPerSubcontractor treatmentspersubcontractor, long sysUserID)
		throws SQLException {
		// parentID is ignored here as well; the update rewrites SUBCONTRACTOR_ID from the object.
		createOrStore(stmt, treatmentspersubcontractor, sysUserID, false);
	}

	/**
	 * Gets the ID of the parent persistent object <code>BLSubcontractor</code>
	 * 
	 * @param po
	 * 		as <code>TreatmentsPerSubcontractor</code>
	 * @return The ID of the parent object
	 */
	@Override
	public long getParentID(PersistentObject po) {
		TreatmentsPerSubcontractor treatmentspersubcontractor = (TreatmentsPerSubcontractor) po;
		// The parent is the subcontractor, so the object must have a subcontractor set before this
		// is called.
		return treatmentspersubcontractor.getSubcontractor().getID();
	}

	/**
	 * Gets the error message of a TreatmentsPerSubcontractor object
	 * 
	 * @param po
	 * 		as <code>TreatmentsPerSubcontractor</code>
	 * @return toString of the object
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		TreatmentsPerSubcontractor treatmentspersubcontractor = (TreatmentsPerSubcontractor) po;
		return treatmentspersubcontractor.toString();
	}

	/**
	 * Gets the query to be used by the loadAll method to get information about
	 * all treatments of a subcontractor
	 * 
	 * @return The query as string
	 */
	private static String getSQLSelectAll() {
		return " select TREATMENTSPERSUBCONTRACTOR_ID, PLANT_ID, SUBCONTRACTOR_ID, TREATMENTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP " +
			   " from TREATMENTSPERSUBCONTRACTOR " +
			   " where SUBCONTRACTOR_ID = ?";
	}

	/**
	 * Gets the query to be used by the load method to get information about a
	 * concrete treatments per subcontractor
	 * 
	 * @return The query as string
	 */
	private static String getSQLSelectOneRecord() {
		return " select TREATMENTSPERSUBCONTRACTOR_ID, PLANT_ID, SUBCONTRACTOR_ID, TREATMENTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP " +
			   " from TREATMENTSPERSUBCONTRACTOR " +
			   " where TREATMENTSPERSUBCONTRACTOR_ID = ? ";
	}

	/**
	 * Gets the query to be used by the create method to insert information
	 * about a new treatments per subcontractor
	 * 
	 * @return The query as string
	 */
	private static String getSQLInsert() {
		// getParams(6) must match the six listed columns, in the order in which createOrStore
		// binds them.
		return " insert into TREATMENTSPERSUBCONTRACTOR " + " (TREATMENTSPERSUBCONTRACTOR_ID, PLANT_ID, SUBCONTRACTOR_ID, TREATMENTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
			   " values ( " + getParams(6) + " )";
	}

	/**
	 * Gets the query to be used by the update method to update information
	 * about a treatments per subcontractor
	 * 
	 * @return The query as string
	 */
	private static String getSQLUpdate() {
		return " update TREATMENTSPERSUBCONTRACTOR " + " set " +
			   " PLANT_ID = ?, SUBCONTRACTOR_ID = ?, TREATMENTTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			   " where TREATMENTSPERSUBCONTRACTOR_ID = ? ";
	}

	/**
	 * Gets the query to be used by the remove method to remove a treatment
	 * per subcontractor from the system
	 * 
	 * @return The query as string
	 */
	private static String getSQLDelete() {
		return " delete from TREATMENTSPERSUBCONTRACTOR where TREATMENTSPERSUBCONTRACTOR_ID = ? ";
	}

	/**
	 * Gets the query used to lock the record of a treatments per subcontractor
	 * and to read its update information
	 * 
	 * @return The query as string
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from TREATMENTSPERSUBCONTRACTOR where TREATMENTSPERSUBCONTRACTOR_ID = ? for update ";
	}

	/**
	 * Deletes every treatment row of the subcontractor at once; if no rows match, it completes
	 * without error.
	 */
	@Override
	public void removeAllTreatmentsForSubcontractor(long subcontractorID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			Connection con = Transaction.getConnection();
			String sqlStatement = "delete from TREATMENTSPERSUBCONTRACTOR TPSC where TPSC.SUBCONTRACTOR_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, subcontractorID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public TreatmentsPerSubcontractor getTreatmentsPerSubcontractorDetails(long treatmentPerSubcontractorID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join to SUBCONTRACTOR means a row without a matching subcontractor is
			// treated as not found.
			final String sqlStatement = "select TPS.TREATMENTSPERSUBCONTRACTOR_ID,\r\n" + "       TPS.PLANT_ID,\r\n" + "       TPS.SUBCONTRACTOR_ID,\r\n" +
										"       S.NAME,\r\n" + "       S.SUBCONTRACTORNUMBER,\r\n" + "       TPS.TREATMENTTYPE_ID,\r\n" + "       TPS.SYSTEMUSER_ID,\r\n" +
										"       TPS.TIMESTAMP\r\n" + "  from TREATMENTSPERSUBCONTRACTOR TPS, SUBCONTRACTOR S\r\n" +
										" where TPS.TREATMENTSPERSUBCONTRACTOR_ID = ?\r\n" + "   and TPS.SUBCONTRACTOR_ID = S.SUBCONTRACTOR_ID\r\n";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, treatmentPerSubcontractorID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// Unlike load, a missing row gives null here, not a NO_DATA_FOUND exception.
				return null;
			} else {
				int index = 1;
				final TreatmentsPerSubcontractor treatmentsPerSubcontractor = new TreatmentsPerSubcontractor();
				treatmentsPerSubcontractor.setID(rs.getLong(index++));
				treatmentsPerSubcontractor.setPlant(new Plant(rs.getLong(index++)));
				treatmentsPerSubcontractor.setSubcontractor(new Subcontractor(rs.getLong(index++)));
				// The subcontractor name and number are filled in from the joined table, beyond
				// the bare ID that load sets.
				treatmentsPerSubcontractor.getSubcontractor().setName(rs.getString(index++));
				treatmentsPerSubcontractor.getSubcontractor().setNumber(rs.getInt(index++));
				treatmentsPerSubcontractor.setTreatmentType(new TreatmentType(rs.getLong(index++)));
				treatmentsPerSubcontractor.setSystemUserID(rs.getLong(index++));
				// TIMESTAMP is the last column (8), so index is not incremented here.
				treatmentsPerSubcontractor.setTimestamp(rs.getTimestamp(index));

				return treatmentsPerSubcontractor;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// This is reached only when the handler returns after an exception; callers then get null,
		// just as for a missing row.
		return null;
	}
}
