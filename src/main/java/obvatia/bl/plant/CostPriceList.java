/*
 * Holds a price list's code and description, and the detail rows that carry its prices.
 * CostPriceListDetail points back to this list, and CostPriceListPerPlant and CostSettingsPerPlant
 * both refer to it. The constructors reset every field through fillDefaultValues.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A list of cost prices of products, used for the internal calculation between business units;
 * its prices are in its details.
 */
public class CostPriceList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * Null rather than an empty list after construction, and the setter stores the given list
	 * itself, so callers have to check for null.
	 */
	private ArrayList<CostPriceListDetail> costPriceListDetails;

	public CostPriceList() {
		this(-1L);
	}

	public CostPriceList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		costPriceListDetails = null;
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

	public ArrayList<CostPriceListDetail> getCostPriceListDetails() {
		return costPriceListDetails;
	}

	public void setCostPriceListDetails(ArrayList<CostPriceListDetail> costPriceListDetails) {
		this.costPriceListDetails = costPriceListDetails;
	}
}
