package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A line of a shipment list of mats (SHIPMENTLISTMATLINE): the number of containers of a type that
 * are shipped and received; type tells whether they are shipped full or empty.
 */
public class ShipmentListMatLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The list that holds this line; null on a new line.
	 */
	private ShipmentListMat shipmentListMat;

	/**
	 * Tells whether the containers are shipped full or empty; a new line starts at 0, and the
	 * codes are not defined here.
	 */
	private int type;

	private ContainerType containerType;

	private int quantityShipped;

	/**
	 * Counted apart from quantityShipped, so the two may differ; both start at 0.
	 */
	private int quantityReceived;

	public ShipmentListMatLine() {
		this(-1L);
	}

	public ShipmentListMatLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		shipmentListMat = null;
		type = 0;
		containerType = null;
		quantityShipped = 0;
		quantityReceived = 0;
	}

	public ShipmentListMat getShipmentListMat() {
		return shipmentListMat;
	}

	public void setShipmentListMat(ShipmentListMat shipmentListMat) {
		this.shipmentListMat = shipmentListMat;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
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
}
