/*
 * Holds one first delivery scheme's ID, code, description, active flag and default flag as a
 * serializable bean with plain accessors that store and return values unchanged.
 */
package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A first delivery scheme as the route assistant receives it, marked when it is the plant's default.
 */
public class FirstDeliverySchemeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long firstDeliveryScheme_id;

	private String code;

	private String description;

	/**
	 * active and defaultFds are independent booleans that default to false; nothing here keeps a
	 * default scheme active or stops several instances from being marked default.
	 */
	private boolean active;

	private boolean defaultFds;

	public long getFirstDeliveryScheme_id() {
		return firstDeliveryScheme_id;
	}

	public void setFirstDeliveryScheme_id(long firstDeliveryScheme_id) {
		this.firstDeliveryScheme_id = firstDeliveryScheme_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefaultFds() {
		return defaultFds;
	}

	public void setDefaultFds(boolean defaultFds) {
		this.defaultFds = defaultFds;
	}
}
