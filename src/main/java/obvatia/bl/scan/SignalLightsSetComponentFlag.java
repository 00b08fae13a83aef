/*
 * Keeps one flag of a signal lights set component as a persistent object. It holds the link to
 * that component and the flag itself, and fillDefaultValues, run by both constructors, sets both
 * to null.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;

/**
 * A flag that switches a component of a signal lights set (SIGNALLIGHTSSETCOMPONENTFLAG).
 */
public class SignalLightsSetComponentFlag extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * SignalLightsSetComponent.setAllFlags does not fill this link, so it must be set here for
	 * each flag added.
	 */
	private SignalLightsSetComponent signalLightsSetComponent;

	private Flag flag;

	public SignalLightsSetComponentFlag() {
		super();
		fillDefaultValues();
	}

	public SignalLightsSetComponentFlag(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		signalLightsSetComponent = null;
		flag = null;
	}

	public SignalLightsSetComponent getSignalLightsSetComponent() {
		return signalLightsSetComponent;
	}

	public void setSignalLightsSetComponent(SignalLightsSetComponent signalLightsSetComponent) {
		this.signalLightsSetComponent = signalLightsSetComponent;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}
}
