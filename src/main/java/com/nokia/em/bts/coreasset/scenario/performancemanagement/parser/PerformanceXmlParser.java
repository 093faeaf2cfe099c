/*
 * Reads an XML file as a stream of events and passes each value found inside a group element to
 * the PerformanceRecorder. Each value goes out with the latest timestamp, the first base
 * identifier text and the latest field name seen before it. parse delegates to parseXml, which
 * keeps that context in local variables while it walks the events. Timestamps go through
 * parseDate, which takes a time zone from findTimeZone or falls back to a fixed zone. Element
 * names, patterns and zone prefixes come from the static strings table, which decode fills during
 * class initialisation.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class PerformanceXmlParser {
    /**
     * Receives one record call per value element inside a group, in document order.
     */
    private PerformanceRecorder recorder;

    /**
     * One formatter serves every parseDate call on this instance, and its time zone is reset
     * before each parse.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat( strings[0] );

    /**
     * Keyed by the whole timestamp string, not by offset, so each distinct timestamp adds an
     * entry. A string that does not match the pattern is never cached.
     */
    private Map< String, TimeZone > timeZoneCache = new HashMap< String, TimeZone >();


    /**
     * Static, so it affects every instance. When set, the START_ELEMENT case keeps testing later
     * conditions after a match instead of breaking.
     */
    public static boolean verbose;


    public PerformanceXmlParser( PerformanceRecorder recorder ) {
        this.recorder = recorder;
        // Each construction with verbose set flips the flag again, so an even number of
        // constructions leaves it as it was.
        if (verbose) CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
    }


    public void parse( File file ) throws Exception {
        parseXml( file );
    }


    private void parseXml( File file ) throws Exception {
        InputStream is = null;
        Date ts = null;
        String cntOwner = "";
        String baseOID = "";
        String fieldName = "";
        String fieldValue = "";
        boolean inGroup = false;

        // The URL is the prefix in strings[10] followed by the file's absolute path, and
        // openStream then reads the file through that URL.
        URL url = new URL( strings[10] + file.getAbsolutePath( ) );

        try {
            is = url.openStream( );
            XMLInputFactory factory = XMLInputFactory.newInstance( );
            // The reader then does not resolve external entities while reading the file.
            factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
            XMLStreamReader xmlStreamReader = factory.createXMLStreamReader( is );
            while ( xmlStreamReader.hasNext( ) ) {
                int event = xmlStreamReader.next( );
                switch ( event ) {
                    // getElementText moves the reader to the element's END_ELEMENT, so elements
                    // read that way never reach the END_ELEMENT case below.
                    case ( XMLStreamConstants.START_ELEMENT ):
                        if ( strings[6].equals( xmlStreamReader.getLocalName( ) ) ) {
                            // Replaced at every timestamp element; values recorded before the
                            // first one get a null ts.
                            ts = parseDate( xmlStreamReader.getAttributeValue( null, strings[8] ) );
                            if ( !verbose ) break;
                        }
                        // Set only while still empty, so the first non-empty text wins and later
                        // elements of that name are ignored.
                        if ( strings[9].equals(xmlStreamReader.getLocalName()) && baseOID.length() == 0 ) {
                            baseOID = xmlStreamReader.getElementText();
                            if ( !verbose ) break;
                        }
                        if ( strings[5].equals( xmlStreamReader.getLocalName( ) ) ) {
                            fieldName = xmlStreamReader.getElementText( );
                            if ( !verbose ) break;
                        }
                        // Any element whose name starts with strings[4] opens a group.
                        if ( xmlStreamReader.getLocalName( ).startsWith( strings[4] ) ) {
                            inGroup = true;
                            if ( !verbose ) break;
                        }
                        if ( !inGroup ) break;
                        // Inside a group, each element's local name becomes the key and its text
                        // the value; for example a child named x with text 5 records (ts, baseOID,
                        // fieldName, "x", "5").
                        String key = xmlStreamReader.getLocalName( );
                        String value = xmlStreamReader.getElementText( );
                        recorder.record( ts, baseOID, fieldName, key, value );
                        if ( !verbose ) break;
                        // with verbose set, the end-of-group check below also runs
                    case ( XMLStreamConstants.END_ELEMENT ):
                        // An end tag whose name starts with strings[7] closes the group, so later
                        // elements are ignored until the next group opens.
                        if ( xmlStreamReader.getLocalName( ).startsWith( strings[7] ) ) {
                            inGroup = false;
                        }
                        break;
                }
            }
        } finally {
            // Runs whether parsing finished or threw, so the stream is released in both cases.
            FileUtil.close( is );
        }
    }


    /**
     * Uses the zone found in the timestamp, else the zone named by strings[1]. A ParseException
     * from the formatter reaches the caller of parse. The Calendar step returns the same instant
     * the formatter produced.
     */
    private Date parseDate( String date ) throws ParseException {
        TimeZone timeZone = findTimeZone( date );
        dateFormat.setTimeZone( ( timeZone != null ) ? timeZone : TimeZone.getTimeZone( strings[1] ) );

        Date parsed = dateFormat.parse( date );

        Calendar cal = Calendar.getInstance( );
        cal.setLenient( true );
        cal.setTime( parsed );

        return cal.getTime( );
    }


    /**
     * Returns the cached zone if there is one. Otherwise it builds a zone ID from strings[3] and
     * the two groups of the first match, caches it, and returns it. It returns null when the
     * pattern does not match.
     */
    private TimeZone findTimeZone( String tsIn ) {
        TimeZone res = timeZoneCache.get( tsIn );
        if ( res != null ) return res;

        // build the time zone from the two groups matched in the timestamp
        Pattern pattern = Pattern.compile( strings[2] );
        Matcher matcher = pattern.matcher( tsIn );
        if ( matcher.find( ) ) {
            res = TimeZone.getTimeZone( strings[3] + matcher.group( 1 ) + matcher.group( 2 ) );
            timeZoneCache.put( tsIn, res );
            return res;
        }
        return null;
    }


    /**
     * strings[0] to strings[10] are filled once in the static block below, before any instance is
     * created.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ) };
    }

    /**
     * XORs each character with a mask chosen by its position modulo 5; for example index 7 gives 7
     * % 5 = 2 and mask 117. XOR undoes itself, so applying it twice returns the input. The result
     * is interned.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray( );
        for ( int k = 0; k < chars.length; k++ ) {
            int mask;
            switch ( k % 5 ) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[k] = (char) ( chars[k] ^ mask );
        }
        return new String( chars ).intern( );
    }
}
