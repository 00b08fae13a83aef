/*
 * Stores the layout of one column inside a saved grid view as a persistent child record: which
 * column it is, its position, its width and its sort settings. fillDefaultValues, run by the only
 * constructor, sets every number to 0 and both references to null. toString names the view by its
 * ID and the column by its name.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A column of a saved grid view (VIEWCOLUMN, keyed by view and grid column): its place, its width
 * and its sorting (priority among the sorted columns and the order, ascending or descending).
 */
public class ViewColumn extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private GridView gridView;

	private GridColumn gridColumn;

	/**
	 * As a short, the position is limited to the range -32768 to 32767.
	 */
	private short sequenceNumber;

	private int columnWidth;

	private int sortingPriority;

	private int sortingOrder;

	public ViewColumn() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		gridView = null;
		gridColumn = null;
		sequenceNumber = 0;
		columnWidth = 0;
		sortingPriority = 0;
		sortingOrder = 0;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public GridColumn getGridColumn() {
		return gridColumn;
	}

	public void setGridColumn(GridColumn gridColumn) {
		this.gridColumn = gridColumn;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	public int getSortingPriority() {
		return sortingPriority;
	}

	public void setSortingPriority(int sortingPriority) {
		this.sortingPriority = sortingPriority;
	}

	public int getSortingOrder() {
		return sortingOrder;
	}

	public void setSortingOrder(int sortingOrder) {
		this.sortingOrder = sortingOrder;
	}

	@Override
	public String toString() {
		// An unset view prints as -1 and an unset column as null, so the text can be built at any
		// time.
		return "VIEWCOLUMN view " + (gridView != null ? gridView.getID() : -1) + " column " + (gridColumn != null ? gridColumn.getName() : null);
	}
}
