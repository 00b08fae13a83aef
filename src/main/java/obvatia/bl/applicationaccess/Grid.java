/*
 * Holds a grid's name, default view and column list; both constructors reset these through
 * fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the program (by name) with its columns and the view it opens with by default.
 */
public class Grid extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private GridView defaultGridView;

	/**
	 * Starts as an empty ArrayList, so the getter returns a list rather than null unless
	 * setGridColumns is given null. The getter hands out this same list, so changes to it change
	 * the grid.
	 */
	private List<GridColumn> gridColumns;

	public Grid() {
		super();
		fillDefaultValues();
	}

	public Grid(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		defaultGridView = null;
		gridColumns = new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GridView getDefaultGridView() {
		return defaultGridView;
	}

	public void setDefaultGridView(GridView defaultGridView) {
		this.defaultGridView = defaultGridView;
	}

	public List<GridColumn> getGridColumns() {
		return gridColumns;
	}

	public void setGridColumns(List<GridColumn> gridColumns) {
		this.gridColumns = gridColumns;
	}
}
