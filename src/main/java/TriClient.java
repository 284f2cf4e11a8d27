import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

public class TriClient {
  String HOST; // Host name or IP
  int PORT; // Port for HighScore
  Socket socket;
  PrintStream net_output; // Output stream to display messages
  DataInputStream net_input; // Input stream to read from the server

  TriClient(String Host, String Port) throws IOException {
    HOST = Host;
    PORT = Integer.parseInt(Port);

    // Open socket and attach the output stream
    try{
      socket = new Socket(HOST, PORT);
      // set the output stream to the socket
      net_output = new PrintStream(socket.getOutputStream());
      // and the same for the input stream
      // Note: here we read directly from InputStream!
      net_input = new DataInputStream(socket.getInputStream());
    } catch (IOException ex) {
      throw(ex);
    }
  }


  public void SendData(String TrivialName, String NickName, String Score) {
    // Write data to the stream
    net_output.println(TrivialName + "," + NickName + "," +Score);
    // then wait until return confirmation occurs
    try {
      // Blocks until the server's OK!; if the stream ends first, readLine returns null and the
      // exception ends the wait.
      while (net_input.readLine().compareTo("OK!") != 0) {}
    } catch (Exception ex) {
      return;
    }
  }


  public void closeConnection() {
    try {
      // close the connection and the stream
      socket.close();
    } catch(Exception ex) {
    }
  }

}
