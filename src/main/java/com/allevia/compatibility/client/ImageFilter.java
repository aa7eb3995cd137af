/*
 * Filters DsImage objects, taking its manager from the server's image manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;

public class ImageFilter extends GenericFilter {

  public ImageFilter(Server server) {
    super(DsImage.class, server);
  }

  protected ObjectManager getManager() {
    return getServer().getImageManager();
  }


}
