/*
 * Holds one per-size row under a standard location per product: a back link to that parent, a size
 * and its own truck load. Its toString prints IDs only, so it works on partly filled rows.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.SizeDefinition;

/**
 * A size of a standard location per product that is defined per size, with its standard truck
 * load.
 */
public class StandardLocationPerSize extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back link, assigned directly; setting it does not add this row to the parent's list of
	 * per-size rows.
	 */
	private StandardLocationPerProduct standardLocationPerProduct;

	private SizeDefinition sizeDefinition;

	private int standardTruckLoad;

	public StandardLocationPerSize() {
		this(-1L);
	}

	public StandardLocationPerSize(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardLocationPerProduct = null;
		sizeDefinition = null;
		standardTruckLoad = 0;
	}

	public StandardLocationPerProduct getStandardLocationPerProduct() {
		return standardLocationPerProduct;
	}

	public void setStandardLocationPerProduct(StandardLocationPerProduct standardLocationPerProduct) {
		this.standardLocationPerProduct = standardLocationPerProduct;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public int getStandardTruckLoad() {
		return standardTruckLoad;
	}

	public void setStandardTruckLoad(int standardTruckLoad) {
		this.standardTruckLoad = standardTruckLoad;
	}

	@Override
	public String toString() {
		// Prints the parent and size by ID and uses -1 for a missing one, so it never throws on
		// null links; for parent 12, no size and load 5 it gives "standard location per product
		// 12, size -1, standard truck load 5".
		return "standard location per product " + (standardLocationPerProduct != null ? standardLocationPerProduct.getID() : -1) + ", size "
				+ (sizeDefinition != null ? sizeDefinition.getID() : -1) + ", standard truck load " + standardTruckLoad;
	}
}
