/*
 * Holds one menu group as a persistent object: a back reference to its menu, a description, a
 * sequence and its list of menu items. Both constructors reset the fields through
 * fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A group of menu items within a menu, shown in the order of its sequence.
 */
public class MenuGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Menu menu;

	private String description;

	private int sequence;

	private ArrayList<MenuItem> menuItems;

	public MenuGroup() {
		super();
		fillDefaultValues();
	}

	public MenuGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		menu = null;
		description = null;
		sequence = 0;
		// The item list starts empty, so callers can add items at once without a null check;
		// getMenuItems hands out this same list.
		menuItems = new ArrayList<>();
	}

	public Menu getMenu() {
		return menu;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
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

	public ArrayList<MenuItem> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}
}
