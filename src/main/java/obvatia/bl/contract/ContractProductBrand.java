package obvatia.bl.contract;

public class ContractProductBrand extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductBrand() { super(); }
	public ContractProductBrand(long id) { super(id); }
	public void fillDefaultValues() {}
}
