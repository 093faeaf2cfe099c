// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** XML helpers over JAXP. Parse helpers return null on any failure. */
public final class XmlTools {
    private static final Logger log = Logger.getLogger(XmlTools.class);

    private XmlTools() {
    }

    /** Trimmed text content of the node ("" for null). */
    public static String readText(Node node) {
        if (node == null) {
            return "";
        }
        String text = node.getTextContent();
        return text == null ? "" : text.trim();
    }

    /** A detached copy of the node's tree. */
    public static Node readTree(Node node) {
        return node == null ? null : node.cloneNode(true);
    }

    /** The node as XML text (no declaration); null for null or on failure. */
    public static String serialize(Node node) {
        if (node == null) {
            return null;
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            log.warn("cannot serialize node", e);
            return null;
        }
    }

    public static String nodeToString(Node node) {
        return serialize(node);
    }

    public static String toXmlString(Node node) {
        return serialize(node);
    }

    /** The header element of a message node: its first child element (null if none). */
    public static Element parseHeader(Node messageNode) {
        if (messageNode == null) {
            return null;
        }
        for (Node n = messageNode.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    public static Element getHeader(Node messageNode) {
        return parseHeader(messageNode);
    }

    /** Parses the XML file; its root element, or null on any failure. */
    public static Element parseFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(in);
            return doc.getDocumentElement();
        } catch (Exception e) {
            log.warn("cannot parse " + path + ": " + e);
            return null;
        }
    }

    public static Element parseDocument(String path) {
        return parseFile(path);
    }

    public static Element parseXmlFile(String path) {
        return parseFile(path);
    }

    /**
     * The XML file behind a downloaded file: the file itself, or the unpacked content of a gzip file or the
     * first entry of a zip file (into a temp file). Null if there is none.
     */
    public static File resolveFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            if (isGzipFile(file)) {
                File out = File.createTempFile("resolved", ".xml");
                out.deleteOnExit();
                try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return out;
            }
            if (isZipFile(file)) {
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
                    for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                        if (!e.isDirectory()) {
                            File out = File.createTempFile("resolved", ".xml");
                            out.deleteOnExit();
                            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            return out;
                        }
                    }
                }
                return null;
            }
            return file;
        } catch (IOException e) {
            log.warn("cannot resolve " + file + ": " + e);
            return null;
        }
    }

    /** True if the file starts with the gzip magic bytes 1f 8b. */
    public static boolean isGzipFile(File file) throws IOException {
        byte[] head = head(file, 2);
        return head.length == 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b;
    }

    /** True if the file starts with the zip magic bytes "PK\3\4". */
    public static boolean isZipFile(File file) throws IOException {
        byte[] head = head(file, 4);
        return head.length == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
    }

    private static byte[] head(File file, int n) throws IOException {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            return in.readNBytes(n);
        }
    }
}
