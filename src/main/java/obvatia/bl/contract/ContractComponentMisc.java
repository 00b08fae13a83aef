/*
 * Holds miscellaneous contract settings as plain fields with getters and setters. There are two
 * flags, an int code, a percentage and an access template. Each constructor first passes on to
 * PersistentObject and then calls fillDefaultValues, so every field starts at zero, false or null.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.mobile.MAATemplateHeader;

/**
 * The miscellaneous component of a contract (keyed by the contract ID): soil count, internet
 * ordering and the route assistant access template.
 */
public class ContractComponentMisc extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * An int code that defaults to 0; the setter stores any int without a range check.
	 */
	private int customerRelated;
	private boolean soilCount;
	private boolean internetOrdering;
	/**
	 * Stored as given, with no check that it lies between 0 and 100.
	 */
	private double autoSoilPercentage;
	private MAATemplateHeader accessTemplate;

	public ContractComponentMisc() {
		super();
		fillDefaultValues();
	}

	public ContractComponentMisc(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Leaves both flags false, the code and percentage at 0 and the access template null.
	 */
	@Override
	public void fillDefaultValues() {
		customerRelated = 0;
		soilCount = false;
		internetOrdering = false;
		autoSoilPercentage = 0;
		accessTemplate = null;
	}

	public int getCustomerRelated() {
		return customerRelated;
	}

	public void setCustomerRelated(int customerRelated) {
		this.customerRelated = customerRelated;
	}

	public boolean isSoilCount() {
		return soilCount;
	}

	public void setSoilCount(boolean soilCount) {
		this.soilCount = soilCount;
	}

	public boolean isInternetOrdering() {
		return internetOrdering;
	}

	public void setInternetOrdering(boolean internetOrdering) {
		this.internetOrdering = internetOrdering;
	}

	public double getAutoSoilPercentage() {
		return autoSoilPercentage;
	}

	public void setAutoSoilPercentage(double autoSoilPercentage) {
		this.autoSoilPercentage = autoSoilPercentage;
	}

	public MAATemplateHeader getAccessTemplate() {
		return accessTemplate;
	}

	public void setAccessTemplate(MAATemplateHeader accessTemplate) {
		this.accessTemplate = accessTemplate;
	}
}
