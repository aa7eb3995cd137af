/*
 * Runs the event manager under the Java Service Wrapper and shuts it down with the wrapper. Both
 * overrides act only when the shared EventManager and its configuration exist and failover is
 * disabled.
 */
package com.talvaria.eventmanager;

import com.allevia.core.eventlog.EventLog;

import org.tanukisoftware.wrapper.WrapperSimpleApp;

public class EventManagerWrapperApp extends WrapperSimpleApp 
{
    public static void main(String[] args) 
    {
        new EventManagerWrapperApp(args);
    }
    
    protected EventManagerWrapperApp(String[] args)
    {
        super(args);
    }
    
    @Override    
    public int stop(int exitCode)
    {
        EventLog.Write("STOP " + this.getClass().getSimpleName());

        EventManager eventManager = EventManager.getEventManager();
        ShopOperationsServerConfiguration config = eventManager != null
            ? eventManager.getShopOperationsServerConfiguration() : null;
   
        if ( eventManager != null && config != null
            && !config.isFailoverEnabled() )
        {
            try 
            {
               // Any Throwable is swallowed so super.stop still runs and returns the exit code.
               eventManager.endEventManager();
            }
            catch(Throwable x)
            {
                
            }
        }

        return super.stop(exitCode);
    }
    
    @Override    
    public void controlEvent(int event)
    {
        EventManager eventManager = EventManager.getEventManager();
        ShopOperationsServerConfiguration config = eventManager != null
            ? eventManager.getShopOperationsServerConfiguration() : null;

        // For these four codes the manager's shutdown hook is removed first; other events go
        // straight to the superclass.
        if ( event == 200 || event == 201 
            || event == 203 || event == 202 )
        {
            if ( eventManager != null && config != null
                 && !config.isFailoverEnabled() )
            {
                eventManager.unRegisterShutdownHook();
            }
        }

        // Delegating last means the hook is already unregistered when the wrapper handles the
        // event.
        super.controlEvent(event);
    }
}
