package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.List;

/**
 * An inventory category of a customer (row of INVENTORYCATEGORY): a code and description, the
 * invoicing option it is used for and its products. usedForOptionSelected tells, indexed by
 * option, which options the other categories of the customer use already.
 */
public class InventoryCategory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Public and null until something fills it. It is indexed by invoicing option, so it must be
	 * long enough for every useForInvoicing value that is read against it.
	 */
	public Boolean[] usedForOptionSelected;

	private Customer customer;

	private String categoryCode;

	private String description;

	private int useForInvoicing;

	private List<InventoryCategoryProduct> allProducts;

	public InventoryCategory() {
		// Delegates with ID -1, so both constructors go through fillDefaultValues the same way.
		this(-1L);
	}

	public InventoryCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		usedForOptionSelected = null;
		customer = null;
		categoryCode = null;
		description = null;
		useForInvoicing = 0;
		// Stays null until set, never an empty list by default, so check for null before
		// iterating.
		allProducts = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getUseForInvoicing() {
		return useForInvoicing;
	}

	public void setUseForInvoicing(int useForInvoicing) {
		this.useForInvoicing = useForInvoicing;
	}

	public List<InventoryCategoryProduct> getAllProducts() {
		return allProducts;
	}

	public void setAllProducts(List<InventoryCategoryProduct> allProducts) {
		this.allProducts = allProducts;
	}
}
