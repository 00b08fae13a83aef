package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;

/**
 * A label printer linked to a workstation, with the priority in which the workstation uses it; the
 * ID is that of the label printer.
 */
public class WorkstationPrinter extends LabelPrinter implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	/**
	 * A short, 0 until set.
	 */
	private short priority;

	public WorkstationPrinter() {
		// Unlike the other classes here, this constructor does not call fillDefaultValues itself.
		super();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the label printer's own fields first, then this class's fields.
		super.fillDefaultValues();
		workstation = null;
		priority = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public short getPriority() {
		return priority;
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}

	/**
	 * Takes over whether the label printer is active.
	 */
	public void setActive(boolean active) {
		// setActive(x) does exactly what setActiveLabelPrinter(x) does.
		setActiveLabelPrinter(active);
	}
}
