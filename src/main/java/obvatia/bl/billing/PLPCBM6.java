package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of billing method 6 (billing by usage and deliveries per week) of a product on a
 * customer's product list (PLPCBM6; the ID is the product list line's), with its values per number
 * of deliveries a week and the history of its changes.
 */
public class PLPCBM6 extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means not set, which is kept apart from 0.
	 */
	private Double oneOffPriceMultiplier;

	/**
	 * The weekly usage is a primitive int, so it cannot be unset; it is 0 by default.
	 */
	private int weeklyUsage;

	private Double inventoryMaintPerc;

	private boolean variableDeliveryQuantity;

	private List<PLPCBM6DelDays> plpcBM6DelDays;

	private List<PLPCBM6History> plpcBM6History;

	public PLPCBM6() {
		super();
		fillDefaultValues();
	}

	public PLPCBM6(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The lists start empty, never null, while both multipliers start null.
	 */
	@Override
	public void fillDefaultValues() {
		oneOffPriceMultiplier = null;
		weeklyUsage = 0;
		inventoryMaintPerc = null;
		variableDeliveryQuantity = false;
		plpcBM6DelDays = new ArrayList<>();
		plpcBM6History = new ArrayList<>();
	}

	public Double getOneOffPriceMultiplier() {
		return oneOffPriceMultiplier;
	}

	public void setOneOffPriceMultiplier(Double oneOffPriceMultiplier) {
		this.oneOffPriceMultiplier = oneOffPriceMultiplier;
	}

	public int getWeeklyUsage() {
		return weeklyUsage;
	}

	public void setWeeklyUsage(int weeklyUsage) {
		this.weeklyUsage = weeklyUsage;
	}

	public Double getInventoryMaintPerc() {
		return inventoryMaintPerc;
	}

	public void setInventoryMaintPerc(Double inventoryMaintPerc) {
		this.inventoryMaintPerc = inventoryMaintPerc;
	}

	public boolean isVariableDeliveryQuantity() {
		return variableDeliveryQuantity;
	}

	public void setVariableDeliveryQuantity(boolean variableDeliveryQuantity) {
		this.variableDeliveryQuantity = variableDeliveryQuantity;
	}

	public List<PLPCBM6DelDays> getPlpcBM6DelDays() {
		return plpcBM6DelDays;
	}

	/**
	 * The given list is kept as it is, not copied.
	 */
	public void setPlpcBM6DelDays(List<PLPCBM6DelDays> plpcBM6DelDays) {
		this.plpcBM6DelDays = plpcBM6DelDays;
	}

	public List<PLPCBM6History> getPlpcBM6History() {
		return plpcBM6History;
	}

	public void setPlpcBM6History(List<PLPCBM6History> plpcBM6History) {
		this.plpcBM6History = plpcBM6History;
	}
}
