package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of a plant that decides which items go into the same sort tub: the items that match all
 * its components; among the matching rules the one with the lowest priority value wins.
 */
public class SortingRule extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private int priority;

	private String description;

	private List<SortingRuleComponent> sortingRuleComponentList;

	public SortingRule() {
		super();
		fillDefaultValues();
	}

	public SortingRule(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		// 0 by default. Among matching rules the lowest value wins, so a new rule outranks every
		// rule with a positive priority.
		priority = 0;
		description = null;
		// A new rule starts with an empty list of components. The getter hands out this list
		// itself, so adding to it changes the rule.
		sortingRuleComponentList = new ArrayList<>();
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<SortingRuleComponent> getSortingRuleComponentList() {
		return sortingRuleComponentList;
	}

	public void setSortingRuleComponentList(List<SortingRuleComponent> sortingRuleComponentList) {
		this.sortingRuleComponentList = sortingRuleComponentList;
	}
}
