/*
 * Holds one menu as a persistent object: the system it belongs to (by ID), a code, a description,
 * a sequence for ordering and its list of menu groups. Both constructors call fillDefaultValues,
 * so systemID starts at -1 and menuGroups starts as an empty list rather than null.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A menu of the main window of a system (1 the server console, other numbers the clients), with
 * its menu groups in their order.
 */
public class Menu extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long systemID;

	private String code;

	private String description;

	private int sequence;

	private ArrayList<MenuGroup> menuGroups;

	public Menu() {
		super();
		fillDefaultValues();
	}

	public Menu(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		systemID = -1;
		code = null;
		description = null;
		sequence = 0;
		menuGroups = new ArrayList<>();
	}

	public long getSystemID() {
		return systemID;
	}

	public void setSystemID(long systemID) {
		this.systemID = systemID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	/**
	 * Returns the list that is held in the field, not a copy, so groups added to it become part of
	 * this menu.
	 */
	public ArrayList<MenuGroup> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(ArrayList<MenuGroup> menuGroups) {
		this.menuGroups = menuGroups;
	}
}
