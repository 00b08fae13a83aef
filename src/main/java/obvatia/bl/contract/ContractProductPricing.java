package obvatia.bl.contract;

public class ContractProductPricing extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductPricing() { super(); }
	public ContractProductPricing(long id) { super(id); }
	public void fillDefaultValues() {}
}
