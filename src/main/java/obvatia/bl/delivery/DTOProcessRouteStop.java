/*
 * Holds route-stop level settings for packing note processing: packing department code bounds, two
 * production dates, restriction and source flags, the processing business unit and the route
 * control. Several fields share their name and type with fields of DTOProcessStandardDelivery, but
 * neither class copies values into the other, so each must be filled on its own. All state is
 * plain fields with accessors, and each field keeps its Java default when unset.
 */
package obvatia.bl.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

public class DTOProcessRouteStop {

    /**
     * Kept as Strings, unlike the long department-code bounds in
     * DTOProcessCustomerTransactionally; nothing here checks their order or format.
     */
    private String minPackingDepartmentCode;
    private String maxPackingDepartmentCode;
    private Date productionDate;
    private boolean skipDepartments;
    private int ssRestrictGeneratePN;
    private boolean fromExchangeCart;
    /**
     * The field and its getter share the name isSplitByReference, which Java allows because fields
     * and methods live in separate namespaces.
     */
    private boolean isSplitByReference;
    private BusinessUnit processBU;
    private RouteControl routeControl;
    /**
     * A separate date from productionDate; each has its own setter, and neither is derived from
     * the other.
     */
    private Date pnProductionDateCalc;
    private boolean filterForInternalBU;

    public String getMinPackingDepartmentCode() {
        return minPackingDepartmentCode;
    }

    public void setMinPackingDepartmentCode(String minPackingDepartmentCode) {
        this.minPackingDepartmentCode = minPackingDepartmentCode;
    }

    public String getMaxPackingDepartmentCode() {
        return maxPackingDepartmentCode;
    }

    public void setMaxPackingDepartmentCode(String maxPackingDepartmentCode) {
        this.maxPackingDepartmentCode = maxPackingDepartmentCode;
    }

    public Date getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public boolean isSkipDepartments() {
        return skipDepartments;
    }

    public void setSkipDepartments(boolean skipDepartments) {
        this.skipDepartments = skipDepartments;
    }

    public int getSsRestrictGeneratePN() {
        return ssRestrictGeneratePN;
    }

    public void setSsRestrictGeneratePN(int ssRestrictGeneratePN) {
        this.ssRestrictGeneratePN = ssRestrictGeneratePN;
    }

    public boolean isFromExchangeCart() {
        return fromExchangeCart;
    }

    public void setFromExchangeCart(boolean fromExchangeCart) {
        this.fromExchangeCart = fromExchangeCart;
    }

    public boolean isSplitByReference() {
        return isSplitByReference;
    }

    public void setSplitByReference(boolean splitByReference) {
        // No this. prefix is needed because the parameter is named splitByReference and does not
        // shadow the field.
        isSplitByReference = splitByReference;
    }

    public BusinessUnit getProcessBU() {
        return processBU;
    }

    public void setProcessBU(BusinessUnit processBU) {
        this.processBU = processBU;
    }

    public RouteControl getRouteControl() {
        return routeControl;
    }

    public void setRouteControl(RouteControl routeControl) {
        this.routeControl = routeControl;
    }

    public Date getPnProductionDateCalc() {
        return pnProductionDateCalc;
    }

    public void setPnProductionDateCalc(Date pnProductionDateCalc) {
        this.pnProductionDateCalc = pnProductionDateCalc;
    }

    public boolean isFilterForInternalBU() {
        return filterForInternalBU;
    }

    public void setFilterForInternalBU(boolean filterForInternalBU) {
        this.filterForInternalBU = filterForInternalBU;
    }
}
