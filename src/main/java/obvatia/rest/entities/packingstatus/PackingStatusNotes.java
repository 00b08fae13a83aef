/*
 * Holds one delivery note's packing status. It keeps note and stop numbers, customer name, status
 * strings, packing department and consumption point, theoretical and captured weights, a product
 * summary string and a consignment note number. The constructor runs fillDefaultValues. After
 * that, fields change only through setters, which do no checks or conversion.
 */
package obvatia.rest.entities.packingstatus;

import java.io.Serializable;

public class PackingStatusNotes implements Serializable {
    private long noteNumber; // SaleDispatch.Number
    /**
     * stopNumber is a long here, but an int in PackingStatusCustomerRouteDetails, so copying it
     * from this class into that one needs a narrowing cast.
     */
    private long stopNumber; // CustomerRoute.Stop
    private String customerName; // Customer.Name
    private String status; // SaleDispatch.Status
    /**
     * parked is held as a String rather than a boolean, so callers compare text. A new instance
     * holds null.
     */
    private String parked; // S/N -- SaleDispatch.PCPrepared
    private String packIn; // Department of Packing -- SaleDispatch.Department
    /**
     * Department and consumption point are each kept as a number plus a description. Both numbers
     * start at 0, unlike the note, stop and consignment numbers, which start at -1.
     */
    private int departmentNumber;
    private String departmentDesc;
    private int consumptionPointNumber;
    private String consumptionPointDesc;
    /**
     * Both weights are ints, so they hold whole numbers only, whereas the route and customer
     * classes keep weightToPack as a double.
     */
    private int theoreticalWeight; // SUM(SaleDispatchDetail.Weight)
    private int capturedWeight; // WeightCaptureAux.Weight
    private String products; // SUM(SaleDispatchDetail.Amount, SaleDispatchDetail.Product)
    private long consignmentNoteNumber;

    public PackingStatusNotes() {
        fillDefaultValues();
    }

    /**
     * Note, stop and consignment numbers start at -1; all other numeric fields start at 0 and the
     * strings at null. Only the -1 assignments differ from what Java gives fields without this
     * method.
     */
    private void fillDefaultValues() {
        noteNumber = -1;
        stopNumber = -1;
        customerName = null;
        status = null;
        parked = null;
        packIn = null;
        departmentNumber = 0;
        departmentDesc = null;
        consumptionPointNumber = 0;
        consumptionPointDesc = null;
        theoreticalWeight = 0;
        capturedWeight = 0;
        products = null;
        consignmentNoteNumber = -1;
    }

    public long getNoteNumber() {
        return noteNumber;
    }

    public void setNoteNumber(long noteNumber) {
        this.noteNumber = noteNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParked() {
        return parked;
    }

    public void setParked(String parked) {
        this.parked = parked;
    }

    public String getPackIn() {
        return packIn;
    }

    public void setPackIn(String packIn) {
        this.packIn = packIn;
    }

    public int getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(int departmentNumber) {
        this.departmentNumber = departmentNumber;
    }

    public String getDepartmentDesc() {
        return departmentDesc;
    }

    public void setDepartmentDesc(String departmentDesc) {
        this.departmentDesc = departmentDesc;
    }

    public int getConsumptionPointNumber() {
        return consumptionPointNumber;
    }

    public void setConsumptionPointNumber(int consumptionPointNumber) {
        this.consumptionPointNumber = consumptionPointNumber;
    }

    public String getConsumptionPointDesc() {
        return consumptionPointDesc;
    }

    public void setConsumptionPointDesc(String consumptionPointDesc) {
        this.consumptionPointDesc = consumptionPointDesc;
    }

    public int getTheoreticalWeight() {
        return theoreticalWeight;
    }

    public void setTheoreticalWeight(int theoreticalWeight) {
        this.theoreticalWeight = theoreticalWeight;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public long getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(long stopNumber) {
        this.stopNumber = stopNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCapturedWeight() {
        return capturedWeight;
    }

    public void setCapturedWeight(int capturedWeight) {
        this.capturedWeight = capturedWeight;
    }

    public long getConsignmentNoteNumber() {
        return consignmentNoteNumber;
    }

    public void setConsignmentNoteNumber(long consignmentNoteNumber) {
        this.consignmentNoteNumber = consignmentNoteNumber;
    }
}
