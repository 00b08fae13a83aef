/*
 * Links one Container to one ShipmentListMatLine and records, with the received flag, whether that
 * container arrived; both links start null and the flag false until the setters are called.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A container shipped on a line of a shipment list of mats (SHIPMENTLISTMATLINEDETAIL) and whether
 * it was received.
 */
public class ShipmentListMatLineDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ShipmentListMatLine shipmentListMatLine;

	private Container container;

	private boolean received;

	public ShipmentListMatLineDetail() {
		this(-1L);
	}

	/**
	 * Both constructors end in fillDefaultValues, including the no-argument one with ID -1, so the
	 * fields hold their defaults before any setter runs.
	 */
	public ShipmentListMatLineDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		shipmentListMatLine = null;
		container = null;
		received = false;
	}

	public ShipmentListMatLine getShipmentListMatLine() {
		return shipmentListMatLine;
	}

	public void setShipmentListMatLine(ShipmentListMatLine shipmentListMatLine) {
		this.shipmentListMatLine = shipmentListMatLine;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	/**
	 * Uses -1 for a missing container or line, so it works on a partly filled detail without a
	 * NullPointerException; e.g. a detail with only container 12 set gives "container 12 of
	 * shipment list line -1".
	 */
	@Override
	public String toString() {
		return "container " + (container != null ? container.getID() : -1) + " of shipment list line " + (shipmentListMatLine != null ? shipmentListMatLine.getID() : -1);
	}
}
