package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Client;

/**
 * The share of one client in an invoice line: the quantity (such as the weighed soil) and the
 * amount of the client.
 */
public class InvoiceLineClient extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Client client;

	/**
	 * This client's share only. Nothing here checks that the shares add up to the line's quantity
	 * or amount.
	 */
	private double quantity;

	private double amount;

	public InvoiceLineClient() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineClient(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A reset leaves no client. A credit copy of the line drops these shares rather than
		// negating them.
		client = null;
		quantity = 0;
		amount = 0;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
