/*
 * Links one business unit to an invoice job through the job's numeric ID rather than an object
 * reference, so the job itself has to be looked up by that ID.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * An invoicing business unit whose invoices an invoice job generates.
 */
public class InvoiceJobBusinessUnit extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long invoiceJobID;

	private BusinessUnit businessUnit;

	public InvoiceJobBusinessUnit() {
		super();
		fillDefaultValues();
	}

	public InvoiceJobBusinessUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 stands for "no invoice job" until setInvoiceJobID is called.
		invoiceJobID = -1;
		businessUnit = null;
	}

	public long getInvoiceJobID() {
		return invoiceJobID;
	}

	public void setInvoiceJobID(long invoiceJobID) {
		this.invoiceJobID = invoiceJobID;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}
}
