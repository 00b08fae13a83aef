package obvatia.dto.ors;

import obvatia.bl.cleanroom.CleanroomPackInstruction;

import java.io.Serializable;
import java.util.List;

/**
 * The result of looking up a scanned code for batch packing (1 found, 2 no batch for the number, 3
 * UID in no batch, 4 failure); with 1 the batch number and its packing instructions.
 */
public class DTOCleanroomBatchPacking implements Serializable {

	/**
	 * Kept at 1, so adding a field does not break reading earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the constructor. There is no setter, so it cannot change afterwards.
	 */
	private int resultID;

	/**
	 * Null unless set. Per the class comment, only result 1 carries the batch number and the list.
	 */
	private String cleanroomBatchNo;

	private List<CleanroomPackInstruction> batchPackingList;

	/**
	 * There is no no-argument constructor, so every instance starts with a result ID.
	 */
	public DTOCleanroomBatchPacking(int resultID) {
		this.resultID = resultID;
	}

	public int getResultID() {
		return resultID;
	}

	public String getCleanroomBatchNo() {
		return cleanroomBatchNo;
	}

	public void setCleanroomBatchNo(String cleanroomBatchNo) {
		this.cleanroomBatchNo = cleanroomBatchNo;
	}

	public List<CleanroomPackInstruction> getBatchPackingList() {
		return batchPackingList;
	}

	/**
	 * The list is stored as passed, not copied, and may be null.
	 */
	public void setBatchPackingList(List<CleanroomPackInstruction> batchPackingList) {
		this.batchPackingList = batchPackingList;
	}
}
