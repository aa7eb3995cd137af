package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.FileBrowser;
import com.allevia.compatibility.ui.ScriptArgument;

import java.io.File;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Input;

/**
 * Renders a FileBrowser as a file upload input; the multipart post stores the chosen file in the
 * temporary directory and update hands that file to the control.
 */
public class FileBrowserHandler extends ControlHandler {

	public ElementAttributes render(CComponent component, boolean ie, boolean pretty) {
		FileBrowser browser = (FileBrowser) component;
		String id = createName(browser);
		boolean enabled = isEnabled(browser);

		// Browsers ignore a value preset on a file input, so no value is rendered.
		Input input = new Input("file");
		input.setPrettyPrint(pretty);
		input.setNeedClosingTag(true);
		input.setID(id);
		input.setName(id);
		input.setTabindex(computeTabIndex(browser));
		input.setDisabled(!enabled);
		// Enabled, but no RETURN_PRESSED handler, gives no keypress handler at all.
		if (enabled && hasEvent(browser, FileBrowser.RETURN_PRESSED))
			input.setOnKeyPress("return submitOnReturn(event, '" + id + "', '" + FileBrowser.RETURN_PRESSED + "');");

		StyleAttribute style = new StyleAttribute();
		applyProperties(browser, input, style);
		input.setStyle(style.getValue());
		// A browser does not let a page preset a file input, so the current file is shown as its
		// tooltip when there is no tooltip of its own.
		File file = browser.getFile();
		if (file != null && getTooltip(browser) == null)
			input.setTitle(file.getPath());
		return input;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean ie) {
		component.beginUpdating();
		FileBrowser browser = (FileBrowser) component;
		if (isEnabled(browser)) {
			String id = createName(browser);
			// an empty file input posts no file and keeps the current one
			File file = (parser.getRequest() != null) ? parser.getRequest().getFile(id) : null;
			if (file != null) {
				browser.setFile(file);
				// The client's own file name is preferred as the text. The stored file's name is
				// used only when the original name is unknown.
				String original = parser.getRequest().getOriginalFileName(id);
				browser.setText(original != null ? original : file.getName());
			}
			// Focus follows the selected id even when no new file was posted.
			if (getSelectedId() != null && id.equals(getSelectedId()) && browser.canFocus())
				browser.select();
		}
		component.endUpdating();
	}

	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] pieces) {
		return null;
	}
}
