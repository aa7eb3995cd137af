package com.talvaria.eventmanager.ws;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

/** XFire servlet exposing a user-configured web service */

public class UserSoapServlet7 extends XFireServlet
	{
		/**
		 * The class names are static, so they must be set before the servlet container calls init,
		 * and all instances of this servlet share them.
		 */
		private static String interfaceClass = null, implClass = null;
		public static String getInterfaceClass() { return interfaceClass; }
		public static String getImplClass() { return implClass; }
		public static void setInterfaceClass(String inter) { interfaceClass = inter; }
		public static void setImplClass(String impls) { implClass = impls; }

		/** Register the configured service with XFire */

		public void init() throws ServletException
		    {
		        super.init();

		        // create the factory that builds the service from the interface class
		        
		        ObjectServiceFactory fact = new ObjectServiceFactory(getXFire().getTransportManager(),
				        null);

				// if the interface class implements Comparable, ignore a compareTo method exposed
				
				fact.addIgnoredMethods("java.lang.Comparable");
			        
				// build the Service object and bind it to the implementation class
				 				
				try
					{
						// A null interface name fails here; an unknown name becomes a
						// ServletException, which stops the servlet from starting.
						Service service = fact.create(Class.forName(interfaceClass));
						// XFire dispatches calls on the interface to an instance of this
						// implementation class.
						service.setProperty("xfire.serviceImplClass", Class.forName(implClass));

						// register the service

						getController().getServiceRegistry().register(service);
					}
				catch (ClassNotFoundException cnfe)
					{ throw new ServletException(cnfe.getMessage()); }
		    }
	}
