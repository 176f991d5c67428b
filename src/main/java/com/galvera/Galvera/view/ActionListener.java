package com.galvera.Galvera.view;

import com.galvera.Galvera.model.ActionList;

/**
 * Receives a choice from ActionListDialog: either a button index, or the whole list on cancel.
 */
public interface ActionListener {
   void onIndexSelected(int index);

   void onItemSelected(ActionList actionList);
}
