package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;

import java.sql.Date;

/**
 * A change of the rental quantity of a distribution point line from a date: the quantity added
 * (positive) or taken away (negative), why, in what quality grade, and when the garments are to
 * be mounted or dismounted by a work order. Samples are adjustments for a trial period that are
 * billed automatically once the period has ended.
 */
public class RentalQuantityAdjustment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ProductListPerDistributionPoint productListPerDistributionPoint;
	private Date adjustmentDate;
	/**
	 * Signed: positive adds to the rental quantity, negative takes away, and the default 0 changes
	 * nothing.
	 */
	private int quantity;
	private ReasonCode reasonCode;
	private QualityGrade qualityGrade;
	private String remark;
	private boolean sampleItem;
	/**
	 * Meaningful only when sampleItem is true. The setters do not link the two, so a non-sample
	 * can carry an end date.
	 */
	private Date sampleEndDate;
	/**
	 * Where the adjustment comes from: 0 entered or counted, other values for the processes that
	 * make adjustments.
	 */
	private int origin;
	private Date desiredMountingDate;
	private boolean toBeMounted;
	private boolean startService;
	private boolean salesItem;
	private double salesPrice;
	private int quantityFirstDelivery;
	/**
	 * The work order that mounts or dismounts the garments, -1 while none is made.
	 */
	private long mountDismountOrderID;

	public RentalQuantityAdjustment() {
		this(-1L);
	}

	public RentalQuantityAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerDistributionPoint = null;
		adjustmentDate = null;
		quantity = 0;
		reasonCode = null;
		qualityGrade = null;
		remark = null;
		sampleItem = false;
		sampleEndDate = null;
		// A new adjustment counts as entered or counted until a process sets its own origin.
		origin = 0;
		desiredMountingDate = null;
		toBeMounted = false;
		startService = false;
		salesItem = false;
		salesPrice = 0;
		quantityFirstDelivery = 0;
		// -1, not 0, marks that no mount or dismount work order is made yet. Test against -1.
		mountDismountOrderID = -1;
	}

	public ProductListPerDistributionPoint getProductListPerDistributionPoint() {
		return productListPerDistributionPoint;
	}

	public void setProductListPerDistributionPoint(ProductListPerDistributionPoint productListPerDistributionPoint) {
		this.productListPerDistributionPoint = productListPerDistributionPoint;
	}

	public Date getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(Date adjustmentDate) {
		this.adjustmentDate = adjustmentDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isSampleItem() {
		return sampleItem;
	}

	public void setSampleItem(boolean sampleItem) {
		this.sampleItem = sampleItem;
	}

	/**
	 * @return the last day of the trial period of a sample, null when it has none
	 */
	public Date getSampleEndDate() {
		return sampleEndDate;
	}

	public void setSampleEndDate(Date sampleEndDate) {
		this.sampleEndDate = sampleEndDate;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public Date getDesiredMountingDate() {
		return desiredMountingDate;
	}

	public void setDesiredMountingDate(Date desiredMountingDate) {
		this.desiredMountingDate = desiredMountingDate;
	}

	public boolean isToBeMounted() {
		return toBeMounted;
	}

	public void setToBeMounted(boolean toBeMounted) {
		this.toBeMounted = toBeMounted;
	}

	public boolean isStartService() {
		return startService;
	}

	public void setStartService(boolean startService) {
		this.startService = startService;
	}

	public boolean isSalesItem() {
		return salesItem;
	}

	public void setSalesItem(boolean salesItem) {
		this.salesItem = salesItem;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getQuantityFirstDelivery() {
		return quantityFirstDelivery;
	}

	public void setQuantityFirstDelivery(int quantityFirstDelivery) {
		this.quantityFirstDelivery = quantityFirstDelivery;
	}

	public long getMountDismountOrderID() {
		return mountDismountOrderID;
	}

	public void setMountDismountOrderID(long mountDismountOrderID) {
		this.mountDismountOrderID = mountDismountOrderID;
	}

	@Override
	public String toString() {
		// A missing line prints -1, and an unset date prints as "null" through string
		// concatenation. The date itself shows in java.sql.Date form, year-month-day.
		return "RentalQuantityAdjustment " + getID() + " (line " + (productListPerDistributionPoint != null ? productListPerDistributionPoint.getID() : -1)
				+ ", " + adjustmentDate + ", quantity " + quantity + ")";
	}
}
