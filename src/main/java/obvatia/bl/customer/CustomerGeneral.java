package obvatia.bl.customer;

import java.util.HashMap;
import java.util.Map;

import obvatia.bl.PersistentObject;

/**
 * General charge settings of a customer: whether residual value and loss are charged for non
 * garments, whether increases and decreases of the circulating inventory are charged, the default
 * residual value scheme, and the service event prices currently in force per event type. The ID is
 * the ID of the customer.
 */
public class CustomerGeneral extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean nonGarmentChargeResidualValue;

	private boolean nonGarmentChargeLossCharge;

	private boolean chargeIncreaseOfCircInv;

	private boolean chargeDecreaseOfCircInv;

	/**
	 * null until a default residual value scheme is set.
	 */
	private ResidualValueScheme residualValueScheme;

	/**
	 * Service event type (1 increase, 2 decrease of the circulating inventory) to the price in
	 * force.
	 */
	private Map<Integer, GenericPrice> currentPrices;

	public CustomerGeneral() {
		this(-1L);
	}

	public CustomerGeneral(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		nonGarmentChargeResidualValue = false;
		nonGarmentChargeLossCharge = false;
		chargeIncreaseOfCircInv = false;
		chargeDecreaseOfCircInv = false;
		residualValueScheme = null;
		// A new map, so calling this again discards every price set before.
		currentPrices = new HashMap<>();
	}

	public boolean isNonGarmentChargeResidualValue() {
		return nonGarmentChargeResidualValue;
	}

	public void setNonGarmentChargeResidualValue(boolean nonGarmentChargeResidualValue) {
		this.nonGarmentChargeResidualValue = nonGarmentChargeResidualValue;
	}

	public boolean isNonGarmentChargeLossCharge() {
		return nonGarmentChargeLossCharge;
	}

	public void setNonGarmentChargeLossCharge(boolean nonGarmentChargeLossCharge) {
		this.nonGarmentChargeLossCharge = nonGarmentChargeLossCharge;
	}

	public boolean isChargeIncreaseOfCircInv() {
		return chargeIncreaseOfCircInv;
	}

	public void setChargeIncreaseOfCircInv(boolean chargeIncreaseOfCircInv) {
		this.chargeIncreaseOfCircInv = chargeIncreaseOfCircInv;
	}

	public boolean isChargeDecreaseOfCircInv() {
		return chargeDecreaseOfCircInv;
	}

	public void setChargeDecreaseOfCircInv(boolean chargeDecreaseOfCircInv) {
		this.chargeDecreaseOfCircInv = chargeDecreaseOfCircInv;
	}

	public ResidualValueScheme getResidualValueScheme() {
		return residualValueScheme;
	}

	public void setResidualValueScheme(ResidualValueScheme residualValueScheme) {
		this.residualValueScheme = residualValueScheme;
	}

	/**
	 * @return the service event price in force for the event type, null when none is known
	 */
	public GenericPrice getCurrentPrice(int eventType) {
		// eventType is boxed to Integer for the lookup; an event type that was never set, or was
		// removed, gives null.
		return currentPrices.get(eventType);
	}

	public void setCurrentPrice(int eventType, GenericPrice price) {
		// A null price removes the entry, so the map never holds null values and a null from
		// getCurrentPrice always means there is no entry.
		if (price == null) {
			currentPrices.remove(eventType);
		} else {
			// A second price for the same event type replaces the first.
			currentPrices.put(eventType, price);
		}
	}
}
