/*
 * Stand-in for the browser's applet host: shows KTrivial in a Frame.
 * Usage: java KTrivialViewer <codebase dir> [name=value ...]
 * The folder is both code base and document base; name=value pairs are the applet parameters.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class KTrivialViewer implements AppletStub {
  URL Base;
  Hashtable Params = new Hashtable();
  KTrivial Applet;

  public static void main(String[] args) throws MalformedURLException {
    new KTrivialViewer(args);
  }

  public KTrivialViewer(String[] args) throws MalformedURLException {
    Base = new File(args[0]).getAbsoluteFile().toURI().toURL();
    for (int i = 1; i < args.length; i++) {
      int p = args[i].indexOf('=');
      Params.put(args[i].substring(0, p), args[i].substring(p + 1));
    }
    Applet = new KTrivial();
    Applet.setStub(this);
    Applet.setPreferredSize(new Dimension(500, 375));
    Frame f = new Frame("KTrivial");
    f.add(Applet);
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    f.pack();
    f.setVisible(true);
    Applet.init();
    Applet.start();
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return Base; }
  public URL getCodeBase() { return Base; }
  public String getParameter(String name) { return (String)Params.get(name); }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(int width, int height) {}
}
