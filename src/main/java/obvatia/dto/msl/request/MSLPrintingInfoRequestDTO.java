/*
 * Carries a workstation ID, its host name and a site short description as a plain mutable bean.
 * Each value stays at its Java default (0 or null) until its setter is called, and no setter
 * checks or links the three.
 */
package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request for the printing set-up of a workstation of the mat shipment list app.
 */
public class MSLPrintingInfoRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an ID that was never set reads as 0 rather than null.
	 */
	private long workstationId;

	private String workstationHostName;

	private String siteShortDescription;

	public long getWorkstationId() {
		return workstationId;
	}

	public void setWorkstationId(long workstationId) {
		this.workstationId = workstationId;
	}

	public String getWorkstationHostName() {
		return workstationHostName;
	}

	public void setWorkstationHostName(String workstationHostName) {
		this.workstationHostName = workstationHostName;
	}

	public String getSiteShortDescription() {
		return siteShortDescription;
	}

	public void setSiteShortDescription(String siteShortDescription) {
		this.siteShortDescription = siteShortDescription;
	}
}
