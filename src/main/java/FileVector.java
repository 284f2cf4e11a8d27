import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/* the lines of a file, read relative to the applet's code base */
public class FileVector extends Vector {
  String FileName;
  URL CodeBase;

  public FileVector(String file, URL codeBase) {
    FileName = file;
    CodeBase = codeBase;
  }

  /* true when the whole file was read */
  public boolean readFile() {
    DataInputStream r = null;
    try {
      r = new DataInputStream(new URL(CodeBase, FileName).openStream());
    } catch (IOException ex) {
      return false;
    }

    try {
      String t = "";
      while ((t = r.readLine()) != null) {
        addElement(t);
      }
    } catch (IOException ex) {
      return false;
    } finally {
      try { r.close(); } catch (IOException ex) {}
    }
    return true;
  }

  public String getLine(int i) {
    return (String)elementAt(i);
  }
}
