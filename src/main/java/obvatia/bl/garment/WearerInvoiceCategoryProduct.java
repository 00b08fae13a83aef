/*
 * Joins one product to one wearer invoice category as a plain bean. Both references start null,
 * because each constructor runs fillDefaultValues after passing the ID, which is -1 for the
 * no-argument form. Setting the category here does not add this entry to the category's product
 * list, nor does adding it there set the category here.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * A product that belongs to a wearer invoice category; stored with its category.
 */
public class WearerInvoiceCategoryProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WearerInvoiceCategory wearerInvoiceCategory;

	private Product product;

	public WearerInvoiceCategoryProduct() {
		this(-1L);
	}

	public WearerInvoiceCategoryProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerInvoiceCategory = null;
		product = null;
	}

	public WearerInvoiceCategory getWearerInvoiceCategory() {
		return wearerInvoiceCategory;
	}

	public void setWearerInvoiceCategory(WearerInvoiceCategory wearerInvoiceCategory) {
		this.wearerInvoiceCategory = wearerInvoiceCategory;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
