/*
 * Carries a session's IDs in serializable form. toSession builds each entity from just its ID, and
 * RestAppServerCache.createSession then replaces these with cached objects.
 */
package obvatia.bl.session;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

import java.io.Serializable;

public class RestSessionDTO implements Serializable {

	/**
	 * Every ID holds -1 until set; the constructor fills that default through fillDefaults.
	 */
	private long sysUserID;
	private long businessUnitID;
	private long workstationID;
	private long plantDepartmentID;
	private long languageID;

	public RestSessionDTO() {
		fillDefaults();
	}

	public long getSysUserID() {
		return sysUserID;
	}

	public void setSysUserID(long sysUserID) {
		this.sysUserID = sysUserID;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public long getPlantDepartmentID() {
		return plantDepartmentID;
	}

	public void setPlantDepartmentID(long plantDepartmentID) {
		this.plantDepartmentID = plantDepartmentID;
	}

	public long getLanguageID() {
		return languageID;
	}

	public void setLanguageID(long languageID) {
		this.languageID = languageID;
	}

	/**
	 * Because of the -1 default, a DTO with no language ID makes createSession use the user
	 * profile's language, since only positive IDs are looked up.
	 */
	private void fillDefaults() {
		this.sysUserID = -1L;
		this.businessUnitID = -1L;
		this.workstationID = -1L;
		this.plantDepartmentID = -1L;
		this.languageID = -1L;
	}

	/**
	 * Returns null instead of a partly filled session if any setter throws SessionLockedException.
	 * The plant department is kept only as its ID.
	 */
	public Session toSession() {
		Session session = null;
		try {
			session = new Session();
			SysUserProfile user = new SysUserProfile(this.sysUserID);
			BusinessUnit bu = new BusinessUnit(this.businessUnitID);
			Workstation ws = new Workstation(this.workstationID);
			Language language = new Language(this.languageID);

			session.setSysUserProfile(user);
			session.setBusinessUnit(bu);
			session.setWorkstation(ws);
			session.setCurrentLanguage(language);
			session.setCurrentPlantDepartmentID(this.plantDepartmentID);
		} catch (SessionLockedException e) {
			return null;
		}
		return session;
	}
}
