/*
 * Pairs a unique-item loss with product and size-definition ids for direct invoicing; the fields
 * are package-visible, so same-package code can bypass the setters, and ids stay 0 until set.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.scan.UniqueItemLoss;

public class DTOUniqueItemPoolLossForDirectInvoice {
    UniqueItemLoss uniqueItemLoss;
    long productId;
    long sizeDefinitionId;

    public UniqueItemLoss getUniqueItemLoss() {
        return uniqueItemLoss;
    }

    public void setUniqueItemLoss(UniqueItemLoss uniqueItemLoss) {
        this.uniqueItemLoss = uniqueItemLoss;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSizeDefinitionId() {
        return sizeDefinitionId;
    }

    public void setSizeDefinitionId(long sizeDefinitionId) {
        this.sizeDefinitionId = sizeDefinitionId;
    }
}
