package com.pritetro.templates.core.parser;

import com.pritetro.core.common.IValueStore;
import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Resolves paramref attributes against a variable map, replacing values in place.
 */
public class NodeDataEvaluator implements INodeEvaluator {

	public NodeDataEvaluator(HashMap variables) {
		this.variables = variables;
	}

	private HashMap variables = null;

	/**
	 * A null map is replaced by a fresh one; existing entries are overwritten key by key.
	 */
	public void setVariables(HashMap items, boolean clear) {
		if (variables == null) {
			variables = new HashMap();
		} else {
			if (clear) {
				variables.clear();
			}
		}

		Iterator<Map.Entry<String, Object>> itr = items.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, Object> entry = itr.next();
			variables.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Silently ignored when no variable map exists.
	 */
	public void setVariable(String key, Object value) {
		if (variables == null) return;
		variables.put(key, value);
	}

	public void removeVariable(String key) {
		if (variables == null) return;
		if (!variables.containsKey(key)) return;
		variables.remove(key);
	}

	@Override
	public Object evaluate(List nodes) {
		if (nodes == null || nodes.size() == 0) return null;
		return evaluate((Node) nodes.get(0));
	}

	/**
	 * Results are written back into each attribute, so a second call sees resolved values, not
	 * references.
	 */
	public Object evaluate(Node node) {
		if (node.Atts != null && node.Atts.size() != 0) {
			Iterator<Map.Entry<String, NodeAttribute>> itr = node.Atts.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, NodeAttribute> entry = itr.next();
				evaluateAttribute(node, entry.getValue(), true);
			}
		}

		if (node.AttsList != null && node.AttsList.size() != 0) {
			Iterator<NodeAttribute> itr = node.AttsList.iterator();
			while (itr.hasNext()) {
				NodeAttribute att = itr.next();
				evaluateAttribute(node, att, true);
			}
		}
		
		return null;
	}

	public Object evaluateAttribute(Node node, NodeAttribute att, boolean writeBack) {
		Object result = null;
		if (att.Value == null) return null;

		if (Strings.equals(att.Type, "interpolated")) {
			// text that an earlier write-back joined is kept
			if (!(att.Value instanceof List)) return att.Value;
			// text parts are kept, each ParamRef part is resolved as a @ref of that name
			String text = "";
			for (Object item : (List) att.Value) {
				Token part = (Token) item;
				if (part.Type != TokenType.ParamRef) {
					text += part.Text;
					continue;
				}
				NodeAttribute ref = new NodeAttribute(part.Text, toParamRef(part.Text));
				ref.Type = "paramref";
				Object value = evaluateAttribute(node, ref, false);
				if (value != null) text += value;
			}
			result = text;
			if (writeBack) att.Value = result;
		} else if (Strings.equals(att.Type, "paramref")) {
			// A value that is no longer a NodeParamRef was resolved by an earlier write-back and is
			// kept; a null variable map throws NullPointerException.
			NodeParamRef paramRef = att.Value instanceof NodeParamRef ? (NodeParamRef) att.Value : null;
			if (paramRef == null) return att.Value;

			// Unknown or null variables leave the attribute unchanged and return null.
			if (!variables.containsKey(paramRef.Name)) return null;
			Object variable = variables.get(paramRef.Name);
			if (variable == null) return null;

			if (!paramRef.IsDotAccess) {
				result = variable;
				if (writeBack) att.Value = result;
				return result;
			}

			// dynamic variable evaluation : exp : uses IValueStore
			if (variable instanceof IValueStore) {
				IValueStore m = (IValueStore) variable;
				// A nested NodeParamRef in Prop is not resolved, so result stays null.
				if (paramRef.Prop instanceof String) {
					result = m.get((String) paramRef.Prop);
				}
			}

			// dynamic variable evaluation : exp2 : uses Map (java)
			else if (variable instanceof HashMap) {
				HashMap m = (HashMap) variable;
				if (paramRef.Prop instanceof String) {
					String propName = (String) paramRef.Prop;
					if (m.containsKey(propName)) {
						result = m.get(propName);
					} else {
						// A missing map key yields an empty string rather than null.
						result = "";
					}
				}
			}

			// dynamic variable evaluation : exp3 : reflection, reads the object's public field
			else if (paramRef.Prop instanceof String) {
				try {
					result = variable.getClass().getField((String) paramRef.Prop).get(variable);
				} catch (ReflectiveOperationException ex) {
					// no such public field: result stays null
				}
			}

			if (writeBack) att.Value = result;
		}

		return result;
	}

	/**
	 * Builds the reference that the parser gives for "a", "a.b" or "a.b.c".
	 */
	private static NodeParamRef toParamRef(String name) {
		NodeParamRef ref = new NodeParamRef();
		int dot = name.indexOf('.');
		ref.Name = dot < 0 ? name : name.substring(0, dot);
		ref.Prop = "";
		if (dot >= 0) {
			String prop = name.substring(dot + 1);
			ref.Prop = prop.indexOf('.') < 0 ? prop : toParamRef(prop);
			ref.IsDotAccess = true;
		}
		return ref;
	}
}
