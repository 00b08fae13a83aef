package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the web portal's menu with its name in each language and its dialogs in their order;
 * a group may lie within another group (its parent) or at the top of the menu (no parent, -1).
 */
public class WebMenuGroup extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * -1, the default, puts the group at the top of the menu; any other value is the ID of its
	 * parent group.
	 */
	private long parentWebMenuGroupID;

	private int sequence;

	private List<WebMenuDialog> webMenuDialogs;

	public WebMenuGroup() {
		super();
		fillDefaultValues();
	}

	public WebMenuGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		parentWebMenuGroupID = -1;
		sequence = 0;
		webMenuDialogs = new ArrayList<>();
	}

	public long getParentWebMenuGroupID() {
		return parentWebMenuGroupID;
	}

	public void setParentWebMenuGroupID(long parentWebMenuGroupID) {
		this.parentWebMenuGroupID = parentWebMenuGroupID;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Returns the group's own list, not a copy; it starts empty, and setWebMenuDialogs keeps the
	 * list passed in.
	 */
	public List<WebMenuDialog> getWebMenuDialogs() {
		return webMenuDialogs;
	}

	public void setWebMenuDialogs(List<WebMenuDialog> webMenuDialogs) {
		this.webMenuDialogs = webMenuDialogs;
	}
}
