/*
 * Holds one named column and a reference back to its grid, and marks itself as a child record
 * through IPOChild.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A column of a grid, by name.
 */
public class GridColumn extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Grid grid;

	private String name;

	public GridColumn() {
		super();
		fillDefaultValues();
	}

	public GridColumn(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		grid = null;
		name = null;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns just the name, or null when it is unset, so the column's text form is its name
	 * alone.
	 */
	@Override
	public String toString() {
		return name;
	}
}
