/*
 * Pairs a sort position with a container and a ready-for-shipment flag, each stored by its setter
 * without checks. Both constructors end in fillDefaultValues, so a new object has no position or
 * container and readyForShipment is false. The flag changes only through setReadyForShipment, not
 * when either link is set.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A carry unit placed on a sort position, and whether it is ready for shipment.
 */
public class MatSortPositionContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private MatSortPosition matSortPosition;

	private Container container;

	private boolean readyForShipment;

	public MatSortPositionContents() {
		this(-1L);
	}

	public MatSortPositionContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		matSortPosition = null;
		container = null;
		readyForShipment = false;
	}

	public MatSortPosition getMatSortPosition() {
		return matSortPosition;
	}

	public void setMatSortPosition(MatSortPosition matSortPosition) {
		this.matSortPosition = matSortPosition;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public boolean isReadyForShipment() {
		return readyForShipment;
	}

	public void setReadyForShipment(boolean readyForShipment) {
		this.readyForShipment = readyForShipment;
	}
}
