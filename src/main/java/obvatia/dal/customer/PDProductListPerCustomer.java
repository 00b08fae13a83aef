package obvatia.dal.customer;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.PLPCBudgetProtection;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.FinishingCode;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the products of the customers' product lists (PRODUCTLISTPERCUSTOMER):
 * a line holds a product in a size (or the size "*") and finishing method for a customer from its
 * active date up to and including its inactive date (the maximum date when it has no end).
 * <p>
 * A line is read with the codes of its product, size and finishing method, the type of
 * merchandise of its product and its delivery scheme for delayed even exchange; its details are
 * its delivery and billing days (the days of the customer's delivery schemes it is delivered on,
 * PRODUCTDELIVERYDAY, else those of the customer) and its budget protection
 * (PLPCBUDGETPROTECTION). The prices in force are looked up in the customer's price lists (wash,
 * rent, replacement) and discount lists (wash, rent).
 */
@Repository
public class PDProductListPerCustomer extends PersistenceDelegate<ProductListPerCustomer> implements IPDProductListPerCustomer {

	private static final int PRICETYPE_WASH = 1;

	private static final int PRICETYPE_RENT = 2;

	private static final int PRICETYPE_REPLACEMENT = 3;

	private static final int BILLINGMETHOD_6 = 6;

	/**
	 * The types of rent of the rent prices per number of changes per week.
	 */
	private static final String TYPESOFRENT_PER_WEEK = "2, 4";

	/**
	 * The ID of the size with code '*'. min() gives a single ID even if several rows have that
	 * code; without such a row the subselect is NULL and compares equal to nothing.
	 */
	private static final String SIZE_STAR = "(select min(SDSTAR.SIZEDEFINITION_ID) from SIZEDEFINITION SDSTAR where SDSTAR.CODE = '*')";

	/**
	 * The same for the finishing method with code '*'.
	 */
	private static final String FINISHINGMETHOD_STAR = "(select min(FMSTAR.FINISHINGMETHOD_ID) from FINISHINGMETHOD FMSTAR where FMSTAR.CODE = '*')";

	/**
	 * The stored columns, in the order create and store bind them.
	 */
	private static final String[] COLUMNS = { "PRODUCTLISTPERCUSTOMER_ID", "CUSTOMER_ID", "PRODUCT_ID", "SIZEDEFINITION_ID",
			"FINISHINGMETHOD_ID", "DATEACTIVE", "DATEINACTIVE", "DATEUTILCORRECTION", "CUSTOMCODE", "CUSTOMDESCRIPTION", "FINISHINGCODE_ID",
			"BILLINGMETHOD", "INVENTORYBILLINGTYPE", "SOILCOUNTMETHOD", "MINFREQUENCY", "MINIMUMTURNAROUND", "DELAYEDEVENEXCHANGE",
			"DEEDELIVERYSCHEME_ID", "CHARGEEXCESS", "CHARGEWASHESONLYFORCOG", "CHARGERENTNORETPOOLAFTERWEEKS", "BM1RENTCPWMAX", "IMAGECARE",
			"INVENTORYINCIRC", "QUANTITYRETURNED", "QTYFREEOFCHARGE", "SRCMETHOD", "SRCPERCENTAGEDELIVEREDQTY", "PERCENTAGEAFTERDEPRECIATION",
			"CHANGESPERWEEK", "RENTPRICEFREQUENCY", "INVOICEFREQRELATEDRENTPRICE", "INVWASHBASEDONSOIL", "ONSITEINVENTORYCOUNT",
			"AUTOMATICSALES", "CUSTOMERRELATED", "AUTOREPLACEMENTDIFFERENCE", "DELIVERREPLACEQTY", "PROCESSBUSINESSUNIT_ID",
			"RENTBUSINESSUNIT_ID", "DELIVERYLABELLAYOUT_ID", "EMBLEMTEMPLATE_ID", "RESIDUALVALUESCHEME_ID", "SYSTEMUSER_ID", "TIMESTAMP" };

	/**
	 * The select of a line: the stored columns, the SR charge percentage of its newest charge
	 * percentage row, the codes of product, size and finishing method, the type of merchandise and
	 * the delivery scheme for delayed even exchange.
	 */
	private static final String SELECT = "select " + String.join(", ", prefixed("PLPC.", COLUMNS))
			+ ", (select PCP.SRCHARGEPERCENTAGE from PLPCCHARGEPERCENTAGE PCP where PCP.PLPCCHARGEPERCENTAGE_ID ="
			+ " (select max(PCP2.PLPCCHARGEPERCENTAGE_ID) from PLPCCHARGEPERCENTAGE PCP2 where PCP2.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID)),"
			+ " P.CODE, P.TYPEOFMERCHANDISE, SD.CODE, FM.CODE, DS.CODE, DS.FREQUENCY, DS.OFFSETWEEK";

	/**
	 * Outer joins keep a line whose product, size, finishing method or delivery scheme row is
	 * missing; the codes read from those tables are then null.
	 */
	private static final String FROM = " from PRODUCTLISTPERCUSTOMER PLPC"
			+ " left outer join PRODUCT P on P.PRODUCT_ID = PLPC.PRODUCT_ID"
			+ " left outer join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID"
			+ " left outer join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID"
			+ " left outer join DELIVERYSCHEME DS on DS.DELIVERYSCHEME_ID = PLPC.DEEDELIVERYSCHEME_ID";

	/**
	 * The index of the first column after those SELECT reads into a line.
	 */
	private static final int NEXT_COLUMN = COLUMNS.length + 9;

	/**
	 * Both bounds are inclusive and need the day bound twice. Lines written here always get a
	 * DATEINACTIVE, the maximum date when open-ended.
	 */
	private static final String ACTIVE_ON_DAY = " PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE >= ?";

	/**
	 * Lets the row lambdas throw SQLException.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	public PDProductListPerCustomer() {
		// All 45 COLUMNS as placeholders, in the order bindValues fills them after the ID.
		CREATE = "insert into PRODUCTLISTPERCUSTOMER (" + String.join(", ", COLUMNS) + ") values (" + getParams(COLUMNS.length) + ")";
		// Gives "CUSTOMER_ID = ?, PRODUCT_ID = ?, … TIMESTAMP = ?" for every column but the ID,
		// which goes into the where clause.
		STORE = "update PRODUCTLISTPERCUSTOMER set " + String.join(" = ?, ", Arrays.copyOfRange(COLUMNS, 1, COLUMNS.length))
				+ " = ? where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOAD = SELECT + FROM + " where PLPC.PRODUCTLISTPERCUSTOMER_ID = ?";
		REMOVE = "delete from PRODUCTLISTPERCUSTOMER where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTLISTPERCUSTOMER where PRODUCTLISTPERCUSTOMER_ID = ? for update";
		TABLE_FIELDS = String.join(", ", COLUMNS);
	}

	private static String[] prefixed(String prefix, String[] columns) {
		String[] result = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			result[i] = prefix + columns[i];
		}
		return result;
	}

	// ---- reading and binding a line

	private static ProductListPerCustomer read(ResultSet rs) throws SQLException {
		// Column 1 is the ID; readInto reads the rest.
		ProductListPerCustomer plpc = new ProductListPerCustomer(rs.getLong(1));
		readInto(rs, plpc);
		return plpc;
	}

	private static void readInto(ResultSet rs, ProductListPerCustomer plpc) throws SQLException {
		// Reads COLUMNS from column 2 on, then SELECT's extra columns, strictly by position: a
		// column added to COLUMNS needs a read here and a bind in bindValues at the same place. A
		// NULL reads as 0 from getLong, so wasNull is checked right after each optional ID.
		int index = 2;
		plpc.setCustomer(new Customer(rs.getLong(index++)));
		plpc.setProduct(new Product(rs.getLong(index++)));
		plpc.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		plpc.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		plpc.setDateActive(rs.getDate(index++));
		plpc.setDateInactive(rs.getDate(index++));
		plpc.setDateUtilCorrection(rs.getDate(index++));
		plpc.setCustomCode(rs.getString(index++));
		plpc.setCustomDescription(rs.getString(index++));
		long id = rs.getLong(index++);
		plpc.setFinishingCode(rs.wasNull() ? null : new FinishingCode(id));
		plpc.setBillingMethod(rs.getInt(index++));
		plpc.setInventoryBillingType(rs.getInt(index++));
		plpc.setSoilCountMethod(rs.getInt(index++));
		plpc.setMinFrequency(rs.getInt(index++));
		plpc.setMinimumTurnAround(rs.getInt(index++));
		plpc.setDelayedEvenExchange(rs.getInt(index++));
		id = rs.getLong(index++);
		plpc.setDeeDeliveryScheme(rs.wasNull() ? null : new DeliveryScheme(id));
		plpc.setChargeExcess(rs.getInt(index++));
		plpc.setChargeWashesOnlyForCOG(rs.getInt(index++));
		plpc.setChargeRentNoReturnPoolAfterWeeks(rs.getInt(index++));
		plpc.setBM1RentCPWMax(rs.getInt(index++));
		plpc.setImageCare(rs.getInt(index++));
		plpc.setInventoryInCirc(rs.getInt(index++));
		plpc.setQuantityReturned(rs.getInt(index++));
		plpc.setQtyFreeOfCharge(rs.getInt(index++));
		plpc.setSrcMethod(rs.getInt(index++));
		plpc.setSrcPercentageDeliveredQty(rs.getDouble(index++));
		plpc.setPercentageAfterDepreciation(rs.getDouble(index++));
		// Only "Y" counts as true; NULL reads as false.
		plpc.setChangesPerWeek("Y".equals(rs.getString(index++)));
		plpc.setRentPriceFrequency("Y".equals(rs.getString(index++)));
		plpc.setInvoiceFreqRelatedRentPrice("Y".equals(rs.getString(index++)));
		plpc.setInvWashBasedOnSoil("Y".equals(rs.getString(index++)));
		plpc.setOnSiteInventoryCount("Y".equals(rs.getString(index++)));
		plpc.setAutomaticSales("Y".equals(rs.getString(index++)));
		plpc.setCustomerRelated("Y".equals(rs.getString(index++)));
		plpc.setAutoReplacementDifference("Y".equals(rs.getString(index++)));
		plpc.setDeliverReplaceQty("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		// Without a processing business unit the ID is -1 and the object null; bindValues stores
		// either as NULL.
		boolean noProcessBU = rs.wasNull();
		plpc.setProcessBU_ID(noProcessBU ? -1 : id);
		plpc.setProcessingBU(noProcessBU ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		plpc.setRentBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		plpc.setDeliveryLabelLayout(rs.wasNull() ? null : new LabelLayout(id));
		id = rs.getLong(index++);
		plpc.setEmblemTemplate(rs.wasNull() ? null : new EmblemTemplate(id));
		id = rs.getLong(index++);
		plpc.setResidualValueScheme(rs.wasNull() ? null : new ResidualValueScheme(id));
		plpc.setSystemUserID(rs.getLong(index++));
		plpc.setTimestamp(rs.getTimestamp(index++));
		// The percentage of the charge percentage row with the highest ID; NULL reads as 0.
		plpc.setSrChargePercentage(rs.getDouble(index++));
		// The codes go onto the objects created above, so those must be set first.
		plpc.getProduct().setCode(rs.getString(index++));
		plpc.getProduct().setTypeOfMerchandise(rs.getInt(index++));
		plpc.getSizeDefinition().setCode(rs.getString(index++));
		plpc.getFinishingMethod().setCode(rs.getString(index++));
		// These are the last three columns, so skipping them without a delivery scheme shifts
		// nothing.
		if (plpc.getDeeDeliveryScheme() != null) {
			plpc.getDeeDeliveryScheme().setCode(rs.getString(index++));
			plpc.getDeeDeliveryScheme().setFrequency(rs.getInt(index++));
			plpc.getDeeDeliveryScheme().setOffsetWeek(rs.getInt(index++));
		}
	}

	/**
	 * Binds the stored columns after the ID from index on; a line without dates is active from
	 * today without end. Returns the next index.
	 */
	private static int bindValues(PreparedStatement stmt, int index, ProductListPerCustomer plpc, long sysUserID) throws SQLException {
		// The defaults are set on plpc itself, so the caller sees the dates that were stored.
		if (plpc.getDateActive() == null) {
			plpc.setDateActive(ABSDateUtils.getTruncSysdate());
		}
		if (plpc.getDateInactive() == null) {
			plpc.setDateInactive(ABSDateUtils.getABSMaxDate());
		}
		// From here the order must match COLUMNS after the ID.
		stmt.setLong(index++, plpc.getCustomerID());
		stmt.setLong(index++, plpc.getProduct().getID());
		stmt.setLong(index++, plpc.getSizeDefinition().getID());
		stmt.setLong(index++, plpc.getFinishingMethod().getID());
		stmt.setDate(index++, plpc.getDateActive());
		stmt.setDate(index++, plpc.getDateInactive());
		stmt.setDate(index++, plpc.getDateUtilCorrection());
		stmt.setString(index++, plpc.getCustomCode());
		stmt.setString(index++, plpc.getCustomDescription());
		setID(stmt, index++, plpc.getFinishingCode());
		stmt.setInt(index++, plpc.getBillingMethod());
		stmt.setInt(index++, plpc.getInventoryBillingType());
		stmt.setInt(index++, plpc.getSoilCountMethod());
		stmt.setInt(index++, plpc.getMinFrequency());
		stmt.setInt(index++, plpc.getMinimumTurnAround());
		stmt.setInt(index++, plpc.getDelayedEvenExchange());
		setID(stmt, index++, plpc.getDeeDeliveryScheme());
		stmt.setInt(index++, plpc.getChargeExcess());
		stmt.setInt(index++, plpc.getChargeWashesOnlyForCOG());
		stmt.setInt(index++, plpc.getChargeRentNoReturnPoolAfterWeeks());
		stmt.setInt(index++, plpc.getBM1RentCPWMax());
		stmt.setInt(index++, plpc.getImageCare());
		stmt.setInt(index++, plpc.getInventoryInCirc());
		stmt.setInt(index++, plpc.getQuantityReturned());
		stmt.setInt(index++, plpc.getQtyFreeOfCharge());
		stmt.setInt(index++, plpc.getSrcMethod());
		stmt.setDouble(index++, plpc.getSrcPercentageDeliveredQty());
		stmt.setDouble(index++, plpc.getPercentageAfterDepreciation());
		stmt.setString(index++, flag(plpc.isChangesPerWeek()));
		stmt.setString(index++, flag(plpc.isRentPriceFrequency()));
		stmt.setString(index++, flag(plpc.isInvoiceFreqRelatedRentPrice()));
		stmt.setString(index++, flag(plpc.isInvWashBasedOnSoil()));
		stmt.setString(index++, flag(plpc.isOnSiteInventoryCount()));
		stmt.setString(index++, flag(plpc.isAutomaticSales()));
		stmt.setString(index++, flag(plpc.isCustomerRelated()));
		stmt.setString(index++, flag(plpc.isAutoReplacementDifference()));
		stmt.setString(index++, flag(plpc.isDeliverReplaceQty()));
		// A processing business unit object wins over the stored ID; 0 or below is stored as NULL.
		long processBU = plpc.getProcessingBU() != null ? plpc.getProcessingBU().getID() : plpc.getProcessBU_ID();
		if (processBU > 0) {
			stmt.setLong(index++, processBU);
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		setID(stmt, index++, plpc.getRentBusinessUnit());
		setID(stmt, index++, plpc.getDeliveryLabelLayout());
		setID(stmt, index++, plpc.getEmblemTemplate());
		setID(stmt, index++, plpc.getResidualValueScheme());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing object, or one with an ID of 0 or below, is stored as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static String flag(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * The day of the date (today for none), as the DATE columns hold it.
	 */
	private static Date day(Date date) {
		// Drops the time of day, since lines compare against whole days: a date holding 14:30
		// becomes that day's midnight.
		return date != null ? Date.valueOf(date.toLocalDate()) : ABSDateUtils.getTruncSysdate();
	}

	private <R> ArrayList<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		return query(sql, 0, reader, values);
	}

	/**
	 * Runs sql with the values bound in order and reads its rows (at most maxRows, 0 all).
	 */
	private <R> ArrayList<R> query(String sql, int maxRows, RowReader<R> reader, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<R> list = new ArrayList<R>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The driver stops after maxRows; the loop below also stops there.
			if (maxRows > 0) {
				stmt.setMaxRows(maxRows);
			}
			for (int i = 0; i < values.length; i++) {
				Object value = values[i];
				// A null value is bound as a numeric NULL; "= NULL" matches no row.
				if (value == null) {
					stmt.setNull(i + 1, Types.NUMERIC);
				} else if (value instanceof Date) {
					stmt.setDate(i + 1, (Date) value);
				} else {
					stmt.setObject(i + 1, value);
				}
			}
			rs = stmt.executeQuery();
			while (rs.next() && (maxRows <= 0 || list.size() < maxRows)) {
				list.add(reader.read(rs));
			}
		} catch (SQLException e) {
			// When the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private <R> R first(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		// Null when there is no row, and also when the query failed and the handler returned.
		ArrayList<R> rows = query(sql, 1, reader, values);
		return rows.isEmpty() ? null : rows.get(0);
	}

	// ---- create, store, load

	@Override
	public long create(PreparedStatement stmt, ProductListPerCustomer plpc, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTLISTPERCUSTOMER");
		stmt.setLong(1, id);
		// plpc gets the new ID before the insert runs.
		plpc.setID(id);
		bindValues(stmt, 2, plpc, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ProductListPerCustomer plpc, long sysUserID) throws Exception {
		// bindValues fills the 44 set clauses from 1; the ID goes into the placeholder after them.
		int index = bindValues(stmt, 1, plpc, sysUserID);
		stmt.setLong(index, plpc.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductListPerCustomer plpc) throws Exception {
		ResultSet rs = null;
		try {
			// stmt must be a statement whose only placeholder is the ID. Days and budget
			// protection come only from loadDetails.
			stmt.setLong(1, plpc.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, plpc);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the delivery and billing days and the budget protection of the line.
	 */
	@Override
	public void loadDetails(ProductListPerCustomer plpc) throws ServerArchipelException {
		loadDays(plpc);
		loadBudgetProtection(plpc);
	}

	/**
	 * The days the line is delivered on (active days of the customer's delivery schemes the line
	 * is delivered in, else all active days of the customer's schemes) and, among them, the
	 * billing days.
	 */
	private void loadDays(ProductListPerCustomer plpc) throws ServerArchipelException {
		// max(BILLINGDAY) over several active scheme rows of one day is "Y" when any of them is
		// "Y", since "Y" sorts after "N"; NULL rows are ignored by max.
		RowReader<Object[]> reader = rs -> {
			Day day = new Day(rs.getLong(1));
			day.setDayNumber((byte) rs.getInt(2));
			return new Object[] { day, "Y".equals(rs.getString(3)) };
		};
		ArrayList<Object[]> days = query("select D.DAY_ID, D.DAYNUMBER, max(CDS.BILLINGDAY)"
				+ "  from PRODUCTDELIVERYDAY PDD"
				+ "  join CUSTOMERDELIVERYSCHEME CDS on CDS.CUSTOMERDELIVERYSCHEME_ID = PDD.CUSTOMERDELIVERYSCHEME_ID"
				+ "  join DAY D on D.DAY_ID = CDS.DAY_ID"
				+ " where PDD.PRODUCTLISTPERCUSTOMER_ID = ? and CDS.ACTIVE = 'Y'"
				+ " group by D.DAY_ID, D.DAYNUMBER order by D.DAYNUMBER", reader, plpc.getID());
		// The customer's days are used only when the line has no day of its own and its customer
		// is known.
		if (days.isEmpty() && plpc.getCustomerID() > 0) {
			days = query("select D.DAY_ID, D.DAYNUMBER, max(CDS.BILLINGDAY)"
					+ "  from CUSTOMERDELIVERYSCHEME CDS"
					+ "  join DAY D on D.DAY_ID = CDS.DAY_ID"
					+ " where CDS.CUSTOMER_ID = ? and CDS.ACTIVE = 'Y'"
					+ " group by D.DAY_ID, D.DAYNUMBER order by D.DAYNUMBER", reader, plpc.getCustomerID());
		}
		// billingDays is a subset of deliveryDays, in the same day-number order.
		List<Day> deliveryDays = new ArrayList<Day>();
		List<Day> billingDays = new ArrayList<Day>();
		for (Object[] day : days) {
			deliveryDays.add((Day) day[0]);
			if ((Boolean) day[1]) {
				billingDays.add((Day) day[0]);
			}
		}
		plpc.setDeliveryDays(deliveryDays);
		plpc.setBillingDays(billingDays);
	}

	/**
	 * The budget protection of the line; a line without one gets the defaults (the MMP percentage
	 * of the customer applies).
	 */
	private void loadBudgetProtection(ProductListPerCustomer plpc) throws ServerArchipelException {
		PLPCBudgetProtection protection = first("select GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, GARMENTEMBLEM, MBYOPROTECTION,"
				+ " MMPSPECIFICPERCENTAGE, MLPSPECIFICPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?",
				rs -> {
					PLPCBudgetProtection bp = new PLPCBudgetProtection(plpc.getID());
					int index = 1;
					bp.setGarmentSetup("Y".equals(rs.getString(index++)));
					bp.setGarmentMaintenance("Y".equals(rs.getString(index++)));
					bp.setGarmentLoss("Y".equals(rs.getString(index++)));
					bp.setGarmentRepair("Y".equals(rs.getString(index++)));
					bp.setGarmentEmblem("Y".equals(rs.getString(index++)));
					bp.setMBYOProtection("Y".equals(rs.getString(index++)));
					double mmp = rs.getDouble(index++);
					// A NULL MMP percentage becomes NOT_SPECIFIC, so "not set" stays apart from 0;
					// a NULL MLP percentage reads as 0.
					bp.setMmpSpecificPercentage(rs.wasNull() ? PLPCBudgetProtection.NOT_SPECIFIC : mmp);
					bp.setMlpSpecificPercentage(rs.getDouble(index++));
					bp.setSystemUserID(rs.getLong(index++));
					bp.setTimestamp(rs.getTimestamp(index++));
					return bp;
				}, plpc.getID());
		// A line without a row still gets a protection object, never null.
		plpc.setPlpcBudgetProtection(protection != null ? protection : new PLPCBudgetProtection(plpc.getID()));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps selection-criteria properties to columns of SELECT and FROM; "product.code" relies
		// on FROM's join with alias P. Any other property throws.
		switch (property) {
		case "ID":
			return "PLPC.PRODUCTLISTPERCUSTOMER_ID";
		case "customer":
		case "customerID":
			return "PLPC.CUSTOMER_ID";
		case "product":
			return "PLPC.PRODUCT_ID";
		case "sizeDefinition":
			return "PLPC.SIZEDEFINITION_ID";
		case "finishingMethod":
			return "PLPC.FINISHINGMETHOD_ID";
		case "dateActive":
			return "PLPC.DATEACTIVE";
		case "dateInactive":
			return "PLPC.DATEINACTIVE";
		case "billingMethod":
			return "PLPC.BILLINGMETHOD";
		case "soilCountMethod":
			return "PLPC.SOILCOUNTMETHOD";
		case "customCode":
			return "PLPC.CUSTOMCODE";
		case "residualValueScheme":
			return "PLPC.RESIDUALVALUESCHEME_ID";
		case "product.code":
			return "P.CODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList<ProductListPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductListPerCustomer> lines = new ArrayList<ProductListPerCustomer>();
		try {
			// Without criteria every line is read.
			stmt = Transaction.getConnection().prepareStatement(SELECT + FROM + (where != null ? " where " + where : "")
					+ " order by P.CODE, SD.CODE, FM.CODE, PLPC.DATEACTIVE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				lines.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	// ---- the line of a product of a customer

	@Override
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID) throws ServerArchipelException {
		// Only customer, product and day are filtered; size, finishing method and billing method
		// may be any.
		return findLine(date, customerID, productID, -1, -1, -1, false, false, true);
	}

	@Override
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		return findLine(date, customerID, productID, sizeDefinitionID, finishingMethodID, -1, true, false, true);
	}

	@Override
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID,
			int billingMethod) throws ServerArchipelException {
		return findLine(date, customerID, productID, sizeDefinitionID, finishingMethodID, billingMethod, true, false, true);
	}

	/**
	 * With checkOnSoilCountMethod a line counted by soil count method (above 0) is taken before one
	 * that is not; the caller decides whether a line that is not counted will do.
	 */
	@Override
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID,
			int billingMethod, boolean checkStarSize, boolean checkOnSoilCountMethod) throws ServerArchipelException {
		return findLine(date, customerID, productID, sizeDefinitionID, finishingMethodID, billingMethod, checkStarSize, checkOnSoilCountMethod, true);
	}

	@Override
	public ProductListPerCustomer getProductListPerCustomerForUniqueItem(Date date, UniqueItem uniqueItem, int billingMethod, boolean checkStarSize,
			boolean checkOnSoilCountMethod) throws ServerArchipelException {
		// Without an item, customer or product there is nothing to look up.
		if (uniqueItem == null || uniqueItem.getCustomer() == null || uniqueItem.getProduct() == null) {
			return null;
		}
		// A missing size or finishing method becomes -1, meaning any.
		long sizeDefinitionID = uniqueItem.getSizeDefinition() != null ? uniqueItem.getSizeDefinition().getID() : -1;
		long finishingMethodID = uniqueItem.getFinishingMethod() != null ? uniqueItem.getFinishingMethod().getID() : -1;
		return findLine(date, uniqueItem.getCustomer().getID(), uniqueItem.getProduct().getID(), sizeDefinitionID, finishingMethodID, billingMethod,
				checkStarSize, checkOnSoilCountMethod, true);
	}

	/**
	 * The line of the customer's product active on the day: of the size (and, with checkStarSize,
	 * else of the size "*"), of the finishing method and of the billing method; a size, finishing
	 * method or billing method of -1 means any. Among several lines the one of the exact size, then
	 * (with checkOnSoilCountMethod) one counted by soil count method, then the newest comes first.
	 */
	private ProductListPerCustomer findLine(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID, int billingMethod,
			boolean checkStarSize, boolean checkOnSoilCountMethod, boolean withDetails) throws ServerArchipelException {
		Date day = day(date);
		StringBuilder sql = new StringBuilder(SELECT).append(FROM).append(" where PLPC.CUSTOMER_ID = ? and PLPC.PRODUCT_ID = ? and").append(ACTIVE_ON_DAY);
		List<Object> values = new ArrayList<Object>(Arrays.asList(customerID, productID, day, day));
		StringBuilder orderBy = new StringBuilder(" order by ");
		List<Object> orderValues = new ArrayList<Object>();
		// Only IDs above 0 filter, so -1 or 0 means any size.
		if (sizeDefinitionID > 0) {
			if (checkStarSize) {
				// The line of the exact size sorts before the line of size "*". The order-by
				// placeholder comes after all where placeholders, so its value is kept apart and
				// appended last.
				sql.append(" and (PLPC.SIZEDEFINITION_ID = ? or PLPC.SIZEDEFINITION_ID = ").append(SIZE_STAR).append(")");
				orderBy.append("case when PLPC.SIZEDEFINITION_ID = ? then 0 else 1 end, ");
				orderValues.add(sizeDefinitionID);
			} else {
				sql.append(" and PLPC.SIZEDEFINITION_ID = ?");
			}
			values.add(sizeDefinitionID);
		}
		if (finishingMethodID > 0) {
			sql.append(" and PLPC.FINISHINGMETHOD_ID = ?");
			values.add(finishingMethodID);
		}
		// 0 is a valid billing method; only a negative value means any.
		if (billingMethod >= 0) {
			sql.append(" and PLPC.BILLINGMETHOD = ?");
			values.add(billingMethod);
		}
		if (checkOnSoilCountMethod) {
			orderBy.append("case when PLPC.SOILCOUNTMETHOD > 0 then 0 else 1 end, ");
		}
		// The newest active date, then the highest ID, so the same line always wins.
		orderBy.append("PLPC.DATEACTIVE desc, PLPC.PRODUCTLISTPERCUSTOMER_ID desc");
		// With size 12, finishing method 3, billing method 1 and checkStarSize the values are
		// customer, product, day, day, 12, 3, 1, then 12 for the order by.
		values.addAll(orderValues);
		ProductListPerCustomer plpc = first(sql.append(orderBy).toString(), PDProductListPerCustomer::read, values.toArray());
		// Callers that only check a column pass false and skip the day and budget queries.
		if (plpc != null && withDetails) {
			loadDetails(plpc);
		}
		return plpc;
	}

	@Override
	public ProductListPerCustomer loadPLPCminInfo(long plpcID) throws ServerArchipelException {
		// Reads only IDs and codes; FROM supplies the joins for the codes.
		return first("select PLPC.PRODUCTLISTPERCUSTOMER_ID, PLPC.CUSTOMER_ID, PLPC.PRODUCT_ID, P.CODE, PLPC.SIZEDEFINITION_ID, SD.CODE,"
				+ " PLPC.FINISHINGMETHOD_ID, FM.CODE" + FROM + " where PLPC.PRODUCTLISTPERCUSTOMER_ID = ?", rs -> {
					ProductListPerCustomer plpc = new ProductListPerCustomer(rs.getLong(1));
					plpc.setCustomer(new Customer(rs.getLong(2)));
					plpc.setProduct(new Product(rs.getLong(3)));
					plpc.getProduct().setCode(rs.getString(4));
					plpc.setSizeDefinition(new SizeDefinition(rs.getLong(5)));
					plpc.getSizeDefinition().setCode(rs.getString(6));
					plpc.setFinishingMethod(new FinishingMethod(rs.getLong(7)));
					plpc.getFinishingMethod().setCode(rs.getString(8));
					return plpc;
				}, plpcID);
	}

	@Override
	public ArrayList<String> getCustomDescriptions(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		Date day = day(date);
		// Exact size only, without falling back to "*".
		String[] texts = first("select PLPC.CUSTOMCODE, PLPC.CUSTOMDESCRIPTION from PRODUCTLISTPERCUSTOMER PLPC"
				+ " where PLPC.CUSTOMER_ID = ? and PLPC.PRODUCT_ID = ? and PLPC.SIZEDEFINITION_ID = ? and PLPC.FINISHINGMETHOD_ID = ? and" + ACTIVE_ON_DAY
				+ " order by PLPC.DATEACTIVE desc, PLPC.PRODUCTLISTPERCUSTOMER_ID desc", rs -> new String[] { rs.getString(1), rs.getString(2) },
				customerID, productID, sizeDefinitionID, finishingMethodID, day, day);
		ArrayList<String> result = new ArrayList<String>();
		// Empty when there is no line or both texts are null; otherwise code then description,
		// either of which may be null.
		if (texts != null && (texts[0] != null || texts[1] != null)) {
			result.add(texts[0]);
			result.add(texts[1]);
		}
		return result;
	}

	@Override
	public boolean isPLPCCodeUniquely(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		return "Y".equals(lineColumn("CODEUNIQUELY", day(date), customerID, productID, sizeDefinitionID, finishingMethodID));
	}

	/**
	 * Whether the line of the product, size (else the size "*") and finishing method the customer
	 * has today is billed by billing method 6.
	 */
	@Override
	public boolean isProductBM6(long productID, long sizeDefinitionID, long finishingMethodID, long customerID) throws ServerArchipelException {
		// A null date means today and -1 any billing method; details are not needed.
		ProductListPerCustomer plpc = findLine(null, customerID, productID, sizeDefinitionID, finishingMethodID, -1, true, false, false);
		return plpc != null && plpc.getBillingMethod() == BILLINGMETHOD_6;
	}

	/**
	 * Whether the line of the product, size (else the size "*") and finishing method the customer
	 * has today charges its exchange carts by chipping rate.
	 */
	@Override
	public boolean useChippingRateExchangeCart(long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		return "Y".equals(lineColumn("CHIPPINGRATEEXCHANGECART", day(null), customerID, productID, sizeDefinitionID, finishingMethodID));
	}

	/**
	 * A column of the line of the product, size (else the size "*") and finishing method active on
	 * the day; null without a line.
	 */
	private String lineColumn(String column, Date day, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		// column becomes part of the SQL text rather than a bound value, so it must be a column
		// name of PRODUCTLISTPERCUSTOMER. The values follow the placeholder order: finishing
		// method before size, then the day twice, then the size again for the order by.
		return first("select PLPC." + column + " from PRODUCTLISTPERCUSTOMER PLPC"
				+ " where PLPC.CUSTOMER_ID = ? and PLPC.PRODUCT_ID = ? and PLPC.FINISHINGMETHOD_ID = ?"
				+ " and (PLPC.SIZEDEFINITION_ID = ? or PLPC.SIZEDEFINITION_ID = " + SIZE_STAR + ") and" + ACTIVE_ON_DAY
				+ " order by case when PLPC.SIZEDEFINITION_ID = ? then 0 else 1 end, PLPC.DATEACTIVE desc", rs -> rs.getString(1),
				customerID, productID, finishingMethodID, sizeDefinitionID, day, day, sizeDefinitionID);
	}

	// ---- deliveries

	/**
	 * The active standard delivery line of the line (linked to it, or of its product, size and
	 * finishing method at a distribution point of its customer) with the delivery scheme of the
	 * lowest frequency on the day, loaded with its delivery scheme; null without one.
	 */
	@Override
	public StandardDeliveryLine getMinFrequencyPerPLPC(long plpcID, Date date) throws ServerArchipelException {
		Date day = day(date);
		// A delivery line linked to the line, or an unlinked one for the same product and
		// finishing method at a distribution point of the customer. A line of size "*" matches
		// every size of such a point. The lowest delivery frequency comes first, with the lowest
		// ID breaking ties.
		Long sdlID = first("select SDL.STANDARDDELIVERYLINE_ID"
				+ "  from STANDARDDELIVERYLINE SDL"
				+ "  join DELIVERYSCHEME DS on DS.DELIVERYSCHEME_ID = SDL.DELIVERYSCHEME_ID"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ "  join PRODUCTLISTPERCUSTOMER PLPC on PLPC.PRODUCTLISTPERCUSTOMER_ID = ?"
				+ " where SDL.DATEACTIVE <= ? and SDL.DATEINACTIVE >= ?"
				+ "   and (SDL.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID"
				+ "        or (SDL.PRODUCTLISTPERCUSTOMER_ID is null and DEP.CUSTOMER_ID = PLPC.CUSTOMER_ID and PLPDP.PRODUCT_ID = PLPC.PRODUCT_ID"
				+ "            and PLPDP.FINISHINGMETHOD_ID = PLPC.FINISHINGMETHOD_ID"
				+ "            and (PLPDP.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID or PLPC.SIZEDEFINITION_ID = " + SIZE_STAR + ")))"
				+ " order by DS.FREQUENCY, SDL.STANDARDDELIVERYLINE_ID", rs -> rs.getLong(1), plpcID, day, day);
		if (sdlID == null) {
			return null;
		}
		// Only the ID was selected; the delivery line and its scheme are loaded in full here.
		StandardDeliveryLine sdl = genericLoadInfo(new StandardDeliveryLine(sdlID));
		if (sdl.getDeliveryScheme() != null) {
			genericLoadInfo(sdl.getDeliveryScheme());
		}
		return sdl;
	}

	@Override
	public ArrayList<Day> loadDeliveryDaysPerDeliveryScheme(long plpcID, long deliverySchemeID, long customerID) throws ServerArchipelException {
		// distinct because several scheme rows of one day would list that day more than once.
		return query("select distinct D.DAY_ID, D.DAYNUMBER"
				+ "  from PRODUCTDELIVERYDAY PDD"
				+ "  join CUSTOMERDELIVERYSCHEME CDS on CDS.CUSTOMERDELIVERYSCHEME_ID = PDD.CUSTOMERDELIVERYSCHEME_ID"
				+ "  join DAY D on D.DAY_ID = CDS.DAY_ID"
				+ " where PDD.PRODUCTLISTPERCUSTOMER_ID = ? and CDS.DELIVERYSCHEME_ID = ? and CDS.CUSTOMER_ID = ? and CDS.ACTIVE = 'Y'"
				+ " order by D.DAYNUMBER", rs -> {
					Day day = new Day(rs.getLong(1));
					day.setDayNumber((byte) rs.getInt(2));
					return day;
				}, plpcID, deliverySchemeID, customerID);
	}

	/**
	 * The products (code and description in the language) of the lines the customer has today,
	 * by code.
	 */
	@Override
	public ArrayList getAllProductsForASCIIOrderForm(long customerID, long languageID) throws ServerArchipelException {
		Date today = day(null);
		Language language = new Language(languageID);
		// languageID is bound first because the description subselect comes before the where
		// clause.
		return query("select P.PRODUCT_ID, P.CODE, " + getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")
				+ "  from PRODUCT P"
				+ " where P.PRODUCT_ID in (select PLPC.PRODUCT_ID from PRODUCTLISTPERCUSTOMER PLPC where PLPC.CUSTOMER_ID = ? and" + ACTIVE_ON_DAY + ")"
				+ " order by P.CODE", rs -> {
					Product product = new Product(rs.getLong(1));
					product.setCode(rs.getString(2));
					String description = rs.getString(3);
					if (description != null) {
						// Without a description in the language the product keeps none.
						product.setAllDescriptions(language, description);
					}
					return product;
				}, languageID, customerID, today, today);
	}

	// ---- invoicing and prices

	/**
	 * The lines of the customer active on the invoice date, with their product (its description in
	 * the language), size and finishing method loaded, their days and budget protection, and the
	 * prices and discounts in force on the invoice date.
	 */
	@Override
	public ArrayList<ProductListPerCustomer> getPLPCToInvoice(Customer customer, Date invoiceDate, long languageID) throws ServerArchipelException {
		Date day = day(invoiceDate);
		Map<ProductListPerCustomer, String> descriptions = new HashMap<ProductListPerCustomer, String>();
		// The description subselect goes after SELECT's columns; its language placeholder comes
		// before the where clause's.
		ArrayList<ProductListPerCustomer> lines = query(SELECT + ", " + getCFsDescriptionSubSelect("PLPC.PRODUCT_ID", "PRODUCT") + FROM
				+ " where PLPC.CUSTOMER_ID = ? and" + ACTIVE_ON_DAY + " order by P.CODE, SD.CODE, FM.CODE", rs -> {
					ProductListPerCustomer plpc = read(rs);
					// NEXT_COLUMN is 45 stored columns plus 8 extra ones plus 1, so 54, the
					// description column.
					descriptions.put(plpc, rs.getString(NEXT_COLUMN));
					return plpc;
				}, languageID, customer.getID(), day, day);
		// Each product, size and finishing method is loaded once per call and shared by all lines
		// that use it; a product's description comes from its first line.
		Map<Long, Product> products = new HashMap<Long, Product>();
		Map<Long, SizeDefinition> sizes = new HashMap<Long, SizeDefinition>();
		Map<Long, FinishingMethod> finishingMethods = new HashMap<Long, FinishingMethod>();
		for (ProductListPerCustomer plpc : lines) {
			// The given customer object replaces the ID-only one, so the price-list lookups in
			// setPrices get the loaded customer.
			plpc.setCustomer(customer);
			Product product = products.get(plpc.getProduct().getID());
			if (product == null) {
				product = genericLoadInfo(plpc.getProduct());
				if (descriptions.get(plpc) != null) {
					product.setDescription(descriptions.get(plpc));
				}
				products.put(product.getID(), product);
			}
			plpc.setProduct(product);
			SizeDefinition size = sizes.get(plpc.getSizeDefinition().getID());
			if (size == null) {
				size = genericLoadInfo(plpc.getSizeDefinition());
				sizes.put(size.getID(), size);
			}
			plpc.setSizeDefinition(size);
			FinishingMethod finishingMethod = finishingMethods.get(plpc.getFinishingMethod().getID());
			if (finishingMethod == null) {
				finishingMethod = genericLoadInfo(plpc.getFinishingMethod());
				finishingMethods.put(finishingMethod.getID(), finishingMethod);
			}
			plpc.setFinishingMethod(finishingMethod);
			loadDetails(plpc);
			// -1: no number of changes per week is requested.
			setPrices(plpc, day, -1);
		}
		return lines;
	}

	@Override
	public ProductListPerCustomer getAllPricesForPlpc(ProductListPerCustomer plpc, Date date, int frequency) throws ServerArchipelException {
		if (plpc != null) {
			setPrices(plpc, day(date), frequency);
		}
		return plpc;
	}

	/**
	 * Sets the wash, rent and replacement prices and the wash and rent discounts in force on the
	 * day on the line. A line billed per changes per week gets its rent prices per number of
	 * changes per week; with a frequency above 0 the one for that many changes per week is its rent
	 * price when there is one.
	 */
	private void setPrices(ProductListPerCustomer plpc, Date day, int frequency) throws ServerArchipelException {
		IPricesPDHelper prices = Main.getBean(IPricesPDHelper.class);
		plpc.setCurrentPrice(PRICETYPE_WASH, findWashPrice(prices, plpc, day));
		// The rent price from findPrice holds unless a changes-per-week price for the requested
		// frequency replaces it.
		GenericPrice rentPrice = prices.findPrice(PRICETYPE_RENT, plpc, day, false);
		if (plpc.isChangesPerWeek()) {
			ArrayList<GenericPrice> perWeek = findChangesPerWeekPrices(prices, plpc, day);
			plpc.setAllChangePerWeekCurrentPrices(perWeek);
			for (GenericPrice price : perWeek) {
				// With frequency 3 and prices for 1, 2 and 3 changes per week, the price for 3
				// becomes the rent price.
				if (frequency > 0 && ((GenericRentPrice) price).getChangesPerWeek() == frequency) {
					rentPrice = price;
					break;
				}
			}
		}
		plpc.setCurrentPrice(PRICETYPE_RENT, rentPrice);
		plpc.setCurrentPrice(PRICETYPE_REPLACEMENT, prices.findPrice(PRICETYPE_REPLACEMENT, plpc, day, false));
		plpc.setCurrentDiscountValue(PRICETYPE_WASH, findDiscount(PRICETYPE_WASH, plpc, day, -1));
		// -1 when there is no rent price.
		int typeOfRent = rentPrice instanceof GenericRentPrice ? ((GenericRentPrice) rentPrice).getTypeOfRent() : -1;
		plpc.setCurrentDiscountValue(PRICETYPE_RENT, findDiscount(PRICETYPE_RENT, plpc, day, typeOfRent));
	}

	/**
	 * The wash price of the line from the first of the customer's wash price lists that has one:
	 * in a general list the price of the product in the size (else "*") and finishing method (else
	 * "*"), in the customer's own list the line's price; of several wash price types the lowest.
	 */
	private GenericPrice findWashPrice(IPricesPDHelper prices, ProductListPerCustomer plpc, Date day) throws ServerArchipelException {
		// The lists come in getAllActivePriceLists' order; the first that yields a price wins, and
		// its priority is copied onto the price.
		for (PriceListPerCustomer priceList : prices.getAllActivePriceLists(plpc.getCustomer(), PRICETYPE_WASH, day, PriceListPerCustomer.class)) {
			GeneralPriceList generalPriceList = priceList.getGeneralPriceList();
			GenericPrice price;
			if (generalPriceList != null) {
				// The exact size, then the exact finishing method, then the lowest price type,
				// then the newest start. The values follow the placeholders: list, product, day,
				// size, finishing method, then size and finishing method again for the order by.
				price = first("select GWP.GENERALWASHPRICE_ID, GWP.PRICE, GWP.STARTDATE, GWP.PRICETYPE from GENERALWASHPRICE GWP"
						+ " where GWP.GENERALPRICELIST_ID = ? and GWP.PRODUCT_ID = ? and GWP.STARTDATE <= ?"
						+ "   and (GWP.SIZEDEFINITION_ID = ? or GWP.SIZEDEFINITION_ID = " + SIZE_STAR + ")"
						+ "   and (GWP.FINISHINGMETHOD_ID = ? or GWP.FINISHINGMETHOD_ID = " + FINISHINGMETHOD_STAR + ")"
						+ " order by case when GWP.SIZEDEFINITION_ID = ? then 0 else 1 end, case when GWP.FINISHINGMETHOD_ID = ? then 0 else 1 end,"
						+ " GWP.PRICETYPE, GWP.STARTDATE desc", rs -> {
							GeneralWashPrice washPrice = new GeneralWashPrice(rs.getLong(1));
							washPrice.setPrice(rs.getDouble(2));
							washPrice.setStartDate(rs.getDate(3));
							washPrice.setPriceType(rs.getInt(4));
							return washPrice;
						}, generalPriceList.getID(), plpc.getProduct().getID(), day, sizeID(plpc), finishingMethodID(plpc), sizeID(plpc),
						finishingMethodID(plpc));
			} else {
				// The customer's own list: lowest price type, then newest start.
				price = first("select CWP.CUSTOMERWASHPRICE_ID, CWP.PRICE, CWP.STARTDATE, CWP.PRICETYPE from CUSTOMERWASHPRICE CWP"
						+ " where CWP.PRODUCTLISTPERCUSTOMER_ID = ? and CWP.STARTDATE <= ? order by CWP.PRICETYPE, CWP.STARTDATE desc", rs -> {
							CustomerWashPrice washPrice = new CustomerWashPrice(rs.getLong(1));
							washPrice.setPrice(rs.getDouble(2));
							washPrice.setStartDate(rs.getDate(3));
							washPrice.setPriceType(rs.getInt(4));
							washPrice.setProductListPerCustomer(plpc);
							return washPrice;
						}, plpc.getID(), day);
			}
			if (price != null) {
				price.setPriority(priceList.getPriority());
				price.setGeneralPriceList(generalPriceList);
				return price;
			}
		}
		return null;
	}

	/**
	 * The rent prices per number of changes per week (one per number, the newest started) of the
	 * first of the customer's rent price lists that has them, by number of changes per week.
	 */
	private ArrayList<GenericPrice> findChangesPerWeekPrices(IPricesPDHelper prices, ProductListPerCustomer plpc, Date day)
			throws ServerArchipelException {
		ArrayList<GenericPrice> result = new ArrayList<GenericPrice>();
		for (PriceListPerCustomer priceList : prices.getAllActivePriceLists(plpc.getCustomer(), PRICETYPE_RENT, day, PriceListPerCustomer.class)) {
			GeneralPriceList generalPriceList = priceList.getGeneralPriceList();
			ArrayList<GenericRentPrice> found;
			// Starts with ".PRICE" so that "X" + columns gives X.PRICE; readRentPrice reads these
			// from column 2.
			String columns = ".PRICE, X.STARTDATE, X.TYPEOFRENT, X.CHANGESPERWEEK, X.INVOICEFREQUENCYNUMBER, X.MAXINVENTORY, X.CONTRACTCOEFFICIENT";
			if (generalPriceList != null) {
				found = query(("select X.GENERALRENTPRICE_ID, X" + columns + " from GENERALRENTPRICE X"
						+ " where X.GENERALPRICELIST_ID = ? and X.PRODUCT_ID = ? and X.STARTDATE <= ? and X.TYPEOFRENT in (" + TYPESOFRENT_PER_WEEK + ")"
						+ "   and (X.SIZEDEFINITION_ID = ? or X.SIZEDEFINITION_ID = " + SIZE_STAR + ")"
						+ "   and (X.FINISHINGMETHOD_ID = ? or X.FINISHINGMETHOD_ID = " + FINISHINGMETHOD_STAR + ")"
						+ " order by X.CHANGESPERWEEK, case when X.SIZEDEFINITION_ID = ? then 0 else 1 end,"
						+ " case when X.FINISHINGMETHOD_ID = ? then 0 else 1 end, X.STARTDATE desc"),
						rs -> readRentPrice(new GeneralRentPrice(rs.getLong(1)), rs), generalPriceList.getID(), plpc.getProduct().getID(), day,
						sizeID(plpc), finishingMethodID(plpc), sizeID(plpc), finishingMethodID(plpc));
			} else {
				found = query("select X.CUSTOMERRENTPRICE_ID, X" + columns + " from CUSTOMERRENTPRICE X"
						+ " where X.PRODUCTLISTPERCUSTOMER_ID = ? and X.STARTDATE <= ? and X.TYPEOFRENT in (" + TYPESOFRENT_PER_WEEK + ")"
						+ " order by X.CHANGESPERWEEK, X.STARTDATE desc", rs -> {
							CustomerRentPrice rentPrice = new CustomerRentPrice(rs.getLong(1));
							rentPrice.setProductListPerCustomer(plpc);
							return readRentPrice(rentPrice, rs);
						}, plpc.getID(), day);
			}
			// Rows are sorted by number of changes per week, so the first row per number (exact
			// size and finishing method, then newest) is kept and the rest skipped. Rows for 2
			// (exact), 2 ("*") and 3 ("*") keep two prices.
			for (GenericRentPrice price : found) {
				GenericRentPrice last = result.isEmpty() ? null : (GenericRentPrice) result.get(result.size() - 1);
				if (last == null || last.getChangesPerWeek() != price.getChangesPerWeek()) {
					price.setPriority(priceList.getPriority());
					price.setGeneralPriceList(generalPriceList);
					result.add(price);
				}
			}
			// Lists further down are not consulted once one has given prices.
			if (!result.isEmpty()) {
				break;
			}
		}
		return result;
	}

	private static GenericRentPrice readRentPrice(GenericRentPrice price, ResultSet rs) throws SQLException {
		int index = 2;
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setTypeOfRent(rs.getInt(index++));
		price.setChangesPerWeek(rs.getInt(index++));
		price.setInvoiceFrequencyNumber(rs.getInt(index++));
		price.setMaxInventory(rs.getInt(index++));
		double coefficient = rs.getDouble(index++);
		// A NULL coefficient leaves the price's own value.
		if (!rs.wasNull()) {
			price.setCoefficient(coefficient);
		}
		return price;
	}

	/**
	 * The wash (1) or rent (2) discount percentage in force for the line: from the first of the
	 * customer's active discount lists of the type that has one (in a general list the discount of
	 * the product in the size, else "*", and finishing method, else "*"; in the customer's own list
	 * the line's discount), the line's own discount when the customer has no such lists; 0 without
	 * one. A rent discount of the type of rent of the rent price goes first.
	 */
	private double findDiscount(int priceType, ProductListPerCustomer plpc, Date day, int typeOfRent) throws ServerArchipelException {
		// Lists in priority order, then by ID; NULL dates are open-ended. A NULL general list ID
		// marks the customer's own list.
		ArrayList<Long[]> discountLists = query("select DLC.DISCOUNTLISTPERCUSTOMER_ID, DLC.GENERALDISCOUNTLIST_ID from DISCOUNTLISTPERCUSTOMER DLC"
				+ " where DLC.CUSTOMER_ID = ? and DLC.PRICETYPE = ? and (DLC.DATEACTIVE is null or DLC.DATEACTIVE <= ?)"
				+ "   and (DLC.DATEINACTIVE is null or DLC.DATEINACTIVE >= ?) order by DLC.PRIORITY, DLC.DISCOUNTLISTPERCUSTOMER_ID", rs -> {
					long generalListID = rs.getLong(2);
					return new Long[] { rs.getLong(1), rs.wasNull() ? null : generalListID };
				}, plpc.getCustomerID(), priceType, day, day);
		Double discount = null;
		// Without any list the line's own discount applies.
		if (discountLists.isEmpty()) {
			discount = findLineDiscount(priceType, plpc, day, typeOfRent);
		}
		// Stops at the first list that gives a discount.
		for (int i = 0; i < discountLists.size() && discount == null; i++) {
			Long generalListID = discountLists.get(i)[1];
			discount = generalListID == null ? findLineDiscount(priceType, plpc, day, typeOfRent)
					: findGeneralDiscount(priceType, generalListID, plpc, day, typeOfRent);
		}
		// 0 when no list gives one.
		return discount != null ? discount : 0;
	}

	/**
	 * The newest discount of the line started on the day, null without one.
	 */
	private Double findLineDiscount(int priceType, ProductListPerCustomer plpc, Date day, int typeOfRent) throws ServerArchipelException {
		if (priceType == PRICETYPE_RENT) {
			// A discount of the rent price's type of rent comes first, then the newest; with -1
			// all types sort alike.
			return first("select X.DISCOUNT from CUSTOMERRENTDISCOUNT X where X.PRODUCTLISTPERCUSTOMER_ID = ? and X.STARTDATE <= ?"
					+ " order by case when X.TYPEOFRENT = ? then 0 else 1 end, X.STARTDATE desc", rs -> rs.getDouble(1), plpc.getID(), day, typeOfRent);
		}
		return first("select X.DISCOUNT from CUSTOMERWASHDISCOUNT X where X.PRODUCTLISTPERCUSTOMER_ID = ? and X.STARTDATE <= ?"
				+ " order by X.STARTDATE desc", rs -> rs.getDouble(1), plpc.getID(), day);
	}

	/**
	 * The newest discount of a general discount list for the product in the size (else "*") and
	 * finishing method (else "*") started on the day, null without one.
	 */
	private Double findGeneralDiscount(int priceType, long generalListID, ProductListPerCustomer plpc, Date day, int typeOfRent)
			throws ServerArchipelException {
		// Ends in the middle of the order by; each caller appends its last sort keys.
		String where = " where X.GENERALDISCOUNTLIST_ID = ? and X.PRODUCT_ID = ? and X.STARTDATE <= ?"
				+ "   and (X.SIZEDEFINITION_ID = ? or X.SIZEDEFINITION_ID = " + SIZE_STAR + ")"
				+ "   and (X.FINISHINGMETHOD_ID = ? or X.FINISHINGMETHOD_ID = " + FINISHINGMETHOD_STAR + ")"
				+ " order by case when X.SIZEDEFINITION_ID = ? then 0 else 1 end, case when X.FINISHINGMETHOD_ID = ? then 0 else 1 end, ";
		if (priceType == PRICETYPE_RENT) {
			return first("select X.DISCOUNT from GENERALRENTDISCOUNT X" + where + "case when X.TYPEOFRENT = ? then 0 else 1 end, X.STARTDATE desc",
					rs -> rs.getDouble(1), generalListID, plpc.getProduct().getID(), day, sizeID(plpc), finishingMethodID(plpc), sizeID(plpc),
					finishingMethodID(plpc), typeOfRent);
		}
		return first("select X.DISCOUNT from GENERALWASHDISCOUNT X" + where + "X.STARTDATE desc", rs -> rs.getDouble(1), generalListID,
				plpc.getProduct().getID(), day, sizeID(plpc), finishingMethodID(plpc), sizeID(plpc), finishingMethodID(plpc));
	}

	private static long sizeID(ProductListPerCustomer plpc) {
		// -1 matches no size ID, so only the "*" rows can match.
		return plpc.getSizeDefinition() != null ? plpc.getSizeDefinition().getID() : -1;
	}

	private static long finishingMethodID(ProductListPerCustomer plpc) {
		return plpc.getFinishingMethod() != null ? plpc.getFinishingMethod().getID() : -1;
	}
}
