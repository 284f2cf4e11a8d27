/*
 * Runs a TCP high-score service: the constructor binds the port and sets the working directory,
 * start launches run on a background thread, and run accepts one client at a time. Each connection
 * sends one comma-separated line of table name, nickname and score. GestHighScore splits it with
 * parseNetMessage, loads that table's .kth file with ReadHSFile, inserts the score in order and
 * writes the table back with SaveHSFile, after which the server answers OK! and closes. The thread
 * reference doubles as the run flag that stop clears, and the shared state is the thread, the
 * socket and the directory prefix TheDir.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

public class KTrivialHSServer implements Runnable {

  Thread serverThread;    // a thread for the server
  ServerSocket serverSocket; //  the main server socket
  int port; // port of the server

  /**
   * Working directory with a trailing separator, set once in the constructor; every .kth path is
   * built by plain string concatenation onto it.
   */
  String TheDir;

  public static void main(String argv[]) {
    System.out.println("");
    System.out.println("");
    System.out.println("--------------------------------------");
    System.out.println("* KTrivial High-Score Server (r1.10) *");
    System.out.println("--------------------------------------");
    System.out.println("by Sam 'Falcon' Porter, sam.porter@mail.example");
    System.out.println("");
    System.out.println("");

    // Both the port and the directory are required, and the directory must already exist, since
    // files are created inside it but the directory itself never is.
    if (argv.length < 2) {
        System.out.println("To run, type:\n");
        System.out.println("\tjava KTrivialHSServer <port> <highscoredir>");
        return;
    }

    File d = new File(argv[1]);
    if (!d.isDirectory()) {
        System.out.println("Not a valid directory!");
        return;
    }

    System.out.println("Starting server ...");
	try {
      // The constructor binds the port before start runs. A non-numeric port surfaces here as
      // NumberFormatException from parseInt, and a bind failure, already printed by the
      // constructor, ends main without further output.
      new KTrivialHSServer(argv[0], argv[1]).start();
	} catch (NumberFormatException ex) {
		System.out.println("Not a valid port!");
		return;
	} catch (Exception ex) {
		return;
	}
  }

  /** create a server on port portNo */
  public KTrivialHSServer(String portNo, String dir) throws IOException {
    port = Integer.parseInt(portNo);

    try {
      serverSocket = new ServerSocket(port);
    } catch (IOException ex) {
      System.out.println("Cannot allocate server: " + ex);
      throw(ex);
    }
    System.out.println("... started on port " + port + "!");

    // Adding the separator only when it is absent makes "scores" and "scores/" yield the same
    // prefix.
    if (dir.endsWith(File.separator)) {
        TheDir = dir;
    } else {
        TheDir = dir + File.separator;
    }
    System.out.println("Working dir is " + TheDir);
    System.out.println("Waiting for connections...");

  }

    /**
     * Creates the accept thread only when none exists, at low priority. The socket branch runs
     * only when serverSocket is null, which after construction happens only once stop has closed
     * it.
     */
    public synchronized void start() {
        if (serverThread == null) {
            serverThread = new Thread(this);
            serverThread.setPriority(2);
            serverThread.start();
        }

        // create a port
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(port);
            } catch (IOException ex) {
                System.out.println("Cannot start server: " + ex);
            }
        }
    }

    /**
     * Clearing serverThread is what ends run's loop; closing the socket also makes a pending
     * accept fail, which returns from run.
     */
    public synchronized void stop() {
        if (serverThread != null) {
            serverThread.stop();
            serverThread = null;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch(IOException ex) {
                System.out.println("Cannot stop server: " + ex);
            }
        }
    }

    /**
     * Blocks the caller until run returns, for example after an accept error. main does not call
     * it; the process stays alive because the server thread is not a daemon.
     */
    public final void join() throws InterruptedException {
        if (serverThread != null) {
            serverThread.join();
        }
    }


    public void run() {
        Socket socket = null;
        PrintStream outputConnection = null;
        DataInputStream inputConnection = null;

        // Connections are served one after another on this single thread, so a client that never
        // sends a line holds up every later client.
        while (serverThread != null) {
            // wait for connection
            try {
                socket = serverSocket.accept();
            } catch (IOException ex) {
                System.out.println("Error on server: " + ex);
                return;
            }
            System.out.println("Connected: " + socket.getInetAddress() +
                               ":" + socket.getPort());

                // create the streams for writing and reading messages
                try {
                    outputConnection = new PrintStream(socket.getOutputStream());
                    inputConnection = new DataInputStream(socket.getInputStream());
                } catch (Exception ex) {
                    System.out.println("Error on stream: " + ex);
                }
                // The greeting line goes out before the score is read, so a client reading replies
                // line by line sees it first.
                outputConnection.println("Hi There! type 'bye' to exit.");

                // read from it until a message comes
                String message = null;

                // date as day-month-year
                Date d = new Date();
                // Builds the date stored with the score as day-month-year without zero padding,
                // taken when the connection is accepted.
                String ds = Integer.toString(d.getDate());
                // Date.getMonth counts from 0 and Date.getYear counts from 1900.
                ds = ds + "-" + Integer.toString(d.getMonth() + 1);
                ds = ds + "-" + Integer.toString(d.getYear() + 1900);

                boolean DoExit = false;
                try {
                    // Only the first line of a connection is handled, then OK! is sent without a
                    // newline and the socket closes; a client that closes before any line sends no score.
                    while (!DoExit) {
                        message = inputConnection.readLine();
                        if (message != null) {
                            System.out.println("   Received: " + message);
                            // A line with fewer than three fields makes GestHighScore index past
                            // its array. The exception lands in the catch below, so OK! is not
                            // sent, but the socket is still closed.
                            GestHighScore(message, ds);
                            System.out.println("   Processed & Closed");
                            DoExit = true;
                        } else {
                            DoExit = true;
                        }
                    }

                    // confirm to the client
                    outputConnection.print("OK!");
                    outputConnection.flush();

                } catch(Exception ex) {
                    System.out.println("Error reading: " + ex);
                }

                // Closing after each reply limits every client to exactly one exchange.
                try{
                    socket.close();
                } catch(Exception ex) {
                    System.out.println("Error on close: " + ex);
                }
        }
  }
    // parse a comma-separated net message
    String[] parseNetMessage(String Msg) {
        String[] arr = null;
        String s1 = Msg;
        int i = 0;

        // count sub-messages  
        int k = 0;
        // The first pass counts fields: each comma ends one, and a non-empty remainder adds one
        // more. "a,b,c" gives 3; "a,b," gives 2 because the trailing empty field is dropped; ",x"
        // gives 2 with an empty first field; an empty message gives a zero-length array.
        while ((i = s1.indexOf(',')) >= 0) {
          s1 = s1.substring(i+1);
          k += 1;
        }
        if (s1.length() > 0) k += 1;
        arr = new String [k];

        // separate messages
        s1 = Msg;
        // The second pass cuts at each comma in turn. The last counted field takes whatever
        // remains, and s1 becomes null only after the final slot is filled.
        for (int j = 0; j < arr.length; j++) {
          k = s1.indexOf(',');
          if (k < 0) {
            arr[j] = s1.substring(0,s1.length());
            s1 = null;
          } else {
            arr[j] = s1.substring(0,k);
            s1 = s1.substring(k + 1);
          }
        }

        return arr;
    }

    /**
     * Keeps each table as lines of score,nickname,date in descending score order, at most ten of
     * them.
     */
    private void GestHighScore(String msg, String ds) {
        boolean DoPut;
        String[] arr = parseNetMessage(msg);
        // find out whether is a new hi-score or not...
        // arr[0] : name of the high-score file
        // arr[1] : nickname
        // arr[2] : score

        // reject file names that would leave the working dir
        if (arr[0].indexOf('/') >= 0 || arr[0].indexOf('\\') >= 0) {
            System.out.println("Invalid file name " + arr[0]);
            return;
        }

        // A missing or unreadable table comes back empty, which the else branch below treats as
        // the first entry.
        Vector TheHS = ReadHSFile(arr[0]);

        if (TheHS.size() != 0) {
            DoPut = false;
            // The new score goes before the first stored score it strictly beats, so ties rank
            // after existing entries. With stored scores 90 and 70, a new 80 goes in at index 1,
            // giving 90, 80, 70.
            for (int i = 0; i < TheHS.size(); i++) {
              String[] arr2 = parseNetMessage((String)TheHS.elementAt(i));

              if (GetFloat(arr[2]) > GetFloat(arr2[0])) {
                  TheHS.insertElementAt(arr[2] + "," + arr[1] + "," + ds, i);
                  DoPut = true;
                  break;
              }
            }

            // A score beating none of them is appended, then dropped again by the trim if the
            // table already held ten lines.
            if (!DoPut) {
                TheHS.addElement(arr[2] + "," + arr[1] + "," + ds);
            }

            // trim the vector
            if (TheHS.size() > 10) TheHS.setSize(10);
        } else {
            // init the vector
            TheHS.addElement(arr[2] + "," + arr[1] + "," + ds);
            DoPut = true;
        }

        // ReadHSFile adds the .kth suffix itself, while SaveHSFile takes the full file name, so
        // the suffix is added explicitly here.
        if (!SaveHSFile(arr[0] + ".kth", TheHS)) {
            System.out.println("Problmes writing file " + arr[0] + ".kth");
        }

    }

    /**
     * The digits after the dot are added as a fraction, so "3.25" gives 3.25 and "3.5" gives 3.5;
     * a non-numeric part throws NumberFormatException.
     */
    private float GetFloat(String s1) {
        // Without a dot the whole string goes to parseInt, so "7" gives 7.0; with a dot, the part
        // before it must also parse as an int.
        float f = 0;
        int i = s1.indexOf(".");
        if (i != -1) {
            f = Integer.parseInt(s1.substring(0,i));
            f += Float.parseFloat("0" + s1.substring(i));
        } else {
            f = Integer.parseInt(s1);
        }
        return f;
    }

    /**
     * Returns the file's lines in order. A file that cannot be opened yields an empty vector, and
     * a read error returns the lines read so far.
     */
    Vector ReadHSFile(String FileName) {
        RandomAccessFile r = null;
        Vector TheFile = new Vector();

        try {
            r = new RandomAccessFile(TheDir + FileName + ".kth", "r");
        } catch (IOException ex) {
            // in this case, the HS file must be created...
            return TheFile;
        }

        try {
            String t = "";

            while ((t = r.readLine()) != null) {
                TheFile.addElement(t);
            }
        } catch (Exception ex) {
            return TheFile;
        } finally {
            try { r.close(); } catch (IOException ex) {}
        }

        return TheFile;
    }

    public boolean SaveHSFile(String FileName, Vector TheFile) {
        // save to disk the HS file

        // check the existence of the file, and if yes delete it
        File f = new File(TheDir, FileName);
        // The old file is deleted first because opening with rw does not truncate; otherwise a
        // shorter table would leave the old file's tail behind.
        if (f.exists()) {
            f.delete();
        }

        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(TheDir + FileName, "rw");
        } catch (IOException ex) {
            // Prob while writing
            return false;
        }
        int i = 0, b = 0;
        
        while (i < TheFile.size()) {
            String s = (String)TheFile.elementAt(i);
            byte[] byt = new byte[s.length()];
            // This getBytes form keeps only the low eight bits of each char, so each line is
            // written as one byte per character.
            s.getBytes(0, byt.length, byt, 0);
            for (b = 0; b < byt.length; b++) {
                try {
                  r.writeByte(byt[b]);
                } catch (IOException ex) {
                    // Prob while writing
                    try { r.close(); } catch (IOException ex1) {}
                    // Any write failure closes the file and returns false, leaving a partly
                    // written table on disk.
                    return false;
                }
            }
            try {
                r.writeByte(10); // New line
            } catch (IOException ex0) {
                // Prob while writing
                try { r.close(); } catch (IOException ex1) {}
                return false;
            }
            i++;
        }

        try {
            r.close();
        } catch (IOException ex2) {
            return false;
        }

        return true;
    }

}
