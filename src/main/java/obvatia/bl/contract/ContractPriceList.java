package obvatia.bl.contract;

public class ContractPriceList extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPriceList() { super(); }
	public ContractPriceList(long id) { super(id); }
	public void fillDefaultValues() {}
}
