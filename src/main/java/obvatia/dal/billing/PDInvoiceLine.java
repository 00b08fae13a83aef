/*
 * Persists invoice lines of every kind in one table and answers the billing queries about them.
 * bind turns a line into one value per column of COLUMNS. read rebuilds it, choosing the Java
 * class from LINEKIND and reading the product and excess-amount columns only for those kinds.
 * actionsAfterCreatePO writes the child rows of a new line through the same transaction
 * connection, loadDetails reads them back, and actionsBeforeRemovePO deletes them before the line.
 * The other queries join lines to their header (IH) and line type (ILT) to find or sum lines per
 * customer, product, size and finishing, or to list lines for payment items and tax quotes.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineAdjust;
import obvatia.bl.billing.InvoiceLineClient;
import obvatia.bl.billing.InvoiceLineDetail;
import obvatia.bl.billing.InvoiceLineExcessAmount;
import obvatia.bl.billing.InvoiceLineExtraInfo;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TaxLinesInVertexDTO;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericSpecialChargePrice;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.Client;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.billing.DTOSpecialChargeCodeForInvoiceLine;
import obvatia.dto.billing.DTOWearerInventoryForInvoiceLine;
import obvatia.dto.ws.taxhu.DTOInvoiceLineRequest;
import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import com.freedompay.types.Item;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice lines (INVOICELINE). All kinds of lines share the table:
 * LINEKIND holds the class of a line (InvoiceLineProduct, InvoiceLineExcessAmount, ...), the
 * product and excess columns are empty for the other kinds. With a line are stored its weekly
 * details (INVOICELINEDETAIL), additions (INVOICELINEADDITION), clients (INVOICELINECLIENT), cost
 * center lines (COSTCENTERINVOICELINE), cost center report lines (COSTCENTERREPORT), activities
 * per business unit and adjustments. Line types are read by their TYPE: 1 rent, 2 wash, 7
 * replacement, 8 automatic replacement.
 */
@Repository
public class PDInvoiceLine extends PersistenceDelegate<InvoiceLine> implements IPDInvoiceLine {

	/**
	 * The order is the contract between CREATE, STORE, bind and SELECT. INVOICELINE_ID must stay
	 * first, and the 53 columns after it must match the 53 values bind builds, one for one. read
	 * goes by column name, so it does not depend on this order.
	 */
	private static final String[] COLUMNS = { "INVOICELINE_ID", "INVOICEHEADER_ID", "LINEKIND", "LINENUMBER", "INVOICELINETYPE_ID",
			"PARENTINVOICELINETYPE_ID", "INVOICELINESUBTYPE", "CODE", "DESCRIPTION", "REMARK", "BILLEDQTY", "PRICE", "DISCOUNTPERCENTAGE", "AMOUNT",
			"TAXGROUP_ID", "TURNOVERGROUP_ID", "PROCESSINGBUSINESSUNIT_ID", "EXTEND", "SUBJECTTOMINIMUM", "PNREFERENCE", "INVENTORYCATEGORY_ID",
			"INVENTORYCATEGORYCODE", "PRODUCT_ID", "SIZEDEFINITION_ID", "FINISHINGMETHOD_ID", "PRODUCTGROUP_ID", "PRODUCTLISTPERCUSTOMER_ID",
			"WEAREREMPLOYMENT_ID", "WEARER_ID", "WEIGHINGCATEGORY_ID", "DELIVERYSCHEMECODE", "DELIVEREDQTY", "INVENTORYQTY", "INVOICEQTYCOLUMN",
			"ADJUSTMENTBILLEDQTY", "ADJUSTMENTPRICE", "ADJUSTMENTAMOUNT", "ADJUSTMENTREASON_ID", "BILLINGMETHOD", "SOILCOUNTMETHOD", "SOILQUANTITY",
			"ABUSEDQUANTITY", "REPLACEMENTPRICE", "DELAYEDEVENEXCHANGE", "GENERATED", "STARTDATE", "INVOICETO", "INVOICECUSTOMER_ID",
			"INSURANCEPOLICYNUMBER", "CUSTOMERINVOICELINE_ID", "INVOICEDTOCUSTOMER", "CAPPEDAMOUNT", "SYSTEMUSER_ID", "TIMESTAMP" };

	/**
	 * String.join with ", IL." prefixes every column after the first, and the leading "IL."
	 * prefixes the first, giving select IL.INVOICELINE_ID, IL.INVOICEHEADER_ID, ... from
	 * INVOICELINE IL.
	 */
	private static final String SELECT = "select IL." + String.join(", IL.", COLUMNS) + " from INVOICELINE IL";

	/**
	 * Gives the alias ILT that the queries filter on, such as ILT.TYPE = 7 for replacements.
	 */
	private static final String BY_TYPE = " join INVOICELINETYPE ILT on ILT.INVOICELINETYPE_ID = IL.INVOICELINETYPE_ID";

	/**
	 * Gives the alias IH, through which the queries filter on the customer of the invoice and its
	 * dates.
	 */
	private static final String OF_CUSTOMER = " join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID";

	private IPDInvoiceLineDetail pdInvoiceLineDetail;

	/**
	 * Reads and creates the activities of a line per processing business unit.
	 */
	private IPDInvoiceLineActivity pdInvoiceLineActivity;

	/**
	 * Reads and stores the adjustments of a line.
	 */
	private IPDInvoiceLineAdjust pdInvoiceLineAdjust;

	/**
	 * Loads the header of a line in getInvoiceLineProductForAdjustInSettlement.
	 */
	private IPDInvoiceHeader pdInvoiceHeader;

	public PDInvoiceLine() {
		// The insert lists all 54 columns, so it takes the new ID at position 1 and bind's values
		// from position 2.
		CREATE = "insert into INVOICELINE (" + String.join(", ", COLUMNS) + ") values (" + getParams(COLUMNS.length) + ")";
		StringBuilder store = new StringBuilder("update INVOICELINE set ");
		// The loop starts at 1 to leave INVOICELINE_ID out of the set list, and the first entry
		// gets no comma. With 54 columns, the update sets 53 of them and the ID becomes
		// placeholder 54.
		for (int i = 1; i < COLUMNS.length; i++) {
			store.append(i > 1 ? ", " : "").append(COLUMNS[i]).append(" = ?");
		}
		STORE = store.append(" where INVOICELINE_ID = ?").toString();
		LOAD = SELECT + " where IL.INVOICELINE_ID = ?";
		REMOVE = "delete from INVOICELINE where INVOICELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINE where INVOICELINE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLine po, long sysUserID) throws Exception {
		// The ID is drawn and set on the object before binding; the child writers in
		// actionsAfterCreatePO read it through po.getID().
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICELINE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLine po, long sysUserID) throws Exception {
		// bind fills positions 1 to 53 and returns 54, the place of INVOICELINE_ID in the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An unknown line ID updates no row and is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after INVOICELINE_ID in the order of COLUMNS.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceLine line, long sysUserID) throws SQLException {
		// A line of another kind has no product fields, so a new InvoiceLineProduct supplies the
		// product columns; they get whatever an empty product line returns.
		InvoiceLineProduct product = line instanceof InvoiceLineProduct ? (InvoiceLineProduct) line : new InvoiceLineProduct();
		// Excess amounts get no such default: every excess column below is written as null when
		// the line is of another kind.
		InvoiceLineExcessAmount excess = line instanceof InvoiceLineExcessAmount ? (InvoiceLineExcessAmount) line : null;
		// The wearer employment gives two columns: its own ID and the ID of its wearer, which is
		// null when there is no employment.
		WearerEmployment wearerEmployment = product.getWearerEmployment();
		// The values follow COLUMNS from INVOICEHEADER_ID on. References go through id(), so an
		// absent or unsaved object writes NULL, and booleans go through yn(). LINEKIND gets the
		// simple class name, such as InvoiceLineProduct, which read turns back into the class. An
		// inventory category ID of 0 or less is written as NULL.
		Object[] values = { id(line.getInvoiceHeader()), line.getClass().getSimpleName(), line.getLineNumber(), id(line.getInvoiceLineType()),
				id(line.getParentInvoiceLineType()), line.getInvoiceLineSubType(), line.getCode(), line.getDescription(), line.getRemark(),
				line.getBilledQty(), line.getPrice(), line.getDiscountPercentage(), line.getAmount(), id(line.getTaxGroup()), id(line.getTurnoverGroup()),
				id(line.getProcessingBusinessUnit()), yn(line.isExtend()), yn(line.isSubjectToMinimum()), line.getPnReference(),
				line.getInventoryCategoryID() > 0 ? line.getInventoryCategoryID() : null, line.getInventoryCategoryCode(), id(product.getProduct()),
				id(product.getSizeDefinition()), id(product.getFinishingMethod()), id(product.getProductGroup()), id(product.getProductListPerCustomer()),
				id(wearerEmployment), wearerEmployment != null ? id(wearerEmployment.getWearer()) : null, id(product.getWeighingCategory()),
				product.getDeliverySchemeCode(), product.getDeliveredQty(), product.getInventoryQty(), product.getInvoiceQtyColumn(),
				product.getAdjustmentBilledQty(), product.getAdjustmentPrice(), product.getAdjustmentAmount(), id(product.getAdjustmentReason()),
				product.getBillingMethod(), product.getSoilCountMethod(), product.getSoilQuantity(), product.getAbusedQuantity(),
				product.getReplacementPrice(), product.getDelayedEvenExchange(), yn(product.isGenerated()), product.getStartdate(),
				excess != null ? excess.getInvoiceTo() : null, excess != null ? id(excess.getInvoiceCustomer()) : null,
				excess != null ? excess.getInsurancePolicyNumber() : null, excess != null ? excess.getCustomerInvoiceLineID() : null,
				excess != null ? yn(excess.isInvoicedToCustomer()) : null, excess != null ? excess.getCappedAmount() : null, sysUserID,
				new Timestamp(System.currentTimeMillis()) };
		for (Object value : values) {
			// setObject leaves the SQL type of each value to the driver.
			stmt.setObject(index++, value);
		}
		// The next free position, which store uses for the ID.
		return index;
	}

	private static Long id(PersistentObject po) {
		// Example: a TaxGroup with ID 7 gives 7; a null reference, or one with ID 0, gives null,
		// which is written as SQL NULL.
		return po != null && po.getID() > 0 ? po.getID() : null;
	}

	private static String yn(boolean flag) {
		// Flags are stored as Y or N; read treats anything but Y, NULL included, as false.
		return flag ? "Y" : "N";
	}

	private static <T> T ref(ResultSet rs, String column, LongFunction<T> maker) throws SQLException {
		// getLong returns 0 for a NULL column, so wasNull tells an empty reference from an ID.
		// Only a non-NULL ID is handed to the constructor: TAXGROUP_ID 7 gives new TaxGroup(7),
		// and NULL gives null.
		long id = rs.getLong(column);
		return rs.wasNull() ? null : maker.apply(id);
	}

	/**
	 * A line of the kind of the row, read from the columns of SELECT.
	 */
	private static InvoiceLine read(ResultSet rs) throws SQLException {
		InvoiceLine line;
		String kind = rs.getString("LINEKIND");
		try {
			// LINEKIND holds the simple class name written by bind, so the class is looked up in
			// the package of InvoiceLine. For example, InvoiceLineProduct becomes
			// obvatia.bl.billing.InvoiceLineProduct, and a NULL kind gives a plain InvoiceLine.
			// The class needs a constructor without arguments.
			line = (InvoiceLine) Class.forName(InvoiceLine.class.getPackage().getName() + "." + (kind != null ? kind : "InvoiceLine"))
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			line = new InvoiceLine();
		}
		line.setID(rs.getLong("INVOICELINE_ID"));
		line.setInvoiceHeader(ref(rs, "INVOICEHEADER_ID", InvoiceHeader::new));
		line.setLineNumber(rs.getInt("LINENUMBER"));
		line.setInvoiceLineType(ref(rs, "INVOICELINETYPE_ID", InvoiceLineType::new));
		line.setParentInvoiceLineType(ref(rs, "PARENTINVOICELINETYPE_ID", InvoiceLineType::new));
		line.setInvoiceLineSubType(rs.getLong("INVOICELINESUBTYPE"));
		line.setCode(rs.getString("CODE"));
		line.setDescription(rs.getString("DESCRIPTION"));
		line.setRemark(rs.getString("REMARK"));
		line.setBilledQty(rs.getDouble("BILLEDQTY"));
		line.setPrice(rs.getDouble("PRICE"));
		line.setDiscountPercentage(rs.getDouble("DISCOUNTPERCENTAGE"));
		line.setAmount(rs.getDouble("AMOUNT"));
		line.setTaxGroup(ref(rs, "TAXGROUP_ID", TaxGroup::new));
		line.setTurnoverGroup(ref(rs, "TURNOVERGROUP_ID", TurnoverGroup::new));
		line.setProcessingBusinessUnit(ref(rs, "PROCESSINGBUSINESSUNIT_ID", BusinessUnit::new));
		line.setExtend("Y".equals(rs.getString("EXTEND")));
		line.setSubjectToMinimum("Y".equals(rs.getString("SUBJECTTOMINIMUM")));
		line.setPnReference(rs.getString("PNREFERENCE"));
		// A NULL category reads as 0, the value bind turns back into NULL, so the round trip keeps
		// it empty.
		line.setInventoryCategoryID(rs.getLong("INVENTORYCATEGORY_ID"));
		line.setInventoryCategoryCode(rs.getString("INVENTORYCATEGORYCODE"));
		// The product columns are read only for product lines; for other kinds they hold the empty
		// values bind wrote, and they are ignored.
		if (line instanceof InvoiceLineProduct) {
			InvoiceLineProduct product = (InvoiceLineProduct) line;
			product.setProduct(ref(rs, "PRODUCT_ID", Product::new));
			product.setSizeDefinition(ref(rs, "SIZEDEFINITION_ID", SizeDefinition::new));
			product.setFinishingMethod(ref(rs, "FINISHINGMETHOD_ID", FinishingMethod::new));
			product.setProductGroup(ref(rs, "PRODUCTGROUP_ID", ProductGroup::new));
			product.setProductListPerCustomer(ref(rs, "PRODUCTLISTPERCUSTOMER_ID", ProductListPerCustomer::new));
			product.setWearerEmployment(ref(rs, "WEAREREMPLOYMENT_ID", WearerEmployment::new));
			product.setWeighingCategory(ref(rs, "WEIGHINGCATEGORY_ID", WeighingCategory::new));
			product.setDeliverySchemeCode(rs.getString("DELIVERYSCHEMECODE"));
			product.setDeliveredQty(rs.getDouble("DELIVEREDQTY"));
			product.setInventoryQty(rs.getDouble("INVENTORYQTY"));
			product.setInvoiceQtyColumn(rs.getInt("INVOICEQTYCOLUMN"));
			product.setAdjustmentBilledQty(rs.getDouble("ADJUSTMENTBILLEDQTY"));
			product.setAdjustmentPrice(rs.getDouble("ADJUSTMENTPRICE"));
			product.setAdjustmentAmount(rs.getDouble("ADJUSTMENTAMOUNT"));
			product.setAdjustmentReason(ref(rs, "ADJUSTMENTREASON_ID", ReasonCode::new));
			product.setBillingMethod(rs.getInt("BILLINGMETHOD"));
			product.setSoilCountMethod(rs.getInt("SOILCOUNTMETHOD"));
			product.setSoilQuantity(rs.getLong("SOILQUANTITY"));
			product.setAbusedQuantity(rs.getLong("ABUSEDQUANTITY"));
			product.setReplacementPrice(rs.getDouble("REPLACEMENTPRICE"));
			product.setDelayedEvenExchange(rs.getInt("DELAYEDEVENEXCHANGE"));
			product.setGenerated("Y".equals(rs.getString("GENERATED")));
			product.setStartdate(rs.getDate("STARTDATE"));
		}
		// This check is separate from the product one, so each group is read whenever the line is
		// of that kind.
		if (line instanceof InvoiceLineExcessAmount) {
			InvoiceLineExcessAmount excess = (InvoiceLineExcessAmount) line;
			excess.setInvoiceTo(rs.getInt("INVOICETO"));
			excess.setInvoiceCustomer(ref(rs, "INVOICECUSTOMER_ID", Customer::new));
			excess.setInsurancePolicyNumber(rs.getString("INSURANCEPOLICYNUMBER"));
			excess.setCustomerInvoiceLineID(rs.getLong("CUSTOMERINVOICELINE_ID"));
			excess.setInvoicedToCustomer("Y".equals(rs.getString("INVOICEDTOCUSTOMER")));
			excess.setCappedAmount(rs.getDouble("CAPPEDAMOUNT"));
		}
		line.setSystemUserID(rs.getLong("SYSTEMUSER_ID"));
		line.setTimestamp(rs.getTimestamp("TIMESTAMP"));
		return line;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLine po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised as NO_DATA_FOUND before anything is copied.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// read may build a line of another class than po, so the row is read into a new object
			// and copied field by field; po keeps its class and ID.
			InvoiceLine loaded = read(rs);
			copy(loaded, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Copies the stored fields of a loaded line into the object asked for, which may be of
	 * another kind (a line loaded by its ID alone).
	 */
	private static void copy(InvoiceLine from, InvoiceLine to) {
		to.setInvoiceHeader(from.getInvoiceHeader());
		to.setLineNumber(from.getLineNumber());
		to.setInvoiceLineType(from.getInvoiceLineType());
		to.setParentInvoiceLineType(from.getParentInvoiceLineType());
		to.setInvoiceLineSubType(from.getInvoiceLineSubType());
		to.setCode(from.getCode());
		to.setDescription(from.getDescription());
		to.setRemark(from.getRemark());
		to.setBilledQty(from.getBilledQty());
		to.setPrice(from.getPrice());
		to.setDiscountPercentage(from.getDiscountPercentage());
		to.setAmount(from.getAmount());
		to.setTaxGroup(from.getTaxGroup());
		to.setTurnoverGroup(from.getTurnoverGroup());
		to.setProcessingBusinessUnit(from.getProcessingBusinessUnit());
		to.setExtend(from.isExtend());
		to.setSubjectToMinimum(from.isSubjectToMinimum());
		to.setPnReference(from.getPnReference());
		to.setInventoryCategoryID(from.getInventoryCategoryID());
		to.setInventoryCategoryCode(from.getInventoryCategoryCode());
		// Kind fields are copied only when both objects are of that kind. For example, a product
		// row asked for through a plain InvoiceLine yields only the shared fields.
		if (from instanceof InvoiceLineProduct && to instanceof InvoiceLineProduct) {
			InvoiceLineProduct p = (InvoiceLineProduct) from;
			InvoiceLineProduct q = (InvoiceLineProduct) to;
			q.setProduct(p.getProduct());
			q.setSizeDefinition(p.getSizeDefinition());
			q.setFinishingMethod(p.getFinishingMethod());
			q.setProductGroup(p.getProductGroup());
			q.setProductListPerCustomer(p.getProductListPerCustomer());
			q.setWearerEmployment(p.getWearerEmployment());
			q.setWeighingCategory(p.getWeighingCategory());
			q.setDeliverySchemeCode(p.getDeliverySchemeCode());
			q.setDeliveredQty(p.getDeliveredQty());
			q.setInventoryQty(p.getInventoryQty());
			q.setInvoiceQtyColumn(p.getInvoiceQtyColumn());
			q.setAdjustmentBilledQty(p.getAdjustmentBilledQty());
			q.setAdjustmentPrice(p.getAdjustmentPrice());
			q.setAdjustmentAmount(p.getAdjustmentAmount());
			q.setAdjustmentReason(p.getAdjustmentReason());
			q.setBillingMethod(p.getBillingMethod());
			q.setSoilCountMethod(p.getSoilCountMethod());
			q.setSoilQuantity(p.getSoilQuantity());
			q.setAbusedQuantity(p.getAbusedQuantity());
			q.setReplacementPrice(p.getReplacementPrice());
			q.setDelayedEvenExchange(p.getDelayedEvenExchange());
			q.setGenerated(p.isGenerated());
			q.setStartdate(p.getStartdate());
		}
		if (from instanceof InvoiceLineExcessAmount && to instanceof InvoiceLineExcessAmount) {
			InvoiceLineExcessAmount e = (InvoiceLineExcessAmount) from;
			InvoiceLineExcessAmount f = (InvoiceLineExcessAmount) to;
			f.setInvoiceTo(e.getInvoiceTo());
			f.setInvoiceCustomer(e.getInvoiceCustomer());
			f.setInsurancePolicyNumber(e.getInsurancePolicyNumber());
			f.setCustomerInvoiceLineID(e.getCustomerInvoiceLineID());
			f.setInvoicedToCustomer(e.isInvoicedToCustomer());
			f.setCappedAmount(e.getCappedAmount());
		}
		to.setSystemUserID(from.getSystemUserID());
		to.setTimestamp(from.getTimestamp());
	}

	/**
	 * Reads the details, additions, clients, cost center lines, cost center report lines,
	 * activities and adjustments of the line.
	 */
	@Override
	public void loadDetails(InvoiceLine po) throws ServerArchipelException {
		// Additions are read from INVOICELINEADDITION with the same columns and reader as the
		// details.
		po.setAllInvoiceLineDetails(readDetails("INVOICELINEDETAIL", po.getID()));
		po.setAllInvoiceLineAdditions(getInvoiceLinesAddition(po.getID()));
		po.setAllInvoiceLineClients(readClients(po.getID()));
		po.setAllCostCenterInvoiceLines(getCostCenterInvoiceLines(po.getID()));
		po.setAllCostCenterReportLines(getCostCenterReportLines(po.getID()));
		SelectionCriteria sc = new SelectionCriteria();
		// The activities are selected through their delegate by the invoiceLine_id property of its
		// criteria.
		sc.addCondition("invoiceLine_id", 1, po.getID(), 9);
		po.setAllInvoiceLineActivities(pdInvoiceLineActivity.getCollection(sc));
		// loadAll returns a List; it is copied into a new ArrayList for the line.
		po.setAllAdjustments(new ArrayList<>(pdInvoiceLineAdjust.loadAll(po.getID())));
	}

	/**
	 * Stores the children of the new line: its details, additions, clients, cost center lines,
	 * cost center report lines, activities and adjustments (the InvoiceLineAdjust ones).
	 */
	@Override
	protected void actionsAfterCreatePO(InvoiceLine po) throws ServerArchipelException {
		// Taken once, so every child row written below gets the same user.
		long sysUserID = getSysUserID();
		// These writers throw SQLException, which is caught here and passed to the handler; the
		// delegates called below declare ServerArchipelException instead.
		try {
			// Each writer returns at once for a null or empty list, so a line without children
			// costs no statement.
			writeDetails("INVOICELINEDETAIL", po, po.getAllInvoiceLineDetails(), sysUserID);
			writeDetails("INVOICELINEADDITION", po, po.getAllInvoiceLineAdditions(), sysUserID);
			createInvoiceLineClients(po.getID(), po.getAllInvoiceLineClients());
			writeCostCenterLines(po.getID(), po.getAllCostCenterInvoiceLines(), sysUserID);
			writeCostCenterReports(po.getID(), po.getAllCostCenterReportLines(), sysUserID);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
		// Activities are created one by one through their delegate, each tied to the new line's
		// ID.
		if (po.getAllInvoiceLineActivities() != null) {
			createInvoiceLineActivitiesPerProcBU(po.getID(), po.getAllInvoiceLineActivities());
		}
		if (po.getAllAdjustments() != null) {
			List<InvoiceLineAdjust> adjustments = new ArrayList<>();
			// Only InvoiceLineAdjust elements are stored. Any other object in the list is skipped,
			// and storeAll is not called when none remain.
			for (Object adjustment : po.getAllAdjustments()) {
				if (adjustment instanceof InvoiceLineAdjust) {
					adjustments.add((InvoiceLineAdjust) adjustment);
				}
			}
			if (!adjustments.isEmpty()) {
				// The kept adjustments are stored under the new line's ID in one call.
				pdInvoiceLineAdjust.storeAll(po.getID(), adjustments);
			}
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Every listed child table keyed by INVOICELINE_ID, INVOICELINEEXTRAINFO included, is
		// emptied before the line itself is deleted.
		for (String table : new String[] { "INVOICELINEDETAIL", "INVOICELINEADDITION", "INVOICELINECLIENT", "COSTCENTERINVOICELINE", "COSTCENTERREPORT",
				"INVOICELINEACTIVITY", "INVOICELINEADJUST", "INVOICELINEEXTRAINFO" }) {
			removeRecords(table, "INVOICELINE_ID", id);
		}
	}

	private ArrayList readDetails(String table, long invoiceLineID) throws ServerArchipelException {
		ArrayList<InvoiceLineDetail> details = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The detail column list is reused for the additions by renaming its ID column, for
			// example INVOICELINEADDITION_ID for table INVOICELINEADDITION, so both tables must
			// share the other columns. table comes only from the fixed names in this class, and
			// rows come by year, then week.
			stmt = Transaction.getConnection().prepareStatement(
					"select " + PDInvoiceLineDetail.COLUMNS.replace("INVOICELINEDETAIL_ID", table + "_ID") + " from " + table
							+ " where INVOICELINE_ID = ? order by YEAR, WEEK");
			stmt.setLong(1, invoiceLineID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Read with the detail delegate's own reader, so the columns match its COLUMNS
				// order.
				details.add(PDInvoiceLineDetail.read(rs, new InvoiceLineDetail()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return details;
	}

	private void writeDetails(String table, InvoiceLine line, ArrayList details, long sysUserID) throws SQLException {
		// Returns at once when there are no details, so no statement is prepared.
		if (details == null || details.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// There are eleven placeholders, so the detail column list must hold eleven columns:
			// the ID first, then the ten that PDInvoiceLineDetail.bind fills from position 2.
			stmt = Transaction.getConnection().prepareStatement("insert into " + table + " ("
					+ PDInvoiceLineDetail.COLUMNS.replace("INVOICELINEDETAIL_ID", table + "_ID") + ") values (" + getParams(11) + ")");
			for (Object o : details) {
				InvoiceLineDetail detail = (InvoiceLineDetail) o;
				// Each detail is tied to the line and gets a new ID from the sequence of its own
				// table, so details and additions are numbered apart.
				detail.setInvoiceLine(line);
				detail.setID(getTableNextID(Transaction.getConnection(), table));
				stmt.setLong(1, detail.getID());
				PDInvoiceLineDetail.bind(stmt, 2, detail, sysUserID);
				// One statement serves all rows. A failing insert stops the loop, and the
				// SQLException goes up to actionsAfterCreatePO.
				stmt.executeUpdate();
			}
		} finally {
			DbUtils.close(stmt);
		}
	}

	private ArrayList<InvoiceLineClient> readClients(long invoiceLineID) throws ServerArchipelException {
		ArrayList<InvoiceLineClient> clients = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// There is no order by here, so clients come in whatever order the database returns
			// them.
			stmt = Transaction.getConnection().prepareStatement(
					"select INVOICELINECLIENT_ID, CLIENT_ID, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP from INVOICELINECLIENT where INVOICELINE_ID = ?");
			stmt.setLong(1, invoiceLineID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// CLIENT_ID is read with getLong directly, so a NULL gives a Client with ID 0
				// rather than null.
				InvoiceLineClient client = new InvoiceLineClient(rs.getLong(1));
				client.setClient(new Client(rs.getLong(2)));
				client.setQuantity(rs.getDouble(3));
				client.setAmount(rs.getDouble(4));
				client.setSystemUserID(rs.getLong(5));
				client.setTimestamp(rs.getTimestamp(6));
				clients.add(client);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return clients;
	}

	@Override
	public void createInvoiceLineClients(long invoiceLineId, ArrayList invoiceLineClients) throws ServerArchipelException {
		if (invoiceLineClients == null || invoiceLineClients.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("insert into INVOICELINECLIENT (INVOICELINECLIENT_ID, INVOICELINE_ID, CLIENT_ID,"
					+ " QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")");
			for (Object o : invoiceLineClients) {
				InvoiceLineClient client = (InvoiceLineClient) o;
				// The new ID is written back to each client object, so the caller's list ends up
				// holding the stored IDs.
				client.setID(getTableNextID(Transaction.getConnection(), "INVOICELINECLIENT"));
				stmt.setLong(1, client.getID());
				stmt.setLong(2, invoiceLineId);
				// A missing client, or one with ID 0 or less, is written as NULL through id().
				stmt.setObject(3, id(client.getClient()));
				stmt.setDouble(4, client.getQuantity());
				stmt.setDouble(5, client.getAmount());
				// The user is fetched per row here, while the writers called from
				// actionsAfterCreatePO use the one fetched there before.
				stmt.setLong(6, getSysUserID());
				stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Throws SQLException up to actionsAfterCreatePO instead of handling it, like writeDetails, so
	 * the one catch there covers all these writers.
	 */
	private void writeCostCenterLines(long invoiceLineID, ArrayList lines, long sysUserID) throws SQLException {
		if (lines == null || lines.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("insert into COSTCENTERINVOICELINE (COSTCENTERINVOICELINE_ID, INVOICELINE_ID,"
					+ " COSTCENTER_ID, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")");
			for (Object o : lines) {
				CostCenterInvoiceLine line = (CostCenterInvoiceLine) o;
				// Each cost center line gets a new ID from the COSTCENTERINVOICELINE sequence,
				// written back to the object.
				line.setID(getTableNextID(Transaction.getConnection(), "COSTCENTERINVOICELINE"));
				stmt.setLong(1, line.getID());
				stmt.setLong(2, invoiceLineID);
				// A missing cost center, or one with ID 0 or less, becomes NULL.
				stmt.setObject(3, id(line.getCostCenter()));
				stmt.setDouble(4, line.getQuantity());
				stmt.setDouble(5, line.getAmount());
				stmt.setLong(6, sysUserID);
				stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} finally {
			DbUtils.close(stmt);
		}
	}

	private void writeCostCenterReports(long invoiceLineID, ArrayList reports, long sysUserID) throws SQLException {
		if (reports == null || reports.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("insert into COSTCENTERREPORT (COSTCENTERREPORT_ID, INVOICELINE_ID, COSTCENTER_ID,"
					+ " YEAR, WEEK, QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")");
			for (Object o : reports) {
				CostCenterReport report = (CostCenterReport) o;
				report.setID(getTableNextID(Transaction.getConnection(), "COSTCENTERREPORT"));
				stmt.setLong(1, report.getID());
				stmt.setLong(2, invoiceLineID);
				stmt.setObject(3, id(report.getCostCenter()));
				// Year and week are stored as separate integers, the two columns
				// getCostCenterReportLines sorts by.
				stmt.setInt(4, report.getYear());
				stmt.setInt(5, report.getWeek());
				stmt.setDouble(6, report.getQuantity());
				stmt.setDouble(7, report.getAmount());
				stmt.setLong(8, sysUserID);
				stmt.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The cost center lines of the invoice line.
	 */
	@Override
	public ArrayList<CostCenterInvoiceLine> getCostCenterInvoiceLines(long invoiceLineID) throws ServerArchipelException {
		ArrayList<CostCenterInvoiceLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select COSTCENTERINVOICELINE_ID, COSTCENTER_ID, QUANTITY, AMOUNT, SYSTEMUSER_ID,"
					+ " TIMESTAMP from COSTCENTERINVOICELINE where INVOICELINE_ID = ? order by COSTCENTERINVOICELINE_ID");
			stmt.setLong(1, invoiceLineID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				CostCenterInvoiceLine line = new CostCenterInvoiceLine(rs.getLong(1));
				// This column is read by name while the others go by position, so a NULL cost
				// center gives null instead of a CostCenter with ID 0.
				line.setCostCenter(ref(rs, "COSTCENTER_ID", CostCenter::new));
				line.setQuantity(rs.getDouble(3));
				line.setAmount(rs.getDouble(4));
				line.setSystemUserID(rs.getLong(5));
				line.setTimestamp(rs.getTimestamp(6));
				lines.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	/**
	 * The cost center report lines of the invoice line.
	 */
	@Override
	public ArrayList getCostCenterReportLines(long invoiceLineID) throws ServerArchipelException {
		ArrayList<CostCenterReport> reports = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select COSTCENTERREPORT_ID, COSTCENTER_ID, YEAR, WEEK, QUANTITY, AMOUNT, SYSTEMUSER_ID,"
					+ " TIMESTAMP from COSTCENTERREPORT where INVOICELINE_ID = ? order by YEAR, WEEK");
			stmt.setLong(1, invoiceLineID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Same layout as the cost center lines, plus year and week in columns 3 and 4; the
				// report lines come by year, then week.
				CostCenterReport report = new CostCenterReport(rs.getLong(1));
				report.setCostCenter(ref(rs, "COSTCENTER_ID", CostCenter::new));
				report.setYear(rs.getInt(3));
				report.setWeek(rs.getInt(4));
				report.setQuantity(rs.getDouble(5));
				report.setAmount(rs.getDouble(6));
				report.setSystemUserID(rs.getLong(7));
				report.setTimestamp(rs.getTimestamp(8));
				reports.add(report);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return reports;
	}

	/**
	 * The additions of the invoice line: the quantities added to it during its period, one per
	 * week, as details.
	 */
	@Override
	public ArrayList getInvoiceLinesAddition(long invoiceLineID) throws ServerArchipelException {
		return readDetails("INVOICELINEADDITION", invoiceLineID);
	}

	@Override
	public void createInvoiceLineActivitiesPerProcBU(long invoiceLineId, List<InvoiceLineActivity> activitiesPerProcBUs) throws ServerArchipelException {
		// Elements are cast one by one, so a list holding another type fails at that element,
		// after the earlier activities were created.
		for (Object o : activitiesPerProcBUs) {
			InvoiceLineActivity activity = (InvoiceLineActivity) o;
			// The activity is tied to the line by an InvoiceLineProduct that carries only the ID,
			// whatever the line's real kind.
			activity.setInvoiceLine(new InvoiceLineProduct(invoiceLineId));
			pdInvoiceLineActivity.create(activity);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these properties can appear in criteria for this delegate. The column names carry
		// the IL alias so they fit SELECT and the joined queries; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "IL.INVOICELINE_ID";
		case "invoiceHeader":
		case "invoiceHeader.ID":
			return "IL.INVOICEHEADER_ID";
		case "invoiceLineType_id":
		case "invoiceLineType":
		case "invoiceLineType.ID":
			return "IL.INVOICELINETYPE_ID";
		case "invoiceLineSubType":
			return "IL.INVOICELINESUBTYPE";
		case "lineNumber":
			return "IL.LINENUMBER";
		case "code":
			return "IL.CODE";
		case "product":
		case "product.ID":
			return "IL.PRODUCT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Binds params in order from position 1 with setObject and turns each row into a line through
	 * read. It is used with SELECT and the join fragments, whose column names read expects.
	 */
	private ArrayList<InvoiceLine> select(String sql, Object... params) throws ServerArchipelException {
		ArrayList<InvoiceLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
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

	@Override
	public ArrayList<InvoiceLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<InvoiceLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// When getSQLWhere gives no where clause, every line is read; lines come by header,
			// then line number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by IL.INVOICEHEADER_ID, IL.LINENUMBER");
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

	/**
	 * The lines the criteria select; with details each line gets its children (see loadDetails),
	 * with products the product of each product line is loaded; the other flags read nothing more.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo, boolean products) throws ServerArchipelException {
		// Reads all lines first with the plain getCollection, then loads the extras per line.
		ArrayList<InvoiceLine> lines = getCollection(sc);
		for (InvoiceLine line : lines) {
			// loadDetails issues a separate read for each of its seven child kinds, for every
			// line.
			if (details) {
				loadDetails(line);
			}
			if (products && line instanceof InvoiceLineProduct && ((InvoiceLineProduct) line).getProduct() != null) {
				// After read, the Product holds only its ID. It is passed to genericLoadInfo, and
				// only when the line has one.
				genericLoadInfo(((InvoiceLineProduct) line).getProduct());
			}
		}
		return lines;
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details) throws ServerArchipelException {
		// Details only; the extra info and product loads are off.
		return getCollection(sc, details, false, false);
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo) throws ServerArchipelException {
		return getCollection(sc, details, extraInfo, false);
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo, boolean products, boolean costReports) throws ServerArchipelException {
		return getCollection(sc, details, extraInfo, products);
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo, boolean products, boolean costReports, boolean loadCustomer)
			throws ServerArchipelException {
		return getCollection(sc, details, extraInfo, products);
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo, boolean products, boolean costReports, boolean loadCustomer,
			boolean loadCurrency, boolean loadLanguage) throws ServerArchipelException {
		return getCollection(sc, details, extraInfo, products);
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc, boolean details, boolean extraInfo, boolean products, boolean costReports, boolean loadCustomer,
			boolean loadCurrency, boolean loadLanguage, boolean loadCostCenter) throws ServerArchipelException {
		return getCollection(sc, details, extraInfo, products);
	}

	@Override
	public List<InvoiceLine> getCollectionSimple(SelectionCriteria criteria) throws ServerArchipelException {
		// The plain criteria query, with no children or products loaded.
		return getCollection(criteria);
	}

	/**
	 * Marks the excess-amount lines (their IDs) as invoiced to the customer on the
	 * line customerInvoiceLineID.
	 */
	@Override
	public void updateInvoiceLineExcessAmount(List excessForUpdate, long customerInvoiceLineID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update INVOICELINE set CUSTOMERINVOICELINE_ID = ?, INVOICEDTOCUSTOMER = 'Y',"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICELINE_ID = ?");
			// Each element must be a Number holding an invoice line ID. The statement is prepared
			// once and run per ID, and an ID with no row simply updates nothing.
			for (Object id : excessForUpdate) {
				stmt.setLong(1, customerInvoiceLineID);
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(4, ((Number) id).longValue());
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The wash lines of the invoices of the customer summed per product: the amount, and (in the
	 * abused quantity and the billing method) the first and the last year and week (yyyyww)
	 * invoiced.
	 */
	@Override
	public ArrayList getLinesToRecordLostCustomer(long customerID) throws ServerArchipelException {
		ArrayList<InvoiceLineProduct> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Inner joins to header, type and PRODUCT, so only wash lines (TYPE 2) that have a
			// product count. Each year and week is packed as year * 100 + week: week 7 of year y
			// gives y*100+7. A smaller number is therefore always an earlier week, and min and max
			// find the first and last.
			stmt = Transaction.getConnection().prepareStatement("select IL.PRODUCT_ID, P.CODE, sum(IL.AMOUNT), min(IH.ENDYEAR * 100 + IH.ENDWEEK),"
					+ " max(IH.ENDYEAR * 100 + IH.ENDWEEK) from INVOICELINE IL" + OF_CUSTOMER + BY_TYPE + " join PRODUCT P on P.PRODUCT_ID = IL.PRODUCT_ID"
					+ " where IH.DELTOCUSTOMER_LINK_ID = ? and ILT.TYPE = 2 group by IL.PRODUCT_ID, P.CODE order by P.CODE");
			// The customer is matched through the header's DELTOCUSTOMER_LINK_ID.
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// One InvoiceLineProduct per product, ordered by product code.
				InvoiceLineProduct line = new InvoiceLineProduct();
				// The Product holds its ID and the code from the join; its other fields stay
				// unread.
				line.setProduct(new Product(rs.getLong(1)));
				line.getProduct().setCode(rs.getString(2));
				line.setAmount(rs.getDouble(3));
				line.setAbusedQuantity(rs.getLong(4));
				// BillingMethod receives the latest packed week, for example y*100+12 for week 12.
				line.setBillingMethod(rs.getInt(5));
				lines.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	/**
	 * Four placeholders in this order: customer, product, size definition and finishing method.
	 * Callers append their own conditions after them.
	 */
	private static final String REPLACEMENT_OF_PLPC = " where IH.DELTOCUSTOMER_LINK_ID = ? and IL.PRODUCT_ID = ? and IL.SIZEDEFINITION_ID = ?"
			+ " and IL.FINISHINGMETHOD_ID = ?";

	/**
	 * @return the end of the period of the last invoice that charged a replacement of the product,
	 *         size and finishing to the customer, null when none did
	 */
	@Override
	public Date getLastInvoicedBillingDateForPLPC(long customerID, long productID, long sizeDefinitionID, long finishingMethodID) throws ServerArchipelException {
		// Replacement lines only (TYPE 7). max over no rows yields one NULL row, so last is null
		// and null is returned.
		Object last = selectValue("select max(IH.ENDDATE) from INVOICELINE IL" + OF_CUSTOMER + BY_TYPE + REPLACEMENT_OF_PLPC + " and ILT.TYPE = 7", customerID,
				productID, sizeDefinitionID, finishingMethodID);
		// selectValue returns whatever object the driver gives for the date; it is taken as a
		// java.util.Date and rebuilt as a java.sql.Date from its milliseconds.
		return last != null ? new Date(((java.util.Date) last).getTime()) : null;
	}

	@Override
	public boolean existsReplacementInvoicedForCustomer(long customerID) throws ServerArchipelException {
		// rownum = 1 lets the database stop at the first replacement line found; any row means
		// true.
		return selectValue("select 1 from INVOICELINE IL" + OF_CUSTOMER + BY_TYPE + " where IH.DELTOCUSTOMER_LINK_ID = ? and ILT.TYPE = 7 and rownum = 1",
				customerID) != null;
	}

	/**
	 * The quantity plus the billed quantity of the replacements of the product, size and
	 * finishing on the customer's invoices dated after fromDate up to toDate; with
	 * concatenateLoss the automatic replacements (of lost garments) count too.
	 */
	@Override
	public int getBilledAmountReplacementGenerated(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, int quantity, Date fromDate,
			Date toDate, boolean concatenateLoss) throws ServerArchipelException {
		// When concatenateLoss is false the list becomes (7, 7), so only replacements are summed;
		// with it, (7, 8) adds automatic replacements. The binding order follows
		// REPLACEMENT_OF_PLPC, then the two dates.
		Object billed = selectValue("select sum(IL.BILLEDQTY) from INVOICELINE IL" + OF_CUSTOMER + BY_TYPE + REPLACEMENT_OF_PLPC
				+ " and IH.INVOICEDATE > ? and IH.INVOICEDATE <= ? and ILT.TYPE in (7, ?)", customerID, productID, sizeDefinitionID, finishingMethodID,
				fromDate, toDate, concatenateLoss ? 8 : 7);
		// The sum is NULL when nothing matches and counts as 0, and intValue drops any fraction.
		// Example: quantity 3 and a billed sum of 5 give 8, no rows give 3, and a sum of 4.5 gives
		// 7.
		return quantity + (billed != null ? ((Number) billed).intValue() : 0);
	}

	private Object selectValue(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// The first column of the first row, or null when there is no row; a NULL value also
			// comes back as null.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The rent lines charged in advance (subtype 7) or already corrected (8) on the other invoices
	 * of the customer of the header whose period ends after the start of the header's period.
	 */
	@Override
	public ArrayList getInvoiceLinesCorrection(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Bound in order: the header's customer ID, the header's own ID (to leave it out) and the
		// header's start date; the header must have a customer. The test is IH.ENDDATE >= start,
		// so an invoice ending on the start day itself is included.
		return select(SELECT + OF_CUSTOMER + BY_TYPE + " where IH.DELTOCUSTOMER_LINK_ID = ? and IH.INVOICEHEADER_ID <> ? and ILT.TYPE = 1"
				+ " and IL.INVOICELINESUBTYPE in (7, 8) and IH.ENDDATE >= ? order by IH.ENDDATE, IL.LINENUMBER", invoiceHeader.getCustomer().getID(),
				invoiceHeader.getID(), invoiceHeader.getStartDate());
	}

	/**
	 * The product line with its invoice header loaded, null when the line is not a product line.
	 */
	@Override
	public InvoiceLineProduct getInvoiceLineProductForAdjustInSettlement(long invoiceLineID) throws ServerArchipelException {
		// Reuses LOAD, the single-line query, through select, so the line is built by read with
		// its real kind.
		ArrayList<InvoiceLine> lines = select(LOAD, invoiceLineID);
		// No row at all also gives null.
		if (lines.isEmpty() || !(lines.get(0) instanceof InvoiceLineProduct)) {
			return null;
		}
		InvoiceLineProduct line = (InvoiceLineProduct) lines.get(0);
		// The header made by read holds only its ID and is passed to pdInvoiceHeader.loadInfo
		// before the line is returned.
		pdInvoiceHeader.loadInfo(line.getInvoiceHeader());
		return line;
	}

	/**
	 * The quantities delivered to the customer per day after lastBilledDate (from the start
	 * when null) up to invoiceDate, of the wearer inventory (or, with -1, of all inventories of
	 * the product, size and finishing), by day.
	 */
	@Override
	public Map<Date, Integer> countQuantitiesPerDeliveredDay(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date invoiceDate,
			Date lastBilledDate, long wearerInventoryID) throws ServerArchipelException {
		Map<Date, Integer> quantities = new TreeMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An ID of 0 or less, such as -1, drops the inventory condition and its placeholder.
			boolean oneInventory = wearerInventoryID > 0;
			// Quantities are summed per day over all matching inventories, or over the one
			// inventory when an ID is given.
			stmt = Transaction.getConnection().prepareStatement("select D.INVENTORYDATE, sum(D.DELIVEREDQUANTITY) from DELIVEREDQTYPERINVENTORY D"
					+ " join WEARERINVENTORY WI on WI.WEARERINVENTORY_ID = D.WEARERINVENTORY_ID where D.CUSTOMER_ID = ? and WI.PRODUCT_ID = ?"
					+ " and WI.SIZEDEFINITION_ID = ? and WI.FINISHINGMETHOD_ID = ? and D.INVENTORYDATE > ? and D.INVENTORYDATE <= ?"
					+ (oneInventory ? " and D.WEARERINVENTORY_ID = ?" : "") + " group by D.INVENTORYDATE");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeDefinitionID);
			stmt.setLong(index++, finishingMethodID);
			// The lower bound is exclusive and the upper inclusive: a delivery dated
			// lastBilledDate is left out, and one dated invoiceDate is counted.
			stmt.setDate(index++, lastBilledDate != null ? lastBilledDate : ABSDateUtils.getABSMinDate());
			stmt.setDate(index++, invoiceDate);
			if (oneInventory) {
				// Bound last, matching the condition appended at the end of the where clause.
				stmt.setLong(index++, wearerInventoryID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The TreeMap keeps the days in date order, and each day appears once because the
				// query groups by date. Example: 5 and 3 delivered on one day give 8 for that day.
				quantities.put(rs.getDate(1), rs.getInt(2));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return quantities;
	}

	/**
	 * The quantities of the product and finishing delivered to the customer up to the billing
	 * date and not invoiced yet, per wearer employment and size ("wearerEmploymentID*sizeID"). The
	 * deliveries do not tell customer-owned garments apart, so checkCOG selects nothing more.
	 */
	@Override
	public Map<String, Integer> getSumOfDeliveredQtysForWashProductGroupedByProductSizeWearerEmployment(long customerID, long productID,
			long sizeDefinitionID, long finishingMethodID, Date billingDate, int checkCOG) throws ServerArchipelException {
		Map<String, Integer> quantities = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// NVL counts a NULL INVOICED as N, so rows never marked are taken as not invoiced.
			stmt = Transaction.getConnection().prepareStatement("select WI.WEAREREMPLOYMENT_ID, WI.SIZEDEFINITION_ID, sum(D.DELIVEREDQUANTITY)"
					+ " from DELIVEREDQTYPERINVENTORY D join WEARERINVENTORY WI on WI.WEARERINVENTORY_ID = D.WEARERINVENTORY_ID"
					+ " where D.CUSTOMER_ID = ? and WI.PRODUCT_ID = ? and WI.FINISHINGMETHOD_ID = ? and D.INVENTORYDATE <= ? and nvl(D.INVOICED, 'N') = 'N'"
					+ " group by WI.WEAREREMPLOYMENT_ID, WI.SIZEDEFINITION_ID");
			stmt.setLong(1, customerID);
			stmt.setLong(2, productID);
			stmt.setLong(3, finishingMethodID);
			// Deliveries on the billing date itself are included.
			stmt.setDate(4, billingDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Key example: wearer employment 12 and size 34 give "12*34", and a NULL
				// employment reads as 0, giving "0*34". The LinkedHashMap keeps the rows in the
				// order the query returns them.
				quantities.put(rs.getLong(1) + "*" + rs.getLong(2), rs.getInt(3));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return quantities;
	}

	@Override
	public int getMaxLineNumber(long invoiceHeaderId, int fromLineNumber, int toLineNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxLineNumber");
	}

	@Override
	public InvoiceLineType getInvoiceLineTypeForInvoiceLine(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineTypeForInvoiceLine");
	}

	@Override
	public double getSumOfInvoiceLineAmounts(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfInvoiceLineAmounts");
	}

	@Override
	public void updateAmount(long invoiceLineId, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmount");
	}

	@Override
	public void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious sci, SpecialCharge sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForSpecialChargeInvoiceLine");
	}

	@Override
	public void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious sci, SpecialCharge sc, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForSpecialChargeInvoiceLine");
	}

	@Override
	public void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious sci, SpecialCharge sc, int quantity, GenericSpecialChargePrice contractSCPrice, long contractId, boolean isSCWeeklyOnTopRent) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForSpecialChargeInvoiceLine");
	}

	@Override
	public InvoiceLineVarious getSpecialChargeInvoiceLine(String specialChargeCode, long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialChargeInvoiceLine");
	}

	@Override
	public List<InvoiceLineProduct> getSoilCountInvLines(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilCountInvLines");
	}

	@Override
	public double getSumOfAmountsOrAdjustments(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfAmountsOrAdjustments");
	}

	@Override
	public double getSumOfAmountsOrAdjustments(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfAmountsOrAdjustments");
	}

	@Override
	public boolean shouldAddMinInvAmountLine(double totalAmount, InvoiceLine sufficiantInvoiceLine, boolean adjustFor) throws ServerArchipelException {
		throw new UnsupportedOperationException("shouldAddMinInvAmountLine");
	}

	@Override
	public double getSumOfInvoiceLinePlusAdjustments(long invoiceHeaderid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfInvoiceLinePlusAdjustments");
	}

	@Override
	public double getSumOfInvoiceLineMinusAdjustments(long invoiceHeaderid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfInvoiceLineMinusAdjustments");
	}

	@Override
	public void createCostCenterInvoiceLines(long invoiceLineId, List costCenterInvoiceLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("createCostCenterInvoiceLines");
	}

	@Override
	public void createCostCenterReport(long invoiceHeaderId, List costReports) throws ServerArchipelException {
		throw new UnsupportedOperationException("createCostCenterReport");
	}

	@Override
	public void createInvoiceLineAddition(long invoiceHeaderId, ArrayList invoiceLineAdditions) throws ServerArchipelException {
		throw new UnsupportedOperationException("createInvoiceLineAddition");
	}

	@Override
	public ArrayList getCostCenterReports(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterReports");
	}

	@Override
	public void deleteCostCenterInfo(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCostCenterInfo");
	}

	@Override
	public void deleteCostCenterInfo(long invoiceHeaderId, long costCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCostCenterInfo");
	}

	@Override
	public CostCenter getCostCenter(long costCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenter");
	}

	@Override
	public long updateAmountForTaxInvoiceLine(long insufficientAmountInvoiceLineId, double sumOfTaxAmounts, double taxRate, double inSufficientInvoiceLineAmount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForTaxInvoiceLine");
	}

	@Override
	public ArrayList processPossibleLossInvoiceLine(long invoiceLineId, Date lossDate, int normLife, int id_LossReason, boolean isAddition) throws ServerArchipelException {
		throw new UnsupportedOperationException("processPossibleLossInvoiceLine");
	}

	@Override
	public List<Long> processLossInvoiceLine(long invoiceLineId, long contractId, long processingBUId, long ownerId, long salesBUId, Date billingDate, double retailPrice, long costCenterId, int normLife, String description, int lossType, boolean isTaxExempt, long actualLossInvoiceHeaderId, boolean isFixedPrice) throws ServerArchipelException {
		throw new UnsupportedOperationException("processLossInvoiceLine");
	}

	@Override
	public void fillCustomerTurnoverGroupForInvoiceLine(InvoiceLine invoiceLine, Customer customer, Currency currency, boolean isTurnoverFromHO, boolean isAuthorizedToUseContractTurnoverGroup) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillCustomerTurnoverGroupForInvoiceLine");
	}

	@Override
	public List<String> getInvoiceLineCodeAndDescription(int invoiceLineType, long invoiceLineSubType, long processingBUId, long wearerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineCodeAndDescription");
	}

	@Override
	public int getBilledAmountRentGenerated(long contractId, long wearerId, long customerId, long productId, Date actualFromDate, Date toDate, boolean concatenateLoss) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBilledAmountRentGenerated");
	}

	@Override
	public HashMap<Integer, Integer> getBilledAmountRentGenerated(long contractId, long wearerId, long customerId, long productId, int billingPeriods) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBilledAmountRentGenerated");
	}

	@Override
	public List<DTOSpecialChargeCodeForInvoiceLine> getSpecialChargeCodesForInvoiceHeaderList(List<Long> invoiceHeadersIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialChargeCodesForInvoiceHeaderList");
	}

	@Override
	public long getCostCenterIdFromCostCenterInvoiceLines(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterIdFromCostCenterInvoiceLines");
	}

	@Override
	public ArrayList getLinesForEDIFaktSeeburger(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForEDIFaktSeeburger");
	}

	@Override
	public InvoiceLineProduct getResidualLineForEDIFaktSeeburger(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResidualLineForEDIFaktSeeburger");
	}

	@Override
	public ArrayList getResValueLinesForEDIFaktSeeburger(InvoiceHeader invoiceHeader, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResValueLinesForEDIFaktSeeburger");
	}

	@Override
	public double getTaxPercForEDIFaktSeeburger(long taxGroupId, Date periodFrom, Date periodTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxPercForEDIFaktSeeburger");
	}

	@Override
	public ArrayList getLinesForEDIFaktRipplinger(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesForEDIFaktRipplinger");
	}

	@Override
	public ArrayList<Double> getAmountForTax(long taxGroupId, int taxType, String taxArea) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForTax");
	}

	@Override
	public double getAmountForStatesForTaxUS(long taxGroupId, int taxType, long taxStateId, long taxId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForStatesForTaxUS");
	}

	@Override
	public double getAmountForStatesForTaxEU(long taxGroupId, String taxArea) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForStatesForTaxEU");
	}

	@Override
	public double getDeliveryQtyForSoilTicketLine(long soilTicketLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryQtyForSoilTicketLine");
	}

	@Override
	public boolean hasUnSettledInvoiceLine(String specialChargeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasUnSettledInvoiceLine");
	}

	@Override
	public double getOverAmountForInvAmtDependentSpecialCharge(long invoiceHeaderId, String specialChargeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOverAmountForInvAmtDependentSpecialCharge");
	}

	@Override
	public CostCenterInvoiceLine getCostCenterInvoiceLine(long invoiceHeaderId, long costCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterInvoiceLine");
	}

	@Override
	public CostCenterReport getCostCenterReportLine(long invoiceHeaderId, long costCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostCenterReportLine");
	}

	@Override
	public ArrayList getSumAmountAndQtyForTaxAndCostCenter(long invoiceHeaderId, String costCenterCode, long taxGroupId, int taxType, int insufficientQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumAmountAndQtyForTaxAndCostCenter");
	}

	@Override
	public ArrayList getSumAmountAndQtyForTaxAndCostCenter(long invoiceHeaderId, String costCenterCode, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumAmountAndQtyForTaxAndCostCenter");
	}

	@Override
	public ArrayList getLinesRotaformExport_NormalInvoice(long invoiceHeaderId, Language customerLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesRotaformExport_NormalInvoice");
	}

	@Override
	public ArrayList getLinesRotaformExport_Additions(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesRotaformExport_Additions");
	}

	@Override
	public ArrayList getLinesRotaformExport_ConsInvoice(long invoiceHeaderId, Language customerLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesRotaformExport_ConsInvoice");
	}

	@Override
	public ArrayList getLinesRotaformExport_ConsInvoiceLayout3(long invoiceHeaderId, Language customerLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesRotaformExport_ConsInvoiceLayout3");
	}

	@Override
	public ArrayList getAllLinesForConsolidatedVolvoExport(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForConsolidatedVolvoExport");
	}

	@Override
	public ArrayList getAllLinesForVolvoExport(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForVolvoExport");
	}

	@Override
	public ArrayList getAllTaxLinesForVolvoExport(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllTaxLinesForVolvoExport");
	}

	@Override
	public long getInvoiceLineForLossCharge(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineForLossCharge");
	}

	@Override
	public ArrayList getAllInvoiceLinesForStralforsExport(long invoiceHeaderId, long contractId, boolean isNonPublicSector, int customerAccountNumber, Language customerLanguage, boolean isGroup2InterfaceActive, boolean isGroup2InterfaceActiveAndCustomer8OrMoreAccounts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLinesForStralforsExport");
	}

	@Override
	public ArrayList getAllInvoiceLinesForStralforsExport(long invoiceHeaderId, long contractId, boolean isNonPublicSector, int customerAccountNumber, Language customerLanguage, boolean isGroup2InterfaceActiveAndCustomer8OrMoreAccounts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLinesForStralforsExport");
	}

	@Override
	public ArrayList getAllInvoiceLinesForStralforsExportCostReport(long invoiceHeaderId, long contractId, Language customerLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceLinesForStralforsExportCostReport");
	}

	@Override
	public ArrayList getCummulatedInvoiceLineInfo(long invoiceHeaderId, Date adjustDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCummulatedInvoiceLineInfo");
	}

	@Override
	public long updateAmountForStatesTaxInvoiceLine(InvoiceLineVarious taxInvoiceLine, double taxAmount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForStatesTaxInvoiceLine");
	}

	@Override
	public long updateAmountForStatesTaxInvoiceLine(InvoiceLineVarious taxInvoiceLine, double taxAmount, double insufficientAmount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForStatesTaxInvoiceLine");
	}

	@Override
	public void createInvoiceLineDetail(InvoiceLine invoiceLine, ArrayList invoiceLineDetails) throws ServerArchipelException {
		throw new UnsupportedOperationException("createInvoiceLineDetail");
	}

	@Override
	public double getTotalInvoiceAmount(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTotalInvoiceAmount");
	}

	@Override
	public boolean isPlpcAlreadyInvoicedForImageCareInSameWeek(Date billingDate, Date abonamentStartDate, long wearerId, long wearerInventoryId, long productId, long processingBUId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPlpcAlreadyInvoicedForImageCareInSameWeek");
	}

	@Override
	public CostCenter getFirstCostCenterInvLineForInvHeader(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstCostCenterInvLineForInvHeader");
	}

	@Override
	public void updateCostCenterInvLines(long invoiceHeaderId, long costCenterId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCostCenterInvLines");
	}

	@Override
	public String getInvoiceLineSubTypeDescription(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineSubTypeDescription");
	}

	@Override
	public void updateCreditInvoiceLine(long originalInvoiceLineId, long creditInvoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditInvoiceLine");
	}

	@Override
	public boolean isInvoiceLineCredited(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isInvoiceLineCredited");
	}

	@Override
	public void createCostReportExtraInfo(long invoiceHeaderId, ArrayList costReportExtraInfos) throws ServerArchipelException {
		throw new UnsupportedOperationException("createCostReportExtraInfo");
	}

	@Override
	public ArrayList getCostReportExtraInfoLines(long costReportId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostReportExtraInfoLines");
	}

	@Override
	public ArrayList getCollectionInvoiceLineExcessAmount(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionInvoiceLineExcessAmount");
	}

	@Override
	public ArrayList getCollectionForClientRestExcessAmounts(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForClientRestExcessAmounts");
	}

	@Override
	public InvoiceLineExcessAmount getInvoiceLineExcessAmountDummy(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineExcessAmountDummy");
	}

	@Override
	public void createInvoiceLineClientRents(long invoiceLineId, ArrayList clientRents) throws ServerArchipelException {
		throw new UnsupportedOperationException("createInvoiceLineClientRents");
	}

	@Override
	public int getDeliveredQtyForSoilTicketLine(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveredQtyForSoilTicketLine");
	}

	@Override
	public void removeAllInvoiceLineAdjustments(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeAllInvoiceLineAdjustments");
	}

	@Override
	public InvoiceLineProduct getInvoiceLineProductTypeAutoReplacement(long wearerId, long processingBUId, long customerId, long productId, int normLife) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineProductTypeAutoReplacement");
	}

	@Override
	public boolean existsInvoiceLineForContractPOCustomer(long contractPurchaseOrderId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInvoiceLineForContractPOCustomer");
	}

	@Override
	public double getSumInvoiceLineAmountWithoutPO(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumInvoiceLineAmountWithoutPO");
	}

	@Override
	public boolean existsInvoiceLineWithoutContractPO(long invoiceHeaderId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInvoiceLineWithoutContractPO");
	}

	@Override
	public Map<Long, Long> getInvoiceLineIDsWithSpecialChargeLinePercForLoss(List<Long> invoicedLostLineIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineIDsWithSpecialChargeLinePercForLoss");
	}

	@Override
	public long getWearerInventoryIdForInvoiceLine(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerInventoryIdForInvoiceLine");
	}

	@Override
	public void createInvoiceLineCurrency(long invoiceHeaderId, ArrayList currencies) throws ServerArchipelException {
		throw new UnsupportedOperationException("createInvoiceLineCurrency");
	}

	@Override
	public void createInvoiceLineVariousCurrency(long invoicionVariousId, List currencies) throws ServerArchipelException {
		throw new UnsupportedOperationException("createInvoiceLineVariousCurrency");
	}

	@Override
	public List<DTOInvoiceLineRequest> getAllLinesForConsolidatedHUTaxExport(long invoiceHeaderId, long consolidatedFromInvoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForConsolidatedHUTaxExport");
	}

	@Override
	public List<DTOInvoiceLineRequest> getAllLinesForRegularInvoicesHUTaxExport(long invoiceHeaderId, long invoiceHeaderIdForLostItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForRegularInvoicesHUTaxExport");
	}

	@Override
	public List<DTOInvoiceLineRequest> getAllLinesForCreditedInvoicesHUTaxExport(long invoiceHeaderId, long creditedInvoiceHeaderId, long invoiceHeaderIdForLostItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinesForCreditedInvoicesHUTaxExport");
	}

	@Override
	public double getInvoiceAmountForPO(long invoiceHeaderId, long contractPOId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceAmountForPO");
	}

	@Override
	public void changeContractPO(long invoiceHeaderId, long oldPOId, long newPOId) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeContractPO");
	}

	@Override
	public String getInvoiceLinesAndDescriptionConnectedToCPO(long invoiceHeaderId, long contractPOId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLinesAndDescriptionConnectedToCPO");
	}

	@Override
	public double getAmountOfInvoiceLinesWithNoAttachedPO(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountOfInvoiceLinesWithNoAttachedPO");
	}

	@Override
	public List<DTOInvoiceVATSummary> getAllTaxLinesforHUTaxExport(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllTaxLinesforHUTaxExport");
	}

	@Override
	public int sumOfDeliveredQtysForGarmentWash(long contractId, long wearerId, long customerId, long productId, Date billingDate, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("sumOfDeliveredQtysForGarmentWash");
	}

	@Override
	public void removeCreditInvoiceLineIDFromOriginalLines(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeCreditInvoiceLineIDFromOriginalLines");
	}

	@Override
	public boolean checkInvoiceLinkedToPo(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkInvoiceLinkedToPo");
	}

	@Override
	public boolean isWeeklySpecialChargeAlreadyBilled(long contractId, String specialChargeCode, Date fromDate, Date toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWeeklySpecialChargeAlreadyBilled");
	}

	@Override
	public InvoiceLine getInvoiceLine(long invoicelineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLine");
	}

	@Override
	public double getRoundedAmount(double amount, double adjustment, int taxSchemaID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoundedAmount");
	}

	@Override
	public InvoiceLineVarious getInvoiceLineVariousForTeapps(long invoiceHeaderId, String invoiceLineCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineVariousForTeapps");
	}

	@Override
	public List<InvoiceLine> getInvoiceLinesForTeapps(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLinesForTeapps");
	}

	/**
	 * Adds an item (description, else code, and amount, turned positive for a negative invoice) for
	 * each line of the invoice with an amount, and the ID of that line to connectedInvLineIDs.
	 */
	@Override
	public void loadFreedompayInvoiceItems(long invoiceHeaderId, List<Item> items, boolean invoiceIsNegative, List<Long> connectedInvLineIDs) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// AMOUNT <> 0 also drops lines with a NULL amount, since a comparison with NULL is
			// never true, so getBigDecimal below never sees null.
			stmt = Transaction.getConnection().prepareStatement("select IL.INVOICELINE_ID, IL.CODE, IL.DESCRIPTION, IL.AMOUNT from INVOICELINE IL"
					+ " where IL.INVOICEHEADER_ID = ? and IL.AMOUNT <> 0 order by IL.LINENUMBER, IL.INVOICELINE_ID");
			stmt.setLong(1, invoiceHeaderId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Item item = new Item();
				// An empty description counts as missing, as does NULL.
				String description = rs.getString(3);
				item.setDescription(description != null && !description.isEmpty() ? description : rs.getString(2));
				BigDecimal amount = rs.getBigDecimal(4);
				// Example: with invoiceIsNegative, an amount of -12.50 becomes 12.50; otherwise
				// amounts keep their sign.
				item.setTotalAmount(invoiceIsNegative ? amount.negate() : amount);
				items.add(item);
				// Items and IDs are appended in step, so the item at position i belongs to the
				// line ID at position i of connectedInvLineIDs. Both lists must be non-null and
				// modifiable.
				connectedInvLineIDs.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public Date getInvoiceDateForCreditedLine(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceDateForCreditedLine");
	}

	/**
	 * The lines of the invoice with an amount, as Vertex quotes them: code, tax group code as the
	 * product class, billed quantity, amount and the tax area of the delivery (else invoice) address.
	 */
	@Override
	public List<TaxLinesInVertexDTO> getDataForTaxLinesInVertex(long invoiceHeaderId) throws ServerArchipelException {
		List<TaxLinesInVertexDTO> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Left joins keep lines that have no tax group or no tax area; those lines carry null
			// codes. NVL picks the delivery address and falls back to the invoice address only
			// when the header has none. AMOUNT <> 0 drops zero and NULL amounts.
			stmt = Transaction.getConnection().prepareStatement("select IL.INVOICELINE_ID, IL.CODE, TG.CODE, IL.BILLEDQTY, IL.AMOUNT, ATA.TAXAREAID"
					+ " from INVOICELINE IL join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID"
					+ " left join TAXGROUP TG on TG.TAXGROUP_ID = IL.TAXGROUP_ID"
					+ " left join ADDRESSTAXAREAID ATA on ATA.ADDRESS_ID = nvl(IH.DELIVERYADDRESS_ID, IH.INVOICEADDRESS_ID)"
					+ " where IL.INVOICEHEADER_ID = ? and IL.AMOUNT <> 0 order by IL.LINENUMBER, IL.INVOICELINE_ID");
			stmt.setLong(1, invoiceHeaderId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// One DTO per line, in line-number order, each with its line ID.
				TaxLinesInVertexDTO line = new TaxLinesInVertexDTO();
				line.setInvoiceLineID(rs.getLong(1));
				line.setProductCode(rs.getString(2));
				line.setProductClass(rs.getString(3));
				line.setQuantity(rs.getDouble(4));
				line.setAmount(rs.getDouble(5));
				line.setTaxAreaID(rs.getString(6));
				lines.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	@Override
	public void deleteTaxLinesForInvoiceHeader(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteTaxLinesForInvoiceHeader");
	}

	@Override
	public double getSumOfTaxAmounts(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfTaxAmounts");
	}

	@Override
	public double getSumOfTaxAmounts(long invoiceHeaderId, List<Long> invoiceLineTypeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfTaxAmounts");
	}

	@Override
	public void storeTaxGroupAndType(InvoiceLine invLine) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeTaxGroupAndType");
	}

	@Override
	public List<InvoiceLineExtraInfo> getInvoiceLineExtraInfoListForInvoiceHeader(long invoiceId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineExtraInfoListForInvoiceHeader");
	}

	@Override
	public long getOriginalInvoiceLineForCreditedLine(long invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOriginalInvoiceLineForCreditedLine");
	}

	@Override
	public void updateInvoiceLinesWithNewContractPO(long invoiceHeaderId, long newPOId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceLinesWithNewContractPO");
	}

	@Override
	public List<DTOWearerInventoryForInvoiceLine> getWearerInventoryIDForInvoiceLineTypeLoss(List<Long> invoiceLineIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerInventoryIDForInvoiceLineTypeLoss");
	}

	@Override
	public List<InvoiceLine> getInvoiceLinesByRouteControlForRA(long routeId, long controlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLinesByRouteControlForRA");
	}

	@Override
	public int countNotYetBilledDelivQtyFromLastWeek(long contractId, long wearerId, long customerId, long productId, Date lastBillingDate, Date billingDate, long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("countNotYetBilledDelivQtyFromLastWeek");
	}

	@Override
	public long getTaxGroupIDForInvoiceLineProduct(long contractPOId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxGroupIDForInvoiceLineProduct");
	}

	@Override
	public void updateTurnoverGroupForInvoiceLines(long invoiceHeaderId, List<Long> createdInvoiceLineIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTurnoverGroupForInvoiceLines");
	}

	@Override
	public void updateTurnoverGroupForOneInvoiceLine(long invoiceHeaderId, long lineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTurnoverGroupForOneInvoiceLine");
	}

	@Override
	public void updatesForFullCreditOnRA(long originalInvoiceHeaderId, long creditInvoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatesForFullCreditOnRA");
	}
}
