package obvatia.bl.contract;

public class ContractPurchaseOrderLine extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractPurchaseOrderLine() { super(); }
	public ContractPurchaseOrderLine(long id) { super(id); }
	public void fillDefaultValues() {}
}
