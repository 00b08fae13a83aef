package obvatia.bl.pwb;
public class BatchPickUp extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public BatchPickUp(){}
public BatchPickUp(long id){super(id);}
public void fillDefaultValues(){}
}
