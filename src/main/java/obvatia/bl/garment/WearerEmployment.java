package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.dto.product.DTOPhaseOutWearerInventory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * An employment of a wearer (numbered 1 to 5 by its sequence number): the distribution point of
 * the customer it belongs to, where its garments are delivered (a delivery point, a locker or a
 * garment dispenser with the card of the wearer and the credit of garments the wearer may take),
 * the function of the wearer and the lettering embroidered on the garments. The inventories of
 * garments of the wearer (WearerInventory) belong to the employment. While an employment is
 * changed, its inventories and work orders travel with it.
 */
public class WearerEmployment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Wearer wearer;

	/**
	 * A short easily holds the numbers 1 to 5. 0 is the default before the employment is numbered.
	 */
	private short sequenceNumber;

	private DistributionPoint distributionPoint;

	private DeliveryPoint deliveryPoint;

	private Locker locker;

	private GarmentDispenser garmentDispenser;

	private String cardNumber;

	private int dispenseCredit;

	private WearerFunction wearerFunction;

	private Flag flag;

	private Date flagStartDate;

	private Date garmentsBudgetChangeDate;

	private ReasonCode reasonCode;

	private Date dateActive;

	private Date dateInactive;

	private String embroideryLetteringLine1;

	private String embroideryLetteringLine2;

	private String embroideryLetteringLine3;

	/**
	 * Not stored. It only tells the code that inserts the employment to store its budget
	 * transactions afterwards.
	 */
	private boolean createBudgetTransAfterInsert;

	private ArrayList<WearerInventory> wearerInventories;

	private ArrayList<WorkOrder> workOrderList;

	private List<DTOPhaseOutWearerInventory> wearerInventoriesForProductConversion;

	public WearerEmployment() {
		this(-1L);
	}

	public WearerEmployment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearer = null;
		sequenceNumber = 0;
		distributionPoint = null;
		deliveryPoint = null;
		locker = null;
		garmentDispenser = null;
		cardNumber = null;
		// 0 lets the default credit of the wearer function apply
		// (WearerFunction.getDefaultDispenseCredit).
		dispenseCredit = 0;
		wearerFunction = null;
		flag = null;
		flagStartDate = null;
		garmentsBudgetChangeDate = null;
		// Null by default, as for an employment that goes on.
		reasonCode = null;
		dateActive = null;
		// Null by default, so a new employment has no end date.
		dateInactive = null;
		embroideryLetteringLine1 = null;
		embroideryLetteringLine2 = null;
		embroideryLetteringLine3 = null;
		createBudgetTransAfterInsert = false;
		// Both lists start as null rather than empty, so callers check for null before they
		// iterate or add.
		wearerInventories = null;
		workOrderList = null;
		// This is the only collection that starts as an empty list, so conversions can be added at
		// once. Its setter can still put null in.
		wearerInventoriesForProductConversion = new ArrayList<>();
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public Locker getLocker() {
		return locker;
	}

	public void setLocker(Locker locker) {
		this.locker = locker;
	}

	public GarmentDispenser getGarmentDispenser() {
		return garmentDispenser;
	}

	public void setGarmentDispenser(GarmentDispenser garmentDispenser) {
		this.garmentDispenser = garmentDispenser;
	}

	/**
	 * @return the number of the card the wearer identifies with at the garment dispenser
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @return the number of garments the wearer may take from the dispenser (0: the default of the
	 *         function)
	 */
	public int getDispenseCredit() {
		return dispenseCredit;
	}

	public void setDispenseCredit(int dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public Date getFlagStartDate() {
		return flagStartDate;
	}

	public void setFlagStartDate(Date flagStartDate) {
		this.flagStartDate = flagStartDate;
	}

	public Date getGarmentsBudgetChangeDate() {
		return garmentsBudgetChangeDate;
	}

	public void setGarmentsBudgetChangeDate(Date garmentsBudgetChangeDate) {
		this.garmentsBudgetChangeDate = garmentsBudgetChangeDate;
	}

	/**
	 * @return the reason the employment ended (or was moved), null while it goes on
	 */
	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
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

	public String getEmbroideryLetteringLine1() {
		return embroideryLetteringLine1;
	}

	public void setEmbroideryLetteringLine1(String embroideryLetteringLine1) {
		this.embroideryLetteringLine1 = embroideryLetteringLine1;
	}

	public String getEmbroideryLetteringLine2() {
		return embroideryLetteringLine2;
	}

	public void setEmbroideryLetteringLine2(String embroideryLetteringLine2) {
		this.embroideryLetteringLine2 = embroideryLetteringLine2;
	}

	public String getEmbroideryLetteringLine3() {
		return embroideryLetteringLine3;
	}

	public void setEmbroideryLetteringLine3(String embroideryLetteringLine3) {
		this.embroideryLetteringLine3 = embroideryLetteringLine3;
	}

	/**
	 * @return true when the garment budget transactions of the employment are to be stored once it
	 *         is created (not stored)
	 */
	public boolean isCreateBudgetTransAfterInsert() {
		return createBudgetTransAfterInsert;
	}

	public void setCreateBudgetTransAfterInsert(boolean createBudgetTransAfterInsert) {
		this.createBudgetTransAfterInsert = createBudgetTransAfterInsert;
	}

	/**
	 * Returns the list itself, not a copy. Changes made through it change this employment.
	 */
	public ArrayList<WearerInventory> getWearerInventories() {
		return wearerInventories;
	}

	/**
	 * Keeps the list passed in. Later changes to that list show up here.
	 */
	public void setWearerInventories(ArrayList<WearerInventory> wearerInventories) {
		this.wearerInventories = wearerInventories;
	}

	public ArrayList<WorkOrder> getWorkOrderList() {
		return workOrderList;
	}

	public void setWorkOrderList(ArrayList<WorkOrder> workOrderList) {
		this.workOrderList = workOrderList;
	}

	/**
	 * @return the inventories of the employment phased out for a product conversion, each with the
	 *         inventory phased in for it
	 */
	public List<DTOPhaseOutWearerInventory> getWearerInventoriesForProductConversion() {
		return wearerInventoriesForProductConversion;
	}

	/**
	 * Keeps the list passed in, which may be null. That undoes the empty default.
	 */
	public void setWearerInventoriesForProductConversion(List<DTOPhaseOutWearerInventory> wearerInventoriesForProductConversion) {
		this.wearerInventoriesForProductConversion = wearerInventoriesForProductConversion;
	}
}
