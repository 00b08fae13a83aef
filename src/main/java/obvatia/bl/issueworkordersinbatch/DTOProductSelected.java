/*
 * Carries one selected product as four values: a product ID, a size definition ID, a
 * customer-related ID and a customer-owned flag, all set together by the constructor and each
 * replaceable through its setter.
 */
package obvatia.bl.issueworkordersinbatch;

public class DTOProductSelected {

    private long productID;
    private long sizeDefinitionID;
    private long customerRelatedID;
    private boolean customerOwned;

    /**
     * There is no no-argument constructor, so every instance starts with all four values supplied;
     * equals and hashCode are not overridden, so two instances holding equal values stay distinct
     * in hash-based collections.
     */
    public DTOProductSelected(long productID, long sizeDefinitionID, long customerRelatedID, boolean customerOwned) {
        this.productID = productID;
        this.sizeDefinitionID = sizeDefinitionID;
        this.customerRelatedID = customerRelatedID;
        this.customerOwned = customerOwned;
    }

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

    public long getCustomerRelatedID() {
        return customerRelatedID;
    }

    public void setCustomerRelatedID(long customerRelatedID) {
        this.customerRelatedID = customerRelatedID;
    }

    public boolean isCustomerOwned() {
        return customerOwned;
    }

    public void setCustomerOwned(boolean customerOwned) {
        this.customerOwned = customerOwned;
    }
}
