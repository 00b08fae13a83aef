package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The place of a product sort group in the sorting order of a plant. The record is keyed by the
 * group and the plant; its ID is that of the group.
 */
public class ProductSortGroupPerPlant extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductSortGroup productSortGroup;

	private Plant plant;

	/**
	 * Position of the group in this plant's sorting order, 0 until set.
	 */
	private int sequenceNumber;

	public ProductSortGroupPerPlant() {
		this(-1L);
	}

	public ProductSortGroupPerPlant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The group with the ID productSortGroupID in the plant with the ID plantID.
	 */
	public ProductSortGroupPerPlant(long productSortGroupID, long plantID) {
		// The record takes the group's ID as its own. this(...) runs fillDefaultValues first, so
		// the two references set after it are not cleared again. The new group carries only its ID
		// and default values.
		this(productSortGroupID);
		productSortGroup = new ProductSortGroup(productSortGroupID);
		plant = new Plant(plantID);
	}

	@Override
	public void fillDefaultValues() {
		productSortGroup = null;
		plant = null;
		sequenceNumber = 0;
	}

	public ProductSortGroup getProductSortGroup() {
		return productSortGroup;
	}

	public void setProductSortGroup(ProductSortGroup productSortGroup) {
		this.productSortGroup = productSortGroup;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
