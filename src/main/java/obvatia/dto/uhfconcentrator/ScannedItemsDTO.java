/*
 * Carries the tags of one sub-batch, keyed by batch ID and sub-batch number. The items sit in a
 * Set and UniqueItemDTO is equal by ID code only, so a tag read twice counts once and the entry
 * already in the set is kept.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.dto.uhf.UniqueItemDTO;

import java.io.Serializable;
import java.util.Set;

/**
 * The tags a UHF concentrator read in a sub-batch of a multi-read scan batch.
 */
public class ScannedItemsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long batchID;

	private int subBatchNr;

	private Set<UniqueItemDTO> itemsScanned;

	public long getBatchID() {
		return batchID;
	}

	public void setBatchID(long batchID) {
		this.batchID = batchID;
	}

	public int getSubBatchNr() {
		return subBatchNr;
	}

	public void setSubBatchNr(int subBatchNr) {
		this.subBatchNr = subBatchNr;
	}

	public Set<UniqueItemDTO> getItemsScanned() {
		return itemsScanned;
	}

	public void setItemsScanned(Set<UniqueItemDTO> itemsScanned) {
		this.itemsScanned = itemsScanned;
	}
}
