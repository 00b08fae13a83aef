/*
 * Holds one VAT rate's figures for an invoice: the percentage, overAmount, the VAT amount, a
 * rounding amount and the VAT amount in HUF, each a double set on its own.
 */
package obvatia.dto.ws.taxhu;

import java.io.Serializable;

/**
 * The amounts of an invoice for one VAT rate, as they are reported to the tax authority.
 */
public class DTOInvoiceVATSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here derives vatAmount or vatAmountHUF from this percentage, so the five values are
	 * only as consistent as the caller makes them.
	 */
	private double vatPercentage;

	private double overAmount;

	private double vatAmount;

	private double roundingAmount;

	private double vatAmountHUF;

	public double getVatPercentage() {
		return vatPercentage;
	}

	public void setVatPercentage(double vatPercentage) {
		this.vatPercentage = vatPercentage;
	}

	public double getOverAmount() {
		return overAmount;
	}

	public void setOverAmount(double overAmount) {
		this.overAmount = overAmount;
	}

	public double getVatAmount() {
		return vatAmount;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public double getRoundingAmount() {
		return roundingAmount;
	}

	public void setRoundingAmount(double roundingAmount) {
		this.roundingAmount = roundingAmount;
	}

	public double getVatAmountHUF() {
		return vatAmountHUF;
	}

	public void setVatAmountHUF(double vatAmountHUF) {
		this.vatAmountHUF = vatAmountHUF;
	}
}
