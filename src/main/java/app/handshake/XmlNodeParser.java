/*
 * Flattens an XML string into a list of XmlNode entries, in document order. parse2 builds a DOM
 * with external entities and DTD loading turned off where supported, then calls walkNode from the
 * document's first child. walkNode adds one entry for each node other than a text node, copying
 * its name and attributes. It recurses into the first child and then into the next sibling, so
 * every node is visited. nodes is never cleared, so calling parse2 twice on one parser appends to
 * the earlier results.
 */
package app.handshake;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlNodeParser {
	public int depth = 0;
	public List<XmlNode> nodes = new ArrayList<XmlNode>();

	public XmlNodeParser() {
		depth = 0;
	}

	public List<XmlNode> getNodes() {
		return nodes;
	}

	/**
	 * Walks from the document's first child. A document that is not well-formed throws
	 * IllegalArgumentException; other exceptions are swallowed and may leave nodes partly filled.
	 */
	public void parse2(String xml) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out where the parser supports these features
			try {
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException unsupported) {}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = null;
			InputSource is = new InputSource(new StringReader(xml));
			doc = dBuilder.parse(is);
			// Siblings are walked too, so a leading comment or DOCTYPE before the root element
			// does not stop the walk from reaching the root.
			Node systemType = doc.getFirstChild();
			walkNode(systemType);
		} catch (SAXException e) {
			throw new IllegalArgumentException("XML is not well-formed", e);
		} catch (Exception e) {}
	}

	public final void walkNode(Node fromNode) {

		if ("server".equals(fromNode.getNodeName())) {
			fromNode.getAttributes().getNamedItem("appType");
		}

		XmlNode cNode = null;

		if (fromNode.getNodeName().equals("#text")) {
			// A text node adds no entry; it is handed to the most recently added entry, whose
			// setText does nothing.
			cNode = nodes.get(nodes.size() - 1);
		} else {
			cNode = new XmlNode();
			nodes.add(cNode);
			cNode.setName(fromNode.getNodeName());
		}

		cNode.setText(fromNode.getNodeValue());
		cNode.setDepth(this.depth);

		if (fromNode.hasAttributes()) {
			NamedNodeMap nameNodeMap = fromNode.getAttributes();
			
			for (int i = 0; i < nameNodeMap.getLength(); i++) {
				Node tmpNode = nameNodeMap.item(i);
				// Attributes go into a Hashtable, so a repeated name keeps only the last value
				// stored.
				cNode.putAttribute(tmpNode.getNodeName().toString(), tmpNode.getNodeValue().toString());
			}
		}

		if ((fromNode.getParentNode() != null)) {
			cNode.setParentName(fromNode.getParentNode().getNodeName());
		}

		// Recursion goes down through first children and across through next siblings. Stack depth
		// therefore grows with both the nesting and the number of siblings.
		if (fromNode.hasChildNodes()) {
			this.depth += 1;
			walkNode(fromNode.getFirstChild());
        }
        
		if (fromNode.getNextSibling() != null) {
			walkNode(fromNode.getNextSibling());
		}
		
		if ((fromNode.getParentNode() != null)
				&& (fromNode.getParentNode().getNextSibling() != null)) {
			this.depth -= 1;
		}
	}
}
