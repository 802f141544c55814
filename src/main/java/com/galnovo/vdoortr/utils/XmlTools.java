/*
 * Maps models to and from the platform's flat XML by reflection: each instance field becomes one
 * child element, and parsing sets fields from second-level elements only. Any parse failure is
 * logged and yields null.
 */
package com.galnovo.vdoortr.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The platform's XML messages: a model becomes {@code <Name><field>value</field>...</Name>}, where
 * Name is the class name without "Request"; an answer's child elements fill the fields of the
 * same name (case ignored).
 */
public class XmlTools {

    public static String modelToXml(Object model) {
        // The $ anchor strips only a trailing "Request": ConfigInformRequest becomes
        // <ConfigInform>, while AuthenticateRequestRsp stays whole.
        String name = model.getClass().getSimpleName().replaceAll("Request$", "");
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        for (Field f : model.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            try {
                Object v = f.get(model);
                // A null field becomes an empty element, such as <version></version>.
                sb.append('<').append(f.getName()).append('>').append(v == null ? "" : escape(String.valueOf(v)))
                        .append("</").append(f.getName()).append('>');
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append("</").append(name).append('>').toString();
    }

    public static <T> T xmlToModel(String xml, Class<T> type) {
        try {
            // Needs a no-argument constructor, which the response models get implicitly.
            T model = type.newInstance();
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            int depth = 0;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                // Depth 1 is the root; at depth 2 nextText also consumes the child's end tag, so
                // depth drops here, not in the END_TAG branch. A child with nested elements makes
                // nextText throw.
                if (ev == XmlPullParser.START_TAG && ++depth == 2) {
                    Field f = field(type, p.getName());
                    String text = p.nextText();
                    depth--;
                    if (f != null) {
                        f.setAccessible(true);
                        // int fields are parsed after trimming, so " 1 " sets upgradeStatus to 1;
                        // other types take the raw text.
                        f.set(model, f.getType() == int.class ? Integer.parseInt(text.trim()) : text);
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
            return model;
        } catch (Exception e) {
            TRLog.e("XmlTools", "xml parse failed: " + e);
            return null;
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Field f : type.getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase(name)) return f;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
