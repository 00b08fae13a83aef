package obvatia.bl.invgen.cust;

import obvatia.bl.invgen.InvoiceParametersForClientDTO;
import obvatia.bl.pwb.ClientDeliveryNote;

/**
 * The invoice of one client (a resident) of a customer with residential laundry: its parameters,
 * the latest client delivery note invoiced, and the temporary IDs that link its lines to the
 * client delivery notes before the lines are saved.
 */
public class ClientInvoiceGenerator {

	private final InvoiceParametersForClientDTO invoiceParametersForClientDTO;
	private ClientDeliveryNote latestClientDeliveryNote;
	/**
	 * Starts at 0 and is only ever decremented, so the temporary IDs handed out are -1, -2, -3 and
	 * so on, never 0.
	 */
	private long crtTemporarDummyID;

	public ClientInvoiceGenerator(InvoiceParametersForClientDTO invoiceParametersForClientDTO) {
		this.invoiceParametersForClientDTO = invoiceParametersForClientDTO;
	}

	public InvoiceParametersForClientDTO getInvoiceParametersForClientDTO() {
		return invoiceParametersForClientDTO;
	}

	public ClientDeliveryNote getLatestClientDeliveryNote() {
		return latestClientDeliveryNote;
	}

	public void setLatestClientDeliveryNote(ClientDeliveryNote latestClientDeliveryNote) {
		this.latestClientDeliveryNote = latestClientDeliveryNote;
	}

	/**
	 * The next temporary (negative) ID of a line of the client.
	 */
	public long incrementCrtTemporarDummyID() {
		// Pre-decrement: the first call returns -1, not 0.
		return --crtTemporarDummyID;
	}
}
