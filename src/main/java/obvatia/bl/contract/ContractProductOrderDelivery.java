package obvatia.bl.contract;

public class ContractProductOrderDelivery extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductOrderDelivery() { super(); }
	public ContractProductOrderDelivery(long id) { super(id); }
	public void fillDefaultValues() {}
}
