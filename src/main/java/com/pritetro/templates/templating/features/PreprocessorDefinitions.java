/*
 * Handles the "define" token: the rest of that line is split on commas, and each trimmed name
 * becomes a key in the context's shared PreprocessorDefinitions map, mapped to true, where the
 * ifdef feature looks for it.
 */
package com.pritetro.templates.templating.features;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.ITokenHandler;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenParser;
import com.pritetro.templates.templating.EvaluationContext;
import com.pritetro.templates.templating.ITemplateFeature;

public class PreprocessorDefinitions implements ITokenHandler, ITemplateFeature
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
    /**
     * Needs setContext first, because the parser is reached through the context.
     */
    public void register()
    {
        getContext().Parser.registerTokenHandler("define", this);
    }
    public boolean onToken(TokenParser parser, Token token)
    {
        String text = parser.readToNewLine();
        if (Strings.isNullOrEmpty(text))
            return false;

        // Example: the text " DEBUG, TRACE" gives the keys DEBUG and TRACE; defining a name again
        // only overwrites its entry.
        String [] parts = Strings.trim(text).split(",");
        if (parts.length > 0)
        {
            for (String part : parts)
            {
                String name = Strings.trim(part);
                getContext().PreprocessorDefinitions.put(name, true);
            }
            return false;
        }
        return false;
    }
}
