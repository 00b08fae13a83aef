/*
 * Holds one line of a stock transfer: a back reference to its header, the product, size and
 * quality grade, ownership by a customer, the stock room, the purchase order or work order line it
 * serves, and five quantity counters. Both constructors run fillDefaultValues, which leaves all
 * references null, both flags false and every quantity 0. The class only stores values. It does
 * not keep the counters consistent with each other or the line with its header, so code that books
 * receipts has to set them together.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

/**
 * A line of a stock transfer: a product in a size and quality grade, of the main stock or owned by
 * a customer, with the quantities shipped, accepted, rejected, cancelled and received.
 */
public class StockTransferLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The link between a line and its header runs only this way; the header class has no field for
	 * its lines.
	 */
	private StockTransferHeader stockTransferHeader;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	private QualityGrade qualityGrade;

	/**
	 * Stored as given; this class does not tie the flag to whether any unique item records exist
	 * for the line.
	 */
	private boolean uniquelyCoded;

	private CustomerLink customerLink;

	/**
	 * Kept apart from customerLink: setting either one leaves the other as it was.
	 */
	private boolean customerOwned;

	/**
	 * A stock room per line, separate from the stock rooms on the header; the two are not compared
	 * here.
	 */
	private StockRoom stockRoom;

	private PurchaseOrderLine purchaseOrderLine;

	private WorkOrderLine workOrderLine;

	/**
	 * The five counters start at 0 and are plain longs; no setter checks that accepted, rejected,
	 * cancelled and received stay within the shipped quantity.
	 */
	private long qtyShipped;

	private long qtyAccepted;

	private long qtyRejected;

	private long qtyCancelled;

	private long qtyReceived;

	public StockTransferLine() {
		this(-1L);
	}

	public StockTransferLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockTransferHeader = null;
		productLink = null;
		sizeDefinitionLink = null;
		qualityGrade = null;
		uniquelyCoded = false;
		customerLink = null;
		customerOwned = false;
		stockRoom = null;
		purchaseOrderLine = null;
		workOrderLine = null;
		qtyShipped = 0;
		qtyAccepted = 0;
		qtyRejected = 0;
		qtyCancelled = 0;
		qtyReceived = 0;
	}

	public StockTransferHeader getStockTransferHeader() {
		return stockTransferHeader;
	}

	public void setStockTransferHeader(StockTransferHeader stockTransferHeader) {
		this.stockTransferHeader = stockTransferHeader;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public boolean isUniquelyCoded() {
		return uniquelyCoded;
	}

	public void setUniquelyCoded(boolean uniquelyCoded) {
		this.uniquelyCoded = uniquelyCoded;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public long getQtyShipped() {
		return qtyShipped;
	}

	public void setQtyShipped(long qtyShipped) {
		this.qtyShipped = qtyShipped;
	}

	public long getQtyAccepted() {
		return qtyAccepted;
	}

	public void setQtyAccepted(long qtyAccepted) {
		this.qtyAccepted = qtyAccepted;
	}

	public long getQtyRejected() {
		return qtyRejected;
	}

	public void setQtyRejected(long qtyRejected) {
		this.qtyRejected = qtyRejected;
	}

	public long getQtyCancelled() {
		return qtyCancelled;
	}

	public void setQtyCancelled(long qtyCancelled) {
		this.qtyCancelled = qtyCancelled;
	}

	public long getQtyReceived() {
		return qtyReceived;
	}

	public void setQtyReceived(long qtyReceived) {
		this.qtyReceived = qtyReceived;
	}
}
