/*
 * Stores and reads the product lines of distribution points together with their norm stock per day
 * of the week. The constructor fills the SQL fields inherited from PersistenceDelegate; create and
 * store bind the line's values through bindValues, loadInfo and the queries map rows back through
 * read and readInto, which depend on the column order of COLUMNS. The overridden after-create and
 * after-store hooks replace the NORMSTOCKAMOUNT rows through an AmountPerDayPDHelper, and the
 * before-remove hook clears them. Most lookups go through the generic query method, which takes a
 * RowReader lambda per row.
 */
package obvatia.dal.customer;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.AmountPerDayPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.eca.ECACountLineDTO;
import obvatia.dto.la.LACountTransactionDTO;
import obvatia.dto.la.LAProductSeqChangesTransactionDTO;
import obvatia.dto.la.LAProductsPerDistributionPointDTO;
import obvatia.dto.product.DTOProductForConsNote;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the product lists of the distribution points (table
 * PRODUCTLISTPERDISTRIBPOINT) with their norm stock per day of the week (table NORMSTOCKAMOUNT).
 */
@Repository
public final class PDProductListPerDistributionPoint extends PersistenceDelegate<ProductListPerDistributionPoint>
		implements IPDProductListPerDistributionPoint {

	/**
	 * The order of these 15 columns fixes the result positions: column 1 is the ID and readInto
	 * reads columns 2 to 15 in exactly this order. Queries that append joined columns read them
	 * from position 16 on, so adding, removing or moving a column here shifts every index in
	 * readInto, getLinesToRecordLostCustomer and loadProductSizeFMForPLPD.
	 */
	private static final String COLUMNS = "PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID, PLPDP.DISTRIBUTIONPOINT_ID, PLPDP.PRODUCT_ID,"
			+ " PLPDP.SIZEDEFINITION_ID, PLPDP.FINISHINGMETHOD_ID, PLPDP.COUNTSEQUENCE, PLPDP.ORDERINGMETHOD, PLPDP.HOLYDAYUSAGEFACTOR,"
			+ " PLPDP.RENTALQUANTITY, PLPDP.CONTRACTPERIOD, PLPDP.PROLONGATIONPERIOD, PLPDP.CANCELADVANCEPERIOD, PLPDP.PLANTDEPARTMENT_ID,"
			+ " PLPDP.SYSTEMUSER_ID, PLPDP.TIMESTAMP";

	/**
	 * The alias PLPDP is relied on by getDBColumnByProperty, ACTIVE_SDL and every filter appended
	 * to this statement.
	 */
	private static final String SELECT = "select " + COLUMNS + " from PRODUCTLISTPERDISTRIBPOINT PLPDP";

	/**
	 * The six placeholders are bound by AmountPerDayPDHelper, which receives this string in
	 * getNormStockHelper.
	 */
	private static final String NORMSTOCK_CREATE = "insert into NORMSTOCKAMOUNT (PRODUCTLISTPERDISTRIBPOINT_ID, DAY_ID, AMOUNT, PREVIOUSAMOUNT,"
			+ " SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?)";

	/**
	 * Deletes every norm stock row of one line, whatever its day.
	 */
	private static final String NORMSTOCK_REMOVE_ALL = "delete from NORMSTOCKAMOUNT where PRODUCTLISTPERDISTRIBPOINT_ID = ?";

	/**
	 * Ordered by day number, so the helper receives the amounts in weekday order, not in DAY_ID
	 * order.
	 */
	private static final String NORMSTOCK_LOAD_ALL = "select NSA.DAY_ID, D.DAYNUMBER, NSA.AMOUNT, NSA.PREVIOUSAMOUNT"
			+ " from NORMSTOCKAMOUNT NSA join DAY D on D.DAY_ID = NSA.DAY_ID"
			+ " where NSA.PRODUCTLISTPERDISTRIBPOINT_ID = ? order by D.DAYNUMBER";

	/**
	 * A standard delivery line of the distribution point line that is active today.
	 */
	private static final String ACTIVE_SDL = "exists (select 1 from STANDARDDELIVERYLINE SDL"
			+ " where SDL.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID"
			+ "   and SDL.DATEACTIVE <= trunc(sysdate) and (SDL.DATEINACTIVE is null or SDL.DATEINACTIVE >= trunc(sysdate)))";

	/**
	 * Maps the current row of a result set to one result, so query can serve ID lists, aggregates,
	 * whole lines and DTOs alike. An SQLException thrown here is caught by query like any other.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * Fills the SQL fields inherited from PersistenceDelegate. CREATE has 15 placeholders: create
	 * binds the new ID at 1 and bindValues the other 14 from position 2.
	 */
	public PDProductListPerDistributionPoint() {
		CREATE = "insert into PRODUCTLISTPERDISTRIBPOINT (PRODUCTLISTPERDISTRIBPOINT_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " FINISHINGMETHOD_ID, COUNTSEQUENCE, ORDERINGMETHOD, HOLYDAYUSAGEFACTOR, RENTALQUANTITY, CONTRACTPERIOD, PROLONGATIONPERIOD,"
				+ " CANCELADVANCEPERIOD, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(15) + ")";
		// LOAD reuses SELECT, so the row that loadInfo reads has the layout readInto expects.
		LOAD = SELECT + " where PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = ?";
		// The 14 set columns follow the order of bindValues; the ID in the where clause is
		// parameter 15, bound by store at the index bindValues returns.
		STORE = "update PRODUCTLISTPERDISTRIBPOINT set DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " COUNTSEQUENCE = ?, ORDERINGMETHOD = ?, HOLYDAYUSAGEFACTOR = ?, RENTALQUANTITY = ?, CONTRACTPERIOD = ?, PROLONGATIONPERIOD = ?,"
				+ " CANCELADVANCEPERIOD = ?, PLANTDEPARTMENT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTLISTPERDISTRIBPOINT_ID = ?";
		// Only the line row is deleted here; its norm stock rows are cleared beforehand in
		// actionsBeforeRemovePO.
		REMOVE = "delete from PRODUCTLISTPERDISTRIBPOINT where PRODUCTLISTPERDISTRIBPOINT_ID = ?";
		// The for update clause locks the line row until the surrounding transaction ends, besides
		// returning who changed it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTLISTPERDISTRIBPOINT where PRODUCTLISTPERDISTRIBPOINT_ID = ? for update";
	}

	/**
	 * Builds a new line from the ID in column 1 and fills the rest from the same row; it is the
	 * RowReader passed as a method reference in several queries.
	 */
	private static ProductListPerDistributionPoint read(ResultSet rs) throws SQLException {
		ProductListPerDistributionPoint plpdp = new ProductListPerDistributionPoint(rs.getLong(1));
		readInto(rs, plpdp);
		return plpdp;
	}

	/**
	 * Starts at column 2 because column 1 (the ID) is either read by read or already set on the
	 * object in loadInfo. The referenced objects are created with their IDs only; nothing else
	 * about them is loaded.
	 */
	private static void readInto(ResultSet rs, ProductListPerDistributionPoint plpdp) throws SQLException {
		int index = 2;
		plpdp.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
		plpdp.setProduct(new Product(rs.getLong(index++)));
		plpdp.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		plpdp.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		plpdp.setCountSequence(rs.getShort(index++));
		plpdp.setOrderingMethod(rs.getByte(index++));
		plpdp.setHolydayUsageFactor(rs.getInt(index++));
		plpdp.setRentalQuantity(rs.getInt(index++));
		plpdp.setContractPeriod(rs.getInt(index++));
		plpdp.setProlongationPeriod(rs.getInt(index++));
		plpdp.setCancelAdvancePeriod(rs.getInt(index++));
		// getLong returns 0 for SQL NULL, so wasNull is needed to tell a missing plant department
		// apart; a null reference is set instead of a PlantDepartment with ID 0, mirroring
		// bindValues.
		long plantDepartmentID = rs.getLong(index++);
		plpdp.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(plantDepartmentID));
		plpdp.setSystemUserID(rs.getLong(index++));
		plpdp.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds values positionally to placeholders 1 to n with setObject, so their order must match
	 * the placeholders in sql. On an SQLException it passes the error to ExceptionHandlerServer;
	 * if that call returns, the rows read so far are returned, possibly none. A RuntimeException
	 * from the reader is not caught here but still passes through the finally block.
	 */
	private <R> ArrayList<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<R> list = new ArrayList<R>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(reader.read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Runs on every path, closing the result set and the statement this method opened.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * A new helper is built per call from the three norm stock statements and the current session
	 * obtained through getSession.
	 */
	private AmountPerDayPDHelper getNormStockHelper() {
		return new AmountPerDayPDHelper(NORMSTOCK_CREATE, NORMSTOCK_REMOVE_ALL, NORMSTOCK_LOAD_ALL, getSession());
	}

	/**
	 * Binds the 14 value columns from index on and returns the next free index. Example: create
	 * starts at 2 after the ID and gets 16 back; store starts at 1 and gets 15, where it binds the
	 * ID. The distribution point, product, size and finishing method must be set, or getID is
	 * called on null.
	 */
	private int bindValues(PreparedStatement stmt, int index, ProductListPerDistributionPoint plpdp, long sysUserID) throws SQLException {
		stmt.setLong(index++, plpdp.getDistributionPoint().getID());
		stmt.setLong(index++, plpdp.getProduct().getID());
		stmt.setLong(index++, plpdp.getSizeDefinition().getID());
		stmt.setLong(index++, plpdp.getFinishingMethod().getID());
		stmt.setShort(index++, plpdp.getCountSequence());
		stmt.setByte(index++, plpdp.getOrderingMethod());
		stmt.setInt(index++, plpdp.getHolydayUsageFactor());
		stmt.setInt(index++, plpdp.getRentalQuantity());
		stmt.setInt(index++, plpdp.getContractPeriod());
		stmt.setInt(index++, plpdp.getProlongationPeriod());
		stmt.setInt(index++, plpdp.getCancelAdvancePeriod());
		// A missing plant department, or one with an ID of 0 or below, is stored as SQL NULL,
		// which readInto turns back into null.
		if (plpdp.getPlantDepartment() != null && plpdp.getPlantDepartment().getID() > 0) {
			stmt.setLong(index++, plpdp.getPlantDepartment().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the application server's clock at binding time, not from the
		// database.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, ProductListPerDistributionPoint plpdp, long sysUserID) throws Exception {
		// The new ID is taken per table and set on the object before the insert, so the caller
		// gets it from the object as well as from the return value.
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTLISTPERDISTRIBPOINT");
		plpdp.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, plpdp, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ProductListPerDistributionPoint plpdp, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, plpdp, sysUserID);
		stmt.setLong(index, plpdp.getID());
		// A zero update count means no row with this ID exists; it is reported as an SQLException
		// whose vendor code is NO_DATA_FOUND, the same signal loadInfo uses.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductListPerDistributionPoint plpdp) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, plpdp.getID());
			rs = stmt.executeQuery();
			// A missing row raises the same NO_DATA_FOUND vendor code as an update of a missing
			// row in store.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, plpdp);
		} finally {
			// Only the result set is closed; the statement is passed in and belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the norm stock per day of the week.
	 */
	@Override
	public void loadDetails(ProductListPerDistributionPoint plpdp) throws ServerArchipelException {
		try {
			// The helper reads NORMSTOCKAMOUNT in day-number order, and the result replaces all
			// amounts held by the line.
			plpdp.setAllAmounts(getNormStockHelper().loadAll(Transaction.getConnection(), plpdp.getID()));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	protected void actionsAfterCreatePO(ProductListPerDistributionPoint plpdp) throws ServerArchipelException {
		// After the insert, the amounts are written under the ID that create set on the line.
		storeNormStock(plpdp);
	}

	@Override
	protected void actionsAfterStorePO(ProductListPerDistributionPoint plpdp) throws ServerArchipelException {
		// Storing a line rewrites its norm stock too, through the same path as after a create.
		storeNormStock(plpdp);
	}

	/**
	 * Replaces the norm stock of the line by its amounts, when they are loaded.
	 */
	private void storeNormStock(ProductListPerDistributionPoint plpdp) throws ServerArchipelException {
		// Only null skips the write, leaving the table untouched for lines whose amounts were
		// never loaded; any non-null collection, an empty one included, is handed to the helper.
		if (plpdp.getAllAmounts() == null) {
			return;
		}
		try {
			// The four-argument storeAll is used here, with true as its last argument;
			// actionsBeforeRemovePO uses the three-argument form.
			getNormStockHelper().storeAll(Transaction.getConnection(), plpdp.getID(), plpdp.getAllAmounts(), true);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		try {
			// Passing null amounts through the three-argument storeAll runs before REMOVE, so no
			// norm stock rows remain under the ID of the removed line.
			getNormStockHelper().storeAll(Transaction.getConnection(), id, null);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the five listed property names to qualified columns, e.g. "countSequence" to
		// PLPDP.COUNTSEQUENCE. Any other name is returned unchanged, so it must already be a valid
		// column expression for the query.
		if ("distributionPoint".equals(property)) {
			return "PLPDP.DISTRIBUTIONPOINT_ID";
		} else if ("product".equals(property)) {
			return "PLPDP.PRODUCT_ID";
		} else if ("sizeDefinition".equals(property)) {
			return "PLPDP.SIZEDEFINITION_ID";
		} else if ("finishingMethod".equals(property)) {
			return "PLPDP.FINISHINGMETHOD_ID";
		} else if ("countSequence".equals(property)) {
			return "PLPDP.COUNTSEQUENCE";
		}
		return property;
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductListPerDistributionPoint> al = new ArrayList<ProductListPerDistributionPoint>();
		try {
			// The always-true "0=0" lets a filter be appended with "and" without checking whether
			// a where clause exists yet.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Lines come grouped by distribution point and, within one, in count sequence order.
			stmt = con.prepareStatement(sqlStatement + " order by PLPDP.DISTRIBUTIONPOINT_ID, PLPDP.COUNTSEQUENCE");
			// Variables are bound only when getSQLWhere produced a clause, because without it the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return the products (fully loaded) of the product list of the distribution point, each
	 *         once; with onlyActive only those with a standard delivery line active today
	 */
	@Override
	public ArrayList getAllProductListPerDistributionPoint(long distributionPointID, boolean onlyActive) throws ServerArchipelException {
		// With onlyActive the ACTIVE_SDL condition is appended, so only products with a standard
		// delivery line active today are listed. Distinct removes the repeats from lines that
		// differ in size or finishing method only.
		ArrayList<Long> productIDs = query("select distinct PLPDP.PRODUCT_ID from PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ " where PLPDP.DISTRIBUTIONPOINT_ID = ?" + (onlyActive ? " and " + ACTIVE_SDL : "") + " order by PLPDP.PRODUCT_ID",
				rs -> rs.getLong(1), distributionPointID);
		ArrayList<Product> products = new ArrayList<Product>();
		// Each product is loaded by a separate genericLoadInfo call, one round trip per product,
		// in ascending product ID order.
		for (Long productID : productIDs) {
			products.add(genericLoadInfo(new Product(productID)));
		}
		return products;
	}

	/**
	 * @return the highest count sequence of the lines of the distribution point, 0 without lines
	 */
	@Override
	public int getMaxSequenceForDistributionPoint(long distributionPointID) throws ServerArchipelException {
		// An aggregate without group by always yields one row, and nvl turns the NULL max of a
		// distribution point without lines into 0. The isEmpty check covers only the case where
		// query handled an error and returned no rows.
		ArrayList<Integer> max = query("select nvl(max(COUNTSEQUENCE), 0) from PRODUCTLISTPERDISTRIBPOINT where DISTRIBUTIONPOINT_ID = ?",
				rs -> rs.getInt(1), distributionPointID);
		return max.isEmpty() ? 0 : max.get(0);
	}

	@Override
	public short getMaxCountSequence(long distributionPointID) throws ServerArchipelException {
		// The cast keeps the low 16 bits, so a maximum above 32767 wraps, e.g. 40000 becomes
		// -25536.
		return (short) getMaxSequenceForDistributionPoint(distributionPointID);
	}

	/**
	 * The norm stock that the distribution point holds of a product on one day of the week, over
	 * all its sizes and finishing methods.
	 * 
	 * @param plpdp
	 *            a line that names the distribution point and the product
	 * @param dayNumber
	 *            the day of the week (the key of the day)
	 */
	@Override
	public int getTotalAmountForDay(PersistentObject plpdp, long dayNumber) throws ServerArchipelException {
		// A PersistentObject of any other class fails here with a ClassCastException. Only the
		// distribution point and product of the line are used; its size and finishing method are
		// ignored. Example: size M with 5 and size L with 3 on the asked day give 8.
		ProductListPerDistributionPoint line = (ProductListPerDistributionPoint) plpdp;
		ArrayList<Integer> total = query("select nvl(sum(NSA.AMOUNT), 0)"
				+ " from NORMSTOCKAMOUNT NSA, PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ " where NSA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "   and PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and NSA.DAY_ID = ?",
				rs -> rs.getInt(1), line.getDistributionPoint().getID(), line.getProduct().getID(), dayNumber);
		return total.isEmpty() ? 0 : total.get(0);
	}

	/**
	 * @return the first line (by count sequence) of the product at the distribution point that
	 *         has a norm stock, or null
	 */
	@Override
	public PersistentObject getNormStockForDipAndProduct(long distributionPointID, long productID) throws ServerArchipelException {
		// The exists clause keeps only lines that have at least one norm stock row, on any day.
		// Ties in count sequence are broken by the lowest ID, so the result is repeatable.
		ArrayList<ProductListPerDistributionPoint> found = query(SELECT
				+ " where PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ?"
				+ "   and exists (select 1 from NORMSTOCKAMOUNT NSA where NSA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID)"
				+ " order by PLPDP.COUNTSEQUENCE, PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID",
				PDProductListPerDistributionPoint::read, distributionPointID, productID);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the line of the product in the size and finishing method at the distribution point,
	 *         or null
	 */
	@Override
	public ProductListPerDistributionPoint getPLPD(long distributionPointID, long productID, long sizeID, long finishingMethodID)
			throws ServerArchipelException {
		// Should several lines share the four keys, ordering by ID makes the one with the lowest
		// ID win; getLastPLPDP takes the highest instead.
		ArrayList<ProductListPerDistributionPoint> found = query(SELECT
				+ " where PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
				+ " order by PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID",
				PDProductListPerDistributionPoint::read, distributionPointID, productID, sizeID, finishingMethodID);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the ID of the line of the product in the size and finishing method at the
	 *         distribution point, -1 when there is none
	 */
	@Override
	public long getPLPDPID(long distributionPointID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException {
		ProductListPerDistributionPoint plpdp = getPLPD(distributionPointID, productID, sizeID, finishingMethodID);
		// -1 stands for no line because real IDs are positive, and the caller gets no null to
		// check.
		return plpdp != null ? plpdp.getID() : -1;
	}

	/**
	 * @param dayNumber
	 *            the day of the week whose norm stock is asked (the key of the day)
	 * @return the norm stock of the line on that day, 0 without one
	 */
	@Override
	public int getNormStockAmount(long distributionPointID, long productID, long sizeID, long finishingMethodID, int dayNumber)
			throws ServerArchipelException {
		// Summed over every line with the four keys, so duplicate lines add up; nvl returns 0 when
		// no norm stock row exists for that day.
		ArrayList<Integer> amount = query("select nvl(sum(NSA.AMOUNT), 0)"
				+ " from NORMSTOCKAMOUNT NSA, PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ " where NSA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "   and PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ?"
				+ "   and PLPDP.FINISHINGMETHOD_ID = ? and NSA.DAY_ID = ?",
				rs -> rs.getInt(1), distributionPointID, productID, sizeID, finishingMethodID, dayNumber);
		return amount.isEmpty() ? 0 : amount.get(0);
	}

	/**
	 * The lines of the distribution points of the customer that still have garments on site at
	 * the date the customer is lost: product and size with their codes and the quantity on site.
	 */
	@Override
	public ArrayList getLinesToRecordLostCustomer(long customerID, Date lostDate) throws ServerArchipelException {
		// Columns 1 to 15 are COLUMNS, 16 to 18 the product, size and finishing codes, 19 the
		// quantity on site. The inner join on the summed adjustments up to and including lostDate
		// drops lines without adjustments; only sums above 0 remain. lostDate is bound first
		// because its placeholder comes before the customer's in the statement.
		return query("select " + COLUMNS + ", P.CODE, SD.CODE, FM.CODE, ONSITE.QUANTITY"
				+ "  from PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
				+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
				+ "  join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID"
				+ "  join (select OSIA.PRODUCTLISTPERDISTRIBPOINT_ID, sum(OSIA.QUANTITY) QUANTITY"
				+ "          from ONSITEINVENTORYADJUSTMENT OSIA"
				+ "         where OSIA.INVENTORYDATE <= ?"
				+ "         group by OSIA.PRODUCTLISTPERDISTRIBPOINT_ID) ONSITE"
				+ "    on ONSITE.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ " where DEP.CUSTOMER_ID = ? and ONSITE.QUANTITY > 0"
				+ " order by P.CODE, SD.CODE, FM.CODE", rs -> {
					ProductListPerDistributionPoint plpdp = read(rs);
					// Position 16 is the first column after the 15 of COLUMNS.
					int index = 16;
					plpdp.getProduct().setCode(rs.getString(index++));
					plpdp.getSizeDefinition().setCode(rs.getString(index++));
					plpdp.getFinishingMethod().setCode(rs.getString(index++));
					plpdp.setOnSiteQuantity(rs.getInt(index++));
					return plpdp;
				}, lostDate, customerID);
	}

	/**
	 * The count lines of the distribution point for the exchange cart assistant: each line with
	 * its norm stock and its standard delivery amount.
	 * 
	 * @param dayID
	 *            the delivery day; the standard amounts are those of the standard delivery lines
	 *            active today for that day
	 * @param countDay
	 *            the count day of the stock count schedule, whose norm stock is taken; 0 when
	 *            the distribution point has none, then the norm stock of the delivery day is
	 *            taken
	 */
	@Override
	public List<ECACountLineDTO> getCountLinesForECA(long distributionPointID, int dayID, int countDay) throws ServerArchipelException {
		// The count day takes precedence for the norm stock while the standard amount always uses
		// the delivery day. Example: countDay 3 and dayID 5 give the norm stock of day 3 and the
		// standard amount of day 5; countDay 0 gives both for day 5.
		long normStockDay = countDay > 0 ? countDay : dayID;
		// The three values are bound in placeholder order: the norm stock day in the first
		// subquery, the delivery day in the second, then the distribution point. Both subqueries
		// fall back to 0 through nvl when no rows match.
		return query("select PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID, PLPDP.COUNTSEQUENCE, P.CODE, SD.CODE, FM.CODE,"
				+ "       nvl((select sum(NSA.AMOUNT) from NORMSTOCKAMOUNT NSA"
				+ "             where NSA.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID and NSA.DAY_ID = ?), 0),"
				+ "       nvl((select sum(SDA.AMOUNT) from STANDARDDELIVERYAMOUNT SDA, STANDARDDELIVERYLINE SDL"
				+ "             where SDA.STANDARDDELIVERYLINE_ID = SDL.STANDARDDELIVERYLINE_ID"
				+ "               and SDL.PRODUCTLISTPERDISTRIBPOINT_ID = PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "               and SDL.DATEACTIVE <= trunc(sysdate) and (SDL.DATEINACTIVE is null or SDL.DATEINACTIVE >= trunc(sysdate))"
				+ "               and SDA.DAY_ID = ?), 0)"
				+ "  from PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
				+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
				+ "  join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID"
				+ " where PLPDP.DISTRIBUTIONPOINT_ID = ?"
				+ " order by PLPDP.COUNTSEQUENCE, P.CODE, SD.CODE", rs -> {
					int index = 1;
					ECACountLineDTO line = new ECACountLineDTO();
					line.setPlpdID(rs.getLong(index++));
					line.setCountSequence(rs.getInt(index++));
					line.setProductCode(rs.getString(index++));
					line.setSizeCode(rs.getString(index++));
					line.setFinishingMethodCode(rs.getString(index++));
					line.setNormStockLevel(rs.getInt(index++));
					line.setStandardAmount(rs.getInt(index++));
					return line;
				}, normStockDay, dayID, distributionPointID);
	}

	/**
	 * @return the line with its product loaded in full, size and finishing method with their
	 *         codes, for a packing note of the exchange cart assistant
	 */
	@Override
	public ProductListPerDistributionPoint getProductListPerDistributionPointForECA(long plpdpID) throws ServerArchipelException {
		// A missing line is handed to ExceptionHandlerServer as NO_DATA_FOUND; if that call
		// returns, null is returned to the caller.
		ProductListPerDistributionPoint plpdp = loadProductSizeFMForPLPD(plpdpID);
		if (plpdp == null) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return null;
		}
		// The product reference, which carries only the ID and code read by
		// loadProductSizeFMForPLPD, is replaced with the object genericLoadInfo returns.
		plpdp.setProduct(genericLoadInfo(plpdp.getProduct()));
		return plpdp;
	}

	/**
	 * @return the line with the codes of its product, size and finishing method, or null
	 */
	@Override
	public ProductListPerDistributionPoint loadProductSizeFMForPLPD(long plpdpID) throws ServerArchipelException {
		// Because of the inner joins, a line whose product, size or finishing method row is
		// missing is not found and null is returned.
		ArrayList<ProductListPerDistributionPoint> found = query("select " + COLUMNS + ", P.CODE, SD.CODE, FM.CODE"
				+ "  from PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
				+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
				+ "  join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID"
				+ " where PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = ?", rs -> {
					ProductListPerDistributionPoint plpdp = read(rs);
					int index = 16;
					plpdp.getProduct().setCode(rs.getString(index++));
					plpdp.getSizeDefinition().setCode(rs.getString(index++));
					plpdp.getFinishingMethod().setCode(rs.getString(index++));
					return plpdp;
				}, plpdpID);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDP(long distributionPointID, long productID, long sizeID, long finishingID)
			throws ServerArchipelException {
		// All lines with the four keys are returned in ascending ID order, which getLastPLPDP
		// relies on.
		return query(SELECT + " where PLPDP.DISTRIBUTIONPOINT_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ?"
				+ " and PLPDP.FINISHINGMETHOD_ID = ? order by PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID", PDProductListPerDistributionPoint::read,
				distributionPointID, productID, sizeID, finishingID);
	}

	@Override
	public ProductListPerDistributionPoint getLastPLPDP(long distributionPointID, long productID, long availableSizesID,
			long availableFinishingsID) throws ServerArchipelException {
		ArrayList<ProductListPerDistributionPoint> all = getAllPLPDP(distributionPointID, productID, availableSizesID, availableFinishingsID);
		// The last element in ID order is the line with the highest ID; null when there is no
		// line.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	@Override
	public POUpdateInfo swapRows(long productListPerDistributionPointYID, long productListPerDistributionPointZID) throws ServerArchipelException {
		throw new UnsupportedOperationException("swapRows");
	}

	@Override
	public POUpdateInfo swapRows(long productListPerDistributionPointYID, long productListPerDistributionPointZID, long distributionPointID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("swapRows");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID, long customerID, Date date,
			boolean onlyActive, boolean onlyWithStock, int[] appoinmentsDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPLPDPForInternetOrder");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID, long customerID, Date date,
			boolean onlyActive, boolean onlyWithStock, int[] appoinmentsDays, boolean checkByShortName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPLPDPForInternetOrder");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID, long customerID, Date date,
			boolean onlyActive, boolean onlyWithStock, int[] appoinmentsDays, boolean checkByShortName, long plpcID, long customerPricePerSeasonID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPLPDPForInternetOrder");
	}

	@Override
	public int getNoOfDependentSDL(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfDependentSDL");
	}

	@Override
	public ArrayList getAllProductsForExportToEasyMobiDik(long distributionPointID, int easyMobiVersion) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForExportToEasyMobiDik");
	}

	@Override
	public ArrayList changeFinishingMethod(long productListPerDistributionPointID, long productID, long sizeID, long finishingMethodFromID,
			long finishingMethodToID, String comment, long userID, long seasonID, long currentDistributionPointID, long currentCustomerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("changeFinishingMethod");
	}

	@Override
	public boolean existsProductListPerDistributionPoint(long productID, long distributiPointID, long availableSizesID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProductListPerDistributionPoint");
	}

	@Override
	public long getFirstFinishingMethod(long productID, long distributionPointID, long availableSizesID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstFinishingMethod");
	}

	@Override
	public ProductListPerDistributionPoint getProductListPerDistributionPointForImportOrdersTVNO(Date deliveryDate, long distributionPointID,
			long productID, long availableSizesID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerDistributionPointForImportOrdersTVNO");
	}

	@Override
	public int getSeqPLPDP_PDA(long distributionPointID, long productID, long finishingMethodID, long availableSizesID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSeqPLPDP_PDA");
	}

	@Override
	public void changeCountSequenceForDistribPoint(long distributionPointID, int uiNewSequence, int uiOldSequence, int countSequence)
			throws Exception {
		throw new UnsupportedOperationException("changeCountSequenceForDistribPoint");
	}

	@Override
	public ArrayList getProdsForSoilCount(long distributionPointID, long fromProductID, long fromAvailableSizesID, Date doCountedDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getProdsForSoilCount");
	}

	@Override
	public int transferSoil(long fromDistributionPointID, long toDistributionPointID, long productID, long availableSizesID, long fromProductID,
			long fromAvailableSizesID, long fromFinishigMethodID, long toFinishingMethodID, int quantity, long transferSoilReasonCodeID,
			int productListPerDistributionPointFromSeq, int productListPerDistributionPointToSeq, int allocatedQty, int available,
			long fromProductListPerDistributionPointID, long toProductListPerDistributionPointID, String note) throws ServerArchipelException {
		throw new UnsupportedOperationException("transferSoil");
	}

	@Override
	public void changeCountSequenceForDistribPoint(long distributionPointID, int from, int to) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeCountSequenceForDistribPoint");
	}

	@Override
	public void selectWithLockCountSequenceForDistribPoint(long distributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("selectWithLockCountSequenceForDistribPoint");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getAllProductSequencesForWeb(long distributionPointID, WebLanguagesDTO language)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductSequencesForWeb");
	}

	@Override
	public long getDepartmentFromPLPD(long plpdpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentFromPLPD");
	}

	@Override
	public ArrayList<LAProductsPerDistributionPointDTO> getProductsPerDistributionPointLA(long distirbutionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsPerDistributionPointLA");
	}

	@Override
	public void loadSumOfOnSiteQty(LACountTransactionDTO countTransactionDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSumOfOnSiteQty");
	}

	@Override
	public ArrayList getPLPDCollectionForInventoryTab(SelectionCriteria selectionCriteria, long distributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPLPDCollectionForInventoryTab");
	}

	@Override
	public ProductListPerDistributionPoint getProductListPerDistributionPointForInventory(long productListPerDistributionPointID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerDistributionPointForInventory");
	}

	@Override
	public void changeCountSequenceForDistribPoint(ArrayList<LAProductSeqChangesTransactionDTO> dataChanges, int step, boolean isFromLA)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("changeCountSequenceForDistribPoint");
	}

	@Override
	public int getNormStockQtyForPLPD(long productListPerDistributionPointID, long norStockQualityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNormStockQtyForPLPD");
	}

	@Override
	public void updatePLPDForPlannedData(long productListPerDistributionPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePLPDForPlannedData");
	}

	@Override
	public void updatePLPDForPlannedDataByCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePLPDForPlannedDataByCustomer");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> getPLPDForReportWebPlannedData(long distributionPointID, ArrayList<Long> productIDs,
			Date dateFrom, Date dateTo, ArrayList<Long> productSizeAndFinishingMethodIDs, ArrayList<Long> customerIDs, ArrayList<Long> seasonIDs,
			ArrayList<Long> seasonTypeIDs, ArrayList<Long> weekIDs, ArrayList<Long> departments) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPLPDForReportWebPlannedData");
	}

	@Override
	public ArrayList<ProductListPerDistributionPoint> loadAllForProductConversion(long distributionPointID, long productID,
			long productSizeAndFinishingMethodID, long fromProductID, long toProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForProductConversion");
	}

	@Override
	public ProductListPerDistributionPoint getUnique(long distributionPointID, long productID, long noOfFinishingsPerSizeID,
			long productSizeAndFinishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique by product, size and finishing method");
	}

	@Override
	public int getNoOfProductsNotAllocated(Date deliveryDate, long customerID, long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfProductsNotAllocated");
	}

	@Override
	public void updatePLPDForBillingAndDeliveryPercentage(long customerID, int billingPercentage, int deliveryPercentage)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePLPDForBillingAndDeliveryPercentage");
	}

	@Override
	public ProductListPerDistributionPoint loadOrderingMethodForPLPD(long plpdpID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadOrderingMethodForPLPD");
	}

	@Override
	public boolean isFreeOfChargePeriodFrequency(long customerID, long distributionPointID, long productID, long productSizeAndFinishingMethodID,
			Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isFreeOfChargePeriodFrequency");
	}

	@Override
	public boolean existsProductListPerDistributionPoint(long distributionPointID, long productID, long productSizeID,
			long productSizeAndFinishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProductListPerDistributionPoint");
	}

	@Override
	public Map<Long, Long> getProductAllSizesListPerDistributionPoint(long distributionPointID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductAllSizesListPerDistributionPoint");
	}

	@Override
	public List<DTOProductForConsNote> getProductsForConsignmentNote(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForConsignmentNote");
	}

	@Override
	public ProductListPerDistributionPoint getExistingPLPDForInventoryTriggerWithoutAdjustment(long finishingMethodID, long distributionPointID,
			long productID, long productSizeAndFinishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExistingPLPDForInventoryTriggerWithoutAdjustment");
	}

	@Override
	public List<ProductListPerDistributionPoint> getAllProductsFromDistributionPointForLA(long distributionPointID, Date filterDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsFromDistributionPointForLA");
	}
}
