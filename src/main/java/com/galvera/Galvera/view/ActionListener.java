package com.galvera.Galvera.view;

import com.galvera.Galvera.ui.ActionList;

public interface ActionListener {
   void onIndexSelected(int index);

   void onItemSelected(ActionList actionList);
}
