package obvatia.dto.plant;

import java.io.Serializable;

/**
 * A business unit as the login and the lists show it.
 */
public class DTOBusinessUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	/**
	 * With two leading capitals, the JavaBeans rules name this property ID, not id.
	 */
	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
