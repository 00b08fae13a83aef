package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A customer that belongs to a cluster: the customers of a cluster are invoiced together with the
 * invoice frequency of the cluster.
 */
public class CustomersPerCluster extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Cluster cluster;

	private Customer customer;

	public CustomersPerCluster() {
		super();
		fillDefaultValues();
	}

	public CustomersPerCluster(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cluster = null;
		customer = null;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public String toString() {
		// -1 is printed for a customer or cluster not yet set.
		return "customer " + (customer != null ? customer.getID() : -1) + " in cluster " + (cluster != null ? cluster.getID() : -1);
	}
}
