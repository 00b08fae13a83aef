/*
 * Maps average purchase price valuation records between StockValueAvgpp objects and the
 * STOCKVALUEAVGPP table. One COLUMNS list drives the insert, the load and the collection query, so
 * read and bind follow its order: read fills columns 2 to 26 and bind fills the 25 columns after
 * the ID. setID writes each optional link as its ID or SQL NULL. create and store take the user
 * and current time from the arguments and the clock, and store reports a missing row through an
 * SQLException with NO_DATA_FOUND.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.garment.StockValueAvgpp;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the records of the average purchase price valuation (table
 * STOCKVALUEAVGPP).
 */
@Repository
public final class PDStockValueAvgpp extends PersistenceDelegate<StockValueAvgpp> implements IPDStockValueAvgpp {

	/**
	 * Twenty-six columns with the ID first; read, bind, CREATE and getParams(26) all rely on this
	 * order and count.
	 */
	private static final String COLUMNS = "SVA.STOCKVALUEAVGPP_ID, SVA.PRODUCT_LINK_ID, SVA.SIZEDEFINITION_LINK_ID, SVA.QUALITYGRADE_ID, SVA.CUSTOMER_LINK_ID,"
			+ " SVA.CUSTOMEROWNED, SVA.TRANSACTIONDATE, SVA.TRANSACTIONTYPE, SVA.ORIGIN, SVA.STOCKROOM_ID, SVA.QUANTITY, SVA.PURCHASEPRICE, SVA.PURCHASECURRENCY_ID,"
			+ " SVA.EXCHANGERATE, SVA.PIECEVALUE, SVA.PREVSTOCKQTY, SVA.PREVAVGPURCHASEPRICE, SVA.ACTUALSTOCKQUANTITY, SVA.AVGPURCHASEPRICE,"
			+ " SVA.STOCKVALUECURRENCY_ID, SVA.REMARK, SVA.REASONCODE_ID, SVA.STOCKTRANSACTION_ID, SVA.PURCHASEORDERNUMBER, SVA.SYSTEMUSER_ID, SVA.TIMESTAMP";

	public PDStockValueAvgpp() {
		// Reuses COLUMNS for the insert by stripping the SVA. alias, so a column added to COLUMNS
		// also needs one more placeholder here and one more bind.
		CREATE = "insert into STOCKVALUEAVGPP (" + COLUMNS.replace("SVA.", "") + ") values (" + getParams(26) + ")";
		LOAD = "select " + COLUMNS + " from STOCKVALUEAVGPP SVA where SVA.STOCKVALUEAVGPP_ID = ?";
		STORE = "update STOCKVALUEAVGPP set PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, QUALITYGRADE_ID = ?, CUSTOMER_LINK_ID = ?, CUSTOMEROWNED = ?,"
				+ " TRANSACTIONDATE = ?, TRANSACTIONTYPE = ?, ORIGIN = ?, STOCKROOM_ID = ?, QUANTITY = ?, PURCHASEPRICE = ?, PURCHASECURRENCY_ID = ?,"
				+ " EXCHANGERATE = ?, PIECEVALUE = ?, PREVSTOCKQTY = ?, PREVAVGPURCHASEPRICE = ?, ACTUALSTOCKQUANTITY = ?, AVGPURCHASEPRICE = ?,"
				+ " STOCKVALUECURRENCY_ID = ?, REMARK = ?, REASONCODE_ID = ?, STOCKTRANSACTION_ID = ?, PURCHASEORDERNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKVALUEAVGPP_ID = ?";
		REMOVE = "delete from STOCKVALUEAVGPP where STOCKVALUEAVGPP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKVALUEAVGPP where STOCKVALUEAVGPP_ID = ? for update";
	}

	/**
	 * Reads columns 2 to 26 in COLUMNS order. Product link, size definition, quality grade and
	 * stock room are always created, with ID 0 for SQL NULL; customer link, both currencies,
	 * reason code and stock transaction become null when wasNull reports NULL right after their
	 * getLong.
	 */
	private static void read(ResultSet rs, StockValueAvgpp sva) throws SQLException {
		int index = 2;
		sva.setProductLink(new ProductLink(rs.getLong(index++)));
		sva.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(index++)));
		sva.setQualityGrade(new QualityGrade(rs.getLong(index++)));
		long id = rs.getLong(index++);
		sva.setCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
		sva.setCustomerOwned("Y".equals(rs.getString(index++)));
		sva.setTransactionDate(rs.getTimestamp(index++));
		sva.setTransactionType(rs.getInt(index++));
		sva.setOrigin(rs.getInt(index++));
		sva.setStockRoom(new StockRoom(rs.getLong(index++)));
		sva.setQuantity(rs.getInt(index++));
		sva.setPurchasePrice(rs.getDouble(index++));
		id = rs.getLong(index++);
		sva.setPurchaseCurrency(rs.wasNull() ? null : new Currency(id));
		sva.setExchangeRate(rs.getDouble(index++));
		sva.setPieceValue(rs.getDouble(index++));
		sva.setPrevStockQty(rs.getLong(index++));
		sva.setPrevAvgPurchasePrice(rs.getDouble(index++));
		sva.setActualStockQuantity(rs.getLong(index++));
		sva.setAvgPurchasePrice(rs.getDouble(index++));
		id = rs.getLong(index++);
		sva.setStockValueCurrency(rs.wasNull() ? null : new Currency(id));
		sva.setRemark(rs.getString(index++));
		id = rs.getLong(index++);
		sva.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		sva.setStockTransaction(rs.wasNull() ? null : new StockTransaction(id));
		sva.setPurchaseOrderNumber(rs.getLong(index++));
		sva.setSystemUserID(rs.getLong(index++));
		sva.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds id when po is present and SQL NULL otherwise; callers pass 0 as id for a null po, and
	 * that 0 is never bound.
	 */
	private static void setID(PreparedStatement stmt, int index, Object po, long id) throws SQLException {
		if (po != null) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds 25 parameters and returns the next index: from 2 in create it fills 2 to 26 and
	 * returns 27; from 1 in store it fills 1 to 25 and returns 26, the ID slot of STORE's where
	 * clause. Product link, size definition, quality grade and stock room are dereferenced
	 * directly, so they must be non-null.
	 */
	private static int bind(PreparedStatement stmt, int index, StockValueAvgpp sva, long sysUserID) throws SQLException {
		stmt.setLong(index++, sva.getProductLink().getID());
		stmt.setLong(index++, sva.getSizeDefinitionLink().getID());
		stmt.setLong(index++, sva.getQualityGrade().getID());
		setID(stmt, index++, sva.getCustomerLink(), sva.getCustomerLink() != null ? sva.getCustomerLink().getID() : 0);
		stmt.setString(index++, sva.isCustomerOwned() ? "Y" : "N");
		// A null transaction date is stored as the current time.
		stmt.setTimestamp(index++, sva.getTransactionDate() != null ? sva.getTransactionDate() : new Timestamp(System.currentTimeMillis()));
		stmt.setInt(index++, sva.getTransactionType());
		stmt.setInt(index++, sva.getOrigin());
		stmt.setLong(index++, sva.getStockRoom().getID());
		stmt.setInt(index++, sva.getQuantity());
		stmt.setDouble(index++, sva.getPurchasePrice());
		setID(stmt, index++, sva.getPurchaseCurrency(), sva.getPurchaseCurrency() != null ? sva.getPurchaseCurrency().getID() : 0);
		stmt.setDouble(index++, sva.getExchangeRate());
		stmt.setDouble(index++, sva.getPieceValue());
		// Previous and actual stock quantities are bound as long, while quantity above is an int.
		stmt.setLong(index++, sva.getPrevStockQty());
		stmt.setDouble(index++, sva.getPrevAvgPurchasePrice());
		stmt.setLong(index++, sva.getActualStockQuantity());
		stmt.setDouble(index++, sva.getAvgPurchasePrice());
		setID(stmt, index++, sva.getStockValueCurrency(), sva.getStockValueCurrency() != null ? sva.getStockValueCurrency().getID() : 0);
		stmt.setString(index++, sva.getRemark());
		setID(stmt, index++, sva.getReasonCode(), sva.getReasonCode() != null ? sva.getReasonCode().getID() : 0);
		setID(stmt, index++, sva.getStockTransaction(), sva.getStockTransaction() != null ? sva.getStockTransaction().getID() : 0);
		stmt.setLong(index++, sva.getPurchaseOrderNumber());
		// SYSTEMUSER_ID and TIMESTAMP come from the caller's user and the clock, not from the
		// object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockValueAvgpp po, long sysUserID) throws Exception {
		// The new ID is assigned to the object before the insert, so it stays set even if
		// executeUpdate throws.
		long id = getTableNextID(Transaction.getConnection(), "STOCKVALUEAVGPP");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockValueAvgpp po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the ID is not in the table; this is raised as an SQLException
		// with vendor code NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockValueAvgpp po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StockValueAvgpp> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockValueAvgpp> result = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// Ordered by transaction date, with the ID breaking ties, so records on the same date
			// come back in ID order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOCKVALUEAVGPP SVA" + (where != null ? " where " + where : "")
					+ " order by SVA.TRANSACTIONDATE, SVA.STOCKVALUEAVGPP_ID");
			// Binds run only when getSQLWhere produced a where clause, keeping placeholders and
			// values in step.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID comes from column 1 here because read starts at column 2.
				StockValueAvgpp sva = new StockValueAvgpp(rs.getLong(1));
				read(rs, sva);
				result.add(sva);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the short and the Link-suffixed names map to the same link columns; unknown
		// properties pass through unchanged as column text.
		if ("stockRoom".equals(property)) {
			return "SVA.STOCKROOM_ID";
		} else if ("product".equals(property) || "productLink".equals(property)) {
			return "SVA.PRODUCT_LINK_ID";
		} else if ("sizeDefinition".equals(property) || "sizeDefinitionLink".equals(property)) {
			return "SVA.SIZEDEFINITION_LINK_ID";
		} else if ("qualityGrade".equals(property)) {
			return "SVA.QUALITYGRADE_ID";
		}
		return property;
	}

	@Override
	public ArrayList getAllStockValueAvgppGeneral(long stockRoomID, long businessUnitID, long product_type_id, SelectionCriteria criteria)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockValueAvgppGeneral");
	}

	@Override
	public ArrayList getAllStockValueAvgppDetails(long stockRoomID, long product_type_id, long product_id, long size_id, long grade_id, boolean showZeroStock,
			Date entryDateFrom, Date entryDateTo, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockValueAvgppDetails");
	}

	@Override
	public ArrayList getActualStockValueAvgpp(long sto_roo_id, long pro_typ_id, long pro_id, long siz_id, long gra_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActualStockValueAvgpp");
	}

	@Override
	public ArrayList getAllStockroomsStockValueAvgpp(long businessUnitID, long productID, int qty, boolean showZeroStock, boolean includeGarmentType,
			String sizeCode, String gradeCode, String colorCode, String stockRoomCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockroomsStockValueAvgpp");
	}

	@Override
	public ArrayList updateAvgPrices(boolean selected, boolean includeGarmentType, long businessUnitID, String sizeCode, String gradeCode, String colorCode,
			String stockRoomCode, int qty, long productID, double newPrice, Currency currency, String comment, long userID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAvgPrices");
	}
}
