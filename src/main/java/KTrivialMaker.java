/*
 * Converts a quiz source file name.trs into name.trv, first moving any earlier .trv aside as
 * .trv.bak. The constructor runs the steps in order: ReadSourceFile fills SourceFile,
 * ProcessSource cuts it into seven-line records and has ProcessQA check and rewrite each one into
 * TrivialFile, and SaveTrivialFile writes TrivialFile out. A failed step prints a message and
 * stops, so nothing is written when any record is rejected. Each output answer is prefixed with a
 * number derived from the question's hash, and the right answer carries the unshifted value.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class KTrivialMaker {
  private static final String RELEASE = "1.12";
  Vector SourceFile, TrivialFile;

  public static void main (String[] args) {
    System.out.println("---------------------------");
    System.out.println("* KTrivialMaker rel. " + RELEASE + " *");
    System.out.println("---------------------------");
    System.out.println(" ");
    if (args.length < 1) {
      System.out.println("usage: java KTrivialMaker inputfile [outputfile]");
    } else if (args.length == 1) {
      // With one argument, input and output share a base name; the differing extensions keep the
      // two files apart.
      new KTrivialMaker(args[0], args[0]);
    } else {
      new KTrivialMaker(args[0], args[1]);
    }
  }

  public KTrivialMaker(String InputFileName, String OutputFileName) {
    // 1 - file exists ?
    if (!CheckFile(InputFileName + ".trs")) {
      System.out.println(InputFileName + ".trs does not exists !");
      return;
    }
    // 2 - exists a file with filename.trv ?
    if (CheckFile(OutputFileName + ".trv")) {
      System.out.println(OutputFileName + ".trv exist: will be renamed as " + OutputFileName + ".trv.bak");
      if (!BackupFile(OutputFileName + ".trv")) {
        System.out.println("Problems in writing backup file (.trv.bak)");
        return;
      }
    }

    // 3 - open the file and parse it
    SourceFile = new Vector();

    if (!ReadSourceFile(InputFileName + ".trs")) {
      System.out.println("Problems in reading " + InputFileName + ".trs !");
      return;
    }

    // 4 - check the file contents
    TrivialFile = new Vector();
    int QA;
    if ((QA = ProcessSource()) == 0) {
      System.out.println(OutputFileName + ".trv not written !");
      return;
    }

    // 5 - write .trv output file
    if (!SaveTrivialFile(OutputFileName + ".trv")) {
      System.out.println("Problems in writing " + OutputFileName + ".trv");
      return;
    }

    System.out.println(Integer.toString(QA) + " Q&A processed.");
    System.out.println("File saved !");
    return;
  }


  public static boolean CheckFile(String FileName) {
    // Verify that a file exists
    File f = new File(".", FileName);
    return f.exists();
  }


  /**
   * An existing .bak is deleted first so the rename has no target in its way. A failed delete or
   * rename returns false, and the constructor stops before reading the source.
   */
  private boolean BackupFile(String FileName) {
    // Rename filename in filename.bak
    File OldFile = new File(".", FileName);
    File NewFile = new File(".", FileName + ".bak");
    if (NewFile.exists()) {
      if (!NewFile.delete()) {
        return false;
      }
    }
    return OldFile.renameTo(NewFile);
  }


  /**
   * Prefixes the absolute hash with 4 for a negative hash and 5 otherwise, so "512345" stands for
   * hash 12345 and "412345" for -12345; ProcessQA parses the result as a long.
   */
  public String CalcCheckNumber(String Question) {
    String CheckNumber = "";
    int I = Question.hashCode();
    if (I < 0) {
      CheckNumber = "4" + Integer.toString(-I); // Negative hash
    } else {
      CheckNumber = "5" + Integer.toString(I); // Positive hash
    }
    return CheckNumber;
  }


  public boolean ReadSourceFile(String SourceFileName) {
    // Read from a file and create data lists
    boolean RetCode;
    RandomAccessFile r = null;
    try {
      r = new RandomAccessFile(SourceFileName, "r");
      RetCode = true;
    } catch (IOException ex) {
      RetCode = false;
      return RetCode;
    }

    try {
      String t = "";
      while ((t = r.readLine()) != null) {
        // Lines shorter than two characters, blank ones included, are dropped, so records are
        // counted as runs of seven kept lines and blank lines between records do not count.
        if (t.length() >= 2) {
          SourceFile.addElement(t);
        }
      }
    } catch (Exception ex) {
      //Error while reading...
      return false;
    } finally {
      try { r.close(); } catch (IOException ex) {}
    }

    return RetCode;
  }


  /**
   * Opening with rw does not truncate, but the constructor has already renamed any existing
   * output, so the file starts empty.
   */
  public boolean SaveTrivialFile(String TrivialFileName) {
    // Save to disk the [filename].trv file
    RandomAccessFile r = null;
    try {
      r = new RandomAccessFile(TrivialFileName, "rw");
    } catch (IOException ex) {
      // Prob while writing
      return false;
    }
    int i=0, b=0;
    
    while (i < TrivialFile.size()) {
      String s = (String)TrivialFile.elementAt(i);
      byte[] byt = new byte[s.length()];
      s.getBytes(0, byt.length, byt, 0);
      for (b = 0; b < byt.length; b++) {
        // Byte 13 is skipped so that source lines still carrying a carriage return end with a bare
        // newline in the output.
        if (byt[b] != 13) {
          try {
            r.writeByte(byt[b]); // No Carriage Return!
          } catch (IOException ex2) {
            // Prob while writing
            try { r.close(); } catch (IOException ex) {}
            return false;
          }
        }
      }
      try {
        r.writeByte(10); // New line
      } catch (IOException ex3) {
        // Prob while writing
        try { r.close(); } catch (IOException ex) {}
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


  private int ProcessSource() {
    String[] Q_7line = new String[7];
    String[] Q_line = new String[7];
    int i=0, k=0, F=0;

    // Each pass takes the next seven kept lines as one record, and F counts accepted records. The
    // first rejected record prints its one-based number and returns 0, which stops the constructor
    // before anything is written.
    while (i < SourceFile.size()) {
      // a short last record runs out of lines: it gets nulls and fails as a wrong structure
      Q_7line = new String[7];
      for (int w = 0; w < 7; w++) {
        Q_7line[w] = i < SourceFile.size() ? (String)SourceFile.elementAt(i) : null;
        if (Q_7line[w] != null) {
           if (Q_7line[w].compareTo("") == 0) {
             break;
          } else {
             i += 1;
          }
        } else {
          break;
        }
      }
        Q_line = ProcessQA(Q_7line);
        if (Q_line[0].compareTo("***ERROR***") == 0) {
          System.out.println("Question " + Integer.toString(F+1) + ": " + Q_line[6]);
          return 0;
        }
        for (k=0; k<7; k++) {
          TrivialFile.addElement(Q_line[k]);
        }
      F += 1;
    }

    TrivialFile.trimToSize();
    return F;
  }


  private String[] ProcessQA(String[] SevenLine) {
    String[] processed;
    int k, R=0, W=0, QR = 0;
    String Question;
    long CheckNumber = 0;

    processed = new String[7];

    // A record is accepted only if its seventh line starts with "-", its first line with "Q", and
    // exactly one of its five answer lines starts with R and four with W. substring(2) drops the
    // marker and the character after it, so "Q What?" becomes "What?".
    if (SevenLine.length == 7 && SevenLine[6] != null && (SevenLine[6].substring(0,1)).compareTo("-") == 0) {

          if ((SevenLine[0].substring(0,1)).compareTo("Q") == 0) {
            // Line 1 start with a 'Q'
            Question = SevenLine[0].substring(2);
            CheckNumber = Long.parseLong(CalcCheckNumber(Question));
            processed[0] = Question;
          } else {
            // Line 1 does not start with 'Q'
            processed[0] = "***ERROR***";
            processed[6] = "Question is not the first line";
            for (int j = 0; j<7 ; j++) {
              System.out.println(SevenLine[j]);
            }
            return processed;
          }

          // A line starting with neither R nor W leaves its slot null and keeps the counts short
          // of five, so the record fails the check below.
          for (k = 0; k<5; k++) {
            // Answer start with R, W, or nothing
            if ((SevenLine[k+1].substring(0,1)).compareTo("R") == 0) {
              R += 1;
              processed[k+1] = SevenLine[k+1].substring(2);
              QR = k;
            }

            if ((SevenLine[k+1].substring(0,1)).compareTo("W") == 0) {
              W += 1;
              processed[k+1] = SevenLine[k+1].substring(2);
             }
          }

          // There is "Right" and 4 "Wrong" ?
          if (R == 1 && W == 4) {
            //yes
            CheckNumber -= QR;
            // Lowering the base by the right answer's index gives that answer the unshifted
            // number. With check number 512345 and the right answer in third place (QR 2), the
            // answers get 512343 to 512347, and the right one gets 512345.
            for (k=0; k<5; k++) {
              processed[k + 1] = Long.toString(CheckNumber + k) + "*" + processed[k+1];
            }
          } else {
            //no
            processed[0] = "***ERROR***";
            processed[6] = "The number of Right and Wrong answer is not correct";
            for (int j = 0; j<7 ; j++) {
              System.out.println(SevenLine[j]);
            }
            return processed;
          }
    } else {
      // There is  a problem!
      processed[0] = "***ERROR***";
      processed[6] = "Wrong Structure!";
      for (int j = 0; j<7 ; j++) {
        System.out.println(SevenLine[j]);
      }
      return processed;
    }

    // The separator line is written as "---" whatever followed the dash in the source.
    processed[6] = "---"; // Separator

    return processed;
  }
}
