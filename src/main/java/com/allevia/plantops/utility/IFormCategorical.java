package com.allevia.plantops.utility;

/**
 * The stored holder of a form or an event sheet as the designer sees it: its name, category and
 * description.
 */
public interface IFormCategorical {
	public String getName();

	public void setName(String name);

	public String getCategory();

	public void setCategory(String category);

	public String getDescription();

	public void setDescription(String description);
}
