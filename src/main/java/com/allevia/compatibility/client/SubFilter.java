/*
 * Wraps a DSubFilter that records a short attribute, an optional attribute identifier and a
 * related filter, and re-announces that filter's changes as its own property changes. The two
 * package constructors chain down to the data constructor, then store the filter and attach a
 * SubFilterSupport that listens to it. The DSubFilter-only constructor leaves the filter null
 * until getFilter builds one from the inner data. getInnerData calls copyFrom on an attached
 * filter before returning the data.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SubFilter extends Filter {

  private Filter filter;
  private SubFilterSupport subFilterSupport;

  SubFilter(String attributeIdentifier, short attribute, Filter filter) {
    this(attribute, filter);

    setAttributeIdentifier(attributeIdentifier);

    return;
  }

  SubFilter(short attribute, Filter filter) {
    // The new DSubFilter is created against the given filter's server, so both objects use the
    // same server.
    this(new DSubFilter(), filter.getServer());

    this.filter = filter;

    subFilterSupport = new SubFilterSupport(this, filter);

    this.setAttribute(attribute);

    return;
  }

  SubFilter(DSubFilter dFilter, Server server) {
    super(server);
    this.setInnerData(dFilter);
  }

  /**
   * With no filter attached, the data is returned without copying anything in first.
   */
  protected Object getInnerData() {
    if (filter != null) {
      copyFrom(filter);
    }
    return super.getInnerData();
  }

  protected void setInnerData(DSubFilter dFilter) {
    super.setInnerData(dFilter);
  }

  public short getAttribute() {
    return ((DSubFilter) dFilter).getAttribute();
  }

  /**
   * Reads the old value before writing so the event carries both; for example, changing 2 to 5
   * fires "attribute" with 2 and 5.
   */
  protected void setAttribute(short attribute) {
    short previous = getAttribute();

    ((DSubFilter) dFilter).setAttribute(attribute);

    firePropertyChange("attribute", previous, getAttribute());

    return;
  }

  public String getAttributeIdentifier() {
    return ((DSubFilter) dFilter).getAttributeIdentifier();
  }

  protected void setAttributeIdentifier(String identifier) {
    String previous = getAttributeIdentifier();

    ((DSubFilter) dFilter).setAttributeIdentifier(identifier);

    firePropertyChange("attributeIdentifier", previous, getAttributeIdentifier());

    return;
  }

  /**
   * Built lazily, which only happens for sub-filters created from data alone. This sub-filter is
   * registered as a listener on the new filter, and null is returned if createFilter gives null.
   */
  public Filter getFilter() {
    if (filter == null) {
      filter = FilterSupport.createFilter((DFilter) getInnerData(), getServer());

      if (filter != null) {
        filter.addClientObjectListener(this);
        filter.addPropertyChangeListener(this);
      }
    }
    return filter;
  }

  class SubFilterSupport implements PropertyChangeListener, ClientObjectListener {

    SubFilter owner;
    Filter filter;

    SubFilterSupport(SubFilter owner, Filter filter) {
      this.owner = owner;

      setFilter(filter);

      return;
    }

    /**
     * Detaches from the previous filter before attaching to the new one, so at most one filter
     * notifies this support; passing null leaves it detached.
     */
    void setFilter(Filter filter) {
      if (this.filter != null) {
        this.filter.removePropertyChangeListener(this);
        this.filter.removeClientObjectListener(this);
      }

      this.filter = filter;

      if (this.filter != null) {
        this.filter.addPropertyChangeListener(this);
        this.filter.addClientObjectListener(this);
      }

      return;
    }

// ClientObjectListener implementation
    public void dispatch(ClientObjectEvent event) {
      // Builds a property name such as "filter.<ChildClass>_ADDED". Event ids other than CHILD_ADDED and
      // CHILD_REMOVED appear as numbers.
      String child = event.getChild() != null ? Utility.stripClassName(event.getChild()
                                                                            .getClass()
                                                                            .getName()) : "null";
      String evt = event.getID() == ClientObjectEvent.CHILD_ADDED ? "ADDED" : event.getID() == ClientObjectEvent.CHILD_REMOVED ? "REMOVED" :
                   Integer.toString(event.getID());

      // getFilter resolves to the enclosing SubFilter's method, so the new value is its filter,
      // built first if needed.
      owner.firePropertyChange("filter." + child + "_" + evt, null, getFilter());

      return;
    }

// PropertyChangeListener implementation
    public void propertyChange(PropertyChangeEvent event) {
      // Prefixes the inner name, so a "name" change on the filter reaches this sub-filter's
      // listeners as "filter.name".
      owner.firePropertyChange("filter." + event.getPropertyName(), null, getFilter());
    }
  }
}
