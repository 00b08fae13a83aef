package obvatia.bl.contract;

public class ContractEmbTempLine extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractEmbTempLine() { super(); }
	public ContractEmbTempLine(long id) { super(id); }
	public void fillDefaultValues() {}
}
