package obvatia.bl.issueworkordersinbatch;

/**
 * Set of on/off flags saying which selection filters apply when picking work order lines. Every
 * flag defaults to false.
 */
public class DTOWorkOrderLineSelectionFilter {

    /**
     * Each setter returns this, so flags can be chained, e.g. new
     * DTOWorkOrderLineSelectionFilter().setProductFilter(true).setSizeFilter(true).
     */
    private boolean manageByBUFilter;
    private boolean productGroupFilter;
    private boolean productFilter;
    private boolean sizeFilter;
    private boolean fmFilter;
    private boolean gradeFilter;
    private boolean customerFilter;
    private boolean deliveryPointFilter;
    private boolean departmentFilter;
    private boolean wearerFilter;
    /**
     * isLoad is a flag like the filters, but its getter is named isLoad() and its setter
     * setLoad().
     */
    private boolean isLoad;

    /**
     * @return the manageByBUFilter
     */
    public boolean isManageByBUFilter() {
        return manageByBUFilter;
    }

    /**
     * @param manageByBUFilter the manageByBUFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setManageByBUFilter(boolean manageByBUFilter) {
        this.manageByBUFilter = manageByBUFilter;
        return this;
    }
    
    /**
     * @return the productGroupFilter
     */
    public boolean isProductGroupFilter() {
        return productGroupFilter;
    }

    /**
     * @param productGroupFilter the productGroupFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setProductGroupFilter(boolean productGroupFilter) {
        this.productGroupFilter = productGroupFilter;
        return this;
    }
    
    /**
     * @return the productFilter
     */
    public boolean isProductFilter() {
        return productFilter;
    }

    /**
     * @param productFilter the productFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setProductFilter(boolean productFilter) {
        this.productFilter = productFilter;
        return this;
    }
    
    /**
     * @return the sizeFilter
     */
    public boolean isSizeFilter() {
        return sizeFilter;
    }

    /**
     * @param sizeFilter the sizeFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setSizeFilter(boolean sizeFilter) {
        this.sizeFilter = sizeFilter;
        return this;
    }

    /**
     * @return the fmFilter
     */
    public boolean isFmFilter() {
        return fmFilter;
    }

    /**
     * @param fmFilter the fmFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setFmFilter(boolean fmFilter) {
        this.fmFilter = fmFilter;
        return this;
    }

    /**
     * @return the gradeFilter
     */
    public boolean isGradeFilter() {
        return gradeFilter;
    }

    /**
     * @param gradeFilter the gradeFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setGradeFilter(boolean gradeFilter) {
        this.gradeFilter = gradeFilter;
        return this;
    }

    /**
     * @return the customerFilter
     */
    public boolean isCustomerFilter() {
        return customerFilter;
    }

    /**
     * @param customerFilter the customerFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setCustomerFilter(boolean customerFilter) {
        this.customerFilter = customerFilter;
        return this;
    }

    /**
     * @return the deliveryPointFilter
     */
    public boolean isDeliveryPointFilter() {
        return deliveryPointFilter;
    }

    /**
     * @param deliveryPointFilter the deliveryPointFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setDeliveryPointFilter(boolean deliveryPointFilter) {
        this.deliveryPointFilter = deliveryPointFilter;
        return this;
    }
    
    /**
     * @return the departmentFilter
     */
    public boolean isDepartmentFilter() {
        return departmentFilter;
    }

    /**
     * @param departmentFilter the departmentFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setDepartmentFilter(boolean departmentFilter) {
        this.departmentFilter = departmentFilter;
        return this;
    }
    
    /**
     * @return the wearerFilter
     */
    public boolean isWearerFilter() {
        return wearerFilter;
    }

    /**
     * @param wearerFilter the wearerFilter to set
     */
    public DTOWorkOrderLineSelectionFilter setWearerFilter(boolean wearerFilter) {
        this.wearerFilter = wearerFilter;
        return this;
    }

    /**
     * @return the isLoad
     */
    public boolean isLoad() {
        return isLoad;
    }

    /**
     * @param isLoad the isLoad to set
     */
    public DTOWorkOrderLineSelectionFilter setLoad(boolean isLoad) {
        this.isLoad = isLoad;
        return this;
    }
}
