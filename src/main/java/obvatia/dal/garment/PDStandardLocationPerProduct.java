/*
 * Keeps STANDARDLOCATIONPERPRODUCT rows, the standard locations of products on stock room
 * locations, in step with StandardLocationPerProduct objects, with the stock room location as the
 * parent. create and store bind parameters in COLUMNS order, and every select reads rows back
 * through readRow. The per-size rows go through pdStandardLocationPerSize: they are passed to
 * storeAll after each create or store hook, and they are removed before the definition itself.
 * isStandardLocation answers whether a location may take stock of a product, size, grade and
 * owner, using every matching definition in the location's whole stock room.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StandardLocationPerProduct;
import obvatia.bl.garment.StandardLocationPerSize;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the standard locations of the products (STANDARDLOCATIONPERPRODUCT) on the stock room locations;
 * the sizes of a definition per size are stored with it by PDStandardLocationPerSize.
 */
@Repository
public class PDStandardLocationPerProduct extends PDPOChild<StandardLocationPerProduct> implements IPDStandardLocationPerProduct {

	/**
	 * The column order is shared by the insert placeholders and the bind and readRow indexes;
	 * CUSTOMEROWNED, DEFINEPERSIZE and ACTIVE hold 'Y' or 'N'.
	 */
	private static final String COLUMNS = "STANDARDLOCATIONPERPRODUCT_ID, STOCKROOMLOCATION_ID, PRODUCT_ID, QUALITYGRADE_ID, CUSTOMER_ID,"
			+ " CUSTOMEROWNED, DEFINEPERSIZE, ACTIVE, STANDARDTRUCKLOAD, SYSTEMUSER_ID, TIMESTAMP";

	public PDStandardLocationPerProduct() {
		// The update lists the non-key columns in COLUMNS order with the key last, so bind serves
		// both the insert (from index 2) and the update (from index 1).
		super("insert into STANDARDLOCATIONPERPRODUCT (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update STANDARDLOCATIONPERPRODUCT set STOCKROOMLOCATION_ID = ?, PRODUCT_ID = ?, QUALITYGRADE_ID = ?, CUSTOMER_ID = ?,"
				+ " CUSTOMEROWNED = ?, DEFINEPERSIZE = ?, ACTIVE = ?, STANDARDTRUCKLOAD = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where STANDARDLOCATIONPERPRODUCT_ID = ?",
				"delete from STANDARDLOCATIONPERPRODUCT where STANDARDLOCATIONPERPRODUCT_ID = ?");
		LOAD = "select " + COLUMNS + " from STANDARDLOCATIONPERPRODUCT where STANDARDLOCATIONPERPRODUCT_ID = ?";
		// The for update clause locks the row for the rest of the transaction while its last user
		// and change time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STANDARDLOCATIONPERPRODUCT where STANDARDLOCATIONPERPRODUCT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StandardLocationPerProduct standardLocation, long sysUserID) throws Exception {
		// The key comes from getTableNextID and is set on the object before binding, so the caller
		// and the size rows see the new ID.
		long id = getTableNextID(Transaction.getConnection(), "STANDARDLOCATIONPERPRODUCT");
		standardLocation.setID(id);
		// Only a positive parentID replaces the stock room location; otherwise the object's own
		// location, or NULL, is written.
		if (parentID > 0) {
			standardLocation.setStockRoomLocation(new StockRoomLocation(parentID));
		}
		int index = 1;
		stmt.setLong(index++, id);
		// bind fills parameters 2 to 11 after the key.
		bind(stmt, index, standardLocation, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StandardLocationPerProduct standardLocation, long sysUserID) throws Exception {
		if (parentID > 0) {
			standardLocation.setStockRoomLocation(new StockRoomLocation(parentID));
		}
		// bind fills parameters 1 to 10 and returns 11, the key's position in the where clause.
		int index = bind(stmt, 1, standardLocation, sysUserID);
		stmt.setLong(index, standardLocation.getID());
		// Zero updated rows means no row has this ID; this is reported as an SQLException carrying
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, StandardLocationPerProduct standardLocation, long sysUserID) throws SQLException {
		// Each reference is bound as its ID, or as a NUMERIC NULL when unset, which readRow turns
		// back into null.
		if (standardLocation.getStockRoomLocation() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, standardLocation.getStockRoomLocation().getID());
		}
		if (standardLocation.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, standardLocation.getProduct().getID());
		}
		if (standardLocation.getQualityGrade() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, standardLocation.getQualityGrade().getID());
		}
		if (standardLocation.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, standardLocation.getCustomer().getID());
		}
		// The three flags are written as 'Y' or 'N'; readRow reads every value but 'Y' as false.
		stmt.setString(index++, standardLocation.isCustomerOwned() ? "Y" : "N");
		stmt.setString(index++, standardLocation.isDefinePerSize() ? "Y" : "N");
		stmt.setString(index++, standardLocation.isActive() ? "Y" : "N");
		stmt.setInt(index++, standardLocation.getStandardTruckLoad());
		stmt.setLong(index++, sysUserID);
		// The change time is the current server clock; the object's own timestamp is not changed
		// by bind.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, standardLocation.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with NO_DATA_FOUND, handed to
			// ExceptionHandlerServer.handle with any other SQL error.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, standardLocation);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<StandardLocationPerProduct> loadAll(long parentID) throws ServerArchipelException {
		// Reads the definitions on one stock room location, ordered by product and then ID.
		return select("select " + COLUMNS + " from STANDARDLOCATIONPERPRODUCT where STOCKROOMLOCATION_ID = ? order by PRODUCT_ID, STANDARDLOCATIONPERPRODUCT_ID", parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StandardLocationPerProduct standardLocation = (StandardLocationPerProduct) po;
		// -1 stands for a definition without a stock room location; getErrorMessage prints it.
		return standardLocation.getStockRoomLocation() != null ? standardLocation.getStockRoomLocation().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Standard location per product " + po.getID() + " of stock room location " + getParentID(po);
	}

	@Override
	public ArrayList<StandardLocationPerProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardLocationPerProduct> result = new ArrayList<>();
		try {
			// 0=0 lets the criteria clause be appended with " and " whether or not one follows.
			String sqlStatement = "select " + COLUMNS + " from STANDARDLOCATIONPERPRODUCT where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by PRODUCT_ID, STANDARDLOCATIONPERPRODUCT_ID");
			// Variables are bound only when a criteria clause was added.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StandardLocationPerProduct standardLocation = new StandardLocationPerProduct();
				readRow(rs, standardLocation);
				result.add(standardLocation);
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
	private ArrayList<StandardLocationPerProduct> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardLocationPerProduct> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Binds the long parameters at positions 1 to n in order; the SQL must have exactly
			// that many placeholders.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StandardLocationPerProduct standardLocation = new StandardLocationPerProduct();
				readRow(rs, standardLocation);
				result.add(standardLocation);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills standardLocation from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, StandardLocationPerProduct standardLocation) throws SQLException {
		int index = 1;
		standardLocation.setID(rs.getLong(index++));
		long stockRoomLocationID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull is checked right after each reference read to
		// tell NULL from ID 0.
		standardLocation.setStockRoomLocation(rs.wasNull() ? null : new StockRoomLocation(stockRoomLocationID));
		long productID = rs.getLong(index++);
		standardLocation.setProduct(rs.wasNull() ? null : new Product(productID));
		long qualityGradeID = rs.getLong(index++);
		standardLocation.setQualityGrade(rs.wasNull() ? null : new QualityGrade(qualityGradeID));
		long customerID = rs.getLong(index++);
		standardLocation.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		standardLocation.setCustomerOwned("Y".equals(rs.getString(index++)));
		standardLocation.setDefinePerSize("Y".equals(rs.getString(index++)));
		standardLocation.setActive("Y".equals(rs.getString(index++)));
		standardLocation.setStandardTruckLoad(rs.getInt(index++));
		standardLocation.setSystemUserID(rs.getLong(index++));
		standardLocation.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other name, including the system user and timestamp,
		// throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "STANDARDLOCATIONPERPRODUCT_ID";
		case "stockRoomLocation":
			return "STOCKROOMLOCATION_ID";
		case "product":
			return "PRODUCT_ID";
		case "qualityGrade":
			return "QUALITYGRADE_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "customerOwned":
			return "CUSTOMEROWNED";
		case "definePerSize":
			return "DEFINEPERSIZE";
		case "active":
			return "ACTIVE";
		case "standardTruckLoad":
			return "STANDARDTRUCKLOAD";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Delegate for the STANDARDLOCATIONPERSIZE rows, keyed by the STANDARDLOCATIONPERPRODUCT_ID;
	 * used by storeSizes, remove, actionsBeforeRemovePO and loadDetails.
	 */
	private IPDStandardLocationPerSize pdStandardLocationPerSize;

	/**
	 * Stores the sizes of a definition per size with it.
	 */
	@Override
	protected void actionsAfterCreate(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		// Each of the four create and store hooks runs the same storeSizes, so the size rows
		// follow whichever hook is used.
		storeSizes(standardLocation);
	}

	@Override
	protected void actionsAfterStore(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		storeSizes(standardLocation);
	}

	@Override
	protected void actionsAfterCreatePO(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		storeSizes(standardLocation);
	}

	@Override
	protected void actionsAfterStorePO(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		storeSizes(standardLocation);
	}

	private void storeSizes(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		// A null size list skips storeAll altogether; otherwise storeAll gets this ID with the
		// object's sizes when it is defined per size, or an empty list when it is not.
		if (standardLocation.getStandardLocationPerSizes() != null) {
			pdStandardLocationPerSize.storeAll(standardLocation.getID(),
					standardLocation.isDefinePerSize() ? standardLocation.getStandardLocationPerSizes() : new ArrayList<StandardLocationPerSize>());
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The size rows of the ID are removed before the definition row.
		pdStandardLocationPerSize.removeAll(id);
	}

	/**
	 * Removes the sizes of the definition before the definition.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, StandardLocationPerProduct standardLocation) throws Exception {
		// The size rows go first and the definition second, so no size row is left pointing at a
		// deleted definition.
		pdStandardLocationPerSize.removeAll(standardLocation.getID());
		super.remove(stmt, parentID, standardLocation);
	}

	@Override
	public void loadDetails(StandardLocationPerProduct standardLocation) throws ServerArchipelException {
		// Sizes are read only here, by the definition's ID; load and the selects leave the size
		// list untouched.
		standardLocation.setStandardLocationPerSizes(pdStandardLocationPerSize.loadAll(standardLocation.getID()));
	}

	/**
	 * Whether the location may take the unique item as a standard location: called with the
	 * location, whether the stock is customer related, the related customer, whether the stock is
	 * customer owned, whether it is general stock, the item and the quality grade it gets (null:
	 * any grade).
	 *
	 * @see #isLocationDefinedAsStandardAndActive(long, boolean, long, boolean, boolean, long, long,
	 *      QualityGrade, long, boolean)
	 */
	@Override
	public boolean isLocationDefinedAsStandardAndActive(long locationID, boolean customerRelatedStock, long relatedCustomerID,
			boolean customerOwnedStock, boolean generalStock, UniqueItem uniqueItem, QualityGrade qualityGrade) throws ServerArchipelException {
		// The customer applies only to non-general, customer-related stock with a positive
		// customer: general false, related true, customer 42, owned true gives customer 42 and
		// 'Y'; general true, or customer 0, gives -1 and 'N'.
		boolean forCustomer = !generalStock && customerRelatedStock && relatedCustomerID > 0;
		// The item, its product and its size definition must be set.
		return isStandardLocation(locationID, uniqueItem.getProduct().getID(), uniqueItem.getSizeDefinition().getID(), qualityGrade,
				forCustomer ? relatedCustomerID : -1, forCustomer && customerOwnedStock);
	}

	/**
	 * Whether the location may take the non unique stock of a stock definition as a standard
	 * location: called with the location, the stock type selected (customer related, its customer,
	 * customer owned, general stock), the product and size, the quality grade it gets (null: any
	 * grade), and the customer (-1 for none) and ownership of the stock definition. Stock moved to
	 * general stock is checked as general stock, other stock as the stock of its definition.
	 * <p>
	 * A location is a standard location when an active standard location of the product is defined
	 * on it for the grade (or any grade), for the same stock (the customer and whether customer
	 * owned, or general stock) and, when defined per size, for the size. When no such definition
	 * exists in the stock room of the location, the product has no standard location there and any
	 * location is taken.
	 */
	@Override
	public boolean isLocationDefinedAsStandardAndActive(long locationID, boolean customerRelatedStock, long relatedCustomerID,
			boolean customerOwnedStock, boolean generalStock, long productID, long sizeID, QualityGrade qualityGrade, long stockCustomerID,
			boolean stockCustomerOwned) throws ServerArchipelException {
		// This overload takes the customer and ownership from the stock definition, not from
		// relatedCustomerID: general false, stockCustomerID 7 and owned true gives 7 and 'Y';
		// general true gives -1 and 'N'. customerRelatedStock, relatedCustomerID and
		// customerOwnedStock are not used here.
		boolean forCustomer = !generalStock && stockCustomerID > 0;
		return isStandardLocation(locationID, productID, sizeID, qualityGrade, forCustomer ? stockCustomerID : -1, forCustomer && stockCustomerOwned);
	}

	/**
	 * Looks at every matching definition in the whole stock room of the location, not only on the
	 * location itself.
	 */
	private boolean isStandardLocation(long locationID, long productID, long sizeID, QualityGrade qualityGrade, long customerID, boolean customerOwned)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A NULL ACTIVE counts as active and a NULL CUSTOMEROWNED as 'N'; a NULL grade matches
			// any grade, and the grade test is dropped when no grade is given; a customer of -1
			// matches only definitions without a customer; a definition not per size matches any
			// size, one per size needs a size row for sizeID.
			stmt = Transaction.getConnection().prepareStatement("select SLPP.STOCKROOMLOCATION_ID"
					+ " from STANDARDLOCATIONPERPRODUCT SLPP, STOCKROOMLOCATION SL, STOCKROOMLOCATION SLTO"
					+ " where SLTO.STOCKROOMLOCATION_ID = ? and SL.STOCKROOM_ID = SLTO.STOCKROOM_ID"
					+ " and SLPP.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID and SLPP.PRODUCT_ID = ? and nvl(SLPP.ACTIVE, 'Y') = 'Y'"
					+ (qualityGrade != null ? " and (SLPP.QUALITYGRADE_ID is null or SLPP.QUALITYGRADE_ID = ?)" : "")
					+ " and nvl(SLPP.CUSTOMER_ID, -1) = ? and nvl(SLPP.CUSTOMEROWNED, 'N') = ?"
					+ " and (nvl(SLPP.DEFINEPERSIZE, 'N') = 'N' or exists (select 1 from STANDARDLOCATIONPERSIZE SLPS"
					+ " where SLPS.STANDARDLOCATIONPERPRODUCT_ID = SLPP.STANDARDLOCATIONPERPRODUCT_ID and SLPS.SIZEDEFINITION_ID = ?))");
			// Binding must follow the placeholders, and the grade one exists only with a grade:
			// six parameters with it, five without.
			int index = 1;
			stmt.setLong(index++, locationID);
			stmt.setLong(index++, productID);
			if (qualityGrade != null) {
				stmt.setLong(index++, qualityGrade.getID());
			}
			stmt.setLong(index++, customerID);
			stmt.setString(index++, customerOwned ? "Y" : "N");
			stmt.setLong(index++, sizeID);
			rs = stmt.executeQuery();
			boolean defined = false;
			// The first row on the asked location returns true; rows on other locations only mark
			// that the product has a standard location in this stock room. With matches on
			// locations 11 and 12, location 12 gives true and 13 false; with no match at all, any
			// location gives true.
			while (rs.next()) {
				if (rs.getLong(1) == locationID) {
					return true;
				}
				defined = true;
			}
			return !defined;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// When handle returns after an SQL error, the location is not taken as standard.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isLocationDefinedAsStandard(StockQuantity allocatedToStockQuant) throws ServerArchipelException {
		throw new UnsupportedOperationException("isLocationDefinedAsStandard");
	}

	@Override
	public ArrayList getAllForPlantAndProduct(long plantId, long[] longArray) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForPlantAndProduct");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean deep, long sessionStandardLocationPerProductId, boolean loadOnLooseLocationLevels)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection for the standard locations dialog");
	}

	@Override
	public boolean isCustomerRelatedOrCustomerOwned(String locationPar, String customerCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCustomerRelatedOrCustomerOwned");
	}

	@Override
	public boolean isProductFromCustomerOwnedLocation(long productId, long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isProductFromCustomerOwnedLocation");
	}

	@Override
	public boolean isCustomerRelatedOrCustomerOwnedForBUCode(String locationPar, String stockRoom) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCustomerRelatedOrCustomerOwnedForBUCode");
	}
}
