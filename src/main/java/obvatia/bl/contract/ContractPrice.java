package obvatia.bl.contract;

public class ContractPrice extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPrice() { super(); }
	public ContractPrice(long id) { super(id); }
	public void fillDefaultValues() {}
}
