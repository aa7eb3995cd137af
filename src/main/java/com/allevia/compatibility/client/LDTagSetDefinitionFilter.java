package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILDTagSetDefinitionFilterAttributes;

/**
 * This class is sub-class of {@link Filter} dealing with filtering mechanism for
 * LDTagSetDefinition. <br>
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
 * </p>
 * 
 * @see Filter
 */
public class LDTagSetDefinitionFilter extends Filter 
                                        implements ILDTagSetDefinitionFilterAttributes {

    public LDTagSetDefinitionFilter(Server server) {
        // 173 selects the object type this filter searches. Each method returns this so calls can
        // be chained.
        super((short) 173, server);
    }
    /** Filter by Name attribute, matches input string exactly */
    public LDTagSetDefinitionFilter forNameEqualTo(String name) {
        // The first argument is the attribute code: 3 name, 5 description, 6 category. The second
        // is the match kind: 1 equal, 8 starting with, 10 containing.
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }
    /** Filter by Name attribute, matches input string at beginning of name */
    public LDTagSetDefinitionFilter forNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }
    /** Filter by Name attribute, matches input string contained anywhere 
        in name */
    public LDTagSetDefinitionFilter forNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }
    /** Filter by Category attribute, matches input string at beginning of string */
    public LDTagSetDefinitionFilter forCategoryStartingWith(String category) {
        addSearchBy((short) 6, (short) 8, category);
        return this;
    }
    /** Filter by Category attribute, matches input string contained anywhere 
        in string */
    public LDTagSetDefinitionFilter forCategoryContaining(String category) {
        addSearchBy((short) 6, (short) 10, category);
        return this;
    }
    /** Filter by Description attribute, matches input string contained 
        anywhere in string */
    public LDTagSetDefinitionFilter forDescriptionContaining(String description) {
        addSearchBy((short) 5, (short) 10, description);
        return this;
    }
    /** Filter by Description attribute, matches input string exactly */
    public LDTagSetDefinitionFilter forDescriptionEqualTo(String description) {
        addSearchBy((short) 5, (short) 1, description);
        return this;
    }
    /** Filter by Description attribute, matches input string at beginning of string */
    public LDTagSetDefinitionFilter forDescriptionStartingWith(String description) {
        addSearchBy((short) 5, (short) 8, description);
        return this;
    }
    /** Set OrderBy category attribute ascending or descending */
    public LDTagSetDefinitionFilter orderByCategory(boolean isAscending) {
        // Order direction is 1 for ascending and 2 for descending. The attribute codes match those
        // used in the search methods.
        addOrderBy((short) 6, isAscending ? (short) 1 : (short) 2);
        return this;
    }
    /** Set OrderBy description attribute ascending or descending */
    public LDTagSetDefinitionFilter orderByDescription(boolean isAscending) {
        addOrderBy((short) 5, isAscending ? (short) 1 : (short) 2);
        return this;
    }
    /** Set OrderBy name attribute ascending or descending */
    public LDTagSetDefinitionFilter orderByName(boolean isAscending) {
        addOrderBy((short) 3, isAscending ? (short) 1 : (short) 2);
        return this;
    }
}
