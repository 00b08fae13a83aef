/*
 * Carries a container rental's ID with its first charge date and return date;
 * ContainerRentDetails.buildContainerRentDetails reads the ID and first charge date to date each
 * billed week. Both dates stay null until set.
 */
package obvatia.bl.customer.containerbilling;

import java.sql.Date;

public class ContainerRentInfoForInvoiceDTO {
    private long containerRentID;
    private Date firstChargeDate;
    private Date returnDate;

    public ContainerRentInfoForInvoiceDTO(long containerRentID) {
        this.containerRentID = containerRentID;
    }

    public long getContainerRentID() {
        return containerRentID;
    }

    public void setContainerRentID(long containerRentID) {
        this.containerRentID = containerRentID;
    }

    public Date getFirstChargeDate() {
        return firstChargeDate;
    }

    public void setFirstChargeDate(Date firstChargeDate) {
        this.firstChargeDate = firstChargeDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }
}
