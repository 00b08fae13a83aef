package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A product (in a size) as a supplier delivers it: the code and description of the supplier and the
 * transport cost in percent of the price that comes on top of its purchase price.
 */
public class SupplierProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Supplier supplier;

	private Product product;

	/**
	 * The size this supplier code and description are for; null until set.
	 */
	private SizeDefinition sizeDefinition;

	private String code;

	private String description;

	/**
	 * Whole percent added to the purchase price; for instance 5 on a price of 40.00 adds 2.00,
	 * making 42.00.
	 */
	private int transportCostPercentage;

	public SupplierProduct() {
		this(-1L);
	}

	public SupplierProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplier = null;
		product = null;
		sizeDefinition = null;
		code = null;
		description = null;
		transportCostPercentage = 0;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTransportCostPercentage() {
		return transportCostPercentage;
	}

	public void setTransportCostPercentage(int transportCostPercentage) {
		this.transportCostPercentage = transportCostPercentage;
	}
}
