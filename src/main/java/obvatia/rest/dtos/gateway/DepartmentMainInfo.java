/*
 * Holds a department's identifying data as a plain serializable bean: the customer it belongs to,
 * its department number, description, legacy code and active flag.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * POJO holding the main info of a department.
 *
 */
public class DepartmentMainInfo implements Serializable {

    /**
     * The customer and department numbers are primitive longs and active is a primitive boolean,
     * so unset values read as 0 and false; the class does not check that the numbers are positive.
     */
    private long customerNumber;
    private long departmentNumber;
    private String description;
    private String legacyCode;
    private boolean active;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public long getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(long departmentNumber) {
        this.departmentNumber = departmentNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
