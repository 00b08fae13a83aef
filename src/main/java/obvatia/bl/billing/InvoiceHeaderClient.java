package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Client;

/**
 * The client (resident) whose charges an invoice header bills; the ID is that of the invoice
 * header.
 */
public class InvoiceHeaderClient extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The header's ID links the two, so this field holds only the client.
	 */
	private Client client;

	public InvoiceHeaderClient() {
		super();
		fillDefaultValues();
	}

	public InvoiceHeaderClient(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// No client is assumed. The shared ID alone does not name one.
		client = null;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}
}
