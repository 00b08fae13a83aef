/*
 * A data record for one special charge on a client delivery note, tied to the note by ID, holding
 * the charge, an optional product, the quantity, the price and the invoice line. fillDefaultValues
 * clears all six fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.product.Product;

/**
 * A special charge on a client delivery note, for a product where it belongs to one, with its
 * quantity, price and the invoice line that invoiced it.
 */
public class ClientDeliveryNoteSpecCharge extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning delivery note, held by ID; -1 until set.
	 */
	private long clientDeliveryNoteID;
	private SpecialCharge specialCharge;
	/**
	 * May stay null when the charge is not for a particular product.
	 */
	private Product product;
	private int quantity;
	/**
	 * Stored as a double and 0 by default; no total is computed here from quantity and price.
	 */
	private double price;
	/**
	 * Null until the charge has been linked to an invoice line.
	 */
	private InvoiceLine invoiceLine;

	public ClientDeliveryNoteSpecCharge() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNoteSpecCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientDeliveryNoteID = -1;
		specialCharge = null;
		product = null;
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

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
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
