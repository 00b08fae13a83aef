package obvatia.bl.contract;

public class ContractEmbTempLinePrice extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractEmbTempLinePrice() { super(); }
	public ContractEmbTempLinePrice(long id) { super(id); }
	public void fillDefaultValues() {}
}
