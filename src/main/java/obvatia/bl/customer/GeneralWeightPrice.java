package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.WeighingCategory;

/**
 * A weight price of a general price list: the price per kilo of a weighing category, for soiled or
 * for clean linen.
 */
public class GeneralWeightPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WeighingCategory weighingCategory;

	/**
	 * True for the price of soiled linen, false for clean linen.
	 */
	private boolean soil;

	public GeneralWeightPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralWeightPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Chains first, because the GenericPrice constructors leave the base fields unset.
		super.fillDefaultValues();
		weighingCategory = null;
		// False means clean linen. The line service matches this flag as "Y"/"N", so the soiled
		// and clean prices of one category are separate lines.
		soil = false;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public boolean isSoil() {
		return soil;
	}

	public void setSoil(boolean soil) {
		this.soil = soil;
	}
}
