package obvatia.bl.garment;

import java.io.Serializable;

/**
 * A wearer found for the My Uniform Assistant by a garment of his, with whether the garment is in
 * circulation (so that the wearer may log in with it).
 */
public class DTOWearerForUI implements Serializable {

	private static final long serialVersionUID = 1L;

	private Wearer wearer;

	/**
	 * True when the garment the wearer was found by is in circulation.
	 */
	public boolean statusInCircForUI;

	public DTOWearerForUI() {
		// An empty result: no wearer, and a garment not in circulation, so no login with it.
		this(null, false);
	}

	public DTOWearerForUI(Wearer wearer, boolean statusInCircForUI) {
		// The wearer may be null.
		this.wearer = wearer;
		this.statusInCircForUI = statusInCircForUI;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}
}
