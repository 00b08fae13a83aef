/*
 * Holds one route's packing progress for a delivery date: route identity, deadline day code,
 * description, sort key and flag, note and customer counts, a progress value and the weight still
 * to pack. The constructor runs fillDefaultValues, and every later change goes through a plain
 * setter with no checks or derived values. Related fields, such as the note counts and
 * progressSort, stay consistent only if callers set them together.
 */
package obvatia.rest.entities.packingstatus;

import java.io.Serializable;

/**
 * Serializable, with primitive and String fields only. It shares deliveryDate, routeControlID, the
 * note counts, progressSort and weightToPack with PackingStatusCustomerRouteDetails, using the
 * same names and types.
 */
public class PackingStatusRouteDetails implements Serializable {
    private long deliveryDate;					//Date
    private long routeControlID;
    private int routeNumber;					//Route number
    private String routeDescription;				//Route description
    private String deadlineDayCode;				//Deadline day (mon,tue,wed)
    private String deadlineDayDescription;		//Description for mon/tue/wed
    /**
     * deadlineSort is stored separately from deadlineDayCode, so sorting by it matches the day
     * only if callers set the two together.
     */
    private long deadlineSort; 				//Sorting code (1,2,3,4 for mon,tue,wed,thu)
    private int deadlineFlag;				//Flag to indicate deadline passed 
    private int completedNotes; 			//Notes packed / Total notes
    private int totalNotes; 				//Total number of notes
    private double progressSort; 			//Percentage completed
    private int notesToPack; 				//Number of notes waiting to packing
    private int notesParked; 				//Number of parked notes
    /**
     * customersToPack exists only at this level; the customer class has no matching field.
     */
    private int customersToPack; 			//Number of customers waiting to packing
    private double weightToPack; 			//Weight (kg) waiting to packing customer level

    public PackingStatusRouteDetails() {
        fillDefaultValues();
    }

    /**
     * Route number, control ID, delivery date and deadlineSort start at -1; deadlineFlag, counts,
     * progress and weight start at 0; strings start at null. The -1 values are the only ones that
     * differ from Java's own field defaults.
     */
    private void fillDefaultValues() {
        deliveryDate = -1;
        routeControlID = -1;
        routeNumber = -1;
        routeDescription = null;
        deadlineDayCode = null;
        deadlineDayDescription = null;
        deadlineSort = -1;
        deadlineFlag = 0;
        completedNotes = 0;
        totalNotes = 0;
        progressSort = 0;
        notesToPack = 0;
        notesParked = 0;
        customersToPack = 0;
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

    public int getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(int routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getRouteDescription() {
        return routeDescription;
    }

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }

    public String getDeadlineDayCode() {
        return deadlineDayCode;
    }

    public void setDeadlineDayCode(String deadlineDayCode) {
        this.deadlineDayCode = deadlineDayCode;
    }

    public String getDeadlineDayDescription() {
        return deadlineDayDescription;
    }

    public void setDeadlineDayDescription(String deadlineDayDescription) {
        this.deadlineDayDescription = deadlineDayDescription;
    }

    public long getDeadlineSort() {
        return deadlineSort;
    }

    /**
     * Stored as given. -1 is the value a new instance holds before this is called.
     */
    public void setDeadlineSort(long deadlineSort) {
        this.deadlineSort = deadlineSort;
    }

    public int getDeadlineFlag() {
        return deadlineFlag;
    }

    public void setDeadlineFlag(int deadlineFlag) {
        this.deadlineFlag = deadlineFlag;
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

    public int getCustomersToPack() {
        return customersToPack;
    }

    public void setCustomersToPack(int customersToPack) {
        this.customersToPack = customersToPack;
    }

    public double getWeightToPack() {
        return weightToPack;
    }

    public void setWeightToPack(double weightToPack) {
        this.weightToPack = weightToPack;
    }
}
