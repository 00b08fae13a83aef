/*
 * Ties a product conversion to the wearer employment and the wearer inventory line it phases out,
 * with each record naming one inventory line. All three references start null through
 * fillDefaultValues, which both constructors call, and are filled only by the setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConversion;

/**
 * A wearer inventory line of a wearer employment that a product conversion phases out.
 */
public class PhaseOutWearerInventory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductConversion productConversion;

	private WearerEmployment wearerEmployment;

	/**
	 * Stored alongside its wearer employment. This class does not check that the inventory line
	 * belongs to that employment.
	 */
	private WearerInventory wearerInventory;

	public PhaseOutWearerInventory() {
		super();
		fillDefaultValues();
	}

	public PhaseOutWearerInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversion = null;
		wearerEmployment = null;
		wearerInventory = null;
	}

	public ProductConversion getProductConversion() {
		return productConversion;
	}

	public void setProductConversion(ProductConversion productConversion) {
		this.productConversion = productConversion;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}
}
