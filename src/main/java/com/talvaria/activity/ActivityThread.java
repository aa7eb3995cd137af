/*
 * Runs an IActivity's activityExecute on its own daemon worker thread and tracks progress in an
 * integer state that the control methods (start, stop, hold, restart, abort, reset, recover) move
 * between under this object's monitor, reporting each change through activity.stateChanged and
 * waking waiters with notifyAll. run is the worker body: it resumes the optional UserTransaction,
 * waits while a GUI activity set awaits user input, executes or builds a "Canceled" error
 * response, suspends the transaction, then turns the state it finds into a final one and detaches
 * itself. state, thread and activitySetGUISign are shared between caller threads and the worker,
 * and hold, restart and abort act on the worker through Thread.suspend, resume and stop.
 */
package com.talvaria.activity;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.transactiongrouping.UserTransaction;

public class ActivityThread implements java.lang.Runnable 
{
  /**
   * Set by startThread and cleared when run finishes, on abort or on shutdown; non-null means a
   * worker is attached, which start, hold, abort, recover and run's wait loop all check.
   */
  protected volatile Thread thread  = null;
  protected IActivity activity = null;
  protected String thread_name = "ActivityThread";
  /**
   * Transitions in the shown code: start 0 to 1; hold 1 or 5 to 3, then 4; restart 4 to 5 to 1;
   * stop 1, 3, 4 or 5 to 6; abort to 8 then 9; run ends 1 in 2 or 10, 6 in 7, 3 in 4; reset 2, 7,
   * 9 or 10 back to 0.
   */
  protected volatile int state = 0;
  protected Thread parentThread = null;
  /**
   * Resumed on the worker at the top of run, then suspended and cleared once execution ends, on
   * both the normal and the exception path.
   */
  protected UserTransaction utx = null;
  protected int activitySetGUISign = 1; // 1: wait for user input, 3: cancel

  // When set, the thread has to be restarted through a recover call.
  private volatile boolean needsRecovery = false;

  
  public ActivityThread (IActivity act)
  {
    parentThread = Thread.currentThread();
    activity = act;
  }

  public ActivityThread (IActivity act, String name)
  {
    this(act);
    thread_name = name;
  }

  /**
   * When nRec is true, recover must be called before the thread runs again; it uses st to decide
   * whether to recreate the worker or only settle the state.
   */
  public ActivityThread (IActivity act, String name, int st, boolean nRec)
  {
    this(act, name);
    state = st;
    needsRecovery = nRec;
  }


  public void setUserTransaction(UserTransaction u)
  {
    utx = u;
  }

  /**
   * Only state 0 with no worker attached starts; every other state returns false without side
   * effects.
   */
  public boolean start ()
  {
    if (thread != null)
      return false;

    synchronized (this)
    {
      switch (state)
      {
        case 0:
        {
          // The worker cannot pass run's first synchronized block until this method releases the
          // monitor, so it always sees state 1 when it checks whether to execute.
          startThread();
          System.out.println("start thread="+thread.getName());
          state = 1;
          activity.stateChanged(state,null);
          notifyAll();
        }
        return true;
      
        default:
          return false;
      }
    }
  }
  
  /**
   * From 1 or 5 this only flags 6; run notices after activityExecute returns and ends in 7. From 3
   * or 4 the worker may be suspended, so it is resumed so run can reach its end.
   */
  public boolean stop ()
  {
    synchronized (this)
    {
      switch (state)
      {
        case 1:
        case 5:          
          state = 6;
          activity.stateChanged(state,null);
          notifyAll();
          return true;

        case 3:
        case 4:
          state = 6;
          if (thread != null)
            thread.resume();
          activity.stateChanged(state,null);
          notifyAll();
          return true;
        
        default:
          return false;
      }
    }
  }
  
  /**
   * State 3 is reported first; a GUI set waiting for user input (sign 1) is not suspended, while
   * any other worker is suspended and the state moves to 4.
   */
  public boolean hold ()
  {
    if (thread == null)
      return false;

    synchronized (this)
    {
      switch (state)
      {
        case 1:
        case 5:
          state = 3;
          activity.stateChanged(state,null);
          // Do not hold on GUI activities where we are just waiting for user input.
          if (!isWaitingForUserInput()) 
          {
            thread.suspend();
            state = 4;
            activity.stateChanged(state,null);
          }
          // In the waiting case this wakes run's wait loop, which exits because state is no longer
          // 1, skips execution, turns 3 into 4 and clears thread, so a later restart creates a new
          // worker.
          notifyAll();
          return true;
      
        default:
          return false;
      }
    }
  }

  /**
   * Only from 4: a suspended worker is resumed, and if run already finished and detached, as after
   * a hold during a user-input wait, a new worker is started; listeners see 5 before 1.
   */
  public boolean restart ()
  {
    synchronized (this)
    {
      switch (state)
      {
        case 4:
          state = 5;
          activity.stateChanged(state,null);
          if (thread != null)
          {
            thread.resume();
          }
          else
          {
            startThread();
          }
          state = 1;
          activity.stateChanged(state,null);
          notifyAll();
          return true;
      
        default:
          return false;
      }
    }
  }
  
  /**
   * Needs an attached worker and one of states 1 or 3 to 7; states 0, 2, 8, 9 and 10 return false.
   * Thread.stop raises ThreadDeath inside run, whose catch leaves state alone because thread is
   * already null.
   */
  public boolean abort ()
  {
    if (thread == null)
      return false;

    synchronized (this)
    {
      switch (state)
      {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          state = 8;
          activity.stateChanged(state,null);
          thread.stop();
          state = 9;
          thread = null;
          activity.stateChanged(state,null);
          notifyAll();
          return true;

        default:
          return false;
      }
    }
  }

  /**
   * Only from a finished state (2, 7, 9 or 10) back to 0, with the sign reset to 1 so a GUI set
   * waits for input again on the next start.
   */
  public boolean reset ()
  {
    synchronized (this)
    {
      switch (state)
      {
        case 2:
        case 7:
        case 9:
        case 10:
          state = 0;
          activitySetGUISign = 1; // Reset to wait signal.
          activity.stateChanged(state,null);
          notifyAll();
          return true;
      
        default:
          return false;
      }
    }
  }
  
  public int getActivitySetGUISign()
  {
    return activitySetGUISign;
  }
  
  /**
   * notifyAll wakes run's wait loop: with 3 run builds a "Canceled" error response instead of
   * executing, and any value other than 1 or 3 lets it execute normally.
   */
  public void setActivitySetGUISign(int sign)
  {
    synchronized (this)
    {
      activitySetGUISign = sign;
      notifyAll();
    }
  }
  
  public void cancel ()
  {
    // Not implemented for now.
  }

  
  public int getState ()
  {
    return state;
  }
  
  public boolean isAlive ()
  {
    synchronized (this)
    {
      return (thread != null && thread.isAlive());
    }
  }
  
  /**
   * thread is cleared before interrupting so run's wait loop stops and its catch block, seeing no
   * attached worker, leaves state and utx untouched; the worker gets up to 1000 ms before
   * Thread.stop, and any failure is ignored.
   */
  public void shutdown()
  {
    if (thread != null)
    {
      try
      {
        Thread t = thread;
        thread = null;
        t.interrupt(); // Give it one second before terminating
        t.join(1000L);
        if (t.isAlive())
          t.stop();
      }
      catch (Throwable ex)
      {
      }
    }
  }

  /**
   * True only for activity type 1 that also has a non-null activity set step.
   */
  private boolean isGUIActivitySet()
  {
    if (activity != null && 1 == activity.getActivityType()
      && null != activity.getActivitySetStep())
    {
      return true;
    }
    return false;
  }

  private boolean isWaitingForUserInput()
  {
    if (isGUIActivitySet()
        && 1 == this.activitySetGUISign)
    {
      return true;
    }
    return false;
  }

  // Do not call this elsewhere.
  public void run ()
  {
    try
    {
      Response r = null;
      
      if (utx != null)
        utx.resume();

      synchronized (this)
      {
        // Rechecked after every notifyAll; the loop ends when the sign leaves 1, the state leaves
        // 1, or the worker is detached.
        while (isWaitingForUserInput() && state == 1 && thread != null)
        {
          this.wait();
        }
      }

      // Check for cancellation on the GUIAS, otherwise execute like normal.
      if (isGUIActivitySet() 
          && 3 == this.activitySetGUISign)
      {
        // createErrorResponse returns null without an environment, and a null r here leads state 1
        // to end in 10 below.
        r = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception("Canceled"));
      }
      else if (state == 1)
        r = activity.activityExecute();
      
      if (utx != null)
      {
        utx.suspend();
        utx = null;
      }
      
      synchronized (this)
      {
        // The final state depends on what callers did meanwhile: 1 becomes 2, or 10 when r is null
        // or an error; 6 becomes 7, with a "Stopping" error if nothing was returned; 3 becomes 4.
        // Any other state is left as is.
        switch (state)
        {
          case 1:
            state = 2;
            if (null == r || r.isError())
              state = 10;
            activity.stateChanged(state,r);
            notifyAll();
          break;
        
          case 6:
            if (null == r)
            {
              r = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception("Stopping"));
            }
            state = 7;
            activity.stateChanged(state,r);
            notifyAll();
          break;

          case 3:
            state = 4;
            activity.stateChanged(state,null);
            notifyAll();
          break;

          default:
          break;
        }
        
        // Detaching lets restart or recover start a fresh worker later.
        thread = null;
      }
    }
    catch (Throwable e)
    {
      EventLog.logException(e, this, "run()");
      // Only the still-attached worker records the failure; after abort or shutdown thread is
      // null, so the state those methods set is kept.
      if (thread == Thread.currentThread())
      {
        try
        {
          if (utx != null)
          {
            utx.suspend();
            utx = null;
          }
        }
        catch (Throwable ex)
        {
          EventLog.logException(ex, this, "run()");
        }
        synchronized (this)
        {
          // States that an exception can interrupt mid-run end in 10; finished or idle states are
          // left unchanged.
          if (state == 1 || state == 3 || state == 5 || state == 6)
          {
            state = 10;
            activity.stateChanged(state,null);
            notifyAll();
          }
          thread = null;
        }
      }
    }
  }

  /**
   * Returns true without doing anything when no recovery is flagged, and false if a worker is
   * already attached. A newState of 0 keeps the current state; for example a restored state 5
   * reports 1 and starts a worker, 1 or 6 start a worker that runs as usual, and 3 to 4 or 8 to 9
   * only settle the state without a thread.
   */
  public boolean recover(Environment env, int newState)
  {
    synchronized (this)
    {
      if (!needsRecovery)
        return true;
        
      if (thread != null)
        return false; // Cannot start the thread twice.


      // Add the environment back.
      activity.setEnvironment(env);

      // Prep the state.
      if (0 != newState)
        state = newState;

      // Initialize this thread to run again by using the newly set state.
      switch (state)
      {
        case 1:
        case 6:
        {
          // This state requires the thread to be recreated.
          startThread();
        }
        break;

        case 3:
        {
          // Set the state and notify, but do not restart the thread.
          state = 4;
          activity.stateChanged(state,null);
          notifyAll();
        }
        break;

        case 5:
        {
          state = 1;
          activity.stateChanged(state,null);
          notifyAll();

          // Restart the thread to complete its run-method iteration.
          startThread();
        }
        break;
      
        case 8:
        {
          // Set the state and notify, but do not restart the thread.
          state = 9;
          activity.stateChanged(state,null);
          notifyAll();
        }
        break;

        default:
        break;
      }

      needsRecovery = false;
      return true;
    }
  }

  /**
   * Daemon, so a worker still waiting or running does not keep the JVM alive.
   */
  private void startThread()
  {
    thread = new Thread(this, thread_name);
    thread.setDaemon(true);
    thread.start();
  }
}
