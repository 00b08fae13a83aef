/*
 * Holds one customer's packing progress at a route stop for a delivery date: identifying numbers,
 * note counts, a progress value and the weight still to pack. The constructor calls
 * fillDefaultValues so a fresh instance starts from fixed values. After that, each field changes
 * only through its own setter, with no checks and no derived values.
 */
package obvatia.rest.entities.packingstatus;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java serialization. Every field is a
 * primitive or a String.
 */
public class PackingStatusCustomerRouteDetails implements Serializable {
    private long deliveryDate;
    private long routeControlID;
    private int stopNumber;
    private long customerID;
    private long customerNumber;
    private String customerName;
    private int completedNotes;                // Notes packed / Total notes
    private int totalNotes;                   // Total number of notes
    /**
     * progressSort is a double set by callers, and nothing here computes it from completedNotes
     * and totalNotes. Whoever fills these three fields must keep them consistent.
     */
    private double progressSort;                // Percentage completed
    private int notesToPack;                   // Number of notes waiting to packing
    private int notesParked;                   // Number of parked notes
    private double weightToPack;                //Weight (kg) waiting to packing customer level

    public PackingStatusCustomerRouteDetails() {
        // Only this call gives the identifiers and stopNumber their -1 values. Without it, Java
        // would start them at 0.
        fillDefaultValues();
    }

    /**
     * Identifiers and stopNumber start at -1; counts, progress and weight start at 0; customerName
     * starts at null. The 0 and null lines match Java's own field defaults, so only the -1
     * assignments change what a new object holds.
     */
    private void fillDefaultValues() {
        deliveryDate = -1;
        routeControlID = -1;
        stopNumber = -1;
        customerID = -1;
        customerNumber = -1;
        customerName = null;
        completedNotes = 0;
        totalNotes = 0;
        progressSort = 0;
        notesToPack = 0;
        notesParked = 0;
        weightToPack = 0;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public long getRouteControlID() {
        return routeControlID;
    }

    public void setRouteControlID(long routeControlID) {
        this.routeControlID = routeControlID;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(int stopNumber) {
        this.stopNumber = stopNumber;
    }

    public long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCompletedNotes() {
        return completedNotes;
    }

    public void setCompletedNotes(int completedNotes) {
        this.completedNotes = completedNotes;
    }

    public int getTotalNotes() {
        return totalNotes;
    }

    public void setTotalNotes(int totalNotes) {
        this.totalNotes = totalNotes;
    }

    public double getProgressSort() {
        return progressSort;
    }

    public void setProgressSort(double progressSort) {
        this.progressSort = progressSort;
    }

    public int getNotesToPack() {
        return notesToPack;
    }

    public void setNotesToPack(int notesToPack) {
        this.notesToPack = notesToPack;
    }

    public int getNotesParked() {
        return notesParked;
    }

    public void setNotesParked(int notesParked) {
        this.notesParked = notesParked;
    }

    public double getWeightToPack() {
        return weightToPack;
    }

    public void setWeightToPack(double weightToPack) {
        this.weightToPack = weightToPack;
    }
}
