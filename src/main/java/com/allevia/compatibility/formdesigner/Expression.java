/*
 * Holds one watch expression written in Pnuts, plus an optional scope that says which scripts it
 * is evaluated for. A scope is an event sheet (sheet, container and definition names), a form
 * (form, component and event names) or a subroutine name. The setters turn empty strings into
 * null, and a non-null name clears the other two scope groups. The event sheet, form and
 * subroutine setters also recompute computeAlways. shouldCompute matches a running script against
 * the stored scope. evaluate runs the expression on a clone of the debug context, stores the
 * result or the error message, and reports whether a break was requested.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.pnuts.DsDebugContext;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

public class Expression {

    /**
     * Pnuts source text; null means there is nothing to evaluate, and shouldCompute then returns
     * false.
     */
    private String expression;
    private String eventSheetName;
    private String containerName;
    private String definitionName;
    private String formName;
    private String componentName;
    private String eventName;
    private String subroutineName;
    private boolean enabled;
    private boolean doBreak;
    /**
     * True means shouldCompute skips the scope comparison and accepts every script; only
     * checkCompute changes it after construction.
     */
    private boolean computeAlways;
    /**
     * Result of the last evaluate call that did not throw; a failing evaluation leaves it
     * unchanged.
     */
    private Object value;
    private String lastError;

    private EditorPanel editorPanel;
    private ExpressionModel expressionModel;

    /**
     * computeAlways and enabled both start true, so a new expression with source text is evaluated
     * for every script until a scope name is set.
     */
    public Expression(EditorPanel editorPanel, ExpressionModel em) {
	super();
	this.editorPanel = editorPanel;
	this.expressionModel = em;
	computeAlways = true;
	enabled = true;
    }

    @Override
    public Object clone() {
	Expression exp = new Expression(editorPanel, expressionModel);
	exp.expression = expression;
	exp.enabled = enabled;

	exp.eventSheetName = eventSheetName;
	exp.containerName = containerName;
	exp.definitionName = definitionName;

	exp.formName = formName;
	exp.componentName = componentName;
	exp.eventName = eventName;

	exp.subroutineName = subroutineName;

	exp.value = value;
	exp.doBreak = doBreak;
	exp.computeAlways = computeAlways;
	exp.lastError = lastError;

	return exp;
    }

    /**
     * Copies every field of exp into this instance but keeps this instance's own editorPanel and
     * expressionModel.
     */
    protected void update(Expression exp) {
	expression = exp.expression;
	enabled = exp.enabled;

	eventSheetName = exp.eventSheetName;
	containerName = exp.containerName;
	definitionName = exp.definitionName;

	formName = exp.formName;
	componentName = exp.componentName;
	eventName = exp.eventName;

	subroutineName = exp.subroutineName;

	value = exp.value;
	doBreak = exp.doBreak;
	computeAlways = exp.computeAlways;
	lastError = exp.lastError;
    }

    /**
     * Type 13 compares p1..p3 with form, component and event; type 87 compares them with event
     * sheet, container and definition. For example, formName "Main", componentName "btnOk" and
     * eventName "click" match type 13 with "Main", "btnOk", "click" but not with "Main", "btnOk",
     * "focus". Any other type leaves the result false.
     */
    protected boolean shouldCompute(short type, String p1, String p2, String p3) {
	boolean compute = false;

	if (expression == null || !enabled) {
	    // no expression or disabled, don't compute
	    compute = false;
	} else {

	    if (computeAlways) {
		// no binding names given, compute
		compute = true;
	    } else {
		// 13 = form script, 87 = event sheet script, 16 = subroutine script
		switch (type) {
		case 13:
		    // equals is called on the caller's values, so a null name stored here makes the match
		    // fail.
		    if (p1.equals(formName) && p2.equals(componentName) && p3.equals(eventName)) {
			compute = true;
		    }
		    break;
		case 87:
		    if (p1.equals(eventSheetName) && p2.equals(containerName) && p3.equals(definitionName)) {
			compute = true;
		    }
		    break;
		case 16:
		    // Only the subroutine name is compared; p2 and p3 are ignored for this type.
		    if (p1.equals(subroutineName)) {
			compute = true;
		    }
		    break;

		}
	    }

	}

	return compute;
    }

    /**
     * Returns true only when doBreak is set and the expression yields Boolean.TRUE. Any other
     * result, including a non-Boolean value, returns false.
     */
    protected boolean evaluate(DsDebugContext debugContext) {
	boolean mustBreak = false;

	Object oldval = value;

	try {
	    if (editorPanel != null) {
		editorPanel.setEvaluating(true);
	    }
	    // Evaluation runs against a clone of the debug context, not the context passed in.
	    Context ctx = (Context) debugContext.clone(false, false);
	    value = Pnuts.eval(expression, ctx);
	    if (doBreak && value instanceof Boolean) {
		mustBreak = ((Boolean) value).booleanValue();
	    }
	} catch (Throwable t) {
	    lastError = t.getMessage();
	} finally {
	    // Resetting in finally clears the panel's evaluating flag even when evaluation throws.
	    if (editorPanel != null) {
		editorPanel.setEvaluating(false);
	    }
	}

	return mustBreak;
    }

    public boolean getDoBreak() {
	return doBreak;
    }

    public void setDoBreak(boolean doBreak) {
	this.doBreak = doBreak;
    }

    public String getComponentName() {
	return componentName;
    }

    public String getContainerName() {
	return containerName;
    }

    public String getDefinitionName() {
	return definitionName;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public String getEventName() {
	return eventName;
    }

    public String getEventSheetName() {
	return eventSheetName;
    }

    public String getExpression() {
	return expression;
    }

    public String getFormName() {
	return formName;
    }

    public String getLastError() {
	return lastError;
    }

    public String getSubroutineName() {
	return subroutineName;
    }

    public Object getValue() {
	return value;
    }

    /**
     * A non-null component name clears the event sheet group and the subroutine name.
     * computeAlways is left as it is because checkCompute is not called here.
     */
    public void setComponentName(String componentName) {
	if (componentName != null && componentName.length() == 0) {
	    componentName = null;
	}
	this.componentName = componentName;

	if (this.componentName != null) {
	    clearEventSheet();
	    clearSubroutine();
	}
    }

    /**
     * A non-null container name clears the form group and the subroutine name but keeps
     * eventSheetName.
     */
    public void setContainerName(String containerName) {
	if (containerName != null && containerName.length() == 0) {
	    containerName = null;
	}
	this.containerName = containerName;

	if (this.containerName != null) {
	    clearForm();
	    clearSubroutine();
	}
    }

    public void setDefinitionName(String definitionName) {
	if (definitionName != null && definitionName.length() == 0) {
	    definitionName = null;
	}
	this.definitionName = definitionName;

	if (this.definitionName != null) {
	    clearForm();
	    clearSubroutine();
	}
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public void setEventName(String eventName) {
	if (eventName != null && eventName.length() == 0) {
	    eventName = null;
	}
	this.eventName = eventName;

	if (this.eventName != null) {
	    clearEventSheet();
	    clearSubroutine();
	}
    }

    public void setExpression(String expression) {
	if (expression != null && expression.length() == 0) {
	    expression = null;
	}
	this.expression = expression;
    }

    /**
     * For example, "" becomes null, nothing is cleared, and checkCompute sets computeAlways to
     * true if the form and subroutine names are also null.
     */
    public void setEventSheetName(String eventSheetName) {
	if (eventSheetName != null && eventSheetName.length() == 0) {
	    eventSheetName = null;
	}

	this.eventSheetName = eventSheetName;

	if (this.eventSheetName != null) {
	    clearForm();
	    clearSubroutine();
	}

	checkCompute();
    }

    /**
     * For example, setFormName("Main") clears the event sheet group and the subroutine name, and
     * checkCompute then sets computeAlways to false.
     */
    public void setFormName(String formName) {
	if (formName != null && formName.length() == 0) {
	    formName = null;
	}
	this.formName = formName;

	if (this.formName != null) {
	    clearEventSheet();
	    clearSubroutine();
	}
	checkCompute();
    }

    public void setSubroutineName(String subroutineName) {
	if (subroutineName != null && subroutineName.length() == 0) {
	    subroutineName = null;
	}
	this.subroutineName = subroutineName;

	if (this.subroutineName != null) {
	    clearEventSheet();
	    clearForm();
	}

	checkCompute();
    }

    /**
     * The expression is scoped only when one of the three leading names (event sheet, form,
     * subroutine) is set. The secondary names alone do not change computeAlways.
     */
    private void checkCompute() {
	if (eventSheetName == null && formName == null && subroutineName == null) {
	    computeAlways = true;
	} else {
	    computeAlways = false;
	}
    }

    private void clearEventSheet() {
	// The chained assignment sets all three event sheet names to null.
	eventSheetName = containerName = definitionName = null;
    }

    private void clearForm() {
	formName = componentName = eventName = null;
    }

    private void clearSubroutine() {
	subroutineName = null;
    }

}
