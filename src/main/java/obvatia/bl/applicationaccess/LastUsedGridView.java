package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The view a system user used last on a grid; the key is the grid and the system user.
 */
public class LastUsedGridView extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Grid grid;

	private GridView view;

	public LastUsedGridView() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Grid and view are null until set; a last used view refers to both.
		grid = null;
		view = null;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public GridView getView() {
		return view;
	}

	public void setView(GridView view) {
		this.view = view;
	}
}
