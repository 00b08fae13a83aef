/*
 * Holds a product invoice line: besides the inherited InvoiceLine data it links the product, size,
 * finishing method, product group, customer product list entry, wearer employment or weighing
 * category the line is for, and records the quantities, soil counts, prices and manual adjustment
 * behind it. fillDefaultValues resets the inherited fields before its own, setting every reference
 * to null, every number to 0 and generated to false. negateQuantities extends the inherited
 * negation to the delivered and adjustment figures, and the two List setters convert their
 * argument with asArrayList before passing it on.
 */
package obvatia.bl.billing;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * An invoice line of a product (or of a weighing category) of the customer: rent, wash,
 * replacement and the like, with the delivered, inventory and soil quantities it was computed from
 * and its manual adjustment.
 */
public class InvoiceLineProduct extends InvoiceLine {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private ProductGroup productGroup;

	private ProductListPerCustomer productListPerCustomer;

	private WearerEmployment wearerEmployment;

	private WeighingCategory weighingCategory;

	private String deliverySchemeCode;

	/**
	 * Changed in sign by negateQuantities, except when it holds exactly -999, which is left as it
	 * is.
	 */
	private double deliveredQty;

	/**
	 * Unlike deliveredQty, left untouched by negateQuantities, as are the soil and abused
	 * quantities and every price field.
	 */
	private double inventoryQty;

	private int invoiceQtyColumn;

	/**
	 * Changed in sign together with adjustmentAmount in negateQuantities, while adjustmentPrice
	 * keeps its sign.
	 */
	private double adjustmentBilledQty;

	private double adjustmentPrice;

	private double adjustmentAmount;

	private ReasonCode adjustmentReason;

	private int billingMethod;

	private int soilCountMethod;

	private long soilQuantity;

	private long abusedQuantity;

	private double replacementPrice;

	private int delayedEvenExchange;

	private boolean generated;

	private Date startdate;

	public InvoiceLineProduct() {
		super();
	}

	public InvoiceLineProduct(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Inherited fields are reset first, then the ones below; a field added to this class must
		// be listed here as well, or a call leaves its old value in place.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		productGroup = null;
		productListPerCustomer = null;
		wearerEmployment = null;
		weighingCategory = null;
		deliverySchemeCode = null;
		deliveredQty = 0;
		inventoryQty = 0;
		invoiceQtyColumn = 0;
		adjustmentBilledQty = 0;
		adjustmentPrice = 0;
		adjustmentAmount = 0;
		adjustmentReason = null;
		billingMethod = 0;
		soilCountMethod = 0;
		soilQuantity = 0;
		abusedQuantity = 0;
		replacementPrice = 0;
		delayedEvenExchange = 0;
		generated = false;
		startdate = null;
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

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public String getDeliverySchemeCode() {
		return deliverySchemeCode;
	}

	public void setDeliverySchemeCode(String deliverySchemeCode) {
		this.deliverySchemeCode = deliverySchemeCode;
	}

	public double getDeliveredQty() {
		return deliveredQty;
	}

	public void setDeliveredQty(double deliveredQty) {
		this.deliveredQty = deliveredQty;
	}

	public double getInventoryQty() {
		return inventoryQty;
	}

	public void setInventoryQty(double inventoryQty) {
		this.inventoryQty = inventoryQty;
	}

	public int getInvoiceQtyColumn() {
		return invoiceQtyColumn;
	}

	public void setInvoiceQtyColumn(int invoiceQtyColumn) {
		this.invoiceQtyColumn = invoiceQtyColumn;
	}

	public double getAdjustmentBilledQty() {
		return adjustmentBilledQty;
	}

	public void setAdjustmentBilledQty(double adjustmentBilledQty) {
		this.adjustmentBilledQty = adjustmentBilledQty;
	}

	public double getAdjustmentPrice() {
		return adjustmentPrice;
	}

	public void setAdjustmentPrice(double adjustmentPrice) {
		this.adjustmentPrice = adjustmentPrice;
	}

	public double getAdjustmentAmount() {
		return adjustmentAmount;
	}

	public void setAdjustmentAmount(double adjustmentAmount) {
		this.adjustmentAmount = adjustmentAmount;
	}

	public ReasonCode getAdjustmentReason() {
		return adjustmentReason;
	}

	public void setAdjustmentReason(ReasonCode adjustmentReason) {
		this.adjustmentReason = adjustmentReason;
	}

	public int getBillingMethod() {
		return billingMethod;
	}

	public void setBillingMethod(int billingMethod) {
		this.billingMethod = billingMethod;
	}

	public int getSoilCountMethod() {
		return soilCountMethod;
	}

	public void setSoilCountMethod(int soilCountMethod) {
		this.soilCountMethod = soilCountMethod;
	}

	public long getSoilQuantity() {
		return soilQuantity;
	}

	public void setSoilQuantity(long soilQuantity) {
		this.soilQuantity = soilQuantity;
	}

	public long getAbusedQuantity() {
		return abusedQuantity;
	}

	public void setAbusedQuantity(long abusedQuantity) {
		this.abusedQuantity = abusedQuantity;
	}

	public double getReplacementPrice() {
		return replacementPrice;
	}

	public void setReplacementPrice(double replacementPrice) {
		this.replacementPrice = replacementPrice;
	}

	public int getDelayedEvenExchange() {
		return delayedEvenExchange;
	}

	public void setDelayedEvenExchange(int delayedEvenExchange) {
		this.delayedEvenExchange = delayedEvenExchange;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public Date getStartdate() {
		return startdate;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	@Override
	protected void negateQuantities() {
		// The inherited quantities are negated first; each field below is then negated once, so
		// two calls in a row bring back the original signs.
		super.negateQuantities();
		// A deliveredQty of exactly -999 is never flipped; any other value changes sign, e.g. 12
		// becomes -12 and -3 becomes 3.
		if (deliveredQty != -999) {
			deliveredQty = -deliveredQty;
		}
		// Only the billed adjustment quantity and amount change sign: an adjustment of 2 with
		// amount 10.00 and price 5.00 becomes -2 with -10.00, still at price 5.00.
		adjustmentBilledQty = -adjustmentBilledQty;
		adjustmentAmount = -adjustmentAmount;
	}

	/**
	 * Takes the cost center report lines as any list; they are kept in an ArrayList as the invoice
	 * line stores them.
	 */
	public void setAllCostCenterReportLines(List allCostCenterReportLines) {
		// asArrayList returns the static type ArrayList, so Java binds this call to the most
		// specific overload that accepts an ArrayList; a null list is passed on as null.
		setAllCostCenterReportLines(asArrayList(allCostCenterReportLines));
	}

	/**
	 * Takes the cost center invoice lines as any list; they are kept in an ArrayList.
	 */
	public void setAllCostCenterInvoiceLines(List allCostCenterInvoiceLines) {
		// Same conversion as for the report lines: an ArrayList is passed on as the same instance,
		// and any other list is copied first.
		setAllCostCenterInvoiceLines(asArrayList(allCostCenterInvoiceLines));
	}

	/**
	 * Returns null for null and the given object itself when it already is an ArrayList, so later
	 * changes the caller makes to it show on this line; any other List, e.g. a LinkedList of three
	 * elements, is copied into a new ArrayList with the same three elements in the same order.
	 */
	private static ArrayList asArrayList(List list) {
		return list == null || list instanceof ArrayList ? (ArrayList) list : new ArrayList<>(list);
	}
}
