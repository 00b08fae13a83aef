/*
 * Pairs a product and size with the list of modifications for them, as a plain mutable bean
 * without checks.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;
import java.util.List;

/**
 * Modifications to set on one product and size of a wearer inventory.
 */
public class ModificationChangeDTO implements Serializable {

	private String productCode;
	private String sizeCode;
	/**
	 * The setter keeps the caller's list reference and the getter returns that same reference.
	 * Later changes to the list show through this object, and a null list stays null.
	 */
	private List<ModificationDTO> modifications;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public List<ModificationDTO> getModifications() {
		return modifications;
	}

	public void setModifications(List<ModificationDTO> modifications) {
		this.modifications = modifications;
	}
}
