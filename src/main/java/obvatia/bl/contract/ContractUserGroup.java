/*
 * Holds a user group linked to a contract by sharing its ID, with a group name and a description;
 * toString shows the group by its name.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A user group whose users are qualified for a contract; the ID is the user group's.
 */
public class ContractUserGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private String description;

	public ContractUserGroup() {
		this(-1L);
	}

	public ContractUserGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		groupName = null;
		description = null;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the group name as it is, so it returns null until setGroupName runs, and string
	 * concatenation then shows "null".
	 */
	@Override
	public String toString() {
		return groupName;
	}
}
