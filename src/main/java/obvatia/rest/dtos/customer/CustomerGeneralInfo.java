/*
 * Holds the general account settings of one customer as a mutable bean: debtor identity, active
 * and inactive dates, business units, contact and classification codes, and two non-garment charge
 * flags. It has no logic of its own. Each field is read and written only through its plain getter
 * and setter, so the JSON and Swagger property names follow those accessor names. Its only link to
 * the other types shown is that CustomerInfoDTO holds one instance in its generalInfo section.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * The Swagger model is published as "GeneralInfo", not under the class name, so API documentation
 * and clients see that name; renaming the class does not change it.
 */
@ApiModel("GeneralInfo")
public class CustomerGeneralInfo implements Serializable {
    /**
     * The numeric identifiers are primitive longs, so an instance that was never filled reports 0
     * instead of null, and a consumer cannot tell an unset debtor from debtor 0.
     */
    private long debtorID;
    private long debtorNumber;
    /**
     * Both dates are kept as plain strings, and nothing here parses or checks them. Their format,
     * and whether inactiveDate comes after dateActive, depend entirely on whoever fills the bean.
     */
    private String dateActive;
    private String inactiveDate;

    /**
     * Each business unit is carried as a separate code and description pair. No code here keeps
     * the description in step with the code, so callers must set both together.
     */
    private String defaultBusinessUnitCode;
    private String defaultBusinessUnitDesc;
    private String invoiceBusinessUnitCode;
    private String invoiceBusinessUnitDesc;

    /**
     * The customer type is a bare int code with no range check; an unset value reads as 0.
     */
    private int customerType;
    private String emailAddress;
    private String countryCode;
    private String phoneNumber;
    private String faxNumber;

    /**
     * nullable
     */
    private String languageCode;

    /**
     * Unlike the nullable languageCode above, this is a primitive, so "no service employee" can
     * only show as 0.
     */
    private long  serviceEmployeeNumber;

    private String marketSegmentCode;
    private String sicCode;
    private String nationalAccountCode;
    private String salesAreaCode;
    private String chainCode;
    private String currencyCode;
    private String cocNumber;
    private String pnNumber;

    /**
     * The ranking is free text, while the common customer number below is a primitive long that
     * defaults to 0.
     */
    private String customerRanking;
    private long commonCustomerNumber;

    private String aquisitionCode;
    private String remark;
    private String salesEmployee1Name;

    /**
     * Both charge flags default to false. Their getters use the "is" prefix, so bean-based
     * serializers expose them as nonGarmentChargeResidualValue and nonGarmentChargeLossCharge,
     * without the prefix.
     */
    private boolean nonGarmentChargeResidualValue;
    private boolean nonGarmentChargeLossCharge;

    public long getDebtorID() {
        return debtorID;
    }

    public void setDebtorID(long debtorID) {
        this.debtorID = debtorID;
    }

    public long getDebtorNumber() {
        return debtorNumber;
    }

    public void setDebtorNumber(long debtorNumber) {
        this.debtorNumber = debtorNumber;
    }

    public String getDateActive() {
        return dateActive;
    }

    public void setDateActive(String dateActive) {
        this.dateActive = dateActive;
    }

    public String getInactiveDate() {
        return inactiveDate;
    }

    public void setInactiveDate(String inactiveDate) {
        this.inactiveDate = inactiveDate;
    }

    public String getDefaultBusinessUnitCode() {
        return defaultBusinessUnitCode;
    }

    public void setDefaultBusinessUnitCode(String defaultBusinessUnitCode) {
        this.defaultBusinessUnitCode = defaultBusinessUnitCode;
    }

    public String getDefaultBusinessUnitDesc() {
        return defaultBusinessUnitDesc;
    }

    public void setDefaultBusinessUnitDesc(String defaultBusinessUnitDesc) {
        this.defaultBusinessUnitDesc = defaultBusinessUnitDesc;
    }

    public String getInvoiceBusinessUnitCode() {
        return invoiceBusinessUnitCode;
    }

    public void setInvoiceBusinessUnitCode(String invoiceBusinessUnitCode) {
        this.invoiceBusinessUnitCode = invoiceBusinessUnitCode;
    }

    public String getInvoiceBusinessUnitDesc() {
        return invoiceBusinessUnitDesc;
    }

    public void setInvoiceBusinessUnitDesc(String invoiceBusinessUnitDesc) {
        this.invoiceBusinessUnitDesc = invoiceBusinessUnitDesc;
    }

    public boolean isNonGarmentChargeResidualValue() {
        return nonGarmentChargeResidualValue;
    }

    public void setNonGarmentChargeResidualValue(boolean nonGarmentChargeResidualValue) {
        this.nonGarmentChargeResidualValue = nonGarmentChargeResidualValue;
    }

    public boolean isNonGarmentChargeLossCharge() {
        return nonGarmentChargeLossCharge;
    }

    public void setNonGarmentChargeLossCharge(boolean nonGarmentChargeLossCharge) {
        this.nonGarmentChargeLossCharge = nonGarmentChargeLossCharge;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public long getServiceEmployeeNumber() {
        return serviceEmployeeNumber;
    }

    public void setServiceEmployeeNumber(long serviceEmployeeNumber) {
        this.serviceEmployeeNumber = serviceEmployeeNumber;
    }

    public String getMarketSegmentCode() {
        return marketSegmentCode;
    }

    public void setMarketSegmentCode(String marketSegmentCode) {
        this.marketSegmentCode = marketSegmentCode;
    }

    public String getSicCode() {
        return sicCode;
    }

    public void setSicCode(String sicCode) {
        this.sicCode = sicCode;
    }

    public String getNationalAccountCode() {
        return nationalAccountCode;
    }

    public void setNationalAccountCode(String nationalAccountCode) {
        this.nationalAccountCode = nationalAccountCode;
    }

    public String getSalesAreaCode() {
        return salesAreaCode;
    }

    public void setSalesAreaCode(String salesAreaCode) {
        this.salesAreaCode = salesAreaCode;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCocNumber() {
        return cocNumber;
    }

    public void setCocNumber(String cocNumber) {
        this.cocNumber = cocNumber;
    }

    public String getPnNumber() {
        return pnNumber;
    }

    public void setPnNumber(String pnNumber) {
        this.pnNumber = pnNumber;
    }

    public String getCustomerRanking() {
        return customerRanking;
    }

    public void setCustomerRanking(String customerRanking) {
        this.customerRanking = customerRanking;
    }

    public long getCommonCustomerNumber() {
        return commonCustomerNumber;
    }

    public void setCommonCustomerNumber(long commonCustomerNumber) {
        this.commonCustomerNumber = commonCustomerNumber;
    }

    public String getAquisitionCode() {
        return aquisitionCode;
    }

    public void setAquisitionCode(String aquisitionCode) {
        this.aquisitionCode = aquisitionCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesEmployee1Name() {
        return salesEmployee1Name;
    }

    public void setSalesEmployee1Name(String salesEmployee1Name) {
        this.salesEmployee1Name = salesEmployee1Name;
    }
}
