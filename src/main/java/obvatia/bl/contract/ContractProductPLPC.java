package obvatia.bl.contract;

public class ContractProductPLPC extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductPLPC() { super(); }
	public ContractProductPLPC(long id) { super(id); }
	public void fillDefaultValues() {}
}
