/*
 * Shared base for handlers of controls that hold other controls. It clips overflow and walks a
 * container's direct children, rendering or updating each one through the handler that
 * HandlerManager returns for it. Rendering skips invisible CControls and children with no handler
 * or with a NonVisualHandler, and places container children after the others. Updating visits
 * every child that has a handler, visible or not.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;

import java.util.ArrayList;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Span;

public abstract class ContainerHandler extends ControlHandler {
    public void applyProperties(
        CContainer container, 
        Div div, 
        StyleAttribute styleAttribute) 
    {
        super.applyProperties(container, div, styleAttribute);
        styleAttribute.addElement("overflow", "hidden");
    }

    protected ArrayList renderChildren(
        CContainer container,
        boolean isSubmitMethodGet, 
        boolean prettyPrintOutput)
    {
        ArrayList elements = new ArrayList();
        ArrayList containers = new ArrayList();
        CComponent controls[] = container.getControls();

        for (int i = 0; i < controls.length; i++) {
            if (shouldRender(controls[i]))
            {
                ComponentHandler childHandler = 
                    HandlerManager.getComponentHandler(controls[i], isSubmitMethodGet, this);

                if (childHandler == null || childHandler instanceof NonVisualHandler) {
                    continue;
                }

                ElementAttributes element =
                    childHandler.render(
                        controls[i], 
                        isSubmitMethodGet, 
                        prettyPrintOutput
                    );

                // Nested containers are collected separately so they follow all plain controls in
                // the returned list. For example, the children label, panel, button come out as
                // label, button, panel.
                if (controls[i] instanceof CContainer) {
                    containers.add(element);
                } else {
                    elements.add(element);
                }
            }
        }
        // Always add containers at the end of the list.
        elements.addAll(containers);

        // Only a container with no children at all gets the placeholder span; one whose children
        // are all invisible returns an empty list.
        if (controls.length == 0) {
            Span span = new Span();
            span.setPrettyPrint(prettyPrintOutput);
            span.setNeedClosingTag(true);
            span.addElement("&nbsp;");
            elements.add(span);
        }
        return elements;
    }

    
    protected boolean shouldRender(CComponent control){
        boolean bAnswer = true;
        // Components that are not CControls have no visibility flag here and are always rendered.
        if (control instanceof com.allevia.compatibility.ui.CControl) {
            bAnswer = ((CControl) control).getVisible();
        }
        return bAnswer;
    }

    protected void updateChildren(
        CContainer container,
        MultipartParameterParser parameterParser,
        boolean isSubmitMethodGet)
    {
        CComponent[] components = container.getControls();

        for (int i = 0; i < components.length; i++) {
            // The handler is looked up with the same arguments as in renderChildren.
            ComponentHandler childHandler = 
                HandlerManager.getComponentHandler(
                    components[i], 
                    isSubmitMethodGet, 
                    this);

            if (childHandler != null) {
                childHandler.update(
                    components[i], 
                    parameterParser, 
                    isSubmitMethodGet);
            }
        }
    }
}
