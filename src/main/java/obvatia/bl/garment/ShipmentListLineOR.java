/*
 * Holds one line of an operating room shipment list: transport unit, product, size, finishing
 * method, a sterile value and shipped and received quantities. It links back to a ShipmentListOR,
 * not to a ShipmentList, so the two kinds of line cannot be mixed. Besides getters and setters it
 * has a toString that prints the IDs of its references. Both constructors reset all fields first.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of an operating room shipment list: per transport unit the product, size and finishing
 * method, whether it is sterile, and the quantities shipped and received.
 */
public class ShipmentListLineOR extends PersistentObject implements IPOChild {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the owning list. It is set apart from that list's line list and not kept
	 * in step with it.
	 */
	private ShipmentListOR shipmentListOR;

	private int transportUnitNumber;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * An int, not a boolean, so any value can be stored; it is zero after construction.
	 */
	private int sterile;

	/**
	 * Shipped and received are separate counts with no check between them.
	 */
	private int quantityShipped;

	private int quantityReceived;

	public ShipmentListLineOR() {
		this(-1L);
	}

	public ShipmentListLineOR(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		shipmentListOR = null;
		transportUnitNumber = 0;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		sterile = 0;
		quantityShipped = 0;
		quantityReceived = 0;
	}

	public ShipmentListOR getShipmentListOR() {
		return shipmentListOR;
	}

	public void setShipmentListOR(ShipmentListOR shipmentListOR) {
		this.shipmentListOR = shipmentListOR;
	}

	public int getTransportUnitNumber() {
		return transportUnitNumber;
	}

	public void setTransportUnitNumber(int transportUnitNumber) {
		this.transportUnitNumber = transportUnitNumber;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getSterile() {
		return sterile;
	}

	public void setSterile(int sterile) {
		this.sterile = sterile;
	}

	public int getQuantityShipped() {
		return quantityShipped;
	}

	public void setQuantityShipped(int quantityShipped) {
		this.quantityShipped = quantityShipped;
	}

	public int getQuantityReceived() {
		return quantityReceived;
	}

	public void setQuantityReceived(int quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	@Override
	public String toString() {
		return "ShipmentListLineOR " + getID() + " (shipment list " + (shipmentListOR != null ? shipmentListOR.getID() : -1) + ", transport unit "
				+ transportUnitNumber + ", product " + (product != null ? product.getID() : -1) + ", size " + (sizeDefinition != null ? sizeDefinition.getID() : -1)
				+ ", finishing method " + (finishingMethod != null ? finishingMethod.getID() : -1) + ")";
	}
}
