package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The overuse of a product at a distribution point found on one date: the quantity used beyond
 * what the customer is entitled to, charged on an invoice (row of OVERUSEHISTORY). Status
 * {@link #STATUS_TO_INVOICE} until an invoice takes the line, then {@link #STATUS_INVOICED} with
 * the invoice header.
 */
public class OveruseHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public static final int STATUS_TO_INVOICE = 0;

	public static final int STATUS_INVOICED = 1;

	private long productListPerDistributionPointID;
	private Date createDate;
	private double quantity;
	private int status;
	private long invoiceHeaderID;

	/**
	 * Starts with ID -1, the same value used below for a reference that is not set.
	 */
	public OveruseHistory() {
		this(-1L);
	}

	public OveruseHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerDistributionPointID = -1;
		createDate = null;
		quantity = 0;
		status = STATUS_TO_INVOICE;
		// Stays -1 while the status is STATUS_TO_INVOICE. setStatus and setInvoiceHeaderID are
		// independent, so callers change both together.
		invoiceHeaderID = -1;
	}

	public long getProductListPerDistributionPointID() {
		return productListPerDistributionPointID;
	}

	public void setProductListPerDistributionPointID(long productListPerDistributionPointID) {
		this.productListPerDistributionPointID = productListPerDistributionPointID;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
