/*
 * Wraps one unique item, fixed at construction, with the values worked out for returning it:
 * reason code, age in weeks, product list line, residual value scheme, residual percentage and
 * residual value. Only the item has no setter. The other fields are filled by callers one by one
 * and stay null or 0 until then.
 */
package obvatia.dto.scan;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.scan.UniqueItem;

import java.io.Serializable;

/**
 * A unique item returned to stock with the values it is handled with: its reason code, age,
 * product list line, residual value scheme and the part of its value left.
 */
public class DTOUniqueItemReturnToStock implements Serializable {

	/**
	 * Java serialization of this object also writes the referenced UniqueItem, ReasonCode,
	 * ProductListPerCustomer and ResidualValueScheme, and it succeeds only if each of them is
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the constructor and never reassigned here, though the field is not final. A null
	 * passed in is kept as it is.
	 */
	private UniqueItem uniqueItem;

	private ReasonCode reasonCode;

	/**
	 * No range check: a negative age is stored as given.
	 */
	private int ageInWeeks;

	private ProductListPerCustomer productListPerCustomer;

	private ResidualValueScheme residualValueScheme;

	/**
	 * Stored separately from residualValue: setting one never updates the other, so the two can
	 * disagree if a caller sets only one of them.
	 */
	private double residualValuePercentage;

	private double residualValue;

	/**
	 * Leaves every other field at its default: null for the objects, and 0 for ageInWeeks and both
	 * doubles.
	 */
	public DTOUniqueItemReturnToStock(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getAgeInWeeks() {
		return ageInWeeks;
	}

	public void setAgeInWeeks(int ageInWeeks) {
		this.ageInWeeks = ageInWeeks;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	public double getResidualValuePercentage() {
		return residualValuePercentage;
	}

	public void setResidualValuePercentage(double residualValuePercentage) {
		this.residualValuePercentage = residualValuePercentage;
	}

	public double getResidualValue() {
		return residualValue;
	}

	public void setResidualValue(double residualValue) {
		this.residualValue = residualValue;
	}
}
