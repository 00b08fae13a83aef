package obvatia.bl.contract;

public class ContractType extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractType() { super(); }
	public ContractType(long id) { super(id); }
	public void fillDefaultValues() {}
}
