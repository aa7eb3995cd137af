/*
 * Shows an error dialog whose text is built from a message resource. The first argument names a
 * resource fetched from the server's messages manager and cast to DsMessages; the second picks a
 * message in it and the third supplies its arguments.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.pnutsfunctions.messages.createMessageFromID;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dialogErrorFromId extends PnutsFunctionEx {

	public dialogErrorFromId()
	{
		super("dialogErrorFromId", new int[] { 3 }, "dialogErrorFromId(String name, String msgId, String[] args)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			try {
				String resourceName	= (String) x[0];
				String msgName		= (String) x[1];
				Object[] args		= (Object[])x[2];
				// The text is built before the environment check, so a missing resource or bad
				// cast raises a PnutsException even outside a session.
				String msg			= createMessageFromID.format((DsMessages) getServer(ctx).getMessagesManager().getObject(resourceName), msgName, args);
				
				// Outside a SessionEnvironment the formatted text is discarded and null is
				// returned.
				Environment env = getEnvironment(ctx);
				if (env instanceof SessionEnvironment)
				{
					((SessionEnvironment)env).dialogError(msg);
				}
				
				return null;
				
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
