package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A customer that the residential charges monitor of the repair registration app can select.
 */
public class RERECustomerDTO implements Serializable {

	/**
	 * Serialization version; change it only when the form breaks.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * A text code kept apart from id, the numeric key.
	 */
	private String code;

	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
