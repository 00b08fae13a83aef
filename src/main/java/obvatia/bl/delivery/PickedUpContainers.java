/*
 * Records how many containers of one container type were picked up at one distribution point on
 * one stop, as a mutable record with links to the stop, the point and the type. Both constructors
 * end in fillDefaultValues, which clears the three links and sets the quantity to 0.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;

/**
 * The number of containers of one type picked up at a distribution point during a stop
 * (PICKEDUPCONTAINERS).
 */
public class PickedUpContainers extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Stop stop;

	private DistributionPoint distributionPoint;

	/**
	 * A plain int with no sign or range check in its setter.
	 */
	private int pickedUpQuantity;

	private ContainerType containerType;

	public PickedUpContainers() {
		this(-1L);
	}

	public PickedUpContainers(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stop = null;
		distributionPoint = null;
		pickedUpQuantity = 0;
		containerType = null;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public int getPickedUpQuantity() {
		return pickedUpQuantity;
	}

	public void setPickedUpQuantity(int pickedUpQuantity) {
		this.pickedUpQuantity = pickedUpQuantity;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}
}
