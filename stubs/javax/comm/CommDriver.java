// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): a driver that registers its ports when initialized.
package javax.comm;

public interface CommDriver
{
	void initialize();
}
