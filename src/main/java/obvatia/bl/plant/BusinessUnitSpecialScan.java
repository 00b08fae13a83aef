/*
 * Ties a special scan to a business unit and to the product it books, as one persistent row whose
 * no-argument constructor uses ID -1. Both constructors call fillDefaultValues, which leaves all
 * three links null until the setters fill them. No link is checked against another.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.scan.SpecialScan;

/**
 * A special scan that a business unit uses, with the product it books.
 */
public class BusinessUnitSpecialScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private SpecialScan specialScan;
	/**
	 * Null until set, so code that calls getProduct has to allow for a missing product.
	 */
	private Product product;

	public BusinessUnitSpecialScan() {
		this(-1L);
	}

	public BusinessUnitSpecialScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		specialScan = null;
		product = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public SpecialScan getSpecialScan() {
		return specialScan;
	}

	public void setSpecialScan(SpecialScan specialScan) {
		this.specialScan = specialScan;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
