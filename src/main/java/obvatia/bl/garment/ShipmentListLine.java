/*
 * Holds one line of a shipment list: transport unit, product, size, finishing method, shipped and
 * received quantities, and a delivery note flag. It points back to its ShipmentList. That link and
 * the list's own line list are set separately, and nothing here keeps them in step. Both
 * constructors reset all fields, leaving null references, zero quantities and a false flag.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a shipment list: per transport unit the product, size and finishing method shipped,
 * the quantities shipped and received, and whether its delivery note is generated.
 */
public class ShipmentListLine extends PersistentObject implements IPOChild {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the owning list. Null until set, and setting it does not add this line to
	 * that list's lines.
	 */
	private ShipmentList shipmentList;

	/**
	 * An int with no range check; zero after construction.
	 */
	private int transportUnitNumber;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Shipped and received are separate counts. Receiving 8 of 10 shipped leaves 10 here and 8 in
	 * quantityReceived, and no difference is stored.
	 */
	private int quantityShipped;

	private int quantityReceived;

	/**
	 * Stored as given; no quantity or status changes with it.
	 */
	private boolean deliveryNoteGenerated;

	public ShipmentListLine() {
		this(-1L);
	}

	public ShipmentListLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		shipmentList = null;
		transportUnitNumber = 0;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantityShipped = 0;
		quantityReceived = 0;
		deliveryNoteGenerated = false;
	}

	public ShipmentList getShipmentList() {
		return shipmentList;
	}

	/**
	 * Only stores the reference; the list's getShipmentListLines is not updated.
	 */
	public void setShipmentList(ShipmentList shipmentList) {
		this.shipmentList = shipmentList;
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

	public boolean isDeliveryNoteGenerated() {
		return deliveryNoteGenerated;
	}

	public void setDeliveryNoteGenerated(boolean deliveryNoteGenerated) {
		this.deliveryNoteGenerated = deliveryNoteGenerated;
	}
}
