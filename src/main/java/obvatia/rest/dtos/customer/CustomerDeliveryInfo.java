/*
 * Groups a customer's delivery and delivery-note options into a serializable bean that Swagger
 * exposes as the model DeliveryInfo. It declares no constructor, so a new instance starts with
 * every int at 0, every boolean false and every String null. Each property is read and written
 * only through its plain getter and setter. Nothing links the fields to each other; for example
 * deliveryNoteLayoutCode may be set while suppressPrintDelNote is true.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("DeliveryInfo")
public class CustomerDeliveryInfo implements Serializable {

    /**
     * Stored as a bare int with no allowed-value check; an instance that was never set reports 0,
     * which callers cannot tell apart from an explicit 0.
     */
    private int allocationMethod;
    private boolean bulkPacking;
    private boolean useBundles;
    private boolean correctionShortages;
    private boolean correctOverDeliveries;
    private boolean completenessCheckContainer;
    private boolean passerByCustomer;
    private boolean signatureRequired;
    private boolean suppressPrintDelNote;
    /**
     * Null until set; the setter accepts null or an empty string without complaint.
     */
    private String deliveryNoteLayoutCode;
    private int delNoteForBulkPutUpItems;
    /**
     * Like the other int settings here, a plain value with no validation; unset reads 0.
     */
    private int consignmentNoteLevel;
    /**
     * The bean property name follows this exact spelling, because getConsigmentNoteLayoutCode and
     * setConsigmentNoteLayoutCode define it; renaming the field or the accessors changes the name
     * seen by anything that maps the bean by its properties.
     */
    private String consigmentNoteLayoutCode;
    /**
     * Independent of the layout code fields; no accessor checks that a layout is chosen when this
     * is true.
     */
    private boolean deliveryNoteWithPrices;

    public int getAllocationMethod() {
        return allocationMethod;
    }

    public void setAllocationMethod(int allocationMethod) {
        this.allocationMethod = allocationMethod;
    }

    public boolean isBulkPacking() {
        return bulkPacking;
    }

    public void setBulkPacking(boolean bulkPacking) {
        this.bulkPacking = bulkPacking;
    }

    public boolean isUseBundles() {
        return useBundles;
    }

    public void setUseBundles(boolean useBundles) {
        this.useBundles = useBundles;
    }

    public boolean isCorrectionShortages() {
        return correctionShortages;
    }

    public void setCorrectionShortages(boolean correctionShortages) {
        this.correctionShortages = correctionShortages;
    }

    public boolean isCorrectOverDeliveries() {
        return correctOverDeliveries;
    }

    public void setCorrectOverDeliveries(boolean correctOverDeliveries) {
        this.correctOverDeliveries = correctOverDeliveries;
    }

    public boolean isCompletenessCheckContainer() {
        return completenessCheckContainer;
    }

    public void setCompletenessCheckContainer(boolean completenessCheckContainer) {
        this.completenessCheckContainer = completenessCheckContainer;
    }

    public boolean isPasserByCustomer() {
        return passerByCustomer;
    }

    public void setPasserByCustomer(boolean passerByCustomer) {
        this.passerByCustomer = passerByCustomer;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public boolean isSuppressPrintDelNote() {
        return suppressPrintDelNote;
    }

    public void setSuppressPrintDelNote(boolean suppressPrintDelNote) {
        this.suppressPrintDelNote = suppressPrintDelNote;
    }

    public String getDeliveryNoteLayoutCode() {
        return deliveryNoteLayoutCode;
    }

    public void setDeliveryNoteLayoutCode(String deliveryNoteLayoutCode) {
        this.deliveryNoteLayoutCode = deliveryNoteLayoutCode;
    }

    public int getDelNoteForBulkPutUpItems() {
        return delNoteForBulkPutUpItems;
    }

    public void setDelNoteForBulkPutUpItems(int delNoteForBulkPutUpItems) {
        this.delNoteForBulkPutUpItems = delNoteForBulkPutUpItems;
    }

    public int getConsignmentNoteLevel() {
        return consignmentNoteLevel;
    }

    public void setConsignmentNoteLevel(int consignmentNoteLevel) {
        this.consignmentNoteLevel = consignmentNoteLevel;
    }

    public String getConsigmentNoteLayoutCode() {
        return consigmentNoteLayoutCode;
    }

    public void setConsigmentNoteLayoutCode(String consigmentNoteLayoutCode) {
        this.consigmentNoteLayoutCode = consigmentNoteLayoutCode;
    }

    public boolean isDeliveryNoteWithPrices() {
        return deliveryNoteWithPrices;
    }

    public void setDeliveryNoteWithPrices(boolean deliveryNoteWithPrices) {
        this.deliveryNoteWithPrices = deliveryNoteWithPrices;
    }
}
