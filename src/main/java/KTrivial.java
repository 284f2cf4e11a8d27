/*
 * Runs a multiple-choice quiz applet: the starting screen lists quizzes from a list file, Start
 * loads "<name>.trv", PrepareTrivial turns it into question and answer arrays in a shuffled order,
 * and ReadQA shows one question at a time with its five answers reshuffled. Mouse-ups over the
 * answer boxes go through handleEvent and NormalMUP to AnswerClick, which scores the answer. End
 * shows a resume; if a server is configured and the last question was reached, the score is sent
 * and the "<name>.kth" high-score table is read again. Every screen routine draws on the offscreen
 * image through OSG and then calls repaint, and paint only copies that image. MessString holds all
 * interface text by index and must be filled by GestLanguage before init creates the buttons.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.TextField;
import java.util.Random;

public class KTrivial extends Applet
{
  /* costanti globali */
  private final static String RELEASE = "2.12";
  /**
   * CreateBackground and the erase branches of PrintQ and PrintA all fill with this colour, so
   * erased boxes blend into the background.
   */
  private final static Color BackColor = new Color(0,128,0);
  
  /* componenti globali */
  FileVector TrivialFile;
  /**
   * One high-score entry per line, each with comma-separated fields; its content is only shown
   * when HSTableOK is true.
   */
  FileVector HSTable;
  String TQ[];          // array di stringhe per le domande
  String TA[][];        // matrice di stringhe per le risposte
  int TR[];             // array di numeri per le risposte vere
  /**
   * Holds a permutation of question indexes; ReadQA looks up ShuffQ[FilePosition] in TQ, TA and TR
   * alike, so the three stay aligned.
   */
  int ShuffQ[];         // array di numeri per lo shuffling
  Button btnStart;
  Button btnQuit;
  Button btnEnd;
  Button btnNext;
  Button btnHighScoreOn;
  Button btnHighScoreOff;
  TextField NameEdit;
  List TrivialsList;
  /**
   * The 500x375 offscreen buffer is created in init before any drawing, and every screen routine
   * draws here.
   */
  private Graphics OSG;
  private Image OSI;
  
  /* variabili globali */
  boolean ServerOn = false;
  String MessString[];
  String Trivials;
  String _hostname;
  String _portnum;
  /**
   * Number of questions already shown, which is also the next index into ShuffQ.
   */
  int FilePosition;
  /**
   * Esatte counts correct answers, Totale counts answered questions, and Giusta is the slot of the
   * right answer within RAStr after ShuffleA.
   */
  int Esatte;
  int Totale;
  int Giusta;
  /**
   * Top y of each answer box, 90 + i*45: 90, 135, 180, 225 and 270. With 40-pixel boxes the last
   * one ends at 310, the limit checked in handleEvent.
   */
  int aYCoord[];
  String DStr = "";
  String RAStr[];
  String _username;
  String _trivial;
  /**
   * Controls whether Next is offered, whether the score is sent, and which verdict ShowResume
   * prints.
   */
  boolean LastQuestion = false;
  boolean IsWindowOn = false;
  /**
   * True only while a question is waiting for a click.
   */
  boolean AnswerWait = false;
  boolean HSSendOk = false;
  boolean HSTableOK = false;

  /*
  *
  *     SUBROUTINES
  *
  */

  /* dipingi lo sfondo */
  private void CreateBackground()  {
    // Covers the whole 500x375 surface, so it wipes the previous screen.
    OSG.setColor(BackColor);
    OSG.fillRect(0,0,500,375);
  }

  /* riempi la lista con i trivial */
  private void PrepareList(String Afile) {
    // If the file can't be read the list is left empty; otherwise every line longer than one
    // character becomes an entry.
    if (TrivialsList.countItems() != 0) TrivialsList.clear();
    FileVector tmpbase = new FileVector(Afile, getCodeBase());
    if (!tmpbase.readFile()) {
      System.out.println("File Error");
      return;
    }
    TrivialsList.clear();
    for (int i = 0; i<tmpbase.size(); i++) {
      if (tmpbase.getLine(i).length() > 1)
        TrivialsList.addItem(tmpbase.getLine(i));
    }
  }

  /* prepara l'array di risposte e domande */
  private void PrepareTrivial()  {
   Random my_sh = new Random();
   String tmpastr;
   String tmprstr;
   int tmpsep;
   // Each record is one question line, five answer lines of the form "<code>*<text>" and one
   // separator line. Integer division drops a trailing partial record, so 22 lines give 3
   // questions.
   int NumAns = TrivialFile.size() / 7;     //uno spazio + 5 risposte + 1 domanda = 7

   TQ = new String[NumAns];
   TA = new String[NumAns][5];
   TR = new int[NumAns];
   ShuffQ = new int[NumAns];
   for (int i = 0; i<NumAns; i++) {
     ShuffQ[i] = i;
     // Lines are consumed from the front with removeElementAt, so the loaded FileVector ends up
     // emptied. Parsing can run only once per load, which is why BtnStart_Click reloads the file
     // each time.
     TQ[i] = TrivialFile.getLine(0);
     tmprstr = CalcCheckNumber(TQ[i]);
     TrivialFile.removeElementAt(0);
     for (int t = 0; t<5; t++)  {
       // The text before '*' is compared with the question's check string, and a match marks that
       // answer as correct. If no answer matches, TR keeps its default 0.
       tmpsep = TrivialFile.getLine(0).indexOf("*");
       tmpastr = TrivialFile.getLine(0).substring(0, tmpsep);
       TA[i][t] = TrivialFile.getLine(0).substring(tmpsep+1);
       if (tmpastr.compareTo(tmprstr) == 0) TR[i] = t;
       TrivialFile.removeElementAt(0);
     }
     TrivialFile.removeElementAt(0);
   }
   // NumAns*10 random swaps reorder the questions; because they are only swaps, ShuffQ stays a
   // permutation. With zero questions both loops are skipped.
   for (int i = 0; i<(NumAns*10); i++) {
     int tmp1 = (int)(my_sh.nextFloat()*NumAns);
     int tmp2 = (int)(my_sh.nextFloat()*NumAns);
     int tmp3 = ShuffQ[tmp1];
     ShuffQ[tmp1] = ShuffQ[tmp2];
     ShuffQ[tmp2] = tmp3;
   }
  }

  /* calcola il codice di controllo di una domanda */
  public String CalcCheckNumber(String Question)   {
    // Builds the string from the question's hashCode: "4" plus the absolute value when negative,
    // "5" plus the value otherwise. For example, hash -123 gives "4123" and hash 77 gives "577".
    String Valore = "";
    int tmpint = Question.hashCode();
    if (tmpint < 0)
       Valore = "4" + Integer.toString(-tmpint);
    else
       Valore = "5" + Integer.toString(tmpint);
    return Valore;
  }

  /* leggi un blocco domanda-risposte */
  public void ReadQA()  {
    // Checked before FilePosition is incremented: with 3 questions, the call made at FilePosition
    // 2 sets LastQuestion to true.
    if ( (FilePosition+1) == TQ.length)  LastQuestion = true;
    else LastQuestion = false;
    DStr = TQ[ShuffQ[FilePosition]];
    // The answers are copied into RAStr so that ShuffleA can reorder them without changing TA.
    for (int i = 0; i<5; i++)  RAStr[i] = TA[ShuffQ[FilePosition]][i];
    Giusta = TR[ShuffQ[FilePosition]];
    FilePosition++;
    // Must run after Giusta is set, because ShuffleA moves Giusta along with the swapped strings.
    ShuffleA();
    PrepareQA();
  }

  /* prepara lo schermo per domande e risposte */
  private void PrepareQA()  {
      // Draws the question and five raised answer boxes, then arms AnswerWait so the next click in
      // the answer area is accepted.
      PrintQ(true);
      for (int t = 0; t<5; t++)  PrintA(t, true, true);
      btnNext.hide();
      btnEnd.show();
      btnQuit.hide();
      AnswerWait = true;
      repaint();
  }

  /* riordina le risposte prima di disegnarle */
  private void ShuffleA()  {
    Random my_sh = new Random();
    int tmp1;
    int tmp2;
    String tmps;
    for (int i=0; i<25; i++)  {
       tmp1 = (int)(my_sh.nextFloat()*5);
       tmp2 = (int)(my_sh.nextFloat()*5);
       tmps = RAStr[tmp1];
       RAStr[tmp1] = RAStr[tmp2];
       RAStr[tmp2] = tmps;
       // When a swap touches the correct slot, Giusta follows the string to its new slot. When
       // tmp1 equals tmp2, nothing moves.
       if (Giusta == tmp1) Giusta = tmp2;
       else if (Giusta == tmp2) Giusta = tmp1;
    }
  }

  /* disegna la casella in cui presentare le domande */
  private void PrintQ(boolean State)  {
    if (State)  {
      OSG.setColor(new Color(0,0,96));
      OSG.fill3DRect(5, 25, 490, 60, true);
      OSG.setColor(Color.cyan);
      Font f = new Font("Helvetica", Font.BOLD, 12);
      FontMetrics fm  =  getFontMetrics(f);
      int output_width = fm.stringWidth(DStr);
      OSG.setFont(f);
      // Text narrower than 480 px is centred on one line at baseline 59. Wider text is split at
      // CutPosition into two centred lines at 48 and 70, with the space at the split dropped.
      if (output_width<480)
        OSG.drawString(DStr, 5+((490-output_width)/2), 59);
      else {
        int cpos = CutPosition(DStr);
        int output_width1 = fm.stringWidth(DStr.substring(0, cpos));
        int output_width2 = fm.stringWidth(DStr.substring(cpos+1));
        OSG.drawString(DStr.substring(0, cpos), 5+((490-output_width1)/2), 48);
        OSG.drawString(DStr.substring(cpos+1), 5+((490-output_width2)/2), 70);
      }
    } else  {
      OSG.setColor(BackColor);
      OSG.fillRect(5, 25, 490, 60);
    }
  }

  /* disegna la casella con una risposta */
  private void PrintA(int Num, boolean State, boolean IsRaised)  {
    if (State)  {
      OSG.setColor(new Color(0,224,224));
      // IsRaised false draws the box sunken, which AnswerClick uses to mark the chosen answer.
      OSG.fill3DRect(5, aYCoord[Num], 490, 40, IsRaised);
      OSG.setColor(Color.black);
      Font f = new Font("Helvetica", Font.BOLD, 12);
      FontMetrics fm  =  getFontMetrics(f);
      int output_width = fm.stringWidth(RAStr[Num]);
      OSG.setFont(f);
      if (output_width<480)
        OSG.drawString(RAStr[Num], 5+((490-output_width)/2), aYCoord[Num]+22);
      else {
        int cpos = CutPosition(RAStr[Num]);
        int output_width1 = fm.stringWidth(RAStr[Num].substring(0, cpos));
        int output_width2 = fm.stringWidth(RAStr[Num].substring(cpos+1));
        OSG.drawString(RAStr[Num].substring(0, cpos), 5+((490-output_width1)/2), aYCoord[Num]+16);
        OSG.drawString(RAStr[Num].substring(cpos+1), 5+((490-output_width2)/2), aYCoord[Num]+32);
      }
    } else {
      OSG.setColor(BackColor);
      OSG.fillRect(5, aYCoord[Num], 490, 40);
    }
  }

  /* disegna il titolo */
  private void PrintTitle(String ATitle) {
    OSG.setColor(BackColor);
    OSG.fillRect(0, 0, 500, 15);
    OSG.setFont(new Font("Helvetica", Font.BOLD, 12));
    OSG.setColor(Color.white);
    OSG.drawString(ATitle, 10, 13);
  }

  /* disegna le informazioni di stato */
  private void PrintStatus() {
    Font f = new Font("Helvetica", Font.BOLD, 14);
    FontMetrics fm  =  getFontMetrics(f);
    // With the default texts this reads, for example, "Answers: 3 on 5".
    String finalstring = MessString[8] + " " + Integer.toString(Esatte) + " " + MessString[9] + " " + Integer.toString(Totale);
    int output_width = fm.stringWidth(finalstring);
    OSG.setColor(new Color(0,192,0));
    OSG.drawRect(9, 342, 310, 28);
    OSG.drawRect(10, 343, 308, 26);
    OSG.setColor(BackColor);
    OSG.fillRect(11, 344, 306, 24);
    // Centres the text within a 300-pixel span that starts at x = 20, inside the framed box.
    int offs = (300-output_width)/2;
    OSG.setColor(Color.green);
    OSG.setFont(f);
    OSG.drawString(finalstring, 20+offs, 363);
  }

  /* disegna una stringa centrata */
  private int PrintResumeString(String Stringa, int Dimensione, int Stile, Color AColor, int VPos) {
    Font f = new Font("Helvetica", Stile, Dimensione);
    FontMetrics fm  =  getFontMetrics(f);
    int output_width = fm.stringWidth(Stringa);
    OSG.setFont(f);
    OSG.setColor(AColor);
    // Centres on the 500-pixel width and returns the text width, which callers use to size the
    // underlines and frames they draw.
    OSG.drawString(Stringa, (500-output_width)/2, VPos);
    return output_width;
  }

  /* disegna i commenti alle risposte */
  private void PrintComment(boolean State)  {
    Font f = new Font("Helvetica", Font.BOLD, 24);
    FontMetrics fm  =  getFontMetrics(f);
    String finalstring = "";
    if (State) finalstring = MessString[6];
    else finalstring = MessString[7];
    OSG.setColor(Color.yellow);
    int output_width = fm.stringWidth(finalstring);
    int offs = (500-output_width)/2;
    OSG.setFont(f);
    OSG.drawString(finalstring, offs, 335);
  }

  /* funzione che taglia una stringa lunga in due */
  private int CutPosition(String ArgomentoFunz) {
    // Returns the last space in the first half of the text. For "aaa bbb ccc" (11 characters) the
    // first 5 are "aaa b", giving 3; callers draw up to that index and resume after it.
    String tmps = ArgomentoFunz.substring(0, ArgomentoFunz.length()/2);
    return tmps.lastIndexOf(" ");
  }

  /* passo dati al server, poi rilegge la highscore table */
  private void SendHighScore()  {
    btnEnd.hide();
    btnNext.hide();
    btnQuit.hide();
    CreateBackground();
    // The waiting message is drawn before the blocking network calls.
    PrintResumeString(MessString[25],20,Font.BOLD,Color.yellow,180);
    repaint();
    try  {
      TriClient client;
      client = new TriClient(_hostname, _portnum);
      // The percentage is truncated to two decimals. For 2 correct out of 3, 2*100/3*100 = 6666.66
      // becomes the int 6666, and dividing by 100 gives 66.66.
      float percento = (float)((int)(Esatte*100f/Totale*100f))/100;
      client.SendData(_trivial, _username, Float.toString(percento));
      client.closeConnection();
      // The table is read after sending, so it can include the new score.
      HSTable = GetHSTable();
    } catch(Exception e) {
      // the old table is not offered, and ShowResume tells of the network problem
      HSTableOK = false;
      return;
    }
  }

  /* recupera la highscore table gia` precedentemente trafficata */
  private FileVector GetHSTable()  {
    // The table file is "<trivial>.kth", resolved against the applet's code base.
    FileVector HSTable = new FileVector(_trivial+".kth", getCodeBase());
    if (HSTable.readFile())  HSTableOK = true;
    else                     HSTableOK = false;
    return HSTable;
  }

  /* funzione che isola i vari params di una stringa di highscore */
  String[] parseHSString(String Arg) {
    String Temp = Arg;
    int Count = 0;
    int SepPos;
    String[] Risultato = null;
    // The first pass counts one field per comma plus a final non-empty tail, so "90,Ann,x" gives 3
    // fields while "a,b," gives 2. The second pass then splits into an array of that size.
    while ((SepPos = Temp.indexOf(',')) >= 0) {
      Temp = Temp.substring(SepPos + 1);
      Count += 1;
    }
    if (Temp.length() > 0) Count += 1;
    Risultato = new String[Count];
    Temp = Arg;
    for (int i = 0; i<Risultato.length; i++) {
      SepPos = Temp.indexOf(',');
      if (SepPos < 0) {
         Risultato[i] = Temp.substring(0, Temp.length());
         Temp = null;
      }
      else {
         Risultato[i] = Temp.substring(0, SepPos);
         Temp = Temp.substring(SepPos + 1);
      }
    }
    return Risultato;
  }

  /*
  *
  *     SCHERMI VARI (tutte le sub vanno sopra)
  *
  */

  /* schermata durante un trivial */
  private void ShowTrivialScreen() {
    btnStart.hide();
    NameEdit.hide();
    btnEnd.show();
    btnNext.hide();
    TrivialsList.hide();
    CreateBackground();
    PrintTitle("Trivial: " + _trivial);
    PrintStatus();
    // Loads the existing table at the start of play, so ShowResume can offer the high scores even
    // when the game ends early and nothing is sent.
    HSTableOK = false;
    HSTable = GetHSTable();
    repaint();
  }

  /* schermata di partenza */
  private void StartingScreen()  {
    NameEdit.hide();
    btnQuit.hide();
    btnEnd.hide();
    btnNext.hide();
    btnHighScoreOn.hide();
    btnHighScoreOff.hide();
    CreateBackground();
    int output_width = PrintResumeString("KTrivial " + RELEASE, 24, Font.BOLD, Color.yellow,26) + 20;
    OSG.drawRect((500-output_width)/2, 28, output_width, 1);
    // The quiz list is read from its file again each time this screen appears.
    PrepareList(Trivials);
    TrivialsList.show();
    // The name prompt and name field appear only when both server parameters were given.
    if (ServerOn) {
      Font f = new Font("Helvetica", Font.BOLD, 12);
      OSG.setFont(f);
      FontMetrics fm  =  getFontMetrics(f);
      int output_width1 = fm.stringWidth(MessString[30]);
      // Centres the text in the 270-pixel column starting at x = 220, the same column as the name
      // field.
      int offs = (270-output_width1)/2;
      OSG.setColor(Color.white);
      OSG.drawString(MessString[30], 220+offs, 100);
      NameEdit.show();
    }
    Font f = new Font("Helvetica", Font.BOLD, 12);
    OSG.setFont(f);
    FontMetrics fm  =  getFontMetrics(f);
    int output_width1 = fm.stringWidth(MessString[1]);
    int offs = (270-output_width1)/2;
    OSG.setColor(Color.white);
    OSG.drawString(MessString[1], 220+offs, 300);
    btnStart.show();
    PrintResumeString("by: Sample Author (author@mail.example), Example Company (Sample City)", 10, Font.BOLD, Color.white, 370);
    repaint();
  }

  /* schermata di resume di un Trivial. rigenera dall'inizio */
  private void ShowResume()  {
    btnQuit.show();
    btnEnd.hide();
    btnNext.hide();
    // The high-score button appears only when a server is configured and a table was read.
    if (ServerOn && HSTableOK) {
      btnHighScoreOn.show();
      btnHighScoreOff.hide();
    }
    CreateBackground();
    // The network message appears only when a send was attempted (server on and last question
    // reached) and the table could not be read.
    if (ServerOn && LastQuestion && !HSTableOK) PrintResumeString(MessString[31],14,Font.BOLD,Color.yellow,200);
    PrintTitle("Trivial: " + _trivial);
    int output_width = PrintResumeString(MessString[10],24,Font.BOLD,Color.yellow, 30) + 40;
    OSG.drawRect((500-output_width)/2, 33, output_width, 1);
    // With no answered questions, a single message replaces the score lines, which also avoids
    // dividing by zero.
    if (Totale == 0) PrintResumeString(MessString[11],20,Font.BOLD,Color.white,170);
    else {
      String Risultato = "";
      // Chooses the singular wording when exactly one answer is correct and the plural otherwise.
      if (Esatte == 1) Risultato = MessString[14] + " " + Integer.toString(Esatte) + " " + MessString[15] + " " + Integer.toString(Totale) + " " + MessString[17];
      else Risultato = MessString[14] + " " + Integer.toString(Esatte) + " " + MessString[16] + " " + Integer.toString(Totale) + " " + MessString[17];
      PrintResumeString(Risultato,14,Font.PLAIN,Color.white,90);
      float percento = (float)((int)(Esatte*100f/Totale*100f))/100;
      PrintResumeString(MessString[18] + " " + Float.toString(percento) + " %",16,Font.BOLD,Color.yellow,230);
      String Messaggio;
      if (LastQuestion) Messaggio = MessString[12];
      else              Messaggio = MessString[13];
      PrintResumeString(Messaggio,18,Font.PLAIN,Color.white,170);
      if (LastQuestion) {
        // Verdict bands: exactly 100 is index 20, 0 to 40 is 24, above 40 up to 70 is 23, above 70
        // up to 90 is 22, and above 90 but below 100 is 21. For example, 66.66 selects 23 ("FAIR"
        // by default).
        if (percento == 100f)      Messaggio = MessString[20];
        else if ((percento >= 0f) && (percento <= 40f))     Messaggio = MessString[24];
        else if ((percento > 40f) && (percento <= 70f))   Messaggio = MessString[23];
        else if ((percento > 70f) && (percento <= 90f))   Messaggio = MessString[22];
        else if ((percento > 90f) && (percento < 100f))    Messaggio = MessString[21];
      }
      else Messaggio = MessString[19];
      // The verdict is framed by a rectangle 4 pixels wider than the text.
      int output_width2 = PrintResumeString(Messaggio,24,Font.BOLD,Color.cyan,300) + 4;
      OSG.drawRect((500-output_width2)/2, 278, output_width2, 26);
    }
    repaint();
  }

  /* schermata intermedia di attesa */
  private void ShowWaitScreen()  {
    NameEdit.hide();
    btnQuit.hide();
    btnEnd.hide();
    btnNext.hide();
    btnHighScoreOn.hide();
    btnHighScoreOff.hide();
    CreateBackground();
    // Drawn before PrepareTrivial parses the file in BtnStart_Click.
    PrintResumeString(MessString[33],24,Font.BOLD,Color.yellow,175);
    PrintResumeString(MessString[34],24,Font.ITALIC|Font.BOLD,Color.yellow,250);
    repaint();
  }

  /* mostra la high-score table */
  private void ShowHighScore()  {
    btnQuit.hide();
    btnHighScoreOn.hide();
    btnHighScoreOff.show();
    CreateBackground();
    int output_width = PrintResumeString(MessString[26],24,Font.BOLD,Color.yellow, 50) + 20;
    OSG.drawRect((500-output_width)/2, 52, output_width, 1);

    OSG.setColor(Color.white);
    OSG.setFont(new Font("Helvetica", Font.BOLD, 14));
    OSG.drawString(MessString[27], 90, 98);
    OSG.drawString(MessString[28], 140, 98);
    OSG.drawString(MessString[29], 330, 98);
    OSG.drawRect(50, 100, 400, 1);

    OSG.setFont(new Font("Helvetica", Font.BOLD, 12));
    boolean SwColor = true;
    String[] SParams;
    // Draws one row per table line, 15 pixels apart from y = 130, alternating two colours. Each
    // line must yield at least three fields.
    for (int i = 0; i<HSTable.size(); i++) {
      if (SwColor) OSG.setColor(new Color(0,200,255));
      else         OSG.setColor(new Color(0,200,200));
      SwColor = !SwColor;

      SParams = parseHSString(HSTable.getLine(i));

      OSG.drawString(SParams[0], 90, 130+i*15);
      OSG.drawString(SParams[1], 140, 130+i*15);
      OSG.drawString(SParams[2], 330, 130+i*15);
    }
    repaint();
  }

  /* INIZIALIZZAZIONI */
  public void init()  {
    // The language texts are loaded first because the button labels below come from MessString.
    GestLanguage(getParameter("language",""));
    _hostname = getParameter("hs_host", null);
    _portnum  = getParameter("hs_port", null);
    // High scores are enabled only when both host and port parameters are present.
    if ((_hostname != null) && (_portnum != null)) ServerOn = true;
    Trivials = getParameter("trivials", "Trivials.lst");
    // With a null layout, every component is placed at absolute coordinates by reshape.
    setLayout(null);
    resize(500, 375);
    // The offscreen image must exist before StartingScreen draws on it.
    OSI = createImage(500, 375);
    OSG = OSI.getGraphics();
    btnQuit = new Button(MessString[3]);
    add(btnQuit);
    // Quit and End share this spot, and the screens show only one of them at a time.
    btnQuit.reshape(410, 342, 80, 30);
    btnQuit.hide();
    btnEnd = new Button(MessString[4]);
    add(btnEnd);
    btnEnd.reshape(410, 342, 80, 30);
    btnNext = new Button(MessString[5]);
    add(btnNext);
    btnNext.reshape(325, 342, 80, 30);
    btnHighScoreOn = new Button(MessString[26]);
    add(btnHighScoreOn);
    // Next and both high-score buttons share x = 325 and are shown in turn.
    btnHighScoreOn.reshape(325, 342, 80, 30);
    btnHighScoreOn.hide();
    btnHighScoreOff = new Button(MessString[4]);
    add(btnHighScoreOff);
    btnHighScoreOff.reshape(325, 342, 80, 30);
    btnHighScoreOff.hide();
    btnStart = new Button(MessString[2]);
    add(btnStart);
    btnStart.reshape(305, 310, 120, 30);
    TrivialsList = new List();
    TrivialsList.setFont(new Font("Helvetica", Font.BOLD, 14));
    add(TrivialsList);
    TrivialsList.reshape(10, 50, 200, 280);
    NameEdit = new TextField(MessString[32]);
    NameEdit.setFont(new Font("Helvetica", Font.BOLD, 12));
    add(NameEdit);
    NameEdit.reshape(220, 105, 270, 40);
    aYCoord = new int[5];
    for (int i = 0; i<5; i++)  aYCoord[i] = 90+i*45;
    RAStr = new String[5];
    StartingScreen();
  }

  /* prendi i parametri o setta quelli standard */
  String getParameter(String Param, String Default) {
    // Falls back to Default when the applet has no such parameter.
    String Ritorno = getParameter(Param);
    if (Ritorno == null) return Default;
    else return Ritorno;
  }

  /* prendi file della lingua o settagli standard */
  public void GestLanguage(String ALang) {
    int i = 0;
    // Starts with the English defaults. A language file overwrites them in order from index 0 and
    // skips empty lines and lines starting with ';'. More than 35 text lines overflow the array.
    MessString = new String[35];

    MessString[0] = "english";
    MessString[1] = "Choose your trivial, then press";
    MessString[2] = "Start Trivial";
    MessString[3] = "Quit";
    MessString[4] = "End";
    MessString[5] = "Next>>";
    MessString[6] = "RIGHT";
    MessString[7] = "WRONG";
    MessString[8] = "Answers:";
    MessString[9] = "on";
    MessString[10] = "Final Result";
    MessString[11] = "You did not answered to any question";
    MessString[12] = "Trivial completed !";
    MessString[13] = "Trivial not completed !";
    MessString[14] = "You got";
    MessString[15] = "right answer on";
    MessString[16] = "right answers on";
    MessString[17] = "questions";
    MessString[18] = "Your score is";
    MessString[19] = "INCOMPLETE";
    MessString[20] = "PERFECT";
    MessString[21] = "EXCELLENT";
    MessString[22] = "GOOD";
    MessString[23] = "FAIR";
    MessString[24] = "POOR";
    MessString[25] = "Wait, sending score...";
    MessString[26] = "High-Score";
    MessString[27] = "Points";
    MessString[28] = "Name";
    MessString[29] = "Date";
    MessString[30] = "Your name (required):";
    MessString[31] = "Sorry: network problems";
    MessString[32] = "Mr. No One";
    MessString[33] = "I'm reading and preparing the Trivial";
    MessString[34] = "Please wait ...";

    // An empty name keeps the English defaults, as does a file that can't be read.
    if (ALang.compareTo("") == 0) return;
    else {
      FileVector tmpbase = new FileVector(ALang, getCodeBase());
      if (tmpbase.readFile()) {
        // le righe che iniziano con ';' sono commenti e non contano
        for (int l = 0; l<tmpbase.size(); l++)
          if (tmpbase.getLine(l).length() > 0 && tmpbase.getLine(l).substring(0,1).compareTo(";") != 0) {
            MessString[i] = tmpbase.getLine(l);
            i++;
          }
      }
    }
  }

  /* sottoprogramma per riconoscere il premere il pulsante con un indice */
  public boolean handleEvent(Event Arg) {
    // Button actions are checked before mouse position, so a click on a button never counts as an
    // answer. WINDOW_DESTROY leads back to the starting screen.
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnStart))
      {BtnStart_Click(); return true;}
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnNext))
      {BtnNext_Click(); return true;}
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnHighScoreOn))
      {BtnHSOn_Click(); return true;}
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnHighScoreOff))
      {BtnHSOff_Click(); return true;}
    if (Arg.id == Event.WINDOW_DESTROY)
      {BtnQuit_Click(); return true;}
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnEnd))
      {BtnEnd_Click(); return true;}
    if ((Arg.id == Event.ACTION_EVENT) && (Arg.target == btnQuit))
      {BtnQuit_Click(); return true;}
    int MLE_X = Arg.x;
    int MLE_Y = Arg.y;
    // The y range 90 to 310 spans from the top of the first answer box to the bottom of the last.
    if ((MLE_Y >= 90) && (MLE_Y <= 310))  {
      // Clearing AnswerWait first allows one answer per question, and NormalMUP re-arms it when a
      // click falls between boxes.
      if (Arg.id == Event.MOUSE_UP && AnswerWait)  {
        AnswerWait = false;
        NormalMUP(MLE_X, MLE_Y);
        return true;
      }
    }
    return super.handleEvent(Arg);
  }

  /* ricevi click di uscita */
  private void BtnEnd_Click()  {
    AnswerWait = false;
    // The score is sent only after the last question was reached; ending earlier goes straight to
    // the resume.
    if (ServerOn && LastQuestion) SendHighScore();
    ShowResume();
  }

  /* ricevi click di quit */
  private void BtnQuit_Click()  {
    AnswerWait = false;
    StartingScreen();
  }

  /* ricevi click di highscore on */
  private void BtnHSOn_Click()  {
    ShowHighScore();
  }

  /* ricevi click di highscore off */
  private void BtnHSOff_Click() {
    ShowResume();
  }

  /* ricevi click di next */
  private void BtnNext_Click()  {
    CreateBackground();
    PrintStatus();
    PrintTitle("Trivial: " + _trivial);
    ReadQA();
  }


  /* ricevi click su di una risposta */
  private void AnswerClick(int Risposta)  {
    // The chosen box is redrawn sunken and the other four are erased.
    for (int t = 0; t<5; t++)
      if (t == Risposta) PrintA(t, true, false);
      else PrintA(t, false, true);
    if (Risposta == Giusta) {
      PrintComment(true);
      Esatte++;
    }
    else PrintComment(false);
    Totale++;
    PrintStatus();
    // Next appears only while questions remain; after the last one the player uses End.
    if (!LastQuestion)  btnNext.show();
    repaint();
  }

  /* ricevi la chiave sotto al puntatore vicino a una risposta */
  private void NormalMUP(int x, int y)  {
    // Checks x against the boxes' horizontal span, 5 to 495. A click outside that span does not
    // re-arm AnswerWait.
    if ((x>=5) && (x <= 495))  {
      for (int i = 0; i<5; i++) {
        if ((y >= aYCoord[i]) && (y <= aYCoord[i] + 40)) {
          AnswerClick(i);
          return;
        }
      }
      // The click fell between two boxes, so waiting for an answer resumes.
      AnswerWait= true;
    }
  }

  /* ricevi click di inizio */
  public void BtnStart_Click()  {
    // Without a selected quiz, nothing happens.
    if (TrivialsList.getSelectedItem() == null) return;
    String tmp1 = TrivialsList.getSelectedItem();
    // The quiz file is the selected list item plus ".trv", resolved against the code base.
    TrivialFile = new FileVector(tmp1 + ".trv", getCodeBase());
    if (!TrivialFile.readFile()) {
      System.out.println("Trivial File Error");
      return;
    }
    // The field is read even when it is hidden; its initial text is MessString[32].
    _username = NameEdit.getText();
    _trivial = tmp1;
    // Counters and LastQuestion are reset before every new game.
    FilePosition = 0;
    Esatte = 0;
    Totale = 0;
    LastQuestion = false;
    // The order is wait screen, parse, play screen, then the first question, so the play screen
    // appears only after TQ is filled.
    ShowWaitScreen();
    PrepareTrivial();
    ShowTrivialScreen();
    ReadQA();
  }

  public void paint(Graphics g)  {
  // Copies the offscreen image that the screen routines drew.
  g.drawImage(OSI, 0, 0, null);
  }

  public void update(Graphics g) {
  // Calls paint directly, so the applet isn't cleared before the image is drawn.
  paint(g);
  }
}
