/*
 * Carries a department info query: an optional department number, an active-only flag, a list of
 * field names and a Customer object from the business layer.
 */
package obvatia.rest.dtos.gateway;

import obvatia.bl.customer.Customer;

import java.util.List;

/**
 * POJO to hold request data of a department info request.
 *
 */
public class DepartmentInfoRequestDTO extends GatewayRequestDTO {

    /**
     * Boxed Long, so it can be null when no particular department is given, unlike onlyActive,
     * which defaults to false.
     */
    private Long departmentNumber;
    private boolean onlyActive;
    /**
     * The Customer is held by reference and not checked here; it is whatever the setter received.
     */
    private Customer verifiedCustomer;
    private List<String> fields;

    public Long getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(Long departmentNumber) {
        this.departmentNumber = departmentNumber;
    }

    public boolean isOnlyActive() {
        return onlyActive;
    }

    public void setOnlyActive(boolean onlyActive) {
        this.onlyActive = onlyActive;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public Customer getVerifiedCustomer() {
        return verifiedCustomer;
    }

    public void setVerifiedCustomer(Customer verifiedCustomer) {
        this.verifiedCustomer = verifiedCustomer;
    }
}
