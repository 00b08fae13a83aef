package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A filter of a saved grid view set on a component of the dialog other than a grid column, kept by
 * the component's name.
 */
public class ViewMiscFilter extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private GridView gridView;

	/**
	 * The component is found by this name, so a filter saved under an old name no longer matches a
	 * renamed component.
	 */
	private String componentName;

	private String value;

	public ViewMiscFilter() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		gridView = null;
		componentName = null;
		value = null;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A missing view shows as -1, a missing name as "null".
		return "View filter " + componentName + " of grid view " + (gridView != null ? gridView.getID() : -1);
	}
}
