/*
 * Carries the fields of a UniqueBundle as a plain bean for the REST layer, built empty through the
 * public constructor and then filled and read through matching getter and setter pairs. The
 * setters copy each value in without checks, so any field can hold whatever a caller or mapper
 * supplies.
 */
package obvatia.rest.entities.scan;

import obvatia.bl.scan.UniqueBundle;
import obvatia.bl.scan.UniqueBundleReasonCode;
import obvatia.rest.entities.PersistentResource;

public class UniqueBundleResource extends PersistentResource<UniqueBundle>
{
    /**
     * Null until set, as is reasonCode; the numeric fields below start at 0 instead.
     */
    private String primaryID;
    /**
     * The four ids are stored as given; 0 is indistinguishable from an id that was never set.
     */
    private long internalCustomerNumber;
    private long productID;
    private long sizeDefinitionID;
    private long finishingMethodID;
    /**
     * No relation to maxQuantity is enforced, so a quantity of 12 with a maxQuantity of 10 is
     * accepted.
     */
    private int quantity;
    private int maxQuantity;
    private UniqueBundleReasonCode reasonCode;
    
    /**
     * Leaves every field at its default, so callers must set each value they need.
     */
    public UniqueBundleResource()
    {
    }

    public String getPrimaryID()
    {
        return primaryID;
    }

    public void setPrimaryID(String primaryID)
    {
        this.primaryID = primaryID;
    }

    public long getInternalCustomerNumber()
    {
        return internalCustomerNumber;
    }

    public void setInternalCustomerNumber(long internalCustomerNumber)
    {
        this.internalCustomerNumber = internalCustomerNumber;
    }

    public long getProductID()
    {
        return productID;
    }

    public void setProductID(long productID)
    {
        this.productID = productID;
    }

    public long getSizeDefinitionID()
    {
        return sizeDefinitionID;
    }

    public void setSizeDefinitionID(long sizeDefinitionID)
    {
        this.sizeDefinitionID = sizeDefinitionID;
    }

    public long getFinishingMethodID()
    {
        return finishingMethodID;
    }

    public void setFinishingMethodID(long finishingMethodID)
    {
        this.finishingMethodID = finishingMethodID;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public int getMaxQuantity()
    {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity)
    {
        this.maxQuantity = maxQuantity;
    }

    public UniqueBundleReasonCode getReasonCode()
    {
        return reasonCode;
    }

    public void setReasonCode(UniqueBundleReasonCode reasonCode)
    {
        this.reasonCode = reasonCode;
    }    
}
