package com.dorvevia.studio.map.server.service;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.handler.MessageContext;

import org.apache.cxf.binding.soap.SoapHeader;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.Soap11;
import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxws.context.WebServiceContextImpl;
import org.apache.cxf.jaxws.context.WrappedMessageContext;
import org.apache.cxf.message.ExchangeImpl;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Element;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.server.AServerTest;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;

/**
 * Calls the port types as the CXF endpoint does once the interceptors have let a message through: the
 * message context of the current thread carries the SOAP headers and the HTTP request.
 */
abstract class ASoapJobTest extends AServerTest {

	@Autowired
	private AuthenticationBusinessService authentication;

	/** Logs the seed user in (password = login) and makes the next calls on this thread come from its session. */
	String logIn(final String user) throws Exception {
		final String token = authentication.authenticate(user, user, "127.0.0.1", true, false).getToken();
		callWithSession(token);
		return token;
	}

	static ElementDto element(final long id, final int type, final String label) {
		final ElementDto element = new ElementDto();
		element.setId(id);
		element.setType(type);
		element.getProperties().add(property("label", label));
		return element;
	}

	static PropertyDto property(final String key, final String value) {
		final PropertyDto property = new PropertyDto();
		property.setKey(key);
		property.setValue(value);
		return property;
	}

	/** A SOAP message with the given headers of the uri:org.apache.cxf namespace (name, value, …). */
	static SoapMessage soapMessage(final String... namesAndValues) throws Exception {
		final SoapMessage message = new SoapMessage(Soap11.getInstance());
		message.setExchange(new ExchangeImpl());
		final List<Header> headers = new ArrayList<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			final Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
					.createElementNS("uri:org.apache.cxf", namesAndValues[i]);
			element.setTextContent(namesAndValues[i + 1]);
			headers.add(new SoapHeader(new QName("uri:org.apache.cxf", namesAndValues[i]), element));
		}
		message.put(Header.HEADER_LIST, headers);
		return message;
	}

	/** Makes the next port-type calls on this thread come with this session header. */
	static void callWithSession(final String token) throws Exception {
		final WrappedMessageContext context = new WrappedMessageContext(soapMessage("session", token));
		final MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.1");
		context.put(MessageContext.SERVLET_REQUEST, request);
		WebServiceContextImpl.setMessageContext(context);
	}

	/** The password as the desktop client sends it. */
	static String blowfish(final String password) throws Exception {
		final Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("map-studio-key".getBytes(StandardCharsets.UTF_8), "Blowfish"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
	}

	@AfterEach
	void clearMessageContext() {
		WebServiceContextImpl.clear();
	}
}
