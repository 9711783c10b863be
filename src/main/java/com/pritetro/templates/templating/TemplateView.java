/*
 * Wraps a rendered view tree and lets callers find its views by tag name or by generated id to
 * change text, visibility, circle colour and click handlers. registerView fills both lookup maps,
 * which are created on first use. The setters look views up through these maps and do nothing when
 * a name or id is unknown.
 */
package com.pritetro.templates.templating;

import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetro.core.common.Strings;

import java.util.HashMap;

public class TemplateView {
	public View RootView;
	private int nextViewId;
	private HashMap namedViews;
	private HashMap viewsById;
	
	final void registerView(String tag, View view){
		if (this.viewsById == null)
			this.viewsById = new HashMap(); 
		
		if (this.namedViews == null)
			this.namedViews = new HashMap();
		
		// Ids are sequential per TemplateView, starting at 0; a repeated tag replaces the earlier
		// entry, so that name then finds the last view registered.
		int id = this.nextViewId++;
		view.setId(id);
		
		if (Strings.isNullOrEmpty(tag) == false)
			this.namedViews.put(tag, view);
		
		this.viewsById.put(id, view);
	}
	
	public View getViewByName(String name){
		
		if (this.namedViews == null || this.namedViews.containsKey(name) == false)
			return null;
		
		View view = (View)this.namedViews.get(name);
		return view;
	}
	
	public View getViewById(int id){
		if (this.viewsById == null || this.viewsById.containsKey(id) == false)
			return null;
		
		View view = (View)this.viewsById.get(id);
		return view;
	}
	
	public int getViewId(String name){
		View view = this.getViewByName(name);
		
		if (view == null){
			// Zero is returned when no view has this name.
			return 0;
		}
		else
			return view.getId();
	}
	
	public void show(String name, boolean visible){
		View view = this.getViewByName(name);
		
		if (view == null){
			return;
		}

		// INVISIBLE keeps the view's layout space, unlike GONE.
		view.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setText(String name, String value, String formattedValue){
		View childView = this.getViewByName(name);
		
		if (childView == null || childView instanceof TextView == false){
			return;
		}
		
		// set value
		TextView text = (TextView)childView;
		
		// set as value
		text.setText(value);
		
		// An empty formattedValue leaves the previous tag in place; a tag set here also makes the
		// view a target of setOnClickListenerForAnyTag if that runs afterwards.
		if (!Strings.isNullOrEmpty(formattedValue))
			text.setTag(formattedValue);
	}
	
	public void setCircle(String name, int colorInt){
		View view = this.getViewByName(name);
		
		if (view == null){
			return;
		}		
		
		// The named view must be an ImageView, otherwise this cast throws ClassCastException.
		ImageView circle = (ImageView)view;		
		
	    ShapeDrawable oval = new ShapeDrawable(new OvalShape());
	    oval.getPaint().setColor(colorInt);
	    oval.getPaint().setStyle(Style.FILL);
	    oval.getPaint().setAntiAlias(true);
	    
	    circle.setBackgroundDrawable(oval);
	}
	
	public void setOnClickListenerForAnyTag(OnClickListener onClickListener){
		// Only descendants are checked, not the root itself, and a root that is not a ViewGroup
		// gets no listeners.
		if (this.RootView instanceof ViewGroup)
			this.setClickListenerRecursive((ViewGroup)RootView, onClickListener);
	}	
	
	public void setOnClickListener(int id, OnClickListener onClickListener) {
		View view = this.getViewById(id);
		
		if (view == null){
			return;
		}

		// set handler for the node
		view.setOnClickListener(onClickListener);
	}

	public void setOnClickListener(String name, OnClickListener onClickListener) {
		View view = this.getViewByName(name);
		
		if (view == null){
			return;
		}

		// set handler for the node
		view.setOnClickListener(onClickListener);
	}
	
	
	private void setClickListenerRecursive(ViewGroup view, OnClickListener clickListener){
		if (view == null || view.getChildCount() == 0)		
			return;
		
		for (int i = 0; i < view.getChildCount(); i++){
			View childView = view.getChildAt(i);
			
			if (childView == null)
				continue;
			
			// Any non-null tag qualifies; ViewGroups are both given the listener and descended
			// into.
			if (childView.getTag() != null)
				childView.setOnClickListener(clickListener);
					
			if (childView instanceof ViewGroup)
				this.setClickListenerRecursive((ViewGroup)childView, clickListener);	
		}			
	}
}
