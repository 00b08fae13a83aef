/*
 * Persists standard delivery lines as children of a standard delivery through the hooks of
 * PDPOChild, and keeps each line's amounts per day in a separate table through
 * AmountPerDayPDHelper. The create and store hooks replace a line's amounts whenever amounts are
 * loaded on it. Removal first drops the amounts and the temporary delivery and rent stops of the
 * line, then the line itself. Most reads go through query with a RowReader, and the richer queries
 * append PLPDP_COLUMNS and JOIN_PLPDP so readWithPLPDP can fill the distribution point line.
 * processRenewal combines these to copy renewal lines into new periods.
 */
package obvatia.dal.customer;

import obvatia.bl.AmountPerDay;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.Season;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.product.Activity;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.AmountPerDayPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.dto.delivery.DTOStandardDeliveryLineLoadParameters;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSServerUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the standard delivery lines (table STANDARDDELIVERYLINE), the children of the
 * standard deliveries, with their amounts per day of the week (table STANDARDDELIVERYAMOUNT).
 */
@Repository
public final class PDStandardDeliveryLine extends PDPOChild<StandardDeliveryLine> implements IPDStandardDeliveryLine {

	/**
	 * readInto reads these columns by position in this order (1 to 19), and the insert and update
	 * texts and bindValues bind them in the same order. A column added or moved must be changed in
	 * all of them and in COLUMN_COUNT.
	 */
	private static final String COLUMNS = "SDL.STANDARDDELIVERYLINE_ID, SDL.STANDARDDELIVERY_ID, SDL.PRODUCTLISTPERDISTRIBPOINT_ID,"
			+ " SDL.PRODUCTLISTPERCUSTOMER_ID, SDL.DELIVERYSCHEME_ID, SDL.SEASON_ID, SDL.DATEACTIVE, SDL.DATEINACTIVE, SDL.LOCATION,"
			+ " SDL.REMARKFORPACKINGINSTRUCTIONS, SDL.FIXEDRENTQUANTITY, SDL.QTYFREEOFCHARGE, SDL.FREEQTYFREQUENCY, SDL.AVERAGEBASEDSTANDARD,"
			+ " SDL.RENEWAL, SDL.RENEWALSTARTDATE, SDL.RENEWALENDDATE, SDL.SYSTEMUSER_ID, SDL.TIMESTAMP";

	/**
	 * The number of columns in COLUMNS.
	 */
	private static final int COLUMN_COUNT = 19;

	/**
	 * The alias SDL is what COLUMNS, getDBColumnByProperty and the query suffixes refer to, so any
	 * statement built on SELECT must keep it.
	 */
	private static final String SELECT = "select " + COLUMNS + " from STANDARDDELIVERYLINE SDL";

	private static final String AMOUNT_CREATE = "insert into STANDARDDELIVERYAMOUNT (STANDARDDELIVERYLINE_ID, DAY_ID, AMOUNT, PREVIOUSAMOUNT,"
			+ " SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?)";

	private static final String AMOUNT_REMOVE_ALL = "delete from STANDARDDELIVERYAMOUNT where STANDARDDELIVERYLINE_ID = ?";

	/**
	 * Amounts are returned in the order of the day's DAYNUMBER, not of DAY_ID, through the join to
	 * DAY.
	 */
	private static final String AMOUNT_LOAD_ALL = "select SDA.DAY_ID, D.DAYNUMBER, SDA.AMOUNT, SDA.PREVIOUSAMOUNT"
			+ " from STANDARDDELIVERYAMOUNT SDA join DAY D on D.DAY_ID = SDA.DAY_ID"
			+ " where SDA.STANDARDDELIVERYLINE_ID = ? order by D.DAYNUMBER";

	/**
	 * Joins of a line to its distribution point line, distribution point, department and the
	 * product, size and finishing method with their codes.
	 */
	private static final String JOIN_PLPDP = "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
			+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
			+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
			+ "  join PRODUCT P on P.PRODUCT_ID = PLPDP.PRODUCT_ID"
			+ "  join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPDP.SIZEDEFINITION_ID"
			+ "  join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPDP.FINISHINGMETHOD_ID";

	/**
	 * Starts with a comma because it is appended straight after COLUMNS. readWithPLPDP reads these
	 * ten columns right after the first 19, so their order and PLPDP_COLUMN_COUNT must match it.
	 */
	private static final String PLPDP_COLUMNS = ", PLPDP.DISTRIBUTIONPOINT_ID, DIP.DISTRIBUTIONPOINTNUMBER, DEP.DEPARTMENT_ID, DEP.DEPARTMENTNUMBER,"
			+ " PLPDP.PRODUCT_ID, P.CODE, PLPDP.SIZEDEFINITION_ID, SD.CODE, PLPDP.FINISHINGMETHOD_ID, FM.CODE";

	/**
	 * The number of columns in PLPDP_COLUMNS.
	 */
	private static final int PLPDP_COLUMN_COUNT = 10;

	/**
	 * Used only by removeDetails, to remove the temporary delivery stops of a line being removed.
	 */
	private IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;

	/**
	 * Used only by removeDetails, to remove the temporary rent stops of a line being removed.
	 */
	private IPDTemporaryRentStop pdTemporaryRentStop;

	/**
	 * Maps the current row to one result. This lets query serve full line reads, the joined reads
	 * and one-column existence checks alike.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The insert has 19 placeholders: the ID plus the 18 values of bindValues. The update binds
	 * the same 18 values and then the ID in its where clause.
	 */
	public PDStandardDeliveryLine() {
		super("insert into STANDARDDELIVERYLINE (STANDARDDELIVERYLINE_ID, STANDARDDELIVERY_ID, PRODUCTLISTPERDISTRIBPOINT_ID,"
				+ " PRODUCTLISTPERCUSTOMER_ID, DELIVERYSCHEME_ID, SEASON_ID, DATEACTIVE, DATEINACTIVE, LOCATION, REMARKFORPACKINGINSTRUCTIONS,"
				+ " FIXEDRENTQUANTITY, QTYFREEOFCHARGE, FREEQTYFREQUENCY, AVERAGEBASEDSTANDARD, RENEWAL, RENEWALSTARTDATE, RENEWALENDDATE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(19) + ")",
				"update STANDARDDELIVERYLINE set STANDARDDELIVERY_ID = ?, PRODUCTLISTPERDISTRIBPOINT_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?,"
						+ " DELIVERYSCHEME_ID = ?, SEASON_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, LOCATION = ?, REMARKFORPACKINGINSTRUCTIONS = ?,"
						+ " FIXEDRENTQUANTITY = ?, QTYFREEOFCHARGE = ?, FREEQTYFREQUENCY = ?, AVERAGEBASEDSTANDARD = ?, RENEWAL = ?,"
						+ " RENEWALSTARTDATE = ?, RENEWALENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STANDARDDELIVERYLINE_ID = ?",
				"delete from STANDARDDELIVERYLINE where STANDARDDELIVERYLINE_ID = ?");
		LOAD = SELECT + " where SDL.STANDARDDELIVERYLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STANDARDDELIVERYLINE where STANDARDDELIVERYLINE_ID = ? for update";
	}

	private static StandardDeliveryLine read(ResultSet rs) throws SQLException {
		StandardDeliveryLine sdl = new StandardDeliveryLine(rs.getLong(1));
		readInto(rs, sdl);
		return sdl;
	}

	private static void readInto(ResultSet rs, StandardDeliveryLine sdl) throws SQLException {
		int index = 2;
		sdl.setStandardDelivery(new StandardDelivery(rs.getLong(index++)));
		sdl.setProductListPerDistrPoint(new ProductListPerDistributionPoint(rs.getLong(index++)));
		// getLong gives 0 for a NULL column, so wasNull is what tells an absent reference apart
		// from an ID. Without it a missing customer product list line would become an object with
		// ID 0.
		long id = rs.getLong(index++);
		sdl.setProductListPerCustomer(rs.wasNull() ? null : new ProductListPerCustomer(id));
		id = rs.getLong(index++);
		sdl.setDeliveryScheme(rs.wasNull() ? null : new DeliveryScheme(id));
		id = rs.getLong(index++);
		sdl.setSeason(rs.wasNull() ? null : new Season(id));
		sdl.setDateActive(rs.getDate(index++));
		sdl.setDateInactive(rs.getDate(index++));
		sdl.setLocation(rs.getString(index++));
		sdl.setRemarkForPackingInstructions(rs.getString(index++));
		sdl.setFixedRentQuantity(rs.getInt(index++));
		sdl.setQtyFreeOfCharge(rs.getInt(index++));
		sdl.setFreeQtyFrequency(rs.getInt(index++));
		// Flags are stored as "Y"/"N"; any other value, NULL included, reads as false.
		sdl.setAverageBasedStandard("Y".equals(rs.getString(index++)));
		sdl.setRenewal("Y".equals(rs.getString(index++)));
		sdl.setRenewalStartDate(rs.getDate(index++));
		sdl.setRenewalEndDate(rs.getDate(index++));
		sdl.setSystemUserID(rs.getLong(index++));
		sdl.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Reads a line with the columns of PLPDP_COLUMNS after COLUMNS: its distribution point line
	 * with the distribution point (number and department) and the codes of product, size and
	 * finishing method.
	 */
	private static StandardDeliveryLine readWithPLPDP(ResultSet rs) throws SQLException {
		// read fills columns 1 to 19, so the joined columns start at index 20 (COLUMN_COUNT + 1).
		// The customer number of processRenewal then sits at 30.
		StandardDeliveryLine sdl = read(rs);
		int index = COLUMN_COUNT + 1;
		// The distribution point line created by readInto holds only its ID; this fills it in
		// place with the joined distribution point, department, product, size and finishing
		// method.
		ProductListPerDistributionPoint plpdp = sdl.getProductListPerDistrPoint();
		DistributionPoint dp = new DistributionPoint(rs.getLong(index++));
		dp.setDistributionPointNumber(rs.getLong(index++));
		Department department = new Department(rs.getLong(index++));
		department.setNumber(rs.getLong(index++));
		dp.setDepartment(department);
		plpdp.setDistributionPoint(dp);
		plpdp.setProduct(new Product(rs.getLong(index++)));
		plpdp.getProduct().setCode(rs.getString(index++));
		plpdp.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		plpdp.getSizeDefinition().setCode(rs.getString(index++));
		plpdp.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		plpdp.getFinishingMethod().setCode(rs.getString(index++));
		return sdl;
	}

	/**
	 * Binds the values in order to placeholders 1, 2, … with setObject, so the order of values
	 * must follow the placeholders in sql. On an SQLException the handler deals with it; if it
	 * returns, the rows read so far (possibly none) are returned.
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
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * A new helper is made on each call, with the session current at that moment.
	 */
	private AmountPerDayPDHelper getAmountHelper() {
		return new AmountPerDayPDHelper(AMOUNT_CREATE, AMOUNT_REMOVE_ALL, AMOUNT_LOAD_ALL, getSession());
	}

	/**
	 * Binds NULL both when the reference is absent and when its ID is not positive, as for an
	 * object not yet stored. A delivery scheme with ID 0 is therefore written as NULL.
	 */
	private static void setNullableID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Open-ended dates are stored as the max date, not NULL. This is why the date-range queries
	 * can use plain comparisons such as DATEINACTIVE >= trunc(sysdate), and why read lines carry
	 * the max date instead of null.
	 */
	private static Date orMaxDate(Date date) {
		return date != null ? date : ABSDateUtils.getABSMaxDate();
	}

	/**
	 * Binds 18 values from index onward and returns the next free index. create starts at 2 and
	 * ends with 19 filled; store starts at 1, gets 19 back and binds the ID there. The timestamp
	 * bound is the current time, not the line's own.
	 */
	private int bindValues(PreparedStatement stmt, int index, long parentID, StandardDeliveryLine sdl, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, sdl.getProductListPerDistrPoint().getID());
		setNullableID(stmt, index++, sdl.getProductListPerCustomer());
		setNullableID(stmt, index++, sdl.getDeliveryScheme());
		setNullableID(stmt, index++, sdl.getSeason());
		stmt.setDate(index++, sdl.getDateActive());
		stmt.setDate(index++, orMaxDate(sdl.getDateInactive()));
		stmt.setString(index++, sdl.getLocation());
		stmt.setString(index++, sdl.getRemarkForPackingInstructions());
		stmt.setInt(index++, sdl.getFixedRentQuantity());
		stmt.setInt(index++, sdl.getQtyFreeOfCharge());
		stmt.setInt(index++, sdl.getFreeQtyFrequency());
		stmt.setString(index++, sdl.isAverageBasedStandard() ? "Y" : "N");
		stmt.setString(index++, sdl.isRenewal() ? "Y" : "N");
		stmt.setDate(index++, orMaxDate(sdl.getRenewalStartDate()));
		stmt.setDate(index++, orMaxDate(sdl.getRenewalEndDate()));
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StandardDeliveryLine sdl, long sysUserID) throws Exception {
		// The ID is set on the line before the insert, so storeAmounts, run afterwards by the
		// create hooks, finds the new ID on it.
		long id = getTableNextID(Transaction.getConnection(), "STANDARDDELIVERYLINE");
		sdl.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, sdl, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StandardDeliveryLine sdl, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, sdl, sysUserID);
		stmt.setLong(index, sdl.getID());
		// Zero updated rows means no line has that ID, reported with the NO_DATA_FOUND error code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Replaces the amounts per day of a line after it is created or stored, when they are loaded.
	 */
	@Override
	protected void actionsAfterCreate(StandardDeliveryLine sdl) throws ServerArchipelException {
		storeAmounts(sdl);
	}

	/**
	 * Same replacement as after create: a stored line with amounts loaded gets its amount rows
	 * rewritten.
	 */
	@Override
	protected void actionsAfterStore(StandardDeliveryLine sdl) throws ServerArchipelException {
		storeAmounts(sdl);
	}

	@Override
	protected void actionsAfterCreatePO(StandardDeliveryLine sdl) throws ServerArchipelException {
		storeAmounts(sdl);
	}

	@Override
	protected void actionsAfterStorePO(StandardDeliveryLine sdl) throws ServerArchipelException {
		storeAmounts(sdl);
	}

	/**
	 * A null amount list means the amounts were not loaded, so the stored amounts are left as they
	 * are rather than wiped.
	 */
	private void storeAmounts(StandardDeliveryLine sdl) throws ServerArchipelException {
		if (sdl.getAllAmounts() == null) {
			return;
		}
		try {
			getAmountHelper().storeAll(Transaction.getConnection(), sdl.getID(), sdl.getAllAmounts());
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	/**
	 * The amounts and the temporary delivery and rent stops of a line go with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the removal by ID, so no amount or stop row is left pointing at a removed
		// line.
		removeDetails(id);
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, StandardDeliveryLine sdl) throws Exception {
		// The details go first and the line row after, in the same order as actionsBeforeRemovePO.
		removeDetails(sdl.getID());
		super.remove(stmt, parentID, sdl);
	}

	private void removeDetails(long standardDeliveryLineID) throws ServerArchipelException {
		try {
			// storeAmounts never passes null here; null amounts are what this call gives the
			// helper so that the line's per-day rows are dropped.
			getAmountHelper().storeAll(Transaction.getConnection(), standardDeliveryLineID, null);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
		pdTemporaryDeliveryStop.removeAll(standardDeliveryLineID);
		pdTemporaryRentStop.removeAll(standardDeliveryLineID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StandardDelivery sd = ((StandardDeliveryLine) po).getStandardDelivery();
		// A line without a standard delivery reports parent ID -1.
		return sd != null ? sd.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * @return the lines of the standard delivery with their amounts per day
	 */
	@Override
	public ArrayList<StandardDeliveryLine> loadAll(long standardDeliveryID) throws ServerArchipelException {
		// Lines are ordered by start date, with the ID breaking ties. Each line's amounts then
		// cost one more query.
		ArrayList<StandardDeliveryLine> lines = query(SELECT + " where SDL.STANDARDDELIVERY_ID = ? order by SDL.DATEACTIVE, SDL.STANDARDDELIVERYLINE_ID",
				PDStandardDeliveryLine::read, standardDeliveryID);
		for (StandardDeliveryLine sdl : lines) {
			loadAmounts(sdl);
		}
		return lines;
	}

	private void loadAmounts(StandardDeliveryLine sdl) throws ServerArchipelException {
		try {
			sdl.setAllAmounts(getAmountHelper().loadAll(Transaction.getConnection(), sdl.getID()));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	@Override
	public void load(StandardDeliveryLine sdl) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, sdl.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, sdl);
		} catch (SQLException e) {
			// When the row is missing, the handler's second argument is true only if
			// isLogNoDataFoundException is set; for any other error code it is true. If the
			// handler returns, the amounts are still loaded after the finally block.
			boolean noDataFound = e.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(rs, stmt);
		}
		loadAmounts(sdl);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps four property names to their qualified columns for the where clauses built from
		// selection criteria. Any other name, e.g. "location", is returned unchanged and used as
		// the column name.
		if ("standardDelivery".equals(property)) {
			return "SDL.STANDARDDELIVERY_ID";
		} else if ("productListPerDistrPoint".equals(property)) {
			return "SDL.PRODUCTLISTPERDISTRIBPOINT_ID";
		} else if ("dateActive".equals(property)) {
			return "SDL.DATEACTIVE";
		} else if ("dateInactive".equals(property)) {
			return "SDL.DATEINACTIVE";
		}
		return property;
	}

	@Override
	public ArrayList<StandardDeliveryLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardDeliveryLine> al = new ArrayList<StandardDeliveryLine>();
		try {
			// Same pattern as loadAll's reads, but the amounts per day are not loaded here.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SDL.DATEACTIVE, SDL.STANDARDDELIVERYLINE_ID");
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
	 * Gives the distribution point line a standard delivery line from today, on the standard
	 * delivery of its distribution point, when it has no line active today; the line is bound to
	 * the customer product list line of the product that is active today. Nothing is made for a
	 * distribution point without a standard delivery.
	 */
	@Override
	public void createNotExistingSDL(long productListPerDistributionPointID, long productID, long sizeID, long finishingMethodID)
			throws ServerArchipelException {
		// A line counts as active today when its start is on or before today and its end is on or
		// after today; truncating sysdate drops the time of day.
		ArrayList<Long> existing = query("select 1 from STANDARDDELIVERYLINE SDL where SDL.PRODUCTLISTPERDISTRIBPOINT_ID = ?"
				+ " and SDL.DATEACTIVE <= trunc(sysdate) and SDL.DATEINACTIVE >= trunc(sysdate)", rs -> rs.getLong(1),
				productListPerDistributionPointID);
		if (!existing.isEmpty()) {
			return;
		}
		// Both values come from scalar subqueries, so each is NULL (read as 0) when nothing
		// matches. The first is the lowest standard delivery ID of the line's distribution point.
		// The second is the lowest customer product list line of the department's customer for the
		// product and finishing method, with the given size or the size whose code is '*', active
		// today. The values are bound in the order productID, finishingMethodID, sizeID,
		// distribution point line ID, matching the placeholders.
		ArrayList<long[]> owner = query("select (select min(SD.STANDARDDELIVERY_ID) from STANDARDDELIVERY SD"
				+ "          where SD.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID),"
				+ "       (select min(PLPC.PRODUCTLISTPERCUSTOMER_ID) from PRODUCTLISTPERCUSTOMER PLPC"
				+ "         where PLPC.CUSTOMER_ID = DEP.CUSTOMER_ID and PLPC.PRODUCT_ID = ? and PLPC.FINISHINGMETHOD_ID = ?"
				+ "           and (PLPC.SIZEDEFINITION_ID = ? or PLPC.SIZEDEFINITION_ID = (select S.SIZEDEFINITION_ID from SIZEDEFINITION S where S.CODE = '*'))"
				+ "           and PLPC.DATEACTIVE <= trunc(sysdate) and (PLPC.DATEINACTIVE is null or PLPC.DATEINACTIVE >= trunc(sysdate)))"
				+ "  from PRODUCTLISTPERDISTRIBPOINT PLPDP"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ " where PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = ?", rs -> new long[] { rs.getLong(1), rs.getLong(2) }, productID,
				finishingMethodID, sizeID, productListPerDistributionPointID);
		// No row (unknown distribution point line) or no standard delivery leaves nothing to
		// create. A missing customer product list line only leaves that reference null.
		if (owner.isEmpty() || owner.get(0)[0] <= 0) {
			return;
		}
		StandardDeliveryLine sdl = new StandardDeliveryLine();
		sdl.setStandardDelivery(new StandardDelivery(owner.get(0)[0]));
		sdl.setProductListPerDistrPoint(new ProductListPerDistributionPoint(productListPerDistributionPointID));
		sdl.setProductListPerCustomer(owner.get(0)[1] > 0 ? new ProductListPerCustomer(owner.get(0)[1]) : null);
		sdl.setDateActive(ABSDateUtils.getTruncSysdate());
		sdl.setDateInactive(ABSDateUtils.getABSMaxDate());
		// The new line has no amounts loaded, so storeAmounts skips it after create.
		create(sdl);
	}

	/**
	 * Loads the amounts per day of the line with the ID into that line of the list.
	 */
	@Override
	public void fillAllAmounts(List<StandardDeliveryLine> forGenerationList, long standardDeliveryLineID) throws SQLException {
		// Every line in the list with the ID gets its own fresh load, so duplicates in the list
		// are all filled.
		for (StandardDeliveryLine sdl : forGenerationList) {
			if (sdl.getID() == standardDeliveryLineID) {
				sdl.setAllAmounts(getAmountHelper().loadAll(Transaction.getConnection(), standardDeliveryLineID));
			}
		}
	}

	/**
	 * @return the lines of the customer active on the date the customer is lost that have a fixed
	 *         rent quantity, with the codes of product, size and finishing method
	 */
	@Override
	public ArrayList getLinesToRecordLostCustomer(long customerID, Date lostDate) throws ServerArchipelException {
		// Inclusive on both ends: a line that starts or ends on the lost date is included. Only
		// lines with a fixed rent quantity above zero are taken.
		return query("select " + COLUMNS + PLPDP_COLUMNS + " from STANDARDDELIVERYLINE SDL" + JOIN_PLPDP
				+ " where DEP.CUSTOMER_ID = ? and SDL.DATEACTIVE <= ? and SDL.DATEINACTIVE >= ? and SDL.FIXEDRENTQUANTITY > 0"
				+ " order by P.CODE, SD.CODE, FM.CODE", PDStandardDeliveryLine::readWithPLPDP, customerID, lostDate, lostDate);
	}

	/**
	 * The lines active on the date at the distribution points of the delivery point, each with its
	 * distribution point line and the product loaded in full (its product group included).
	 * 
	 * @param languageID
	 *            the language the caller shows the lines in; the product carries all its
	 *            descriptions
	 */
	@Override
	public List<StandardDeliveryLine> getMatchingSDLForDeliverypoint(long deliveryPointID, Date date, long languageID) throws ServerArchipelException {
		// The date is bound twice, once for each bound of the active range.
		ArrayList<StandardDeliveryLine> lines = query("select " + COLUMNS + PLPDP_COLUMNS + " from STANDARDDELIVERYLINE SDL" + JOIN_PLPDP
				+ " where DIP.DELIVERYPOINT_ID = ? and SDL.DATEACTIVE <= ? and SDL.DATEINACTIVE >= ?"
				+ " order by DEP.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER, P.CODE", PDStandardDeliveryLine::readWithPLPDP, deliveryPointID, date,
				date);
		for (StandardDeliveryLine sdl : lines) {
			ProductListPerDistributionPoint plpdp = sdl.getProductListPerDistrPoint();
			// The product read by readWithPLPDP holds only its ID and code; genericLoadInfo
			// replaces it with the full product.
			plpdp.setProduct(genericLoadInfo(plpdp.getProduct()));
		}
		return lines;
	}

	/**
	 * The lines of the customer active today within the ranges of department number, distribution
	 * point number and the codes of product, size and finishing method (an empty code bound leaves
	 * that side open), ordered by department and distribution point, for the cancellation fee.
	 */
	@Override
	public ArrayList getStandardDeliveriesLinesForCancellation(long customerID, long minDepartmentNumber, long maxDepartmentNumber,
			long minDistributionPointNumber, long maxDistributionPointNumber, String minProductCode, String maxProductCode, String minSizeCode,
			String maxSizeCode, String minFinishingMethodCode, String maxFinishingMethodCode) throws ServerArchipelException {
		// The five fixed placeholders are bound from values in this order; addCodeRange then
		// appends its own conditions and values, so the list stays in step with the placeholders.
		StringBuilder sql = new StringBuilder("select " + COLUMNS + PLPDP_COLUMNS + " from STANDARDDELIVERYLINE SDL" + JOIN_PLPDP
				+ " where DEP.CUSTOMER_ID = ? and SDL.DATEACTIVE <= trunc(sysdate) and SDL.DATEINACTIVE >= trunc(sysdate)"
				+ "   and DEP.DEPARTMENTNUMBER between ? and ? and DIP.DISTRIBUTIONPOINTNUMBER between ? and ?");
		List<Object> values = new ArrayList<Object>();
		values.add(customerID);
		values.add(minDepartmentNumber);
		values.add(maxDepartmentNumber);
		values.add(minDistributionPointNumber);
		values.add(maxDistributionPointNumber);
		addCodeRange(sql, values, "P.CODE", minProductCode, maxProductCode);
		addCodeRange(sql, values, "SD.CODE", minSizeCode, maxSizeCode);
		addCodeRange(sql, values, "FM.CODE", minFinishingMethodCode, maxFinishingMethodCode);
		// Ordered by department and distribution point ID, not by their numbers, which are used
		// only for the ranges.
		sql.append(" order by DEP.DEPARTMENT_ID, DIP.DISTRIBUTIONPOINT_ID, P.CODE, SD.CODE, FM.CODE");
		return query(sql.toString(), PDStandardDeliveryLine::readWithPLPDP, values.toArray());
	}

	/**
	 * Adds a bound only when it is not blank and binds it trimmed, so each side can be left open.
	 * For example, min "  A " and max "" add only "P.CODE >= ?" with value "A".
	 */
	private static void addCodeRange(StringBuilder sql, List<Object> values, String column, String min, String max) {
		if (min != null && !min.trim().isEmpty()) {
			sql.append(" and ").append(column).append(" >= ?");
			values.add(min.trim());
		}
		if (max != null && !max.trim().isEmpty()) {
			sql.append(" and ").append(column).append(" <= ?");
			values.add(max.trim());
		}
	}

	/**
	 * Renews the renewal lines that end between the dates: each is copied, with its amounts, into
	 * a line that starts the day after it ends and runs to its renewal end date (or, without one,
	 * as long as the line ran). Only lines of customers with a number between the bounds, of
	 * products with a code between the bounds, of customers in a cluster with a code between the
	 * bounds (when given) and of that cluster's invoice frequency (-1 for any) are renewed. A copy
	 * that exists already is reported and not made again; with testRun nothing is written. Every
	 * line is reported in the columns of the report header.
	 * 
	 * @return the number of lines copied (or, in a test run, that would be copied)
	 */
	@Override
	public long processRenewal(long minCustomerNumber, long maxCustomerNumber, Date fromDate, Date toDate, String minProductCode, String maxProductCode,
			String minClusterCode, String maxClusterCode, long invoiceFrequencyID, boolean testRun, FileWriter log, String statusOk,
			String statusExists, ProxyCallbackProgressListener proxyPL) throws ServerArchipelException {
		// Only lines marked for renewal whose end date falls between fromDate and toDate (both
		// inclusive) are taken.
		StringBuilder sql = new StringBuilder("select " + COLUMNS + PLPDP_COLUMNS + ", CU.CUSTOMERNUMBER"
				+ "  from STANDARDDELIVERYLINE SDL" + JOIN_PLPDP
				+ "  join CUSTOMER CU on CU.CUSTOMER_ID = DEP.CUSTOMER_ID"
				+ " where SDL.RENEWAL = 'Y' and SDL.DATEINACTIVE between ? and ? and CU.CUSTOMERNUMBER between ? and ?");
		List<Object> values = new ArrayList<Object>();
		values.add(fromDate);
		values.add(toDate);
		values.add(minCustomerNumber);
		values.add(maxCustomerNumber);
		addCodeRange(sql, values, "P.CODE", minProductCode, maxProductCode);
		// The cluster range applies only when both bounds are non-blank; a single given bound is
		// ignored.
		boolean byCluster = minClusterCode != null && !minClusterCode.trim().isEmpty() && maxClusterCode != null && !maxClusterCode.trim().isEmpty();
		// The exists subquery is added only when a cluster range or a specific invoice frequency
		// restricts the customers; otherwise every customer in the number range qualifies.
		if (byCluster || invoiceFrequencyID != -1) {
			sql.append(" and exists (select 1 from CUSTOMERSPERCLUSTER CPC, CUSTOMERCLUSTER CC"
					+ " where CPC.CUSTOMER_ID = CU.CUSTOMER_ID and CC.CLUSTER_ID = CPC.CLUSTER_ID");
			if (byCluster) {
				sql.append(" and CC.CODE between ? and ?");
				values.add(minClusterCode.trim());
				values.add(maxClusterCode.trim());
			}
			if (invoiceFrequencyID != -1) {
				sql.append(" and CC.INVOICEFREQUENCY_ID = ?");
				values.add(invoiceFrequencyID);
			}
			sql.append(")");
		}
		sql.append(" order by CU.CUSTOMERNUMBER, DIP.DISTRIBUTIONPOINTNUMBER, P.CODE, SD.CODE, FM.CODE");
		// Holds the customer number of each line at the same index as lines. This works because
		// query adds one row per reader call, in result order.
		final List<Long> customerNumbers = new ArrayList<Long>();
		ArrayList<StandardDeliveryLine> lines = query(sql.toString(), rs -> {
			StandardDeliveryLine sdl = readWithPLPDP(rs);
			// The customer number is the column after COLUMNS and PLPDP_COLUMNS: 19 + 10 + 1 = 30.
			customerNumbers.add(rs.getLong(COLUMN_COUNT + PLPDP_COLUMN_COUNT + 1));
			return sdl;
		}, values.toArray());
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		long copied = 0;
		// The progress bar is sized only when there is a listener and at least one line to count.
		if (proxyPL != null && !lines.isEmpty()) {
			proxyPL.setNoOfUnitsBar(lines.size());
		}
		// The line list is read before any copy is made, so copies made in this run are not
		// themselves picked up again by it.
		for (int i = 0; i < lines.size(); i++) {
			StandardDeliveryLine sdl = lines.get(i);
			// The copy starts the day after the old line ends; for example, a line ending 31-01
			// gives a copy starting 01-02.
			Date newDateActive = ABSDateUtils.getDatePlusDays(sdl.getDateInactive(), 1);
			// A line already present for the same distribution point line and start date counts as
			// the copy, so running the job twice does not duplicate lines.
			boolean exists = !query("select 1 from STANDARDDELIVERYLINE where PRODUCTLISTPERDISTRIBPOINT_ID = ? and DATEACTIVE = ?",
					rs -> rs.getLong(1), sdl.getProductListPerDistrPoint().getID(), newDateActive).isEmpty();
			if (!exists) {
				// The count rises in a test run too, so a test run returns how many lines would be
				// copied.
				copied++;
				if (!testRun) {
					// Going through create runs the create hooks, so the copied amounts are stored
					// along with the new line.
					create(renewedLine(sdl, newDateActive));
				}
			}
			ProductListPerDistributionPoint plpdp = sdl.getProductListPerDistrPoint();
			// One report line per renewal line, whether or not a copy was made: customer number
			// (15), distribution point number (7), product, size and finishing method codes (15
			// each), old start and new start (12 each) and status (12). Each field is right-padded
			// with spaces.
			ABSServerUtils.showMessage(ABSStringUtils.rightPad(String.valueOf(customerNumbers.get(i)), 15, ' ')
					+ ABSStringUtils.rightPad(String.valueOf(plpdp.getDistributionPoint().getDistributionPointNumber()), 7, ' ')
					+ ABSStringUtils.rightPad(plpdp.getProduct().getCode(), 15, ' ') + ABSStringUtils.rightPad(plpdp.getSizeDefinition().getCode(), 15, ' ')
					+ ABSStringUtils.rightPad(plpdp.getFinishingMethod().getCode(), 15, ' ')
					+ ABSStringUtils.rightPad(dateFormat.format(sdl.getDateActive()), 12, ' ') + ABSStringUtils.rightPad(dateFormat.format(newDateActive), 12, ' ')
					+ ABSStringUtils.rightPad(exists ? statusExists : statusOk, 12, ' '), proxyPL, log, "");
			if (proxyPL != null) {
				proxyPL.incrementBar();
			}
		}
		return copied;
	}

	/**
	 * The copy shares the old line's references but gets a fresh distribution point line holding
	 * only its ID, so the loaded distribution point and codes do not travel with it.
	 */
	private StandardDeliveryLine renewedLine(StandardDeliveryLine sdl, Date newDateActive) throws ServerArchipelException {
		StandardDeliveryLine copy = new StandardDeliveryLine();
		copy.setStandardDelivery(sdl.getStandardDelivery());
		copy.setProductListPerDistrPoint(new ProductListPerDistributionPoint(sdl.getProductListPerDistrPoint().getID()));
		copy.setProductListPerCustomer(sdl.getProductListPerCustomer());
		copy.setDeliveryScheme(sdl.getDeliveryScheme());
		copy.setSeason(sdl.getSeason());
		copy.setDateActive(newDateActive);
		Date renewalEnd = sdl.getRenewalEndDate();
		// The renewal end date is used only when it is set, is not the max date (which stands for
		// none) and is not before the new start date.
		if (renewalEnd != null && !renewalEnd.equals(ABSDateUtils.getABSMaxDate()) && ABSDateUtils.compareSQLDates(renewalEnd, newDateActive) >= 0) {
			copy.setDateInactive(renewalEnd);
		} else {
			// Otherwise the copy spans the same number of days as getDaysBetween reports for the
			// old line, counted from the new start date; if it reports 30, a copy starting 01-02
			// of a non-leap year ends 03-03.
			copy.setDateInactive(ABSDateUtils.getDatePlusDays(newDateActive, ABSDateUtils.getDaysBetween(sdl.getDateActive(), sdl.getDateInactive())));
		}
		copy.setLocation(sdl.getLocation());
		copy.setRemarkForPackingInstructions(sdl.getRemarkForPackingInstructions());
		copy.setFixedRentQuantity(sdl.getFixedRentQuantity());
		copy.setQtyFreeOfCharge(sdl.getQtyFreeOfCharge());
		copy.setFreeQtyFrequency(sdl.getFreeQtyFrequency());
		copy.setAverageBasedStandard(sdl.isAverageBasedStandard());
		// The copy is again marked for renewal, with both renewal dates set to the max date so
		// that it has none of its own.
		copy.setRenewal(true);
		copy.setRenewalStartDate(ABSDateUtils.getABSMaxDate());
		copy.setRenewalEndDate(ABSDateUtils.getABSMaxDate());
		try {
			List<AmountPerDay> amounts = getAmountHelper().loadAll(Transaction.getConnection(), sdl.getID());
			for (AmountPerDay amount : amounts) {
				// The old amount is kept as the previous amount of each day, so the copy starts
				// with the same amounts and records them as what came before.
				amount.setPreviousAmount(amount.getAmount());
			}
			copy.setAllAmounts(amounts);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
		return copy;
	}
	@Override
	public boolean existsActiveLinesForPLPC(long plcpId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsActiveLinesForPLPC");
	}

	/**
	 * The standard delivery lines of the product list lines of the customer that are active in the
	 * period from-to, with their amounts per day.
	 */
	@Override
	public ArrayList getSDLToInvoice(long customerId, Date from, Date to) throws ServerArchipelException {
		// The inner join leaves out lines without a customer product list line. A line qualifies
		// when it starts on or before to and ends after from, with a null date leaving that side
		// open; a line ending exactly on from is excluded. The values are bound in the order
		// customerId, to, from.
		ArrayList<StandardDeliveryLine> lines = query(SELECT + " join PRODUCTLISTPERCUSTOMER PLPC on PLPC.PRODUCTLISTPERCUSTOMER_ID = SDL.PRODUCTLISTPERCUSTOMER_ID"
				+ " where PLPC.CUSTOMER_ID = ? and (SDL.DATEACTIVE is null or SDL.DATEACTIVE <= ?) and (SDL.DATEINACTIVE is null or SDL.DATEINACTIVE > ?)"
				+ " order by SDL.PRODUCTLISTPERCUSTOMER_ID, SDL.DATEACTIVE, SDL.STANDARDDELIVERYLINE_ID", PDStandardDeliveryLine::read, customerId, to, from);
		// Each line's amounts are loaded with one further query.
		for (StandardDeliveryLine sdl : lines) {
			loadAmounts(sdl);
		}
		return lines;
	}

	@Override
	public ArrayList getSDLToInvoice(long customerId, Date from, Date to, boolean justsoiling, int readCount) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDLToInvoice");
	}

	@Override
	public void updateSDLLifespan(long sdlId, Date from, Date to, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSDLLifespan");
	}

	@Override
	public ArrayList getAllDeliverySchemes(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliverySchemes");
	}

	@Override
	public ArrayList getAllDeliverySchemes(long customerId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliverySchemes");
	}

	@Override
	public boolean existsStandardDeliveryForDeliveryScheme(long customerId, long standardDeliveryID, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStandardDeliveryForDeliveryScheme");
	}

	@Override
	public boolean existsStandardDeliveryForDeliverySchemeAndDay(long customerId, long standardDeliveryID, long productId, long day) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStandardDeliveryForDeliverySchemeAndDay");
	}

	@Override
	public boolean existsStandardDeliveryForStandardDeliveryLine(long standardDeliveryID, long standardDeliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStandardDeliveryForStandardDeliveryLine");
	}

	@Override
	public boolean existsStandardDeliveryForDeliverySchemeAndDayAndProduct(long customerId, long standardDeliveryID, long productId, long plantId, long departmentId, long day) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStandardDeliveryForDeliverySchemeAndDayAndProduct");
	}

	@Override
	public ArrayList getStandardDeliveriesForDeliveryScheme(long customerId, long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesForDeliveryScheme");
	}

	@Override
	public List<StandardDeliveryLine> getStandardDeliveriesForDeliverySchemeAndDay(long customerId, long productId, long plantID, long dayOfWeek) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesForDeliverySchemeAndDay");
	}

	@Override
	public int getLineCountPerPLPDP(long productListPerDistPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLineCountPerPLPDP");
	}

	@Override
	public ArrayList getAllActiveForStorageScan(long customerId, long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveForStorageScan");
	}

	@Override
	public int getStandardAmount(long customerId, long plantId, long subCodeId, long contactPersonId, Date date, boolean useAverage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardAmount");
	}

	@Override
	public ArrayList getMatchingSDL(long customerId, long plantId, long subCodeId, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatchingSDL");
	}

	@Override
	public ArrayList getMatchingSDL(long customerId, long plantId, long subCodeId, Date deliveryDate, boolean noInvalidDates) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatchingSDL");
	}

	@Override
	public int getQtyToBeDeliveredForInscan(long stdDeliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyToBeDeliveredForInscan");
	}

	@Override
	public StandardDeliveryLine getStandardDeliveryLine(long customerId, long plantID, long productId, long rentStop, Date period) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLine");
	}

	@Override
	public ArrayList getSDLinesWithFreeOfCharge(long customerId, long standardDeliveryId, long plantID, long productId, long rentStopId, Date dateShort, int averageBoolean) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDLinesWithFreeOfCharge");
	}

	@Override
	public ArrayList getSDLinesWithFreeOfChargeInCplPerDate(long customerId, long plantId, long productId, long departmentId, long distributionPointId, Date dateFrom, Date dateTo, int freeOfChargeBoolean) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDLinesWithFreeOfChargeInCplPerDate");
	}

	@Override
	public int getAmountForStdDeliveryLine(long stdDelLineId, long dayOfWeek) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForStdDeliveryLine");
	}

	@Override
	public int updateStdDelAmntForAvgCalculation(long stdDelLineId, long customerId, long plantId, long deliveryDayId, int amountPieces, int averagePieces, java.sql.Date dateProduced) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStdDelAmntForAvgCalculation");
	}

	@Override
	public ArrayList<StandardDeliveryLine> loadAll(DTOStandardDeliveryLineLoadParameters dto) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList[] getLinesForRouteInfoExport(long customerId, Date date, Date date2, String[] stdDelLineIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForRouteInfoExport");
	}

	@Override
	public PreparedStatement prepareStatementRouteStopsForRouteInfoExport(String[] stdDelLineIds) throws SQLException {
		throw new UnsupportedOperationException("prepareStatementRouteStopsForRouteInfoExport");
	}

	@Override
	public ArrayList getMinMaxDateActiveForExternalRouteOptimizationForGarments(long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinMaxDateActiveForExternalRouteOptimizationForGarments");
	}

	@Override
	public ArrayList getDateActiveAndInactiveForExternalRouteOptimizationForNonGarments(long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDateActiveAndInactiveForExternalRouteOptimizationForNonGarments");
	}

	@Override
	public ArrayList getStandardDeliveriesLines(long localPreliminaryDeliveryId, long subCodeId, String location1, String location2, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesLines");
	}

	@Override
	public ArrayList getAllOverlapSDL(long customerId, long plantId, long subCodeId, long articleId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOverlapSDL");
	}

	@Override
	public void updateStandardDeliveryLineEndDate(long subscriptionId, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStandardDeliveryLineEndDate");
	}

	@Override
	public void updateStandardDeliveryLineEndDate(long subscriptionId, Date endDate, Activity activity) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStandardDeliveryLineEndDate");
	}

	@Override
	public void updateStartDateForConfirmMountingOrder(long stdDelLineId, Date startDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStartDateForConfirmMountingOrder");
	}

	@Override
	public void updateStandardDeliveryLineLocation(long stdDelLineId, String loc1, String loc2) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStandardDeliveryLineLocation");
	}

	@Override
	public StandardDelivery getStartDeliveryForConfirmMountingOrder(long stdDelLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStartDeliveryForConfirmMountingOrder");
	}

	@Override
	public ArrayList getStandardDeliveriesLines(long customerId, long plantId, long subCodeId, int dayOfWeek, Timestamp systemTimestamp) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesLines");
	}

	@Override
	public void deleteFutureSDLofCustomer(long customerId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteFutureSDLofCustomer");
	}

	@Override
	public void deleteFutureSDLofCustomer(long customerId, Date date, Activity activity) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteFutureSDLofCustomer");
	}

	@Override
	public StandardDeliveryLine getDeliverySchemeForMountingOrder(long mountingOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemeForMountingOrder");
	}

	@Override
	public void checkLifespan(StandardDeliveryLine thisObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkLifespan");
	}

	@Override
	public void storeStandardDeliveryLine(StandardDeliveryLine thisObject, Date dateShort, boolean connectedToAV) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeStandardDeliveryLine");
	}

	@Override
	public ArrayList getStandardDeliveriesLinesWithoutOverlappingTempDelStop(long customerId, long distributionPointId, long productId, long plantId, Date dateFrom, Date dateTo, ArrayList tempDelStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesLinesWithoutOverlappingTempDelStop");
	}

	@Override
	public boolean existsActiveSDLForDepartmentDistributionPoint(long departmentId, long distributionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsActiveSDLForDepartmentDistributionPoint");
	}

	@Override
	public void inactivateSDLForDepartmentDistributionPoint(long productListDistributionPointId, long distributionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateSDLForDepartmentDistributionPoint");
	}

	@Override
	public boolean existsLinesForProductListDistributionPoint(long productListDistributionPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsLinesForProductListDistributionPoint");
	}

	@Override
	public List<StandardDeliveryLine> getLinesForAddAverageOrders(java.sql.Date sqlShortDate, long t, int firstday) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForAddAverageOrders");
	}

	@Override
	public boolean checkActiveSDLForPNGeneration(long customerId, long productId, long plantId, long locationId, long packingNoteId, Date dataDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkActiveSDLForPNGeneration");
	}

	@Override
	public boolean existsDeliveryStandardLinesStartDate(long customerId, long locationId, long departmentId, Date packingNoteFrom, Date packingNoteTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryStandardLinesStartDate");
	}

	@Override
	public void updateAllDeliveryStandardLinesStartDate(long customerId, long locationId, long departmentId, Date packingNoteFrom, Date packingNoteTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllDeliveryStandardLinesStartDate");
	}

	@Override
	public String getPackingInstructionsForProduct(long customerId, long locationId, long departmentId, long subCodeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingInstructionsForProduct");
	}

	@Override
	public boolean isSDLOnlyNotActive(long currentSdlId, DeliveryVariations dvar, Date currentDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSDLOnlyNotActive");
	}

	@Override
	public List<StandardDeliveryLine> getStandardDeliveryLineForPLPD(long locationId, Date packingNoteToSql, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLineForPLPD");
	}

	@Override
	public StandardDeliveryLine getStandardDeliveryLine(long customerId, Date endDate, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLine");
	}

	@Override
	public void updateDateInactiveOnStandardDeliveryLines(long customerId, Date dateInactive, boolean addActivity, Date dateInActivity) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDateInactiveOnStandardDeliveryLines");
	}

	@Override
	public DeliveryScheme getDeliverySchemeByProductSizeDefinitionFinishingMethodDistributionPoint (long productId,long articleGroupSizeDefinitionId, long colorId, long baseBoxStackId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemeByProductSizeDefinitionFinishingMethodDistributionPoint");
	}

	@Override
	public long getAllSDLAmountInInterval(long customerId, long distributionPointId, long productId, long plantId, Date dateShort, Date date2) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSDLAmountInInterval");
	}

	@Override
	public ArrayList<StandardDeliveryLine> getAllSDLsFromPLPCMinimal(long cplDeliveryID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSDLsFromPLPCMinimal");
	}

	@Override
	public List<StandardDeliveryLine> getStandardDeliveryLineList(long customerId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLineList");
	}

	@Override
	public void updateSDLsForQuitPLPC(Date date, long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSDLsForQuitPLPC");
	}

	@Override
	public void updateAmountPerDay(StandardDeliveryLine sdl) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountPerDay");
	}

	@Override
	public int getAmountSumPerCustomerExclCurrentSDL(DTOProductListPerCustomer selectionCriteria, List<Long> deliverySchemeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountSumPerCustomerExclCurrentSDL");
	}

	@Override
	public int getBillQtySumPerCustomerExclCurrentSDL(DTOProductListPerCustomer selectionCriteria, List<Long> deliverySchemeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBillQtySumPerCustomerExclCurrentSDL");
	}

	@Override
	public boolean checkWhetherSeasonTypeForStandardDeliveryLineChanged(long standardDeliveryLineId, long seasonTypeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkWhetherSeasonTypeForStandardDeliveryLineChanged");
	}

	@Override
	public void unlinkStandardDeliveryLineFromSeason(long standardDeliveryLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("unlinkStandardDeliveryLineFromSeason");
	}

	@Override
	public long getStandardDeliveryLinePerPLPCAndSeason(long selectedPLPC) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLinePerPLPCAndSeason");
	}

	@Override
	public void inactivateStandardDeliveryLines(long productListPerCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateStandardDeliveryLines");
	}

	@Override
	public StandardDeliveryLine getStandardDeliveryLineForDateAndDeliveryScheme(long customerId, Date date, long deliveryScheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryLineForDateAndDeliveryScheme");
	}

	@Override
	public ProductListPerCustomer getPLPCForAutosoilUpdate(long sdlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPLPCForAutosoilUpdate");
	}

	@Override
	public int getNoOfDeliverySchemes(long productListPerCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfDeliverySchemes");
	}

	@Override
	public boolean isPLPCDeliverySchemeSameAsCPL(long plpcId, long cplId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPLPCDeliverySchemeSameAsCPL");
	}

	@Override
	public boolean isCPLDeliverySchemeSameAsPLPC(long cplId, long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCPLDeliverySchemeSameAsPLPC");
	}

	@Override
	public String getLocationFromSDLForPLPC(long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLocationFromSDLForPLPC");
	}

	@Override
	public List<StandardDeliveryLine> getStandardDeliveriesLinesForDepartment(long customerId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveriesLinesForDepartment");
	}
}
