/*
 * Persists the standard inventory lines of a contract wearer function in CONTRACTSTDINVENTORY, as
 * a PDPOChild whose parent ID is that wearer function's ID. One createOrStore method fills both
 * insert and update, writing missing product, size or finishing-method references as SQL NULL and
 * reading them back as null. After each create or store hook the line's price list, if present, is
 * passed to the IPDContractDefWearInvPrice delegate, and before a line is removed its rows in
 * CONTRACTDEFWEARINVPRICE are deleted. Reads go through query, and loadAll also fetches product,
 * size and finishing-method details for each line.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractStdInventory;
import obvatia.bl.contract.ContractWearerFunction;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the standard inventory of the wearer functions of the contracts
 * (table CONTRACTSTDINVENTORY); the parent is the wearer function of the contract. The default
 * prices of a line are stored with it when they are read, and removed with it.
 */
@Repository
public final class PDContractStdInventory extends PDPOChild<ContractStdInventory> implements IPDContractStdInventory {

	/**
	 * Column order sets the positions in createOrStore and read: ID 1, wearer function 2, product
	 * 3, size 4, finishing method 5, max 6, circulating 7, changes per week 8, user 9, timestamp
	 * 10.
	 */
	private static final String COLUMNS = "CONTRACTSTDINVENTORY_ID, CONTRACTWEARERFUNCTION_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, MAXINVENTORY,"
			+ " CIRCINVENTORY, CHANGESPERWEEK, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CONTRACTSTDINVENTORY";

	/**
	 * Delegate for the line's default prices, used by storePrices and loadPrices, so it must be
	 * set before either runs.
	 */
	private IPDContractDefWearInvPrice pdContractDefWearInvPrice;

	public PDContractStdInventory() {
		// Ten placeholders; the update sets the nine other columns and takes the ID last.
		super("insert into CONTRACTSTDINVENTORY (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update CONTRACTSTDINVENTORY set CONTRACTWEARERFUNCTION_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, MAXINVENTORY = ?,"
						+ " CIRCINVENTORY = ?, CHANGESPERWEEK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTSTDINVENTORY_ID = ?",
				"delete from CONTRACTSTDINVENTORY where CONTRACTSTDINVENTORY_ID = ?");
		LOAD = SELECT + " where CONTRACTSTDINVENTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTSTDINVENTORY where CONTRACTSTDINVENTORY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Writes SQL NULL when the reference is absent or has an ID of zero or less, e.g. an unsaved
	 * product with ID 0; otherwise its ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * For a create, index 1 gets a new ID and the fields follow at 2 to 10; for a store, the
	 * fields start at 1 and the ID goes last at 10. Returns the new ID, or 0 for a store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, ContractStdInventory po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CONTRACTSTDINVENTORY");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, parentID);
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setInt(index++, po.getMaxInventory());
		stmt.setInt(index++, po.getCircInventory());
		stmt.setInt(index++, po.getChangesPerWeek());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// Only a store checks the update count; zero then means the row no longer exists.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractStdInventory po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractStdInventory po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Each create and store hook below performs the same price save.
	 */
	@Override
	protected void actionsAfterCreate(ContractStdInventory po) throws ServerArchipelException {
		storePrices(po);
	}

	@Override
	protected void actionsAfterStore(ContractStdInventory po) throws ServerArchipelException {
		storePrices(po);
	}

	@Override
	protected void actionsAfterCreatePO(ContractStdInventory po) throws ServerArchipelException {
		storePrices(po);
	}

	@Override
	protected void actionsAfterStorePO(ContractStdInventory po) throws ServerArchipelException {
		storePrices(po);
	}

	/**
	 * Does nothing when the price list is null; otherwise every price is pointed at this line and
	 * the list is passed to storeAll with the line's ID.
	 */
	private void storePrices(ContractStdInventory po) throws ServerArchipelException {
		if (po.getPrices() != null) {
			po.getPrices().forEach(price -> price.setContractStdInventory(po));
			pdContractDefWearInvPrice.storeAll(po.getID(), po.getPrices());
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractStdInventory po) throws Exception {
		// The line's prices are deleted by line ID before the line itself.
		removeRecords("CONTRACTDEFWEARINVPRICE", "CONTRACTSTDINVENTORY_ID", po.getID());
		super.remove(stmt, parentID, po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The same price deletion, for the case where only the line ID is known.
		removeRecords("CONTRACTDEFWEARINVPRICE", "CONTRACTSTDINVENTORY_ID", id);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ContractStdInventory) po).getContractWearerFunction().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		ContractStdInventory inventory = (ContractStdInventory) po;
		return "ContractStdInventory " + inventory.getID() + " (" + (inventory.getProduct() != null ? inventory.getProduct().getCode() : "") + ")";
	}

	/**
	 * Returns -1 for a NULL column, since getLong gives 0 for NULL and would hide the difference.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * References with a non-positive ID, including NULL read as -1, become null, matching setID on
	 * the write side.
	 */
	private static ContractStdInventory read(ResultSet rs, ContractStdInventory po) throws SQLException {
		po.setContractWearerFunction(new ContractWearerFunction(rs.getLong(2)));
		long id = readID(rs, 3);
		po.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, 4);
		po.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, 5);
		po.setFinishingMethod(id > 0 ? new FinishingMethod(id) : null);
		po.setMaxInventory(rs.getInt(6));
		po.setCircInventory(rs.getInt(7));
		po.setChangesPerWeek(rs.getInt(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void load(ContractStdInventory po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised as no-data-found; isLogNoDataFoundException decides whether
			// the handler logs it.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the codes and descriptions of the product, size and finishing method of the line.
	 */
	@Override
	public void loadDetails(ContractStdInventory po) throws ServerArchipelException {
		// Only references that are set are loaded, each through genericLoadInfo.
		for (PersistentObject detail : new PersistentObject[] { po.getProduct(), po.getSizeDefinition(), po.getFinishingMethod() }) {
			if (detail != null) {
				genericLoadInfo(detail);
			}
		}
	}

	@Override
	public void loadPrices(ContractStdInventory po) throws ServerArchipelException {
		// Replaces the line's price list with the rows stored for its ID.
		po.setPrices(pdContractDefWearInvPrice.loadAll(po.getID()));
	}

	private ArrayList<ContractStdInventory> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractStdInventory> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines come grouped by wearer function, in ID order within each group.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACTWEARERFUNCTION_ID, CONTRACTSTDINVENTORY_ID");
			// Positional parameters come first; criteria variables start right after them.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractStdInventory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ContractStdInventory> loadAll(long contractWearerFunctionID) throws ServerArchipelException {
		// Detail loading costs one genericLoadInfo call per set reference, e.g. 5 lines with all
		// three references set lead to 15 calls after the query.
		ArrayList<ContractStdInventory> lines = query("CONTRACTWEARERFUNCTION_ID = ?", null, contractWearerFunctionID);
		for (ContractStdInventory line : lines) {
			loadDetails(line);
		}
		return lines;
	}

	@Override
	public ArrayList<ContractStdInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are bound only when getSQLWhere produced a clause; with none, every line is
		// returned.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// product.ID maps to PRODUCT_ID, but product alone and unknown names pass through
		// unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTSTDINVENTORY_ID";
		case "contractWearerFunction":
		case "contractWearerFunction.ID":
			return "CONTRACTWEARERFUNCTION_ID";
		case "product.ID":
			return "PRODUCT_ID";
		default:
			return property;
		}
	}

	@Override
	public boolean existsPLPC(long productID, ContractStdInventory csi) throws ServerArchipelException {
		// This and the following operation are not supported here and throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("PDContractStdInventory.existsPLPC");
	}

	@Override
	public void removeContractCustomerStandardInventory(long contractID, long contractCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractStdInventory.removeContractCustomerStandardInventory");
	}
}
