/*
 * Holds one delivery date's packing summary: the date as a long, a day name, packed and total note
 * counts, a percentage and a deadline flag. Each field has a plain getter and setter.
 */
package obvatia.rest.entities.packingstatus;

import java.io.Serializable;

public class PackingStatusDeliveryDay implements Serializable {
    private long deliveryDate; 			//Date
    private String dayName;       					//Day Name
    private int completedNotes; 		//Notes packed / Total notes
    private int totalNotes; 			//Total number of notes
    private double percentage; 			//Percentage completed
    /**
     * An int flag with no range check. A new instance holds 0.
     */
    private int deadlineFlag;

    /**
     * Unlike the route and customer detail classes, this constructor fills no defaults, so
     * deliveryDate starts at 0 rather than -1 and dayName at null.
     */
    public PackingStatusDeliveryDay() {
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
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

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public int getDeadlineFlag() {
        return deadlineFlag;
    }

    public void setDeadlineFlag(int deadlineFlag) {
        this.deadlineFlag = deadlineFlag;
    }

}
