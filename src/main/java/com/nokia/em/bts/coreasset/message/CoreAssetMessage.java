/*
 * Builds a message from a DOM element by scanning its direct children. A type child's trimmed text
 * is mapped to an integer type code, and a sub-type child's text is mapped to a sub-type code. One
 * named child is passed whole to XmlTools.nodeToString and kept as the string value. The codes and
 * value are fixed once construction ends and are read through the getters. Every tag name comes
 * from a static table that decode fills when the class initializes.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends MasterMessage
{
   /**
    * Stays -1 when no child carries the type tag with text; otherwise the last such child decides
    * it.
    */
   private int typeCode = -1;
   /**
    * Stays -1 when no sub-type child has text, or when its text matches none of the five names
    * checked.
    */
   private int subtypeCode = -1;
   private String value = "";

   // Encoded tag names, decoded once when the class is loaded
   private static final String tagNames[] =
   {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };
   
   public CoreAssetMessage(int sequenceNumber, Node messageObject) throws Exception 
   {
      super(sequenceNumber);

      // Process all children
      NodeList children = messageObject.getChildNodes();
      // Children are visited in document order, so a repeated tag overwrites the code or value set
      // by an earlier one.
      for(int ii = 0; ii < children.getLength(); ii++)
      {
         Node ch = children.item(ii);
         // Only children whose first child has a node value, such as a text node, are examined for
         // codes; a child whose first child is an element has a null node value and is skipped
         // here.
         if (ch.hasChildNodes() &&
             ch.getFirstChild() != null &&
             ch.getFirstChild().getNodeValue() != null)
         {
             // Message type fields
             if (ch.getNodeName().equals(tagNames[13]))
             {
                 // Trimming lets surrounding whitespace or line breaks in the XML text still match
                 // a table entry.
                 String temp = ch.getFirstChild().getNodeValue().trim();
                 if (temp.equals(tagNames[9]))
                 {
                    typeCode = 36;
                 }
                 else if (temp.equals(tagNames[11]))
                 {
                    typeCode = 37;
                 }
                 else if (temp.equals(tagNames[8]))
                 {
                    typeCode = 66;
                 }
                 else if (temp.equals(tagNames[3]))
                 {
                    typeCode = 88;
                 }
                 else if (temp.equals(tagNames[4]))
                 {
                    typeCode = 89;
                 }
                 else if (temp.equals(tagNames[6]))
                 {
                    typeCode = 27;
                 }
                 else
                 {
                    // Any text not matched above falls back to 28, so a present type tag with text
                    // never leaves typeCode at -1.
                    typeCode = 28;
                 }
             }
             // Message sub-type fields
             else if (ch.getNodeName().equals(tagNames[12]))
             {
                 String temp = ch.getFirstChild().getNodeValue().trim();
                 // Unlike the type chain there is no final else, so unmatched text leaves
                 // subtypeCode at whatever it held before.
                 if (temp.equals(tagNames[5]))
                 {
                    subtypeCode = 90;
                 }
                 else if (temp.equals(tagNames[2]))
                 {
                    subtypeCode = 91;
                 }
                 else if (temp.equals(tagNames[7]))
                 {
                    subtypeCode = 92;
                 }
                 else if (temp.equals(tagNames[10]))
                 {
                    subtypeCode = 93;
                 }
                 else if (temp.equals(tagNames[1]))
                 {
                    subtypeCode = 94;
                 }
             }
         }
         // This check sits outside the text test, so the named child is captured even when it
         // holds nested elements or no text at all.
         if (ch.getNodeName().equals(tagNames[0]))
         {
             value = XmlTools.nodeToString(ch);
         }
      }
   }
   
   public int getTypeCode()
   {
      return this.typeCode;
   }

   public int getSubtypeCode()
   {
      return this.subtypeCode;
   }

   /**
    * Empty string when no child with the value tag was found.
    */
   public String getValue()
   {
      return this.value;
   }

   // Reverses the XOR encoding with the repeating key 100, 112, 109, 114, 69
   private static String decode(String encoded)
   {
      // XOR is its own inverse, so applying the same key restores each character. The key repeats
      // every five positions: for example, index 7 gives 7 % 5 = 2 and key 109.
      char[] chars = encoded.toCharArray();
      for (int ii = 0; ii < chars.length; ii++)
      {
         int key;
         switch (ii % 5)
         {
            case 0:
               key = 100;
               break;
            case 1:
               key = 112;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 114;
               break;
            default:
               key = 69;
               break;
         }
         // Both operands fit in 16 bits, so the XOR result always fits back into a char without
         // loss.
         chars[ii] = (char) (chars[ii] ^ key);
      }
      // Interning returns the pool's canonical String, so equal decoded names share one instance.
      return new String(chars).intern();
   }

   // Unused string constants
   private static final String literal0 = decode("");
   private static final String literal1 = decode("");
   private static final String literal2 = decode("");
   private static final String literal3 = decode("");
   private static final String literal4 = decode("");
   private static final String literal5 = decode("");
   private static final String literal6 = decode("");
   private static final String literal7 = decode("");
   private static final String literal8 = decode("");
   private static final String literal9 = decode("");
   private static final String literal10 = decode("");
   private static final String literal11 = decode("");
   private static final String literal12 = decode("");
   private static final String literal13 = decode("");
}
