/*
 * Records one billed week of a container rental: the rental, the week number, its charge date,
 * whether the week is free, the cost center and an invoice header ID. buildContainerRentDetails
 * derives these from a rental summary and the customer's bill for one week.
 */
package obvatia.bl.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

public class ContainerRentDetails extends PersistentObject {
    private long containerRentID;
    private long invoiceHeaderID;
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as a long
     * instead.
     */
    private transient Date chargeDate;
    private int weeksInUse;
    boolean freeOfChargeWeek;
    long costCenterID;

    @Override
    public void fillDefaultValues() {
        // no default values
    }

    public long getContainerRentID() {
        return containerRentID;
    }

    public void setContainerRentID(long containerRentID) {
        this.containerRentID = containerRentID;
    }

    public long getInvoiceHeaderID() {
        return invoiceHeaderID;
    }

    public void setInvoiceHeaderID(long invoiceHeaderID) {
        this.invoiceHeaderID = invoiceHeaderID;
    }

    public Date getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(Date chargeDate) {
        this.chargeDate = chargeDate;
    }

    public int getWeeksInUse() {
        return weeksInUse;
    }

    public void setWeeksInUse(int weeksInUse) {
        this.weeksInUse = weeksInUse;
    }

    public boolean isFreeOfChargeWeek() {
        return freeOfChargeWeek;
    }

    public void setFreeOfChargeWeek(boolean freeOfChargeWeek) {
        this.freeOfChargeWeek = freeOfChargeWeek;
    }

    /**
     * The long must follow defaultWriteObject and be read back in that same position by
     * readObject, or the stream is misread.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeLong(ABSDateUtils.fromDateToLong(chargeDate));

    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        chargeDate = ABSDateUtils.fromLongToDate(s.readLong());
    }

    public long getCostCenterID() {
        return costCenterID;
    }

    public void setCostCenterID(long costCenterID) {
        this.costCenterID = costCenterID;
    }

    /**
     * Weeks count from 1. The charge date is the first charge date plus 7 × (week − 1) days, so
     * week 1 charges on the first charge date and week 3 fourteen days later. A week is free when
     * its number is at most the bill's delay weeks: with a delay of 2, weeks 1 and 2 are free and
     * week 3 is charged. The invoice header ID stays 0.
     */
    public static ContainerRentDetails buildContainerRentDetails(ContainerRentInfoForInvoiceDTO containerRentInfo, ContainerBillPerCustomer containerBillPerCustomer, int week) {
        ContainerRentDetails containerRentDetails = new ContainerRentDetails();
        containerRentDetails.setContainerRentID(containerRentInfo.getContainerRentID());
        containerRentDetails.setWeeksInUse(week);
        containerRentDetails.setFreeOfChargeWeek(week <= containerBillPerCustomer.getRentPeriodDelayWeeks());
        containerRentDetails.setChargeDate(ABSDateUtils.getDatePlusDays(containerRentInfo.getFirstChargeDate(), 7 * (week - 1)));
        containerRentDetails.setCostCenterID(containerBillPerCustomer.getCostCenter().getID());
        return containerRentDetails;
    }


}
