/*
 * Drives the KTrivial applet through KTrivialViewer in a real window, using the temporary folder
 * as its code base, and feeds it synthetic AWT events instead of real clicks. One test builds a
 * two-question trivia with the maker and starts the high-score server on a free port. It then
 * answers one question right and one wrong, and checks the stored score and the button swaps. The
 * other test loads a language file and checks which texts it replaces.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* needs a display: run under xvfb-run */
public class KTrivialTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  KTrivial a;

  /**
   * Arguments after the folder are name=value applet parameters.
   */
  void open(String... args) throws Exception {
    a = new KTrivialViewer(args).Applet;
  }

  @After
  public void close() {
    // The applet's parent is the Frame the viewer made; disposing it after each test keeps windows
    // from piling up.
    if (a != null) ((Frame)a.getParent()).dispose();
  }

  void press(Object button) {
    // An ACTION_EVENT targeted at the button is how the old AWT event model delivers a press.
    a.handleEvent(new Event(button, Event.ACTION_EVENT, null));
  }

  /* a MOUSE_UP on the box that shows text */
  void click(String text) {
    // The index of text in RAStr picks that box's top in aYCoord, and x 250 with y 20 below the
    // top is taken to fall inside the box.
    int i = Arrays.asList(a.RAStr).indexOf(text);
    a.handleEvent(new Event(a, 0, Event.MOUSE_UP, 250, a.aYCoord[i] + 20, 0, 0));
  }

  @Test
  public void playsToTheEndAndShowsTheHighScores() throws Exception {
    File dir = tmp.getRoot();
    KTrivialMakerTest.write(new File(dir, "Trivials.lst"), "Cap\n");
    KTrivialMakerTest.write(new File(dir, "Cap.trs"),
        "Q Capital of Italy?\nW Milan\nR Rome\nW Naples\nW Turin\nW Florence\n---\n"
        + "Q Capital of France?\nW Lyon\nW Nice\nW Brest\nW Nancy\nR Paris\n---\n");
    KTrivialMakerTest.make(dir, "Cap");
    String port = KTrivialHSServerTest.startServer(dir);
    open(dir.getPath(), "hs_host=localhost", "hs_port=" + port);
    assertEquals("Cap", a.TrivialsList.getItem(0));
    a.TrivialsList.select(0);
    press(a.btnStart);
    // The questions may come in either order, so the right answer is chosen from the question
    // shown in DStr.
    click(a.DStr.contains("Italy") ? "Rome" : "Paris");
    assertEquals(1, a.Esatte);
    press(a.btnNext);
    // This wrong answer keeps Esatte at 1 while Totale rises to 2.
    click(a.DStr.contains("Italy") ? "Milan" : "Nancy");
    assertEquals(1, a.Esatte);
    assertEquals(2, a.Totale);
    assertTrue(a.LastQuestion);
    press(a.btnEnd);
    assertTrue(a.HSTableOK);
    // One right out of two gives 50.0, stored under the name used when none is entered.
    assertTrue(a.HSTable.getLine(0).startsWith("50.0,Mr. No One,"));
    assertTrue(a.btnHighScoreOn.isVisible());
    press(a.btnHighScoreOn);
    assertTrue(a.btnHighScoreOff.isVisible());
    press(a.btnHighScoreOff);
    assertTrue(a.btnQuit.isVisible());
    press(a.btnQuit);
    assertTrue(a.btnStart.isVisible());
  }

  @Test
  public void languageFileReplacesTheTexts() throws Exception {
    File dir = tmp.getRoot();
    KTrivialMakerTest.write(new File(dir, "it.lng"),
        "; testi italiani\nitaliano\n\nScegli il trivial, poi premi\nInizia\nEsci\nFine\nAvanti>>\n");
    open(dir.getPath(), "language=it.lng");
    assertEquals("Inizia", a.btnStart.getLabel());
    assertEquals("Avanti>>", a.btnNext.getLabel());
    // The file gives only the first few texts, so MessString[6] keeps its default, and with no
    // hs_host the server stays off.
    assertEquals("RIGHT", a.MessString[6]);
    assertFalse(a.ServerOn);
  }
}
