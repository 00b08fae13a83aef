/*
 * Links a customer to a master account and holds the options it inherits from it. An int
 * master-account setting, the master account's id and number, and an association type sit beside
 * two boolean options on price-list inheritance and product restriction. All are primitives that
 * default to 0 or false.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("MasterAccInfo")
public class MasterAccountInfo implements Serializable {

    /**
     * This int is distinct from the id and number below; no code here ties its value to whether
     * those two are set.
     */
    private int masterAccount;
    /**
     * The id and the number are separate longs with no consistency check between them. An unlinked
     * customer shows 0 for both.
     */
    private long masterAccountID;
    private long masterAccountNumber;
    private int associationType;
    /**
     * Because the accessors are isInheritMAPriceList and isRestrictOnMAProduct, serializers expose
     * these flags as inheritMAPriceList and restrictOnMAProduct.
     */
    private boolean inheritMAPriceList;
    private boolean restrictOnMAProduct;

    public int getMasterAccount() {
        return masterAccount;
    }

    public void setMasterAccount(int masterAccount) {
        this.masterAccount = masterAccount;
    }

    public long getMasterAccountID() {
        return masterAccountID;
    }

    public void setMasterAccountID(long masterAccountID) {
        this.masterAccountID = masterAccountID;
    }

    public long getMasterAccountNumber() {
        return masterAccountNumber;
    }

    public void setMasterAccountNumber(long masterAccountNumber) {
        this.masterAccountNumber = masterAccountNumber;
    }

    public int getAssociationType() {
        return associationType;
    }

    public void setAssociationType(int associationType) {
        this.associationType = associationType;
    }

    public boolean isInheritMAPriceList() {
        return inheritMAPriceList;
    }

    public void setInheritMAPriceList(boolean inheritMAPriceList) {
        this.inheritMAPriceList = inheritMAPriceList;
    }

    public boolean isRestrictOnMAProduct() {
        return restrictOnMAProduct;
    }

    public void setRestrictOnMAProduct(boolean restrictOnMAProduct) {
        this.restrictOnMAProduct = restrictOnMAProduct;
    }
}
