/*
 * Maps STANDARDINVENTORY rows to StandardInventory objects and back, always over the connection of
 * the current Transaction. The constructor passes the insert, update and delete statements to
 * PDPOChild and sets the load, remove-all and lock statements. create and store fill their
 * statements through bind, whose parameter order follows COLUMNS after the key. load,
 * getCollection and the select helper read rows back through readRow in the same column order. The
 * wearer function is the parent: a positive parentID given to create or store overrides the
 * object's wearer function, and getParentID reads it back.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.StandardInventoryDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the standard inventories of the wearer functions (STANDARDINVENTORY).
 */
@Repository
public class PDStandardInventory extends PDPOChild<StandardInventory> implements IPDStandardInventory {

	/**
	 * The column order is shared by the insert placeholders, the bind and readRow indexes and
	 * prefixed; a column added here must be added in the same position in all of them and in the
	 * getParams(11) count.
	 */
	private static final String COLUMNS = "STANDARDINVENTORY_ID, WEARERFUNCTION_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID,"
			+ " MAXINVENTORY, CIRCINVENTORY, CHANGESPERWEEK, OBSOLETE, SYSTEMUSER_ID, TIMESTAMP";

	public PDStandardInventory() {
		// The update lists the same columns as COLUMNS minus the key, in the same order, with the
		// key last, so one bind serves both the insert (from index 2) and the update (from index
		// 1, with the key bound at 11).
		super("insert into STANDARDINVENTORY (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update STANDARDINVENTORY set WEARERFUNCTION_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " MAXINVENTORY = ?, CIRCINVENTORY = ?, CHANGESPERWEEK = ?, OBSOLETE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where STANDARDINVENTORY_ID = ?",
				"delete from STANDARDINVENTORY where STANDARDINVENTORY_ID = ?");
		// LOAD reads one row by key; REMOVE_ALL deletes every inventory of one wearer function.
		LOAD = "select " + COLUMNS + " from STANDARDINVENTORY where STANDARDINVENTORY_ID = ?";
		REMOVE_ALL = "delete from STANDARDINVENTORY where WEARERFUNCTION_ID = ?";
		// The for update clause locks the row for the rest of the transaction while its last user
		// and change time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STANDARDINVENTORY where STANDARDINVENTORY_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StandardInventory inventory, long sysUserID) throws Exception {
		// The key is taken from getTableNextID on the transaction's connection and written into
		// the object before binding, so the caller sees the new ID.
		long id = getTableNextID(Transaction.getConnection(), "STANDARDINVENTORY");
		inventory.setID(id);
		// Only a positive parentID replaces the wearer function; with 0 or -1 the object keeps the
		// one it has, and a null one is written as NULL.
		if (parentID > 0) {
			inventory.setWearerFunction(new WearerFunction(parentID));
		}
		int index = 1;
		stmt.setLong(index++, id);
		// bind fills parameters 2 to 11; the index it returns is not needed because the insert has
		// exactly 11 placeholders.
		bind(stmt, index, inventory, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StandardInventory inventory, long sysUserID) throws Exception {
		if (parentID > 0) {
			inventory.setWearerFunction(new WearerFunction(parentID));
		}
		// bind fills parameters 1 to 10 and returns 11, the position of the key in the where
		// clause.
		int index = bind(stmt, 1, inventory, sysUserID);
		stmt.setLong(index, inventory.getID());
		// Zero updated rows means no row has this ID; this is reported as an SQLException carrying
		// the NO_DATA_FOUND code of ExceptionHandlerServer.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, StandardInventory inventory, long sysUserID) throws SQLException {
		// Each reference is bound as its ID, or as a NUMERIC NULL when unset; readRow turns the
		// NULL back into null through wasNull.
		if (inventory.getWearerFunction() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, inventory.getWearerFunction().getID());
		}
		if (inventory.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, inventory.getProduct().getID());
		}
		if (inventory.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, inventory.getSizeDefinition().getID());
		}
		if (inventory.getFinishingMethod() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, inventory.getFinishingMethod().getID());
		}
		// The three counts are bound as ints in the order MAXINVENTORY, CIRCINVENTORY,
		// CHANGESPERWEEK, matching the update statement.
		stmt.setInt(index++, inventory.getMaxInventory());
		stmt.setInt(index++, inventory.getCircInventory());
		stmt.setInt(index++, inventory.getChangesPerWeek());
		// Obsolete is written as 'Y' or 'N'; readRow treats every other value, NULL included, as
		// not obsolete.
		stmt.setString(index++, inventory.isObsolete() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The change time is the current server clock, not a value from the object; the object's
		// own timestamp is not changed by bind.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(StandardInventory inventory) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The statement and result set are closed in finally, while the connection stays open
			// for the transaction.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, inventory.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with NO_DATA_FOUND and is passed to
			// ExceptionHandlerServer.handle like any other SQL error.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, inventory);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<StandardInventory> loadAll(long parentID) throws ServerArchipelException {
		// Reads the inventories of one wearer function, ordered by product, size and then ID so
		// the order is stable.
		return select("select " + COLUMNS + " from STANDARDINVENTORY where WEARERFUNCTION_ID = ? order by PRODUCT_ID, SIZEDEFINITION_ID, STANDARDINVENTORY_ID", parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StandardInventory inventory = (StandardInventory) po;
		// -1 stands for an inventory without a wearer function; getErrorMessage prints it as is.
		return inventory.getWearerFunction() != null ? inventory.getWearerFunction().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Standard inventory " + po.getID() + " of wearer function " + getParentID(po);
	}

	@Override
	public ArrayList<StandardInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardInventory> result = new ArrayList<>();
		try {
			// The constant condition 0=0 lets the criteria clause be appended with " and " whether
			// or not one follows.
			String sqlStatement = "select " + COLUMNS + " from STANDARDINVENTORY where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by PRODUCT_ID, SIZEDEFINITION_ID, STANDARDINVENTORY_ID");
			// Variables are bound only when getSQLWhere returned a clause; without one the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StandardInventory inventory = new StandardInventory();
				readRow(rs, inventory);
				result.add(inventory);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Runs a select of COLUMNS with the given long parameters and reads its rows.
	 */
	private ArrayList<StandardInventory> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardInventory> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// The parameters are bound as longs at positions 1 to n in the order given, so the SQL
			// must have exactly that many placeholders.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StandardInventory inventory = new StandardInventory();
				readRow(rs, inventory);
				result.add(inventory);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills inventory from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, StandardInventory inventory) throws SQLException {
		int index = 1;
		inventory.setID(rs.getLong(index++));
		long wearerFunctionID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull is checked right after each reference read,
		// before the next get, to tell a NULL from ID 0.
		inventory.setWearerFunction(rs.wasNull() ? null : new WearerFunction(wearerFunctionID));
		long productID = rs.getLong(index++);
		inventory.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		inventory.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		long finishingMethodID = rs.getLong(index++);
		inventory.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
		inventory.setMaxInventory(rs.getInt(index++));
		inventory.setCircInventory(rs.getInt(index++));
		inventory.setChangesPerWeek(rs.getInt(index++));
		inventory.setObsolete("Y".equals(rs.getString(index++)));
		inventory.setSystemUserID(rs.getLong(index++));
		inventory.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other name, including the system user and timestamp,
		// throws IllegalArgumentException, and a null name throws NullPointerException from the
		// string switch.
		switch (property) {
		case "ID":
			return "STANDARDINVENTORY_ID";
		case "wearerFunction":
			return "WEARERFUNCTION_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "maxInventory":
			return "MAXINVENTORY";
		case "circInventory":
			return "CIRCINVENTORY";
		case "changesPerWeek":
			return "CHANGESPERWEEK";
		case "obsolete":
			return "OBSOLETE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the standard inventories of the wearer functions of the customers of the plant
	 */
	@Override
	public ArrayList getStdInventories(long plantId) throws ServerArchipelException {
		// Same query as loadAll(plantId, false), so obsolete inventories are left out.
		return loadAll(plantId, false);
	}

	/**
	 * @return the standard inventories of the wearer functions of the customers of the plant, the
	 *         obsolete ones only when inclusiveObsoleteValue
	 */
	@Override
	public ArrayList loadAll(long plantId, boolean inclusiveObsoleteValue) throws ServerArchipelException {
		// Joins inventory to wearer function, wearer function to customer and customer to its
		// default business unit, whose plant must match; the SI prefix keeps the columns
		// unambiguous across the four tables while readRow still reads them in COLUMNS order.
		return select("select " + prefixed("SI") + " from STANDARDINVENTORY SI, WEARERFUNCTION WF, CUSTOMER C, BUSINESSUNIT BU"
				+ " where WF.WEARERFUNCTION_ID = SI.WEARERFUNCTION_ID and C.CUSTOMER_ID = WF.CUSTOMER_ID"
				+ " and BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID and BU.PLANT_ID = ?"
				+ (inclusiveObsoleteValue ? "" : " and nvl(SI.OBSOLETE, 'N') = 'N'") + " order by SI.WEARERFUNCTION_ID, SI.PRODUCT_ID, SI.SIZEDEFINITION_ID",
				plantId);
	}

	/**
	 * @return the standard inventories of the plant that are not obsolete, for the first upload to
	 *         the garment dispensers
	 */
	@Override
	public List<StandardInventory> getStdInventoriesForInitialUpload(long plantId) throws ServerArchipelException {
		// Same result as getStdInventories: the plant's inventories that are not obsolete.
		return loadAll(plantId, false);
	}

	/**
	 * The criteria select the standard inventories; with deep their product, size and finishing
	 * method are loaded too.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean deep) throws ServerArchipelException {
		// getCollection(sc) leaves each reference as an object holding only its ID; with deep,
		// genericLoadInfo is called on those same objects, one call per reference.
		ArrayList<StandardInventory> inventories = getCollection(sc);
		if (deep) {
			for (StandardInventory inventory : inventories) {
				genericLoadInfo(inventory.getProduct());
				// Size definition and finishing method may be NULL in the row and are loaded only
				// when set.
				if (inventory.getSizeDefinition() != null) {
					genericLoadInfo(inventory.getSizeDefinition());
				}
				if (inventory.getFinishingMethod() != null) {
					genericLoadInfo(inventory.getFinishingMethod());
				}
			}
		}
		return inventories;
	}

	private static String prefixed(String alias) {
		// Puts the alias before the first column and after every ", " separator; with "SI" the
		// list becomes "SI.STANDARDINVENTORY_ID, SI.WEARERFUNCTION_ID, ...", which relies on
		// COLUMNS separating every column by exactly a comma and one space.
		return alias + "." + COLUMNS.replace(", ", ", " + alias + ".");
	}

	@Override
	public ArrayList getStdInventoryWFTotal(long standardInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStdInventoryWFTotal");
	}

	@Override
	public long getStdInventoryForReport(Date prodDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStdInventoryForReport");
	}

	@Override
	public void createGDTransactionsForWearerFunction(StandardInventory stdInventory, long userId, String wearerFunction, int itemIncOrDecr)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsForWearerFunction");
	}

	@Override
	public EmblemTemplate getEmblemTemplate(long customerId, long garmentSizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmblemTemplate");
	}

	@Override
	public void createGDTransactionsForWearerFunctionUNIMAT(long userId, String wearerFunction, long garmentSizeId, int itemIncOrDecr,
			StandardInventory dtoStdInventory) throws ServerArchipelException {
		throw new UnsupportedOperationException("createGDTransactionsForWearerFunctionUNIMAT");
	}

	@Override
	public List<StandardInventoryDTO> getAllStandardInventoryForRA(List<Long> standardInventoryListIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStandardInventoryForRA");
	}
}
