/*
 * Holds one packing note line as a mutable record: references to its note, product, size,
 * finishing method, invoice and free-of-charge reason, plus int quantities, a double amount and
 * creation data. Both constructors end in fillDefaultValues, which resets every field to null,
 * zero or false, so a fresh line has no links. Several classes of the delivery package point back
 * to a line through their own packingNoteLine field. PackingNoteProcessor.process loads the lines
 * of a note, swaps in each loaded product and hands the lines to the note before
 * facilityServicePNProcessor.processPackingNote runs.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A line of a packing note: a product, size and finishing method with the quantity to deliver and the quantity delivered, and the invoice it was charged on.
 */
public class PackingNoteLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back link to the owning note. Setting it does not add the line to the note:
	 * PackingNoteProcessor.process gives the note its lines separately through
	 * setAllPackingNoteLines.
	 */
	private PackingNote packingNote;

	/**
	 * PackingNoteProcessor.process calls getProduct().getID() on every line that
	 * pdPackingNoteLine.loadAll returns, then replaces the product with what genericLoadInfo loads
	 * for that ID, so lines loaded there must carry a product.
	 */
	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The int quantities below take any value through their setters, negative included, and
	 * nothing in this class compares one with another.
	 */
	private int toBeDeliveredAmount;

	private int deliveredAmount;

	private int variationAmount;

	private int standardAmount;

	private int deliveredCogQty;

	private int scannedQty;

	private int bundleQty;

	private int replacementQty;

	private int autoReplacementQty;

	/**
	 * amount is the only double among the quantities; the others are whole numbers.
	 */
	private double amount;

	private int origin;

	private int packingSequence;

	private int putUpType;

	private String customCode;

	private String customDesc;

	private ReasonCode freeOfChargeReason;

	private InvoiceHeader invoiceHeader;

	private Timestamp creationTimestamp;

	/**
	 * Kept as a plain long ID rather than a linked object, unlike the other references on the
	 * line; it is 0 after defaults.
	 */
	private long creationSystemUserId;

	private boolean detPlantProductSettings;

	private int normStockLevel;

	private int stockCountQty;

	public PackingNoteLine() {
		// Delegates with ID -1 so both constructors share one path through fillDefaultValues.
		this(-1L);
	}

	public PackingNoteLine(long ID) {
		super(ID);
		// Runs after super(ID), so the values set in fillDefaultValues are the ones a new line
		// starts with.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNote = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		toBeDeliveredAmount = 0;
		deliveredAmount = 0;
		variationAmount = 0;
		standardAmount = 0;
		deliveredCogQty = 0;
		scannedQty = 0;
		bundleQty = 0;
		replacementQty = 0;
		autoReplacementQty = 0;
		amount = 0;
		origin = 0;
		packingSequence = 0;
		putUpType = 0;
		customCode = null;
		customDesc = null;
		freeOfChargeReason = null;
		invoiceHeader = null;
		creationTimestamp = null;
		creationSystemUserId = 0;
		detPlantProductSettings = false;
		normStockLevel = 0;
		stockCountQty = 0;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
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

	public int getToBeDeliveredAmount() {
		return toBeDeliveredAmount;
	}

	public void setToBeDeliveredAmount(int toBeDeliveredAmount) {
		this.toBeDeliveredAmount = toBeDeliveredAmount;
	}

	public int getDeliveredAmount() {
		return deliveredAmount;
	}

	public void setDeliveredAmount(int deliveredAmount) {
		this.deliveredAmount = deliveredAmount;
	}

	public int getVariationAmount() {
		return variationAmount;
	}

	public void setVariationAmount(int variationAmount) {
		this.variationAmount = variationAmount;
	}

	public int getStandardAmount() {
		return standardAmount;
	}

	public void setStandardAmount(int standardAmount) {
		this.standardAmount = standardAmount;
	}

	public int getDeliveredCogQty() {
		return deliveredCogQty;
	}

	public void setDeliveredCogQty(int deliveredCogQty) {
		this.deliveredCogQty = deliveredCogQty;
	}

	public int getScannedQty() {
		return scannedQty;
	}

	public void setScannedQty(int scannedQty) {
		this.scannedQty = scannedQty;
	}

	public int getBundleQty() {
		return bundleQty;
	}

	public void setBundleQty(int bundleQty) {
		this.bundleQty = bundleQty;
	}

	public int getReplacementQty() {
		return replacementQty;
	}

	public void setReplacementQty(int replacementQty) {
		this.replacementQty = replacementQty;
	}

	public int getAutoReplacementQty() {
		return autoReplacementQty;
	}

	public void setAutoReplacementQty(int autoReplacementQty) {
		this.autoReplacementQty = autoReplacementQty;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getPackingSequence() {
		return packingSequence;
	}

	public void setPackingSequence(int packingSequence) {
		this.packingSequence = packingSequence;
	}

	public int getPutUpType() {
		return putUpType;
	}

	public void setPutUpType(int putUpType) {
		this.putUpType = putUpType;
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public String getCustomDesc() {
		return customDesc;
	}

	public void setCustomDesc(String customDesc) {
		this.customDesc = customDesc;
	}

	public ReasonCode getFreeOfChargeReason() {
		return freeOfChargeReason;
	}

	public void setFreeOfChargeReason(ReasonCode freeOfChargeReason) {
		this.freeOfChargeReason = freeOfChargeReason;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public long getCreationSystemUserId() {
		return creationSystemUserId;
	}

	public void setCreationSystemUserId(long creationSystemUserId) {
		this.creationSystemUserId = creationSystemUserId;
	}

	public boolean isDetPlantProductSettings() {
		return detPlantProductSettings;
	}

	public void setDetPlantProductSettings(boolean detPlantProductSettings) {
		this.detPlantProductSettings = detPlantProductSettings;
	}

	public int getNormStockLevel() {
		return normStockLevel;
	}

	public void setNormStockLevel(int normStockLevel) {
		this.normStockLevel = normStockLevel;
	}

	public int getStockCountQty() {
		return stockCountQty;
	}

	public void setStockCountQty(int stockCountQty) {
		this.stockCountQty = stockCountQty;
	}
}
