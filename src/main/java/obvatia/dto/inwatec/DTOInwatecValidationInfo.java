/*
 * Collects, for one request of the Inwatec packing line, the IDs it resolves to and the yes/no
 * results of checks on the plant, plant department, their link, system user, workstation, print
 * dialog, reports and packing note, plus the packing statuses and the delivered stacks. Every
 * member is a plain getter and setter pair, so the object only holds results. It computes nothing
 * and enforces no rule between fields, such as an ID being set only when the matching exists flag
 * is true. Booleans start false, numbers 0 and references null, so an unfilled check reads as not
 * satisfied.
 */
package obvatia.dto.inwatec;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a request of the Inwatec packing line is checked against: plant, plant department,
 * workstation, print setup and packing note.
 */
public class DTOInwatecValidationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String languageCode;

	private long plantID;

	private long plantDepartmentID;

	/**
	 * Whether the plant department exists is held apart from existsLinkPlantPlantDepartment, so a
	 * department can be recorded as existing yet not linked to the plant.
	 */
	private boolean existsPlantDepartment;

	private boolean existsLinkPlantPlantDepartment;

	private boolean allowedSystemUser;

	private long workstationID;

	/**
	 * Two separate flags: a workstation may be recorded as defined on the plant, on the plant
	 * department, on both or on neither.
	 */
	private boolean workstationDefinedOnPlant;

	private boolean workstationDefinedOnPlantDep;

	/**
	 * These three workstation options are independent booleans, each false until set.
	 */
	private boolean workstationPrintContainerSticker;

	private boolean workstationDelNoteRecordWeight;

	private boolean workstationAllowScanContainers;

	/**
	 * The weighing category appears both as a default code and as a resolved ID, and the class
	 * does not keep the two in step.
	 */
	private String defaultWeighingCategCode;

	private long weighingCategoryID;

	private boolean existsDialog;

	/**
	 * Per report of the packing note's print dialog (file name without ".rpt"): whether the
	 * workstation has it configured.
	 */
	private Map<String, Boolean> checkPredefinedReportMap;

	/**
	 * The packing note ID is 0 until set; packingNoteDefinedOnPlantDep records whether that note
	 * is defined on the plant department held in plantDepartmentID.
	 */
	private long packingNoteID;

	private boolean packingNoteDefinedOnPlantDep;

	private boolean packingNoteProcessedByBU;

	/**
	 * The packing note's own status is a String, while the packing line's status is an int, so the
	 * two cannot be compared directly.
	 */
	private String packingNoteStatus;

	/** The status the packing line reports: 1 started, 2 completed, 3 not OK. */
	private int externalPackingStatus;

	/**
	 * Holds the status reported before the current one, so a transition such as 1 (started) to 2
	 * (completed) shows up by comparing the two. As an int it starts at 0, which is none of the
	 * listed values, so 0 means no status has been stored.
	 */
	private int previousExternalPackingStatus;

	/**
	 * Null until set and kept by reference; deliveredStacksOK is a separate flag and is not
	 * computed from this list.
	 */
	private List<DTODeliveredStack> deliveredStacks;

	private boolean deliveredStacksOK;

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getPlantDepartmentID() {
		return plantDepartmentID;
	}

	public void setPlantDepartmentID(long plantDepartmentID) {
		this.plantDepartmentID = plantDepartmentID;
	}

	public boolean isExistsPlantDepartment() {
		return existsPlantDepartment;
	}

	public void setExistsPlantDepartment(boolean existsPlantDepartment) {
		this.existsPlantDepartment = existsPlantDepartment;
	}

	public boolean isExistsLinkPlantPlantDepartment() {
		return existsLinkPlantPlantDepartment;
	}

	public void setExistsLinkPlantPlantDepartment(boolean existsLinkPlantPlantDepartment) {
		this.existsLinkPlantPlantDepartment = existsLinkPlantPlantDepartment;
	}

	public boolean isAllowedSystemUser() {
		return allowedSystemUser;
	}

	public void setAllowedSystemUser(boolean allowedSystemUser) {
		this.allowedSystemUser = allowedSystemUser;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public boolean isWorkstationDefinedOnPlant() {
		return workstationDefinedOnPlant;
	}

	public void setWorkstationDefinedOnPlant(boolean workstationDefinedOnPlant) {
		this.workstationDefinedOnPlant = workstationDefinedOnPlant;
	}

	public boolean isWorkstationDefinedOnPlantDep() {
		return workstationDefinedOnPlantDep;
	}

	public void setWorkstationDefinedOnPlantDep(boolean workstationDefinedOnPlantDep) {
		this.workstationDefinedOnPlantDep = workstationDefinedOnPlantDep;
	}

	public boolean isWorkstationPrintContainerSticker() {
		return workstationPrintContainerSticker;
	}

	public void setWorkstationPrintContainerSticker(boolean workstationPrintContainerSticker) {
		this.workstationPrintContainerSticker = workstationPrintContainerSticker;
	}

	public boolean isWorkstationDelNoteRecordWeight() {
		return workstationDelNoteRecordWeight;
	}

	public void setWorkstationDelNoteRecordWeight(boolean workstationDelNoteRecordWeight) {
		this.workstationDelNoteRecordWeight = workstationDelNoteRecordWeight;
	}

	public boolean isWorkstationAllowScanContainers() {
		return workstationAllowScanContainers;
	}

	public void setWorkstationAllowScanContainers(boolean workstationAllowScanContainers) {
		this.workstationAllowScanContainers = workstationAllowScanContainers;
	}

	public String getDefaultWeighingCategCode() {
		return defaultWeighingCategCode;
	}

	public void setDefaultWeighingCategCode(String defaultWeighingCategCode) {
		this.defaultWeighingCategCode = defaultWeighingCategCode;
	}

	public long getWeighingCategoryID() {
		return weighingCategoryID;
	}

	public void setWeighingCategoryID(long weighingCategoryID) {
		this.weighingCategoryID = weighingCategoryID;
	}

	public boolean isExistsDialog() {
		return existsDialog;
	}

	public void setExistsDialog(boolean existsDialog) {
		this.existsDialog = existsDialog;
	}

	/**
	 * Returns the same map the setter stored, not a copy, or null if it was never set. For a
	 * report absent from the map, get returns null, and unboxing that to boolean throws
	 * NullPointerException.
	 */
	public Map<String, Boolean> getCheckPredefinedReportMap() {
		return checkPredefinedReportMap;
	}

	public void setCheckPredefinedReportMap(Map<String, Boolean> checkPredefinedReportMap) {
		this.checkPredefinedReportMap = checkPredefinedReportMap;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}

	public boolean isPackingNoteDefinedOnPlantDep() {
		return packingNoteDefinedOnPlantDep;
	}

	public void setPackingNoteDefinedOnPlantDep(boolean packingNoteDefinedOnPlantDep) {
		this.packingNoteDefinedOnPlantDep = packingNoteDefinedOnPlantDep;
	}

	public boolean isPackingNoteProcessedByBU() {
		return packingNoteProcessedByBU;
	}

	public void setPackingNoteProcessedByBU(boolean packingNoteProcessedByBU) {
		this.packingNoteProcessedByBU = packingNoteProcessedByBU;
	}

	public String getPackingNoteStatus() {
		return packingNoteStatus;
	}

	public void setPackingNoteStatus(String packingNoteStatus) {
		this.packingNoteStatus = packingNoteStatus;
	}

	public int getExternalPackingStatus() {
		return externalPackingStatus;
	}

	public void setExternalPackingStatus(int externalPackingStatus) {
		this.externalPackingStatus = externalPackingStatus;
	}

	public int getPreviousExternalPackingStatus() {
		return previousExternalPackingStatus;
	}

	public void setPreviousExternalPackingStatus(int previousExternalPackingStatus) {
		this.previousExternalPackingStatus = previousExternalPackingStatus;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this object.
	 */
	public List<DTODeliveredStack> getDeliveredStacks() {
		return deliveredStacks;
	}

	public void setDeliveredStacks(List<DTODeliveredStack> deliveredStacks) {
		this.deliveredStacks = deliveredStacks;
	}

	public boolean isDeliveredStacksOK() {
		return deliveredStacksOK;
	}

	public void setDeliveredStacksOK(boolean deliveredStacksOK) {
		this.deliveredStacksOK = deliveredStacksOK;
	}
}
