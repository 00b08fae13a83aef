package obvatia.bl.delivery;

import java.io.Serializable;

/**
 * What the truck loading shows of a container: its ID and code, the code of its type and the
 * distribution point it is shipped to.
 */
public class ContainerTruckLoadDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four values are final and fixed by the constructor, and there are no setters. Only the
	 * code of the container type is carried, not the ContainerType itself.
	 */
	private final long containerID;

	private final String containerIDCode;

	private final String containerTypeCode;

	private final long distributionPointID;

	public ContainerTruckLoadDetailsDTO(long containerID, String containerIDCode, String containerTypeCode, long distributionPointID) {
		this.containerID = containerID;
		this.containerIDCode = containerIDCode;
		this.containerTypeCode = containerTypeCode;
		this.distributionPointID = distributionPointID;
	}

	public long getContainerID() {
		return containerID;
	}

	public String getContainerIDCode() {
		return containerIDCode;
	}

	public String getContainerTypeCode() {
		return containerTypeCode;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}
}
