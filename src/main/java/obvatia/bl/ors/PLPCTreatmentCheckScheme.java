/*
 * Links one product-list-per-customer record to one treatment check scheme and holds nothing else.
 * Both constructors reset the two references through fillDefaultValues, so a new instance has both
 * null until the setters are called.
 */
package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;

/**
 * The treatment check scheme used for a product of the product list of a customer.
 */
public class PLPCTreatmentCheckScheme extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	private TreatmentCheckScheme treatmentCheckScheme;

	public PLPCTreatmentCheckScheme() {
		super();
		fillDefaultValues();
	}

	public PLPCTreatmentCheckScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this after the superclass constructor, so any field added to the
	 * class must also be reset here to get a defined starting value.
	 */
	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		treatmentCheckScheme = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public TreatmentCheckScheme getTreatmentCheckScheme() {
		return treatmentCheckScheme;
	}

	public void setTreatmentCheckScheme(TreatmentCheckScheme treatmentCheckScheme) {
		this.treatmentCheckScheme = treatmentCheckScheme;
	}
}
