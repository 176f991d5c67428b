/*
 * Shows a title-less dialog with one full-width button per entry of an ActionList and reports the
 * user's choice through an ActionListener. The list constructor sets the title and adds buttons in
 * item order. A button click reports its index, or hands back the whole ActionList for a
 * cancel-flagged button, and then dismisses the dialog. Cancelling the dialog itself reports the
 * ActionList the same way, so the listener can't tell a cancel from the cancel button.
 */
package com.galvera.Galvera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.model.ActionList;

public final class ActionListDialog extends Dialog {
   /**
    * Stays null when only the one-argument constructor is used, so onItemSelected then receives
    * null.
    */
   ActionList actionList = null;
   /**
    * Assigned by callers after construction; while it is null, clicks and cancels only dismiss the
    * dialog without reporting anything.
    */
   public ActionListener listener = null;
   private LinearLayout buttonContainer = null;
   private TextView titleView = null;

   public ActionListDialog(Context context) {
      super(context);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.galvera_action_list);
      this.buttonContainer = this.findViewById(R.id.actionlistButtonContainer);
      // Clears any children from the layout, so that button positions start at zero and match item
      // indexes.
      this.buttonContainer.removeAllViews();
      this.titleView = this.findViewById(R.id.actionListTitle);
      this.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public final void onCancel(DialogInterface dialog) {
            if(ActionListDialog.this.listener != null) {
               ActionListDialog.this.listener.onItemSelected(ActionListDialog.this.actionList);
            }

         }
      });
   }

   public ActionListDialog(Context context, ActionList actionList) {
      this(context);
      this.actionList = actionList;
      this.setTitleText(actionList.title);

      // Each item is added at its own index; with an empty items list the dialog shows only the
      // title.
      for(int i = 0; i < actionList.items.size(); ++i) {
         this.addButton(i, actionList.items.get(i), i == actionList.selectedIndex, i == actionList.cancelIndex);
      }

   }

   /**
    * When both flags are set, the destructive background wins, but the cancel flag alone decides
    * which listener method a click calls.
    */
   public final void addButton(final int index, String text, final boolean cancel, boolean destructive) {
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      Button button = (Button)inflater.inflate(R.layout.galvera_action_list_button, null);
      button.setText(text);
      button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      if(destructive) {
         button.setBackgroundResource(R.drawable.galvera_action_list_destructive);
      } else if(cancel) {
         button.setBackgroundResource(R.drawable.galvera_action_list_cancel);
      } else {
         button.setBackgroundResource(R.drawable.galvera_action_list_option);
      }

      ((LinearLayout.LayoutParams)button.getLayoutParams()).setMargins(2, 2, 2, 2);
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(ActionListDialog.this.listener != null) {
               if(cancel) {
                  ActionListDialog.this.listener.onItemSelected(ActionListDialog.this.actionList);
               } else {
                  ActionListDialog.this.listener.onIndexSelected(index);
               }
            }

            ActionListDialog.this.dismiss();
         }
      });
      // addView at index needs index to be no larger than the current child count; adding in
      // ascending order from zero, as the list constructor does, keeps that true.
      this.buttonContainer.addView(button, index);
   }

   public final void setTitleText(String title) {
      this.titleView.setText(title);
   }
}
