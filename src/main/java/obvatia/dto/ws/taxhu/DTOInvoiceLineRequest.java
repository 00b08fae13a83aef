/*
 * Carries one invoice line for reporting: its line number and original line number, description,
 * billed quantity, price, amount, registration unit and tax rate. The amount is a field of its own
 * and is not computed here from quantity and price.
 */
package obvatia.dto.ws.taxhu;

import java.io.Serializable;

/**
 * A line of an invoice as it is reported to the tax authority.
 */
public class DTOInvoiceLineRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private long lineNumber;

	/**
	 * Stays 0 unless set, and the bean does not check it against lineNumber.
	 */
	private long originalLineNumber;

	private String description;

	/**
	 * Quantity, price and amount are independent doubles; a billed quantity of 2 at a price of
	 * 10.5 does not force an amount of 21.0, because nothing ties the three together.
	 */
	private double billedQty;

	private double price;

	private double amount;

	private String registrationUnit;

	private double taxRate;

	public long getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}

	public long getOriginalLineNumber() {
		return originalLineNumber;
	}

	public void setOriginalLineNumber(long originalLineNumber) {
		this.originalLineNumber = originalLineNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getBilledQty() {
		return billedQty;
	}

	public void setBilledQty(double billedQty) {
		this.billedQty = billedQty;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRegistrationUnit() {
		return registrationUnit;
	}

	public void setRegistrationUnit(String registrationUnit) {
		this.registrationUnit = registrationUnit;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}
}
