/*
 * Extends the XFire servlet to register one SOAP service at start-up, built from the EventService
 * interface and backed by EventServiceImpl.
 */
package com.talvaria.eventmanager.ws;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

/** XFire servlet publishing the event service (EventService, served by EventServiceImpl) under /soap. */
public class SoapServlet extends XFireServlet
	{
		public void init() throws ServletException
			{
				// The XFire instance and controller used below come from the parent's
				// initialisation, so this call must come first.
				super.init();
				ObjectServiceFactory fact = new ObjectServiceFactory(getXFire().getTransportManager(), null);
				Service service = fact.create(EventService.class);
				service.setProperty("xfire.serviceImplClass", EventServiceImpl.class);
				getController().getServiceRegistry().register(service);
			}
	}
