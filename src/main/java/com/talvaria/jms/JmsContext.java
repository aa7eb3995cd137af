/*
 * Holds one JMS queue connection and the session, sender and receiver built on it.
 * createJmsContext looks up the connection factory and queue through JNDI using the configured
 * properties, then opens the connection with the cleaned-up credentials. Callers then use
 * startSender or startTransactedSender, or setListener followed by startReceiver, and each of
 * these replaces the single session field. send, commit and rollback act on whatever session and
 * sender the last start call left. close tears everything down and swallows every error.
 */
package com.talvaria.jms;

import com.allevia.plantops.property.editor.BooleanPropertyEditor;
import com.allevia.plantops.property.editor.NumberPropertyEditor;
import com.allevia.plantops.property.editor.ShortPropertyEditor;

import java.beans.PropertyEditorManager;
import java.util.Properties;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;


/**
 * Container class for maintaining references to the
 * jms destination
 * jms connection
 * jms session
 */
public class JmsContext {
	private JmsConfig m_jmsConfig;
	private Queue m_destination;
	private QueueConnection connection;
	/**
	 * Only one session is kept: whichever start method ran last owns it.
	 */
	private QueueSession session;
	private QueueSender sender;
	/**
	 * Attached only when startReceiver runs, so it must be set before that call.
	 */
	private MessageListener listener;
	private QueueReceiver receiver;
	
	/**
	 * Session, sender and receiver stay null until a start method is called.
	 */
	public JmsContext(
		JmsConfig jmsConfig, 
		QueueConnectionFactory connectionFactory, 
 		Queue destination, 
		QueueConnection ourConnection) {
		m_jmsConfig = jmsConfig;
		m_destination = destination;
		connection = ourConnection;
	}

	/**
	 * Factory method to create a JmsContext based on the configuration
	 * provided by the argument
	 */
	static JmsContext createJmsContext(JmsConfig jmsConfig) throws Exception {
		// The application's property editors are cleared before the JNDI work and re-registered in
		// the finally block, even when a lookup fails. PropertyEditorManager is JVM-wide, so other
		// code looking up editors for these types during this time gets the JDK defaults.
		try {
			registerSimplePropertyEditor();

			Properties initProperties = jmsConfig.getInitProperties();
			InitialContext initialContext =
				new InitialContext(initProperties);

			/* JNDI name of the connection factory */
			String jndiConnectionFactoryName =
				jmsConfig.getJmsConnectionFactoryJndiPrefix()
					+ jmsConfig.getJmsConnectionFactoryJndi();

			/* JNDI name of the destination */
			String jndiDestinationName =
				jmsConfig.getJmsDestinationJndiPrefix()
					+ jmsConfig.getJmsDestinationJndi();

			/*
				Ensure the user name and password are non blank and not null
					* if they exist and have non-whitespace characters then
					* they are preserved otherwise they are considered not to have a
					* value
			*/
			String user = jmsConfig.getSecurityPrincipal();
			String password = jmsConfig.getSecurityCredentialsClear();
			if (user != null && user.trim().length() <= 0) {
				user = null;
			}
			if (password != null && password.trim().length() <= 0) {
				password = null;
			}

			// If a JNDI entry is not the expected type, the cast throws ClassCastException, which
			// propagates after the editors are restored.
			QueueConnectionFactory factory =
				(QueueConnectionFactory) initialContext.lookup(
					jndiConnectionFactoryName);
			Queue destination =
				(Queue) initialContext.lookup(jndiDestinationName);
			// The connection is not started here. startReceiver starts it so that messages are
			// delivered.
			QueueConnection ourConnection =
				factory.createQueueConnection(user, password);

			return
				new JmsContext(
					jmsConfig,
					factory,
					destination,
					ourConnection);
		} catch (Exception e) {
			throw e;
		} finally {
			unRegisterSimplePropertyEditor();
		}
	}

	/**
	 * Tears down in order: sender and receiver, then the session (rollback, then close), then the
	 * connection. Each step swallows its own errors, so later steps still run.
	 */
	public void close() {
		// close sender and receiver if they exist
		try {
			// Both stop methods catch their own exceptions, including NullPointerException when
			// nothing was started, so the receiver is always stopped too.
			stopSender();
			stopReceiver();
		} catch (Exception e) {
		}
		if (session != null) {
			try {
				// roll back any transaction that is in progress
				session.rollback();
			} catch (Exception e) {
			}

			try {
				session.close();
			} catch (Exception e) {
			}
		}
		session = null;
		try {
			// After an earlier close the connection is null, and the NullPointerException is
			// swallowed. This makes close repeatable, which matters because finalize calls it
			// again.
			getConnection().close();
		} catch (Exception e) {
		}
		setConnection(null);
	}
	public void setConnection(QueueConnection ourConnection) {
		connection = ourConnection;
	}

	public QueueConnection getConnection() {
		return connection;
	}
	public Queue getQueue() {
		return m_destination;
	}

	public void setQueue(Queue destination) {
		this.m_destination = destination;
	}

	public JmsConfig getJmsConfig() {
		return m_jmsConfig;
	}

	public void startReceiver() throws Exception {
		// Any previous receiver is closed first. The session is then replaced, and the listener
		// attached to the new receiver receives messages once the connection is started.
		stopReceiver();
		session =
			getConnection()
				.createQueueSession(
					false,
					QueueSession.AUTO_ACKNOWLEDGE);
		receiver = session.createReceiver(getQueue());
		receiver.setMessageListener(listener);
		getConnection().start();
	}

	public void startSender() throws Exception {
		stopSender();
		session =
			getConnection()
				.createQueueSession(
					false,
					QueueSession.AUTO_ACKNOWLEDGE);
		sender = session.createSender(getQueue());
	}

	public void startTransactedSender() throws Exception {
		stopSender();
		// In a transacted session, sends take effect only on commit and are discarded on rollback.
		// JMS ignores the acknowledge mode in this case.
		session =
			getConnection().createQueueSession(true, QueueSession.AUTO_ACKNOWLEDGE);
		sender = session.createSender(getQueue());
	}

	public void setListener(MessageListener messageListener) {
		listener = messageListener;
	}
	public QueueSession getSession() {
		return session;
	}

	public QueueSender getSender() {
		return sender;
	}

	void send(Message message) throws Exception {
		// A null message is rejected before the sender is used. If no sender was started, the
		// sender field is null and the send fails.
		if (message == null) {
			throw new Exception("The message is null");
		}
		sender.send(message);
	}

	/**
	 * Only valid after startTransactedSender. On a non-transacted session JMS throws, and with no
	 * session the call fails on null.
	 */
	public void commit() throws Exception {
		session.commit();
	}
	public void rollback() throws Exception {
		session.rollback();
	}
	/**
	 * Closing a null receiver throws NullPointerException, which is swallowed. The field is
	 * cleared either way.
	 */
	private void stopReceiver() {
		try {
			receiver.close();
		} catch (Exception e) {
		}
		receiver = null;
	}
	public void stopSender() {
		try {
			sender.close();
		} catch (Exception e) {
		}
		sender = null;
	}
	/**
	 * ensure that the resources are really released
	 * @throws java.lang.Throwable
	 */
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}
	/**
	 * Puts back the application's editors for the boxed and primitive Boolean, Integer, Long,
	 * Double, Float and Short types, mirroring the twelve entries cleared by
	 * registerSimplePropertyEditor.
	 */
	private static void unRegisterSimplePropertyEditor() {
		PropertyEditorManager.registerEditor(
			java.lang.Boolean.class,
			BooleanPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			java.lang.Integer.class,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			java.lang.Long.class,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			java.lang.Double.class,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			java.lang.Float.class,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			java.lang.Short.class,
			ShortPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Boolean.TYPE,
			BooleanPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Integer.TYPE,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Long.TYPE,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Short.TYPE,
			ShortPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Double.TYPE,
			NumberPropertyEditor.class);
		PropertyEditorManager.registerEditor(
			Float.TYPE,
			NumberPropertyEditor.class);
	}
	private static void registerSimplePropertyEditor() {
		// null drops the application's editor, so the JDK's own simple editor is found again.
		PropertyEditorManager.registerEditor(
			java.lang.Boolean.class,
			null);
		PropertyEditorManager.registerEditor(
			java.lang.Integer.class,
			null);
		PropertyEditorManager.registerEditor(
			java.lang.Long.class,
			null);
		PropertyEditorManager.registerEditor(
			java.lang.Double.class,
			null);
		PropertyEditorManager.registerEditor(
			java.lang.Float.class,
			null);
		PropertyEditorManager.registerEditor(
			java.lang.Short.class,
			null);
		PropertyEditorManager.registerEditor(Boolean.TYPE, null);
		PropertyEditorManager.registerEditor(Integer.TYPE, null);
		PropertyEditorManager.registerEditor(Long.TYPE, null);
		PropertyEditorManager.registerEditor(Double.TYPE, null);
		PropertyEditorManager.registerEditor(Float.TYPE, null);
		PropertyEditorManager.registerEditor(Short.TYPE, null);
	}
}
