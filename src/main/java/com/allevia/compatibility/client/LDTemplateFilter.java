package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILDTemplateFilterAttributes;

/**
 * This class is sub-class of {@link Filter} dealing with filtering mechanism for
 * LDTemplate. <br>
 * 
 * <p>
 * The following summarizes the search by attributes.
 * <bold> Name</bold>
 * <ul>
 * <li> forNameEqualTo(String)
 * <li> forNameStartingWith(String)
 * <li> forNameContaining(String)
 * </ul>
 * 
 * <bold> Description</bold>
 * <ul>
 * <li> forDescriptionContaining(String)
 * <li> forDescriptionEqualTo(String)
 * <li> forDescriptionStartingWith(String)
 * </ul>
 * 
 * <bold> Category</bold>
 * <ul>
 * <li> forCategoryStartingWith(String)
 * <li> forCategoryContaining(String)
 * </ul>
 * 
 * <bold> Definition</bold>
 * <ul>
 * <li> forDefinitionEqualTo(String)
 * <li> forDefinitionStartingWith(String)
 * <li> forDefinitionContaining(String)
 * </ul>
 * </p>
 * 
 * <p>
 * The following summarizes the order by attributes.
 * <bold> Name</bold>
 * <ul>
 * <li> orderByName(boolean)
 * </ul>
 * <bold> Category</bold>
 * <ul>
 * <li> orderByCategory(boolean)
 * </ul>
 * 
 * <bold> Description</bold>
 * <ul>
 * <li> orderByDescription(boolean)
 * </ul>
 * 
 * <bold> Definition</bold>
 * <ul>
 * <li> orderByDefinition(boolean)
 * </ul>
 * </p>
 * 
 * @see Filter
 */
public class LDTemplateFilter extends Filter 
                                        implements ILDTemplateFilterAttributes {

    public LDTemplateFilter(Server server) {
        // 172 selects the object type this filter searches. The attribute and match codes match
        // those used in LDTagSetDefinitionFilter.
        super((short) 172, server);
    }
    /** Filter by Name attribute, matches input string exactly */
    public LDTemplateFilter forNameEqualTo(String name) {
        // The attribute codes are 3 name, 5 description, 6 category and 9 definition. The match
        // codes are 1 equal, 8 starting with and 10 containing.
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }
    /** Filter by Name attribute, matches input string at beginning of name */
    public LDTemplateFilter forNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }
    /** Filter by Name attribute, matches input string contained anywhere 
        in name */
    public LDTemplateFilter forNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }
    /** Filter by Category attribute, matches input string at beginning of string */
    public LDTemplateFilter forCategoryStartingWith(String category) {
        addSearchBy((short) 6, (short) 8, category);
        return this;
    }
    /** Filter by Category attribute, matches input string contained anywhere 
        in string */
    public LDTemplateFilter forCategoryContaining(String category) {
        addSearchBy((short) 6, (short) 10, category);
        return this;
    }
    /** Filter by Description attribute, matches input string contained 
        anywhere in string */
    public LDTemplateFilter forDescriptionContaining(String description) {
        addSearchBy((short) 5, (short) 10, description);
        return this;
    }
    /** Filter by Description attribute, matches input string exactly */
    public LDTemplateFilter forDescriptionEqualTo(String description) {
        addSearchBy((short) 5, (short) 1, description);
        return this;
    }
    /** Filter by Description attribute, matches input string at beginning of string */
    public LDTemplateFilter forDescriptionStartingWith(String description) {
        addSearchBy((short) 5, (short) 8, description);
        return this;
    }
    /** Set OrderBy category attribute ascending or descending */
    public LDTemplateFilter orderByCategory(boolean isAscending) {
        // Order direction is 1 for ascending and 2 for descending.
        addOrderBy((short) 6, isAscending ? (short) 1 : (short) 2);
        return this;
    }
    /** Set OrderBy description attribute ascending or descending */
    public LDTemplateFilter orderByDescription(boolean isAscending) {
        addOrderBy((short) 5, isAscending ? (short) 1 : (short) 2);
        return this;
    }
    /** Set OrderBy name attribute ascending or descending */
    public LDTemplateFilter orderByName(boolean isAscending) {
        addOrderBy((short) 3, isAscending ? (short) 1 : (short) 2);
        return this;
    }
    
    /** whether the input definition matches the definition of the searched LDTemplate */
    public LDTemplateFilter forDefinitionEqualTo(String definition){
        // Attribute code 9 is the definition. It matches the stored value, which may be blank even
        // though getDefinition would report the default.
        addSearchBy((short) 9, (short) 1, definition);
        return this;
    }
    /** whether the input definition matches the beginning part of the definition of the searched LDTemplate */
    public LDTemplateFilter forDefinitionStartingWith(String definition){
        addSearchBy((short) 9, (short) 8, definition);
        return this;
    }
    /** whether the input definition matches any part of the definition of the searched LDTemplate */
    public LDTemplateFilter forDefinitionContaining(String definition){
        addSearchBy((short) 9, (short) 10, definition);
        return this;
    }
    /** Set OrderBy definition attribute ascending or descending */
    public LDTemplateFilter orderByDefinition(boolean isAscending){
        addOrderBy((short) 9, isAscending ? (short) 1 : (short) 2);
        return this;
    }
}
