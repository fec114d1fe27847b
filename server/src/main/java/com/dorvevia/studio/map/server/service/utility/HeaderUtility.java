/*
 * Reads the text value of a SOAP header, for the interceptors and any other callers. The
 * MessageContext variant matches by local name, ignoring case and namespace, and returns the
 * header name itself when nothing matches. The SoapMessage variant matches the exact QName in the
 * uri:org.apache.cxf namespace and throws a Fault when nothing matches. Both return the node value
 * of the matched element's first child, which is the text of a simple element.
 */
package com.dorvevia.studio.map.server.service.utility;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.headers.Header;
import org.apache.cxf.helpers.CastUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.jaxws.context.WrappedMessageContext;
import org.apache.cxf.message.Message;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HeaderUtility {

    /**
     * Returns the value of a header from a message context.
     * @param headerName
     *            the header to return.
     * @param msgContext
     *            The soap context.
     * @return the header value, null if the context is not a wrapped one, or the header name if the header is not found.
     */

    public static String getHeader(String headerName, MessageContext msgContext) {
        // Contexts that do not wrap a CXF message have no header list to read, so the result is
        // null.
        if (!(msgContext instanceof WrappedMessageContext)) {
            return null;
        }
        Message message = ((WrappedMessageContext) msgContext).getWrappedMessage();
        List<Header> headers = CastUtils.cast((List<?>) message.get(Header.HEADER_LIST));
        for (Header header : headers) {
            // The match ignores case and namespace, so SESSION matches a header whose local name
            // is session, in any namespace.
            if (headerName.equalsIgnoreCase(header.getName().getLocalPart())) {
                Node element = (Node) header.getObject();
                // Returns only the first child's value, which is the whole text of an element that
                // holds plain text.
                return element.getFirstChild().getNodeValue();
            }
        }
        // An absent header returns the requested name, not null, as the Javadoc states.
        return headerName;
    }

    /**
     * Returns a Header in a soap request.
     * @param headerName
     *            the header to return.
     * @param soapMessage
     *            The soap context.
     * @return a {@link String}.
     */
    public static String getHeader(String headerName, SoapMessage soapMessage) {
        // The namespace is fixed, so a header with the right local name in any other namespace is
        // not found.
        QName qname = new QName("uri:org.apache.cxf", headerName);
        Header header = null;
        Collection<Header> headers = (Collection<Header>) soapMessage.get(Header.HEADER_LIST);
        Iterator<Header> headerSearch = headers.iterator();
        while (headerSearch.hasNext()) {
            Header h = headerSearch.next();
            // QName equality compares the namespace URI and the local part case-sensitively and
            // ignores the prefix.
            if (qname.equals(h.getName())) {
                header = h;
                break;
            }
        }
        if (header == null) {
            // Throwing a Fault here aborts the current interceptor chain for that message.
            throw new Fault(new Exception("Cannot find header: " + headerName));
        }
        // Assumes the header object is a DOM Element, and reads its first child as the value.
        Element sessionElement = (Element) header.getObject();
        return sessionElement.getFirstChild().getNodeValue();
    }

    /**
     * Private so that the class is used only through its static methods.
     */
    private HeaderUtility() {
    }

}
