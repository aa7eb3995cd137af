package com.talvaria.eventmanager;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.ui.EventManagerGuiServlet;
import com.talvaria.eventmanager.ws.SoapServlet;
import com.talvaria.eventmanager.ws.UserSoapServlet1;
import com.talvaria.eventmanager.ws.UserSoapServlet2;
import com.talvaria.eventmanager.ws.UserSoapServlet3;
import com.talvaria.eventmanager.ws.UserSoapServlet4;
import com.talvaria.eventmanager.ws.UserSoapServlet5;
import com.talvaria.eventmanager.ws.UserSoapServlet6;
import com.talvaria.eventmanager.ws.UserSoapServlet7;
import com.talvaria.eventmanager.ws.UserSoapServlet8;
import com.talvaria.eventmanager.ws.UserSoapServlet9;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.mortbay.http.HttpContext;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHandler;
import org.mortbay.util.InetAddrPort;

public class JettyRunner
{
    /**
     * Port used by the no-argument constructor; since it is static and mutable, changing it
     * affects only instances created afterwards.
     */
    public static int SERVER_PORT = 8084;
    public int  port;
    private Server httpServer;
    private Vector<ServletHandler> userWebServiceHandlers;
    
    public static void main (String[] argv)
    {
        try
        {
            JettyRunner runner = new JettyRunner();
            runner.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.exit(1);
        }
    }
    
    public JettyRunner()
    {
        userWebServiceHandlers = new Vector<ServletHandler>();
        port = SERVER_PORT;
    }
    
    public JettyRunner(int thePort)
    {
        userWebServiceHandlers = new Vector<ServletHandler>();
        port = thePort;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public boolean isStarted()
    {
        return ((httpServer != null) && httpServer.isStarted());
    }
    
    public void setPort(int port)
    {
        this.port = port;
    } 
    
    /**
     * A successful connection to localhost means something is listening; any failure, such as a
     * refused connection, counts as free.
     */
    private boolean isOccupied(int port)
    {
        boolean rValue = true;
        String HOSTNAME = "localhost";
        try
        {
            InetAddress address = InetAddress.getByName(HOSTNAME);            
            new Socket(address, port).close();
        }
        catch (Exception ex)
        { rValue = false;}
        return rValue;
    }
    
    public void start() throws Exception
    {
        // Calling start on a running server does nothing.
        if (isStarted())
        { return; }
        
        if (isOccupied(port))
        { throw new Exception("Port "+ port + " is occupied by other application!"); }
        
        httpServer = new Server();
        httpServer.addListener(new InetAddrPort(port));
        HttpContext context = httpServer.getContext("/");
        ServletHandler handler = new ServletHandler();
        handler.addServlet("soap", "/soap/*", SoapServlet.class.getName());
        context.addHandler(handler);
        
        handler = new ServletHandler();
        handler.addServlet("Shop Operations Server", "/ShopOperationsServer/*", EventManagerGuiServlet.class.getName());
        context.addHandler(handler);
        // 1800 seconds, i.e. thirty minutes, set on the GUI handler only.
        handler.setSessionInactiveInterval(1800);
        
        httpServer.start();
    }
    
    /**
     * The first argument selects one of nine servlet classes; their interface and implementation
     * settings are static, so reusing a slot overwrites what it held before. Values outside 1 to 9
     * add nothing and log an error.
     */
    public void installUserWebService(int port,String soapName,String interfaceName,String implName)
              throws Exception
    {
        String servlet = null;
        switch (port)
        {
        case 1:
            servlet = UserSoapServlet1.class.getName();
            UserSoapServlet1.setInterfaceClass(interfaceName);
            UserSoapServlet1.setImplClass(implName);
            break;
            
        case 2:
            servlet = UserSoapServlet2.class.getName();
            UserSoapServlet2.setInterfaceClass(interfaceName);
            UserSoapServlet2.setImplClass(implName);
            break;
            
        case 3:
            servlet = UserSoapServlet3.class.getName();
            UserSoapServlet3.setInterfaceClass(interfaceName);
            UserSoapServlet3.setImplClass(implName);
            break;
            
        case 4:
            servlet = UserSoapServlet4.class.getName();
            UserSoapServlet4.setInterfaceClass(interfaceName);
            UserSoapServlet4.setImplClass(implName);
            break;
            
        case 5:
            servlet = UserSoapServlet5.class.getName();
            UserSoapServlet5.setInterfaceClass(interfaceName);
            UserSoapServlet5.setImplClass(implName);
            break;
            
        case 6:
            servlet = UserSoapServlet6.class.getName();
            UserSoapServlet6.setInterfaceClass(interfaceName);
            UserSoapServlet6.setImplClass(implName);
            break;
            
        case 7:
            servlet = UserSoapServlet7.class.getName();
            UserSoapServlet7.setInterfaceClass(interfaceName);
            UserSoapServlet7.setImplClass(implName);
            break;
            
        case 8:
            servlet = UserSoapServlet8.class.getName();
            UserSoapServlet8.setInterfaceClass(interfaceName);
            UserSoapServlet8.setImplClass(implName);
            break;
            
        case 9:
            servlet = UserSoapServlet9.class.getName();
            UserSoapServlet9.setInterfaceClass(interfaceName);
            UserSoapServlet9.setImplClass(implName);
            break;
            
        default:
            break;
        }
        
        if (servlet != null)
        {
            // Requires httpServer to exist, i.e. start must have run since the last stop.
            HttpContext context = httpServer.getContext("/");
            ServletHandler handler = new ServletHandler();
            handler.addServlet(soapName, "/" + soapName + "/*", servlet);
            context.addHandler(handler);
            // A handler added to a running server must be started itself; otherwise it starts
            // along with the server.
            if (isStarted())
            { handler.start(); }
            userWebServiceHandlers.add(handler);
        }
        else
        { EventLog.writeError("Too many user web services specified. Interface " + interfaceName + " was not started"); }
    }
    
    public void stopUserWebServices()
    {
        // Each handler's InterruptedException is ignored so the remaining handlers are still
        // stopped before the list is cleared.
        for (int i = 0; i < userWebServiceHandlers.size(); i++)
        {
            try
            { userWebServiceHandlers.get(i).stop(); }
            catch (InterruptedException ex)
            {}
        }
        userWebServiceHandlers.clear();
    }
    
    /**
     * Does nothing unless running; httpServer is nulled so start builds a new server, and the list
     * of user handlers is left as it was.
     */
    public void stop() throws Exception
    {
        if (isStarted())
        {
            httpServer.stop();
            httpServer = null;
        }
    }
}
