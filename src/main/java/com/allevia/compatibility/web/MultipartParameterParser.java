/*
 * Wraps a servlet request so that form fields are read through a MultipartRequest while keeping
 * the ParameterParser API. The constructor sets the encoding to UTF-8 and parses the request,
 * storing uploaded files in the system temporary directory. The string getters then re-decode each
 * value from ISO-8859-1 bytes into that encoding. Parameter names are collected on first use and
 * cached, and getParameterNames(control) filters them by the control's generated name prefix.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.ParameterNotFoundException;
import com.oreilly.servlet.ParameterParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class MultipartParameterParser extends ParameterParser {
    private String[] parameterNames;
    private MultipartRequest req;
    private String encoding;
    private HttpServletRequest request;

    public MultipartParameterParser(HttpServletRequest request) {
        super(request);
        this.request = request;
        try {
            // The encoding is recorded before parsing, and every string getter decodes with it.
            setCharacterEncoding("utf-8");
            // An IOException from parsing is swallowed, leaving req null.
            this.req = new MultipartRequest(request, getTempDir());
        } catch (IOException e) {
        }
        this.parameterNames = null;
    }

    /**
     * Records the encoding so the getters below can re-decode the raw values.
     */
    @Override
    public void setCharacterEncoding(String enc) throws UnsupportedEncodingException {
        super.setCharacterEncoding(enc);
        this.encoding = enc;
    }

    public HttpServletRequest getHttpServletRequest() {
        return this.request;
    }

    public MultipartRequest getRequest() {
        return this.req;
    }

    /**
     * Names are gathered on the first call only; later calls return the same cached array.
     */
    public String[] getParameterNames() {
        if (this.parameterNames == null) {
            ArrayList list = new ArrayList();
            Enumeration names = this.req.getParameterNames();
            while (names.hasMoreElements()) {
                list.add(names.nextElement());
            }
            this.parameterNames = new String[list.size()];
            list.toArray(this.parameterNames);
        }
        return this.parameterNames;
    }

    /**
     * Only the first value is returned. A missing or empty value throws, which lets
     * ParameterParser's default-value overloads fall back to their default.
     */
    @Override
    public String getStringParameter(String parameterName) throws ParameterNotFoundException {
        String[] results = this.req.getParameterValues(parameterName);
        if (results == null) {
            throw new ParameterNotFoundException(parameterName + " not found");
        }
        if (results[0].length() == 0) {
            throw new ParameterNotFoundException(parameterName + " was empty");
        }
        if (this.encoding == null) {
            return results[0];
        }
        try {
            // The raw value is turned back into ISO-8859-1 bytes and decoded with the set
            // encoding, which rebuilds multibyte characters. For example, UTF-8 "é" read as the
            // two characters "Ã©" becomes "é" again.
            return new String(results[0].getBytes("8859_1"), this.encoding);
        } catch (UnsupportedEncodingException e) {
            return results[0];
        }
    }

    public String[] getStringParameters(String parameterName) throws ParameterNotFoundException {
        String[] results = this.req.getParameterValues(parameterName);
        if (results == null) {
            throw new ParameterNotFoundException(parameterName + " not found");
        }
        // Only the first value is checked for emptiness; empty later values are kept and decoded.
        if (results[0].length() == 0) {
            throw new ParameterNotFoundException(parameterName + " was empty");
        }
        String[] decoded = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            if (this.encoding == null) {
                decoded[i] = results[i];
            } else {
                try {
                    decoded[i] = new String(results[i].getBytes("8859_1"), this.encoding);
                } catch (UnsupportedEncodingException e) {
                    decoded[i] = results[i];
                }
            }
        }
        return decoded;
    }

    /**
     * Any failure, including a missing parameter, returns defaultValue; the list box and mask edit
     * updates rely on this with an empty array or "".
     */
    public String[] getStringParameters(String parameterName, String[] defaultValue) {
        try {
            return getStringParameters(parameterName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private String getTempDir() {
        try {
            // createTempFile creates a real file in the default temporary directory, and its
            // parent gives the directory's path.
            File f = File.createTempFile("test", null);
            File dir = f.getParentFile();
            // the probe file only serves to locate the directory
            f.delete();
            return dir.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException("Cannot find default temporary directory: " + e.toString());
        }
    }

    public String[] getParameterNames(CComponent control) {
        String name = ComponentHandler.createName(control);
        ArrayList list = new ArrayList();
        // This call is made only to fill the cache, because the loop reads the cached field
        // directly.
        getParameterNames();
        for (int i = 0; i < this.parameterNames.length; i++) {
            // A plain prefix match, so it also picks up suffixed fields such as a mask edit's
            // ":hdn" input, as well as any other name that begins with the same text.
            if (this.parameterNames[i].startsWith(name)) {
                list.add(this.parameterNames[i]);
            }
        }
        String[] results = new String[list.size()];
        list.toArray(results);
        return results;
    }
}
