/*
 * getResponse() gives the result element's text as a String here, while ksoap2 gives a parsed
 * object such as SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request from a SoapObject
 * and reads the text of the method's result element from the answer.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Puts the values in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    private SoapObject request;
    private String response;

    /**
     * The version is ignored and SOAP 1.1 is always written, while ksoap2 sets its envelope
     * namespaces by it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public byte[] write() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
        xml.writeStartDocument("UTF-8", "1.0");
        xml.writeStartElement("soap", "Envelope", ENV);
        xml.writeNamespace("soap", ENV);
        xml.writeStartElement("soap", "Body", ENV);
        String prefix = dotNet ? "" : "n0";
        xml.writeStartElement(prefix, request.name, request.namespace);
        xml.writeNamespace(prefix, request.namespace);
        for (String[] property : request.properties) {
            xml.writeStartElement(property[0]);
            xml.writeCharacters(property[1]);
            xml.writeEndElement();
        }
        xml.writeEndDocument();
        xml.close();
        return out.toByteArray();
    }

    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node node = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        for (int depth = 0; depth < 2; depth++) {
            node = node.getFirstChild();
            while (node.getNodeType() != Node.ELEMENT_NODE)
                node = node.getNextSibling();
        }
        response = node.getTextContent();
    }
}
