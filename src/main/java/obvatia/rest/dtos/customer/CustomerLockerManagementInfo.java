/*
 * Carries a customer's locker-management settings: whether locker use is obligated, plus three int
 * options for rent charging, the fixed bank number and service charging. All four are primitives,
 * so an unfilled instance reads false and 0.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("LockerManagementInfo")
public class CustomerLockerManagementInfo implements Serializable {

    private boolean useLockerObligated;
    /**
     * The three ints are unvalidated codes or counts and default to 0.
     */
    private int chargeRent;
    private int fixedNumberBank;
    private int chargeService;

    public boolean isUseLockerObligated() {
        return useLockerObligated;
    }

    public void setUseLockerObligated(boolean useLockerObligated) {
        this.useLockerObligated = useLockerObligated;
    }

    public int getChargeRent() {
        return chargeRent;
    }

    public void setChargeRent(int chargeRent) {
        this.chargeRent = chargeRent;
    }

    public int getFixedNumberBank() {
        return fixedNumberBank;
    }

    public void setFixedNumberBank(int fixedNumberBank) {
        this.fixedNumberBank = fixedNumberBank;
    }

    public int getChargeService() {
        return chargeService;
    }

    public void setChargeService(int chargeService) {
        this.chargeService = chargeService;
    }
}
