package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.applicationaccess.Dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * A template of characteristics (a group of flex fields) of a dialog, known by its code within
 * the dialog, of a type (2 for a group of flex fields), active or not, with its lines (the
 * characteristics in their sequence) and a description in each language.
 */
public class CharacteristicsTemplate extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private Dialogs dialog;

	private boolean active;

	/**
	 * 0 until set.
	 */
	private int type;

	private List<CharacteristicsTemplateLine> characteristicsTemplateLines;

	public CharacteristicsTemplate() {
		super();
		fillDefaultValues();
	}

	public CharacteristicsTemplate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		dialog = null;
		active = false;
		type = 0;
		// A fresh empty list, so the lines are never null after a reset.
		characteristicsTemplateLines = new ArrayList<CharacteristicsTemplateLine>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the held list itself, so adding or removing here changes the lines of the template.
	 */
	public List<CharacteristicsTemplateLine> getCharacteristicsTemplateLines() {
		return characteristicsTemplateLines;
	}

	/**
	 * Null becomes an empty list, so the getter never returns null. Any other list is kept as
	 * passed, not copied, so later changes to it show in the template.
	 */
	public void setCharacteristicsTemplateLines(List<CharacteristicsTemplateLine> characteristicsTemplateLines) {
		this.characteristicsTemplateLines = characteristicsTemplateLines != null ? characteristicsTemplateLines
				: new ArrayList<CharacteristicsTemplateLine>();
	}
}
