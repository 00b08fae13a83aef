package obvatia.bl.contract;

public class ContractProductBgProtection extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductBgProtection() { super(); }
	public ContractProductBgProtection(long id) { super(id); }
	public void fillDefaultValues() {}
}
