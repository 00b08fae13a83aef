package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.PackContents;
import obvatia.bl.scan.UniqueORPack;

/**
 * A content line of an assembled OR pack: the pack content line of the product it fills, the quantity
 * put in and the lot number of the material.
 */
public class UniqueORPackContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private UniqueORPack uniqueORPack;

	private PackContents packContents;

	/**
	 * Quantity put into the pack for this content line. It is 0 for a new line, and the setter
	 * takes any int.
	 */
	private int quantity;

	/**
	 * Lot number of the material, null until set.
	 */
	private String lotNumber;

	public UniqueORPackContents() {
		super();
		fillDefaultValues();
	}

	public UniqueORPackContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueORPack = null;
		packContents = null;
		quantity = 0;
		lotNumber = null;
	}

	public UniqueORPack getUniqueORPack() {
		return uniqueORPack;
	}

	public void setUniqueORPack(UniqueORPack uniqueORPack) {
		this.uniqueORPack = uniqueORPack;
	}

	public PackContents getPackContents() {
		return packContents;
	}

	public void setPackContents(PackContents packContents) {
		this.packContents = packContents;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
}
