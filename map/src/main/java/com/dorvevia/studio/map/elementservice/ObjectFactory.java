package com.dorvevia.studio.map.elementservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the 
 * com.dorvevia.studio.map.elementservice package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dorvevia.studio.map.elementservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetElements }
     * 
     */
    public GetElements createGetElements() {
        return new GetElements();
    }

    /**
     * Create an instance of {@link GetElementsByType }
     * 
     */
    public GetElementsByType createGetElementsByType() {
        return new GetElementsByType();
    }

    /**
     * Create an instance of {@link GetElementsResponse }
     * 
     */
    public GetElementsResponse createGetElementsResponse() {
        return new GetElementsResponse();
    }

    /**
     * Create an instance of {@link AddElementRelations }
     * 
     */
    public AddElementRelations createAddElementRelations() {
        return new AddElementRelations();
    }

    /**
     * Create an instance of {@link AddElementRelationsResponse }
     * 
     */
    public AddElementRelationsResponse createAddElementRelationsResponse() {
        return new AddElementRelationsResponse();
    }

    /**
     * Create an instance of {@link AddElements }
     * 
     */
    public AddElements createAddElements() {
        return new AddElements();
    }

    /**
     * Create an instance of {@link AddElementsResponse }
     * 
     */
    public AddElementsResponse createAddElementsResponse() {
        return new AddElementsResponse();
    }

    /**
     * Create an instance of {@link RemoveElementRelations }
     * 
     */
    public RemoveElementRelations createRemoveElementRelations() {
        return new RemoveElementRelations();
    }

    /**
     * Create an instance of {@link RemoveElements }
     * 
     */
    public RemoveElements createRemoveElements() {
        return new RemoveElements();
    }

    /**
     * Create an instance of {@link ElementResponse }
     * 
     */
    public ElementResponse createElementResponse() {
        return new ElementResponse();
    }

    /**
     * Create an instance of {@link UpdateElementRelations }
     * 
     */
    public UpdateElementRelations createUpdateElementRelations() {
        return new UpdateElementRelations();
    }

    /**
     * Create an instance of {@link UpdateElementRelationsResponse }
     * 
     */
    public UpdateElementRelationsResponse createUpdateElementRelationsResponse() {
        return new UpdateElementRelationsResponse();
    }

    /**
     * Create an instance of {@link GetElement }
     * 
     */
    public GetElement createGetElement() {
        return new GetElement();
    }

    /**
     * Create an instance of {@link GetElementResponse }
     * 
     */
    public GetElementResponse createGetElementResponse() {
        return new GetElementResponse();
    }

    /**
     * Create an instance of {@link UpdateElements }
     * 
     */
    public UpdateElements createUpdateElements() {
        return new UpdateElements();
    }

    /**
     * Create an instance of {@link UpdateElementsResponse }
     * 
     */
    public UpdateElementsResponse createUpdateElementsResponse() {
        return new UpdateElementsResponse();
    }

    /**
     * Create an instance of {@link GetElementsRelations }
     * 
     */
    public GetElementsRelations createGetElementsRelations() {
        return new GetElementsRelations();
    }

    /**
     * Create an instance of {@link GetElementsRelationsResponse }
     * 
     */
    public GetElementsRelationsResponse createGetElementsRelationsResponse() {
        return new GetElementsRelationsResponse();
    }

}
