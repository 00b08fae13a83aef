package obvatia.bl.pwb;
public class Batch extends obvatia.bl.PersistentObject {
public Batch(){}
public Batch(long id){super(id);}
public void fillDefaultValues(){}
}
