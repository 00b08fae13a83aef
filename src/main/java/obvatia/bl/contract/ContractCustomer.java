package obvatia.bl.contract;
public class ContractCustomer extends obvatia.bl.PersistentObject {
	public ContractCustomer() {}
	public ContractCustomer(long id) { super(id); }
	public void fillDefaultValues() {}
}
