/*
 * Holds one row of a status quo's maximum circulating inventory, located by cost centre rather
 * than by distribution point. Beside its references it has five counts: rented per piece, the plus
 * and minus adjustments, rent stop, and the plus adjustment under rent stop. Each count is an
 * independent long with a getter and setter, and no net figure is computed here. Both constructors
 * end in fillDefaultValues, which gives null references and zero counts.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The maximum circulating inventory of a customer at a status quo: per cost centre, product, size
 * and finishing method the quantity rented per piece, the plus and minus adjustments and the
 * quantities under a rent stop.
 */
public class SQMaxItemInCirculation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	/**
	 * The cost centre is the only location on this row; it has no distribution point or wearer
	 * employment field.
	 */
	private CostCenter costCenter;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private long qtyRentedPerPiece;

	private long qtyPlusAdjust;

	/**
	 * The minus adjustment is a count of its own and its sign is not fixed here: the setter stores
	 * 3 or -3 exactly as given.
	 */
	private long qtyMinAdjust;

	private long qtyRentStop;

	/**
	 * Kept apart from qtyPlusAdjust; setting one of the two leaves the other unchanged.
	 */
	private long qtyPlusAdjustRentStop;

	public SQMaxItemInCirculation() {
		this(-1L);
	}

	public SQMaxItemInCirculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all six references to null and all five counts to 0 without touching the ID.
	 */
	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		costCenter = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		qtyRentedPerPiece = 0;
		qtyPlusAdjust = 0;
		qtyMinAdjust = 0;
		qtyRentStop = 0;
		qtyPlusAdjustRentStop = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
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

	public long getQtyRentedPerPiece() {
		return qtyRentedPerPiece;
	}

	public void setQtyRentedPerPiece(long qtyRentedPerPiece) {
		this.qtyRentedPerPiece = qtyRentedPerPiece;
	}

	public long getQtyPlusAdjust() {
		return qtyPlusAdjust;
	}

	public void setQtyPlusAdjust(long qtyPlusAdjust) {
		this.qtyPlusAdjust = qtyPlusAdjust;
	}

	public long getQtyMinAdjust() {
		return qtyMinAdjust;
	}

	public void setQtyMinAdjust(long qtyMinAdjust) {
		this.qtyMinAdjust = qtyMinAdjust;
	}

	public long getQtyRentStop() {
		return qtyRentStop;
	}

	public void setQtyRentStop(long qtyRentStop) {
		this.qtyRentStop = qtyRentStop;
	}

	public long getQtyPlusAdjustRentStop() {
		return qtyPlusAdjustRentStop;
	}

	public void setQtyPlusAdjustRentStop(long qtyPlusAdjustRentStop) {
		this.qtyPlusAdjustRentStop = qtyPlusAdjustRentStop;
	}
}
