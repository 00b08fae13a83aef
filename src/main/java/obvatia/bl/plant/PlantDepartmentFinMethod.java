package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.product.FinishingMethod;

/**
 * A finishing method (whose ID it has) that a plant department carries out.
 */
public class PlantDepartmentFinMethod extends FinishingMethod implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields or defaults of its own. All state comes from FinishingMethod.
	 */
	public PlantDepartmentFinMethod() {
		super();
	}

	public PlantDepartmentFinMethod(long ID) {
		super(ID);
	}
}
