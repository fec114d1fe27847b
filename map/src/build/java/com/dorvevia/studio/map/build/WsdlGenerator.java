package com.dorvevia.studio.map.build;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.wsdl.WSDLManager;
import org.apache.cxf.wsdl11.ServiceWSDLBuilder;

/**
 * Build-time tool: writes the WSDL of each SOAP service of the API (from its port type interface) into the
 * given folder as {@code <name>Service.wsdl}, the file the server publishes the service with.
 * Arguments: the output folder, then pairs of port type class name and service name.
 */
public final class WsdlGenerator {

	public static void main(final String[] args) throws Exception {
		final Bus bus = BusFactory.newInstance().createBus();
		for (int i = 1; i < args.length; i += 2) {
			final Class<?> portType = Class.forName(args[i]);
			final String serviceName = args[i + 1];
			final String namespace = "http://map.studio.dorvevia.com/" + serviceName + "/";
			final EndpointFactory factory = new EndpointFactory();
			factory.setBus(bus);
			factory.setServiceClass(portType);
			factory.setServiceName(new QName(namespace, serviceName));
			factory.setEndpointName(new QName(namespace, serviceName + "Port"));
			factory.setAddress("http://localhost/" + serviceName);
			final Definition definition = new ServiceWSDLBuilder(bus,
					factory.endpoint().getService().getServiceInfos()).build();
			try (Writer out = new FileWriter(new File(args[0], serviceName + ".wsdl"))) {
				bus.getExtension(WSDLManager.class).getWSDLFactory().newWSDLWriter().writeWSDL(definition, out);
			}
		}
		bus.shutdown(true);
	}

	private WsdlGenerator() {
	}

	/** Builds the service model with its binding and port, without a transport to listen on. */
	private static final class EndpointFactory extends JaxWsServerFactoryBean {

		Endpoint endpoint() throws Exception {
			return createEndpoint();
		}
	}
}
