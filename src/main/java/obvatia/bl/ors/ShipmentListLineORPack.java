/*
 * Pairs one shipped unique item with the shipment list line it went out on. The class only stores
 * the two references, which start null through fillDefaultValues in both constructors.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ShipmentListLineOR;
import obvatia.bl.scan.UniqueItem;

/**
 * An OR pack (unique item) shipped on a line of a shipment list of OR products.
 */
public class ShipmentListLineORPack extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ShipmentListLineOR shipmentListLineOR;

	private UniqueItem uniqueItem;

	public ShipmentListLineORPack() {
		super();
		fillDefaultValues();
	}

	public ShipmentListLineORPack(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * This is the single place where the two references are reset, since both constructors call it
	 * after the superclass constructor.
	 */
	@Override
	public void fillDefaultValues() {
		shipmentListLineOR = null;
		uniqueItem = null;
	}

	public ShipmentListLineOR getShipmentListLineOR() {
		return shipmentListLineOR;
	}

	public void setShipmentListLineOR(ShipmentListLineOR shipmentListLineOR) {
		this.shipmentListLineOR = shipmentListLineOR;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}
}
