/*
 * Holds shared style resources: one style sheet, loaded from the classpath when the class
 * initializes, and image references built from a common path prefix. Static initializers run in
 * textual order, so the style sheet loads before any icon field is set. A style sheet that fails
 * to parse is rethrown as a RuntimeException, which makes initializing Styles fail.
 */
package com.talvaria.eventmanager.ui;

import java.io.InputStream;

import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.ResourceImageReference;
import nextapp.echo2.app.StyleSheet;
import nextapp.echo2.app.componentxml.ComponentXmlException;
import nextapp.echo2.app.componentxml.StyleSheetLoader;

/**
 * A static utility class containing default style resources.
 *
 */
public class Styles {
  

    /**
     * Icon names are appended to this prefix. For example, ICON_24_NO becomes
     * com/talvaria/eventmanager/ui/resource/image/Icon24No.gif.
     */
    public static final String IMAGE_PATH = "com/talvaria/eventmanager/ui/resource/image/";
    public static final String RELATIVE_STYLE_PATH = "resource/style/";

    /**
     * Blank final field, assigned exactly once in the static block below.
     */
    public static final StyleSheet DEFAULT_STYLE_SHEET;

    static {
        try {
            // The context class loader is passed to the loader so that it can resolve classes
            // named in the style sheet. The stream itself is found relative to this class.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // A relative name resolves against this class's package, giving
            // com/talvaria/eventmanager/ui/resource/style/Default.stylesheet.
            InputStream in = Styles.class.getResourceAsStream(RELATIVE_STYLE_PATH + "Default.stylesheet");
            DEFAULT_STYLE_SHEET = StyleSheetLoader.load(in, loader);
        } catch (ComponentXmlException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The product image shown on the login screen. */
    public static final ImageReference PRODUCTION_CENTRE_IMAGE = new ResourceImageReference(IMAGE_PATH
            + "FactoryTalkProductionCentre.jpg");

    public static final ImageReference ICON_24_NO = new ResourceImageReference(IMAGE_PATH + "Icon24No.gif");

    public static final ImageReference ICON_24_YES = new ResourceImageReference(IMAGE_PATH + "Icon24Yes.gif");

    public static final ImageReference ICON_EVENT_SHEET = new ResourceImageReference(IMAGE_PATH + "EventSheet.gif");

    public static final ImageReference ICON_CALENDAR_EVENT = new ResourceImageReference(IMAGE_PATH
            + "CalendarEvent.gif");

    public static final ImageReference ICON_MESSAGE_GROUP_EVENT = new ResourceImageReference(IMAGE_PATH
            + "GroupMessageEvent.gif");

    public static final ImageReference ICON_LIVE_DATA_EVENT = new ResourceImageReference(IMAGE_PATH
            + "LiveDataEvent.gif");

    public static final ImageReference ICON_SERIAL_EVENT = new ResourceImageReference(IMAGE_PATH + "SerialEvent.gif");

    public static final ImageReference ICON_SOCKET_EVENT = new ResourceImageReference(IMAGE_PATH + "SocketEvent.gif");

    public static final ImageReference ICON_TIMER_EVENT = new ResourceImageReference(IMAGE_PATH + "TimerEvent.gif");

    public static final ImageReference ICON_WEB_SERVICE_EVENT = new ResourceImageReference(IMAGE_PATH + "WebServiceEvent.gif");

    public static final ImageReference ICON_JMS_MESSAGE_EVENT = new ResourceImageReference(IMAGE_PATH + "JmsMessageEvent.gif");

    public static final ImageReference ICON_ERROR = new ResourceImageReference(IMAGE_PATH + "dialog-error.png");

    public static final ImageReference ICON_INFORMATION = new ResourceImageReference(IMAGE_PATH + "dialog-information.png");

    /**
     * Points to the same image file as ICON_JMS_MESSAGE_EVENT, so both show the same picture.
     */
    public static final ImageReference ICON_WORK_SCHEDULE_EVENT = new ResourceImageReference(IMAGE_PATH + "JmsMessageEvent.gif");
}
