/*
 * Builds a component tree from a layout XML stream with a pull parser and returns its root.
 * Component tags are pushed on a list used as a stack of open elements. When a component closes,
 * it is popped and added as a child of the new top, so the last component closed is the root.
 * Simple prop tags are parsed and attached to the top component at once, while ButtonProp and
 * RepeatProp are held in locals until their end tag so their nested state tags or CDATA template
 * can fill them first. Each component and prop type reads its own attributes through its parse
 * method.
 */
package com.melbelor.layout.tools;

import android.util.Log;
import android.util.Xml;

import com.melbelor.vitualdom.component.button.ButtonComponent;
import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.repeat.RepeatComponent;
import com.melbelor.vitualdom.component.repeat.RepeatProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class LayoutParser {
    private static final String TAG = "LayoutParser";

    /**
     * Errors are logged, not thrown. After a failure the result is the last component closed
     * before it, possibly a partial subtree, or null if none had closed. An input with no
     * component tags also gives null.
     */
    public static ViewComponent parse(InputStream is) {
        ViewComponent component = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            ButtonProp buttonProp = null;
            RepeatProp repeatProp = null;
            // Holds the open components, innermost last; each component end tag pops exactly one.
            List<ViewComponent> parseQueue = new ArrayList<>();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String nodeName = parser.getName();
                        switch (nodeName) {
                            case "ViewComponent":
                                parseQueue.add(ViewComponent.parse(parser));
                                break;
                            case "TextComponent":
                                parseQueue.add(TextComponent.parse(parser));
                                break;
                            case "ImageComponent":
                                parseQueue.add(ImageComponent.parse(parser));
                                break;
                            case "ButtonComponent":
                                parseQueue.add(ButtonComponent.parse(parser));
                                break;
                            case "RepeatComponent":
                                parseQueue.add(RepeatComponent.parse(parser));
                                break;
                            // A prop that appears outside any component finds an empty stack and
                            // is dropped.
                            case "Prop": {
                                Prop prop = new Prop();
                                prop.parse(parser);
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).setProp(prop);
                                }
                            }
                            break;
                            case "TextProp": {
                                TextProp textProp = new TextProp();
                                textProp.parse(parser);
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).setProp(textProp);
                                }
                            }
                            break;
                            case "ImageProp": {
                                ImageProp imageProp = new ImageProp();
                                imageProp.parse(parser);
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).setProp(imageProp);
                                }
                            }
                            break;
                            // Kept pending rather than attached now, because Normal, NormalSkin,
                            // Press and PressSkin come inside it and must land on this instance
                            // before the end tag attaches it.
                            case "ButtonProp":
                                buttonProp = new ButtonProp();
                                buttonProp.parse(parser);
                                break;
                            case "RepeatProp":
                                repeatProp = new RepeatProp();
                                repeatProp.parse(parser);
                                break;
                            // These state tags only take effect inside a pending ButtonProp and
                            // are ignored elsewhere, as are tag names this switch does not list.
                            case "Normal":
                                if (buttonProp != null) {
                                    buttonProp.normal = new TextProp();
                                    buttonProp.normal.parse(parser);
                                }
                                break;
                            case "NormalSkin":
                                if (buttonProp != null) {
                                    buttonProp.normalSkin = new ImageProp();
                                    buttonProp.normalSkin.parse(parser);
                                }
                                break;
                            case "Press":
                                if (buttonProp != null) {
                                    buttonProp.press = new TextProp();
                                    buttonProp.press.parse(parser);
                                }
                                break;
                            case "PressSkin":
                                if (buttonProp != null) {
                                    buttonProp.pressSkin = new ImageProp();
                                    buttonProp.pressSkin.parse(parser);
                                }
                                break;
                        }
                    }
                    break;
                    // Repeat templates are embedded as CDATA sections
                    case XmlPullParser.CDSECT: {
                        // A pending RepeatProp takes the template directly. Otherwise the stack is
                        // scanned from the innermost component outward, and the first
                        // RepeatComponent already holding a RepeatProp gets it. This lets a
                        // template placed after the RepeatProp has closed still reach its repeat;
                        // if nothing matches, the text is dropped. The template stays unparsed
                        // text here and is parsed once per item by LayoutBinder.
                        if (repeatProp != null) {
                            repeatProp.template = parser.getText();
                        } else {
                            for (int i = parseQueue.size() - 1; i >= 0; i--) {
                                if (parseQueue.get(i) instanceof RepeatComponent) {
                                    if (parseQueue.get(i).prop != null) {
                                        if (parseQueue.get(i).prop instanceof RepeatProp) {
                                            ((RepeatProp) parseQueue.get(i).prop).template = parser.getText();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {
                        String nodeName = parser.getName();
                        switch (nodeName) {
                            case "ViewComponent":
                            case "TextComponent":
                            case "ImageComponent":
                            case "ButtonComponent":
                            case "RepeatComponent":
                                // For a TextComponent nested in a ViewComponent, closing the text
                                // pops it and adds it to the view. Closing the view then empties
                                // the stack and leaves the view in component as the return value.
                                component = parseQueue.remove(parseQueue.size() - 1);
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).addView(component);
                                }
                                break;
                            case "ButtonProp":
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).setProp(buttonProp);
                                }
                                // Clearing the pending prop keeps later state tags from reaching a
                                // prop that is already attached.
                                buttonProp = null;
                                break;
                            case "RepeatProp":
                                if (parseQueue.size() > 0) {
                                    parseQueue.get(parseQueue.size() - 1).setProp(repeatProp);
                                }
                                // With this cleared, a later CDATA section falls through to the
                                // stack search instead of overwriting this prop's field.
                                repeatProp = null;
                                break;
                        }
                    }
                    break;
                }
                // nextToken is used instead of next because next reports CDATA sections as TEXT
                // events, so the CDSECT case would never run.
                eventType = parser.nextToken();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return component;
    }
}
