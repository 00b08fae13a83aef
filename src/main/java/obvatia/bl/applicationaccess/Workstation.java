/*
 * Holds the configuration of one workstation: its code and description, its business unit, plant
 * and plant department, the servers and printers that serve it, and the flags and mode numbers of
 * its delivery note and container handling. Members have no logic between them. Both constructors
 * apply the baseline in fillDefaultValues, and every getter hands back the stored field itself,
 * including the formPrintConfigurations list.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.uhf.HFReaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A workstation (a computer or scanning station of a plant) that a user works at, known by its
 * code.
 */
public class Workstation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * Business unit, plant and plant department are set one by one through their own setters, and
	 * no member here keeps them in line with each other.
	 */
	private BusinessUnit businessUnit;

	private Plant plant;

	/**
	 * The cluster of report servers that prints the reports of the workstation.
	 */
	private ReportServerCluster reportServerCluster;

	/**
	 * Every boolean of this class starts false, so each option it names is off on a new
	 * workstation until its setter is called.
	 */
	private boolean touchScreenConnected;

	private boolean confirmClosingClient;

	/**
	 * Settings of the delivery note dialog at the workstation; the int settings are modes whose
	 * values the dialogs define (e.g. delNotePrintAndProcessing 1 or 2: the notes are printed and
	 * processed at the container scan).
	 */
	private int delNoteHistoryConsult;

	/**
	 * 0: the delivery notes of the plant department of the session only; else those of all.
	 */
	private int delNoteAllPlantDepartments;

	/**
	 * Set apart from containerScanMoment, which holds the moment code; a new workstation has this
	 * flag false and that code 0.
	 */
	private boolean allowScanContainers;

	private boolean delNoteRecordWeight;

	/**
	 * A mode number rather than a flag; like every int setting here, it starts at 0.
	 */
	private int delNoteAllowAddProducts;

	private boolean printParkNote;

	/**
	 * Following the modes above, 1 and 2 both print and process at the container scan, so the
	 * default 0 is a mode distinct from both.
	 */
	private int delNotePrintAndProcessing;

	/**
	 * When the sticker of a container is printed, when containers are scanned and when their
	 * weight is captured: codes of moments the dialogs define.
	 */
	private int containerStickerPrintMoment;

	/**
	 * Set apart from containerStickerPrintMoment, which holds when the sticker is printed; they
	 * start as false and 0.
	 */
	private boolean printContainerSticker;

	private int containerScanMoment;

	private int weightCaptureMoment;

	/**
	 * The local print server that prints the labels of the workstation.
	 */
	private LocalPrintServer localPrintServer;

	private PlantDepartment plantDepartment;

	/**
	 * Which printer prints each predefined report at the workstation.
	 */
	private List<FormPrintConfiguration> formPrintConfigurations;

	/**
	 * Further settings kept in their own object, whose ID is that of the workstation; it is null
	 * until set, so readers must handle its absence.
	 */
	private WorkstationExtraInfo workstationExtraInfo;

	/**
	 * Null by default, like every object reference here except formPrintConfigurations.
	 */
	private HFReaderConfiguration hfReaderConfiguration;

	/**
	 * Leaves the ID to the superclass's no-argument constructor, then resets all settings.
	 */
	public Workstation() {
		super();
		fillDefaultValues();
	}

	public Workstation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, so calling it on a workstation already in use wipes its whole
	 * configuration, not just the unset values.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		businessUnit = null;
		plant = null;
		reportServerCluster = null;
		touchScreenConnected = false;
		confirmClosingClient = false;
		delNoteHistoryConsult = 0;
		delNoteAllPlantDepartments = 0;
		allowScanContainers = false;
		delNoteRecordWeight = false;
		delNoteAllowAddProducts = 0;
		printParkNote = false;
		delNotePrintAndProcessing = 0;
		containerStickerPrintMoment = 0;
		printContainerSticker = false;
		containerScanMoment = 0;
		weightCaptureMoment = 0;
		localPrintServer = null;
		plantDepartment = null;
		// A new empty list, not null, so entries can be added through the getter at once; a list
		// obtained before this call stays detached from the workstation.
		formPrintConfigurations = new ArrayList<>();
		workstationExtraInfo = null;
		hfReaderConfiguration = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public ReportServerCluster getReportServerCluster() {
		return reportServerCluster;
	}

	public void setReportServerCluster(ReportServerCluster reportServerCluster) {
		this.reportServerCluster = reportServerCluster;
	}

	public boolean isTouchScreenConnected() {
		return touchScreenConnected;
	}

	public void setTouchScreenConnected(boolean touchScreenConnected) {
		this.touchScreenConnected = touchScreenConnected;
	}

	public boolean isConfirmClosingClient() {
		return confirmClosingClient;
	}

	public void setConfirmClosingClient(boolean confirmClosingClient) {
		this.confirmClosingClient = confirmClosingClient;
	}

	public int getDelNoteHistoryConsult() {
		return delNoteHistoryConsult;
	}

	public void setDelNoteHistoryConsult(int delNoteHistoryConsult) {
		this.delNoteHistoryConsult = delNoteHistoryConsult;
	}

	/**
	 * Any non-zero value, not only 1, selects the delivery notes of all plant departments.
	 */
	public int getDelNoteAllPlantDepartments() {
		return delNoteAllPlantDepartments;
	}

	public void setDelNoteAllPlantDepartments(int delNoteAllPlantDepartments) {
		this.delNoteAllPlantDepartments = delNoteAllPlantDepartments;
	}

	public boolean isAllowScanContainers() {
		return allowScanContainers;
	}

	public void setAllowScanContainers(boolean allowScanContainers) {
		this.allowScanContainers = allowScanContainers;
	}

	public boolean isDelNoteRecordWeight() {
		return delNoteRecordWeight;
	}

	public void setDelNoteRecordWeight(boolean delNoteRecordWeight) {
		this.delNoteRecordWeight = delNoteRecordWeight;
	}

	public int getDelNoteAllowAddProducts() {
		return delNoteAllowAddProducts;
	}

	public void setDelNoteAllowAddProducts(int delNoteAllowAddProducts) {
		this.delNoteAllowAddProducts = delNoteAllowAddProducts;
	}

	public boolean isPrintParkNote() {
		return printParkNote;
	}

	public void setPrintParkNote(boolean printParkNote) {
		this.printParkNote = printParkNote;
	}

	public int getDelNotePrintAndProcessing() {
		return delNotePrintAndProcessing;
	}

	public void setDelNotePrintAndProcessing(int delNotePrintAndProcessing) {
		this.delNotePrintAndProcessing = delNotePrintAndProcessing;
	}

	public int getContainerStickerPrintMoment() {
		return containerStickerPrintMoment;
	}

	public void setContainerStickerPrintMoment(int containerStickerPrintMoment) {
		this.containerStickerPrintMoment = containerStickerPrintMoment;
	}

	public boolean isPrintContainerSticker() {
		return printContainerSticker;
	}

	public void setPrintContainerSticker(boolean printContainerSticker) {
		this.printContainerSticker = printContainerSticker;
	}

	public int getContainerScanMoment() {
		return containerScanMoment;
	}

	public void setContainerScanMoment(int containerScanMoment) {
		this.containerScanMoment = containerScanMoment;
	}

	public int getWeightCaptureMoment() {
		return weightCaptureMoment;
	}

	public void setWeightCaptureMoment(int weightCaptureMoment) {
		this.weightCaptureMoment = weightCaptureMoment;
	}

	public LocalPrintServer getLocalPrintServer() {
		return localPrintServer;
	}

	public void setLocalPrintServer(LocalPrintServer localPrintServer) {
		this.localPrintServer = localPrintServer;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing entries changes this
	 * workstation's printer setup directly.
	 */
	public List<FormPrintConfiguration> getFormPrintConfigurations() {
		return formPrintConfigurations;
	}

	/**
	 * Stores the given list as is; passing null replaces the empty default with null, which the
	 * getter then returns.
	 */
	public void setFormPrintConfigurations(List<FormPrintConfiguration> formPrintConfigurations) {
		this.formPrintConfigurations = formPrintConfigurations;
	}

	public WorkstationExtraInfo getWorkstationExtraInfo() {
		return workstationExtraInfo;
	}

	public void setWorkstationExtraInfo(WorkstationExtraInfo workstationExtraInfo) {
		this.workstationExtraInfo = workstationExtraInfo;
	}

	public HFReaderConfiguration getHfReaderConfiguration() {
		return hfReaderConfiguration;
	}

	public void setHfReaderConfiguration(HFReaderConfiguration hfReaderConfiguration) {
		this.hfReaderConfiguration = hfReaderConfiguration;
	}
}
