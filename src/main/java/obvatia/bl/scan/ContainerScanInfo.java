package obvatia.bl.scan;

import java.io.Serializable;

/**
 * What the container shipping scan gives for a container: the ID code scanned on it.
 */
public class ContainerScanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String containerIDCode;

	public ContainerScanInfo() {
	}

	/**
	 * Holds the code as scanned; this class does no lookup of the container.
	 */
	public ContainerScanInfo(String containerIDCode) {
		this.containerIDCode = containerIDCode;
	}

	public String getContainerIDCode() {
		return containerIDCode;
	}

	public void setContainerIDCode(String containerIDCode) {
		this.containerIDCode = containerIDCode;
	}
}
