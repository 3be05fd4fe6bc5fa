/*
 * Holds one table, Name, of fully qualified class names in a shorthand where an entry with n
 * leading dots reuses the first n dot-separated parts of the entry before it. Reading it therefore
 * runs front to back, each entry expanded against the one expanded just before, and the first
 * entry of the table and of each new top-level part is written in full.
 */
package pelririx.cbrowser;

// The classes the browser probes with Class.forName: CLDC 1.1 and MIDP 2.0, plus one class of
// each optional API. Entries stand in String.compareTo order of their full names; empty leading
// parts keep the previous entry's parts ("..Vector" after "java.util.Stack" is java.util.Vector).
public class PackageTree {

    /**
     * Each run of n leading dots keeps the first n parts of the previous expanded name and appends
     * the rest: after javax.microedition.io.CommConnection, "...Connection" keeps javax,
     * microedition and io, giving javax.microedition.io.Connection, while "..lcdui.Alert" after
     * javax.microedition.io.file.FileConnection keeps only javax and microedition, giving
     * javax.microedition.lcdui.Alert. Because every entry depends on its predecessor, inserting or
     * removing a name can change what the following entry expands to, so a change must recheck the
     * dots of the next entry.
     */
    static String Name[] = {
        "java.io.ByteArrayInputStream", "..ByteArrayOutputStream", "..DataInput",
        "..DataInputStream", "..DataOutput", "..DataOutputStream", "..EOFException",
        "..IOException", "..InputStream", "..InputStreamReader", "..InterruptedIOException",
        "..OutputStream", "..OutputStreamWriter", "..PrintStream", "..Reader",
        "..UTFDataFormatException", "..UnsupportedEncodingException", "..Writer",
        ".lang.ArithmeticException", "..ArrayIndexOutOfBoundsException", "..ArrayStoreException",
        "..Boolean", "..Byte", "..Character", "..Class", "..ClassCastException",
        "..ClassNotFoundException", "..Double", "..Error", "..Exception", "..Float",
        "..IllegalAccessException", "..IllegalArgumentException", "..IllegalMonitorStateException",
        "..IllegalThreadStateException", "..IndexOutOfBoundsException", "..InstantiationException",
        "..Integer", "..InterruptedException", "..Long", "..Math", "..NegativeArraySizeException",
        "..NoClassDefFoundError", "..NullPointerException", "..NumberFormatException", "..Object",
        "..OutOfMemoryError", "..Runnable", "..Runtime", "..RuntimeException",
        "..SecurityException", "..Short", "..String", "..StringBuffer",
        "..StringIndexOutOfBoundsException", "..System", "..Thread", "..Throwable",
        "..VirtualMachineError", "..ref.Reference", "...WeakReference", ".util.Calendar", "..Date",
        "..EmptyStackException", "..Enumeration", "..Hashtable", "..NoSuchElementException",
        "..Random", "..Stack", "..TimeZone", "..Timer", "..TimerTask", "..Vector",
        "javax.bluetooth.LocalDevice", ".microedition.io.CommConnection", "...Connection",
        "...ConnectionNotFoundException", "...Connector", "...ContentConnection", "...Datagram",
        "...DatagramConnection", "...HttpConnection", "...HttpsConnection", "...InputConnection",
        "...OutputConnection", "...PushRegistry", "...SecureConnection", "...SecurityInfo",
        "...ServerSocketConnection", "...SocketConnection", "...StreamConnection",
        "...StreamConnectionNotifier", "...UDPDatagramConnection", "...file.FileConnection",
        "..lcdui.Alert", "...AlertType", "...Canvas", "...Choice", "...ChoiceGroup", "...Command",
        "...CommandListener", "...CustomItem", "...DateField", "...Display", "...Displayable",
        "...Font", "...Form", "...Gauge", "...Graphics", "...Image", "...ImageItem", "...Item",
        "...ItemCommandListener", "...ItemStateListener", "...List", "...Screen", "...Spacer",
        "...StringItem", "...TextBox", "...TextField", "...Ticker", "...game.GameCanvas",
        "....Layer", "....LayerManager", "....Sprite", "....TiledLayer",
        "..location.LocationProvider", "..m3g.Graphics3D", "..media.Control", "...Controllable",
        "...Manager", "...MediaException", "...Player", "...PlayerListener",
        "...control.ToneControl", "....VolumeControl", "..midlet.MIDlet",
        "...MIDletStateChangeException", "..pim.PIM", "..pki.Certificate",
        "...CertificateException", "..rms.InvalidRecordIDException", "...RecordComparator",
        "...RecordEnumeration", "...RecordFilter", "...RecordListener", "...RecordStore",
        "...RecordStoreException", "...RecordStoreFullException", "...RecordStoreNotFoundException",
        "...RecordStoreNotOpenException", ".wireless.messaging.MessageConnection"
    };
}
