package obvatia.bl.contract;

public class ContractProduct extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProduct() { super(); }
	public ContractProduct(long id) { super(id); }
	public void fillDefaultValues() {}
}
