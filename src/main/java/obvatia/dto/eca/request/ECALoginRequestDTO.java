/*
 * Wraps the device's self-description for a login. It is the only value the request carries, and
 * it is null until it is set.
 */
package obvatia.dto.eca.request;

import java.io.Serializable;

/**
 * A login of the exchange cart assistant.
 */
public class ECALoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private MobileDeviceInfoDTO mobileDeviceInfoDTO;

	public MobileDeviceInfoDTO getMobileDeviceInfoDTO() {
		return mobileDeviceInfoDTO;
	}

	public void setMobileDeviceInfoDTO(MobileDeviceInfoDTO mobileDeviceInfoDTO) {
		this.mobileDeviceInfoDTO = mobileDeviceInfoDTO;
	}
}
