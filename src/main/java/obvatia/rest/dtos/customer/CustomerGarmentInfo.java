/*
 * Collects a customer's garment-handling settings into one serializable bean, documented by
 * Swagger as the model GarmentInfo. It holds a service team code, seven per-weekday delivery
 * flags, scanning and delivery-note options, label layout and grade codes, and a block of
 * insurance and charge settings. There is no constructor or logic, so a new instance starts with
 * ints at 0, floats at 0.0, booleans false and Strings null. Every field changes only through its
 * own setter. No setter validates its argument or updates any other field, so related settings can
 * disagree.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("GarmentInfo")
public class CustomerGarmentInfo implements Serializable {


    /**
     * Null until set; the setter enforces no format or length.
     */
    private String serviceTeamCode;
    /**
     * The seven weekday flags are separate booleans rather than a set or bitmask, so any
     * combination is allowed, including all seven false, which is also the state of a new
     * instance; a caller that needs the delivery days must read each flag.
     */
    private boolean garmentsDeliveryMonday;
    private boolean garmentsDeliveryTuesday;
    /**
     * The bean property name is taken from the accessors isGarmentsDeliveryWedneday and
     * setGarmentsDeliveryWedneday, so a rename must change the field, getter and setter together
     * to keep the name that mappers see.
     */
    private boolean garmentsDeliveryWedneday;
    private boolean garmentsDeliveryThursday;
    private boolean garmentsDeliveryFriday;
    private boolean garmentsDeliverySaturday;
    private boolean garmentsDeliverySunday;
    /**
     * An int rather than a day flag, unlike the weekday booleans above; it is 0 when unset and is
     * not range-checked.
     */
    private int returnGarmentsOn;
    /**
     * outscanSort and scansOnDeliveryNote are plain ints; the class gives them no meaning and
     * accepts any value, including negatives.
     */
    private int outscanSort;
    private int scansOnDeliveryNote;
    private boolean suppressPrintDelNoteBatch;
    private boolean lockerManagement;
    private boolean usesGarmentDispenser;
    private boolean codeGarmentsUniquely;
    /**
     * Bean introspection lowercases only the first letter, so the property exposed by
     * isCogAllowedOnlyPLPC is cogAllowedOnlyPLPC, matching the field; chargeRepairsCOG likewise
     * keeps its trailing capitals.
     */
    private boolean cogAllowedOnlyPLPC;
    private boolean swingSuitDelivery;
    private boolean allowAutomaticSales;
    private boolean seasonAutoFlagAllowed;
    private boolean depositStockAllowed;
    /**
     * The layout and grade codes below are Strings that stay null until set; the setters accept
     * any value, so an empty string and null are both possible and remain distinct.
     */
    private String codeLabelLayoutCode;
    private String nameLabelLayoutCode;
    /**
     * An int stored independently of the grade code fields; setting it does not require
     * firstDayGradeCode or the others to be set, and the reverse holds too.
     */
    private int daysSpecialGrade;
    private String firstDayGradeCode;
    private String firstIssueGradeCode;
    private String qualityGradeCode;
    private int garmentRentSpecification;
    private String customerMarkingGarment;
    /**
     * insurance, insurancePriceType and insurancePrice are three independent fields; changing
     * either int does not rescale or clear the float price, so any code that combines them must do
     * so outside this class.
     */
    private int insurance;
    private int insurancePriceType;
    /**
     * A float, so an unset price reads 0.0f; because it is primitive it cannot hold null to mean
     * "no price".
     */
    private float insurancePrice;
    /**
     * Each charge flag is kept separate from its price: setChargeRestockingFee(false) leaves
     * restockingFeePrice as it was, so a stored 2.5f survives, and readers should check the flag
     * before using the price.
     */
    private boolean chargeRestockingFee;
    private float restockingFeePrice;
    /**
     * Same pairing as the restocking fee: chargeStockCharge and stockChargePrice are set
     * independently.
     */
    private boolean chargeStockCharge;
    private float stockChargePrice;
    /**
     * Unlike the boolean charge flags around them, chargeRepairs and chargeRepairsCOG are ints, so
     * they hold a number rather than true or false; both default to 0.
     */
    private int chargeRepairs;
    private int chargeRepairsCOG;
    private boolean chargeResidualValue;
    private boolean chargeLossCharge;
    private boolean chargeWashFirstIssue;
    private boolean chargePrepCharge;
    /**
     * A plain flag; setting it changes none of the charge prices or other flags.
     */
    private boolean flatRatedTypeCharge;
    /**
     * An int stored next to chargePrepCharge but not tied to it; either can be set without the
     * other.
     */
    private int daysNoPrepCharge;
    /**
     * Last of the int settings; it is 0 when unset and is never checked.
     */
    private int emblemSpecification;

    public String getServiceTeamCode() {
        return serviceTeamCode;
    }

    public void setServiceTeamCode(String serviceTeamCode) {
        this.serviceTeamCode = serviceTeamCode;
    }

    public boolean isGarmentsDeliveryMonday() {
        return garmentsDeliveryMonday;
    }

    public void setGarmentsDeliveryMonday(boolean garmentsDeliveryMonday) {
        this.garmentsDeliveryMonday = garmentsDeliveryMonday;
    }

    public boolean isGarmentsDeliveryTuesday() {
        return garmentsDeliveryTuesday;
    }

    public void setGarmentsDeliveryTuesday(boolean garmentsDeliveryTuesday) {
        this.garmentsDeliveryTuesday = garmentsDeliveryTuesday;
    }

    public boolean isGarmentsDeliveryWedneday() {
        return garmentsDeliveryWedneday;
    }

    public void setGarmentsDeliveryWedneday(boolean garmentsDeliveryWedneday) {
        this.garmentsDeliveryWedneday = garmentsDeliveryWedneday;
    }

    public boolean isGarmentsDeliveryThursday() {
        return garmentsDeliveryThursday;
    }

    public void setGarmentsDeliveryThursday(boolean garmentsDeliveryThursday) {
        this.garmentsDeliveryThursday = garmentsDeliveryThursday;
    }

    public boolean isGarmentsDeliveryFriday() {
        return garmentsDeliveryFriday;
    }

    public void setGarmentsDeliveryFriday(boolean garmentsDeliveryFriday) {
        this.garmentsDeliveryFriday = garmentsDeliveryFriday;
    }

    public boolean isGarmentsDeliverySaturday() {
        return garmentsDeliverySaturday;
    }

    public void setGarmentsDeliverySaturday(boolean garmentsDeliverySaturday) {
        this.garmentsDeliverySaturday = garmentsDeliverySaturday;
    }

    public boolean isGarmentsDeliverySunday() {
        return garmentsDeliverySunday;
    }

    public void setGarmentsDeliverySunday(boolean garmentsDeliverySunday) {
        this.garmentsDeliverySunday = garmentsDeliverySunday;
    }

    public int getReturnGarmentsOn() {
        return returnGarmentsOn;
    }

    public void setReturnGarmentsOn(int returnGarmentsOn) {
        this.returnGarmentsOn = returnGarmentsOn;
    }

    public int getOutscanSort() {
        return outscanSort;
    }

    public void setOutscanSort(int outscanSort) {
        this.outscanSort = outscanSort;
    }

    public int getScansOnDeliveryNote() {
        return scansOnDeliveryNote;
    }

    public void setScansOnDeliveryNote(int scansOnDeliveryNote) {
        this.scansOnDeliveryNote = scansOnDeliveryNote;
    }

    public boolean isSuppressPrintDelNoteBatch() {
        return suppressPrintDelNoteBatch;
    }

    public void setSuppressPrintDelNoteBatch(boolean suppressPrintDelNoteBatch) {
        this.suppressPrintDelNoteBatch = suppressPrintDelNoteBatch;
    }

    public boolean isLockerManagement() {
        return lockerManagement;
    }

    public void setLockerManagement(boolean lockerManagement) {
        this.lockerManagement = lockerManagement;
    }

    public boolean isUsesGarmentDispenser() {
        return usesGarmentDispenser;
    }

    public void setUsesGarmentDispenser(boolean usesGarmentDispenser) {
        this.usesGarmentDispenser = usesGarmentDispenser;
    }

    public boolean isCodeGarmentsUniquely() {
        return codeGarmentsUniquely;
    }

    public void setCodeGarmentsUniquely(boolean codeGarmentsUniquely) {
        this.codeGarmentsUniquely = codeGarmentsUniquely;
    }

    public boolean isCogAllowedOnlyPLPC() {
        return cogAllowedOnlyPLPC;
    }

    public void setCogAllowedOnlyPLPC(boolean cogAllowedOnlyPLPC) {
        this.cogAllowedOnlyPLPC = cogAllowedOnlyPLPC;
    }

    public boolean isSwingSuitDelivery() {
        return swingSuitDelivery;
    }

    public void setSwingSuitDelivery(boolean swingSuitDelivery) {
        this.swingSuitDelivery = swingSuitDelivery;
    }

    public boolean isAllowAutomaticSales() {
        return allowAutomaticSales;
    }

    public void setAllowAutomaticSales(boolean allowAutomaticSales) {
        this.allowAutomaticSales = allowAutomaticSales;
    }

    public boolean isSeasonAutoFlagAllowed() {
        return seasonAutoFlagAllowed;
    }

    public void setSeasonAutoFlagAllowed(boolean seasonAutoFlagAllowed) {
        this.seasonAutoFlagAllowed = seasonAutoFlagAllowed;
    }

    public boolean isDepositStockAllowed() {
        return depositStockAllowed;
    }

    public void setDepositStockAllowed(boolean depositStockAllowed) {
        this.depositStockAllowed = depositStockAllowed;
    }

    public String getCodeLabelLayoutCode() {
        return codeLabelLayoutCode;
    }

    public void setCodeLabelLayoutCode(String codeLabelLayoutCode) {
        this.codeLabelLayoutCode = codeLabelLayoutCode;
    }

    public String getNameLabelLayoutCode() {
        return nameLabelLayoutCode;
    }

    public void setNameLabelLayoutCode(String nameLabelLayoutCode) {
        this.nameLabelLayoutCode = nameLabelLayoutCode;
    }

    public int getDaysSpecialGrade() {
        return daysSpecialGrade;
    }

    public void setDaysSpecialGrade(int daysSpecialGrade) {
        this.daysSpecialGrade = daysSpecialGrade;
    }

    public String getFirstDayGradeCode() {
        return firstDayGradeCode;
    }

    public void setFirstDayGradeCode(String firstDayGradeCode) {
        this.firstDayGradeCode = firstDayGradeCode;
    }

    public String getFirstIssueGradeCode() {
        return firstIssueGradeCode;
    }

    public void setFirstIssueGradeCode(String firstIssueGradeCode) {
        this.firstIssueGradeCode = firstIssueGradeCode;
    }

    public String getQualityGradeCode() {
        return qualityGradeCode;
    }

    public void setQualityGradeCode(String qualityGradeCode) {
        this.qualityGradeCode = qualityGradeCode;
    }

    public int getGarmentRentSpecification() {
        return garmentRentSpecification;
    }

    public void setGarmentRentSpecification(int garmentRentSpecification) {
        this.garmentRentSpecification = garmentRentSpecification;
    }

    public String getCustomerMarkingGarment() {
        return customerMarkingGarment;
    }

    public void setCustomerMarkingGarment(String customerMarkingGarment) {
        this.customerMarkingGarment = customerMarkingGarment;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getInsurancePriceType() {
        return insurancePriceType;
    }

    public void setInsurancePriceType(int insurancePriceType) {
        this.insurancePriceType = insurancePriceType;
    }

    /**
     * Returns the stored float unchanged; no currency handling or rounding is applied.
     */
    public float getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(float insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public boolean isChargeRestockingFee() {
        return chargeRestockingFee;
    }

    public void setChargeRestockingFee(boolean chargeRestockingFee) {
        this.chargeRestockingFee = chargeRestockingFee;
    }

    public float getRestockingFeePrice() {
        return restockingFeePrice;
    }

    public void setRestockingFeePrice(float restockingFeePrice) {
        this.restockingFeePrice = restockingFeePrice;
    }

    public boolean isChargeStockCharge() {
        return chargeStockCharge;
    }

    public void setChargeStockCharge(boolean chargeStockCharge) {
        this.chargeStockCharge = chargeStockCharge;
    }

    public float getStockChargePrice() {
        return stockChargePrice;
    }

    public void setStockChargePrice(float stockChargePrice) {
        this.stockChargePrice = stockChargePrice;
    }

    public int getChargeRepairs() {
        return chargeRepairs;
    }

    public void setChargeRepairs(int chargeRepairs) {
        this.chargeRepairs = chargeRepairs;
    }

    public int getChargeRepairsCOG() {
        return chargeRepairsCOG;
    }

    public void setChargeRepairsCOG(int chargeRepairsCOG) {
        this.chargeRepairsCOG = chargeRepairsCOG;
    }

    public boolean isChargeResidualValue() {
        return chargeResidualValue;
    }

    public void setChargeResidualValue(boolean chargeResidualValue) {
        this.chargeResidualValue = chargeResidualValue;
    }

    public boolean isChargeLossCharge() {
        return chargeLossCharge;
    }

    public void setChargeLossCharge(boolean chargeLossCharge) {
        this.chargeLossCharge = chargeLossCharge;
    }

    public boolean isChargeWashFirstIssue() {
        return chargeWashFirstIssue;
    }

    public void setChargeWashFirstIssue(boolean chargeWashFirstIssue) {
        this.chargeWashFirstIssue = chargeWashFirstIssue;
    }

    public boolean isChargePrepCharge() {
        return chargePrepCharge;
    }

    public void setChargePrepCharge(boolean chargePrepCharge) {
        this.chargePrepCharge = chargePrepCharge;
    }

    public boolean isFlatRatedTypeCharge() {
        return flatRatedTypeCharge;
    }

    public void setFlatRatedTypeCharge(boolean flatRatedTypeCharge) {
        this.flatRatedTypeCharge = flatRatedTypeCharge;
    }

    public int getDaysNoPrepCharge() {
        return daysNoPrepCharge;
    }

    public void setDaysNoPrepCharge(int daysNoPrepCharge) {
        this.daysNoPrepCharge = daysNoPrepCharge;
    }

    public int getEmblemSpecification() {
        return emblemSpecification;
    }

    /**
     * Like every setter here, assigns the argument directly, with no check and no effect on other
     * fields.
     */
    public void setEmblemSpecification(int emblemSpecification) {
        this.emblemSpecification = emblemSpecification;
    }
}
