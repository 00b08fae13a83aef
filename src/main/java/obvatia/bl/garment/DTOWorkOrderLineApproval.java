package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A line of a work order as it is shown for approval: the work order (ID and number), the wearer,
 * the product and size with the quantity ordered, the consultant (system user) who entered the
 * order, and whether the line is approved. The ID is that of the line.
 */
public class DTOWorkOrderLineApproval extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long workOrderID;

	/**
	 * Number, wearer name, product and size codes are text for display, so the line needs no
	 * loaded work order, wearer or product.
	 */
	private String workOrderNumber;

	private String wearerName;

	private String productCode;

	private String sizeCode;

	private int quantityOrdered;

	/**
	 * The ID of the system user who entered the order; -1 when not known.
	 */
	private long consultantID;

	/**
	 * False until the line is approved.
	 */
	private boolean approved;

	public DTOWorkOrderLineApproval() {
		super();
		fillDefaultValues();
	}

	/**
	 * @param ID the ID of the work order line
	 */
	public DTOWorkOrderLineApproval(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks no work order and no consultant. The quantity is 0, the texts are null and the
		// line is not approved.
		workOrderID = -1;
		workOrderNumber = null;
		wearerName = null;
		productCode = null;
		sizeCode = null;
		quantityOrdered = 0;
		consultantID = -1;
		approved = false;
	}

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public long getConsultantID() {
		return consultantID;
	}

	public void setConsultantID(long consultantID) {
		this.consultantID = consultantID;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}
}
