package obvatia.dto.eca.request;

import java.io.Serializable;
import java.util.List;

import obvatia.dto.eca.ECACountLineDTO;

/**
 * The counts the exchange cart assistant made for a container, from which a packing note is made.
 */
public class ECAProcessCountsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private MobileDeviceInfoDTO mobileDeviceInfoDTO;

	/**
	 * Reads as 0 when not sent, like any unset long.
	 */
	private long containerID;

	/** The delivery date in the form the device's app version sends. */
	private long deliveryDate;

	/**
	 * May be null or empty. It is stored and returned as given, not copied.
	 */
	private List<ECACountLineDTO> countLines;

	public MobileDeviceInfoDTO getMobileDeviceInfoDTO() {
		return mobileDeviceInfoDTO;
	}

	public void setMobileDeviceInfoDTO(MobileDeviceInfoDTO mobileDeviceInfoDTO) {
		this.mobileDeviceInfoDTO = mobileDeviceInfoDTO;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public List<ECACountLineDTO> getCountLines() {
		return countLines;
	}

	public void setCountLines(List<ECACountLineDTO> countLines) {
		this.countLines = countLines;
	}
}
