package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Season;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A line of the inventory of a wearer: the garments of one product, size and finishing method a
 * wearer employment is entitled to (maximum and free of charge), how many are in circulation, the
 * changes per week, emblem template, modifications and the period the line is active. Two stored
 * lines are equal when they have the same ID.
 */
public class WearerInventory extends PersistentObject implements IPOChild, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The employment of the wearer the line belongs to.
	 */
	private WearerEmployment wearerEmployment;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private EmblemTemplate emblemTemplate;

	private Season season;

	/**
	 * The grade the garments of the line are issued in when it is not the usual one.
	 */
	private QualityGrade specialGrade;

	private Date dateActive;

	private Date dateInActive;

	/**
	 * The number of garments the wearer is entitled to (charged).
	 */
	private int maxInventory;

	/**
	 * The number of garments of the line in circulation.
	 */
	private int circInventory;

	/**
	 * The number of garments the wearer gets free of charge.
	 */
	private int maxFreeOfCharge;

	/**
	 * The number of free garments in circulation.
	 */
	private int freeOfChargeQty;

	/**
	 * The number of changes per week; -999 when not given.
	 */
	private int changesPerWeek;

	/**
	 * The number of garments the wearer may take from a garment dispenser; -999 when not given.
	 */
	private int dispenseCredit;

	private String remark;

	/**
	 * True when the garments of the line are personal to the wearer (not pool garments of a dispenser).
	 */
	private boolean personalizedGarment;

	/**
	 * The number of garments returned to stock from the line.
	 */
	private int returnedQty;

	/**
	 * The number of garments still expected back after a decrease of the line.
	 */
	private int qtyToBeReturned;

	/**
	 * The number of non-unique garments flagged to be returned for a decrease.
	 */
	private int decreaseFlagQty;

	private Date rentStopStartDate;

	private Date rentStopEndDate;

	private Date lossChargeDate;

	private ArrayList<WearerInventoryModification> allModifications;

	/**
	 * The number of customer owned garments of the line in circulation (filled on request, not stored).
	 */
	private int circInvCOG;

	/**
	 * The number of leased garments of the line in circulation (filled on request, not stored).
	 */
	private int circInvLease;

	/**
	 * For a decrease: the number of charged garments to be returned (not stored).
	 */
	private int qtyToBeReturnedDecreaseMax;

	/**
	 * For a decrease: the number of free garments to be returned (not stored).
	 */
	private int qtyToBeReturnedDecreaseFree;

	/**
	 * For a decrease: which garments get the return flag, 0 none, 1 the oldest, 2 the newest (not stored).
	 */
	private int selectFlagReturn;

	/**
	 * For a product or size change: the product the line changes to (not stored).
	 */
	private Product newProduct;

	/**
	 * For a product or size change: the size the line changes to (not stored).
	 */
	private SizeDefinition newSizeDefinition;

	/**
	 * For a product or size change: the finishing method the line changes to (not stored).
	 */
	private FinishingMethod newFinishingMethod;

	public WearerInventory() {
		this(-1L);
	}

	public WearerInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerEmployment = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		emblemTemplate = null;
		season = null;
		specialGrade = null;
		dateActive = null;
		dateInActive = null;
		maxInventory = 0;
		circInventory = 0;
		maxFreeOfCharge = 0;
		freeOfChargeQty = 0;
		// Defaults to 0, not the -999 that marks "not given". A new line therefore reads as 0
		// changes per week until it is set.
		changesPerWeek = 0;
		// Also 0 rather than -999, so a new line gives a dispense credit of 0 until it is set.
		dispenseCredit = 0;
		remark = null;
		// The only flag that starts true: a new line holds personal garments unless it is set to
		// pool garments.
		personalizedGarment = true;
		returnedQty = 0;
		qtyToBeReturned = 0;
		decreaseFlagQty = 0;
		rentStopStartDate = null;
		rentStopEndDate = null;
		lossChargeDate = null;
		// Null by default. Callers check for null before using the modifications, and makeCopy
		// keeps a null as null.
		allModifications = null;
		circInvCOG = 0;
		circInvLease = 0;
		qtyToBeReturnedDecreaseMax = 0;
		qtyToBeReturnedDecreaseFree = 0;
		// 0 means no garments get the return flag.
		selectFlagReturn = 0;
		// The three change targets stay null unless a product or size change is being prepared.
		newProduct = null;
		newSizeDefinition = null;
		newFinishingMethod = null;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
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

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public Season getSeason() {
		return season;
	}

	public void setSeason(Season season) {
		this.season = season;
	}

	public QualityGrade getSpecialGrade() {
		return specialGrade;
	}

	public void setSpecialGrade(QualityGrade specialGrade) {
		this.specialGrade = specialGrade;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInActive() {
		return dateInActive;
	}

	public void setDateInActive(Date dateInActive) {
		this.dateInActive = dateInActive;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public int getCircInventory() {
		return circInventory;
	}

	public void setCircInventory(int circInventory) {
		this.circInventory = circInventory;
	}

	public int getMaxFreeOfCharge() {
		return maxFreeOfCharge;
	}

	public void setMaxFreeOfCharge(int maxFreeOfCharge) {
		this.maxFreeOfCharge = maxFreeOfCharge;
	}

	public int getFreeOfChargeQty() {
		return freeOfChargeQty;
	}

	public void setFreeOfChargeQty(int freeOfChargeQty) {
		this.freeOfChargeQty = freeOfChargeQty;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public int getDispenseCredit() {
		return dispenseCredit;
	}

	public void setDispenseCredit(int dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isPersonalizedGarment() {
		return personalizedGarment;
	}

	public void setPersonalizedGarment(boolean personalizedGarment) {
		this.personalizedGarment = personalizedGarment;
	}

	public int getReturnedQty() {
		return returnedQty;
	}

	public void setReturnedQty(int returnedQty) {
		this.returnedQty = returnedQty;
	}

	public int getQtyToBeReturned() {
		return qtyToBeReturned;
	}

	public void setQtyToBeReturned(int qtyToBeReturned) {
		this.qtyToBeReturned = qtyToBeReturned;
	}

	public int getDecreaseFlagQty() {
		return decreaseFlagQty;
	}

	public void setDecreaseFlagQty(int decreaseFlagQty) {
		this.decreaseFlagQty = decreaseFlagQty;
	}

	public Date getRentStopStartDate() {
		return rentStopStartDate;
	}

	public void setRentStopStartDate(Date rentStopStartDate) {
		this.rentStopStartDate = rentStopStartDate;
	}

	public Date getRentStopEndDate() {
		return rentStopEndDate;
	}

	public void setRentStopEndDate(Date rentStopEndDate) {
		this.rentStopEndDate = rentStopEndDate;
	}

	public Date getLossChargeDate() {
		return lossChargeDate;
	}

	public void setLossChargeDate(Date lossChargeDate) {
		this.lossChargeDate = lossChargeDate;
	}

	public ArrayList<WearerInventoryModification> getAllModifications() {
		return allModifications;
	}

	public void setAllModifications(ArrayList<WearerInventoryModification> allModifications) {
		this.allModifications = allModifications;
	}

	public int getCircInvCOG() {
		return circInvCOG;
	}

	public void setCircInvCOG(int circInvCOG) {
		this.circInvCOG = circInvCOG;
	}

	public int getCircInvLease() {
		return circInvLease;
	}

	public void setCircInvLease(int circInvLease) {
		this.circInvLease = circInvLease;
	}

	public int getQtyToBeReturnedDecreaseMax() {
		return qtyToBeReturnedDecreaseMax;
	}

	public void setQtyToBeReturnedDecreaseMax(int qtyToBeReturnedDecreaseMax) {
		this.qtyToBeReturnedDecreaseMax = qtyToBeReturnedDecreaseMax;
	}

	public int getQtyToBeReturnedDecreaseFree() {
		return qtyToBeReturnedDecreaseFree;
	}

	public void setQtyToBeReturnedDecreaseFree(int qtyToBeReturnedDecreaseFree) {
		this.qtyToBeReturnedDecreaseFree = qtyToBeReturnedDecreaseFree;
	}

	public int getSelectFlagReturn() {
		return selectFlagReturn;
	}

	public void setSelectFlagReturn(int selectFlagReturn) {
		this.selectFlagReturn = selectFlagReturn;
	}

	public Product getNewProduct() {
		return newProduct;
	}

	public void setNewProduct(Product newProduct) {
		this.newProduct = newProduct;
	}

	public SizeDefinition getNewSizeDefinition() {
		return newSizeDefinition;
	}

	public void setNewSizeDefinition(SizeDefinition newSizeDefinition) {
		this.newSizeDefinition = newSizeDefinition;
	}

	public FinishingMethod getNewFinishingMethod() {
		return newFinishingMethod;
	}

	public void setNewFinishingMethod(FinishingMethod newFinishingMethod) {
		this.newFinishingMethod = newFinishingMethod;
	}

	/**
	 * @return a copy of the line with its own list of modifications; the objects it refers to are
	 *         shared
	 */
	public WearerInventory makeCopy() {
		try {
			// super.clone copies every field, the ID too. A stored copy therefore equals the
			// original and has the same hash code, while an unstored copy equals only itself.
			WearerInventory copy = (WearerInventory) super.clone();
			// A new list, so adding or removing modifications on the copy leaves the original's
			// list alone. The modification objects in it are still shared.
			copy.allModifications = allModifications != null ? new ArrayList<>(allModifications) : null;
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this is not expected. It is rethrown unchecked to
			// keep the checked exception out of the signature.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stored lines compare by ID: two lines with ID 42 are equal even as separate objects. An ID
	 * of 0 or below never matches another object, so two new lines with ID -1 differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test lets an instance of a subclass equal a line with the same ID.
		if (!(obj instanceof WearerInventory)) {
			return false;
		}
		// objects not stored yet (ID -1) are equal only to themselves
		return getID() > 0 && getID() == ((WearerInventory) obj).getID();
	}

	@Override
	public int hashCode() {
		// Kept in step with equals. Stored lines hash by ID, unstored ones by identity, so equal
		// objects always hash alike.
		return getID() > 0 ? Long.hashCode(getID()) : System.identityHashCode(this);
	}
}
