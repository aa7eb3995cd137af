/*
 * Route step that embeds references to other routes. The referenced routes are kept in a reference
 * list built from the step data's route keys. Those keys are written back into the step data
 * whenever the data is read, and the list is rebuilt when the data is replaced.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DRouteStep;

import java.util.List;
import java.util.Vector;

/**
 * An instance of this class provides information about an embedded step,
 * a reference to a route.
 */
public class EmbeddedStep
    extends Step
{
    /**
     * Holds the referenced routes; it is rebuilt by initialize each time the step data changes.
     */
    private RouteListSupport routeSupport;

    protected EmbeddedStep (Categorical parent, Route route)
    {
        this (new DRouteStep (), parent);
        markNew ();

        dRouteStep.setType ((short) 2);
        // routeSupport already exists here because the delegated constructor ran initialize, and
        // the step type is set before the route is added.
        addRoute (route);
    }

    protected EmbeddedStep (DRouteStep routeStep, Categorical parent)
    {
        super (routeStep, parent);
        initialize (dRouteStep);
    }

    protected Object getInnerData ()
    {
        super.getInnerData ();
        // The current route keys are copied into the step data before the final superclass call
        // returns it, so the returned data matches the route list.
        dRouteStep.setEmbeddedRouteKeys (routeSupport.getInnerData ());
        return super.getInnerData ();
    }

    protected void setInnerData (DRouteStep oldData)
    {
        // The old route list is cleaned up while the old data is still in place; the superclass
        // then swaps in the new data, and a fresh list is built from the new data's route keys.
        if (dRouteStep != null)
        {
            routeSupport.cleanup ();
            routeSupport = null;
        }

        super.setInnerData (oldData);

        if (dRouteStep != null)
        {
            initialize (dRouteStep);
            fireRefreshed ();
        }

    }

    private void initialize (DRouteStep routeStap)
    {
        routeSupport =
            new RouteListSupport (this, routeStap.getEmbeddedRouteKeys ());
    }

    public void getLinkedObject (List v)
    {
        super.getLinkedObject (v);
        appendLinks (v, getRoutes ());
    }

    protected void addRoute (Route route)
    {
        routeSupport.addObject (route);
    }

    public Vector getRoutes ()
    {
        return (Vector) routeSupport.getAllObjects ();
    }

    protected void removeObject (Keyed obj)
    {
        // Route removals go to the route list; any other object is handled by the step itself.
        if (obj instanceof Route)
        {
            routeSupport.removeObject (obj);
        }
        else
        {
            super.removeObject (obj);
        }
    }

    /**
     * Binds the reference list to Route, so the keys it holds are resolved as routes.
     */
    class RouteListSupport
        extends ReferenceListSupport
    {
        RouteListSupport (AbstractClient client, long[] keys)
        {
            super (Route.class, client, keys);
        }
    }
}
