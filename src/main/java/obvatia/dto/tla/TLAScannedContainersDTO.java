package obvatia.dto.tla;

import java.io.Serializable;

/**
 * The number of containers (or colli) of a route control that are loaded and that are left to
 * load.
 */
public class TLAScannedContainersDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Two independent counts, both 0 until set; nothing here derives one from the other.
	 */
	private int scannedContainers;

	private int leftToScanContainers;

	public int getScannedContainers() {
		return scannedContainers;
	}

	public void setScannedContainers(int scannedContainers) {
		this.scannedContainers = scannedContainers;
	}

	public int getLeftToScanContainers() {
		return leftToScanContainers;
	}

	public void setLeftToScanContainers(int leftToScanContainers) {
		this.leftToScanContainers = leftToScanContainers;
	}
}
