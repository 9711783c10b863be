/*
 * Parses a "set" node of the form name = value and appends it to the node's attributes as a
 * NodeAttribute of type "variable". The value is a literal, a list or a map; onNode chooses by the
 * current token and hands maps to readMap, which reads the tokens field that onNode sets first.
 */
package com.pritetro.templates.templating.features;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.parser.INodeHandler;
import com.pritetro.templates.core.parser.Node;
import com.pritetro.templates.core.parser.NodeAttribute;
import com.pritetro.templates.core.parser.NodeParser;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenType;
import com.pritetro.templates.core.tokenizer.Tokens;
import com.pritetro.templates.templating.EvaluationContext;
import com.pritetro.templates.templating.ITemplateFeature;

import java.util.ArrayList;
import java.util.HashMap;

public class SetVariable implements INodeHandler, ITemplateFeature
{
    /**
     * Set at the start of each onNode call so that readMap reads from the same token stream.
     */
    private Tokens tokens;
    private EvaluationContext context;
    public EvaluationContext getContext()
    {
        return context;
    }
    public void setContext(EvaluationContext context)
    {
        this.context = context;
    }
    public void register()
    {
        getContext().Parser.registerNodeHandler("set", this);
    }
    public void onNode(NodeParser parser, Node n)
    {
        tokens = parser.getTokens();

        String name = tokens.getText(true);
        tokens.expectText("=", true);

        Token t = tokens.current();

        // A token that is not a boolean, number or string literal, and not an opening bracket or
        // brace, leaves the value null.
        Object value = null;
        if (t.Type == TokenType.Boolean
                || t.Type == TokenType.Number
                || t.Type == TokenType.String)
        {
            value = t.Value;
            tokens.advance();
        }
        else if (Strings.equals(t.Text, "["))
        {
            value = new ArrayList<Object>();
            tokens.expectText("[", true);
            while (true)
            {
                // Newlines are skipped before each element, so a list may span several lines.
                tokens.skipNewLines();
                t = tokens.current();
                if (t == null || t.Type == TokenType.End || Strings.equals(t.Text, "]"))
                    break;

                Object obj;
                Token valueToken = tokens.current();
                // An element that starts with "{" becomes a map, and any other element is its
                // token's Value; e.g. [1, {a: 2}] yields a list holding 1 and a map with key a.
                if (Strings.equals(valueToken.Text, "{"))
                {
                    obj = readMap();
                }
                else
                {
                    obj = valueToken.Value;
                    tokens.advance();
                }
                // readMap has already moved past its closing brace
                ((ArrayList) value).add(obj);
                t = tokens.current();
                // A comma after an element is consumed, and the loop ends at "]" or at the end of
                // input.
                if (Strings.equals(t.Text, ","))
                {
                    t = tokens.advance();
                }
            }
            tokens.skipNewLines();
            tokens.expectText("]", true);
        }
        else if (Strings.equals(t.Text, "{"))
        {
            value = readMap();
        }

        NodeAttribute att = new NodeAttribute(name, value);
        att.Type = "variable";
        // The attribute list is created on first use.
        if (n.AttsList == null)
        {
            n.AttsList = new ArrayList<>();
        }
        n.AttsList.add(att);
    }
    /**
     * Reads {key: value, ...} into a HashMap, starting at the current "{" and ending just after
     * "}"; each value is the Value of the single token after the colon, and a repeated key keeps
     * its last value.
     */
    private HashMap readMap()
    {
        HashMap map = new HashMap();
        tokens.expectText("{", true);
        while (true)
        {
            tokens.skipNewLines();
            Token t = tokens.current();
            if (t == null || t.Type == TokenType.End || Strings.equals(t.Text, "}"))
                break;
            String key = tokens.getText(true);
            tokens.expectText(":", true);
            t = tokens.current();
            map.put(key, t.Value);
            t = tokens.advance();
            if (Strings.equals(t.Text, ","))
            {
                t = tokens.advance();
            }
        }
        tokens.skipNewLines();
        tokens.expectText("}", true);
        return map;
    }
}
