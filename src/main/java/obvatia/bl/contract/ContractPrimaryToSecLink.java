package obvatia.bl.contract;

public class ContractPrimaryToSecLink extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPrimaryToSecLink() { super(); }
	public ContractPrimaryToSecLink(long id) { super(id); }
	public void fillDefaultValues() {}
}
