package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.product.TreatmentTypePerBU;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * This class is responsible for all the database operations related to
 * TreatmentTypePerBU.
 * 
 */
@Repository
public final class PDTreatmentTypePerBU extends PersistenceDelegate<TreatmentTypePerBU> implements IPDTreatmentTypePerBU {

	/**
	 * Default constructor of the PDTreatmentTypePerBU class. Initializes queries
	 * to the database
	 */
	public PDTreatmentTypePerBU() {
		// All statements are built once per instance; LOCK_AND_GET_UPD_INFO reads SYSTEMUSER_ID
		// and TIMESTAMP with "for update", so the row stays locked until the transaction ends.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Gets the fully qualified database column name (e.g. TTBU.SEQUENCENUMBER) by the
	 * corresponding bl property (e.g. "sequencenumber") of the class <code>BLTreatmentTypePerBU</code>.
	 *
	 * @param property
	 * 		as string
	 * @return database column name
	 * 		as string
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		// The match is exact and case-sensitive ("userName" is mixed case while the others are
		// lower case), and any unknown property yields null.
		if (property.equals("treatmenttypecode"))
			return "TT.CODE";
		if (property.equals("treatmenttypedesc"))
			return "TTD.DESCRIPTION";
		if (property.equals("sequencenumber"))
			return "TTBU.SEQUENCENUMBER";
		if (property.equals("registerbydefault"))
			return "TTBU.REGISTERBYDEFAULT";
		if (property.equals("timestamp"))
			return "TTBU.TIMESTAMP";
		if (property.equals("userName"))
			return "SU.USERNAME";
		if (property.equals("businessunit_id"))
			return "TTBU.BUSINESSUNIT_ID";
		return null;
	}

	/**
	 * Retrieves all the instances of the <code>BLTreatmentTypePerBU</code> that
	 * fulfill the SelectionCriteria set on the database
	 * 
	 * @param sc
	 * 		SelectionCriteria objects
	 * @return ArrayList of BL objects
	 */
	@Override
	public ArrayList<TreatmentTypePerBU> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<TreatmentTypePerBU> al = null;
		try {
			// The description language is the first placeholder, so it must stay ahead of every
			// placeholder that the selection criteria add.
			String sqlStatement = " SELECT TTBU.TREATMENTTYPEPERBU_ID, " + 
								  "        TTBU.BUSINESSUNIT_ID, " + 
								  "        TTBU.TREATMENTTYPE_ID, " + 
								  "        TTBU.SEQUENCENUMBER, " +
								  "       TTBU.REGISTERBYDEFAULT, " +
								  "       TTBU.SYSTEMUSER_ID, " + 
								  "        TTBU.TIMESTAMP " +
								  "   FROM TREATMENTTYPEPERBU TTBU, SYSTEMUSER SU, TREATMENTTYPE TT " + 
								  "        LEFT OUTER JOIN TREATMENTTYPE_DESC TTD " + 
								  "           ON TTD.TREATMENTTYPE_ID = TT.TREATMENTTYPE_ID " + 
								  "          AND TTD.LANGUAGE_ID = ? " + 
								  "  WHERE TTBU.TREATMENTTYPE_ID = TT.TREATMENTTYPE_ID " + 
								  "    AND SU.SYSTEMUSER_ID = TTBU.SYSTEMUSER_ID ";

			// A null result means no criteria apply; otherwise the criteria are added with AND
			// after the fixed join conditions.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			// Rows come back in sequence number order, and callers receive the list in that order.
			sqlStatement = sqlStatement.concat(" ORDER BY TTBU.SEQUENCENUMBER ");
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, this.getSession().getCurrentLanguage().getID());
			if (sqlWhere != null) {
				// Criteria values are bound from position 2, because position 1 holds the language
				// ID.
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the initial capacity; the list still grows to hold every
			// row.
			al = new ArrayList<>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 has already been read as the ID, so field reading starts at column 2.
				int index = 1;
				index++;
				TreatmentTypePerBU treatmenttypeperbu = new TreatmentTypePerBU(id);

				long id1 = rs.getLong(index++);
				// getLong returns 0 for SQL NULL, so wasNull is the only way to tell a missing
				// business unit from ID 0.
				if (rs.wasNull()) {
					treatmenttypeperbu.setBusinessUnit(null);
				} else {
					treatmenttypeperbu.setBusinessUnit(new BusinessUnit(id1));
				}
				long id2 = rs.getLong(index++);
				if (rs.wasNull()) {
					treatmenttypeperbu.setTreatmentType(null);
				} else {
					treatmenttypeperbu.setTreatmentType(new TreatmentType(id2));
				}
				treatmenttypeperbu.setSequenceNumber(rs.getShort(index++));
				// Only the exact value "Y" means true; "N", any other text or NULL all read as
				// false.
				treatmenttypeperbu.setRegisterByDefault((("Y").equals(rs.getString(index++))));
				treatmenttypeperbu.setSystemUserID(rs.getLong(index++));
				treatmenttypeperbu.setTimestamp(rs.getTimestamp(index++));
				// The treatment type details are loaded once per row, so each returned row
				// triggers an extra load.
				genericLoadInfo(treatmenttypeperbu.getTreatmentType());
				al.add(treatmenttypeperbu);
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the method returns null, or the list
			// built before the failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Loads information about the input <code>BLTreatmentTypePerBU</code>
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param po
	 * 		as <code>TreatmentTypePerBU</code>
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, TreatmentTypePerBU po) throws Exception {
		int index = 1;
		TreatmentTypePerBU treatmenttypeperbu = po;
		ResultSet rs = null;
		try {
			// The ID fills the single placeholder of the one-record query.
			stmt.setLong(1, treatmenttypeperbu.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row becomes an SQLException carrying the NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 2;
			// There is no wasNull check here, so a NULL foreign key becomes a reference with ID 0.
			treatmenttypeperbu.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
			treatmenttypeperbu.setTreatmentType(new TreatmentType(rs.getLong(index++)));
			treatmenttypeperbu.setSequenceNumber(rs.getShort(index++));
			treatmenttypeperbu.setRegisterByDefault((("Y").equals(rs.getString(index++))));
			treatmenttypeperbu.setSystemUserID(rs.getLong(index++));
			treatmenttypeperbu.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads information about the input <code>BLTreatmentTypePerBU</code>
	 * 
	 * @param po
	 * 		as <code>TreatmentTypePerBU</code>
	 */
	@Override
	public void loadDetails(TreatmentTypePerBU po) throws ServerArchipelException {
		TreatmentTypePerBU treatmenttypeperbu = po;
		genericLoadInfo(treatmenttypeperbu.getTreatmentType());
	}

	/**
	 * Creates or Updates the persistent information about the
	 * <code>BLTreatmentTypePerBU</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param po
	 * 		as <code>TreatmentTypePerBU</code>
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 * @param createOperation
	 * 		Operation mode
	 * @return ID of the created <code>BLTreatmentTypePerBU</code>
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
		throws Exception {
		long id = 0;
		int index = 1;
		TreatmentTypePerBU treatmenttypeperbu = (TreatmentTypePerBU) po;
		if (createOperation) {
			try {
				// The new ID is taken before the insert runs; a failure is rethrown as an
				// SQLException with a resource-bundle message.
				id = getTableNextID(Transaction.getConnection(), "TREATMENTTYPEPERBU");

			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The ID is set on the object before the insert runs, so it stays on the object even
			// if executeUpdate fails.
			treatmenttypeperbu.setID(id);
			stmt.setLong(1, treatmenttypeperbu.getID());
			// The insert takes the ID first (7 placeholders in all); the update has no leading ID,
			// so its fields start at 1 and the ID is bound last, at 7.
			index++;
		}
		stmt.setLong(index++, treatmenttypeperbu.getBusinessUnit().getID());
		stmt.setLong(index++, treatmenttypeperbu.getTreatmentType().getID());
		stmt.setShort(index++, treatmenttypeperbu.getSequenceNumber());
		// The flag is stored as "Y" or "N", the same values read back in getCollection and
		// loadInfo.
		stmt.setString(index++, (treatmenttypeperbu.isRegisterByDefault() ? "Y" : "N"));
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time, not the timestamp carried by the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// The update's WHERE placeholder comes after the six field values.
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row fails with NO_DATA_FOUND; create returns the new ID and
		// store returns 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Creates the persistent information about the
	 * <code>BLTreatmentTypePerBU</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param po
	 * 		as <code>TreatmentTypePerBU</code>
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 * @return ID of the created <code>BLTreatmentTypePerBU</code>
	 */
	@Override
	public long create(PreparedStatement stmt, TreatmentTypePerBU po, long sysUserID)
		throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	/**
	 * Updates the persistent information about the
	 * <code>BLTreatmentTypePerBU</code> in the database
	 * 
	 * @param stmt
	 * 		as <code>PreparedStatement</code>
	 * @param po
	 * 		as <code>TreatmentTypePerBU</code>
	 * @param sysUserID
	 * 		Information object for user used to create or update the
	 * 		object
	 */
	@Override
	public void store(PreparedStatement stmt, TreatmentTypePerBU po, long sysUserID)
		throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Gets the query to be used by the load method to get information about a
	 * concrete treatment type per BU
	 * 
	 * @return The query as string
	 */
	private static String getSQLSelectOneRecord() {
		return "select TREATMENTTYPEPERBU_ID, BUSINESSUNIT_ID, TREATMENTTYPE_ID, SEQUENCENUMBER, REGISTERBYDEFAULT, " + 
			   "SYSTEMUSER_ID, TIMESTAMP from TREATMENTTYPEPERBU where TREATMENTTYPEPERBU_ID = ?";
	}

	/**
	 * Gets the query to be used by the create method to insert information
	 * about a treatment type per BU
	 * 
	 * @return The query as string
	 */
	private static String getSQLInsert() {
		// getParams(7) must match the seven listed columns, and their order must match the binding
		// order in createOrStore.
		return "insert into TREATMENTTYPEPERBU (TREATMENTTYPEPERBU_ID, BUSINESSUNIT_ID, TREATMENTTYPE_ID, SEQUENCENUMBER, " + 
			   "REGISTERBYDEFAULT, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(7) + " )";
	}

	/**
	 * Gets the query to be used by the update method to update information
	 * about a treatmentTypePerBU
	 * 
	 * @return The query as string
	 */
	private static String getSQLUpdate() {
		// The SET order must match the binding order in createOrStore, with the ID last.
		return "update TREATMENTTYPEPERBU set BUSINESSUNIT_ID = ?, TREATMENTTYPE_ID = ?, SEQUENCENUMBER = ?, " + 
			   "REGISTERBYDEFAULT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where TREATMENTTYPEPERBU_ID = ? ";
	}

	/**
	 * Gets the query to be used by the remove method to remove a treatment
	 * type per BU from the system
	 * 
	 * @return The query as string
	 */
	private static String getSQLDelete() {
		return "delete from TREATMENTTYPEPERBU where TREATMENTTYPEPERBU_ID = ? ";
	}

	/**
	 * Gets the query used to lock a treatment type per BU record and to read
	 * its update information
	 * 
	 * @return The query as string
	 */
	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from TREATMENTTYPEPERBU where TREATMENTTYPEPERBU_ID = ? for update ";
	}

}
