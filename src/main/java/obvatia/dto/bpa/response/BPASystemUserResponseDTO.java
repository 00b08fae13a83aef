package obvatia.dto.bpa.response;

import java.io.Serializable;

/**
 * The system user of the bulk packing app: login name, full name and whether the screens are laid
 * out for left-handed operation.
 */
public class BPASystemUserResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The login name; the full name is held apart in userFullName.
	 */
	private String systemUser;

	private String userFullName;

	/**
	 * False until set, so the left-handed layout applies only when it is asked for.
	 */
	private boolean leftHandedOperation;

	public String getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(String systemUser) {
		this.systemUser = systemUser;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public boolean isLeftHandedOperation() {
		return leftHandedOperation;
	}

	public void setLeftHandedOperation(boolean leftHandedOperation) {
		this.leftHandedOperation = leftHandedOperation;
	}
}
