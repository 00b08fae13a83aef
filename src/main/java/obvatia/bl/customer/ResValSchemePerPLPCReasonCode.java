/*
 * Ties one customer product list line and one reason code to the residual value scheme for that
 * pair, as three object references that both constructors set to null through fillDefaultValues.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * The residual value scheme that applies to a customer product list line when garments of it
 * leave circulation with a reason code.
 */
public class ResValSchemePerPLPCReasonCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;
	private ReasonCode reasonCode;
	private ResidualValueScheme residualValueScheme;

	public ResValSchemePerPLPCReasonCode() {
		this(-1L);
	}

	public ResValSchemePerPLPCReasonCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the three references but not the ID passed to the superclass; nothing here checks
	 * that any of them is set before the object is used.
	 */
	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		reasonCode = null;
		residualValueScheme = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	/**
	 * Any scheme, or null, is accepted; no check ties it to the line or the reason code.
	 */
	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}
}
