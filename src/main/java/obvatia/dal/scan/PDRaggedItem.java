/*
 * Maps RaggedItem objects to RAGGEDITEM rows and answers barcode and ID lookups on them. create
 * keeps an ID the item already holds and takes one from the table's sequence only when it has
 * none. create and store bind the columns through bind, and read rebuilds references as objects
 * that hold only their IDs. Most lookups go through select, which orders by rag date with the
 * latest first, and through first, which takes the top row, so when several rows match, the most
 * recently ragged one is returned. A barcode matches either the primary or the secondary ID.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.RaggedItem;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the ragged items (table RAGGEDITEM). A ragged item keeps the ID the
 * unique item had, so links to the item find it.
 */
@Repository
public class PDRaggedItem extends PersistenceDelegate<RaggedItem> implements IPDRaggedItem {

	/**
	 * The table is aliased RI; column 1 is the ID, and 2 to 15 follow the order of bind, which
	 * read relies on.
	 */
	private static final String SELECT = "select RI.RAGGEDITEM_ID, RI.BUSINESSUNIT_ID, RI.PRIMARYID, RI.SECONDARYID, RI.PRODUCT_ID, RI.SIZEDEFINITION_ID,"
			+ " RI.FINISHINGMETHOD_ID, RI.RELATEDCUSTOMER_ID, RI.CUSTOMEROWNED, RI.RAGREASON_ID, RI.REASONCODE_ID, RI.RAGDATE, RI.INVOICEHEADER_ID,"
			+ " RI.SYSTEMUSER_ID, RI.TIMESTAMP from RAGGEDITEM RI";

	public PDRaggedItem() {
		// Fifteen placeholders: the ID, then the 14 values of bind.
		CREATE = "insert into RAGGEDITEM (RAGGEDITEM_ID, BUSINESSUNIT_ID, PRIMARYID, SECONDARYID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID,"
				+ " RELATEDCUSTOMER_ID, CUSTOMEROWNED, RAGREASON_ID, REASONCODE_ID, RAGDATE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(15) + ")";
		// The ID is the 15th parameter, the index that bind returns when it starts at 1.
		STORE = "update RAGGEDITEM set BUSINESSUNIT_ID = ?, PRIMARYID = ?, SECONDARYID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " RELATEDCUSTOMER_ID = ?, CUSTOMEROWNED = ?, RAGREASON_ID = ?, REASONCODE_ID = ?, RAGDATE = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where RAGGEDITEM_ID = ?";
		LOAD = SELECT + " where RI.RAGGEDITEM_ID = ?";
		REMOVE = "delete from RAGGEDITEM where RAGGEDITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RAGGEDITEM where RAGGEDITEM_ID = ? for update";
	}

	/**
	 * Stores the item under the ID it has (that of the unique item it was); a new one without an ID
	 * gets the next of the sequence.
	 */
	@Override
	public long create(PreparedStatement stmt, RaggedItem po, long sysUserID) throws Exception {
		// Only an ID of 0 or less is replaced; for example, an item holding ID 4711 is inserted as
		// 4711, and no sequence value is used.
		if (po.getID() <= 0) {
			po.setID(getTableNextID(Transaction.getConnection(), "RAGGEDITEM"));
		}
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RaggedItem po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 14 columns after the ID, starting at index, and returns the next index. References
	 * go through setID, so a null reference, or one with an ID of 0 or less, becomes NULL. The
	 * flag is written as Y or N, and the user and current time stamp every write.
	 */
	private static int bind(PreparedStatement stmt, int index, RaggedItem po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setString(index++, po.getPrimaryID());
		stmt.setString(index++, po.getSecondaryID());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		setID(stmt, index++, po.getRelatedCustomer());
		stmt.setString(index++, po.isCustomerOwned() ? "Y" : "N");
		setID(stmt, index++, po.getRagReason());
		setID(stmt, index++, po.getReasonCode());
		stmt.setTimestamp(index++, po.getRagDate());
		// An invoice header ID of 0, which read gives for NULL, is written back as NULL.
		if (po.getInvoiceHeaderID() > 0) {
			stmt.setLong(index++, po.getInvoiceHeaderID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of the referenced object, or NULL when there is none or its ID is 0 or less.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RaggedItem po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static RaggedItem read(ResultSet rs, RaggedItem po) throws SQLException {
		// wasNull refers to the last column read, so each ID is read into a local and checked
		// right after its own getLong. A NULL column gives a null reference; any other value gives
		// an object holding just that ID.
		long id = rs.getLong(2);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		po.setPrimaryID(rs.getString(3));
		po.setSecondaryID(rs.getString(4));
		id = rs.getLong(5);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(6);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(7);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		id = rs.getLong(8);
		po.setRelatedCustomer(rs.wasNull() ? null : new Customer(id));
		po.setCustomerOwned("Y".equals(rs.getString(9)));
		id = rs.getLong(10);
		po.setRagReason(rs.wasNull() ? null : new RagReason(id));
		id = rs.getLong(11);
		po.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		po.setRagDate(rs.getTimestamp(12));
		// The invoice header stays an ID, and NULL reads as 0.
		po.setInvoiceHeaderID(rs.getLong(13));
		po.setSystemUserID(rs.getLong(14));
		po.setTimestamp(rs.getTimestamp(15));
		return po;
	}

	/**
	 * The ragged items that the where clause (values bound first) and then sc select.
	 */
	private ArrayList<RaggedItem> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<RaggedItem> result = new ArrayList<>();
		// The criteria are turned into SQL once and bound after the fixed values.
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The condition where 0 = 0 lets the fixed where and the criteria each be added with
			// and; rows come latest rag date first, then lowest ID among equal dates.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where 0 = 0" + (where != null ? " and " + where : "")
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by RI.RAGDATE desc, RI.RAGGEDITEM_ID");
			// Fixed values fill placeholders 1 to n, and the criteria bind from n + 1, so their
			// conditions must come after where in the SQL.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sqlWhere != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new RaggedItem(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private RaggedItem first(String where, Object... values) throws ServerArchipelException {
		// Runs the full query and keeps the first row, the one with the latest rag date; returns
		// null when nothing matches.
		ArrayList<RaggedItem> items = select(where, null, values);
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public ArrayList<RaggedItem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "primaryID":
			return "RI.PRIMARYID";
		case "secondaryID":
			return "RI.SECONDARYID";
		case "businessUnit":
			return "RI.BUSINESSUNIT_ID";
		case "relatedCustomer":
			return "RI.RELATEDCUSTOMER_ID";
		case "product":
			return "RI.PRODUCT_ID";
		case "ragDate":
			return "RI.RAGDATE";
		default:
			return property;
		}
	}

	/**
	 * The ID of the ragged item with the barcode as primary or secondary ID, -1 for none.
	 */
	@Override
	public long getUniqueItemID(String barcode) throws ServerArchipelException {
		// The barcode is bound twice, once for each ID column. Returns the ragged item's own ID,
		// the latest by rag date if several match.
		RaggedItem item = first("(RI.PRIMARYID = ? or RI.SECONDARYID = ?)", barcode, barcode);
		return item != null ? item.getID() : -1;
	}

	@Override
	public RaggedItem getRaggedItem(String scannedBarcode, long currentBusinessUnitId) throws ServerArchipelException {
		// Restricted to one business unit; of several matches, the most recently ragged is
		// returned.
		return first("(RI.PRIMARYID = ? or RI.SECONDARYID = ?) and RI.BUSINESSUNIT_ID = ?", scannedBarcode, scannedBarcode, currentBusinessUnitId);
	}

	@Override
	public RaggedItem getRaggedItemForCustomer(String scannedBarcode, long currentCustomerId) throws ServerArchipelException {
		// Same as getRaggedItem, but restricted to the related customer instead of a business
		// unit.
		return first("(RI.PRIMARYID = ? or RI.SECONDARYID = ?) and RI.RELATEDCUSTOMER_ID = ?", scannedBarcode, scannedBarcode, currentCustomerId);
	}

	@Override
	public boolean isCurrentBusinessUnitForRaggedItem(String scannedBarcode) throws ServerArchipelException {
		// Checks against the business unit that getSession reports as current; true only if an
		// item with the barcode is ragged there.
		return getRaggedItem(scannedBarcode, getSession().getCurrentBusinessUnit().getID()) != null;
	}

	@Override
	public long getFinishingMethodForRagged(long uniqueItemId) throws ServerArchipelException {
		RaggedItem item = first("RI.RAGGEDITEM_ID = ?", uniqueItemId);
		// Returns -1 when no item has the ID or when the item has no finishing method.
		return item != null && item.getFinishingMethod() != null ? item.getFinishingMethod().getID() : -1;
	}

	@Override
	public ArrayList<RaggedItem> getRaggedItemsPerFabricCharge(long fabricChargeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRaggedItemsPerFabricCharge");
	}

	@Override
	public boolean isRaggedItem(long uniqueItemId) throws ServerArchipelException {
		// True when a ragged row exists with this ID; the whole row is still read to decide.
		return first("RI.RAGGEDITEM_ID = ?", uniqueItemId) != null;
	}

	@Override
	public long getRaggedItemIDbySecondaryIDIfExists(String secondaryId) throws ServerArchipelException {
		RaggedItem item = first("RI.SECONDARYID = ?", secondaryId);
		return item != null ? item.getID() : -1;
	}

	@Override
	public long getProduct(long raggedItemID) throws ServerArchipelException {
		RaggedItem item = first("RI.RAGGEDITEM_ID = ?", raggedItemID);
		// Returns -1 when no item has the ID or when the item has no product; getSizeDefinition
		// follows the same pattern.
		return item != null && item.getProduct() != null ? item.getProduct().getID() : -1;
	}

	@Override
	public long getSizeDefinition(long raggedItemID) throws ServerArchipelException {
		RaggedItem item = first("RI.RAGGEDITEM_ID = ?", raggedItemID);
		return item != null && item.getSizeDefinition() != null ? item.getSizeDefinition().getID() : -1;
	}

	@Override
	public long getRaggedItemIDByCode(String code) throws ServerArchipelException {
		// Matches the primary ID only, unlike the barcode lookups, which also try the secondary
		// ID.
		RaggedItem item = first("RI.PRIMARYID = ?", code);
		return item != null ? item.getID() : -1;
	}

	/**
	 * The code and description of the business unit of the ragged item with the barcode, or null.
	 */
	@Override
	public String getBusinessUnitInformationForRaggedItem(String scannedBarcode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join leaves out items without a business unit. There is no order by, so
			// when several items match, which row is returned is not fixed.
			stmt = Transaction.getConnection().prepareStatement("select BU.CODE, BU.DESCRIPTION from RAGGEDITEM RI join BUSINESSUNIT BU"
					+ " on BU.BUSINESSUNIT_ID = RI.BUSINESSUNIT_ID where RI.PRIMARYID = ? or RI.SECONDARYID = ?");
			stmt.setString(1, scannedBarcode);
			stmt.setString(2, scannedBarcode);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Code and description are joined by a space; a NULL column appears as the text
				// null.
				return rs.getString(1) + " " + rs.getString(2);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Returns null when nothing matches, and also if the handler returns after a failure.
		return null;
	}
}
