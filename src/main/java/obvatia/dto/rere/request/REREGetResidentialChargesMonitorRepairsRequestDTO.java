package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request for the repairs of the residential charges monitor.
 */
public class REREGetResidentialChargesMonitorRepairsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are 0 when never set; nothing here marks an unset customer or date differently.
	 */
	private long customerId;

	private long invoicedDate;

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getInvoicedDate() {
		return invoicedDate;
	}

	public void setInvoicedDate(long invoicedDate) {
		this.invoicedDate = invoicedDate;
	}
}
