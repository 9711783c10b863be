/*
 * Implements conditional sections: an "ifdef" token reads a name from the rest of its line, and if
 * that name is not a key in the context's PreprocessorDefinitions map, the parser skips ahead to
 * the word "endif"; otherwise parsing goes on into the section.
 */
package com.pritetro.templates.templating.features;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.ITokenHandler;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenParser;
import com.pritetro.templates.templating.EvaluationContext;
import com.pritetro.templates.templating.ITemplateFeature;

public class PreprocessorIfDef implements ITokenHandler, ITemplateFeature
{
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
        getContext().Parser.registerTokenHandler("ifdef", this);
        getContext().Parser.registerTokenHandler("endif", this);
    }
    public boolean onToken(TokenParser parser, Token token)
    {
        // An "endif" that is reached without skipping needs no work here.
        if (Strings.equals(token.Text, "endif"))
            return false;

        String text = parser.readToNewLine();
        if (Strings.isNullOrEmpty(text))
            return false;

        String name = Strings.trim(text);
        // Only whether the key is present counts, not its value; e.g. after "define DEBUG", "ifdef
        // DEBUG" keeps its section.
        if (!getContext().PreprocessorDefinitions.containsKey(name))
        {
            parser.skipToWord("endif");
        }
        return false;
    }
}
