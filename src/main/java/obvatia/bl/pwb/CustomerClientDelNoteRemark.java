package obvatia.bl.pwb;
public class CustomerClientDelNoteRemark extends obvatia.bl.PersistentObject {
public CustomerClientDelNoteRemark(){}
public CustomerClientDelNoteRemark(long id){super(id);}
public void fillDefaultValues(){}
}
