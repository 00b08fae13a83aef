package obvatia.bl.contract;

public class ContractEmbroideryColor extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractEmbroideryColor() { super(); }
	public ContractEmbroideryColor(long id) { super(id); }
	public void fillDefaultValues() {}
}
