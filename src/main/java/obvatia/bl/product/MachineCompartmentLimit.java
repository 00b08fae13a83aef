/*
 * Holds one weight band of a machine compartment and the colour string for loads in that band. The
 * compartment is referred to by its numeric ID, not by an object.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A range of load weights of a machine compartment and the color the load is signalled with in that
 * range.
 */
public class MachineCompartmentLimit extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Set to -1 by fillDefaultValues, so a limit not yet given a compartment carries -1 here.
	 */
	private long machineCompartmentID;

	/**
	 * Both bounds are plain doubles that start at 0, and the setters store them as given.
	 */
	private double weightFrom;

	private double weightTo;

	private String color;

	public MachineCompartmentLimit() {
		this(-1L);
	}

	public MachineCompartmentLimit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		machineCompartmentID = -1;
		weightFrom = 0;
		weightTo = 0;
		color = null;
	}

	public long getMachineCompartmentID() {
		return machineCompartmentID;
	}

	public void setMachineCompartmentID(long machineCompartmentID) {
		this.machineCompartmentID = machineCompartmentID;
	}

	public double getWeightFrom() {
		return weightFrom;
	}

	public void setWeightFrom(double weightFrom) {
		this.weightFrom = weightFrom;
	}

	public double getWeightTo() {
		return weightTo;
	}

	public void setWeightTo(double weightTo) {
		this.weightTo = weightTo;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
