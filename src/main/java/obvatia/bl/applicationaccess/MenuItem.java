/*
 * Holds one menu item as a persistent object: its menu group, the dialog it opens, a description,
 * a sequence and two access flags. Both constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * An item of a menu group that opens a dialog; readOnly and visible are the access rights of the
 * user group it was read for.
 */
public class MenuItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A back reference to the owning group, matching the menu field of MenuGroup, so an item can
	 * be traced up to its menu.
	 */
	private MenuGroup menuGroup;

	private Dialogs dialog;

	private String description;

	private int sequence;

	private boolean readOnly;

	private boolean visible;

	public MenuItem() {
		super();
		fillDefaultValues();
	}

	public MenuItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		menuGroup = null;
		dialog = null;
		description = null;
		sequence = 0;
		// The defaults grant full access: an item built without any rights applied is shown and
		// writable until setReadOnly or setVisible change it.
		readOnly = false;
		visible = true;
	}

	public MenuGroup getMenuGroup() {
		return menuGroup;
	}

	public void setMenuGroup(MenuGroup menuGroup) {
		this.menuGroup = menuGroup;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
