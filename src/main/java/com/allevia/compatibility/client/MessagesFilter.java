package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IMessagePackFilterAttributes;

/**
 * <p>Title: MessagesFilter filter clss</p>
 * <p>Description: Filters setting and retrieval for IMessagePack objects</p>
 */
  
public class MessagesFilter extends Filter implements IMessagePackFilterAttributes
{

	/**
	 * MessagesFIlter
	 * @param server Server
	 */
	public MessagesFilter(Server server)
	{
		// Filter type code 20 selects message pack objects.
		super((short) 20, server);
	}

}
