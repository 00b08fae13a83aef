package obvatia.bl.contract;
public class ContractDiscountList extends obvatia.bl.PersistentObject {
	public ContractDiscountList() {}
	public ContractDiscountList(long id) { super(id); }
	public void fillDefaultValues() {}
}
