package com.allevia.compatibility.client;

/**
 * Filter for template recipes.
 */
public class TemplateRecipeFilter
    extends Filter
{
    /**
     * 221 selects the template recipe object type for the base filter.
     */
    public TemplateRecipeFilter(Server server)
    {
        // The cast to short fits the type of the base constructor's object-type argument.
        super((short) 221, server);
    }
}
