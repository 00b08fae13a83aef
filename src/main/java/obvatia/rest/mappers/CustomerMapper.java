/*
 * Maps customers. The debtor and master account travel as numeric IDs and are rebuilt as objects
 * constructed from that ID. Only the name, owned container, debtor and master account are copied;
 * no system user ID or timestamp.
 */
package obvatia.rest.mappers;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.MasterAccount;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.CustomerResource;

import org.springframework.stereotype.Service;

@Service
public class CustomerMapper implements GenericMapper<CustomerResource, Customer> {

    @Override
    public void updateResourceFromPO(CustomerResource customerResource, Customer customer) throws ServerArchipelException {

        customerResource.setName(customer.getName());
        customerResource.setOwnedContainer(customer.getOwnedContainer());
        // A null debtor or master account becomes -1. The reverse method builds an object only for
        // a positive ID: for example, debtor 7 becomes new Debtor(7), while -1 or 0 becomes null.
        customerResource.setDebtorID(customer.getDebtor() != null ? customer.getDebtor().getID() : -1);
        customerResource.setMasterAccountID(customer.getMasterAccount() != null ? customer.getMasterAccount().getID() : -1);

    }

    @Override
    public void updatePOFromResource(Customer customer, CustomerResource customerResource) throws ServerArchipelException {

        customer.setName(customerResource.getName());
        customer.setOwnedContainer(customerResource.getOwnedContainer());
        customer.setDebtor(customerResource.getDebtorID() > 0 ? new Debtor(customerResource.getDebtorID()) : null);
        customer.setMasterAccount(customerResource.getMasterAccountID() > 0 ? new MasterAccount(customerResource.getMasterAccountID()) : null);

    }
}
