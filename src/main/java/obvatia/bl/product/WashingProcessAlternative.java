/*
 * Pairs a washing process with one alternative process in a single persistent record; both
 * references start null and are set by callers. Its toString prints the two processes' codes
 * separated by " / ", using an empty string for whichever reference is missing.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A washing process that may be used in place of another one; child of that washing process.
 */
public class WashingProcessAlternative extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WashingProcess washingProcess;

	private WashingProcess alternativeWashingProcess;

	public WashingProcessAlternative() {
		this(-1L);
	}

	public WashingProcessAlternative(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		washingProcess = null;
		alternativeWashingProcess = null;
	}

	public WashingProcess getWashingProcess() {
		return washingProcess;
	}

	public void setWashingProcess(WashingProcess washingProcess) {
		this.washingProcess = washingProcess;
	}

	public WashingProcess getAlternativeWashingProcess() {
		return alternativeWashingProcess;
	}

	public void setAlternativeWashingProcess(WashingProcess alternativeWashingProcess) {
		this.alternativeWashingProcess = alternativeWashingProcess;
	}

	@Override
	public String toString() {
		// With only the main process set and its code "A", this yields "WashingProcessAlternative
		// A / ".
		return "WashingProcessAlternative " + (washingProcess != null ? washingProcess.getCode() : "") + " / "
				+ (alternativeWashingProcess != null ? alternativeWashingProcess.getCode() : "");
	}
}
