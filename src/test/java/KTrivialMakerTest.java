/*
 * Runs KTrivialMaker as a separate program in a temporary folder and checks the files it leaves
 * behind. A well-formed .trs source becomes a .trv file in which each answer gets a numeric prefix
 * and a star, and a second run keeps the earlier output as .bak. Malformed records print an error
 * and write no .trv at all. The make helper does this by starting a child JVM and collecting its
 * output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KTrivialMakerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /* runs the maker as its own program in dir, which holds its .trs and .trv files */
  static String make(File dir, String... args) throws Exception {
    // The running JVM's java.home and class path are reused, so the child gets the same runtime
    // and classes as the test.
    String[] cmd = {new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "KTrivialMaker"};
    String[] all = Arrays.copyOf(cmd, cmd.length + args.length);
    System.arraycopy(args, 0, all, cmd.length, args.length);
    // Setting the working directory lets relative file names resolve in dir, and merging stderr
    // lets error messages be matched in the returned text.
    Process p = new ProcessBuilder(all).directory(dir).redirectErrorStream(true).start();
    // All output is read before waitFor, so the child cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    return out;
  }

  static void write(File f, String text) throws Exception {
    Files.write(f.toPath(), text.getBytes());
  }

  @Test
  public void makesTrvAndKeepsTheOldOneAsBak() throws Exception {
    File dir = tmp.getRoot();
    write(new File(dir, "Cap.trs"),
        "Q What is the capital of Italy?\r\nW Milan\r\nR Rome\r\nW Naples\r\nW Turin\r\nW Florence\r\n---\r\n");
    // Given a second name, the maker writes Out.trv instead of Cap.trv.
    make(dir, "Cap", "Out");
    assertEquals(Arrays.asList("What is the capital of Italy?", "41123807451*Milan", "41123807452*Rome",
        "41123807453*Naples", "41123807454*Turin", "41123807455*Florence", "---"),
        Files.readAllLines(new File(dir, "Out.trv").toPath()));
    make(dir, "Cap", "Out");
    assertTrue(new File(dir, "Out.trv.bak").exists());
  }

  @Test
  public void badRecordWritesNothing() throws Exception {
    File dir = tmp.getRoot();
    // This record has two R lines, so the right/wrong count check rejects it.
    write(new File(dir, "Bad.trs"), "Q Two right?\nR a\nR b\nW c\nW d\nW e\n---\n");
    assertTrue(make(dir, "Bad").contains("The number of Right and Wrong answer is not correct"));
    assertFalse(new File(dir, "Bad.trv").exists());
    // The second record stops after one answer with no separator, and the error names question 2.
    write(new File(dir, "Cut.trs"), "Q One right\nR a\nW b\nW c\nW d\nW e\n---\nQ Cut short\nR a\n");
    assertTrue(make(dir, "Cut").contains("Question 2: Wrong Structure!"));
    assertFalse(new File(dir, "Cut.trv").exists());
  }
}
