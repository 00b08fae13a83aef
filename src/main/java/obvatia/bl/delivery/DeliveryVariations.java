/*
 * Holds one delivery variation as a plain persistent bean. Its fields are references to other
 * business objects, java.sql.Date values, int quantities and flags, and each getter and setter
 * stores what it is given without checks. Both constructors call fillDefaultValues after the
 * superclass constructor, so a fresh object has null references, zero quantities and false flags.
 * makeCopy is the only method with logic: it builds a new object with ID -1 and assigns every
 * field of this class across.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WebOrderLine;

import java.sql.Date;

/**
 * A delivery variation (DELIVERYVARIATIONS): an amount of a product, size and finishing method to
 * be delivered to a distribution point on a date on top of (or, negative, less than) the standard
 * delivery. It is processed once a packing note takes it; the origin tells where it came from
 * (1 ordering, 2 stock count, 3 circulation adjustment, 6 web or issue pool order, ...).
 */
public class DeliveryVariations extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Date deliveryDate;

	/**
	 * Signed int with no range check: setAmount accepts zero and negative values.
	 */
	private int amount;

	private boolean fixedAmount;

	private boolean processed;

	/**
	 * causeNote and packingNote are two separate PackingNote references; they may point to
	 * different notes, and nothing here ties one to the other.
	 */
	private PackingNote causeNote;

	private PackingNote packingNote;

	/**
	 * Plain int code with no validation; it stays 0 until setOrigin is called.
	 */
	private int origin;

	private int soilCountSubType;

	private ReasonCode reasonCode;

	/**
	 * Same type as reasonCode but a separate field, so a variation can carry two different reason
	 * codes.
	 */
	private ReasonCode adjustmentReason;

	private boolean updateRentQty;

	private String reference;

	private boolean addToExistingPN;

	private DeliveryScheme deliveryScheme;

	/**
	 * This and the other dates are mutable java.sql.Date objects held and returned by reference,
	 * so changing a returned date changes this variation and any copy made by makeCopy.
	 */
	private Date chargeStartDate;

	private Date soilCountDate;

	private Date endDate;

	private int normStockLevel;

	private Date stockCountDate;

	private int stockCountQty;

	/**
	 * netQty is not computed from amount or stockCountQty in this class; it holds whatever
	 * setNetQty last stored.
	 */
	private int netQty;

	private WebOrderLine webOrderLine;

	public DeliveryVariations() {
		super();
		fillDefaultValues();
	}

	public DeliveryVariations(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Runs from both constructors after super(), and calling it later resets every field,
	 * including the packing note links and the processed flag.
	 */
	@Override
	public void fillDefaultValues() {
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		deliveryDate = null;
		amount = 0;
		fixedAmount = false;
		processed = false;
		causeNote = null;
		packingNote = null;
		origin = 0;
		soilCountSubType = 0;
		reasonCode = null;
		adjustmentReason = null;
		updateRentQty = false;
		reference = null;
		addToExistingPN = false;
		deliveryScheme = null;
		chargeStartDate = null;
		soilCountDate = null;
		endDate = null;
		normStockLevel = 0;
		stockCountDate = null;
		stockCountQty = 0;
		netQty = 0;
		webOrderLine = null;
	}

	/**
	 * A copy of the variation as a new one (ID -1), with the same values.
	 */
	public DeliveryVariations makeCopy() {
		// The constructor already runs fillDefaultValues, so the values below must be assigned
		// after it or the defaults would replace them.
		DeliveryVariations copy = new DeliveryVariations(-1);
		// Shallow copy: distributionPoint, product, the notes, the reason codes and webOrderLine
		// are shared with the original, so a change to one of those objects shows in both
		// variations.
		copy.distributionPoint = distributionPoint;
		copy.product = product;
		copy.sizeDefinition = sizeDefinition;
		copy.finishingMethod = finishingMethod;
		copy.deliveryDate = deliveryDate;
		copy.amount = amount;
		copy.fixedAmount = fixedAmount;
		// processed and packingNote are copied unchanged, so a copy of a processed variation is
		// itself processed and names the same packing note; a caller that wants it handled anew
		// must reset them.
		copy.processed = processed;
		copy.causeNote = causeNote;
		copy.packingNote = packingNote;
		copy.origin = origin;
		copy.soilCountSubType = soilCountSubType;
		copy.reasonCode = reasonCode;
		copy.adjustmentReason = adjustmentReason;
		copy.updateRentQty = updateRentQty;
		copy.reference = reference;
		copy.addToExistingPN = addToExistingPN;
		copy.deliveryScheme = deliveryScheme;
		copy.chargeStartDate = chargeStartDate;
		copy.soilCountDate = soilCountDate;
		copy.endDate = endDate;
		copy.normStockLevel = normStockLevel;
		copy.stockCountDate = stockCountDate;
		copy.stockCountQty = stockCountQty;
		copy.netQty = netQty;
		copy.webOrderLine = webOrderLine;
		// Inherited state is not copied: the copy gets only what its constructor gives it plus the
		// fields declared in this class.
		return copy;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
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

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean isFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(boolean fixedAmount) {
		this.fixedAmount = fixedAmount;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public PackingNote getCauseNote() {
		return causeNote;
	}

	public void setCauseNote(PackingNote causeNote) {
		this.causeNote = causeNote;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getSoilCountSubType() {
		return soilCountSubType;
	}

	public void setSoilCountSubType(int soilCountSubType) {
		this.soilCountSubType = soilCountSubType;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public ReasonCode getAdjustmentReason() {
		return adjustmentReason;
	}

	public void setAdjustmentReason(ReasonCode adjustmentReason) {
		this.adjustmentReason = adjustmentReason;
	}

	public boolean isUpdateRentQty() {
		return updateRentQty;
	}

	public void setUpdateRentQty(boolean updateRentQty) {
		this.updateRentQty = updateRentQty;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Only stored and copied here; the flag is false by default and makeCopy carries it over.
	 */
	public boolean isAddToExistingPN() {
		return addToExistingPN;
	}

	public void setAddToExistingPN(boolean addToExistingPN) {
		this.addToExistingPN = addToExistingPN;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	public Date getChargeStartDate() {
		return chargeStartDate;
	}

	public void setChargeStartDate(Date chargeStartDate) {
		this.chargeStartDate = chargeStartDate;
	}

	public Date getSoilCountDate() {
		return soilCountDate;
	}

	public void setSoilCountDate(Date soilCountDate) {
		this.soilCountDate = soilCountDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getNormStockLevel() {
		return normStockLevel;
	}

	public void setNormStockLevel(int normStockLevel) {
		this.normStockLevel = normStockLevel;
	}

	public Date getStockCountDate() {
		return stockCountDate;
	}

	public void setStockCountDate(Date stockCountDate) {
		this.stockCountDate = stockCountDate;
	}

	public int getStockCountQty() {
		return stockCountQty;
	}

	public void setStockCountQty(int stockCountQty) {
		this.stockCountQty = stockCountQty;
	}

	public int getNetQty() {
		return netQty;
	}

	public void setNetQty(int netQty) {
		this.netQty = netQty;
	}

	/**
	 * Null unless set; a copy made by makeCopy shares the same WebOrderLine object.
	 */
	public WebOrderLine getWebOrderLine() {
		return webOrderLine;
	}

	public void setWebOrderLine(WebOrderLine webOrderLine) {
		this.webOrderLine = webOrderLine;
	}
}
