/*
 * Records one price changed by a price update run as a plain bean, with no logic beyond defaults.
 * The public constructors reset every field through fillDefaultValues. The three-argument
 * constructor can skip that step when every field will be read in right after. The prices and the
 * percentage start at NOT_SET, not 0, so an unset value can be told apart from a real zero. The
 * run-level fields (user, workstation, times, plant, process name) sit beside the change data on
 * the same object.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLogProcessJobPart;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.RepairType;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * One price changed by a run of the price update (row of PRICEUPDATEHISTORY): what was changed
 * (chain, customer, product, size, finishing method, weighing category, special charge or repair
 * type), the old and new price or the percentage applied, the price index codes and lock dates,
 * and the run of the process job it belongs to. Prices and the percentage not set are
 * {@link #NOT_SET} and are stored as NULL. The user, workstation, start and end time, duration,
 * plant and process name come with the run when the history is listed.
 */
public class PriceUpdateHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A price or percentage that is not set.
	 */
	public static final double NOT_SET = -999.00;

	/**
	 * The run of the process job this change belongs to; null until set.
	 */
	private AbsLogProcessJobPart absLogProcessJobPart;
	private Chain chain;
	private Customer customer;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private WeighingCategory weighingCategory;
	private SpecialCharge specialCharge;
	private RepairType repairType;
	/**
	 * oldPrice, newPrice and percentage hold NOT_SET (-999.00) until set. Readers must compare
	 * them with NOT_SET before use, or -999.00 would be taken as a real negative value.
	 */
	private double oldPrice;
	private double newPrice;
	private double percentage;
	/**
	 * adjustmentType and runType are plain int codes with no constants defined in this class; both
	 * start at 0.
	 */
	private int adjustmentType;
	private int runType;
	private Date startDatePriceUpdate;
	private String oldPriceIndexCode;
	private String newPriceIndexCode;
	private Date oldLockDate;
	private Date newLockDate;
	private Date undoPriceUpdateForDate;
	private SysUserProfile systemuser;
	private Workstation workstation;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Held as text and not computed here from startTime and endTime.
	 */
	private String duration;
	private Plant plant;
	private String processName;

	public PriceUpdateHistory() {
		this(-1L);
	}

	public PriceUpdateHistory(long ID) {
		// Passes fillDefaults as true, so the no-argument and ID constructors both start with
		// NOT_SET prices and null references.
		this(ID, true);
	}

	/**
	 * @param fillDefaults false for an object whose fields are all read from the database right
	 *            after, so the defaults need not be set first
	 */
	public PriceUpdateHistory(long ID, boolean fillDefaults) {
		super(ID);
		// With fillDefaults false, the fields keep Java's own defaults: references are null, but
		// oldPrice, newPrice and percentage are 0.0, not NOT_SET. Unless the caller sets them,
		// they read as a real price of 0.0.
		if (fillDefaults) {
			fillDefaultValues();
		}
	}

	@Override
	public void fillDefaultValues() {
		absLogProcessJobPart = null;
		chain = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		weighingCategory = null;
		specialCharge = null;
		repairType = null;
		// NOT_SET rather than 0, so that a change to a price of 0.00 stays distinct from a price
		// that was never filled in.
		oldPrice = NOT_SET;
		newPrice = NOT_SET;
		percentage = NOT_SET;
		adjustmentType = 0;
		runType = 0;
		startDatePriceUpdate = null;
		oldPriceIndexCode = null;
		newPriceIndexCode = null;
		oldLockDate = null;
		newLockDate = null;
		undoPriceUpdateForDate = null;
		systemuser = null;
		workstation = null;
		startTime = null;
		endTime = null;
		duration = null;
		plant = null;
		processName = null;
	}

	public AbsLogProcessJobPart getAbsLogProcessJobPart() {
		return absLogProcessJobPart;
	}

	public void setAbsLogProcessJobPart(AbsLogProcessJobPart absLogProcessJobPart) {
		this.absLogProcessJobPart = absLogProcessJobPart;
	}

	public Chain getChain() {
		return chain;
	}

	public void setChain(Chain chain) {
		this.chain = chain;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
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

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public RepairType getRepairType() {
		return repairType;
	}

	public void setRepairType(RepairType repairType) {
		this.repairType = repairType;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(double oldPrice) {
		// No check is made on the value; passing NOT_SET marks the old price as unset again, and
		// the same holds for setNewPrice and setPercentage.
		this.oldPrice = oldPrice;
	}

	public double getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(double newPrice) {
		this.newPrice = newPrice;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public int getAdjustmentType() {
		return adjustmentType;
	}

	public void setAdjustmentType(int adjustmentType) {
		this.adjustmentType = adjustmentType;
	}

	public int getRunType() {
		return runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public Date getStartDatePriceUpdate() {
		return startDatePriceUpdate;
	}

	public void setStartDatePriceUpdate(Date startDatePriceUpdate) {
		this.startDatePriceUpdate = startDatePriceUpdate;
	}

	public String getOldPriceIndexCode() {
		return oldPriceIndexCode;
	}

	public void setOldPriceIndexCode(String oldPriceIndexCode) {
		this.oldPriceIndexCode = oldPriceIndexCode;
	}

	public String getNewPriceIndexCode() {
		return newPriceIndexCode;
	}

	public void setNewPriceIndexCode(String newPriceIndexCode) {
		this.newPriceIndexCode = newPriceIndexCode;
	}

	public Date getOldLockDate() {
		return oldLockDate;
	}

	public void setOldLockDate(Date oldLockDate) {
		this.oldLockDate = oldLockDate;
	}

	public Date getNewLockDate() {
		return newLockDate;
	}

	public void setNewLockDate(Date newLockDate) {
		this.newLockDate = newLockDate;
	}

	public Date getUndoPriceUpdateForDate() {
		return undoPriceUpdateForDate;
	}

	public void setUndoPriceUpdateForDate(Date undoPriceUpdateForDate) {
		this.undoPriceUpdateForDate = undoPriceUpdateForDate;
	}

	public SysUserProfile getSystemuser() {
		return systemuser;
	}

	public void setSystemuser(SysUserProfile systemuser) {
		this.systemuser = systemuser;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
