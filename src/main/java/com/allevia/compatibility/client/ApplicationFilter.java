/*
 * Builds search and sort criteria for applications through chained calls. Each method records one
 * name, category or description condition, or one ordering, through the inherited addSearchBy or
 * addOrderBy. It then returns this same filter so further calls can follow. The numeric codes
 * passed on are those listed above the constructor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IApplicationFilterAttributes;

public class ApplicationFilter extends Filter implements IApplicationFilterAttributes{

    // field codes: 3 = name, 6 = category, 5 = description
    // search codes: 1 = equal to, 8 = starting with, 10 = containing
    // order codes: 1 = ascending, 2 = descending
    public ApplicationFilter(Server server) {
        // Uses object type 93, the same value Application.addObject treats as the application
        // type.
        super((short) 93, server);
    }

    public ApplicationFilter forNameEqualTo(String name) {
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

    public ApplicationFilter forNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }

    public ApplicationFilter forNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }

    public ApplicationFilter forCategoryEqualTo(String category) {
        addSearchBy((short) 6, (short) 1, category);
        return this;
    }

    public ApplicationFilter forCategoryStartingWith(String category) {
        addSearchBy((short) 6, (short) 8, category);
        return this;
    }

    public ApplicationFilter forCategoryContaining(String category) {
        addSearchBy((short) 6, (short) 10, category);
        return this;
    }

    public ApplicationFilter forDescriptionEqualTo(String description) {
        addSearchBy((short) 5, (short) 1, description);
        return this;
    }

    public ApplicationFilter forDescriptionStartingWith(String description) {
        addSearchBy((short) 5, (short) 8, description);
        return this;
    }

    public ApplicationFilter forDescriptionContaining(String description) {
        addSearchBy((short) 5, (short) 10, description);
        return this;
    }

    /**
     * Passing true maps to order code 1 and false to code 2; the ordering methods below follow the
     * same rule.
     */
    public ApplicationFilter orderByApplicationName(boolean ascending) {
        addOrderBy((short) 3, (ascending ? (short) 1 : (short) 2));
        return this;
    }

    public ApplicationFilter orderByCategory(boolean ascending) {
        addOrderBy((short) 6, (ascending ? (short) 1 : (short) 2));
        return this;
    }

    public ApplicationFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5, (ascending ? (short) 1 : (short) 2));
        return this;
    }

}
