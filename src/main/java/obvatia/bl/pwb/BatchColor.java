package obvatia.bl.pwb;
public class BatchColor extends obvatia.bl.PersistentObject {
public BatchColor(){}
public BatchColor(long id){super(id);}
public void fillDefaultValues(){}
}
