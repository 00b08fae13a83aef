/*
 * Holds a list of DialogFlexFields values for one plant and product pair. It implements
 * IFlexFieldsAwarePO alongside its plain plant and product getters.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.IFlexFieldsAwarePO;
import obvatia.bl.plant.Plant;

import java.util.ArrayList;
import java.util.List;

/**
 * The flex fields of a product in a plant (row of PLANTPRODSETTINGSFLEXFIELD), stored with the
 * dialog flex fields of the plant product settings.
 */
public class PlantProdSettingsFlexField extends PersistentObject implements IFlexFieldsAwarePO {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private Product product;
	private List<DialogFlexFields> flexFields;

	public PlantProdSettingsFlexField() {
		this(-1L);
	}

	public PlantProdSettingsFlexField(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		product = null;
		// The list starts empty, not null, so flex fields can be added right after construction.
		// setFlexFields swaps in the caller's list itself, not a copy.
		flexFields = new ArrayList<>();
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public List<DialogFlexFields> getFlexFields() {
		return flexFields;
	}

	public void setFlexFields(List<DialogFlexFields> flexFields) {
		this.flexFields = flexFields;
	}
}
