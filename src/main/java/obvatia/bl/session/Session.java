package obvatia.bl.session;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.scan.BatchJob;
import obvatia.util.ABSStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The work context of a user, a web or mobile client or a server process: who works, in which
 * business unit, at which workstation and in which language, with the session variables that the
 * delegates keep between calls. While a session is locked its user, business unit, workstation
 * and language can't be set.
 */
public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	private long objectID;

	private SysUserProfile sysUserProfile;

	private Language currentLanguage;

	private Language currentLanguageForMenu;

	private BusinessUnit businessUnit;

	/**
	 * The plant of a server session that has no business unit.
	 */
	private Plant plant;

	private Workstation workstation;

	/**
	 * -1 means no plant department. getDefaultPlantDepartmentForSession treats every value up to 0
	 * as none.
	 */
	private long currentPlantDepartmentID = -1;
	private BatchJob currentBatchJob;
	private boolean logout;

	private DTODialogInfo currentDialog;

	/**
	 * A plain ArrayList. The getter returns it, not a copy.
	 */
	private final List<String> openedDialogsInReadOnlyMode = new ArrayList<>();

	/**
	 * A plain HashMap with no synchronization. Keys are built by key(), so different classes can
	 * use the same name without clashing.
	 */
	private final Map<String, Object> sessionVariables = new HashMap<>();

	private boolean locked;

	public Session() {
		// Object ID -1 and no user.
		this(-1L, null);
	}

	public Session(long objectID, SysUserProfile sysUserProfile) {
		this.objectID = objectID;
		this.sysUserProfile = sysUserProfile;
	}

	public long getObjectID() {
		return objectID;
	}

	public SysUserProfile getSysUserProfile() {
		return sysUserProfile;
	}

	public void setSysUserProfile(SysUserProfile sysUserProfile) throws SessionLockedException {
		checkNotLocked();
		this.sysUserProfile = sysUserProfile;
	}

	public Language getCurrentLanguage() {
		return currentLanguage;
	}

	public void setCurrentLanguage(Language language) throws SessionLockedException {
		checkNotLocked();
		this.currentLanguage = language;
	}

	/**
	 * Sets the language whether the session is locked or not.
	 */
	public void updateCurrentLanguage(Language language) {
		// Unlike setCurrentLanguage, this never throws SessionLockedException.
		this.currentLanguage = language;
	}

	/**
	 * The menu language is not guarded by the lock.
	 */
	public void setCurrentLanguageForMenu(Language language) {
		this.currentLanguageForMenu = language;
	}

	/**
	 * @return the locale of the current language, or the default locale of the JVM without one
	 */
	public Locale getLocale() {
		// With no language or no code, the locale depends on the JVM, so the same session can
		// format differently on another server.
		if (currentLanguage == null || currentLanguage.getCode() == null) {
			return Locale.getDefault();
		}
		return ABSStringUtils.getLocale(currentLanguage.getCode());
	}

	public BusinessUnit getCurrentBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) throws SessionLockedException {
		checkNotLocked();
		this.businessUnit = businessUnit;
	}

	/**
	 * Sets the business unit whether the session is locked or not.
	 */
	public void updateBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	void setPlant(Plant plant) {
		this.plant = plant;
	}

	/**
	 * @return the plant of the business unit, else the plant of the server session, else null
	 */
	public Plant getCurrentPlant() {
		// The business unit's plant wins. The session's own plant counts only when there is no
		// business unit or it has no plant.
		if (businessUnit != null && businessUnit.getPlant() != null) {
			return businessUnit.getPlant();
		}
		return plant;
	}

	/**
	 * @return the plant of the business unit, else the plant of the server session, else -1
	 */
	public long getCurrentPlantID() {
		// Follows the same order as getCurrentPlant, with -1 in place of null.
		if (businessUnit != null && businessUnit.getPlant() != null) {
			return businessUnit.getPlant().getID();
		}
		return plant != null ? plant.getID() : -1;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) throws SessionLockedException {
		checkNotLocked();
		this.workstation = workstation;
	}

	/**
	 * @return the ID of the workstation, or -1 without one
	 */
	public long getWorkstationID() {
		return workstation != null ? workstation.getID() : -1;
	}

	/**
	 * @return the code of the workstation, or null without one
	 */
	public String getWorkstationCode() {
		return workstation != null ? workstation.getCode() : null;
	}

	public long getCurrentPlantDepartmentID() {
		return currentPlantDepartmentID;
	}

	public void setCurrentPlantDepartmentID(long currentPlantDepartmentID) {
		this.currentPlantDepartmentID = currentPlantDepartmentID;
	}

	/**
	 * The plant department that the session works for, as a reference by ID, or null.
	 */
	public PlantDepartment getDefaultPlantDepartmentForSession() {
		// Builds a new object holding only the ID on each call.
		return currentPlantDepartmentID > 0 ? new PlantDepartment(currentPlantDepartmentID) : null;
	}

	public BatchJob getCurrentBatchJob() {
		return currentBatchJob;
	}

	public boolean isLogout() {
		return logout;
	}

	/**
	 * The session of the user that scans are recorded for: this session.
	 */
	public Session toUserSession() {
		// Returns this session itself, not a copy.
		return this;
	}

	DTODialogInfo getCurrentDialog() {
		return currentDialog;
	}

	List<String> getOpenedDialogsInReadOnlyMode() {
		return openedDialogsInReadOnlyMode;
	}

	/**
	 * Forbids changing the user, business unit, workstation and language until unlock.
	 */
	public void lock() {
		// Only the set methods check the lock. Update methods, the plant department, the menu
		// language and session variables can still change.
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	private void checkNotLocked() throws SessionLockedException {
		if (locked) {
			throw new SessionLockedException("The session is locked");
		}
	}

	private static String key(Class<?> clazz, String key) {
		// Session.class with key "x" gives "obvatia.bl.session.Session#x".
		return clazz.getName() + "#" + key;
	}

	@SuppressWarnings("unchecked")
	public <T> T getSessionVariable(Class<?> clazz, String key) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
		// the value.
		return (T) sessionVariables.get(key(clazz, key));
	}

	/**
	 * @return the value stored for the class under the key, or defaultValue when none is stored
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSessionVariable(Class<?> clazz, String key, T defaultValue) {
		Object value = sessionVariables.get(key(clazz, key));
		// A stored null reads as none, so defaultValue comes back.
		return value != null ? (T) value : defaultValue;
	}

	public void setSessionVariable(Class<?> clazz, String key, Object value) {
		// A null value keeps the key, yet reads the same as no value.
		sessionVariables.put(key(clazz, key), value);
	}

	public void removeSessionVariable(Class<?> clazz, String key) {
		sessionVariables.remove(key(clazz, key));
	}
}
