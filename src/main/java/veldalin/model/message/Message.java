/*
 * Defines the root MESSAGE element. It carries a SIZE attribute, a HEADER text child and a BODY
 * child bound to Body, which holds the payload. The constructors build outgoing messages step by
 * step, and the no-argument one lets the serializer create instances on read.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MESSAGE", strict= false)
@Keep
public class Message {
    /**
     * SIZE is an attribute of MESSAGE, not a child element, and is kept as text. Nothing here
     * computes it from the body, so whoever builds a message must set it.
     */
    @Attribute(name= "SIZE", required = false)
    private String size;
    @Element(name = "HEADER", required = false)
    private String header;
    /**
     * The field's annotation supplies the BODY element name when a Body is nested here.
     */
    @Element(name = "BODY", required = false)
    private Body body;

    public Message() {
    }

    public Message(String size) {
        this.size = size;
    }

    public Message(String size, Body body) {
        this.size = size;
        this.body = body;
    }

    public Message(String size, Body body, String header) {
        this.size = size;
        this.body = body;
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public String getHeader() {
        return header;
    }

    public String getSize() {
        return size;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
