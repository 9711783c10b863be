/*
 * Builds Android views from parsed template node trees. evaluate walks the root nodes in order:
 * "setup" nodes store their "set" attributes as variables in context memory, and a "template" node
 * selects its theme group and renders its first child. evaluateNode merges theme CSS attributes
 * into each node and checks its "load" condition. It then dispatches to the visitor entry for the
 * node name and registers the resulting view by id in a fresh TemplateView. The build methods
 * recurse through evaluateNode for children. They read the context, styles, widths, font and theme
 * that the init and register calls store beforehand.
 */
package com.pritetro.templates.templating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetro.core.common.Convert;
import com.pritetro.core.common.DateTime;
import com.pritetro.core.common.Strings;
import com.pritetro.core.common.TimeSpan;
import com.pritetro.core.common.TimeSpanFormatter;
import com.pritetro.core.common.Todo;
import com.pritetro.core.utils.colors.ColorHex;
import com.pritetro.core.utils.colors.ColorLookup;
import com.pritetro.templates.core.parser.INodeEvaluator;
import com.pritetro.templates.core.parser.Node;
import com.pritetro.templates.core.parser.NodeAttribute;
import com.pritetro.templates.core.parser.NodeParamRef;
import com.pritetro.templates.css.CssAttribute;
import com.pritetro.templates.css.CssRule;
import com.pritetro.templates.css.CssTheme;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeEvaluatorWin8UI extends EvaluatorBase implements INodeEvaluator, ITemplateEvaluator
{
	// region Members
	private EvaluatorVisitor visitor;
	/**
	 * Replaced on every evaluate call; evaluateNode registers each built view into it by id.
	 */
	private TemplateView templateView;
	/**
	 * Set by initContext; supplies the resource classes that resource lookups read by reflection.
	 */
	private TemplateContext templateContext;
	/**
	 * Context passed to every view constructor, so initContext must run before evaluate.
	 */
	private Context appContext;	
	/**
	 * Keys are tag names registered with the Header type; values are always true, so the map acts
	 * as a set.
	 */
	private HashMap textTags;
	/**
	 * Keys are tag names registered with the Text type, used the same way as textTags.
	 */
	private HashMap lineTextTags;
	/**
	 * Tag name to text appearance style id; when a tag has an entry, buildTextView ignores its
	 * font-size attribute.
	 */
	private HashMap registeredStyles;
	/**
	 * Tag style (as given by Node.toTagStyle) to a width in dp, which is converted to pixels for
	 * images and circles.
	 */
	private HashMap registeredWidths;
	
	/**
	 * When null, no CSS attributes are merged and no theme group is selected.
	 */
	private CssTheme theme;
	/**
	 * Single typeface shared by all text views.
	 */
	private Typeface typeface;	
	private ColorLookup colorLookup;
	/**
	 * When true, buildOvalView returns the circle inside an aligned LinearLayout; the constructor
	 * sets it to false.
	 */
	private boolean wrapInLayout;
	
	/**
	 * Screen metrics used to convert registered dp widths to pixels; must be set before images or
	 * circles with registered widths are built.
	 */
	public DisplayMetrics DisplayMetrics;
	// endregion

	// region Ctor()
	public NodeEvaluatorWin8UI()
	{
		_parser.getSettings().EnableDashesInIds = true;		
		this.textTags = new HashMap();
		this.lineTextTags = new HashMap();
		this.registeredStyles = new HashMap();
		this.registeredWidths = new HashMap();
		this.wrapInLayout = false;
	}
	// endregion
	
	// region init()
	public void init(CssTheme theme){ this.theme = theme; }
	@Override
	public void initContext(TemplateContext templateContext) {
		this.templateContext = templateContext;
		this.appContext = templateContext.AppContext;
		this.colorLookup = templateContext.Colors;		
	}	
	/**
	 * The name is ignored; each call replaces the one stored typeface, so the last font added
	 * wins.
	 */
	@Override
	public void addFont(String name, Typeface typeface) {
		this.typeface = typeface;
	}	
	@Override
	public void registerTag(String elem, String defaultAtt, int typeId) {
		// The Header type registers a text tag and the Text type a line-text tag. Any other type
		// only records the default attribute.
		if (typeId == TemplateTagType.Header)
			this.textTags.put(elem, true);
		else if (typeId == TemplateTagType.Text)
			this.lineTextTags.put(elem, true);
		
		if (!Strings.isNullOrEmpty(defaultAtt))
			this._parser.registerDefaultAtt(elem, defaultAtt);
	}
	/**
	 * Lists text tags first, then line-text tags. A name registered under both types appears
	 * twice.
	 */
	public String[] getRegisteredTextTags() {
		List<String> tags = new ArrayList<String>();
		
		// The maps are raw HashMaps, so keys come out in hash order, not in registration order.
		for (String key : (Set<String>) this.textTags.keySet()) {
			tags.add(key);
		}
		for (String key : (Set<String>) this.lineTextTags.keySet()) {
			tags.add(key);
		}
		
		String[] tagsList = new String[tags.size()];
		for (int i = 0; i < tags.size(); i++)
			tagsList[i] = tags.get(i);
		
		return tagsList;
	}
	/**
	 * Registering the same tag again replaces its earlier style id.
	 */
	@Override
	public void registerStyle(String style, int id) {
		this.registeredStyles.put(style, id);
	}
	@Override
	public void registerWidthDp(String style, int w) {
		this.registeredWidths.put(style, w);
	}
	/**
	 * Throws ClassCastException when given anything other than a CssTheme.
	 */
	@Override
	public void init(Object theme) {
		this.theme = (CssTheme)theme;
	}
	// endregion

	// region evaluate()
	@Override
	public Object evaluate(List roots)
	{
		Object view = null;

		// A fresh tracker per call keeps dimension tracking from leaking between templates.
		this._tracker = new TemplateElementTracker();

		if (this.visitor == null)
		{
			this.visitor = new EvaluatorVisitor();
			this.visitor.initialize(this);
		}
				
		this.templateView = new TemplateView();		
				
		// Roots are handled in order; if several template nodes appear, the view of the last one
		// becomes the root.
		for (Node item : (List<Node>) roots)
		{
			if (Strings.equals(item.Name, "template"))
			{
				String group = item.Style;
				if (this.theme != null)
					theme.setCurrentGroup(group);
				
				// Only the first child of a template node is evaluated; any further children are
				// ignored.
				view = this.evaluateNode((Node) item.Children.get(0));				
			}
			else if (Strings.equals(item.Name, "setup"))
			{				
				// Memory is created once and kept, so variables from earlier setup nodes and
				// earlier calls stay visible.
				if (this._context.Memory == null)
					this._context.Memory = new HashMap();
				for (Node child : (List<Node>) item.Children){
					if (Strings.equals(child.Name, "set")){
						// Each attribute of a set node becomes one variable; a repeated name keeps
						// the later value.
						for (NodeAttribute att : (List<NodeAttribute>) child.AttsList)
							this._context.Memory.put(att.Name, att.Value);
					}
				}
				// Without an expression evaluator the variables live only in context memory.
				if (this._evaluator != null)
					this._evaluator.setVariables(this._context.Memory, false);
			}
			else
				throw sneakyThrow(new Exception("file(s) must have a 'template' or 'setup' node"));
		}
		
		// With no template root, RootView stays unset and the returned TemplateView has no root.
		if (view != null){
			this.templateView.RootView = (View)view;
		}
		return this.templateView;
	}

	private Object evaluateNode(Node node)
	{
		Object view = null;
		try
		{
			CssRule cssRule = null;
			
			if (this.theme != null)
				cssRule = this.theme.CurrentGroup.collectRuleAttributes(node);
			
			if (cssRule != null)
			{
				for (Map.Entry cssAtt : (Set<Map.Entry>) cssRule.Atts.entrySet()) {
				    if(!node.Atts.containsKey(cssAtt.getKey()))
				    	node.Atts.put((String)cssAtt.getKey(), new NodeAttribute((String)cssAtt.getKey(), ((CssAttribute)cssAtt.getValue()).Value));
				}
			}
			
			// A false "load" value skips the node and its whole subtree, and the method returns
			// null.
			if (this.canLoad(node))
			{
				// The id comes from the parsed Id, then from an "id" attribute resolved as text
				// (which may be an expression), else the empty string.
				String id = !Strings.isNullOrEmpty(node.Id) ? node.Id : (node.Atts != null && node.hasAtt("id")) ? this.resolveAttText(node, "id") : "";
				
				if (!this.visitor.Lookups.containsKey(node.Name))
					throw this.buildException(node, "unexpected token found : " + node.Name);
								
				view = ((EvaluatorVisitor.Visitor) this.visitor.Lookups.get(node.Name)).Visit(node);							
				
				if (view != null){									
					// Lists returned by repeat nodes are not registered; only single views are.
					if (view instanceof View)
					{
						this.templateView.registerView(id, (View)view);
					}
					if (node.hasAtt("tag")){
						String tag = this.resolveAttText(node, "tag");
						if (!Strings.isNullOrEmpty(tag))
							((View)view).setTag(tag);
					}
				}
			}
		}
		catch(EvaluatorException ex)
		{
			// Replaces the failing node with a TextView showing line, position and message, so its
			// parent still gets a view and siblings keep rendering.
			TextView txt = new TextView(this.appContext);
			txt.setText("Error loading template, line : " + ex.Line + ", pos : " + ex.CharPos + ". " + ex.getMessage());
			return txt;
		}

		return view;
	}
	// endregion

	// region Visitor buildX()	
	
	final Object evaluateRepeat(Node item)
	{
		// Range form with inclusive bounds. Child results that are not a View, such as lists from
		// nested repeats, are dropped.
		if (item.hasAtt("start"))
		{
			int start = item.getAttAsNumber("start");
			int end = item.getAttAsNumber("end");
			List<View> views = new ArrayList<View>();
			// Both bounds are inclusive: start = 0, end = 2 renders the children 3 times.
			for(int i=start; i<=end; i++)
			{
				if (item.Children != null && item.Children.size() > 0)	
					for (Node child : (List<Node>) item.Children){
						View v = this.evaluateNode(child) instanceof View ? (View)this.evaluateNode(child) : null;
						if (v != null)
							views.add(v);
					}
			}
			return views;
		}
		else
		if (item.AttsList != null && item.AttsList.size() >= 3)
		{			
			// Collection form: attribute 0 is the loop variable name and attribute 2 the source;
			// attribute 1 is not read.
			String varName = ((NodeAttribute)item.AttsList.get(0)).Value.toString();
			NodeAttribute src = ((NodeAttribute)item.AttsList.get(2));
			
			Object source = null;
			
			// A plain source is looked up by name in context memory; any other type is evaluated
			// as an expression.
			if (Strings.equals(src.Type, "normal")){
				String srcAttText = src.Value.toString();
				source =  !this._context.Memory.containsKey(srcAttText) ? null : this._context.Memory.get(srcAttText);
			}
			else
				source = this._evaluator.evaluateAttribute(item, src, false);	
			
			// A null or empty-string source renders nothing, and a parent layout ignores the null
			// result.
			if (source == null || Strings.isNullOrEmptyString(source))
				return null;
			
			List<View> views = new ArrayList<View>();
			
			Iterator<Object> it = null;
			int count = 0;
			int limit = -1;
			
			if (source instanceof List)
				it = ((List)source).iterator();
			else
				throw sneakyThrow(this.buildException(item, "each loop source must be a list : " + src.Value));
			
			// limit repeat defined?
			if (item.hasAtt("limit"))
				limit = item.getAttAsNumber("limit");
										
			// Each item is bound as the loop variable in both memory and the evaluator, then
			// removed after its children render. An outer variable with the same name is removed
			// as well.
			while(it.hasNext())
			{
				count++;
				Object current = it.next();								
				this._context.Memory.put(varName, current);
				this._evaluator.setVariable(varName, current);
				
				if (item.Children != null && item.Children.size() > 0)	
					for (Node child : (List<Node>) item.Children)
						addChildViews(views, this.evaluateNode(child));
					
				this._context.Memory.remove(varName);
				this._evaluator.removeVariable(varName);
				
				// The limit is checked after each item: limit=2 over 5 items renders 2, limit=0
				// still renders 1, and a negative or absent limit renders all.
				if (limit >= 0 && count >= limit)
					break;
			}
			return views;
		}
		else
			throw sneakyThrow(this.buildException(item, "each loop with collections must be in format each( <var_name> in <source> )"));
	}
	
	final Object buildTextView(Node item)
	{		
		TextView textView = new TextView(this.appContext);
		// A registered style sets the appearance and the shared typeface; font-size is then not
		// read.
		if (this.registeredStyles.containsKey(item.Name)){
			int styleID = (int)this.registeredStyles.get(item.Name);
			textView.setTextAppearance(this.appContext, styleID);			
			textView.setTypeface(this.typeface, Typeface.NORMAL);
		}
		else
		{					
			NodeAttribute fontSizeAtt = item.getAtt("font-size");
			if (fontSizeAtt != null)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Convert.toInt16((String)fontSizeAtt.Value));
			else
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
				textView.setTextColor(Color.BLACK);
				textView.setTypeface(this.typeface, Typeface.NORMAL);				
			}
		}
		textView.setText("");						
		
		NodeAttribute textAtt = null;
		String text = "";		
		if (item.hasAtt("text"))
		{
			textAtt = (NodeAttribute)item.Atts.get("text");
			text = this.resolveAttValue(item, textAtt);
			textView.setText(text);
		}
				
		// Prefix and suffix are applied only to non-empty text: text "5", prefix "$", suffix "
		// USD" gives "$5 USD".
		if (item.hasAtt("prefix") && !Strings.isNullOrEmpty(text))
		{
			NodeAttribute prefixAtt = (NodeAttribute)item.Atts.get("prefix");
			text = this.resolveAttValue(item, prefixAtt) + text;
			textView.setText(text);
		}
		
		if (item.hasAtt("suffix") && !Strings.isNullOrEmpty(text))
		{
			NodeAttribute suffixAtt = (NodeAttribute)item.Atts.get("suffix");
			text = text + this.resolveAttValue(item, suffixAtt);
			textView.setText(text);
		}
		
		if (item.hasAtt("maxchars"))
		{
			// Truncation runs after prefix and suffix, so they count toward the limit: "$5 USD"
			// with maxchars 3 becomes "$5 ". Zero or negative values leave the text whole.
			int maxchars = Convert.toInt32FromDouble(this.resolveAttValue(item, (NodeAttribute)item.Atts.get("maxchars")));
			if (maxchars > 0)
			{
				if (maxchars < text.length()){
					text = text.substring(0,maxchars);
					textView.setText(text);
				}				
			}
		}		
		
		// emptyvalue only changes what is displayed; prefix and suffix are not added to it.
		if (Strings.isNullOrEmpty(text) && item.hasAtt("emptyvalue"))											
			textView.setText(this.resolveAttValue(item, item.getAtt("emptyvalue")));
		
		NodeAttribute fontWeightAtt = item.getAtt("font-weight");
		// Passing a null family replaces the custom typeface with the default one; "semi-bold"
		// renders the same as normal.
		if (fontWeightAtt != null){
			String fontWeight = (String)fontWeightAtt.Value;
			if (Strings.equals(fontWeight, "bold"))
				textView.setTypeface(null, Typeface.BOLD);
			else if (Strings.equals(fontWeight, "semi-bold"))
				textView.setTypeface(null, Typeface.NORMAL);
			else if (Strings.equals(fontWeight, "normal"))
				textView.setTypeface(null, Typeface.NORMAL);
		}
															
		// An explicit color overrides whatever the style or fallback set.
		ColorHex color = this.resolveColor(item, "color");
		if (color != null)
			textView.setTextColor(color.getHexValue());
							
		Todo.implement("alignments");
		// TODO: apply alignments
		this.applyLayoutDimensions(textView, item, false, false);
		textView.setGravity(EvaluatorHelper.getAlignment(item, "alignh"));
		
		return textView;
	}
			
	final Object buildLinearLayout(Node item)
	{		
		LinearLayout lay = new LinearLayout(this.appContext);
		lay.setOrientation(LinearLayout.VERTICAL);
		// The layout stays on the base stack while its children are evaluated and is popped after
		// the loop.
		super._stack.push(lay);		
		
		boolean across = false;
		NodeAttribute modeAtt = item.getAtt("mode");
		if (modeAtt != null && Strings.equals((String)modeAtt.Value, "across"))
		{
			across = true;
			lay.setOrientation(LinearLayout.HORIZONTAL);
		}

		applyLayoutDimensions(lay, item, true, across);

		
		ColorHex color = this.resolveColor(item, "background-color");		
		if (color != null)
			lay.setBackgroundColor(color.getHexValue());	
		
		
		// Horizontal layouts align by alignh, vertical ones by alignv.
		lay.setGravity(across ? EvaluatorHelper.getAlignment(item, "alignh") : EvaluatorHelper.getAlignmentV(item, "alignv"));
				
		if (item.Children != null)
		{		
			String listStyle = item.getAttOrDefault("style", "none");
			boolean dash = Strings.equals(listStyle, "dashed");
			boolean numbered = Strings.equals(listStyle, "numbered");
			int count = 0;
			for (Node child : (List<Node>) item.Children)
			{
				// The counter advances for every child, including skipped ones and repeats, so
				// numbering can jump: if child 2 does not load, child 3 is labelled "3. ".
				count++;
				Object addView = this.evaluateNode(child);
				if (addView instanceof List)
				{
					// Views from a repeat are added as they are, without dash or number prefixes.
					List views = (List)addView;
					if (views.size() > 0)						
						for (Object view : views)
							lay.addView((View)view);						
				}
				else
				if (addView instanceof View)
				{
					if (addView instanceof TextView)
					{
						TextView txt = (TextView)addView;
						if (dash)
						{
							txt.setText("- " + txt.getText());
						}
						else if (numbered)
						{
							txt.setText(String.valueOf(count) + ". " + txt.getText());
						}
					}
					lay.addView((View)addView);
				}
			}
		}

		super._stack.pop();

		_tracker.pop();
		
		return lay;
	}
	
	final Object buildImageView(Node item)
	{
		try
		{
			ImageView img = new ImageView(this.appContext);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			String imgName;
			int resID;
			
			// Only paramref sources are accepted; anything else throws below.
			NodeAttribute att = (NodeAttribute)item.Atts.get("src");
			if (Strings.equals(att.Type, "paramref"))
			{
				// An R.images.x reference maps straight to a resource id. Otherwise the expression
				// result names the image field, and if that is null the reference's own name is
				// used.
				if (this.isResourceRef(att))
					resID = (int)this.resolveImageResource((NodeParamRef)att.Value, null);
				else
				{
					imgName = (String)this._evaluator.evaluateAttribute(item, att, false);				
					if (imgName != null)
						resID = (int)this.resolveImageResource(null, imgName);
					else
					{
						String s = null;
						NodeParamRef imgNode;
						if (Strings.equals(att.Type, "paramref"))
						{						
							imgNode = att.Value instanceof NodeParamRef ? (NodeParamRef)att.Value : null;
							if (imgNode != null)
								s = imgNode.Name;
						}						
						resID = (int)this.resolveImageResource(null, s);
					}
				}
			}
			else
				throw sneakyThrow(new Exception("Slate templates currently only supports @ic_icon format for image paths"));
						
			img.setImageResource(resID);
			
			String tagName = item.toTagStyle();

			// A registered width is converted from dp to pixels, e.g. 24dp at density 2 gives
			// 48px, and stored as the width attribute.
			if (this.registeredWidths.containsKey(tagName)){			
				float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)this.registeredWidths.get(tagName), DisplayMetrics);
				item.Atts.put("width", new NodeAttribute("width", w));			
			}		
			
			// Forces a square: width copies into height, or else height into width. This rewrites
			// item.Atts.
			if (item.hasAtt("width"))
				item.Atts.put("height", item.Atts.get("width"));
			else
			if (item.hasAtt("height"))
				item.Atts.put("width", item.Atts.get("height"));
			
			applyLayoutDimensions(img, item, false, false);	

			return img;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	final Object buildOvalView(Node item)
	{
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		// Red is the fill unless background-color resolves.
		oval.getPaint().setColor(Color.RED);
		oval.getPaint().setStyle(Paint.Style.FILL);
		oval.getPaint().setAntiAlias(true);				
		ImageView circle = new ImageView(this.appContext);
		
		ColorHex bgColor = this.resolveColor(item, "background-color");
		
		if (bgColor != null)
			oval.getPaint().setColor(bgColor.getHexValue());
		
		String tagName = item.toTagStyle();

		if (this.registeredWidths.containsKey(tagName)){			
			float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)this.registeredWidths.get(tagName), DisplayMetrics);
			item.Atts.put("width", new NodeAttribute("width", w));			
		}		
		
		if (item.hasAtt("width"))
			item.Atts.put("height", item.Atts.get("width"));
		else
		if (item.hasAtt("height"))
			item.Atts.put("width", item.Atts.get("height"));		
		
		applyLayoutDimensions(circle, item, false, false);
				
		circle.setBackgroundDrawable(oval);
		
		// The wrapper gets the node's dimensions as a horizontal layout. Its gravity is centered
		// unless alignh, then alignv, is given.
		if (this.wrapInLayout)
		{
			LinearLayout lay = new LinearLayout(this.appContext);
			lay.addView(circle);
			applyLayoutDimensions(lay, item, true, true); // pass true, regards as Layout node
			int alignMode = Gravity.CENTER;
			if (item.hasAtt("alignh"))
				alignMode = EvaluatorHelper.getAlignment(item, "alignh");
			else
			if (item.hasAtt("alignv"))
				alignMode = EvaluatorHelper.getAlignmentV(item, "alignv");			
			lay.setGravity(alignMode);			
			return lay;
		}
		else
			return circle;
	}
	// endregion
	
	// region internal helpers
	
	public boolean canLoad(Node item)
	{
		// Nodes without a "load" attribute always load.
		if (!item.hasAtt("load"))
			return true;
		else
		{
			NodeAttribute loadAtt = item.getAtt("load");			
			boolean value = false;
			
			try{
				if (Strings.equals(loadAtt.Type, "paramref"))
					value = Convert.toBooleanFromObj(this._evaluator.evaluateAttribute(item, loadAtt, false));				
				else
					value = Convert.toBooleanFromObj(loadAtt.Value);
			}
			catch(Exception ex)
			{
				// Any failure while evaluating or converting the value becomes a template error
				// for this node.
				throw sneakyThrow(this.buildException(item, "Error converting value to true/false for attribute 'load'"));
			}
						
			return value;
		}
	}
	
	private String resolveAttText(Node item, String att)
	{
		NodeAttribute attNode = item.getAtt(att);
		if (attNode == null)
			return "";
			
		return this.resolveAttValue(item, attNode);
	}
	
	private String resolveAttValue(Node item, NodeAttribute att)
	{
		String text = "";
		
		// Expressions and interpolations are evaluated; resource references go to resolveResource
		// instead.
		if (Strings.equals(att.Type, "paramref") || Strings.equals(att.Type, "interpolated"))
		{
			Object value = null;
			
			if (this.isResourceRef(att))
				value = this.resolveResource((NodeParamRef)att.Value);
			else
				value = this._evaluator.evaluateAttribute(item, att, false);
						
			if (value != null){				
				text = value.toString();
				// TimeSpan is formatted using the 24-hour setting and DateTime as a short date;
				// other values use toString.
				if (value instanceof TimeSpan)
					text = TimeSpanFormatter.toString((TimeSpan)value, this._settings.Use24HourClock);
				else
				if (value instanceof DateTime)
					text = ((DateTime)value).toShortDateString();
			}
		}
		else
		if (att.Value instanceof String)
			text = (String)att.Value;
		else
		if (att.Value instanceof Double)
			text = att.Value.toString();
		
		if (text == null)
			text = "";
		
		return text;
	}
		
	private static boolean isResourceRef(NodeAttribute att)
	{
		// True only for a dotted paramref whose root is "r" in any case, as in R.strings.title.
		if (!Strings.equals(att.Type, "paramref"))
			return false;
		NodeParamRef rootRef = att.Value instanceof NodeParamRef ? (NodeParamRef)att.Value : null;
		if (rootRef == null)
			return false;
		if (!Strings.equalsIgnoreCase(rootRef.Name, "r"))
			return false;
		if (!rootRef.IsDotAccess)
			return false;
		return true;
	}
	
	private Object resolveResource(NodeParamRef resName)
	{
		// The root's Prop is the category segment (strings or images) and its Prop is the item
		// name.
		NodeParamRef rootRef = (NodeParamRef)resName.Prop;
		Object resource = "";
		String resType = "";
		try
		{
			if (Strings.equalsIgnoreCase(rootRef.Name, "strings"))
			{
				String resText = (String)rootRef.Prop;
				// Reads the public static int field of that name from the strings resource class,
				// then loads the string for that id.
				Field t = this.templateContext.ResourceStrings.getField(resText);
				int val = t.getInt(null);			
				resource = this.appContext.getString(val);
				resType = "string";
			}
			else
			if (Strings.equalsIgnoreCase(rootRef.Name, "images"))
				resource = this.resolveImageResource(resName, null);
		}
		catch(Exception ex)
		{
			throw sneakyThrow(new Exception("Error loading " + resType + " resource : " + resName.fullName()));
		}
		return resource;		
	}

	private Object resolveImageResource(NodeParamRef resName, String imgName) throws IllegalAccessException, NoSuchFieldException
	{
		// A reference's third segment overrides any passed name.
		if (resName != null)		
			imgName = (String)((NodeParamRef)resName.Prop).Prop;		
		Field t = this.templateContext.ResourceImages.getField(imgName);
		return t.getInt(null);
	}	

	private void applyLayoutDimensions(View view, Node item, boolean isLayout, boolean across)
	{
		// When offsets are in use, this method sets no dimensions.
		if (!this._settings.UseOffsets) {
			EvaluatorHelper.setDimensions(this._settings.RootContainerWidthInPixels, item, view, _tracker, isLayout, across);
		}		
	}
	
	private ColorHex resolveColor(Node item, String attName)
	{
		ColorHex color = null;		
		
		String colorStr = "";
		NodeAttribute att = item.getAtt(attName);
		if (att != null && att.Value != null)
		{
			// Non-string values, such as expressions, are resolved to text first.
			colorStr = att.Value instanceof String ? (String)att.Value : this.resolveAttValue(item, att);
			// An empty or unresolved value sets no colour.
			if (Strings.isNullOrEmpty(colorStr))
				return null;
			// Accepts "#RRGGBB"-style text, a "hex:" prefix ("hex:FF0000" becomes "#FF0000") or a
			// named color. Any other text must parse as a decimal int such as "-16777216", or
			// Integer.valueOf throws.
			if (colorStr.charAt(0) == '#')
				color = this.colorLookup.getColorByHex(colorStr, true);
			else
			if (colorStr.startsWith("hex:"))
			{
				colorStr = "#" + colorStr.substring(4);
				color = this.colorLookup.getColorByHex(colorStr, true);
			}
			else
			if (this.colorLookup.containsColorByName(colorStr))			
				color = this.colorLookup.getColorByName(colorStr);
			else
				color = new ColorHex("", "", Integer.valueOf(colorStr));				
		}	
		return color;
	}
	
	private static void addChildViews(List views, Object addView)
	{		
		// Null results are ignored and lists are flattened one level; every item must be a View or
		// the cast fails.
		if (addView == null)
			return;
		else
		{
			if (addView instanceof List)
			{
				List lstAdd = (List)addView;
				if (lstAdd.size() > 0)
					for (Object item : lstAdd)
						views.add((View)item);
			}
			else						
				views.add((View)addView);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }
	// endregion
}
