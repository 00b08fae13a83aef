package obvatia.bl.scan;

import java.io.Serializable;

/**
 * One position of the signal lights set of a workstation: the component at that position, its
 * description and the event that switches it.
 */
public class SignalLightsPosition implements Serializable {

	/**
	 * Instances are Serializable, so changing this value makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private short position;

	private int componentType;

	private String description;

	private short event;

	/**
	 * Leaves every field at its Java default: position, type and event 0, description null.
	 */
	public SignalLightsPosition() {
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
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
}
