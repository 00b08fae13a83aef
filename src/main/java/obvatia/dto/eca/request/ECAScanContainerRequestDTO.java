package obvatia.dto.eca.request;

import java.io.Serializable;

/**
 * A container scanned by the exchange cart assistant for a delivery date.
 */
public class ECAScanContainerRequestDTO implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private MobileDeviceInfoDTO mobileDeviceInfoDTO;

	/**
	 * The scanned code as text, not parsed or checked here.
	 */
	private String idCode;

	/** The delivery date in the form the device's app version sends. */
	private long deliveryDate;

	public MobileDeviceInfoDTO getMobileDeviceInfoDTO() {
		return mobileDeviceInfoDTO;
	}

	public void setMobileDeviceInfoDTO(MobileDeviceInfoDTO mobileDeviceInfoDTO) {
		this.mobileDeviceInfoDTO = mobileDeviceInfoDTO;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
