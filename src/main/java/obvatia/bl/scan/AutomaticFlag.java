package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;

/**
 * An automatic flag: the flag that the program puts itself on an item when an event happens (an
 * item for replacement, returned to stock with a decrease of the maximum inventory, a
 * substitute...). There are 42 such events; the ID of an automatic flag is the type of its event,
 * from 1 to 42, and its event is the code that {@link #getEvent(int)} gives for that type.
 */
public class AutomaticFlag extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of automatic flag types; the types run from 1 to this.
	 */
	public static final int NUMBER_OF_TYPES = 42;

	private String event;

	private Flag flag;

	public AutomaticFlag() {
		super();
		fillDefaultValues();
	}

	public AutomaticFlag(long ID) {
		super(ID);
		fillDefaultValues();
		// Set after fillDefaultValues, which clears event; the range check keeps the int cast
		// exact and leaves any other ID with a null event instead of throwing.
		event = ID >= 1 && ID <= NUMBER_OF_TYPES ? getEvent((int) ID) : null;
	}

	@Override
	public void fillDefaultValues() {
		event = null;
		flag = null;
	}

	/**
	 * The code of the event of an automatic flag type, such as AUTOFLAG_07 for type 7.
	 *
	 * @throws IllegalArgumentException for a type outside 1 to 42
	 */
	public static String getEvent(int automaticFlagType) {
		if (automaticFlagType < 1 || automaticFlagType > NUMBER_OF_TYPES) {
			throw new IllegalArgumentException("Auto flag of type " + automaticFlagType + " unknown !");
		}
		// %02d pads to two digits: type 3 gives AUTOFLAG_03 and type 42 gives AUTOFLAG_42.
		return String.format("AUTOFLAG_%02d", automaticFlagType);
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * @return the flag put on the event, or null when none is set up for it
	 */
	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	/**
	 * Automatic flags are equal when they are of the same type (ID).
	 */
	@Override
	public boolean equals(Object other) {
		// Compares IDs only; event and flag are ignored.
		return other instanceof AutomaticFlag && ((AutomaticFlag) other).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes the same ID that equals compares, so equal flags get equal hash codes in
		// hash-based collections.
		return Long.hashCode(getID());
	}
}
