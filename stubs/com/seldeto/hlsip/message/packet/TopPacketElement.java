/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.message.packet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A packet of the intercom's SIP MESSAGE protocol, as XML:
 * {@code <packet kind="message|system|error" type="Unlock" seq="..." suffix="REQ|RES"><Field>value</Field>...</packet>}.
 */
public class TopPacketElement {
    protected String kind = "message";
    protected String type;
    protected String seq = UUID.randomUUID().toString();
    protected String suffix = "REQ";
    protected final Map<String, String> fields = new LinkedHashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String get(String name) {
        return fields.get(name);
    }

    public void set(String name, String value) {
        fields.put(name, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public StringBuilder toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<packet kind=\"").append(kind).append("\" type=\"").append(esc(type)).append("\" seq=\"")
                .append(esc(seq)).append("\" suffix=\"").append(suffix).append("\">");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        return sb.append("</packet>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
