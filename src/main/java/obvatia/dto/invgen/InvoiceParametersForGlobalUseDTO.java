/*
 * Holds the settings shared by an invoice generation run: the invoice date, the calling dialog
 * code, a progress callback and a sales order flag. It also serves as the base class that
 * InvoiceParametersForPeriodicalInvoiceDTO extends with its own switches.
 */
package obvatia.dto.invgen;

import java.io.Serializable;
import java.sql.Date;

import obvatia.callback.CallbackObject;

/**
 * The parameters every invoice generation run shares: invoice date, calling dialog and progress
 * callback.
 */
public class InvoiceParametersForGlobalUseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date invoiceDate;

	private String dialogcode;

	/**
	 * Not transient, so writing this object also serializes the callback, which must then be
	 * Serializable itself.
	 */
	private CallbackObject callbackobject;

	private boolean forSalesOrder;

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getDialogcode() {
		return dialogcode;
	}

	public void setDialogcode(String dialogcode) {
		this.dialogcode = dialogcode;
	}

	public CallbackObject getCallbackobject() {
		return callbackobject;
	}

	public void setCallbackobject(CallbackObject callbackobject) {
		this.callbackobject = callbackobject;
	}

	public boolean isForSalesOrder() {
		return forSalesOrder;
	}

	public void setForSalesOrder(boolean forSalesOrder) {
		this.forSalesOrder = forSalesOrder;
	}
}
