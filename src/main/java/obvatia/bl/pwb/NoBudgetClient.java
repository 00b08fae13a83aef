package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;

/**
 * A client marked as outside one budget definition of its customer (row of NOBUDGETCLIENT),
 * stored with the client; inBudget tells, in the list of the budget definitions of a client,
 * whether the client still counts for the budget.
 */
public class NoBudgetClient extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The budget definition the client is outside of.
	 */
	private CustomerBudgetDefinition customerBudgetDefinition;

	private Client client;

	private boolean inBudget;

	public NoBudgetClient() {
		this(-1L);
	}

	public NoBudgetClient(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerBudgetDefinition = null;
		client = null;
		// Defaults to false. It matters only in the list of a client's budget definitions.
		inBudget = false;
	}

	public CustomerBudgetDefinition getCustomerBudgetDefinition() {
		return customerBudgetDefinition;
	}

	public void setCustomerBudgetDefinition(CustomerBudgetDefinition customerBudgetDefinition) {
		this.customerBudgetDefinition = customerBudgetDefinition;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public boolean isInBudget() {
		return inBudget;
	}

	public void setInBudget(boolean inBudget) {
		this.inBudget = inBudget;
	}
}
