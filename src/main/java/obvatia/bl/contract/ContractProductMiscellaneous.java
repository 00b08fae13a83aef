package obvatia.bl.contract;

public class ContractProductMiscellaneous extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductMiscellaneous() { super(); }
	public ContractProductMiscellaneous(long id) { super(id); }
	public void fillDefaultValues() {}
}
