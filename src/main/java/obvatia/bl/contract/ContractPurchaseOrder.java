package obvatia.bl.contract;

public class ContractPurchaseOrder extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPurchaseOrder() { super(); }
	public ContractPurchaseOrder(long id) { super(id); }
	public void fillDefaultValues() {}
}
