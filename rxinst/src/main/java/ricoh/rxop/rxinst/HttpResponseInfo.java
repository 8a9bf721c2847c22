/*
 * Wraps an HTTP method response, building a ComponentList from its parsed document at construction
 * and exposing it together with an OK-status check and a debug dump.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.commons.httpclient.HttpMethod;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

class HttpResponseInfo extends HttpMethodResponse
{
  /** HTTPのステータスコードです。 */ 
  private final int okStatusCode = 200;

  /** コンポーネントのリストです。 */
  ComponentList components;

  /**
   * Set once by the static block below and logged by debug ahead of the component dump.
   */
  private static final String label;

  // Decodes the obfuscated label text with a repeating five-value XOR key.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 123;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    label = new String(chars).intern();
  }

  HttpResponseInfo(HttpMethod paramHttpMethod)
    throws IOException, NumberFormatException, XPathExpressionException
  {
    super(paramHttpMethod);
    // The component list is built eagerly from the parsed document, so it exists before any getter
    // is called.
    this.components = new ComponentList(getDocument());
  }

  /**
   * このオブジェクトに含まれているコンポーネントのリストを返します。
   *
   * @return コンポーネントのリスト
   */
  ComponentList getComponents() {
    return this.components;
  }

  boolean isStatusOk() {
    int status = getStatusCode();
    if (RicohJavaDevice.flowFlag == 0) {
      // With flowFlag 0 the status collapses to 1 for exactly 200 and 0 otherwise, so 200 gives
      // true while 204 or 404 give false.
      status = status == this.okStatusCode ? 1 : 0;
    }
    return (status & 1) != 0;
  }

  public void debug(Logger paramLogger)
  {
    if (RicohJavaDevice.flowFlag == 0) { if (paramLogger == null) return;   
		super.debug(paramLogger);
    }
    // The label is logged just before the component dump, so the two appear together after the
    // inherited response details.
    paramLogger.debug(label);
    this.components.debug(paramLogger);
  }
}
