package sun.net.www.protocol.dscp;

import com.allevia.compatibility.pnuts.Environment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The dscp: protocol of the script class loader (Environment.getCustomClassLoader): a URL such as
 * dscp:/eventsheet/Sheet/TimerEvents/esTimer1/timer/1.pnut, dscp:/form/... or dscp:/subroutine/...
 * reads the script of that event, form control or subroutine of the running session, so pnuts
 * loads scripts by name. Other names are not found.
 */
public class Handler extends URLStreamHandler {
	protected URLConnection openConnection(URL url) throws IOException {
		return new ScriptConnection(url);
	}

	static class ScriptConnection extends URLConnection {
		private byte[] data;

		ScriptConnection(URL url) {
			super(url);
		}

		public void connect() throws IOException {
			// The script is read once per connection; later calls reuse the bytes.
			if (data == null) {
				String path = url.getPath();
				String script = null;
				try {
					// A path that is not a dscp path and a lookup that throws both end as
					// FileNotFoundException.
					script = Environment.isDscpProtocol(path) ? Environment.getScriptFromURLFile(path) : null;
				} catch (RuntimeException e) {
					// a name of no script of this session (a sheet, form or subroutine not loaded)
				}
				if (script == null) {
					throw new FileNotFoundException(url.toString());
				}
				// The bytes are UTF-8 to match the content type reported below.
				data = script.getBytes("UTF-8");
				connected = true;
			}
		}

		public InputStream getInputStream() throws IOException {
			connect();
			return new ByteArrayInputStream(data);
		}

		public int getContentLength() {
			try {
				connect();
				return data.length;
			} catch (IOException e) {
				// -1 is the URLConnection value for an unknown length, given here when the script
				// is not found.
				return -1;
			}
		}

		public String getContentType() {
			return "text/plain; charset=UTF-8";
		}
	}
}
