/*
 * Keeps one component of a signal lights set as a persistent object: the link back to its set, its
 * sequence numbers, type, description, event and the flags that switch it. Both constructors call
 * fillDefaultValues, which zeroes the numbers, nulls the link and description and leaves an empty
 * flag list.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A component (light or sound) of a signal lights set at a position (1 to 5), switched by an event
 * and by the flags of the scanned item (SIGNALLIGHTSSETCOMPONENT).
 */
public class SignalLightsSetComponent extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * SignalLightsSet.setAllComponents does not fill this link, so whoever adds a component to a
	 * set must also set it here.
	 */
	private SignalLightsSet signalLightsSet;

	private short sequenceNumber;

	/**
	 * Held apart from sequenceNumber and reset to 0 along with it; nothing in this class keeps the
	 * two equal.
	 */
	private short originalSequenceNumber;

	private int componentType;

	private String description;

	private short event;

	private ArrayList<SignalLightsSetComponentFlag> allFlags;

	public SignalLightsSetComponent() {
		super();
		fillDefaultValues();
	}

	public SignalLightsSetComponent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		signalLightsSet = null;
		sequenceNumber = 0;
		originalSequenceNumber = 0;
		componentType = 0;
		description = null;
		event = 0;
		allFlags = new ArrayList<>();
	}

	public SignalLightsSet getSignalLightsSet() {
		return signalLightsSet;
	}

	public void setSignalLightsSet(SignalLightsSet signalLightsSet) {
		this.signalLightsSet = signalLightsSet;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public short getOriginalSequenceNumber() {
		return originalSequenceNumber;
	}

	public void setOriginalSequenceNumber(short originalSequenceNumber) {
		this.originalSequenceNumber = originalSequenceNumber;
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public short getEvent() {
		return event;
	}

	public void setEvent(short event) {
		this.event = event;
	}

	public ArrayList<SignalLightsSetComponentFlag> getAllFlags() {
		return allFlags;
	}

	public void setAllFlags(List<SignalLightsSetComponentFlag> allFlags) {
		// A null argument gives an empty list and any other list is copied, so later changes to
		// the caller's list do not reach this component.
		this.allFlags = allFlags != null ? new ArrayList<>(allFlags) : new ArrayList<>();
	}
}
