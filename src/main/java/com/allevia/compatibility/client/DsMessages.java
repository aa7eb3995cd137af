/*
 * Keeps a localized message catalog as a client object: one message-pack record plus its message
 * ids and per-locale packs of font settings and message strings. Construction or setInnerData
 * unpacks the record into two maps of inner wrapper objects, edits go through those wrappers, and
 * getInnerData writes the maps back into the record before the messages manager saves it. Lookups
 * pick a locale in the order test, browser, JVM default, then walk parent locales and finally fall
 * back to US English. Each wrapper carries a new, unchanged, changed or deleted flag, which a save
 * event resets.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.LocaleCompatUtils;

import java.awt.Font;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Entries removed before they were ever saved are dropped from the maps. Saved entries are only
 * flagged deleted, so they still reach the record.
 */
public class DsMessages
    extends Categorical implements IUpdateDeleteAccessControlled, ILinkObject {
  private static Hashtable mapLocale = null;
  /**
   * Fallback locale for lookups. Every new catalog gets a pack for it.
   */
  private static Locale DEFAULT_LOCALE = Locale.US;
  private final String MS_MINCHO_FONT_NAME = "MS Mincho";

  /**
   * Takes precedence over m_browserLocale in getLocale. Both are transient, so neither is part of
   * the serialized state.
   */
  private transient Locale m_testLocale = null;
  private transient Locale m_browserLocale = null;
  private DMessagePack dMessagePack;
  /**
   * Keyed by message id string. Holds deleted entries too, so the filtered views (getMessageIDs)
   * must be used for live ids.
   */
  private HashMap mapMessageIDs;
  /**
   * Keyed by java.util.Locale. Like mapMessageIDs, it keeps packs that are flagged deleted.
   */
  private HashMap mapLocalePack;

  protected DsMessages(com.allevia.compatibility.client.Server server) {
    this(new DMessagePack(), server);
    // Must run after this(...) has built the maps, because addLocale writes into mapLocalePack.
    markNew();

    //sets "US" locale by default
    addLocale(DEFAULT_LOCALE);
  }

  protected DsMessages(DMessagePack dMessagePack,
                       com.allevia.compatibility.client.Server server) {
    super(dMessagePack, server);
    this.dMessagePack = dMessagePack;
    initialize(this.dMessagePack);
  }

  public String getClassType() {
    return "DsMessages";
  }

  /**
   * Rebuilds both arrays from the maps on every call, deleted entries included, so each pending
   * delete travels to the server through its flag. setUpdatePrivilege and the other privilege
   * methods call this too, so they also refresh the arrays.
   */
  protected Object getInnerData() {
    super.getInnerData();
    List lst = new Vector();
    for (Iterator it = mapLocalePack.values().iterator(); it.hasNext(); ) {
      // LocalePack.getInnerData also stamps the locale key and message array onto each pack.
      lst.add( ( (LocalePack) it.next()).getInnerData());
    }
    dMessagePack.setLocalePacks( (DLocalePack[]) AbstractClient.Utility.toArray(DLocalePack.class,
        lst));

    lst = new Vector();
    for (Iterator it = mapMessageIDs.values().iterator(); it.hasNext(); ) {
      lst.add( ( (MessageID) it.next()).getInnerData());
    }
    dMessagePack.setMessageIds( (DMessageID[]) AbstractClient.Utility.toArray(DMessageID.class,
        lst));

    return this.dMessagePack;
  }

  /**
   * Throws away the old wrapper maps and rebuilds them from the new record. Any unsaved wrapper
   * edits not yet copied by getInnerData are lost. A null record leaves both maps null.
   */
  protected void setInnerData(DMessagePack dMessagePack) {
    super.setInnerData(dMessagePack);

    if (this.dMessagePack != null) {
      mapMessageIDs.clear();
      mapLocalePack.clear();
      mapMessageIDs = null;
      mapLocalePack = null;
    }

    this.dMessagePack = dMessagePack;

    if (this.dMessagePack != null) {
      initialize(this.dMessagePack);
      fireRefreshed();
    }
  }

  private void initialize(DMessagePack dMessagePack) {
    // Normalizes an array holding one null element to null before the loop, so no wrapper is ever
    // built around a null record.
    if (dMessagePack.getMessageIds() != null &&
        dMessagePack.getMessageIds().length == 1 &&
        dMessagePack.getMessageIds()[0] == null) {
      // an array holding a single null element stands for no message ids
      dMessagePack.setMessageIds(null);
    }
    /* Create Hashmap for quick access */
    mapMessageIDs = new HashMap();
    DMessageID[] dMessageIDs = dMessagePack.getMessageIds();
    if (dMessageIDs != null) {
      for (int i = 0; i < dMessageIDs.length; i++) {
        MessageID messageID = new MessageID(this, dMessageIDs[i]);
        // If two records share a message id, the later one replaces the earlier one in the map.
        mapMessageIDs.put(messageID.getMessageId(), messageID);
      }
    }

    mapLocalePack = new HashMap();
    DLocalePack[] dLocalePacks = dMessagePack.getLocalePacks();
    if (dLocalePacks != null) {
      for (int i = 0; i < dLocalePacks.length; i++) {
        LocalePack localePack = new LocalePack(this, dLocalePacks[i]);
        // getLocale here may query the locale asset by key. If that lookup fails, it returns null
        // and the pack is stored under a null key.
        mapLocalePack.put(localePack.getLocale(), localePack);
      }
    }
  }

  public Response delete(Time time, String message) {
    return delete(time, message, null);
  }

  /**
   * Delete method.
   */
  public Response delete(Time time, String message,
                         AccessPrivilege updateDeletePriv) {
    Response response = new Response();
    try {
      Delete(time, message, updateDeletePriv);
    }
    catch (AlleviaException err) {
      response = err.getResponse();
    }
    return response;
  }

  public void Delete(Time time, String message) throws AlleviaException {
    Delete(time, message, null);
  }

  /**
   * Support for CUD delete syntatic sugar
   */
  public void DeleteWithCUDSupport(Time time, String message) throws
      AlleviaException {
    // The privilege comes from getDeletePrivilegeWithCUDSupport and is passed on as the
    // transaction privilege.
    AccessPrivilege transPriv = getDeletePrivilegeWithCUDSupport();
    Delete(time, message, transPriv);
  }

  public void Delete(Time time, String message, AccessPrivilege transPriv) throws
      AlleviaException {
    delete_(time, message, transPriv);
    // Listeners hear of the delete only after the manager call returns without throwing.
    fireDeleted();
  }

  protected void delete_(Time time, String message, AccessPrivilege transPriv) throws
      AlleviaException {
    getServerImpl().getMessagesManager().delete(this, time, message, transPriv);

  }

  /**
   * @see Categorical#refresh_
   */
  protected void refresh_() throws AlleviaException {
    getServerImpl().getMessagesManager().refresh(this);
  }

  /**
   * @see Categorical#save_
   */
  protected void save_(Time time, String message, AccessPrivilege transPriv) throws
      AlleviaException {
    // Runs before the manager save, so a refused transaction never reaches the server.
    disallowTransactionIfHistorical();
    getServerImpl().getMessagesManager().save(this, time, message, transPriv);
  }

  /**
   * Xref method.
   */
  public Response xref() {

    Response response = new Response();
    try {
      // On failure the result is replaced by the exception's Response, so a non-null result means
      // success.
      response.setResult(xref_());
    }
    catch (AlleviaException err) {
      response = err.getResponse();
    }
    return response;
  }

  /**
   * Xref_ method.
   */
  protected XRefResults xref_() throws AlleviaException {
    return getServerImpl().getMessagesManager().xref(this);
  }

  /**
   * Unsaved objects (key zero or below) are equal only to themselves. Saved ones are equal
   * whenever their keys match, even if they are different instances.
   */
  public boolean equals(Object obj) {
    boolean isEqual = false;
    if (obj instanceof DsMessages) {
      if (getKey() <= 0) {
        isEqual = (this == (DsMessages) obj);
      }
      else {
        isEqual = (getKey() == ( ( (DsMessages) obj).getKey()));
      }
    }
    return isEqual;
  }

  /**
   * Appends only if absent, so a locale already listed keeps its position.
   */
  private void getLocales(Locale locale, List availableLocales) {
    if (!availableLocales.contains(locale)) {
      availableLocales.add(locale);
    }
  }

  /**
   * Builds the candidate list [requested, US] without duplicates, then drops every candidate that
   * has no live pack. For example, requesting fr_FR with packs {en_US, de_DE} gives [fr_FR,
   * en_US], then [en_US].
   */
  private List getAvailableLocales(Locale locale) {
    List availableLocales = new Vector();
    List locales = getLocales();
    getLocales(locale, availableLocales);
    getLocales(DEFAULT_LOCALE, availableLocales);

    // Walks backward so that remove(i) does not shift the entries still to be checked.
    for (int i = availableLocales.size() - 1; i >= 0; i--) {
      if (!locales.contains( (Locale) availableLocales.get(i))) {
        availableLocales.remove(i);
      }
    }

    return availableLocales;
  }

  /**
   * Memoizes the chosen locale per requested locale in map. The cache is never emptied here, so
   * later locale additions or removals do not change an answer already cached.
   */
  private Locale getAvailableLocale(Locale locale) {
    Locale availableLocale = null;
    if (map == null) {
      map = new HashMap();
    }
    else {
      availableLocale = (Locale) map.get(locale);
    }

    if (availableLocale == null) {
      List availableLocales = getAvailableLocales(locale);
      // If neither the requested locale nor US has a live pack, the requested locale is returned
      // as is, and lookups then rely on parent-locale fallback.
      availableLocale = availableLocales.isEmpty() ? locale :
          (Locale) availableLocales.get(0);
      map.put(locale, availableLocale);
    }
    return availableLocale;
  }

  /**
   * Cache for getAvailableLocale, created lazily on its first call.
   */
  private HashMap map;
  /**
   * Picks the test locale, then the browser locale, then the JVM default, and maps the choice
   * through getAvailableLocale.
   */
  private Locale getLocale() {
    Locale locale = (m_testLocale != null ? m_testLocale :
                     m_browserLocale != null ? m_browserLocale :
                     Locale.getDefault());
    return getAvailableLocale(locale);
  }

  private String format(Locale locale) {
    return locale.toString();
  }

  /**
   * Walks up the parent chain until some pack exists. For example, de_DE_V tries de_DE_V, then
   * de_DE, then de (only if de counts as a system-defined language), then stops at null. Deleted
   * packs are still found here.
   */
  private LocalePack getLocalePack(Locale locale) {
    if (locale == null) {
      return null;
    }

    LocalePack localePack = (LocalePack) mapLocalePack.get(locale);
    return (localePack != null ? localePack : getLocalePack(getParentLocale(locale)));
  }

  /* PUBLIC */
  public int getNumLocales() {
    // Counts only packs not flagged deleted, because getLCID goes through getLocales.
    return getLCID().length;
  }

  /**
   * A variant is dropped first, and the country only after that, and only for languages
   * LocaleCompatUtils reports as system-defined. So ja_JP_X becomes ja_JP, then possibly ja, then
   * null.
   */
  private static Locale getParentLocale(Locale locale) {
    if (locale.getVariant().length() != 0) {
      return new Locale(locale.getLanguage(), locale.getCountry());
    }
    if (LocaleCompatUtils.isCompatSystemDefinedLanguage(locale.getLanguage()) &&
        locale.getCountry().length() != 0) {
      return new Locale(locale.getLanguage(), "");
    }
    return null;
  }

  /* PUBLIC */
  public List getMessageIDs() {
    // Returns id strings, not wrappers, and skips ids flagged deleted.
    List listMessageIDs = new Vector();
    for (Iterator it = mapMessageIDs.values().iterator(); it.hasNext(); ) {
      MessageID messageID = (MessageID) it.next();
      if (!messageID.isDeleted()) {
        listMessageIDs.add(messageID.getMessageId());
      }
    }
    return listMessageIDs;
  }

  /* PUBLIC */
  public void addMessageID(String messageID) {
    MessageID mID = (MessageID) mapMessageIDs.get(messageID);
    if (mID == null) {
      mID = new MessageID(this, messageID);
      mapMessageIDs.put(messageID, mID);
      firePropertyChange("messageID", null, mID);
    }
    else if (mID.isDeleted()) {
      // The status must be reset before the event fires, because firePropertyChange calls
      // markChanged, and markChanged does nothing on a deleted entry.
      mID.markUnchanged();
      firePropertyChange("messageID", null, mID);
    }
  }

  /* PUBLIC */
  public void removeMessageID(String messageID) {
    MessageID mID = (MessageID) mapMessageIDs.get(messageID);
    if (mID != null) {
      // A new id was never saved, so removing it from the map is enough. A saved id is only
      // flagged, so the server can delete it.
      if (mID.isNew()) {
        mapMessageIDs.remove(messageID);
        firePropertyChange("messageID", mID, null);
      }
      else if (!mID.isDeleted()) {
        mID.markDeleted();
        firePropertyChange("messageID", mID, null);
      }

      // Runs even when the id was already deleted, so every pack drops its message string for that
      // id.
      for (Iterator it = mapLocalePack.values().iterator(); it.hasNext(); ) {
        ( (LocalePack) it.next()).removeMessage(messageID);
      }
    }
  }

  /* PUBLIC */
  public String[] getLCID() {
    // Each entry is Locale.toString form, for example "en_US", which toLocale matches against.
    Object[] locales = getLCIDs();
    String[] lcids = new String[locales.length];
    for (int i = 0; i < lcids.length; i++) {
      lcids[i] = format( (Locale) locales[i]);
    }
    return lcids;
  }

  private Object[] getLCIDs() {
    return AbstractClient.Utility.toArray(Locale.class, getLocales());
  }

  /* INTERNAL */
  public List getLocales() {
    List listLocales = new Vector();
    for (Iterator it = mapLocalePack.values().iterator(); it.hasNext(); ) {
      LocalePack localePack = (LocalePack) it.next();
      if (!localePack.isDeleted()) {
        listLocales.add(localePack.getLocale());
      }
    }
    return listLocales;
  }

  /* PUBLIC */
  public void addLocale(Locale locale) {
    LocalePack localePack = (LocalePack) mapLocalePack.get(locale);
    if (localePack == null) {
      localePack = new LocalePack(this, locale);
      mapLocalePack.put(locale, localePack);
      firePropertyChange("locales", null, localePack);
    }
    else if (localePack.isDeleted()) {
      localePack.markUnchanged();
      firePropertyChange("locales", null, localePack);
    }
  }

  /* PUBLIC */
  public void removeLocale(Locale locale) {
    LocalePack localePack = (LocalePack) mapLocalePack.get(locale);
    if (localePack != null) {
      if (localePack.isNew()) {
        mapLocalePack.remove(locale);
        firePropertyChange("locales", localePack, null);
      }
      else if (!localePack.isDeleted()) {
        localePack.markDeleted();
        firePropertyChange("locales", localePack, null);

        // Only live ids are removed from the dropped pack. Its getInnerData sends no messages
        // anyway while it is flagged deleted.
        List listMessageIDs = getMessageIDs();
        for (ListIterator it = listMessageIDs.listIterator(); it.hasNext(); ) {
          localePack.removeMessage( (String) it.next());
        }
      }
    }
  }

  public Locale getBrowserLocale() {
    return m_browserLocale;
  }

  public Locale getTestLocale() {
    return m_testLocale;
  }

  /**
   * Uses the pack's font name as is, which may be null, and uses size 10 when the pack has no size
   * or a size of 0.
   */
  public Font getFont(Locale locale) {
    int size = getFontSize(locale);
    return new Font(getFontName(locale), Font.PLAIN, size != 0 ? size : 10);
  }

  public String getFontName() {
    return getFontName(getLocale());
  }

  /**
   * Resolves through parent locales, so a de_DE request can return the font of the de pack.
   */
  public String getFontName(Locale locale) {
    LocalePack localePack = getLocalePack(locale);
    return (localePack != null ? localePack.getFontName() : null);
  }

  public int getFontSize(Locale locale) {
    LocalePack localePack = getLocalePack(locale);
    return (localePack != null ? localePack.getFontSize() : 0);
  }

  /**
   * INTERNAL
   *
   * @param locale Locale
   * @param fontName String
   */
  public void setFontName(Locale locale, String fontName) {
    if (!mapLocalePack.containsKey(locale)) {
      addLocale(locale);
    }
    ( (LocalePack) mapLocalePack.get(locale)).setFontName(fontName);
  }

  /**
   * INTERNAL
   *
   * @param locale Locale
   * @param fontSize int
   */
  public void setFontSize(Locale locale, int fontSize) {
    if (!mapLocalePack.containsKey(locale)) {
      addLocale(locale);
    }
    ( (LocalePack) mapLocalePack.get(locale)).setFontSize(fontSize);
  }

  public Font getLocaleFont(Font defaultFont) {
    return getLocaleFont(defaultFont, getLocale());
  }

  /**
   * For each value, the pack setting comes first, then the default font, then a fixed value:
   * "Dialog" for the name and 9 for the size. An "MS Mincho" default name is not inherited. For
   * example, with no pack name and a default of MS Mincho 12 Bold, the result is Dialog 12 Bold.
   */
  private Font getLocaleFont(Font defaultFont, Locale locale) {
    String name = getFontName(locale);
    int size = getFontSize(locale);

    if (name == null && defaultFont != null) {
      name = defaultFont.getFontName().equals(MS_MINCHO_FONT_NAME) ? null :
          defaultFont.getFontName();
    }

    if (size == 0 && defaultFont != null) {
      size = defaultFont.getSize();
    }

    int fontStyle = (defaultFont == null ? Font.PLAIN : defaultFont.getStyle());
    return new Font( (name == null ? "Dialog" : name), fontStyle,
                    (size == 0 ? 9 : size));
  }

  public String getValue(String messageID) {
    return getValue(messageID, getLocale());
  }

  public String getValue(String messageID, Locale locale) {
    // An empty or null id, or a null locale, returns null without any lookup or logging.
    if (locale == null || messageID == null || messageID.length() == 0) {
      return null;
    }
    String messageStr = null;
    // getLocalePack may already have moved to a parent pack if this locale has no pack of its own.
    LocalePack localePack = getLocalePack(locale);
    messageStr = (localePack != null ? localePack.getMessage(messageID) : null);
    Locale parentLocale = null;
    if (messageStr == null) {
      // Recursion goes one parent level per call, so de_DE_V falls back to de_DE, and then
      // possibly to de.
      parentLocale = getParentLocale(locale);
      if (parentLocale != null && !locale.equals(parentLocale)) {
        messageStr = getValue(messageID, parentLocale);
      }
    }

    // Falls back to US only when this locale is not US, its parent is not US, and it is not the
    // parent of US. This stops the recursion from looping on the default. For example, fr_FR with
    // no fr text ends up reading en_US, which is logged.
    if (messageStr == null && locale != null
        && !DEFAULT_LOCALE.equals(locale)
        && ! (DEFAULT_LOCALE.equals(parentLocale))
        && !locale.equals(getParentLocale(DEFAULT_LOCALE))
        ) {
      messageStr = getValue(messageID, DEFAULT_LOCALE);
      EventLog.Write("DsMessages.getValue for msgid " + messageID +
                     " returns msgString " + messageStr);
    }

    return messageStr;
  }

  /**
   * An lcid that matches no live locale becomes null, so the result is null.
   */
  public String getValue(String messageID, String lcid) {
    return getValue(messageID, toLocale(lcid));
  }

  /**
   * Unlike getValue, this checks only the pack found for the locale or its nearest ancestor, with
   * no US fallback and no logging.
   */
  public String _getMessage(String messageID, Locale locale) {
    if (locale == null) {
      return null;
    }

    LocalePack localePack = getLocalePack(locale);
    return (localePack != null ? localePack.getMessage(messageID) : null);
  }

  public void setMessage(String messageID, Locale locale, String messageStr) {
    // A null or empty string is treated as a request to delete the message for that locale.
    if (messageStr != null && messageStr.length() > 0) {
      addMessage(messageID, locale, messageStr);
    }
    else {
      removeMessage(messageID, locale);
    }
  }

  private void addMessage(String messageID, Locale locale,
                          String messageStr) {
    // Makes sure the id and the locale pack exist and are live, reviving deleted ones, before the
    // string is stored. This keeps every message under a known id.
    if (! (getMessageIDs().contains(messageID))) {
      addMessageID(messageID);
    }
    if (! (getLocales().contains(locale))) {
      addLocale(locale);
    }
    ( (LocalePack) mapLocalePack.get(locale)).addMessage(messageID, messageStr);
  }

  /**
   * Has no effect when the locale has no pack. The id itself stays in the catalog.
   */
  private void removeMessage(String messageID, Locale locale) {
    LocalePack localePack = (LocalePack) mapLocalePack.get(locale);
    if (localePack != null) {
      localePack.removeMessage(messageID);
    }
  }

  public void setTestLocale(Locale locale) {
    m_testLocale = locale;
  }

  public void setBrowserLocale(Locale locale) {
    m_browserLocale = locale;

  }

    /**
     * Does a linear search over live locales, comparing Locale.toString with the given string. It
     * returns the first match, or null.
     */
    public Locale toLocale(String lcid) {
        ListIterator itr = getLocales().listIterator();
        Locale locale = null;
        while (itr.hasNext()) {
            locale = (Locale)itr.next();
            if (locale.toString().equals(lcid)) {
                return locale;
            }
        }
        return null;
    }

  /**
   * Wraps one message id record. The id is the key in mapMessageIDs.
   */
  class MessageID extends DataObject {
    DMessageID dMessageID;

    /**
     * Builds an empty record through the other constructor, then flags it new. markNew needs
     * dMessageID to have been set first.
     */
    MessageID(DsMessages owner, String messageID) {
      this(owner, new DMessageID());
      markNew();
      dMessageID.setMessageId(messageID);
    }

    MessageID(DsMessages owner, DMessageID dMessageID) {
      super(owner);
      setInnerData(dMessageID);
    }

    DDataObject getDataObject() {
      return dMessageID;
    }

    void setInnerData(DMessageID dMessageID) {
      this.dMessageID = dMessageID;
    }

    DMessageID getInnerData() {
      return dMessageID;
    }

    String getMessageId() {
      return dMessageID.getMessageId();
    }
  }

  /**
   * Wraps one locale record, with its font settings and a lazily built map from message id to
   * LocaleMessage.
   */
  class LocalePack extends DataObject {
    DLocalePack dLocalePack;
    /**
     * Null when built from a record, in which case getLocale resolves it from the locale key. Set
     * directly when the pack is created locally.
     */
    Locale locale;

    /**
     * Stays null until getMap first runs, and getInnerData checks for that.
     */
    HashMap map;

    LocalePack(DsMessages owner, Locale locale) {
      this(owner, new DLocalePack());
      markNew();
      this.locale = locale;
    }

    LocalePack(DsMessages owner, DLocalePack dLocalePack) {
      super(owner);
      setInnerData(dLocalePack);
    }

    DDataObject getDataObject() {
      return dLocalePack;
    }

    void setInnerData(DLocalePack dLocalePack) {
      this.dLocalePack = dLocalePack;
    }

    /**
     * Writes the locale asset key for a known locale. If the asset lookup throws AlleviaException,
     * the key already in the record is left unchanged.
     */
    DLocalePack getInnerData() {
      if (locale != null) {
        try {
          com.allevia.compatibility.client.Locale locale = _getLocale(this.locale);
          dLocalePack.setLocaleKey(locale.getKey());
        }
        catch (AlleviaException ex) {
        }
      }

      if (isDeleted()) {
        dLocalePack.setMessages(null);
      }
      else {
        // When the message map was never loaded, the record keeps the messages array it arrived
        // with.
        if (map != null) {
          List lst = new Vector(map.size());
          for (Iterator it = map.values().iterator(); it.hasNext(); ) {
            lst.add( ( (LocaleMessage) it.next()).getInnerData());
          }

          dLocalePack.setMessages( (DLocaleMessage[]) AbstractClient.Utility.toArray(
              DLocaleMessage.class, lst));
        }
      }
      return dLocalePack;
    }

    /**
     * Builds the locale once from the locale asset, turning a null country or variant into "". If
     * the lookup fails, it logs the error and returns null, and the next call tries again.
     */
    Locale getLocale() {
      if (locale == null) {
        try {
          com.allevia.compatibility.client.Locale localeAsset = _getLocale(
              dLocalePack.getLocaleKey());
          String language = localeAsset.getLocaleLanguageCode();
          String country = localeAsset.getLocaleCountryCode();
          if (country == null) {
            country = "";
          }
          String variant = localeAsset.getLocaleVariant();
          if (variant == null) {
            variant = "";
          }

          locale = new Locale(language, country, variant);
        }
        catch (Exception ex) {
          EventLog.logException(ex, this, "getLocale()");
        }
      }
      return locale;
    }

    String getFontName() {
      return dLocalePack.getDisplayFontName();
    }

    int getFontSize() {
      return dLocalePack.getDisplayFontSize();
    }

    /**
     * An empty name is stored as null, so font lookups fall through to the default font.
     */
    void setFontName(String fontName) {
      if (fontName != null && fontName.length() == 0) {
        // empty value is used to remove font name.
        fontName = null;
      }
      String oldValue = getFontName();
      dLocalePack.setDisplayFontName(fontName);
      firePropertyChange("fontName", oldValue, getFontName());
    }

    void setFontSize(int fontName) {
      int oldValue = getFontSize();
      dLocalePack.setDisplayFontSize(fontName);
      firePropertyChange("fontSize", oldValue, getFontSize());
    }

    /**
     * Built on first use from the record's messages array. Entries flagged deleted are still
     * loaded, so that getMessage and addMessage can see their status.
     */
    private HashMap getMap() {
      if (map == null) {
        map = new HashMap();
        DLocaleMessage[] locMSGs = dLocalePack.getMessages();
        if (locMSGs != null) {
          for (int i = 0; i < locMSGs.length; i++) {
            LocaleMessage localeMessage = new LocaleMessage(owner, locMSGs[i]);
            map.put(localeMessage.getMessageId(), localeMessage);
          }
        }
      }
      return map;
    }

    String getMessage(String messageID) {
      LocaleMessage localeMessage = (LocaleMessage) getMap().get(messageID);
      // A message flagged deleted reads as missing, so getValue goes on to parent and default
      // locales.
      return (localeMessage == null || localeMessage.isDeleted()) ? null :
          localeMessage.getMessage();
    }

    void addMessage(String messageID, String messageStr) {
      LocaleMessage localeMessage = (LocaleMessage) getMap().get(messageID);
      if (localeMessage == null) {
        localeMessage = new LocaleMessage(owner, messageID);
        getMap().put(localeMessage.getMessageId(), localeMessage);
      }
      else if (localeMessage.isDeleted()) {
        // Revives a deleted message as unchanged first, so that setMessage can then flag it
        // changed if the text differs.
        localeMessage.markUnchanged();
      }
      localeMessage.setMessage(messageStr);
    }

    void removeMessage(String messageID) {
      LocaleMessage localeMessage = (LocaleMessage) getMap().get(messageID);
      if (localeMessage != null) {
        if (localeMessage.isNew()) {
          getMap().remove(messageID);
          // The event name is the message id itself, not a fixed property name.
          firePropertyChange(messageID, localeMessage, null);
        }
        else if (!localeMessage.isDeleted()) {
          localeMessage.markDeleted();
          firePropertyChange(messageID, localeMessage, null);
        }
      }
    }
  }

  /**
   * Wraps one localized string record for one message id in one locale pack.
   */
  class LocaleMessage extends DataObject {
    DLocaleMessage dLocaleMessage;

    LocaleMessage(DsMessages owner, String messageID) {
      this(owner, new DLocaleMessage());
      markNew();
      dLocaleMessage.setMessageId(messageID);
    }

    LocaleMessage(DsMessages owner, DLocaleMessage locMSG) {
      super(owner);
      setInnerData(locMSG);
    }

    DDataObject getDataObject() {
      return dLocaleMessage;
    }

    void setInnerData(DLocaleMessage locMSG) {
      this.dLocaleMessage = locMSG;
    }

    DLocaleMessage getInnerData() {
      return dLocaleMessage;
    }

    String getMessageId() {
      return dLocaleMessage.getMessageId();
    }

    String getMessage() {
      return dLocaleMessage.getMessage();
    }

    void setMessage(String message) {
      String oldValue = getMessage();
      dLocaleMessage.setMessage(message);
      firePropertyChange("message", oldValue, getMessage());
    }
  }

  /**
   * Base of all three wrappers. It maps status to flag values: 0 new, 1 unchanged, 2 changed, 3
   * deleted, stored on the wrapped record through getDataObject.
   */
  abstract class DataObject {
    DsMessages owner;

    protected DataObject(DsMessages owner) {
      this.owner = owner;

      if (owner instanceof com.allevia.compatibility.client.Keyed) {
        // Each wrapper registers its own listener on the owner when the owner is Keyed. After a
        // save, every live wrapper returns to unchanged, while deleted ones keep flag 3.
        owner.addKeyedStatusListener(new KeyedStatusListener() {
          public void objectDeleted(KeyedStatusEvent evt) {
          }

          public void objectRefreshed(KeyedStatusEvent evt) {
          }

          public void objectSaved(KeyedStatusEvent evt) {
            if (!isDeleted()) {
              markUnchanged();
            }
          }
        });
      }
    }

    abstract DDataObject getDataObject();

    /* resets the change/new/delete (neutral) status flag */
    protected void markUnchanged() {
      getDataObject().setModificationFlag((short) 1);
    }

    /* marks that the object is new */
    protected final void markNew() {
      // Final, and run from subclass constructors right after the wrapped record has been set.
      // getDataObject would return null before that.
      getDataObject().setModificationFlag((short) 0);
    }

    /* marks that the object data has changed */
    protected void markChanged() {
      // New and deleted entries keep their flag, because new or deleted must win over changed when
      // the record is saved.
      if (!isNew() && !isDeleted()) {
        getDataObject().setModificationFlag((short) 2);
      }
    }

    /* marks that the object has been programmatically deleted */
    protected final void markDeleted() {
      getDataObject().setModificationFlag((short) 3);
    }

    /**
     * @return boolean TRUE if has been programmtically flagged as new.
     */
    public final boolean isNew() {
      return getDataObject().getModificationFlag() == 0;
    }

    /**
     * @return boolean TRUE if has been programmtically flagged as changed.
     */
    public final boolean isChanged() {
      return getDataObject().getModificationFlag() == 2;
    }

    /**
     * @return boolean TRUE if has been programmtically flagged as deleted.
     */
    public final boolean isDeleted() {
      return getDataObject().getModificationFlag() == 3;
    }

    protected void firePropertyChange(String name, int oldValue, int newValue) {
      if (oldValue != newValue) {
        // Boxes both ints and delegates, so the change check and the owner notification happen in
        // one place.
        firePropertyChange(name, new Integer(oldValue), new Integer(newValue));
      }
    }

    protected void firePropertyChange(String name, Object oldValue,
                                      Object newValue) {
      // Equal values, including two nulls, fire nothing and leave the status flag as it is.
      if (!equals(oldValue, newValue)) {
        markChanged();
        owner.firePropertyChange(name, oldValue, newValue);
      }
    }

    private boolean equals(Object oldValue, Object newValue) {
      if (oldValue == null) {
        return (newValue == null);
      }
      return oldValue.equals(newValue);
    }
  }

  public void setUpdatePrivilege(AccessPrivilege priv) {
    long oldValue = ((IUDAccessControlled)
                     getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1.
    long newValue = (priv == null ? -1 : priv.getKey());
    ( (IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newValue);
    fireAccessPrivilegeChanged("updatePrivilegeKey",
                               oldValue,
                               newValue);
  }

  public void setDeletePrivilege(AccessPrivilege priv) {
    long oldValue = ((IUDAccessControlled)
                     getInnerData()).getDeletePrivilegeKey();
    long newValue = (priv == null ? -1 : priv.getKey());
    ( (IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newValue);
    fireAccessPrivilegeChanged("deletePrivilegeKey",
                               oldValue,
                               newValue);
  }

  public AccessPrivilege getUpdatePrivilege() {
    AccessPrivilege priv = null;
    try {
      // Looks up the key stored on the record. If the lookup fails, it logs and returns null.
      priv =
          (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().
          getObject( ( (IUDAccessControlled) getInnerData()).
                    getUpdatePrivilegeKey());
    }

    catch (AlleviaException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return priv;
  }

  public AccessPrivilege getDeletePrivilege() {
    AccessPrivilege priv = null;
    try {
      priv =
          (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().
          getObject( ( (IUDAccessControlled) getInnerData()).
                    getDeletePrivilegeKey());
    }
    catch (AlleviaException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return priv;
  }

  /**
   * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject
   */
  public void getLinkedObject(List links) {
      // Adds the locale assets of every live pack to links through appendLinks.
      appendLinks(links, getRWLocales());
  }

  private List getRWLocales() {
      List locales = new Vector();
      for (Iterator it = mapLocalePack.values().iterator(); it.hasNext(); ) {
          // A pack whose locale asset cannot be loaded is skipped without logging, so the list may
          // be shorter than getNumLocales.
          try {
              LocalePack localePack = (LocalePack) it.next();
              if (!localePack.isDeleted()) {
                  DLocalePack dLocalePack = (DLocalePack)localePack.getDataObject();
                  locales.add(_getLocale(dLocalePack.getLocaleKey()));
              }
          }
          catch (Exception e) {
          }
      }
      return locales;
  }
}
