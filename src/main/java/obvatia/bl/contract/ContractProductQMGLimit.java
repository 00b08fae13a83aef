package obvatia.bl.contract;

public class ContractProductQMGLimit extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductQMGLimit() { super(); }
	public ContractProductQMGLimit(long id) { super(id); }
	public void fillDefaultValues() {}
}
