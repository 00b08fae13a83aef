/*
 * Ties an invoice appendix type to the ID of the report that prints it and to a module name, as a
 * persistent record with plain accessors.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The report that prints an invoice appendix type and the module that has to be licensed for it.
 */
public class InvoiceAppendixDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int invoiceAppendixType;

	private long reportID;

	private String module;

	public InvoiceAppendixDefinition() {
		super();
		fillDefaultValues();
	}

	public InvoiceAppendixDefinition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceAppendixType = 0;
		// The report ID starts at -1, not 0, so a fresh definition carries no usable report ID
		// until setReportID is called.
		reportID = -1;
		module = null;
	}

	public int getInvoiceAppendixType() {
		return invoiceAppendixType;
	}

	public void setInvoiceAppendixType(int invoiceAppendixType) {
		this.invoiceAppendixType = invoiceAppendixType;
	}

	public long getReportID() {
		return reportID;
	}

	public void setReportID(long reportID) {
		this.reportID = reportID;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
