package com.talvaria.applicationlog;

import java.io.ByteArrayInputStream;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Builds the one Hibernate session factory of the application log. The database is an embedded
 * H2 database; its JDBC URL, user and password come from the system properties
 * applicationlog.db.url (default: the file applicationlog in the working directory),
 * applicationlog.db.user (default sa) and applicationlog.db.password (default empty).
 * The table is created or updated on first use.
 */
public class HibernateConfigurer {
	/**
	 * The mapping is kept inline and added as a stream, so no mapping file has to be on the class
	 * path. The "native" generator leaves key creation to the database.
	 */
	private static final String MAPPING =
		"<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\" \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">\n"
		+ "<hibernate-mapping package=\"com.talvaria.applicationlog.domain\">\n"
		+ " <class name=\"ApplicationLog\" table=\"APPLICATION_LOG\">\n"
		+ "  <id name=\"applicationLogKey\" column=\"APPLICATION_LOG_KEY\"><generator class=\"native\"/></id>\n"
		+ "  <property name=\"applicationKey\" column=\"APPLICATION_KEY\"/>\n"
		+ "  <property name=\"applicationLogItemKey\" column=\"APPLICATION_LOG_ITEM_KEY\"/>\n"
		+ "  <property name=\"applicationLogItemName\" column=\"APPLICATION_LOG_ITEM_NAME\" length=\"255\"/>\n"
		+ "  <property name=\"logTime\" column=\"LOG_TIME\" type=\"timestamp\"/>\n"
		+ "  <property name=\"logMessage\" column=\"LOG_MESSAGE\" type=\"text\"/>\n"
		+ " </class>\n"
		+ "</hibernate-mapping>\n";

	/**
	 * Read and written only under the class lock, since getFactory and close are both
	 * synchronized.
	 */
	private static SessionFactory factory;

	public static synchronized SessionFactory getFactory() {
		if (factory == null) {
			Configuration cfg = new Configuration();
			cfg.setProperty("hibernate.connection.driver_class", "org.h2.Driver");
			cfg.setProperty("hibernate.connection.url", System.getProperty("applicationlog.db.url", "jdbc:h2:./applicationlog"));
			cfg.setProperty("hibernate.connection.username", System.getProperty("applicationlog.db.user", "sa"));
			cfg.setProperty("hibernate.connection.password", System.getProperty("applicationlog.db.password", ""));
			cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
			// "update" creates a missing table or columns when the factory is built, and keeps
			// existing rows.
			cfg.setProperty("hibernate.hbm2ddl.auto", "update");
			cfg.setProperty("hibernate.connection.pool_size", "5");
			// The mapping text is plain ASCII, so the platform charset used by getBytes does not
			// change it.
			cfg.addInputStream(new ByteArrayInputStream(MAPPING.getBytes()));
			// If building throws, factory stays null and the next call builds again.
			factory = cfg.buildSessionFactory();
		}
		return factory;
	}

	/** Closes the factory; the next getFactory builds a new one. */
	public static synchronized void close() {
		if (factory != null) {
			factory.close();
			factory = null;
		}
	}
}
