package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.FinishingCode;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A line of the product list of a customer (PLPC): a product in a size (or "*" for all sizes)
 * and finishing method that the customer rents or buys, with the way it is billed (billing
 * method, soil count, replacement, charges), the days it is delivered and billed, and the prices
 * and discounts in force that the invoicing has looked up for it.
 */
public class ProductListPerCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The price value of a price type that has no price.
	 */
	public static final double NO_PRICE = -999;

	/**
	 * Invoice line type of the rent lines.
	 */
	private static final int INVOICE_LINE_TYPE_RENT = 1;

	/**
	 * Type of merchandise of garments.
	 */
	private static final int MERCHANDISE_GARMENTS = 2;

	private Customer customer;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * A null active date means the line has no start, and a null inactive date means no end.
	 * isActive treats both bounds as inclusive.
	 */
	private Date dateActive;
	private Date dateInactive;
	private Date dateUtilCorrection;
	private String customCode;
	private String customDescription;
	private FinishingCode finishingCode;
	private int billingMethod;
	private int inventoryBillingType;
	private int soilCountMethod;
	private int minFrequency;
	private int minimumTurnAround;
	private int delayedEvenExchange;
	private DeliveryScheme deeDeliveryScheme;
	private int chargeExcess;
	private int chargeWashesOnlyForCOG;
	private int chargeRentNoReturnPoolAfterWeeks;
	private int BM1RentCPWMax;
	private int imageCare;
	private int inventoryInCirc;
	private int quantityReturned;
	private int qtyFreeOfCharge;
	private int serviceQty;
	private int srcMethod;
	private double srcPercentageDeliveredQty;
	private double srChargePercentage;
	private double percentageAfterDepreciation;
	private boolean changesPerWeek;
	private boolean rentPriceFrequency;
	private boolean invoiceFreqRelatedRentPrice;
	private boolean invWashBasedOnSoil;
	private boolean onSiteInventoryCount;
	private boolean automaticSales;
	private boolean customerRelated;
	private boolean autoReplacementDifference;
	private boolean deliverReplaceQty;
	/**
	 * Kept apart from processingBU, and this class never brings the two into step. The ID starts
	 * at -1 while processingBU starts null.
	 */
	private long processBU_ID;
	private BusinessUnit processingBU;
	private BusinessUnit rentBusinessUnit;
	private LabelLayout deliveryLabelLayout;
	private EmblemTemplate emblemTemplate;
	private ResidualValueScheme residualValueScheme;
	private PLPCBudgetProtection plpcBudgetProtection;
	/**
	 * The days of the week (by day ID, 1 Monday to 7 Sunday) the line is delivered and billed.
	 */
	private List<Day> deliveryDays;
	/**
	 * Same rules as deliveryDays: never null after construction or a setter call, and matched by
	 * day ID.
	 */
	private List<Day> billingDays;
	/**
	 * The invoice line types that are not invoiced for the line.
	 */
	private Set<Integer> notInvoicedLineTypes;
	/**
	 * Unlike the day lists and price maps, this raw list starts null and its setter stores null as
	 * given. Callers must check for null before iterating.
	 */
	private ArrayList onSiteInventoryAdjustmentLines;
	/**
	 * Price type (1 wash, 2 rent, 3 replacement, ...) to the price and discount in force.
	 */
	private Map<Integer, GenericPrice> currentPrices;
	/**
	 * Discount percentage per price type, using the same keys as currentPrices. A missing key
	 * reads as 0.
	 */
	private Map<Integer, Double> currentDiscounts;
	/**
	 * Stays null until the invoicing looks the prices up, so null marks "not looked up".
	 */
	private ArrayList<GenericPrice> allChangePerWeekCurrentPrices;

	public ProductListPerCustomer() {
		this(-1L);
	}

	public ProductListPerCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		dateActive = null;
		dateInactive = null;
		dateUtilCorrection = null;
		customCode = null;
		customDescription = null;
		finishingCode = null;
		billingMethod = 0;
		inventoryBillingType = 0;
		soilCountMethod = 0;
		minFrequency = 0;
		minimumTurnAround = 0;
		delayedEvenExchange = 0;
		deeDeliveryScheme = null;
		chargeExcess = 0;
		chargeWashesOnlyForCOG = 0;
		chargeRentNoReturnPoolAfterWeeks = 0;
		BM1RentCPWMax = 0;
		imageCare = 0;
		inventoryInCirc = 0;
		quantityReturned = 0;
		qtyFreeOfCharge = 0;
		serviceQty = 0;
		srcMethod = 0;
		srcPercentageDeliveredQty = 0;
		srChargePercentage = 0;
		percentageAfterDepreciation = 0;
		changesPerWeek = false;
		rentPriceFrequency = false;
		invoiceFreqRelatedRentPrice = false;
		invWashBasedOnSoil = false;
		onSiteInventoryCount = false;
		automaticSales = false;
		customerRelated = false;
		autoReplacementDifference = false;
		deliverReplaceQty = false;
		processBU_ID = -1;
		processingBU = null;
		rentBusinessUnit = null;
		deliveryLabelLayout = null;
		emblemTemplate = null;
		residualValueScheme = null;
		plpcBudgetProtection = null;
		// Each call makes fresh collections, so any lists, set or maps handed out before are no
		// longer the ones this line uses.
		deliveryDays = new ArrayList<Day>();
		billingDays = new ArrayList<Day>();
		notInvoicedLineTypes = new HashSet<Integer>();
		onSiteInventoryAdjustmentLines = null;
		currentPrices = new HashMap<Integer, GenericPrice>();
		currentDiscounts = new HashMap<Integer, Double>();
		allChangePerWeekCurrentPrices = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @return the ID of the customer of the line, -1 without a customer
	 */
	public long getCustomerID() {
		return customer != null ? customer.getID() : -1;
	}

	public void setCustomerID(long customerID) {
		// Replaces the customer with a new Customer that holds only the ID. A customer object set
		// earlier is dropped, not updated.
		this.customer = new Customer(customerID);
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	/**
	 * @return the date from which a corrected line replaces this one, null when it is not
	 *         corrected
	 */
	public Date getDateUtilCorrection() {
		return dateUtilCorrection;
	}

	public void setDateUtilCorrection(Date dateUtilCorrection) {
		this.dateUtilCorrection = dateUtilCorrection;
	}

	/**
	 * @return true when the line is active on the date: from its active date up to and including
	 *         its inactive date (no inactive date: for ever)
	 */
	public boolean isActive(java.util.Date date) {
		// Both bounds are inclusive. A line active from the 1st with an inactive date of the 10th
		// is active on the 1st and on the 10th, but not on the 11th.
		return (dateActive == null || ABSDateUtils.compareSQLDates(dateActive, date) <= 0)
				&& (dateInactive == null || ABSDateUtils.compareSQLDates(date, dateInactive) <= 0);
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public String getCustomDescription() {
		return customDescription;
	}

	public void setCustomDescription(String customDescription) {
		this.customDescription = customDescription;
	}

	/**
	 * @return the finishing code the customer orders the product with
	 */
	public FinishingCode getFinishingCode() {
		return finishingCode;
	}

	public void setFinishingCode(FinishingCode finishingCode) {
		this.finishingCode = finishingCode;
	}

	/**
	 * @return the billing method: 1 rent per change, 2 inventory, 3 rental quantity, 5 lease, 6
	 *         not billed for rent, ...
	 */
	public int getBillingMethod() {
		return billingMethod;
	}

	public void setBillingMethod(int billingMethod) {
		this.billingMethod = billingMethod;
	}

	public int getInventoryBillingType() {
		return inventoryBillingType;
	}

	public void setInventoryBillingType(int inventoryBillingType) {
		this.inventoryBillingType = inventoryBillingType;
	}

	public int getSoilCountMethod() {
		return soilCountMethod;
	}

	public void setSoilCountMethod(int soilCountMethod) {
		this.soilCountMethod = soilCountMethod;
	}

	/**
	 * @return how the minimum quantity applies: 1 to the total of the period, 2 and 4 per
	 *         delivery day (4 only on days with deliveries)
	 */
	public int getMinFrequency() {
		return minFrequency;
	}

	public void setMinFrequency(int minFrequency) {
		this.minFrequency = minFrequency;
	}

	/**
	 * @return the percentage of the maximum inventory that is billed at least
	 */
	public int getMinimumTurnAround() {
		return minimumTurnAround;
	}

	public void setMinimumTurnAround(int minimumTurnAround) {
		this.minimumTurnAround = minimumTurnAround;
	}

	/**
	 * @return how soiled items are exchanged: 0 on the delivery scheme, 1 on the next delivery, 2
	 *         a week after the last visit, ...
	 */
	public int getDelayedEvenExchange() {
		return delayedEvenExchange;
	}

	public void setDelayedEvenExchange(int delayedEvenExchange) {
		this.delayedEvenExchange = delayedEvenExchange;
	}

	/**
	 * @return the delivery scheme of the delayed even exchange, null without one
	 */
	public DeliveryScheme getDeeDeliveryScheme() {
		return deeDeliveryScheme;
	}

	public void setDeeDeliveryScheme(DeliveryScheme deeDeliveryScheme) {
		this.deeDeliveryScheme = deeDeliveryScheme;
	}

	public int getChargeExcess() {
		return chargeExcess;
	}

	public void setChargeExcess(int chargeExcess) {
		this.chargeExcess = chargeExcess;
	}

	public int getChargeWashesOnlyForCOG() {
		return chargeWashesOnlyForCOG;
	}

	public void setChargeWashesOnlyForCOG(int chargeWashesOnlyForCOG) {
		this.chargeWashesOnlyForCOG = chargeWashesOnlyForCOG;
	}

	public int getChargeRentNoReturnPoolAfterWeeks() {
		return chargeRentNoReturnPoolAfterWeeks;
	}

	public void setChargeRentNoReturnPoolAfterWeeks(int chargeRentNoReturnPoolAfterWeeks) {
		this.chargeRentNoReturnPoolAfterWeeks = chargeRentNoReturnPoolAfterWeeks;
	}

	/**
	 * @return how the rent of billing method 1 with changes per week and maximum inventory is
	 *         priced; 2 for the price per size
	 */
	public int getBM1RentCPWMax() {
		return BM1RentCPWMax;
	}

	public void setBM1RentCPWMax(int BM1RentCPWMax) {
		this.BM1RentCPWMax = BM1RentCPWMax;
	}

	public int getImageCare() {
		return imageCare;
	}

	public void setImageCare(int imageCare) {
		this.imageCare = imageCare;
	}

	public int getInventoryInCirc() {
		return inventoryInCirc;
	}

	public void setInventoryInCirc(int inventoryInCirc) {
		this.inventoryInCirc = inventoryInCirc;
	}

	public int getQuantityReturned() {
		return quantityReturned;
	}

	public void setQuantityReturned(int quantityReturned) {
		this.quantityReturned = quantityReturned;
	}

	public int getQtyFreeOfCharge() {
		return qtyFreeOfCharge;
	}

	public void setQtyFreeOfCharge(int qtyFreeOfCharge) {
		this.qtyFreeOfCharge = qtyFreeOfCharge;
	}

	/**
	 * @return the number of unique items in service for the line (cabinets)
	 */
	public int getServiceQty() {
		return serviceQty;
	}

	public void setServiceQty(int serviceQty) {
		this.serviceQty = serviceQty;
	}

	/**
	 * @return the soil replacement charge method: 4 none, 5 a percentage of the delivered
	 *         quantity, ...
	 */
	public int getSrcMethod() {
		return srcMethod;
	}

	public void setSrcMethod(int srcMethod) {
		this.srcMethod = srcMethod;
	}

	public double getSrcPercentageDeliveredQty() {
		return srcPercentageDeliveredQty;
	}

	public void setSrcPercentageDeliveredQty(double srcPercentageDeliveredQty) {
		this.srcPercentageDeliveredQty = srcPercentageDeliveredQty;
	}

	public double getSrChargePercentage() {
		return srChargePercentage;
	}

	public void setSrChargePercentage(double srChargePercentage) {
		this.srChargePercentage = srChargePercentage;
	}

	public double getPercentageAfterDepreciation() {
		return percentageAfterDepreciation;
	}

	public void setPercentageAfterDepreciation(double percentageAfterDepreciation) {
		this.percentageAfterDepreciation = percentageAfterDepreciation;
	}

	public boolean isChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(boolean changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public boolean isRentPriceFrequency() {
		return rentPriceFrequency;
	}

	public void setRentPriceFrequency(boolean rentPriceFrequency) {
		this.rentPriceFrequency = rentPriceFrequency;
	}

	public boolean isInvoiceFreqRelatedRentPrice() {
		return invoiceFreqRelatedRentPrice;
	}

	public void setInvoiceFreqRelatedRentPrice(boolean invoiceFreqRelatedRentPrice) {
		this.invoiceFreqRelatedRentPrice = invoiceFreqRelatedRentPrice;
	}

	public boolean isInvWashBasedOnSoil() {
		return invWashBasedOnSoil;
	}

	public void setInvWashBasedOnSoil(boolean invWashBasedOnSoil) {
		this.invWashBasedOnSoil = invWashBasedOnSoil;
	}

	public boolean isOnSiteInventoryCount() {
		return onSiteInventoryCount;
	}

	public void setOnSiteInventoryCount(boolean onSiteInventoryCount) {
		this.onSiteInventoryCount = onSiteInventoryCount;
	}

	public boolean isAutomaticSales() {
		return automaticSales;
	}

	public void setAutomaticSales(boolean automaticSales) {
		this.automaticSales = automaticSales;
	}

	public boolean isCustomerRelated() {
		return customerRelated;
	}

	public void setCustomerRelated(boolean customerRelated) {
		this.customerRelated = customerRelated;
	}

	public boolean isAutoReplacementDifference() {
		return autoReplacementDifference;
	}

	public void setAutoReplacementDifference(boolean autoReplacementDifference) {
		this.autoReplacementDifference = autoReplacementDifference;
	}

	public boolean isDeliverReplaceQty() {
		return deliverReplaceQty;
	}

	public void setDeliverReplaceQty(boolean deliverReplaceQty) {
		this.deliverReplaceQty = deliverReplaceQty;
	}

	/**
	 * @return the ID of the business unit that processes the product for the customer
	 */
	public long getProcessBU_ID() {
		return processBU_ID;
	}

	public void setProcessBU_ID(long processBU_ID) {
		this.processBU_ID = processBU_ID;
	}

	public BusinessUnit getProcessingBU() {
		return processingBU;
	}

	public void setProcessingBU(BusinessUnit processingBU) {
		this.processingBU = processingBU;
	}

	public BusinessUnit getRentBusinessUnit() {
		return rentBusinessUnit;
	}

	public void setRentBusinessUnit(BusinessUnit rentBusinessUnit) {
		this.rentBusinessUnit = rentBusinessUnit;
	}

	public LabelLayout getDeliveryLabelLayout() {
		return deliveryLabelLayout;
	}

	public void setDeliveryLabelLayout(LabelLayout deliveryLabelLayout) {
		this.deliveryLabelLayout = deliveryLabelLayout;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	public PLPCBudgetProtection getPlpcBudgetProtection() {
		return plpcBudgetProtection;
	}

	public void setPlpcBudgetProtection(PLPCBudgetProtection plpcBudgetProtection) {
		this.plpcBudgetProtection = plpcBudgetProtection;
	}

	public List<Day> getDeliveryDays() {
		return deliveryDays;
	}

	public void setDeliveryDays(List<Day> deliveryDays) {
		// Null becomes an empty list, so containsWeekday and other callers can iterate without a
		// check. A non-null list is stored as given, not copied, so the caller's later changes
		// show here.
		this.deliveryDays = deliveryDays != null ? deliveryDays : new ArrayList<Day>();
	}

	public List<Day> getBillingDays() {
		return billingDays;
	}

	public void setBillingDays(List<Day> billingDays) {
		this.billingDays = billingDays != null ? billingDays : new ArrayList<Day>();
	}

	/**
	 * @return true when the weekday of the date is a delivery day of the line
	 */
	public boolean isDeliveredOnDate(java.util.Date date) {
		return containsWeekday(deliveryDays, date);
	}

	/**
	 * @return true when the weekday of the date is a billing day of the line
	 */
	public boolean isBilledOnDate(java.util.Date date) {
		return containsWeekday(billingDays, date);
	}

	/**
	 * Matches the weekday number against Day IDs. This only works while getABSDayOfWeek uses the
	 * same 1 Monday to 7 Sunday numbering as the day IDs.
	 */
	private static boolean containsWeekday(List<Day> days, java.util.Date date) {
		// A null date or list gives false rather than an exception. Through the setters the lists
		// are never null.
		if (date == null || days == null) {
			return false;
		}
		int weekday = ABSDateUtils.getABSDayOfWeek(date);
		for (Day day : days) {
			// Null entries in the list are skipped. A duplicate day ID changes nothing.
			if (day != null && day.getID() == weekday) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored set itself. Adding a type to it stops that type from being invoiced at
	 * once, through shouldInvoice.
	 */
	public Set<Integer> getNotInvoicedLineTypes() {
		return notInvoicedLineTypes;
	}

	public void setNotInvoicedLineTypes(Set<Integer> notInvoicedLineTypes) {
		this.notInvoicedLineTypes = notInvoicedLineTypes != null ? notInvoicedLineTypes : new HashSet<Integer>();
	}

	/**
	 * Whether lines of an invoice line type are made for this line. A type excluded for the line
	 * is not invoiced; the rent of garments is not invoiced per line when the customer's garment
	 * rent specification (6 or 7) has it invoiced per wearer.
	 */
	public boolean shouldInvoice(int invoiceLineType, int garmentRentSpecification) {
		// The exclusion set wins over every other rule, including rent of products that are not
		// garments.
		if (notInvoicedLineTypes.contains(invoiceLineType)) {
			return false;
		}
		// Rent under specification 6 or 7 is still invoiced per line for other merchandise and for
		// a line without a product. Only garments are left to the per-wearer invoicing. With type
		// 1 and specification 6, a garment product gives false; with specification 5 it gives
		// true.
		if (invoiceLineType == INVOICE_LINE_TYPE_RENT && (garmentRentSpecification == 6 || garmentRentSpecification == 7)) {
			return product == null || product.getTypeOfMerchandise() != MERCHANDISE_GARMENTS;
		}
		return true;
	}

	/**
	 * Returns the stored raw list, which may be null. Its element type is not fixed by this class.
	 */
	public ArrayList getOnSiteInventoryAdjustmentLines() {
		return onSiteInventoryAdjustmentLines;
	}

	public void setOnSiteInventoryAdjustmentLines(ArrayList onSiteInventoryAdjustmentLines) {
		this.onSiteInventoryAdjustmentLines = onSiteInventoryAdjustmentLines;
	}

	/**
	 * @return the price in force of the price type, null when the line has none
	 */
	public GenericPrice getCurrentPrice(int priceType) {
		return currentPrices.get(priceType);
	}

	public void setCurrentPrice(int priceType, GenericPrice price) {
		// A null price removes the key instead of storing null. Afterwards getCurrentPrice returns
		// null and getCurrentPriceValue returns NO_PRICE.
		if (price == null) {
			currentPrices.remove(priceType);
		} else {
			currentPrices.put(priceType, price);
		}
	}

	/**
	 * @return the value of the price in force of the price type, {@link #NO_PRICE} when there is
	 *         none
	 */
	public double getCurrentPriceValue(int priceType) {
		GenericPrice price = currentPrices.get(priceType);
		// A stored price of exactly -999 reads the same as no price here. Use getCurrentPrice when
		// the two must be told apart.
		return price != null ? price.getPrice() : NO_PRICE;
	}

	/**
	 * @return true when the price type has a price in force of 0
	 */
	public boolean isPriceZero(int priceType) {
		GenericPrice price = currentPrices.get(priceType);
		// Gives false when the type has no price, so it is not the same test as
		// getCurrentPriceValue(type) == 0. The comparison is an exact double compare.
		return price != null && price.getPrice() == 0;
	}

	/**
	 * @return the discount percentage in force for the price type, 0 without a discount
	 */
	public double getCurrentDiscountValue(int priceType) {
		Double discount = currentDiscounts.get(priceType);
		// Unboxes the stored Double. A missing key and a stored 0 both give 0.
		return discount != null ? discount : 0;
	}

	public void setCurrentDiscountValue(int priceType, double discount) {
		// Always stores, even 0. There is no way here to remove a discount once it is set.
		currentDiscounts.put(priceType, discount);
	}

	/**
	 * @return the rent prices in force per number of changes per week, null when not looked up
	 */
	public ArrayList<GenericPrice> getAllChangePerWeekCurrentPrices() {
		return allChangePerWeekCurrentPrices;
	}

	public void setAllChangePerWeekCurrentPrices(ArrayList<GenericPrice> allChangePerWeekCurrentPrices) {
		this.allChangePerWeekCurrentPrices = allChangePerWeekCurrentPrices;
	}
}
