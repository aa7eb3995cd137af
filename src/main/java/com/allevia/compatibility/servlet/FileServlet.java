/*
 * Serves a download chosen by the request's FileManager key: the two browser script ids get a
 * script generated for the requested locale, written as UTF-8 text, while any other id is looked
 * up in the FileManager to get a file path whose bytes are streamed back. A missing key, an
 * unknown id, a file that is not on disk or any exception answers with status 500.
 */
package com.allevia.compatibility.servlet;

import com.allevia.compatibility.web.FileManager;
import com.allevia.compatibility.web.Javascript;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is responsible for returning the file requested by the 
 * particular request. 
 * 
 */
public class FileServlet extends HttpServlet
{

    /**
     * Fixed once in init and returned by getLastModifed for every request.
     */
    private long modTime = 0;
    
	public void init() throws ServletException
	{
        // Rounds down to whole seconds, then subtracts 1 ms: 1234567 becomes 1234000, then
        // 1233999.
        modTime = ((System.currentTimeMillis()/1000) * 1000) - 1;
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
    {
		ServletOutputStream out = null;
		PrintWriter pw = null;
		try
		{
			String fileId = req.getParameter(FileManager.KEY);
			if (fileId == null)
			{
				// Without a key there is nothing to look up, so the request is refused.
				resp.sendError(500, "Bad FileServlet Request");
			}
			else if (fileId.equals(Javascript.IE_SCRIPT)
				|| fileId.equals(Javascript.NS_SCRIPT))
			{
				// Its the IE/Netscape Script we need to send back
				Locale l = ServletUtility.parseLocale(req.getParameter(FileManager.LOCALE));
				String script = null;
				String fileName = null;
				if (fileId.equals(Javascript.NS_SCRIPT))
				{
					script = Javascript.getNSScript(l);
				}
				else
				{
					script = Javascript.getIEScript(l);
				}
				
				// UTF-8 is declared so that localized script text survives the writer's encoding.
				resp.setContentType("text/javascript; charset=utf-8");
				pw = resp.getWriter();
				pw.write(script);
				pw.flush();
			}				
			else
			{
				String fileName = null;

				fileName = FileManager.getManager().get(fileId);
				File f = null;
				if (fileName != null)
				{
					f = new File(fileName);
				}
								
				// A null here means the id has no registered path, so the message can only show
				// the id.
				if (f == null)
				{
					resp.sendError(500, fileId + " not found");
				}
				else if (!f.exists())
				{
					// The id maps to a path, but nothing exists there, so the path is reported.
					resp.sendError(500, fileName + " not found");
				}
				else
				{
					// Send the file back to the client
					URL u = f.toURL();
					URLConnection conn = u.openConnection();
					// Type and length come from the file URL connection, so they match the file on
					// disk.
					resp.setContentType(conn.getContentType());
					resp.setContentLength(conn.getContentLength());
					resp.setHeader("Content-Disposition", "filename=\"" + 
						f.getName() + "\";");
					out = resp.getOutputStream();
					InputStream in = conn.getInputStream();				
					int i = 0;
					byte[] bytes = new byte[4096];			
					// Copies in 4096-byte chunks until read returns -1 at end of file.
					while ( (i = in.read(bytes)) != -1)
					{
						out.write(bytes, 0, i);
					}
					in.close();
					out.flush();
				}
			}
		}
		catch (Exception e)
		{
			// The exception message becomes the error text.
			resp.sendError(500, e.getMessage());			
		}
		finally
		{
			// Only one of the two streams is opened on a branch, so each is closed only if it was
			// set.
			if (out != null)
			{
				out.close();
			}
			if (pw != null)
			{
				pw.close();
			}
		}
	}

    public long getLastModifed(HttpServletRequest req)
    {
        return modTime;
    }
}
