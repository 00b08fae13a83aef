/*
 * Pairs a modification group code with a modification code; ProductSizeChangeRequestDTO carries a
 * list of these.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

public class ModificationDTO implements Serializable {

	/**
	 * Both codes are null until set and are not checked against each other here.
	 */
	private String modificationGroupCode;
	private String modificationCode;
	
	public String getModificationGroupCode() {
		return modificationGroupCode;
	}
	
	public void setModificationGroupCode(String modificationGroupCode) {
		this.modificationGroupCode = modificationGroupCode;
	}
	
	public String getModificationCode() {
		return modificationCode;
	}
	
	public void setModificationCode(String modificationCode) {
		this.modificationCode = modificationCode;
	}
	
}
