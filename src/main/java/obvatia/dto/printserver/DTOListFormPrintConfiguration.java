package obvatia.dto.printserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The form print configurations of the workstations that a local print server serves.
 */
public class DTOListFormPrintConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list starts empty, so a new instance hands out a list, not null.
	 */
	private List<DTOFormPrintConfiguration> formPrintConfigurations = new ArrayList<>();

	public List<DTOFormPrintConfiguration> getFormPrintConfigurations() {
		return formPrintConfigurations;
	}

	/**
	 * The given list itself is stored, so a null or shared list is kept as passed.
	 */
	public void setFormPrintConfigurations(List<DTOFormPrintConfiguration> formPrintConfigurations) {
		this.formPrintConfigurations = formPrintConfigurations;
	}
}
