/*
 * A data record for one line of a client delivery note, holding the product, size, finishing
 * method, quantity, price and invoice line. The line is tied to its note only through
 * clientDeliveryNoteID, and fillDefaultValues resets all seven fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a client delivery note: the quantity of a product, size and finishing method, its price
 * and the invoice line that invoiced it.
 */
public class ClientDeliveryNoteLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * ID of the owning delivery note; -1 until set. ClientDeliveryNote itself holds its linked
	 * records as objects instead.
	 */
	private long clientDeliveryNoteID;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * An int count that defaults to 0; no range is checked, so a negative quantity is stored as
	 * given.
	 */
	private int quantity;
	/**
	 * This class does not fix whether this is a unit price or a line total; it is stored as given
	 * and is 0 by default.
	 */
	private double price;
	private InvoiceLine invoiceLine;

	public ClientDeliveryNoteLine() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNoteLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientDeliveryNoteID = -1;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantity = 0;
		price = 0;
		invoiceLine = null;
	}

	public long getClientDeliveryNoteID() {
		return clientDeliveryNoteID;
	}

	public void setClientDeliveryNoteID(long clientDeliveryNoteID) {
		this.clientDeliveryNoteID = clientDeliveryNoteID;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public InvoiceLine getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLine invoiceLine) {
		this.invoiceLine = invoiceLine;
	}
}
