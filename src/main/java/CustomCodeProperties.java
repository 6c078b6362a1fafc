/*
 * Keeps the Java source of a user-coded wob, compiles it through CodeBuilder and keeps the wob's
 * ports and class-file dependencies in line with that source. dropped creates a starter class
 * under a random ID; setNewCode later parses edited source for inport_ methods and send calls,
 * injects a generated handleEv dispatcher between PORTCODE markers and builds it. Only if the
 * build succeeds does it swap in the class ID, file dependencies, send names and ports. The
 * dispatcher's case numbers and the port numbers set by addPorts both count parsed in-ports from
 * 1, which ties each in-port to its method. Externalization stores the source, ID, class count and
 * send names, while writeData emits only the send names.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CustomCodeProperties
  extends WobProperties
implements Externalizable
{
  static final long serialVersionUID = 202084294323273865L;

  private String code;
  /**
   * Part of the generated class name, e.g. ID 42 gives class cwob42 in dropped.
   */
  private int classID;
  /**
   * Number of class files registered as file dependencies 1..nrOfClasses; setNewCode uses it to
   * remove them before registering a new build.
   */
  private int nrOfClasses;
  /**
   * Send names in the order first seen in the source, or null after setNewCode finds none;
   * writeData writes a zero count for null.
   */
  String[] sendMethodNames;

  public CustomCodeProperties() {
    super();
    code = "";
    nrOfClasses = 0;
  }

  protected int generateClassID() {
    Random r = new Random();
    // Yields an ID from 0 to 999999999.
    return r.nextInt(1000000000);
  }

  public boolean dropped() {
    classID = generateClassID();
    getWobModel().setCustomClassID(classID);
    code = "public class cwob" + classID + " extends bob53 {\r\n"
      + "\tpublic void init() {\r\n"
      + "\t}\r\n"
      + "}\r\n";
    CodeBuilder builder = new CodeBuilder(WF.mainFrame,
                                          null,
                                          classID,
                                          true,
                                          "Creating files");
      // On success the starter source has no send calls and compiles to one class, registered as
      // file dependency 1; on failure false is returned and no dependency is created.
      if (builder.build(code)) {
        sendMethodNames = new String[0];
        nrOfClasses = 1;
        createFileDep((File)builder.getClasses().firstElement(), 1, false);
        return true;
      }
      return false;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      ObjectOutputStream o = (ObjectOutputStream)out;
      super.writeExternal(o);
      o.writeUTF(code);
      o.writeInt(classID);
      o.writeInt(nrOfClasses);
      // May write null, which readObject restores as null; the field order here must match
      // readExternal.
      o.writeObject(sendMethodNames);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      ObjectInputStream o = (ObjectInputStream)in;
      super.readExternal(o);
      code = o.readUTF();
      classID = o.readInt();
      nrOfClasses = o.readInt();
      sendMethodNames = (String[])o.readObject();
    } catch (Exception e) {
      if(!"progress".equals(e.getMessage())) e.printStackTrace();
      throw e;
    }
  }

  public int getClassID() {
    return classID;
  }

  Vector findInportInfos(String aCode) {
    Vector portInfos = new Vector();
    try {
      StreamTokenizer st=new StreamTokenizer(new StringReader(aCode));
      // Comments are skipped, so a commented-out inport_ method yields no port; making '/'
      // ordinary stops a single slash, as in a division, from starting a comment.
      st.slashSlashComments(true);
      st.slashStarComments(true);
      st.ordinaryChar('_');
      st.ordinaryChar('/');
      // With '_' as a word character, a name such as inport_set_level arrives as one word token.
      st.wordChars('_','_');
      while(st.nextToken()!=StreamTokenizer.TT_EOF) {
        if (st.ttype==StreamTokenizer.TT_WORD) {
          String value = st.sval;
          if (value.startsWith("inport_")) {
            st.nextToken(); // '('
            // The token after '(' decides the argument type, e.g. inport_level(double v) gives
            // NUMBER, while inport_reset() meets ')' with a null sval and keeps 0.
            st.nextToken(); // possible type
            String maybeType = st.sval;
            int id = 0;
            if (maybeType != null) {
              if (maybeType.equals("double")) {
                id = PortInfo.NUMBER;
              } else if (maybeType.equals("boolean")) {
                id = PortInfo.BOOLEAN;
              } else if (maybeType.equals("String")) {
                id = PortInfo.TEXT;
              }
            }
            // Every occurrence of an inport_ word becomes an entry, without the duplicate check
            // that findSendInfos applies.
            PortInfo pi = new PortInfo(value,id);
            portInfos.addElement(pi);
          }
        }
      }
      return portInfos;
    } catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private Vector findSendInfos(String aCode) {
    Vector sendInfos = new Vector();
    try {
      StreamTokenizer st=new StreamTokenizer(new StringReader(aCode));
      st.slashSlashComments(true);
      st.slashStarComments(true);
      st.ordinaryChar('_');
      st.ordinaryChar('/');
      st.wordChars('_','_');
      while(st.nextToken()!=StreamTokenizer.TT_EOF) {
        if (st.ttype==StreamTokenizer.TT_WORD) {
          String value = st.sval;
          if (value.equals("sendPulse")
              ||
              value.equals("sendNumber")
              ||
              value.equals("sendBoolean")
              ||
              value.equals("sendText")
              ) {
            st.nextToken(); // '('
            // The port name is the first token inside the call; for sendNumber("level", x) the
            // quoted literal yields "level".
            st.nextToken(); // possible name
            String maybeName = st.sval;
            int id = 0;
            if (value.equals("sendPulse")) {
              id = PortInfo.NULL;
            } else if (value.equals("sendNumber")) {
              id = PortInfo.NUMBER;
            } else if (value.equals("sendBoolean")) {
              id = PortInfo.BOOLEAN;
            } else if (value.equals("sendText")) {
              id = PortInfo.TEXT;
            }
            PortInfo pi = new PortInfo(maybeName,id);
            // Repeated sends with an equal PortInfo are listed once.
            if (!sendInfos.contains(pi)) {
              sendInfos.addElement(pi);
            }
          }
        }
      }
      return sendInfos;
    } catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getCodeWithoutPortCode() {
    BufferedReader br= new BufferedReader(new StringReader(code));
    StringWriter sw = new StringWriter();
    BufferedWriter bw = new BufferedWriter( sw );
    PrintWriter out = new PrintWriter( bw );

    try {
      boolean flowControl=true;
      String line = br.readLine();

      while(line!=null){

        // The START line is tested before printing and the END line after, so both marker lines
        // and everything between them are dropped.
        if((line.indexOf("PORTCODE START"))!=-1) flowControl=false;
        if(flowControl) out.println(line);
        if((line.indexOf("PORTCODE END"))!=-1) flowControl=true;

        line = br.readLine();
      }
      bw.flush();
    }
    catch(Exception e) { e.printStackTrace(); }

    return sw.toString();
  }
  public String addInportCode(Vector portInfos, String aCode) {
    String inCode = "\r\n";

    inCode = inCode + "  // PORTCODE START\r\n";

    // the inport method
    inCode = inCode + "  public void handleEv(bob arg, int inport) {\r\n";
    inCode = inCode + "    _arg=arg;\r\n";
    inCode = inCode + "    switch(inport) {\r\n";
    for (int i=0;i<portInfos.size();i++) {
      PortInfo pi = (PortInfo)portInfos.elementAt(i);
      // With in-ports a and b in that order, a is handled by case(1) and b by case(2).
      inCode = inCode + "      case("+(i+1)+"):\r\n";
      if (pi.getArgID()==PortInfo.NUMBER) {
        inCode = inCode + "        "+pi.getMethodName()+"(((bob10)arg).value);\r\n";
      } else if (pi.getArgID()==PortInfo.BOOLEAN) {
        inCode = inCode + "        "+pi.getMethodName()+"(((bob11)arg).value);\r\n";
      } else if (pi.getArgID()==PortInfo.TEXT) {
        inCode = inCode + "        "+pi.getMethodName()+"(((bob12)arg).value);\r\n";
      } else {
        inCode = inCode + "        "+pi.getMethodName()+"();\r\n";
      }
      inCode = inCode + "        break;";
    }
    inCode = inCode + "    }\r\n";
    inCode = inCode + "  }\r\n";

    // The block opens and closes with marker lines that getCodeWithoutPortCode looks for.
    inCode = inCode + "  // PORTCODE END";

    // insert the inCode:
    int inStart = aCode.indexOf("{")+1;
    // The block goes right after the first '{'; with no brace indexOf gives -1, so inStart is 0
    // and the block goes at the very start.
    String startCode = aCode.substring(0,inStart);
    String endCode = aCode.substring(inStart);
    inCode = startCode + inCode + endCode;
    return inCode;
  }

  private void removeStalePorts(PortBundle ports, Vector parsedPorts) {
    boolean changesMade = false;
    // remove the stale ports
    for(Iterator it = ((Vector)ports.getOriginalPorts().clone()).iterator(); it.hasNext();) {
      Port p = (Port)it.next();
      boolean isStale=true;
      for (Enumeration e = parsedPorts.elements() ; e.hasMoreElements() ;) {
        PortInfo pi = (PortInfo)e.nextElement();
        // An in-port name is compared in display form, e.g. inport_set_level becomes "set level";
        // send names are compared as written.
        String pName = pi.getMethodName();
        // remove leading "inport_" and substitute _ with space
        if(pName.startsWith("inport_")) {
          // remove (7 chars) "inport_"
          pName = pName.substring(7).replace('_',' ');
        }
        // A port survives only if both name and argument type match some parsed entry, so a
        // changed type counts as stale.
        if (pName.equals(p.getName()) && pi.getArgID()==p.getArgID()) {
          // if the arg is of the same type there is a match
          isStale=false;
        }
      }
      if (isStale) {
        if(p.getAllWires().size() > 0) {
          changesMade = true;
        }
        p.delete();
      }
    }
    if(changesMade) {
      JOptionPane.showMessageDialog(getPropertiesDialog(),
                                    "Wires connected to deleted " +
                                    "ports have been removed",
                                    "information",
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }

  public void addPorts(PortBundle ports, Vector infos, boolean expectPrefix) {
    int n=1;
    for (Enumeration e = infos.elements() ; e.hasMoreElements() ;) {
      PortInfo pi = (PortInfo)e.nextElement();
      String pName = pi.getMethodName();
      if(expectPrefix) {
        // remove (7 chars) "inport_"
        pName = pName.substring(7).replace('_',' ');
      }
      Port p = ports.getOriginalPort(pName,pi.getArgID());
      if (p==null) {
        // n is the 1-based position in infos, so in-port n is reached by case(n) in handleEv.
        ports.addOriginalPort(new Port(pName,n,pi.getArgID(),"",expectPrefix,ports));
      } else {
        // if exists, update the portnumber and move
        // to end of vector
        p.setPortNr(n);
        Vector originalPorts = ports.getOriginalPorts();
        originalPorts.removeElement(p);
        originalPorts.addElement(p);
      }
      n++;
    }
  }

  public String changeClassName(String codeIn,int oldClassID, int newClassID) {
    String oldStr = "cwob" + oldClassID;
    String newStr = "cwob" + newClassID;
    String outCode = codeIn;
    // Each pass replaces the first remaining occurrence, e.g. old 12 and new 34 turn "class
    // cwob12" into "class cwob34".
    while(outCode.indexOf(oldStr)!=-1) {
      int start = outCode.indexOf(oldStr);
      int end = start+oldStr.length();
      String startCode = outCode.substring(0,start);
      String endCode = outCode.substring(end);
      outCode = startCode + newStr +  endCode;
    }
    return outCode;
  }

  public void setNewCode(String newCode,int newClassID) {

    // parse the inport methods
    Vector parsedPorts = findInportInfos(newCode);
    // parse the send calls
    Vector parsedSends = findSendInfos(newCode);

    String codeWithPortCode = addInportCode(parsedPorts,newCode);
    CodeBuilder builder = new CodeBuilder(getPropertiesDialog(),
                                          null,
                                          newClassID,
                                          false,
                                          "Creating files");
    // A failed build keeps the old code, class ID, class files and ports.
    if (!builder.build(codeWithPortCode)) return;
    // From here on the build has succeeded, so the wob switches to the new class ID before its
    // dependencies are rebuilt.
    classID = newClassID;
    getWobModel().setCustomClassID(classID);

    // remove the old classdeps
    for(int i=1; i <= nrOfClasses;i++) {
      removeFileDep(i);
    }
    // Old dependencies were numbered 1..nrOfClasses; the new class files are numbered again from 1
    // in the builder's order.
    int n=0;
    for (Enumeration e = builder.getClasses().elements() ; e.hasMoreElements() ;) {
      File f = (File)e.nextElement();
      n++;
      createFileDep(f,n,false);
    }
    nrOfClasses = n;
    sendMethodNames = null;
    if (parsedSends.size()>0) {
      sendMethodNames = new String[parsedSends.size()];
      for(int i =0; i < sendMethodNames.length;i++) {
        PortInfo pi = (PortInfo)parsedSends.elementAt(i);
        sendMethodNames[i]=pi.getMethodName();
      }
    }

    // Stale ports are removed first, so that addPorts only renumbers the ports that survive and
    // adds the missing ones.
    PortBundle inPorts = getWobModel().getInPorts();
    PortBundle outPorts = getWobModel().getOutPorts();
    // remove stale ports
    removeStalePorts(inPorts, parsedPorts);
    removeStalePorts(outPorts, parsedSends);

    // add new inports
    addPorts(inPorts, parsedPorts, true);
    addPorts(outPorts, parsedSends, false);
    // The stored source keeps marked blocks, which getCodeWithoutPortCode strips out again.
    code=addInportCode(parsedPorts, codeWithPortCode);
  }


  public WobPropertiesPanel createWobPropertiesPanel() {
    return new CustomCodePropertiesPanel(this);
  }

  public void writeData(DataOutputStream dOut) {
    try {
      if(sendMethodNames != null) {
        int size = sendMethodNames.length;
        // The layout is a short count followed by one UTF string per name, e.g. names a and b give
        // 2, "a", "b".
        dOut.writeShort(size);
        for(int i = 0; i < size; i++) {
          dOut.writeUTF(sendMethodNames[i]);
        }
      } else {
        dOut.writeShort(0);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


}
