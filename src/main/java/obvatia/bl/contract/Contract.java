package obvatia.bl.contract;
public class Contract extends obvatia.bl.PersistentObject {
	public Contract() {}
	public Contract(long id) { super(id); }
	public void fillDefaultValues() {}
}
