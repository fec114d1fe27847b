package com.dorvevia.studio.client.model.repository;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.IllegalNameException;
import nu.xom.Serializer;

import org.eclipse.core.runtime.Assert;

/**
 * Simple repository that stores all nodes, relations into a single XML file.
 * <p>
 * Properties and relations marked as local are only saved when requested.
 * 
 */
public class XMLRepository extends ARepository {

	private static final String RELATION = "relation";
	private static final String ID_ATTRIBUTE = "id";
	private static final String TYPE_ATTRIBUTE = "type";

	/** Indicates if local properties must be saved. */
	private final boolean saveLocalProperties;
	/** Indicates if local relations must be saved. */
	private final boolean saveLocalRelations;
	/** All types to exclude. */
	private final Collection<TypeDescriptor> exclude;
	/** The related file. */
	private final File file;
	/** The parent event manager (can be <code>null</code>). */
	private final BrokerEventManager eventManager;

	private static INode loadNode(Element element, IRepository repository) {
		Long id = StringUtils.parseLong(element.getAttributeValue(ID_ATTRIBUTE), Long.MIN_VALUE);
		int integerType = StringUtils.parseInt(element.getAttributeValue(TYPE_ATTRIBUTE));
		TypeDescriptor type = TypeDescriptor.getType(integerType);
		Collection<PropertyValue> properties = loadProperties(element);

		INode node = NodeFactories.INSTANCE.create(type, id, properties, repository);

		Elements es = element.getChildElements(RELATION);
		Collection<INodeRelation> children = new ArrayList<>(es.size());
		for (int i = 0; i < es.size(); i++) {
			children.add(loadRelation(node, es.get(i)));
		}
		node.addRelations(children);
		return node;
	}

	private static Collection<PropertyValue> loadProperties(Element element) {
		Collection<PropertyValue> properties = new ArrayList<>(element.getAttributeCount());
		for (int i = 0; i < element.getAttributeCount(); i++) {
			Attribute attribute = element.getAttribute(i);
			if (attribute != null) {
				PropertyDescriptor<?> pd = PropertyDescriptor.getPropertyDescriptor(attribute.getLocalName());
				if (pd != null) {
					PropertySerializer<?> ps = PropertySerializer.getPropertySerializer(pd.clazz);
					properties.add(PropertyValue.unchecked(pd, ps.toObject(attribute.getValue())));
				}
			}
		}
		return properties;
	}

	private static INodeRelation loadRelation(INode source, Element element) {
		Long id = StringUtils.parseLong(element.getAttributeValue(ID_ATTRIBUTE), Long.MIN_VALUE);
		int integerType = StringUtils.parseInt(element.getAttributeValue(TYPE_ATTRIBUTE));
		TypeDescriptor type = TypeDescriptor.getType(integerType);
		Collection<PropertyValue> properties = loadProperties(element);
		Element child = element.getFirstChildElement("node");
		INode target = loadNode(child, source.getRepository());
		return NodeRelationFactories.INSTANCE.create(type, id, source, target, properties);
	}

	/**
	 * Creates a new xml repository.
	 * 
	 * @param file
	 *            the xml file to read or write
	 * @param eventManager
	 *            can be <code>null</code>
	 */
	public XMLRepository(File file, BrokerEventManager eventManager) {
		this("XMLRepository", file, eventManager);
	}

	/**
	 * Creates a new xml repository.
	 * 
	 * @param label
	 *            the label
	 * @param file
	 *            the xml file to read or write
	 * @param saveLocalProperties
	 *            if <code>true</code>, local properties are also saved
	 * @param saveLocalRelations
	 *            if <code>true</code>, local relations are also saved; relations of non local types are always
	 *            persisted whatever this parameter value is
	 * @param eventManager
	 *            can be <code>null</code>
	 * @param exclude
	 *            types of the node relations to exclude
	 */
	public XMLRepository(
			String label,
			File file,
			boolean saveLocalProperties,
			boolean saveLocalRelations,
			BrokerEventManager eventManager, TypeDescriptor... exclude) {
		super(StudioTypes.REPOSITORY, label);
		this.saveLocalProperties = saveLocalProperties;
		this.saveLocalRelations = saveLocalRelations;
		this.eventManager = eventManager;
		this.exclude = Arrays.asList(exclude);

		this.file = file;
		Assert.isNotNull(file);
	}

	/**
	 * Same as the primary constructor except that both <code>saveLocalProperties</code> and <code>saveLocalRelations</code>
	 * are set to <code>true</code>.
	 * 
	 * @param label
	 *            the label
	 * @param file
	 *            the xml file to read or write
	 * @param eventManager
	 *            can be <code>null</code>
	 */
	protected XMLRepository(String label, File file, BrokerEventManager eventManager) {
		this(label, file, true, true, eventManager);
	}

	/**
	 * PostConstruct.
	 * 
	 * @throws Exception
	 *             if an error occurred
	 */
	@PostConstruct
	public void load() throws Exception {
		if (file.exists() && file.length() != 0) {

			try (InputStream inputStream = new FileInputStream(file);) {
				// External entities and DTDs are not resolved
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Builder parser = new Builder(factory.newSAXParser().getXMLReader());
				Document doc = parser.build(inputStream);

				Element root = doc.getRootElement();
				Elements es = root.getChildElements(RELATION);
				Collection<INodeRelation> children = new ArrayList<>(es.size());
				for (int i = 0; i < es.size(); i++) {
					children.add(loadRelation(this, es.get(i)));
				}
				addRelations(children);
			}
		}
	}

	/**
	 * PreDestroy.
	 * 
	 * @throws IOException
	 *             if an error occurred
	 */
	@PreDestroy
	public void save() throws IOException {
		if (getRelations().isEmpty()) {
			file.delete();
			return;
		}
		try (OutputStream outputStream = new FileOutputStream(file);) {

			Element root = new Element("repository");
			for (INodeRelation relation : getRelations()) {
				if (!relation.getType().isLocal() || saveLocalRelations) {
					// Type of the relation is not local or we want to save local relations
					saveRelation(relation, root);
				}
			}

			Serializer serializer = new Serializer(outputStream);
			// Indent
			serializer.setIndent(2);
			serializer.write(new Document(root));
		}
	}

	private void saveNode(INode node, Element parent) {
		Element element = new Element("node");
		saveObject(node, element);
		for (INodeRelation relation : node.getRelations()) {
			if ((!relation.getType().isLocal() || saveLocalRelations) && !exclude.contains(relation.getType())) {
				// Type of the relation is not local or we want to save local relations and this relation is not
				// excluded.
				saveRelation(relation, element);
			}
		}
		parent.appendChild(element);
	}

	@SuppressWarnings("unchecked")
	private void saveObject(IObject object, Element element) {
		element.addAttribute(new Attribute(ID_ATTRIBUTE, object.getId().toString()));
		element.addAttribute(new Attribute(TYPE_ATTRIBUTE, object.getType().getId().toString()));
		for (PropertyValue p : object.getPropertyValues()) {
			// Property is not local or user wants to save local properties.
			if (!p.getProperty().isLocal || saveLocalProperties) {
				Class<Object> propertyClazz = (Class<Object>) p.getProperty().clazz;
				PropertySerializer<Object> ps = PropertySerializer.getPropertySerializer(propertyClazz);
				if (ps != null) {
					try {
						Attribute attribute = new Attribute(p.getProperty().id, ps.toString(p.getValue()));
						element.addAttribute(attribute);
					} catch (IllegalNameException e) {
						// propertyId contains some illegal characters, we just skip it
						if (eventManager != null) {
							eventManager.async(LogEvent.trace(getClass(), "Skipped attribute containing illegal char for element={}, key={}, value={}",
									object.getLabel(), p.getProperty().id, ps.toString(p.getValue())));
						}
					}
				}
			}
		}
	}

	private void saveRelation(INodeRelation relation, Element parent) {
		Element element = new Element(RELATION);
		saveObject(relation, element);
		saveNode(relation.getTarget(), element);
		parent.appendChild(element);
	}
}
