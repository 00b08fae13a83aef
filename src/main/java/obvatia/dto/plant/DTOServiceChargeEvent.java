package obvatia.dto.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BUServiceChargeEvent;

/**
 * A service charge event (by ID) with its description and the charge a business unit has for it.
 */
public class DTOServiceChargeEvent extends PersistentObject {

	/**
	 * The serial version is fixed at 1, so it does not change when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String eventDescription;

	private BUServiceChargeEvent buServiceChargeEvent;

	/**
	 * The ID goes to the persistent base, and then the fields are reset to their defaults.
	 */
	public DTOServiceChargeEvent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The description and the business unit charge stay null until a setter fills them.
	 */
	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public BUServiceChargeEvent getBuServiceChargeEvent() {
		return buServiceChargeEvent;
	}

	public void setBuServiceChargeEvent(BUServiceChargeEvent buServiceChargeEvent) {
		this.buServiceChargeEvent = buServiceChargeEvent;
	}
}
