package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;

/**
 * A user group given access to a general price list (row of PRICELISTUSERGROUP, keyed by the
 * price list, its parent, and the user group).
 */
public class PriceListUserGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private GeneralPriceList generalPriceList;
	private UserGroup userGroup;

	public PriceListUserGroup() {
		this(-1L);
	}

	public PriceListUserGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both references together form the key of the row, so a new object has no key until both
		// are set.
		generalPriceList = null;
		userGroup = null;
	}

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	@Override
	public String toString() {
		// Only the IDs are read, with -1 for a reference that is not set, so this works on a
		// partly filled object.
		return "price list " + (generalPriceList != null ? generalPriceList.getID() : -1) + ", user group "
				+ (userGroup != null ? userGroup.getID() : -1);
	}
}
