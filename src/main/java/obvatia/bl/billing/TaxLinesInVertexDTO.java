package obvatia.bl.billing;

import java.io.Serializable;

/**
 * The data of one taxable line of an invoice that the Vertex tax service taxes: the invoice line,
 * its product (or line type) code and tax class, the quantity and amount, and the tax area of the
 * address it is delivered to.
 */
public class TaxLinesInVertexDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent to Vertex as the line item ID and read back from its answer, so each returned tax finds
	 * its invoice line.
	 */
	private long invoiceLineID;

	private String productCode;

	private String productClass;

	private double quantity;

	private double amount;

	/**
	 * Trimmed and parsed as a whole number when sent, so other text fails the quotation; null
	 * sends the line without a destination.
	 */
	private String taxAreaID;

	public long getInvoiceLineID() {
		return invoiceLineID;
	}

	public void setInvoiceLineID(long invoiceLineID) {
		this.invoiceLineID = invoiceLineID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductClass() {
		return productClass;
	}

	public void setProductClass(String productClass) {
		this.productClass = productClass;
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

	public String getTaxAreaID() {
		return taxAreaID;
	}

	public void setTaxAreaID(String taxAreaID) {
		this.taxAreaID = taxAreaID;
	}
}
