/*
 * Persists the per-product cycles of exchange carts and runs the queries and bulk updates that
 * scanning and packing notes use on them. A cycle is open while its DELIVERYDATE is NULL:
 * existExchangeCartCycle and the scanned-product update touch only open cycles of one cart,
 * product, size and finishing method, and updateExchangeCartCycleForPNL closes a cycle by writing
 * its delivery date and quantity. COLUMNS, bind and read share one column order, so LOAD, CREATE,
 * STORE and the list query stay aligned only while all three change together. Ad hoc updates go
 * through one helper that binds its values by position.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the cycles of the products on the exchange carts (EXCHANGECARTCYCLE).
 * A cycle is open until the packing note for its delivery date takes its quantity to deliver.
 */
@Repository
public class PDExchangeCartCycle extends PersistenceDelegate<ExchangeCartCycle> implements IPDExchangeCartCycle {

	/**
	 * Seventeen columns: the ID first, then the sixteen values that bind writes and read reads in
	 * the same order.
	 */
	private static final String COLUMNS = "EXCHANGECARTCYCLE_ID, EXCHANGECART_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DELIVERYDATE, CLEANRETURNDATE,"
			+ " PAR, CODEUNIQUELY, CHIPPINGRATE, REALSCANNEDIN, COUNTEDIN, REALSCANNEDOUT, CALCULATEDSCANNEDOUT, TOBEDELIVEREDQTY, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from EXCHANGECARTCYCLE";

	public PDExchangeCartCycle() {
		// create binds the ID at position 1 and bind fills positions 2 to 17.
		CREATE = "insert into EXCHANGECARTCYCLE (" + COLUMNS + ") values (" + getParams(17) + ")";
		STORE = "update EXCHANGECARTCYCLE set EXCHANGECART_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, DELIVERYDATE = ?,"
				+ " CLEANRETURNDATE = ?, PAR = ?, CODEUNIQUELY = ?, CHIPPINGRATE = ?, REALSCANNEDIN = ?, COUNTEDIN = ?, REALSCANNEDOUT = ?,"
				+ " CALCULATEDSCANNEDOUT = ?, TOBEDELIVEREDQTY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXCHANGECARTCYCLE_ID = ?";
		REMOVE = "delete from EXCHANGECARTCYCLE where EXCHANGECARTCYCLE_ID = ?";
		LOAD = SELECT + " where EXCHANGECARTCYCLE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EXCHANGECARTCYCLE where EXCHANGECARTCYCLE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "exchangeCart":
			return "EXCHANGECART_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "cleanReturnDate":
			return "CLEANRETURNDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ExchangeCartCycle po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "EXCHANGECARTCYCLE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ExchangeCartCycle po, long sysUserID) throws Exception {
		// bind fills the sixteen SET values at positions 1 to 16 and returns 17, the position of
		// the ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ExchangeCartCycle po, long sysUserID) throws SQLException {
		// The cart, product, size definition and finishing method links must all be set; a null
		// link throws NullPointerException before the statement runs.
		stmt.setLong(index++, po.getExchangeCart().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setLong(index++, po.getSizeDefinition().getID());
		stmt.setLong(index++, po.getFinishingMethod().getID());
		// A null date is passed as SQL NULL, and a null delivery date keeps the cycle open.
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setDate(index++, po.getCleanReturnDate());
		stmt.setInt(index++, po.getPar());
		// The flag is stored as the text Y or N.
		stmt.setString(index++, po.isCodeUniquely() ? "Y" : "N");
		stmt.setInt(index++, po.getChippingRate());
		stmt.setInt(index++, po.getRealScannedIn());
		stmt.setInt(index++, po.getCountedIn());
		stmt.setInt(index++, po.getRealScannedOut());
		stmt.setInt(index++, po.getCalculatedScannedOut());
		stmt.setInt(index++, po.getToBeDeliveredQty());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ExchangeCartCycle po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Starts at column 2 because column 1 is the ID, which callers set on the object; LOAD and the
	 * list query both select COLUMNS, so the positions match, and int columns that are NULL read
	 * as 0.
	 */
	private static ExchangeCartCycle read(ResultSet rs, ExchangeCartCycle po) throws SQLException {
		int index = 2;
		po.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
		po.setProduct(new ProductLink(rs.getLong(index++)));
		po.setSizeDefinition(new SizeDefinitionLink(rs.getLong(index++)));
		po.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		po.setDeliveryDate(rs.getDate(index++));
		po.setCleanReturnDate(rs.getDate(index++));
		po.setPar(rs.getInt(index++));
		// Only Y reads as true; N, NULL or any other text gives false.
		po.setCodeUniquely("Y".equals(rs.getString(index++)));
		po.setChippingRate(rs.getInt(index++));
		po.setRealScannedIn(rs.getInt(index++));
		po.setCountedIn(rs.getInt(index++));
		po.setRealScannedOut(rs.getInt(index++));
		po.setCalculatedScannedOut(rs.getInt(index++));
		po.setToBeDeliveredQty(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * The ID of the open cycle (no delivery date yet) of the cart for the product, size and
	 * finishing method of the given cycle; -1 when there is none.
	 */
	@Override
	public long existExchangeCartCycle(ExchangeCartCycle exchangeCartCycle) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select EXCHANGECARTCYCLE_ID from EXCHANGECARTCYCLE where EXCHANGECART_ID = ?"
					+ " and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ? and DELIVERYDATE is null order by EXCHANGECARTCYCLE_ID");
			stmt.setLong(1, exchangeCartCycle.getExchangeCart().getID());
			stmt.setLong(2, exchangeCartCycle.getProduct().getID());
			stmt.setLong(3, exchangeCartCycle.getSizeDefinition().getID());
			stmt.setLong(4, exchangeCartCycle.getFinishingMethod().getID());
			rs = stmt.executeQuery();
			// No open cycle gives -1, as does an SQL error after which the handler returns.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The cycles of the cart that are still open or belong to the delivery date.
	 */
	@Override
	public List<ExchangeCartCycle> getCyclesForExchangeCart(long exchangeCartId, Date date) throws ServerArchipelException {
		List<ExchangeCartCycle> cycles = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null date matches no row through DELIVERYDATE = ?, since a comparison with NULL is
			// never true, so only open cycles come back.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where EXCHANGECART_ID = ? and (DELIVERYDATE is null or DELIVERYDATE = ?)"
					+ " order by EXCHANGECARTCYCLE_ID");
			stmt.setLong(1, exchangeCartId);
			stmt.setDate(2, date);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID in column 1 creates the object that read then fills from column 2 on.
				cycles.add(read(rs, new ExchangeCartCycle(rs.getLong(1))));
			}
		} catch (SQLException ex) {
			// After a handled error the rows read so far are still returned, so the list may be
			// partial or empty.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return cycles;
	}

	/**
	 * Sets the par of the open cycles of the cart for a product coded uniquely that was scanned at
	 * the clean return, as of today.
	 */
	@Override
	public void updateExchangeCartCycleForScannedProducts(long productID, long sizeDefinitionID, long finishingMethodID, long exchangeCartId, int par)
			throws ServerArchipelException {
		// Every open cycle with this cart, product, size and finishing method is updated, possibly
		// more than one; CLEANRETURNDATE becomes the current date, and closed cycles keep their
		// values.
		execute("update EXCHANGECARTCYCLE set PAR = ?, CLEANRETURNDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXCHANGECART_ID = ? and PRODUCT_ID = ?"
				+ " and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ? and DELIVERYDATE is null", par, new Date(System.currentTimeMillis()), getSysUserID(),
				new Timestamp(System.currentTimeMillis()), exchangeCartId, productID, sizeDefinitionID, finishingMethodID);
	}

	/**
	 * Stores the quantity the packing note line of the delivery date takes from the cycle, which
	 * closes the cycle for that date.
	 */
	@Override
	public void updateExchangeCartCycleForPNL(long exchangeCartCycleID, long toBeDeliveredQty, Date deliveryDate) throws ServerArchipelException {
		// Writing the delivery date closes the cycle: existExchangeCartCycle and the
		// scanned-product update then skip it, while getCyclesForExchangeCart still returns it for
		// that date.
		execute("update EXCHANGECARTCYCLE set TOBEDELIVEREDQTY = ?, DELIVERYDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXCHANGECARTCYCLE_ID = ?",
				toBeDeliveredQty, deliveryDate, getSysUserID(), new Timestamp(System.currentTimeMillis()), exchangeCartCycleID);
	}

	/**
	 * Values are bound in order from position 1 with setObject, so the driver picks the SQL type
	 * from each Java type and their count and order must match the placeholders; unlike store,
	 * zero updated rows raise nothing here.
	 */
	private void execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<ExchangeCartCycle> getProductsLinkedToExchangeCart(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsLinkedToExchangeCart");
	}

	@Override
	public double getCalculatedWeight(long exchangeCartId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCalculatedWeight");
	}

	@Override
	public void updateExchangeCartCycleForCancelledPackingNote(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExchangeCartCycleForCancelledPackingNote");
	}
}
