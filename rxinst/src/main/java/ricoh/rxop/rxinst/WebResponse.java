/*
 * Wraps a finished HTTP POST response. The constructor copies the status code and URI parts, then
 * reads the body. With RicohJavaDevice.flowFlag at zero, the first line yields a bracketed command
 * and result plus any trailing message. The later lines are joined into a body that is parsed into
 * a kxml2 Document when it starts with '<' and kept as text otherwise. Getters turn null fields
 * into empty strings, isOk and isSuccessful combine the HTTP status with AppValidator's check of
 * the result, and debug writes the fields to a log4j logger.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParserException;

import org.apache.log4j.Logger;

final class WebResponse
  implements DebugLoggable
{
  private int statusCode;
  private String uri;
  private String host;
  private String name;
  private String command;
  private String result;
  private String message;
  private String rawBody;
  private String textBody;
  private Document document;
  private static String lookupKey;
  private static String lookupValue;
  private static final String[] STRINGS = { decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")) };

  static
  {
    lookupKey = decodeString(decodeChars(""));
    lookupValue = decodeString(decodeChars(""));
  }

  WebResponse(PostMethod method)
    throws IOException
  {
    // Read once, so the whole constructor follows a single branch.
    int i = RicohJavaDevice.flowFlag;
    this.statusCode = -1;

    this.uri = null;

    this.host = null;

    this.name = null;

    this.command = null;

    this.result = null;

    this.message = null;

    this.rawBody = null;

    this.textBody = null;

    this.document = null;

    // These are set before the body is read; with a null body stream, command, result, message and
    // both bodies stay null.
    this.statusCode = method.getStatusCode();
    URI uri = method.getURI();
    this.uri = uri.toString();
    this.host = uri.getHost();
    this.name = uri.getName();
    InputStream in = method.getResponseBodyAsStream();
    if (in != null)
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String body = "";
      int open = -1;
      int close = -1;
      String firstLine = reader.readLine();
      String line = firstLine;
      // The first line carries the command, the result and an optional message
      if (i == 0)
      {
        if (line == null)
        {
          // A body with no first line at all is reported as an IOException.
          throw new IOException(STRINGS[0]);
        }
        // For "[CMD][OK] done", open=0 and close=4 give command "CMD", and the next '[' at 5 with
        // the ']' at 8 gives result "OK". A line missing either bracket pair makes substring throw
        // StringIndexOutOfBoundsException.
        open = firstLine.indexOf("[");
        close = firstLine.indexOf("]");
        this.command = firstLine.substring(open + 1, close);
        open = firstLine.indexOf("[", open + 1);
        this.result = firstLine.substring(open + 1, firstLine.indexOf("]", close + 1));
        line = firstLine;
      }
      String text = "]";
      int lineRead;
      if (i == 0)
      {
        // In the example the ']' found from index 6 is at 8, so message is " done", keeping its
        // leading space.
        close = line.indexOf(text, open + 1);
        if (close != -1)
        {
          this.message = firstLine.substring(close + 1);
        }
        lineRead = 0;
      }
      else
      {
        lineRead = 1;
      }
      // The remaining lines form the body, joined without line breaks
      while (true)
      {
        // lineRead alternates between reading the next line (0) and appending it (1); lines "<a>"
        // and "</a>" become "<a></a>", and a null line ends the body.
        if (lineRead != 0)
        {
          if (line != null)
          {
            body = new StringBuffer().append(body).append(text).toString();
            if (i != 0) {
              return;
            }
            lineRead = 0;
            continue;
          }
          if (i == 0)
          {
            if (body == null) {
              return;
            }
          }
          // A response with only the first line leaves body as "", which takes the text branch, so
          // textBody and rawBody end up empty, not null.
          if (body.startsWith("<"))
          {
            StringReader stringReader = new StringReader(body);
            KXmlParser parser = new KXmlParser();
            this.document = new Document();
            try
            {
              parser.setInput(stringReader);
              this.document.parse(parser);
            }
            catch (XmlPullParserException e)
            {
              // Parse failures surface as an IOException carrying the parser's message, so callers
              // catch one exception type.
              throw new IOException(new StringBuffer().append(STRINGS[1]).append(e.getMessage()).toString());
            }
            if (i != 0)
            {
              this.textBody = body;
            }
          }
          else
          {
            this.textBody = body;
          }
          this.rawBody = body;
          return;
        }
        line = reader.readLine();
        text = line;

        lineRead = 1;
      }
    }
  }

  /**
   * With flowFlag zero, this and the other String getters return "" for a null field.
   */
  String getUri()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.uri == null) {
        return "";
      }

    }

    return this.uri;
  }

  String getHost()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.host == null) {
        return "";
      }

    }

    return this.host;
  }

  String getName()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.name == null) {
        return "";
      }

    }

    return this.name;
  }

  boolean isOk()
  {
    int i = this.statusCode;
    if (RicohJavaDevice.flowFlag == 0) {
      // Only 200 maps to 1, and the low bit of that value is then tested, so 204 or 500 give
      // false.
      i = i == HttpStatus.SC_OK ? 1 : 0;
    }

    return (i & 1) != 0;
  }

  boolean isSuccessful()
  {
    // A missing result reaches AppValidator as the empty string.
    return isOk() && AppValidator.isValid(getResult());
  }

  boolean isError()
  {
    // A null command gives false, since equals is called on the table string.
    return STRINGS[2].equals(this.command);
  }

  int getStatusCode()
  {
    return this.statusCode;
  }

  String getCommand()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.command == null) {
        return "";
      }

    }

    return this.command;
  }

  String getResult()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.result == null) {
        return "";
      }

    }

    return this.result;
  }

  String getMessage()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.message == null) {
        return "";
      }

    }

    return this.message;
  }

  Document getDocument()
  {
    return this.document;
  }

  String getTextBody()
  {
    if (RicohJavaDevice.flowFlag == 0)
    {
      if (this.textBody == null) {
        return "";
      }

    }

    return this.textBody;
  }

  /**
   * With flowFlag zero, a null logger ends at once. The URI goes to trace level and the rest to
   * debug, null fields print as "null", and each body is logged only when non-null.
   */
  public void debug(Logger paramLogger)
  {
    int i = RicohJavaDevice.flowFlag;
    if (i == 0)
    {
      if (paramLogger == null) {
        return;
      }

      paramLogger.debug(STRINGS[10]);
      paramLogger.trace(new StringBuffer().append(STRINGS[12]).append(this.uri).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[9]).append(this.host).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[7]).append(this.name).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[6]).append(this.statusCode).toString());
      paramLogger.debug(new StringBuffer().append(STRINGS[3]).append(this.command).toString());

      paramLogger.debug(new StringBuffer().append(STRINGS[11]).append(this.result).toString());

    }

    paramLogger.debug(new StringBuffer().append(STRINGS[8]).append(this.message).toString());
    String str = this.textBody;
    if (i == 0)
    {
      if (str != null)
      {
        paramLogger.debug(new StringBuffer().append(STRINGS[5]).append(this.textBody).toString());
      }

      str = this.rawBody;
    }
    if (str != null)
    {
      paramLogger.debug(new StringBuffer().append(STRINGS[4]).append(this.rawBody).toString());
    }
  }

  static String decodeValue(String paramString)
  {
    String str = paramString;

    // With flowFlag zero, only an input equal to lookupKey yields lookupValue followed by
    // StringDecoder's result for it. Any other input yields "", and a null input throws
    // NullPointerException.
    if (RicohJavaDevice.flowFlag == 0)
    {
      str = str.equals(lookupKey) ? new StringBuffer().append(lookupValue).append(StringDecoder.decode(lookupValue)).toString() : "";
    }

    return str;
  }

  // First step of decoding the string table: masks the first char of one-char strings
  private static char[] decodeChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i;
    // The loop body runs once: lengths 0 and 2 or more return unchanged, so only a one-char array
    // reaches the XOR.
    do
    {
      i = arrayOfChar.length;
      if (i >= 2 || i == 0) {
        return arrayOfChar;
      }
    }
    while (i == 0);
    arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x52);
    return arrayOfChar;
  }

  // Second step of decoding the string table: XORs each char with a five-value key
  private static String decodeString(char[] paramArrayOfChar) {
    int i = paramArrayOfChar.length;
    int j;
    int k = 0;
    int n = i;
    char[] arrayOfChar = paramArrayOfChar;
    // A one-char array starts in the XOR branch; longer arrays first pass the end check, and an
    // empty one returns "" at once.
    if (i == 1)
    {
      j = 0;
    }
    else {
      j = 1;
    }
    int i1;
    while (true)
    {
      if (j != 0)
      {
        if (n <= k) {
          return new String(arrayOfChar).intern();
        }

        j = 0;
      }
      else
      {
        char[] arrayOfChar1 = arrayOfChar;
        i1 = k;
        while (true)
        {
          int m = arrayOfChar1[i1];
          int i2;
          // The key position follows the char index: index 7 uses 7 % 5 = 2.
          switch (k % 5)
          {
          case 0:
            i2 = 98;
            break;
          case 1:
            i2 = 69;
            break;
          case 2:
            i2 = 82;
            break;
          case 3:
            i2 = 89;
            break;
          default:
            i2 = 82;
          }

          arrayOfChar1[i1] = (char)(m ^ i2);
          k++;
          // n is the nonzero length, so each pass handles exactly one char and goes back to the
          // end check.
          if (n != 0)
          {
            j = 1;

            break;
          }

          arrayOfChar1 = arrayOfChar;
          i1 = n;
        }

      }

    }
  }
}
