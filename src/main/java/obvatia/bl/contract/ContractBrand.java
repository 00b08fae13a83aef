package obvatia.bl.contract;
public class ContractBrand extends obvatia.bl.PersistentObject {
	public ContractBrand() {}
	public ContractBrand(long id) { super(id); }
	public void fillDefaultValues() {}
}
