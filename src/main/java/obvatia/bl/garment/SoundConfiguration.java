package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * Which sound the clients play on an event: an event (its description) of a category of events,
 * and the sound, or none.
 */
public class SoundConfiguration extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String categoryDescription;

	private String eventDescription;

	private Sound sound;

	public SoundConfiguration() {
		super();
		// Both constructors reset every field through fillDefaultValues, so a new configuration
		// has no category, event or sound until each is set.
		fillDefaultValues();
	}

	public SoundConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		categoryDescription = null;
		eventDescription = null;
		// Null is a valid value here and means the clients play no sound on the event.
		sound = null;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	/**
	 * @return the sound played on the event, or null for none
	 */
	public Sound getSound() {
		return sound;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}
}
