import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KTrivialHSServerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /* starts the server as its main does, on a free port, keeping its tables in dir */
  static String startServer(File dir) throws Exception {
    ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    String port = Integer.toString(free.getLocalPort());
    free.close();
    KTrivialHSServer.main(new String[] {port, dir.getPath()});
    return port;
  }

  @Test(timeout = 20000)
  public void ranksScoresHighestFirstAndKeepsTen() throws Exception {
    String port = startServer(tmp.getRoot());
    // a client that closes without a line must not stall the server
    new Socket("localhost", Integer.parseInt(port)).close();
    int open = new File("/proc/self/fd").list().length;
    String[] scores = {"40.0", "5.0", "75.25", "60.0", "10.0", "90.0", "12.25", "12.5", "100.0", "50.0", "80.0"};
    for (int i = 0; i < scores.length; i++) {
      TriClient client = new TriClient("localhost", port);
      client.SendData("Cap", "p" + i, scores[i]);
      client.closeConnection();
    }
    // the server closes each table it reads: ten reads here would leave ten files open
    assertTrue(new File("/proc/self/fd").list().length < open + 5);
    List<String> table = Files.readAllLines(new File(tmp.getRoot(), "Cap.kth").toPath());
    assertEquals(10, table.size());
    assertTrue(table.get(0).matches("100\\.0,p8,\\d{1,2}-\\d{1,2}-\\d{4}"));
    assertTrue(table.get(3).startsWith("75.25,p2,"));
    assertTrue(table.get(7).startsWith("12.5,p7,"));
    assertTrue(table.get(8).startsWith("12.25,p6,"));
    assertTrue(table.get(9).startsWith("10.0,p4,"));
  }
}
