package pelririx.cbrowser;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class ClassBrowserMidlet extends MIDlet implements CommandListener {

    /**
     * Deepest tree entry handled; parseTreeEntry stops after this many parts, so deeper parts of
     * an entry are dropped.
     */
    static int MAX_ELEMENTS = 20;

    Display disThis = Display.getDisplay(this);

    Command  comExit = new Command("Exit", Command.STOP, -1);
    Command  comBack = new Command("Back", Command.BACK, -1);

    List lisClasses;

    Image imPlus;
    Image imDash;

    String sPackagePath;
    
    public ClassBrowserMidlet() {
        // If either image fails to load, both stay null and rows are appended without icons, which
        // List.append allows.
        try {
            imPlus = Image.createImage("/Plus.png");
            imDash = Image.createImage("/Dash.png");
        } catch(IOException ioe) {
            imDash = null;
            imPlus = null;
        }
        lisClasses = new List("", List.IMPLICIT);
        sPackagePath = "";
        generateList();
        lisClasses.setCommandListener(this);
    }

    private boolean isClass(String className) {
        boolean bRet;

        bRet = false;
        try {
            if(null != className) {
                Class.forName(className);
                bRet = true;
            }
        } catch(ClassNotFoundException cnfe) {
        }
        return bRet;
    }

    protected void startApp() {
        disThis.setCurrent(lisClasses);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        int nSelectedItem;
        int nLen;
        String sClass;

        if(comExit == command) {
            destroyApp(true);
        } else if(List.SELECT_COMMAND == command) {
            nSelectedItem = lisClasses.getSelectedIndex();
            sClass = lisClasses.getString(nSelectedItem);
            // Only names starting in lowercase (shown with the plus icon) are descended into; the
            // others are leaves and selecting them does nothing.
            if(null == sClass || !Character.isLowerCase(sClass.charAt(0))) {
                return;
            }

            if(null == sPackagePath || 0 == sPackagePath.length()) {
                sPackagePath = sClass;
            } else {
                sPackagePath = new StringBuffer().append(sPackagePath).append(".").append(sClass).toString();
            }
            generateList();
        } else if(comBack == command) {
            // Back drops the last path part, for example "java.io" becomes "java" and "java"
            // becomes "" (top level).
            nLen = sPackagePath.lastIndexOf('.');
            if(-1 == nLen) {
                sPackagePath = "";
            } else {
                sPackagePath = sPackagePath.substring(0, nLen);
            }
            generateList();
        }
    }

    // generate a string array to accomodate a given package path
    // each of the string array elements will be an individual package name.
    // for example:
    // for PackagePath "javax.microedition.io"
    // 3 elements will be created, that contains the following:
    // "javax", "microedition", "io".
    // if PackagePath is null or empty, an empty string array will be returned.
    String[] splitPackagePath(String PackagePath) {
        String RetP[];
        int  NLen;
        int NCur;
        int NPrv;
        int N;

        NLen = 0;
        if(null != PackagePath && 0 < PackagePath.length()) {
            NCur = 0;
            do {
                NLen++;
                // indexOf returns -1 after the last dot, making NCur 0 and ending the count; "a.b"
                // counts 2 parts.
                NCur = 1 + PackagePath.indexOf('.', NCur);
            } while (0 != NCur);
        }
        RetP = new String[NLen];
        N = 0;
        NCur = 0;
        NPrv = 0;
        while(N < RetP.length) {
            NCur = PackagePath.indexOf('.', NPrv);
            if(-1 == NCur) {
                NCur = PackagePath.length();
            }
            RetP[N] = PackagePath.substring(NPrv, NCur);
            NPrv = NCur + 1; 
            N += 1;
        }
        return RetP;
    }

    // a tree entry is just a path string with dots, for example:
    // "java.io.This.string" fills RetArray with the end position of each part:
    // RetArray[0] = 4 (the dot after "java")
    // RetArray[1] = 7 (the dot after "io")
    // RetArray[2] = 12 (the dot after "This") // never know if its a class name or a package name.
    // RetArray[3] = 19 (the string length, end of "string")
    // returns the number of positions written.
    int parseTreeEntry(String sTreeEntry, int[] RetArray) {
        int N;
        int NPos;
        int NRet;

        NRet = 0;
        if(null == sTreeEntry || null == RetArray) {
            return NRet;
        }
        N = 0;
        NPos = -1;
        do {
            NPos = sTreeEntry.indexOf('.', NPos + 1);
            if(-1 != NPos) {
                RetArray[N] = NPos;
            } else {
                RetArray[N] = sTreeEntry.length();
            }
            N += 1;
        } while (N < RetArray.length && -1 != NPos);
        NRet = N;
        return NRet;
    }

    // expand an array contains a name component, to an absolute path to the name in string format
    String getExpandedString(String[] Elems) {
        StringBuffer bufRet = new StringBuffer();
        int N;

        if(null != Elems) {
            N = 0;
            do {
                bufRet.append(Elems[N]);
                N += 1;
                if(N == Elems.length) {
                    break;
                } else if (0 == Elems[N].length()) {
                    break;
                }
                bufRet.append('.');
            } while(true);
        }
        return bufRet.toString();
    }


    // if the element at PartIndex differs from the last added one and the expanded
    // name can be loaded as a class, add that element to the list.
    // returns the last added element.
    String submitCandidate(String[] Elems, int PartIndex, String sLast) {
        String RetString = sLast;
        Image im;
        
        // Duplicates are only suppressed against the last added row, so this relies on entries
        // with the same part at PartIndex being adjacent.
        if(null != Elems && 0 <= PartIndex && !Elems[PartIndex].equals(RetString)) {
            // A row is added only if the whole expanded entry, not just the part at PartIndex,
            // loads as a class.
            if(isClass(getExpandedString(Elems))) {
                RetString = Elems[PartIndex];
                if(Character.isLowerCase(RetString.charAt(0))) {
                    im = imPlus;
                } else {
                    im = imDash;
                }
                lisClasses.append(RetString, im);
            }
        }
        return RetString;
    }

    // parse TreeEntry to ExpandedPath[]
    void expandName(String TreeEntry, int[] WorkSpace, String[] ExpandedPath) {
        int NPos;
        int NMax;
        int N;

        if(null == TreeEntry) {
            return;
        }
        NMax = parseTreeEntry(TreeEntry, WorkSpace);
        NPos = -1;
        N = 0;
        while(N < NMax) {
            // Empty parts (two dots in a row) are not written, so that slot keeps whatever the
            // previous entry left there.
            if(1 < (WorkSpace[N] - NPos)) {
                ExpandedPath[N] = TreeEntry.substring(NPos+1, WorkSpace[N]);
            }
            NPos = WorkSpace[N];
            N += 1;
        }
        // ExpandedPath is reused across entries, so this "" marks the end for getExpandedString
        // and hides stale parts from longer earlier entries.
        if(N < ExpandedPath.length) {
            ExpandedPath[N] = "";
        }        
    }
    
    void generateList() {
        int N = lisClasses.size();
        // Deleting from the end keeps the remaining indices valid.
        while(0 < (N--)) {
            lisClasses.delete(N);
        }
        String Path[] = splitPackagePath(sPackagePath);
        if(null != sPackagePath && 0 != sPackagePath.length()) {
            lisClasses.setTitle(sPackagePath);
            lisClasses.removeCommand(comExit);
            lisClasses.addCommand(comBack);
        } else {
            lisClasses.setTitle("Top Level");
            lisClasses.removeCommand(comBack);
            lisClasses.addCommand(comExit);
        }
        // find out what PackageTree elements make a Path element
        String ExpandedPath[] = new String[MAX_ELEMENTS];
        boolean bFound = true;
        int NPos = 0; // NPos = current path part
        String sLast = ""; // last candidate added to the screen
        int[]WorkSpace = new int[MAX_ELEMENTS];
        N = 0;
        // This walk assumes PackageTree.Name keeps entries with a shared prefix together, since it
        // stops at the first mismatch after the match.
        while (N < PackageTree.Name.length) {
           expandName(PackageTree.Name[N], WorkSpace, ExpandedPath);
           if(0 == Path.length) { // Path.length == 0 means we are at top level
               sLast = submitCandidate(ExpandedPath, NPos, sLast);
               N += 1;
                continue;
           } else if (bFound) {
               // check if the current expanded path match the PackagePath
               if(!ExpandedPath[NPos].equals(Path[NPos])) {
                    N += 1;
                    continue;
               } else {
                    if(Path.length == (NPos + 1)) {
                        // matching the package path
                        bFound = false;
                        sLast = submitCandidate(ExpandedPath, NPos + 1, sLast);
                        N += 1;
                        continue;
                    } else {
                        // N is not advanced, so the same entry is checked again one level deeper.
                        NPos += 1;
                        continue;
                    }
               }
           } else { // bFound is false here
               // check if the current expanded path still matches the package path
               if(!ExpandedPath[NPos].equals(Path[NPos])) {
                   // Once the matching block has started, the first entry that no longer matches
                   // ends the scan.
                   break;
               } else {
                  sLast = submitCandidate(ExpandedPath, NPos + 1, sLast);
                  N += 1;
                  continue;
               }
           }
        }
    }
}
