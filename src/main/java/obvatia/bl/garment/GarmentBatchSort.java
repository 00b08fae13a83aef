package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;

import java.sql.Date;

/**
 * A box of a garment batch: the customer whose garments are sorted into it, the string the boxes
 * are sorted by, its place in that sorting, its number, and the first delivery date of its garments.
 */
public class GarmentBatchSort extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private GarmentBatch garmentBatch;

	private CustomerLink customerLink;

	/**
	 * The boxes of a batch are ordered by this string. garmentBatchSorting holds this box's place
	 * in that order.
	 */
	private String sortString;

	private int garmentBatchSorting;

	private long boxNumber;

	/**
	 * The first delivery date among the garments in this box. It is null by default.
	 */
	private Date deliveryDate;

	public GarmentBatchSort() {
		this(-1L);
	}

	public GarmentBatchSort(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garmentBatch = null;
		customerLink = null;
		sortString = null;
		garmentBatchSorting = 0;
		// The box number starts at -1 while no number is set, and the sorting place starts at 0.
		boxNumber = -1;
		deliveryDate = null;
	}

	public GarmentBatch getGarmentBatch() {
		return garmentBatch;
	}

	public void setGarmentBatch(GarmentBatch garmentBatch) {
		this.garmentBatch = garmentBatch;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public String getSortString() {
		return sortString;
	}

	public void setSortString(String sortString) {
		this.sortString = sortString;
	}

	public int getGarmentBatchSorting() {
		return garmentBatchSorting;
	}

	public void setGarmentBatchSorting(int garmentBatchSorting) {
		this.garmentBatchSorting = garmentBatchSorting;
	}

	public long getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(long boxNumber) {
		this.boxNumber = boxNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
