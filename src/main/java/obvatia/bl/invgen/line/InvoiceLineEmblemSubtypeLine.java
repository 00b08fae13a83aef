/*
 * Holds the data for one emblem subtype invoice line: billed quantity, amount, price, label code
 * and description, plus three lists of cost center reports, cost center invoice lines and
 * activities per process business unit. The lists start empty, and the getters return the stored
 * lists themselves, so callers fill them in place.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceLineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This entity groups objects needed for making an emblem invoice line for the new emblem subtype concept
 */
public class InvoiceLineEmblemSubtypeLine
{
	/**
	 * The only constructor sets all three numbers, so these zero defaults are always overwritten.
	 */
	private double billQty = 0;
	private double amount = 0;
	private double price = 0;
	private String labelCode;
	private String description;
	/**
	 * The lists never start as null; they become null only if a setter is given null.
	 */
	private List<CostCenterReport> costCenterReportLines = new ArrayList<CostCenterReport>();
	private List<CostCenterInvoiceLine> costCenterInvoiceLines = new ArrayList<CostCenterInvoiceLine>();
	private List<InvoiceLineActivity> invoiceLineActivitiesPerProcBU = new ArrayList<InvoiceLineActivity>();
	
	/**
	 * The lists are not constructor arguments; they start empty and are filled through the getters
	 * or replaced through the setters.
	 */
	public InvoiceLineEmblemSubtypeLine(double billQty, double amount, double price, String labelCode, String description)
	{
		this.billQty = billQty;
		this.amount = amount;
		this.price = price;
		this.labelCode = labelCode;
		this.description = description;
	}
	
	public double getBillQty() {
		return billQty;
	}
	
	public void setBillQty(double billQty) {
		this.billQty = billQty;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public double getPrice() {
		return price;
	}
	
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this object.
	 */
	public List<CostCenterReport> getCostCenterReportLines() {
		return costCenterReportLines;
	}

	/**
	 * Replaces the list reference; lists already obtained from the getter are no longer linked to
	 * this object.
	 */
	public void setCostCenterReportLines(List<CostCenterReport> costCenterReportLines) {
		this.costCenterReportLines = costCenterReportLines;
	}

	public List<CostCenterInvoiceLine> getCostCenterInvoiceLines() {
		return costCenterInvoiceLines;
	}

	public void setCostCenterInvoiceLines(List<CostCenterInvoiceLine> costCenterInvoiceLines) {
		this.costCenterInvoiceLines = costCenterInvoiceLines;
	}

	public List<InvoiceLineActivity> getInvoiceLineActivitiesPerProcBU() {
		return invoiceLineActivitiesPerProcBU;
	}

	public void setInvoiceLineActivitiesPerProcBU(List<InvoiceLineActivity> invoiceLineActivitiesPerProcBU) {
		this.invoiceLineActivitiesPerProcBU = invoiceLineActivitiesPerProcBU;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString()
	{
		// The three lists are left out of the text.
		return "labelCode = " + labelCode + "; billQty = " + billQty + "; price = " + price + "; amount = " + amount + "; description = " + description; 
	}
}
