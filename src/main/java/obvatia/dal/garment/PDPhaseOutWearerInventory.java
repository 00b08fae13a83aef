/*
 * Reads and writes PHASEOUTWEARERINVENTORY rows, each of which ties a product conversion, a wearer
 * employment and a wearer inventory together, and answers a few lookups for phase-out work. The
 * constructor fills the inherited SQL strings in the column order of COLUMNS. getCollection and
 * loadInfo both pass a positioned row to readPhaseOutWearerInventory, and create and store share
 * createOrStore, which binds the same fields in two parameter orders. All statements run on the
 * connection from Transaction.getConnection, and the public lookups send their exceptions to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.ProductConversion;
import obvatia.bl.garment.PhaseOutWearerInventory;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of PhaseOutWearerInventory: table PHASEOUTWEARERINVENTORY.
 */
@Repository
public final class PDPhaseOutWearerInventory extends PersistenceDelegate<PhaseOutWearerInventory> implements IPDPhaseOutWearerInventory {

	/**
	 * Column 1 must stay the ID: the row readers take it first for the constructor and start the
	 * other fields at index 2, so a reorder here needs the same change in
	 * readPhaseOutWearerInventory and createOrStore.
	 */
	private static final String COLUMNS = "PHASEOUTWEARERINVENTORY_ID, PRODUCTCONVERSION_ID, WEAREREMPLOYMENT_ID, WEARERINVENTORY_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDPhaseOutWearerInventory() {
		// CREATE takes the ID first, in COLUMNS order, while STORE takes it last in its where
		// clause; createOrStore binds both orders.
		CREATE = "insert into PHASEOUTWEARERINVENTORY (" + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update PHASEOUTWEARERINVENTORY set PRODUCTCONVERSION_ID = ?, WEAREREMPLOYMENT_ID = ?, WEARERINVENTORY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PHASEOUTWEARERINVENTORY_ID = ?";
		LOAD = "select " + COLUMNS + " from PHASEOUTWEARERINVENTORY where PHASEOUTWEARERINVENTORY_ID = ?";
		REMOVE = "delete from PHASEOUTWEARERINVENTORY where PHASEOUTWEARERINVENTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PHASEOUTWEARERINVENTORY where PHASEOUTWEARERINVENTORY_ID = ? for update";
	}

	@Override
	public ArrayList<PhaseOutWearerInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PhaseOutWearerInventory> al = new ArrayList<>();
		try {
			// The always-true 0=0 lets criteria be appended with a plain " and " whether or not
			// there are any.
			String sqlStatement = "select " + COLUMNS + " from PHASEOUTWEARERINVENTORY where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			sqlStatement += " order by PHASEOUTWEARERINVENTORY_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Variables are bound only when a where clause was built, because otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PhaseOutWearerInventory phaseOutWearerInventory = new PhaseOutWearerInventory(rs.getLong(1));
				readPhaseOutWearerInventory(rs, phaseOutWearerInventory);
				al.add(phaseOutWearerInventory);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PhaseOutWearerInventory phaseOutWearerInventory) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, phaseOutWearerInventory.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException with vendor code NO_DATA_FOUND and
				// an empty reason and SQLState.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPhaseOutWearerInventory(rs, phaseOutWearerInventory);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after PHASEOUTWEARERINVENTORY_ID in the order of COLUMNS.
	 */
	private void readPhaseOutWearerInventory(ResultSet rs, PhaseOutWearerInventory phaseOutWearerInventory) throws SQLException {
		// The caller has already read index 1, the ID, into the constructor; the last read uses
		// index without incrementing it.
		int index = 2;
		// The three references are built from bare IDs with no wasNull check, so a NULL column
		// would give a reference with ID 0.
		phaseOutWearerInventory.setProductConversion(new ProductConversion(rs.getLong(index++)));
		phaseOutWearerInventory.setWearerEmployment(new WearerEmployment(rs.getLong(index++)));
		phaseOutWearerInventory.setWearerInventory(new WearerInventory(rs.getLong(index++)));
		phaseOutWearerInventory.setSystemUserID(rs.getLong(index++));
		phaseOutWearerInventory.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, PhaseOutWearerInventory phaseOutWearerInventory, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "PHASEOUTWEARERINVENTORY");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown as an SQLException with the
				// resource-bundle message and the original cause.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The object carries the new ID from here on, before the insert runs.
			phaseOutWearerInventory.setID(id);
			stmt.setLong(index++, id);
		}
		// Trace for create: ID 1, conversion 2, employment 3, wearer inventory 4, user 5,
		// timestamp 6. For store, the same fields take 1 to 5 and the ID takes 6. All three
		// references must be non-null here.
		stmt.setLong(index++, phaseOutWearerInventory.getProductConversion().getID());
		stmt.setLong(index++, phaseOutWearerInventory.getWearerEmployment().getID());
		stmt.setLong(index++, phaseOutWearerInventory.getWearerInventory().getID());
		// The user and time bound here are sysUserID and the current clock, not the values held on
		// the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, phaseOutWearerInventory.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update checks the row count, where zero rows means the ID no longer exists;
		// store then returns 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PhaseOutWearerInventory phaseOutWearerInventory, long sysUserID) throws Exception {
		return createOrStore(stmt, phaseOutWearerInventory, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PhaseOutWearerInventory phaseOutWearerInventory, long sysUserID) throws Exception {
		createOrStore(stmt, phaseOutWearerInventory, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to qualified columns; any name not listed, including the
		// user and timestamp fields, throws IllegalArgumentException.
		switch (property) {
		case "id":
			return "PHASEOUTWEARERINVENTORY.PHASEOUTWEARERINVENTORY_ID";
		case "productConversion":
			return "PHASEOUTWEARERINVENTORY.PRODUCTCONVERSION_ID";
		case "wearerEmployment":
			return "PHASEOUTWEARERINVENTORY.WEAREREMPLOYMENT_ID";
		case "wearerInventory":
			return "PHASEOUTWEARERINVENTORY.WEARERINVENTORY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList<PhaseOutWearerInventory> getAllForProductConversion(long ID_Conversion) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("productConversion", 1, Long.valueOf(ID_Conversion), 9);
		return getCollection(sc);
	}

	/**
	 * @return the date the product conversion starts on, or null when there is no such conversion
	 */
	@Override
	public Date getStartDateFromProductConversion(long ID_Conversion) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// When no conversion row matches, the method falls through to null, and a STARTDATE of
			// SQL NULL also comes back as null.
			stmt = Transaction.getConnection().prepareStatement("select STARTDATE from PRODUCTCONVERSION where PRODUCTCONVERSION_ID = ?");
			stmt.setLong(1, ID_Conversion);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getDate(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * Removes the phased-out lines of the employment for the conversion, when the wearer moves to
	 * the phased-in product.
	 */
	@Override
	public void deleteWIforPhaseOutProductMoveWearer(long ID_ProductConversion, long ID_Employment) throws ServerArchipelException {
		deleteForConversionAndEmployment(ID_ProductConversion, ID_Employment);
	}

	/**
	 * Removes the phased-out lines of the employment for the conversion, when the conversion is
	 * undone.
	 */
	@Override
	public void deleteAfterUndoConversion(long ID_ProductConversion, long ID_Employment) throws ServerArchipelException {
		deleteForConversionAndEmployment(ID_ProductConversion, ID_Employment);
	}

	private void deleteForConversionAndEmployment(long ID_ProductConversion, long ID_Employment) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Removes every row for the pair; zero matching rows is not an error, because the
			// count is not checked.
			stmt = Transaction.getConnection().prepareStatement("delete from PHASEOUTWEARERINVENTORY where PRODUCTCONVERSION_ID = ? and WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, ID_ProductConversion);
			stmt.setLong(2, ID_Employment);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existsPhaseOutWearerInventory(long ID_WearerInventory) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// select 1 needs only one match: the result is true when the wearer inventory has at
			// least one phase-out row.
			stmt = Transaction.getConnection().prepareStatement("select 1 from PHASEOUTWEARERINVENTORY where WEARERINVENTORY_ID = ?");
			stmt.setLong(1, ID_WearerInventory);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}
}
