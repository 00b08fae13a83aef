/*
 * Holds one workstation's configuration as a bean whose members are only getters and setters. It
 * covers identity text, a touchscreen flag, links to business unit, plant department and local
 * print server resources, a list of form print configurations, and many delivery-note and
 * container options. Some options are booleans, while others, such as the moment and delNote
 * fields, are ints, so their allowed values are decided outside this class. No method checks or
 * converts a value.
 */
package obvatia.rest.entities;

import obvatia.bl.applicationaccess.Workstation;

import java.util.List;

public class WorkstationResource extends PersistentResource<Workstation> {
    private String code;
    private String description;
    private boolean touchscreen;
    /**
     * The business unit, plant department and print server are held as whole resource objects
     * rather than numeric IDs, and each stays null until its setter is called.
     */
    private BusinessUnitResource businessUnit;
    private PlantDepartmentResource plantDepartment;
    private boolean confirmClosingClient;
    /**
     * delNoteHistoryConsult, delNoteAllPlantDepartments, delNoteAllowAddProducts and
     * delNotePrintAndProcess are ints, not booleans, so more than two values can be stored.
     * Nothing here limits their range, and a new instance holds 0.
     */
    private int delNoteHistoryConsult;
    private int delNoteAllPlantDepartments;
    private boolean allowScanContainers;
    private boolean delNoteRecordWeight;
    private boolean multiReadUHFDeviceAttached;
    private int delNoteAllowAddProducts;
    private boolean printParkNote;
    private int delNotePrintAndProcess;
    private LocalPrintServerResource localPrintServer;
    /**
     * The list is stored and returned as the same reference with no copy, so a change made through
     * the getter's result alters this workstation's list. It is null until set.
     */
    private List<FormPrintConfigurationResource> formPrintConfigurationList;
    /**
     * The three moment fields and printContainerSticker are independent of each other. Setting one
     * changes no other, and nothing here ties the sticker flag to its print moment.
     */
    private int containerStickerPrintMoment;
    private boolean printContainerSticker;
    private int weightCaptureMoment;
    private int containerScanMoment;

    /**
     * The no-argument constructor leaves every object field null, every int at 0 and every boolean
     * false.
     */
    public WorkstationResource() {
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

    public boolean isTouchscreen() {
        return touchscreen;
    }

    public void setTouchscreen(boolean touchscreen) {
        this.touchscreen = touchscreen;
    }

    public BusinessUnitResource getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnitResource businessUnit) {
        this.businessUnit = businessUnit;
    }

    public PlantDepartmentResource getPlantDepartment() {
        return plantDepartment;
    }

    public void setPlantDepartment(PlantDepartmentResource plantDepartment) {
        this.plantDepartment = plantDepartment;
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

    public boolean isMultiReadUHFDeviceAttached() {
        return multiReadUHFDeviceAttached;
    }

    public void setMultiReadUHFDeviceAttached(boolean multiReadUHFDeviceAttached) {
        this.multiReadUHFDeviceAttached = multiReadUHFDeviceAttached;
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

    public LocalPrintServerResource getLocalPrintServer() {
        return localPrintServer;
    }

    public int getDelNotePrintAndProcess() {
        return delNotePrintAndProcess;
    }

    public void setDelNotePrintAndProcess(int delNotePrintAndProcess) {
        this.delNotePrintAndProcess = delNotePrintAndProcess;
    }

    public void setLocalPrintServer(LocalPrintServerResource localPrintServer) {
        this.localPrintServer = localPrintServer;
    }

    public List<FormPrintConfigurationResource> getFormPrintConfigurationList() {
        return formPrintConfigurationList;
    }

    /**
     * Replaces the stored reference. Passing null clears it, and later getter calls then return
     * null.
     */
    public void setFormPrintConfigurationList(
            List<FormPrintConfigurationResource> formPrintConfigurationList) {
        this.formPrintConfigurationList = formPrintConfigurationList;
    }

    public int getContainerStickerPrintMoment() {
        return containerStickerPrintMoment;
    }

    /**
     * The parameter name differs in case from the field, but the assignment still targets the
     * field through this.
     */
    public void setContainerStickerPrintMoment(int containerstickerprintmoment) {
        this.containerStickerPrintMoment = containerstickerprintmoment;
    }

    public boolean isPrintContainerSticker() {
        return printContainerSticker;
    }

    public void setPrintContainerSticker(boolean printContainerSticker) {
        this.printContainerSticker = printContainerSticker;
    }

    public int getWeightCaptureMoment() {
        return weightCaptureMoment;
    }

    public void setWeightCaptureMoment(int weightCaptureMoment) {
        this.weightCaptureMoment = weightCaptureMoment;
    }

    public int getContainerScanMoment() {
        return containerScanMoment;
    }

    public void setContainerScanMoment(int containerScanMoment) {
        this.containerScanMoment = containerScanMoment;
    }
}
