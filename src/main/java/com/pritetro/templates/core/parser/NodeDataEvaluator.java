package com.pritetro.templates.core.parser;

import com.pritetro.core.common.IValueStore;
import com.pritetro.core.common.Strings;
import com.pritetro.core.common.Todo;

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
			// interpolated values are left as they are
		} else if (Strings.equals(att.Type, "paramref")) {
			// Throws NullPointerException if the paramref value is not a NodeParamRef or the
			// variable map is null.
			NodeParamRef paramRef = att.Value instanceof NodeParamRef ? (NodeParamRef) att.Value : null;

			// Unknown or null variables leave the attribute unchanged and return null.
			if (!variables.containsKey(paramRef.Name)) return null;
			Object variable = variables.get(paramRef.Name);
			if (variable == null) return null;

			// Plain references always write back, regardless of writeBack.
			if (!paramRef.IsDotAccess) {
				result = variable;
				att.Value = result;
				return result;
			}

			// dynamic variable evaluation : exp : uses IValueStore
			if (variable instanceof IValueStore) {
				IValueStore m = variable instanceof IValueStore ? (IValueStore) variable : null;
				// A nested NodeParamRef in Prop is not resolved, so result stays null.
				if (paramRef.Prop instanceof String) {
					result = m.get((String) paramRef.Prop);
				}
			}

			// dynamic variable evaluation : exp2 : uses Map (java)
			else if (variable instanceof HashMap) {
				HashMap m = variable instanceof HashMap ? (HashMap) variable : null;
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

			// dynamic variable evaluation : exp3 : reflection, not implemented yet
			else {
				Todo.implement("template : reflect");
			}

			if (writeBack) att.Value = result;
		}

		return result;
	}
}
