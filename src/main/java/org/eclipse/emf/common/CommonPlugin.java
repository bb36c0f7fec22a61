/*
 * Provides static URI and class-loading helpers that work both inside and outside the Eclipse
 * runtime. The static plugin field is set only when the platform constructs Implementation. Until
 * then, asLocalURI and resolve return their input unchanged, and loadClass falls back to
 * Class.forName. Inside the runtime, those URI helpers strip the fragment, pass the rest through
 * Platform as a URL, and rebuild a URI with fix, which reattaches the fragment. An IOException
 * along the way leaves the original URI.
 */
package org.eclipse.emf.common;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.common.util.URI;

/**
 * The master plugin.
 */
public final class CommonPlugin extends EMFPlugin
{
  /**
   * The singleton instance of the plugin.
   */
  public static final CommonPlugin INSTANCE = new CommonPlugin();

  /**
   * The central implementation instance.
   */
  private static Implementation plugin;

  private CommonPlugin()
  {
    // No delegate resource locators are passed to the superclass.
    super(new ResourceLocator[0]);
  }

  @Override
  public ResourceLocator getPluginResourceLocator()
  {
    // This is null outside a running Eclipse platform.
    return plugin;
  }

  /**
   * Returns the central instance; which may be <code>null</code> in the running workbench.
   */
  public static Implementation getPlugin()
  {
    return plugin;
  }
  
  public static URI asLocalURI(URI uri)
  {
    return plugin != null ? Implementation.asLocalURI(uri) : uri;
  }
  
  public static URI resolve(URI uri)
  {
    return plugin != null ? Implementation.resolve(uri) : uri;
  }
  
  public static Class loadClass(String pluginID, String className) throws ClassNotFoundException 
  {
    if (plugin == null)
    {
      // Outside the platform, pluginID is ignored and the class is looked up through the caller's
      // class loader.
      return Class.forName(className);
    }
    else
    {
      return Implementation.loadClass(pluginID, className);
    }
  }

  /**
   * The actual implementation of the Eclipse <b>Plugin</b>.
   */
 public static class Implementation extends EclipsePlugin 
 {
    /**
     * Creates an instance.
     */
    public Implementation()
    {
      super();

      // Remember the static instance.
      //
      plugin = this;
    }
   protected static URI asLocalURI(URI uri)
    {
      try
      {
        String fragment = uri.fragment();
        // The fragment is removed before the URL conversion and reattached by fix. For example,
        // the fragment "//Foo" of "…a.ecore#//Foo" survives unchanged.
        URL url = Platform.asLocalURL(new URL(uri.trimFragment().toString()));
        uri = fix(url, fragment);
      }
      catch (IOException exception)
      {
      }
      return uri;
    }
   protected static URI resolve(URI uri)
    {
      String fragment = uri.fragment();
      URI uriWithoutFragment = uri.trimFragment();
      String string = uriWithoutFragment.toString();

      URL url = null;
      try
      {
        url = Platform.resolve(new URL(string));
      }
      catch (IOException exception)
      {
        // The second attempt uses the decoded string, so an escape such as %20 reaches Platform as
        // a space.
        try
        {
          string = URI.decode(string);
          url = Platform.resolve(new URL(string));
        }
        catch (IOException exception1)
        {
        }
      }

      // url is still null when both attempts failed, and then the original uri is returned.
      if (url != null)
      {
        try
        {
          uri = fix(url, fragment);
        }
        catch (IOException exception)
        {
        }
      }
      return uri;
    }

    protected static URI fix(URL url, String fragment) throws IOException
    {
      String protocol = url.getProtocol();
      URI result;
      if ("file".equalsIgnoreCase(protocol))
      {
        // The path is decoded before createFileURI, so escapes already in the URL are not encoded
        // a second time.
        result = URI.createFileURI(URI.decode(url.getFile()));
      }
      else
      {
        result = URI.createURI(url.toString());
      }

      return fragment != null ? result.appendFragment(fragment) : result;
    }
    
    public static Class loadClass(String pluginID, String className) throws ClassNotFoundException 
    {
      // pluginID must name a bundle that the platform can find.
      return Platform.getBundle(pluginID).loadClass(className);
    }    
  }
}
