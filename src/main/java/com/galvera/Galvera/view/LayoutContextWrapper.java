/*
 * Base for screen helpers that wrap a Context, inflate layouts through that wrapper, and show or
 * hide a content view that the subclass provides.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

public abstract class LayoutContextWrapper extends ContextWrapper {
   public Context context;
   protected LayoutInflater inflater;

   public LayoutContextWrapper(Context context) {
      super(context);
      this.context = context;
   }

   public abstract View getContentView();

   public final View inflate(int layoutId) {
      if(this.inflater == null) {
         // The inflater is created once, lazily, and cloned into this wrapper, so inflated views
         // get this object as their context.
         this.inflater = LayoutInflater.from(this.context).cloneInContext(this);
      }

      // The layout is inflated with no parent, so the root element's layout params are not applied
      // until the view is added to a parent.
      return this.inflater.inflate(layoutId, null);
   }

   public void hide() {
      View contentView = this.getContentView();
      // Subclasses may return null before their view exists; hide and show then do nothing.
      if(contentView != null) {
         contentView.setVisibility(View.GONE);
      }

   }

   public void show() {
      View contentView = this.getContentView();
      if(contentView != null) {
         contentView.setVisibility(View.VISIBLE);
      }

   }
}
