package obvatia.dto.uhf;

import java.io.Serializable;
import java.util.Objects;

/**
 * A tag a UHF concentrator read: its ID code and whether it is a container tag; equal by ID code.
 */
public class UniqueItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCode;

	private boolean containerTag;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public boolean isContainerTag() {
		return containerTag;
	}

	public void setContainerTag(boolean containerTag) {
		this.containerTag = containerTag;
	}

	/**
	 * Equality ignores containerTag, so two reads of one ID code with different flags count as one
	 * item in a set. Two null ID codes are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof UniqueItemDTO && Objects.equals(idCode, ((UniqueItemDTO) obj).idCode);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(idCode);
	}
}
