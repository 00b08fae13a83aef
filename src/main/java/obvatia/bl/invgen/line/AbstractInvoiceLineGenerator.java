package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineClient;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.NotChargedInvoiceLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.bl.invgen.line.rent.InvoiceLineRentUtilityBean;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.Client;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceLine;
import obvatia.dal.billing.IPDInvoiceLineType;
import obvatia.dal.billing.IPDTaxGroup;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDTemporaryDeliveryStop;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.garment.IPDWearerEmploymentLink;
import obvatia.dal.pwb.IPDClient;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

/**
 * Base of the generators of the invoice lines of one invoice line type (and subtype): it works for
 * the customer generator that is current when it is created, and builds the lines it adds to the
 * invoice (product lines, various lines), with their cost center report and split, activities and
 * descriptions.
 */
public abstract class AbstractInvoiceLineGenerator implements MethodObject {

	/**
	 * Fixed for the generator's life; every line it builds gets this type, unless another type is
	 * passed explicitly.
	 */
	protected final int invoiceLineType;
	protected final int invoiceLineSubType;

	protected AbstractCustomerInvoiceGenerator<?> custInvGen;
	protected InvoiceEntities invoiceEntities;
	protected InvoiceSettingAndModulesReader settingsAndModules;
	protected Session session;
	protected ABSResourceBundle res;

	protected InvoiceLineUtilityBean invoiceLineUtilityBean;
	protected InvoiceLineRentUtilityBean invoiceLineRentUtilityBean;
	protected CostCenterReportProcess ccrp;
	protected CostCenterInvoiceLineProcess ccil;
	protected InvoiceLineActivityProcess ilap;

	protected IPDInvoiceLineType pdInvoiceLineType;
	protected IPDInvoiceLine pdInvoiceLine;
	protected IPDInvoiceHeader pdInvoiceHeader;
	protected IPricesPDHelper pdPrices;
	protected IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;
	protected IPDWearerEmploymentLink pdWearerEmploymentLink;
	protected IPDCustomerActivities pdCustomerActivities;
	protected IPDProductListPerCustomer pdProductListPerCustomer;
	protected IPDTaxGroup pdTaxGroup;
	protected IPDClient pdClient;
	protected IPDPackingNoteLine pdPackingNoteLine;
	private IPDInvoiceFrequency pdInvoiceFrequency;

	protected AbstractInvoiceLineGenerator(int invoiceLineType, int invoiceLineSubType) {
		this.invoiceLineType = invoiceLineType;
		this.invoiceLineSubType = invoiceLineSubType;
	}

	/**
	 * Binds the generator to the customer generator of the thread, its invoice entities and
	 * settings, and to the session.
	 */
	@PostConstruct
	protected void bindToCustomerInvoiceGenerator() {
		// The customer generator current when this bean is built; without one, custInvGen,
		// invoiceEntities and settingsAndModules stay null, and most methods would then fail.
		custInvGen = AbstractCustomerInvoiceGenerator.getCurrent();
		if (custInvGen != null) {
			invoiceEntities = custInvGen.getInvoiceEntities();
			settingsAndModules = custInvGen.getSettingOrModule();
		}
		session = ServerSessionMgr.getCurrentSession();
		// A current session with a language is needed here; the resource bundle follows that
		// language.
		res = ABSResourceBundle.getBundle("InvoiceGenerator_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
		// A utility bean already set is kept; the three process beans below are always fetched
		// fresh.
		if (invoiceLineUtilityBean == null) {
			invoiceLineUtilityBean = Main.getBean(InvoiceLineUtilityBean.class);
		}
		if (invoiceLineRentUtilityBean == null) {
			invoiceLineRentUtilityBean = Main.getBean(InvoiceLineRentUtilityBean.class);
		}
		ccrp = Main.getBean(CostCenterReportProcess.class);
		ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		ilap = Main.getBean(InvoiceLineActivityProcess.class);
	}

	/**
	 * Adds the lines of this type to a direct invoice; a generator of periodical lines only adds
	 * none.
	 */
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		custInvGen.writeDebugMessage(3, "No direct lines of invoice line type " + invoiceLineType);
	}

	protected boolean isInvoiceLineTypeDefined(int type) {
		return custInvGen.isInvoiceLineTypeDefined(type);
	}

	protected void loggingPLPCDetails(ProductListPerCustomer plpc) {
		custInvGen.writeDebugMessage(2, "PROCESS " + plpc.getProduct().getCode() + ", " + plpc.getSizeDefinition().getCode() + ", "
				+ (plpc.getFinishingMethod() != null ? plpc.getFinishingMethod().getCode() : "") + ", billingMeth=" + plpc.getBillingMethod()
				+ ", merchType=" + plpc.getProduct().getTypeOfMerchandise());
	}

	protected void logProductWithNoValidSize(Product product, SizeDefinition sizeDefinition) {
		custInvGen.writeWarningLOG("\t\tProduct " + product.getCode() + ": no valid size instead of " + sizeDefinition.getCode() + ", no line");
	}

	protected void logProductWithNoValidWearer(Product product, SizeDefinition sizeDefinition, FinishingMethod finishingMethod) {
		custInvGen.writeWarningLOG("\t\tProduct " + product.getCode() + ", size " + sizeDefinition.getCode()
				+ (finishingMethod != null ? ", finishing " + finishingMethod.getCode() : "") + ": the wearer employment has no wearer, no line");
	}

	/**
	 * A product line of the invoice line type of this generator, added to the invoice.
	 */
	protected InvoiceLineProduct createProductInvoiceLine(InvoiceHeader invoiceHeader, Product product, SizeDefinition sizeDefinition,
			FinishingMethod finishingMethod, String code, String description, int billingMethod, int soilCountMethod, double price, double discount,
			double billedQty, double deliveredQty, long abusedQuantity, double notRoundedAmount, long processBU_ID, long soilQuantity, String budget,
			ProductListPerCustomer plpc, int invoiceQtyColumn, double inventoryQty) throws ServerArchipelException {
		// The type comes from the loaded line types and may be null; the methods below then fall
		// back to the generator's own type number.
		return createProductInvoiceLine(invoiceEntities.getInvoiceLineTypes().get(invoiceLineType), invoiceHeader, product, sizeDefinition,
				finishingMethod, code, description, billingMethod, soilCountMethod, price, discount, billedQty, deliveredQty, abusedQuantity,
				notRoundedAmount, processBU_ID, soilQuantity, budget, plpc, invoiceQtyColumn, inventoryQty);
	}

	/**
	 * A product line of the type added to the invoice: the subtype is the one set on the type
	 * (else the one of this generator), code and description fall back to the product, the amount
	 * is the not rounded amount rounded to the invoice decimals (0 without price, -999), and the
	 * tax group is the one of the product. The budget is the key of the cost center records.
	 */
	protected InvoiceLineProduct createProductInvoiceLine(InvoiceLineType type, InvoiceHeader invoiceHeader, Product product,
			SizeDefinition sizeDefinition, FinishingMethod finishingMethod, String code, String description, int billingMethod, int soilCountMethod,
			double price, double discount, double billedQty, double deliveredQty, long abusedQuantity, double notRoundedAmount, long processBU_ID,
			long soilQuantity, String budget, ProductListPerCustomer plpc, int invoiceQtyColumn, double inventoryQty) throws ServerArchipelException {
		// Here the parameters run billed, delivered, but newProductLine takes delivered, billed;
		// the call passes them in that order.
		InvoiceLineProduct line = newProductLine(type, invoiceHeader, product, sizeDefinition, finishingMethod, code, description, billingMethod,
				soilCountMethod, price, discount, deliveredQty, billedQty, inventoryQty, true, processBU_ID, plpc);
		line.setInvoiceHeader(invoiceHeader);
		// The first subtype defined on the type overrides the generator's own subtype.
		if (type != null && type.getSubType() != null && !type.getSubType().isEmpty()) {
			line.setInvoiceLineSubType(type.getSubType().get(0).getSubtype());
		}
		line.setAbusedQuantity(abusedQuantity);
		line.setSoilQuantity(soilQuantity);
		line.setInvoiceQtyColumn(invoiceQtyColumn);
		// The header must have a currency. Example: a not rounded amount of 12.3456 at 2 decimals
		// gives 12.35.
		line.setAmount(price == -999 ? 0d : ABSNumberUtils.round(notRoundedAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals()));
		// With a product, the tax group is looked up by 2 and the product ID; without one, by 4
		// and the line type.
		line.setTaxGroup(product != null ? invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, invoiceHeader.getCustomer(), 2, product.getID())
				: invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, invoiceHeader.getCustomer(), 4, type != null ? type.getType() : invoiceLineType));
		// Here the budget is only written to the debug log and does not go on the line.
		if (budget != null && !budget.isEmpty()) {
			custInvGen.writeDebugMessage(4, "Budget " + budget + " for " + line.getCode());
		}
		addToInvoice(invoiceHeader, line);
		return line;
	}

	/**
	 * A product line of the generator's type as the US invoices have it, not yet on the invoice:
	 * the caller numbers and adds it. The special charges given are calculated over its amount;
	 * linkToHeader sets the invoice on the line.
	 */
	protected InvoiceLineProduct createProductInvoiceLineUS(InvoiceHeader invoiceHeader, Product product, SizeDefinition sizeDefinition,
			FinishingMethod finishingMethod, String code, String description, int billingMethod, int soilCountMethod, double price, double discount,
			double deliveredQty, double billedQty, double inventoryQty, boolean extend, TaxGroup taxGroup, List specialCharges,
			Map<SpecialCharge, Double> custSpecChargeAmounts, double replacementPrice, boolean generated, long processBU_ID, ProductListPerCustomer plpc,
			boolean linkToHeader) throws ServerArchipelException {
		// This line is not added to the invoice and is not numbered here; the caller decides about
		// extend.
		InvoiceLineProduct line = newProductLine(invoiceEntities.getInvoiceLineTypes().get(invoiceLineType), invoiceHeader, product, sizeDefinition,
				finishingMethod, code, description, billingMethod, soilCountMethod, price, discount, deliveredQty, billedQty, inventoryQty, extend,
				processBU_ID, plpc);
		// The amount must be set before the special charges below, because they are calculated
		// over it.
		line.setAmount(amount(invoiceHeader, price, discount, billedQty, finishingMethod));
		line.setTaxGroup(taxGroup);
		line.setReplacementPrice(replacementPrice);
		line.setGenerated(generated);
		if (linkToHeader) {
			line.setInvoiceHeader(invoiceHeader);
		}
		invoiceLineUtilityBean.addSpecialChargesToInvLine(line, specialCharges, custSpecChargeAmounts, settingsAndModules.isSettlementActive());
		return line;
	}

	/**
	 * A product line of the generator's type for a product list line made up for it (billing
	 * method only) when none is given, not yet on the invoice. The amount is the total price when
	 * one is given, else quantity x price; the days billed are shown in the quantity column.
	 */
	protected InvoiceLineProduct createProductInvoiceLineDummyPLPC(InvoiceHeader invoiceHeader, ProductListPerCustomer plpc, String code,
			String description, int billingMethod, double price, double totalPrice, int billedQty, int deliveredQty, int daysBilled, boolean extend,
			TaxGroup taxGroup, List specialCharges, Map<SpecialCharge, Double> custSpecChargeAmounts, double replacementPrice, long processBU_ID,
			boolean linkToHeader) throws ServerArchipelException {
		// The made-up product list line holds only billing method, code and description, so
		// product, size and finishing of the line stay null.
		ProductListPerCustomer linePLPC = plpc;
		if (linePLPC == null) {
			linePLPC = new ProductListPerCustomer();
			linePLPC.setBillingMethod(billingMethod);
			linePLPC.setCustomCode(code);
			linePLPC.setCustomDescription(description);
		}
		InvoiceLineProduct line = newProductLine(invoiceEntities.getInvoiceLineTypes().get(invoiceLineType), invoiceHeader, linePLPC.getProduct(),
				linePLPC.getSizeDefinition(), linePLPC.getFinishingMethod(), code, description, billingMethod, 0, price, 0d, deliveredQty, billedQty, 0d,
				extend, processBU_ID, linePLPC);
		// A total price of 0 means quantity x price, with no discount and no price factor; for
		// example 3 x 4.50 = 13.50.
		line.setAmount(totalPrice != 0 ? ABSNumberUtils.round(totalPrice, invoiceHeader.getCurrency().getInvoiceAmountDecimals())
				: amount(invoiceHeader, price, 0d, billedQty, null));
		// The quantity column holds the days billed, not a quantity.
		line.setInvoiceQtyColumn(daysBilled);
		line.setTaxGroup(taxGroup);
		line.setReplacementPrice(replacementPrice);
		if (linkToHeader) {
			line.setInvoiceHeader(invoiceHeader);
		}
		invoiceLineUtilityBean.addSpecialChargesToInvLine(line, specialCharges, custSpecChargeAmounts, settingsAndModules.isSettlementActive());
		return line;
	}

	private InvoiceLineProduct newProductLine(InvoiceLineType type, InvoiceHeader invoiceHeader, Product product, SizeDefinition sizeDefinition,
			FinishingMethod finishingMethod, String code, String description, int billingMethod, int soilCountMethod, double price, double discount,
			double deliveredQty, double billedQty, double inventoryQty, boolean extend, long processBU_ID, ProductListPerCustomer plpc) {
		InvoiceLineProduct line = new InvoiceLineProduct();
		line.setInvoiceLineType(type);
		line.setInvoiceLineSubType(invoiceLineSubType);
		line.setProduct(product);
		line.setSizeDefinition(sizeDefinition);
		line.setFinishingMethod(finishingMethod);
		line.setProductListPerCustomer(plpc);
		// A blank code or description falls back to the product; without a product it stays null.
		line.setCode(code != null && !code.trim().isEmpty() ? code : product != null ? product.getCode() : null);
		line.setDescription(description != null && !description.trim().isEmpty() ? description : product != null ? product.getStrDescription() : null);
		line.setBillingMethod(billingMethod);
		line.setSoilCountMethod(soilCountMethod);
		line.setPrice(price);
		line.setDiscountPercentage(discount);
		line.setDeliveredQty(deliveredQty);
		line.setBilledQty(billedQty);
		line.setInventoryQty(inventoryQty);
		line.setExtend(extend);
		// Always true here; createProductInvoiceLineUS then overwrites it with its own argument.
		line.setGenerated(true);
		line.setSubjectToMinimum(type != null && type.isIncludeInMinimumCalc());
		line.setTurnoverGroup(type != null ? type.getTurnoverGroup() : null);
		line.setProductGroup(product != null ? product.getProductGroup() : null);
		// A processBU_ID of 0 or less uses the session's current business unit.
		line.setProcessingBusinessUnit(processBU_ID > 0 ? new BusinessUnit(processBU_ID) : session.getCurrentBusinessUnit());
		return line;
	}

	/**
	 * Quantity x price (x price factor) less the discount, rounded to the invoice decimals; 0
	 * without price (-999).
	 */
	private static double amount(InvoiceHeader invoiceHeader, double price, double discount, double quantity, FinishingMethod finishingMethod) {
		if (price == -999) {
			return 0d;
		}
		// A price factor of 0 is treated as 1. Example: 10 x 2.00 x 1.5 x (100 - 10) / 100 =
		// 27.00.
		double factor = finishingMethod != null && finishingMethod.getPriceFactor() != 0 ? finishingMethod.getPriceFactor() : 1d;
		return ABSNumberUtils.round(quantity * price * factor * (100 - discount) / 100, invoiceHeader.getCurrency().getInvoiceAmountDecimals());
	}

	/**
	 * The amount of the quantity at the price with the price factor of the finishing method, less
	 * the discount, rounded to the invoice decimals.
	 */
	protected double calculateRoundAmount(InvoiceHeader invoiceHeader, FinishingMethod finishingMethod, double price, double discount, int quantity) {
		return amount(invoiceHeader, price, discount, quantity, finishingMethod);
	}

	/**
	 * A line that is not for a product (a charge or credit) of the generator's type, added to the
	 * invoice: the not rounded amount is used when no amount is given, the date is noted in the
	 * remark. The special charges given are calculated over its amount.
	 */
	protected InvoiceLineVarious createVariousInvoiceLine(InvoiceHeader invoiceHeader, String code, String description, double amount, double billedQty,
			boolean extend, TaxGroup taxGroup, Date date, TurnoverGroup turnoverGroup, double price, List specialCharges,
			Map<SpecialCharge, Double> custSpecChargeAmounts, long processBU_ID, double overAmount, double notRoundedAmount) throws ServerArchipelException {
		InvoiceLineType type = invoiceEntities.getInvoiceLineTypes().get(invoiceLineType);
		// The not rounded amount is used only when the amount given is exactly 0; otherwise the
		// given amount stays unrounded as passed.
		double lineAmount = amount == 0 && notRoundedAmount != 0 ? ABSNumberUtils.round(notRoundedAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals())
				: amount;
		InvoiceLineVarious line = newVariousLine(type, invoiceHeader, code, description, billedQty, lineAmount, price, processBU_ID);
		line.setExtend(extend);
		line.setOverAmount(overAmount);
		// A null tax group or turnover group keeps the one newVariousLine took from the line type.
		if (taxGroup != null) {
			line.setTaxGroup(taxGroup);
		}
		if (turnoverGroup != null) {
			line.setTurnoverGroup(turnoverGroup);
		}
		if (date != null) {
			line.setRemark(ABSDateUtils.getDefaultDateFormat().format(date));
		}
		// Special charges are calculated over the line amount before the line is added to the
		// invoice.
		invoiceLineUtilityBean.addSpecialChargesToInvLine(line, specialCharges, custSpecChargeAmounts, settingsAndModules.isSettlementActive());
		addToInvoice(invoiceHeader, line);
		return line;
	}

	protected InvoiceLineVarious createVariousInvoiceLine(InvoiceHeader invoiceHeader, String code, String description, double billedQty,
			double overAmount, double percentage, double amount, double price, long processBU_ID, String remark, double minimumAmount,
			double maximumAmount, int taxType, double discount) throws ServerArchipelException {
		return createVariousInvoiceLine(invoiceEntities.getInvoiceLineTypes().get(invoiceLineType), invoiceHeader, code, description, billedQty,
				overAmount, percentage, amount, price, processBU_ID, remark, minimumAmount, maximumAmount, taxType, discount);
	}

	/**
	 * A line of the type that is not for a product, added to the invoice: a percentage (a finance
	 * charge) is shown as quantity when no quantity is given, the amount is kept within the minimum
	 * and maximum given (when not 0), the tax type is the one of the line type unless given.
	 */
	protected InvoiceLineVarious createVariousInvoiceLine(InvoiceLineType type, InvoiceHeader invoiceHeader, String code, String description,
			double billedQty, double overAmount, double percentage, double amount, double price, long processBU_ID, String remark, double minimumAmount,
			double maximumAmount, int taxType, double discount) throws ServerArchipelException {
		double lineAmount = amount;
		// A limit of 0 means no limit. Minimum is applied before maximum, so when the minimum is
		// above the maximum, the maximum wins. Example: 120 with maximum 100 gives 100.
		if (minimumAmount != 0 && lineAmount < minimumAmount) {
			lineAmount = minimumAmount;
		}
		if (maximumAmount != 0 && lineAmount > maximumAmount) {
			lineAmount = maximumAmount;
		}
		// A quantity of 0 shows the percentage in its place.
		InvoiceLineVarious line = newVariousLine(type, invoiceHeader, code, description, billedQty != 0 ? billedQty : percentage, lineAmount, price,
				processBU_ID);
		line.setOverAmount(overAmount);
		line.setDiscountPercentage(discount);
		if (remark != null && !remark.isEmpty()) {
			line.setRemark(remark);
		}
		// A tax type of 0 keeps the tax type of the line type.
		if (taxType != 0) {
			line.setTaxType(taxType);
		}
		addToInvoice(invoiceHeader, line);
		return line;
	}

	private InvoiceLineVarious newVariousLine(InvoiceLineType type, InvoiceHeader invoiceHeader, String code, String description, double billedQty,
			double amount, double price, long processBU_ID) throws ServerArchipelException {
		InvoiceLineVarious line = new InvoiceLineVarious();
		// Various lines are always linked to the header and start extended, so they count in the
		// total.
		line.setInvoiceHeader(invoiceHeader);
		line.setInvoiceLineType(type);
		line.setInvoiceLineSubType(invoiceLineSubType);
		line.setCode(code);
		line.setDescription(description);
		line.setBilledQty(billedQty);
		line.setPrice(price);
		line.setAmount(amount);
		line.setExtend(true);
		line.setSubjectToMinimum(type != null && type.isIncludeInMinimumCalc());
		line.setTaxType(type != null ? type.getTaxType() : 0);
		line.setTurnoverGroup(type != null ? type.getTurnoverGroup() : null);
		// The tax group is looked up by 4 and the line type; a failed lookup throws out of the
		// calling method.
		line.setTaxGroup(invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, invoiceHeader.getCustomer(), 4,
				type != null ? type.getType() : invoiceLineType));
		line.setProcessingBusinessUnit(processBU_ID > 0 ? new BusinessUnit(processBU_ID) : session.getCurrentBusinessUnit());
		return line;
	}

	/**
	 * Fills a line of the type with code, description, quantity, price, discount and amount and
	 * adds it to the invoice; extend 1 makes it count in the invoice total. The budget is noted in
	 * the remark.
	 */
	protected void fillInvoiceLine(InvoiceLine invoiceLine, InvoiceLineType type, InvoiceHeader invoiceHeader, String code, String description,
			double billedQty, double price, double discount, double amount, int extend, String budget) {
		invoiceLine.setInvoiceHeader(invoiceHeader);
		invoiceLine.setInvoiceLineType(type);
		invoiceLine.setInvoiceLineSubType(invoiceLineSubType);
		invoiceLine.setCode(code);
		invoiceLine.setDescription(description);
		invoiceLine.setBilledQty(billedQty);
		invoiceLine.setPrice(price);
		invoiceLine.setDiscountPercentage(discount);
		invoiceLine.setAmount(amount);
		// Only extend 1 makes the line count in the invoice total; every other value leaves it
		// out.
		invoiceLine.setExtend(extend == 1);
		invoiceLine.setSubjectToMinimum(type != null && type.isIncludeInMinimumCalc());
		invoiceLine.setTurnoverGroup(type != null ? type.getTurnoverGroup() : null);
		if (budget != null && !budget.isEmpty()) {
			invoiceLine.setRemark(budget);
		}
		// When the tax group cannot be found, the line is still added, keeping whatever tax group
		// it had before.
		try {
			attachTaxGroupToInvoiceLine(invoiceHeader, invoiceLine);
		} catch (ServerArchipelException ex) {
			custInvGen.writeWarningLOG("\t\tNo tax group for " + code + ": " + ex.getMessage());
		}
		addToInvoice(invoiceHeader, invoiceLine);
	}

	/**
	 * Sets the tax group of the invoice line type of the line for the customer.
	 */
	protected void attachTaxGroupToInvoiceLine(InvoiceHeader invoiceHeader, InvoiceLine invoiceLine) throws ServerArchipelException {
		int type = invoiceLine.getInvoiceLineType() != null ? invoiceLine.getInvoiceLineType().getType() : invoiceLineType;
		invoiceLine.setTaxGroup(invoiceLineUtilityBean.getTaxGroup(custInvGen, invoiceEntities, invoiceHeader.getCustomer(), 4, type));
	}

	@SuppressWarnings("unchecked")
	private static void addToInvoice(InvoiceHeader invoiceHeader, InvoiceLine line) {
		if (invoiceHeader.getInvoiceLines() == null) {
			invoiceHeader.setInvoiceLines(new ArrayList<>());
		}
		// A line the list already contains (by equals) is not added a second time.
		if (!invoiceHeader.getInvoiceLines().contains(line)) {
			invoiceHeader.getInvoiceLines().add(line);
		}
	}

	/**
	 * Books the quantity and amount of the line on the cost center in the week.
	 */
	@SuppressWarnings("unchecked")
	protected void createDefaultCostCenterRecords(InvoiceLine invoiceLine, CostCenter costCenter, int year, int week) {
		// Fresh lists replace whatever cost center records the line had, holding only this one
		// booking.
		ArrayList<CostCenterReport> reportLines = new ArrayList<>();
		ccrp.insertOrUpdateCostCenterReport(reportLines, costCenter, year, week, invoiceLine.getBilledQty(), invoiceLine.getAmount());
		ArrayList<CostCenterInvoiceLine> invoiceLines = new ArrayList<>();
		ccil.insertOrUpdateCostCenterInvoice(invoiceLines, costCenter, invoiceLine.getBilledQty(), invoiceLine.getAmount());
		invoiceLine.setAllCostCenterReportLines(reportLines);
		invoiceLine.setAllCostCenterInvoiceLines(invoiceLines);
	}

	/**
	 * Attaches the cost center report and split and the activities to the line: activities of
	 * more than one business unit are kept per business unit, one business unit becomes the
	 * processing business unit of the line.
	 */
	protected void setAllRelatedInfo(ArrayList costCenterReportLines, ArrayList costCenterInvoiceLines, ArrayList invoiceLineActivities,
			InvoiceLine invoiceLine) {
		invoiceLine.setAllCostCenterReportLines(costCenterReportLines);
		invoiceLine.setAllCostCenterInvoiceLines(costCenterInvoiceLines);
		// Without activities, the line's processing business unit is left as it is.
		if (invoiceLineActivities == null || invoiceLineActivities.isEmpty()) {
			return;
		}
		if (hasMoreBU(invoiceLineActivities)) {
			ilap.createInvoiceLineActivitiesPerProcBU(invoiceLineActivities, invoiceLine);
		} else {
			// With a single business unit, the line takes it from the first activity.
			invoiceLine.setProcessingBusinessUnit(((InvoiceLineActivity) invoiceLineActivities.get(0)).getProcessingBusinessUnit());
		}
	}

	/**
	 * Whether the activities are of more than one processing business unit.
	 */
	protected boolean hasMoreBU(ArrayList invoiceLineActivities) {
		if (invoiceLineActivities == null) {
			return false;
		}
		Set<Long> businessUnits = new HashSet<>();
		for (Object o : invoiceLineActivities) {
			BusinessUnit bu = ((InvoiceLineActivity) o).getProcessingBusinessUnit();
			// Activities without a business unit count together as one more unit (-1).
			businessUnits.add(bu != null ? bu.getID() : -1L);
		}
		return businessUnits.size() > 1;
	}

	/**
	 * The price less the discount, rounded to the decimals.
	 */
	protected double getNETPrice(double price, double discount, int decimals) {
		// Example: 20.00 at 15% discount and 2 decimals gives 17.00.
		return ABSNumberUtils.round(price * (100 - discount) / 100, decimals);
	}

	/**
	 * The monthly price of a weekly price (weeks per month x price, to the price decimals of the
	 * currency, 4 with excess billing); the price stays weekly when the coefficient is applied to
	 * the amounts instead (coefficient calculation 1) or there is none (-999).
	 */
	protected double transformInMonthlyPrice(double price, InvoiceHeader invoiceHeader, double weeksPerMonth, boolean hasBM2Excess,
			int coefficientCalculation) {
		if (price == -999 || coefficientCalculation == 1) {
			return price;
		}
		// Example: 10.00 a week at 4.33 weeks per month gives 43.30, or 43.3000 with excess
		// billing.
		return ABSNumberUtils.round(price * weeksPerMonth, hasBM2Excess ? 4 : invoiceHeader.getCurrency().getDecimals());
	}

	/**
	 * Adds the quantity and amount of the client to the client split of the line; without amount
	 * the amount is the quantity at the price of the line.
	 */
	protected void fillInvoiceLineClientInfo(InvoiceLine invoiceLine, ArrayList<InvoiceLineClient> invoiceLineClients, double amount, long clientID,
			double quantity) {
		// A given amount, or a line without a price, is used as it is. Otherwise the amount is
		// quantity x price less discount; for example 3 x 5.00 at 10% gives 13.50, with 2 decimals
		// when there is no currency.
		double clientAmount = amount != 0 || invoiceLine.getPrice() == -999 ? amount
				: ABSNumberUtils.round(quantity * invoiceLine.getPrice() * (100 - invoiceLine.getDiscountPercentage()) / 100,
						invoiceLine.getInvoiceHeader() != null && invoiceLine.getInvoiceHeader().getCurrency() != null
								? invoiceLine.getInvoiceHeader().getCurrency().getInvoiceAmountDecimals() : 2);
		for (InvoiceLineClient lineClient : invoiceLineClients) {
			// A client already in the split gets the quantity and amount added to it; otherwise a
			// new entry is made for that client.
			if (lineClient.getClient() != null && lineClient.getClient().getID() == clientID) {
				lineClient.setQuantity(lineClient.getQuantity() + quantity);
				lineClient.setAmount(lineClient.getAmount() + clientAmount);
				return;
			}
		}
		InvoiceLineClient lineClient = new InvoiceLineClient();
		lineClient.setClient(new Client(clientID));
		lineClient.setQuantity(quantity);
		lineClient.setAmount(clientAmount);
		invoiceLineClients.add(lineClient);
	}

	/**
	 * Whether the invoice frequency invoices one month at a time (frequency numbers 110 to 119),
	 * so that its rent is priced per month.
	 */
	protected boolean isMonthlyPrice1(long invoiceFrequencyID) throws ServerArchipelException {
		// The frequency is loaded again on every call.
		InvoiceFrequency frequency = new InvoiceFrequency(invoiceFrequencyID);
		if (pdInvoiceFrequency == null) {
			pdInvoiceFrequency = Main.getBean(IPDInvoiceFrequency.class);
		}
		pdInvoiceFrequency.loadInfo(frequency);
		// Numbers 110 to 119 inclusive; 120 already counts as not monthly.
		return frequency.getInvoiceFrequencyNumber() >= 110 && frequency.getInvoiceFrequencyNumber() < 120;
	}

	/**
	 * The description of the generator's line type and subtype in the customer's language, else
	 * in the plant language, else the description of the line type.
	 */
	protected String getInvLineDescription(Language customerLanguage, Language plantLanguage) throws ServerArchipelException {
		Map<Integer, InvoiceLineSubType> subTypes = invoiceEntities.getInvoiceLineSubtypeDescriptionHS(invoiceLineType, invoiceLineSubType);
		String description = invoiceLineUtilityBean.getInvLineSubTypeDescription(subTypes, customerLanguage, invoiceEntities);
		// The description is tried in the customer's language, then the plant language, then the
		// line type's own description; the result can still be empty.
		if (description.isEmpty() && plantLanguage != null) {
			description = invoiceLineUtilityBean.getInvLineSubTypeDescription(subTypes, plantLanguage, invoiceEntities);
		}
		if (description.isEmpty() && invoiceEntities.getInvoiceLineTypes().get(invoiceLineType) != null) {
			description = invoiceEntities.getInvoiceLineTypes().get(invoiceLineType).getDescription();
		}
		return description;
	}

	/**
	 * Sets the price of the price type of the size group of the product list line (the
	 * replacement price for type 3) on the line, when the line has one.
	 */
	protected void setSpecialSizeGroupPrice(InvoiceLineProduct invoiceLine, ProductListPerCustomer plpc, InvoiceHeader invoiceHeader, int priceType) {
		double sizeGroupPrice = plpc.getCurrentPriceValue(priceType);
		// A price of -999, or a price flagged as zero, leaves the line's replacement price
		// unchanged.
		if (sizeGroupPrice != -999 && !plpc.isPriceZero(priceType)) {
			invoiceLine.setReplacementPrice(ABSNumberUtils.round(sizeGroupPrice, invoiceHeader.getCurrency().getDecimals()));
		}
	}

	/**
	 * Why a loss of the customer is not charged: 2 when the customer insures its garments, else 1
	 * (residual values are not charged).
	 */
	protected int getNoChargeReasonForCustomer(InvoiceHeader invoiceHeader) {
		// Any garment insurance value above 0 gives reason 2.
		return invoiceHeader.getCustomer().getGarmentInsurance() > 0 ? 2 : 1;
	}

	/**
	 * The record of a loss that is invoiced without charge.
	 */
	protected NotChargedInvoiceLine createNotChargedLossInvoiceLine(DTONotChargedInvoiceLineInput input) throws ServerArchipelException {
		NotChargedInvoiceLine line = new NotChargedInvoiceLine();
		line.setInvoiceHeader(input.getInvoiceHeader());
		line.setProductListPerCustomer(input.getPlpc());
		line.setWearerInventory(input.getWearerInventory());
		// The line type is loaded from the store for every record.
		InvoiceLineType type = new InvoiceLineType(input.getInvoiceLineType());
		pdInvoiceLineType.loadInfo(type);
		line.setInvoiceLineType(type);
		line.setInvoiceLineSubType(input.getInvoiceLineSubType());
		line.setNoChargeReason(input.getNoChargeReason());
		line.setBillQuantity(input.getBillQuantity());
		line.setPrice(input.getPrice());
		line.setAmount(input.getAmount());
		return line;
	}

	/**
	 * Whether the direct lines of the generator's type are made for the invoice (the type and
	 * the sales line type are defined), with the sales and credit note lines to process and
	 * whether the invoice is a periodical one.
	 */
	@SuppressWarnings("unchecked")
	protected DTODirectLineGeneration prepareDirectLineGeneration(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// A missing frequency, or frequency number 0, means the invoice is not periodical.
		boolean periodical = invoiceHeader.getInvoiceFrequency() != null && invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() != 0;
		// Direct lines need both this type and line type 5; when either is missing, the list of
		// lines is null.
		boolean defined = isInvoiceLineTypeDefined(invoiceLineType) && isInvoiceLineTypeDefined(5);
		List<WorkOrderLine> lines = defined ? (List<WorkOrderLine>) custInvGen.getInitialCollection(CustomerCollection.SALES_CREDIT_NOTELINES) : null;
		return new DTODirectLineGeneration(periodical, lines, defined);
	}
}
