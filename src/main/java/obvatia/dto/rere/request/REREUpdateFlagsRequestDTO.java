/*
 * Carries one item ID with two lists: flags to set and IDs of flags to remove. Both lists start
 * empty and are stored by reference through the setters. Nothing here stops the same flag ID from
 * appearing in both lists. The item ID reads 0 until set.
 */
package obvatia.dto.rere.request;

import obvatia.dto.rere.REREFlagDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The flags of a residential item that the repair registration app sets or removes.
 */
public class REREUpdateFlagsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uniqueResidentialItemId;

	private List<REREFlagDTO> flags = new ArrayList<>();

	private List<Long> removedFlagIds = new ArrayList<>();

	public long getUniqueResidentialItemId() {
		return uniqueResidentialItemId;
	}

	public void setUniqueResidentialItemId(long uniqueResidentialItemId) {
		this.uniqueResidentialItemId = uniqueResidentialItemId;
	}

	public List<REREFlagDTO> getFlags() {
		return flags;
	}

	public void setFlags(List<REREFlagDTO> flags) {
		this.flags = flags;
	}

	public List<Long> getRemovedFlagIds() {
		return removedFlagIds;
	}

	public void setRemovedFlagIds(List<Long> removedFlagIds) {
		this.removedFlagIds = removedFlagIds;
	}
}
