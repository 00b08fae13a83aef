package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request to print the label of a residential item.
 */
public class REREPrintResidentialItemLabelRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCode;

	/**
	 * 0 when never set, and any int, negative ones included, is accepted here; idCode stays null
	 * until set.
	 */
	private int numberOfLabels;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public int getNumberOfLabels() {
		return numberOfLabels;
	}

	public void setNumberOfLabels(int numberOfLabels) {
		this.numberOfLabels = numberOfLabels;
	}
}
