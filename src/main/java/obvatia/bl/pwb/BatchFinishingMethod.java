package obvatia.bl.pwb;
public class BatchFinishingMethod extends obvatia.bl.PersistentObject {
public BatchFinishingMethod(){}
public BatchFinishingMethod(long id){super(id);}
public void fillDefaultValues(){}
}
