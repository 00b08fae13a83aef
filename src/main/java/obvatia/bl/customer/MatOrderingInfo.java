package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * How a mat product is ordered from its maker (row of MATORDERINGINFO, a child of the product):
 * the article code at the maker, whether the mat carries a customer logo, and whether the
 * information is in use.
 */
public class MatOrderingInfo extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long productID;
	private String supplierArticleCode;
	private boolean logoMat;
	private boolean active;

	public MatOrderingInfo() {
		// Passes -1 as ID and then takes the defaults through the other constructor.
		this(-1L);
	}

	public MatOrderingInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productID = -1;
		supplierArticleCode = null;
		logoMat = false;
		// New ordering info is in use and not a logo mat. productID stays -1 until the product is
		// set.
		active = true;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public String getSupplierArticleCode() {
		return supplierArticleCode;
	}

	public void setSupplierArticleCode(String supplierArticleCode) {
		this.supplierArticleCode = supplierArticleCode;
	}

	public boolean isLogoMat() {
		return logoMat;
	}

	public void setLogoMat(boolean logoMat) {
		this.logoMat = logoMat;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		// Shows only the product ID, so it reads -1 for info not yet tied to a product.
		return "mat ordering info of product " + productID;
	}
}
