/*
 * Holds one saved grid view as plain fields, with its names per language coming from
 * PersistentObjectDesc. Both constructors run fillDefaultValues, which leaves the view unshared,
 * without an owner and not auto-loading, and gives it three fresh empty lists.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved view of a grid, with its name in each language: its columns, filters and other filters,
 * the user who owns it, whether other users may use it and whether it loads all rows at once.
 */
public class GridView extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private Grid grid;

	private boolean shared;

	private SysUserProfile ownerUser;

	private boolean autoLoadAllRows;

	/**
	 * Each of the three lists starts as its own empty ArrayList, so the getters never return null
	 * unless a setter is given null. The getters return these same lists, so adding to one changes
	 * the view directly.
	 */
	private List<ViewFilter> viewFilters;

	private List<ViewColumn> viewColumns;

	/**
	 * Held under a singular name, unlike viewFilters and viewColumns, and reached through
	 * getViewMiscFilter.
	 */
	private List<ViewMiscFilter> viewMiscFilter;

	public GridView() {
		super();
		fillDefaultValues();
	}

	public GridView(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		grid = null;
		shared = false;
		ownerUser = null;
		autoLoadAllRows = false;
		viewFilters = new ArrayList<>();
		viewColumns = new ArrayList<>();
		viewMiscFilter = new ArrayList<>();
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public SysUserProfile getOwnerUser() {
		return ownerUser;
	}

	public void setOwnerUser(SysUserProfile ownerUser) {
		this.ownerUser = ownerUser;
	}

	public boolean isAutoLoadAllRows() {
		return autoLoadAllRows;
	}

	public void setAutoLoadAllRows(boolean autoLoadAllRows) {
		this.autoLoadAllRows = autoLoadAllRows;
	}

	public List<ViewFilter> getViewFilters() {
		return viewFilters;
	}

	public void setViewFilters(List<ViewFilter> viewFilters) {
		this.viewFilters = viewFilters;
	}

	public List<ViewColumn> getViewColumns() {
		return viewColumns;
	}

	public void setViewColumns(List<ViewColumn> viewColumns) {
		this.viewColumns = viewColumns;
	}

	public List<ViewMiscFilter> getViewMiscFilter() {
		return viewMiscFilter;
	}

	public void setViewMiscFilter(List<ViewMiscFilter> viewMiscFilter) {
		this.viewMiscFilter = viewMiscFilter;
	}
}
