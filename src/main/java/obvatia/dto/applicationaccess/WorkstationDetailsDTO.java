/*
 * Mutable bean that is built empty and filled through setters. The Workstation starts null and
 * both inscan flags start false, so a caller that sets only the workstation gets both flags false.
 */
package obvatia.dto.applicationaccess;

import java.io.Serializable;

import obvatia.bl.applicationaccess.Workstation;

/**
 * A workstation for its settings screen, with whether it may simulate the inscan of garments and
 * of residential items.
 */
public class WorkstationDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Held by reference, not copied, so changes made through the returned Workstation show here
	 * too. Serializing this object also writes that Workstation, which must itself be
	 * serializable.
	 */
	private Workstation workstation;

	private boolean allowSimulateInscanGarments;

	private boolean allowSimulateInscanResidential;

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public boolean isAllowSimulateInscanGarments() {
		return allowSimulateInscanGarments;
	}

	public void setAllowSimulateInscanGarments(boolean allowSimulateInscanGarments) {
		this.allowSimulateInscanGarments = allowSimulateInscanGarments;
	}

	public boolean isAllowSimulateInscanResidential() {
		return allowSimulateInscanResidential;
	}

	public void setAllowSimulateInscanResidential(boolean allowSimulateInscanResidential) {
		this.allowSimulateInscanResidential = allowSimulateInscanResidential;
	}
}
