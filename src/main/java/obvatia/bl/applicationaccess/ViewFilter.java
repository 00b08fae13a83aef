/*
 * Holds one filter condition of a saved grid view as a persistent child record. Both constructors
 * run fillDefaultValues, which leaves the references and the value null and the operator 0 until
 * they are set.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A filter of a saved grid view: a column of the grid compared with a value by an operator.
 */
public class ViewFilter extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private GridView gridView;

	private GridColumn gridColumn;

	private int operator;

	/**
	 * Kept as text whatever the column's type.
	 */
	private String value;

	public ViewFilter() {
		super();
		fillDefaultValues();
	}

	public ViewFilter(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		gridView = null;
		gridColumn = null;
		operator = 0;
		value = null;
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

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Identifies the filter by its own ID and the column by its ID, with -1 when no column is
		// set. The grid view does not appear in the text.
		return "View filter " + getID() + " (column " + (gridColumn != null ? gridColumn.getID() : -1) + ")";
	}
}
