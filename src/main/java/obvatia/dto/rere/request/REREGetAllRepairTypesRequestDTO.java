package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request for all repair types.
 */
public class REREGetAllRepairTypesRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 when never set; no range is enforced here.
	 */
	private int usage;

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}
}
