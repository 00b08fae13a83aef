/*
 * Carries the lookup key for a rent price: product, size definition, finishing method, a date, the
 * maximum inventory and the changes per week. The static factory fills every field at once from a
 * customer product entry and a size/changes/max record, so callers need no setter calls.
 */
package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.rentbm1cpwmax.RentBm1SizeChWeekMaxDTO;

import java.sql.Date;

public class PriceRetrivalForMaxInventoryAndChangesPerWeekDTO {
    private long productID;
    private long sizeDefinitionID;
    private long finishingMethodID;
    private Date date;
    private int maxInventory;
    private int changesPerWeek;

    public long getProductID() {
        return productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public long getSizeDefinitionID() {
        return sizeDefinitionID;
    }

    public void setSizeDefinitionID(long sizeDefinitionID) {
        this.sizeDefinitionID = sizeDefinitionID;
    }

    public long getFinishingMethodID() {
        return finishingMethodID;
    }

    public void setFinishingMethodID(long finishingMethodID) {
        this.finishingMethodID = finishingMethodID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMaxInventory() {
        return maxInventory;
    }

    public void setMaxInventory(int maxInventory) {
        this.maxInventory = maxInventory;
    }

    public int getChangesPerWeek() {
        return changesPerWeek;
    }

    public void setChangesPerWeek(int changesPerWeek) {
        this.changesPerWeek = changesPerWeek;
    }

    /**
     * Takes the product and finishing method IDs from plpc and the size definition, maximum
     * inventory and changes per week from changePerWeekAndMax; plpc, its product and its finishing
     * method must be non-null or a NullPointerException follows. The date is stored as given, null
     * included, and the reference is kept, so a later change to that Date object shows in this
     * DTO.
     */
    public static PriceRetrivalForMaxInventoryAndChangesPerWeekDTO getPriceRetrievalDtoForInvoice(Date date, ProductListPerCustomer plpc, RentBm1SizeChWeekMaxDTO changePerWeekAndMax) {
        PriceRetrivalForMaxInventoryAndChangesPerWeekDTO priceRetrievalDTO = new PriceRetrivalForMaxInventoryAndChangesPerWeekDTO();
        priceRetrievalDTO.setProductID(plpc.getProduct().getID());
        priceRetrievalDTO.setSizeDefinitionID(changePerWeekAndMax.getSizeDefinitionID());
        priceRetrievalDTO.setFinishingMethodID(plpc.getFinishingMethod().getID());
        priceRetrievalDTO.setMaxInventory(changePerWeekAndMax.getMaxInventory());
        priceRetrievalDTO.setChangesPerWeek(changePerWeekAndMax.getChangesPerWeek());
        priceRetrievalDTO.setDate(date);
        return priceRetrievalDTO;
    }
}
