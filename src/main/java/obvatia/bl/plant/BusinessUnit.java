/*
 * Holds the settings of a business unit as a persistent object that other records point to, such
 * as the cost price list assignments and service charge events of this package. Both constructors
 * call fillDefaultValues, which resets every field, and the plain setters fill in the loaded
 * values afterwards. Equality and the hash code use only the ID, so business units can serve as
 * map keys.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.LabelLayout;

/**
 * A business unit: a part of a plant that the users work in, known by its code.
 */
public class BusinessUnit extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private String vatNumber;

	/**
	 * Unlike the other numbers in this class, it is reset to -1 rather than 0.
	 */
	private long merchantId;

	/**
	 * Stored as a plain int and reset to 0; the setter takes any value.
	 */
	private int statusBarColor;

	private String depositLocationSterile;
	private String depositLocationNonSterile;

	private LabelLayout orProductionLabelLayout;

	public BusinessUnit() {
		super();
		fillDefaultValues();
	}

	public BusinessUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from both constructors; calling it later also wipes every loaded field, including the
	 * plant and label layout links.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		vatNumber = null;
		merchantId = -1;
		statusBarColor = 0;
		depositLocationSterile = null;
		depositLocationNonSterile = null;
		orProductionLabelLayout = null;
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

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getVatNumber() {
		return vatNumber;
	}

	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	}

	public long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	public int getStatusBarColor() {
		return statusBarColor;
	}

	public void setStatusBarColor(int statusBarColor) {
		this.statusBarColor = statusBarColor;
	}

	public String getDepositLocationSterile() {
		return depositLocationSterile;
	}

	public void setDepositLocationSterile(String depositLocationSterile) {
		this.depositLocationSterile = depositLocationSterile;
	}

	public String getDepositLocationNonSterile() {
		return depositLocationNonSterile;
	}

	public void setDepositLocationNonSterile(String depositLocationNonSterile) {
		this.depositLocationNonSterile = depositLocationNonSterile;
	}

	public LabelLayout getOrProductionLabelLayout() {
		return orProductionLabelLayout;
	}

	public void setOrProductionLabelLayout(LabelLayout orProductionLabelLayout) {
		this.orProductionLabelLayout = orProductionLabelLayout;
	}

	/**
	 * Business units are equal when they have the same ID (they are kept as keys of maps).
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares only IDs, so two instances with ID 7 but different codes are equal; an object
		// of any other class is never equal.
		return obj instanceof BusinessUnit && ((BusinessUnit) obj).getID() == getID();
	}

	/**
	 * Hashes the same long ID that equals compares, so equal units always get the same hash code.
	 */
	@Override
	public int hashCode() {
		return Long.hashCode(getID());
	}
}
