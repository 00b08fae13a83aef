package obvatia.bl.contract;

public class ContractPOCustomer extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPOCustomer() { super(); }
	public ContractPOCustomer(long id) { super(id); }
	public void fillDefaultValues() {}
}
