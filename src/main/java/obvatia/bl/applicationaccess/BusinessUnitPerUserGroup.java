/*
 * Links one user group to one business unit as a persistent child row. The two references start
 * null and are filled either through the setters or through the two-argument constructor.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A business unit that the users of a user group may work in (BUSINESSUNITSPERUSERGROUP), a
 * child of its {@link UserGroup}.
 */
public class BusinessUnitPerUserGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UserGroup userGroup;

	private BusinessUnit businessUnit;

	public BusinessUnitPerUserGroup() {
		super();
		fillDefaultValues();
	}

	public BusinessUnitPerUserGroup(UserGroup userGroup, BusinessUnit businessUnit) {
		// Calls the no-argument constructor first, so fillDefaultValues clears both references
		// before they are assigned; if the order were reversed, the defaults would wipe the passed
		// values.
		this();
		this.userGroup = userGroup;
		this.businessUnit = businessUnit;
	}

	@Override
	public void fillDefaultValues() {
		userGroup = null;
		businessUnit = null;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	@Override
	public String toString() {
		// Shows the group by ID and the unit by code, with -1 or null when either is missing, so a
		// half-filled pair can still be printed.
		return "BusinessUnitPerUserGroup [userGroup=" + (userGroup != null ? userGroup.getID() : -1) + ", businessUnit="
				+ (businessUnit != null ? businessUnit.getCode() : null) + "]";
	}
}
