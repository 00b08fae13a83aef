package obvatia.bl.contract;

public class ContractEmbTempPrice extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractEmbTempPrice() { super(); }
	public ContractEmbTempPrice(long id) { super(id); }
	public void fillDefaultValues() {}
}
