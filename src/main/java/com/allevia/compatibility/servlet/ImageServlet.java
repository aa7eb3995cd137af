/*
 * Looks up an in-memory image by the request's name parameter in the ImageManager and writes its
 * bytes with a GIF or JPEG content type. An unknown name or any other image type answers with
 * status 500.
 */
package com.allevia.compatibility.servlet;

import com.allevia.compatibility.web.ImageManager;
import com.allevia.compatibility.web.MemoryImage;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An HttpServlet that is responsible for returning images to clients.
 * 
 */
public class ImageServlet extends HttpServlet
{
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		ServletOutputStream out = null;
	
		try
		{
			MemoryImage image = ImageManager.getManager().get(req.getParameter(ImageManager.IMAGE_NAME)); 
			
			if (image == null)
			{
				// The message includes the requested name, which is null when the parameter is
				// absent.
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"No image defined called " + 
					req.getParameter(ImageManager.IMAGE_NAME));
					return;
			}

			out = resp.getOutputStream();
	
			// Only these two types have a content type, and anything else is rejected below.
			if (image.getType() == MemoryImage.GIF)
			{
				resp.setContentType("image/gif");
			}
			else if (image.getType() == MemoryImage.JPEG)
			{
				resp.setContentType("image/jpeg");
			}
			else
			{
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Unsupported image format");
				return;
			}
			
			// The image is held in memory and written in a single call.
			out.write(image.getImageBytes());
			out.flush();
		}
		catch (Exception e)
		{
			// Errors are ignored
		}
		finally
		{
			// Set only once the image was found, so the early return for a missing image closes
			// nothing.
			if( out != null )
			{				
				out.close();
			}			
		}
	}
}
